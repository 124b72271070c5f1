/*
 * Groups attributes of one container construct into a temporal collection, drawn as a group cell
 * whose graph children are the attributes. Membership is read two ways: getFirstLevelAttributes
 * asks the container for attributes that point back to this collection, while getAllAttributes
 * scans the graph children and evicts composite ones. A FactTimeSupport holds the collection's
 * temporality, and the collection observes it so that it leaves the graph when temporality
 * disappears. The collection also removes itself once isTrivial holds after an attribute is
 * removed. It can be written to a skeleton keyed by context keys and rebuilt from one.
 */
package com.zenvalix.constructs.collections;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.attributes.LinkToAttribute;
import com.zenvalix.constructs.attributes.iAttributeContainer;
import com.zenvalix.constructs.iFollower;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.spatial.Geometry;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.utils.ColorCollection;
import com.zenvalix.utils.Utils;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.TemporalCollectionSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.TemporalCollectionView;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.GraphConstants;

/**
 * Represents a temporal collection of {@link Attribute Attributes}.
 */
public class TemporalCollection extends AbstractConstruct implements Observer, iTemporalFact, iAttributeContainer, iLeader, iFollower {
    
	/**
	 * Observed by this collection; replace it only through setTimeSupport so the observer
	 * registration moves with it.
	 */
	protected FactTimeSupport timeSupport;
    
    /**
     * The owning construct; getConstruct, getFirstLevelAttributes and getSkeleton cast it to other
     * construct types.
     */
    iTemporalCollectionContainer container;
    
    public TemporalCollection(ZenvaLix graph) {
        super("", graph);
    }
    
    public TemporalCollection(String name, iTemporalCollectionContainer container, ZenvaLix graph) {
        super(name, graph);
        this.setContainer(container);
    }
    
    public String getName() {
        // The name is built from the first collected attribute, so an attribute named speed gives
        // collectionspeed; at least one attribute must be collected.
        ArrayList<Attribute> attribute = getAllAttributes();
        return new StringBuilder("collection").append(attribute.get(0).getName()).toString();
    }
    
    public void initialize() {
        timeSupport = new FactTimeSupport();
        // Registering here lets update react to temporality changes.
        timeSupport.addObserver(this);
        constraints = new ArrayList<>();
        this.setBackgroundColor(ColorCollection.AZURE);
        // The group itself cannot be selected but its attributes can; the inset of 35 pads the
        // group around them.
        GraphConstants.setSelectable(this.getAttributes(), false);
        GraphConstants.setChildrenSelectable(this.getAttributes(), true);
        GraphConstants.setGroupOpaque(this.getAttributes(), true);
        GraphConstants.setGradientColor(this.getAttributes(), ColorCollection.WHITE);
        GraphConstants.setInset(this.getAttributes(), 35);
    }

    public String toString() {
        if (this.getAllAttributes().size() == 0)
            return "<empty collection>";
        String string = "";
        // Collected attributes that are not first level count as children; first-level A and B
        // with four collected attributes give "A, B and children".
        int totalChildren = this.getAllAttributes().size()-this.getFirstLevelAttributes().size();
        for (int i = 0; i < this.getFirstLevelAttributes().size(); i++) {
            if (i > 0)
                string += ", ";
            string+=this.getFirstLevelAttributes().get(i).toString();
        }
        if (totalChildren > 1)
            string += " and children";
        if (totalChildren == 1)
            string += " and child";
        return string;
    }
    
    public void show() {
    	// Sent to the back so the group is drawn behind the attributes it holds.
    	this.getGraph().getGraphLayoutCache().toBack(Utils.singleton(this));
        graph.getGraphLayoutCache().setVisible(this, true);
    }
    
    public void refresh() {
    	this.getGraph().getGraphLayoutCache().toBack(Utils.singleton(this));
        graph.getModel().cellsChanged(Utils.singleton(this));
    }
    
    public void removeFromGraph() {
    	// The list is recomputed on each call and shrinks as attributes are detached, so the first
    	// one is removed until none remain.
    	while(this.getContainedAttributes().size() > 0) {
    		this.removeAttribute(this.getContainedAttributes().get(0));
    	}
    	
    	// The container's geometry is released from this collection before the base removal.
    	if (this.getGeometry() != null)
    		this.getGeometry().setTemporalCollection(null);
    	
    	super.removeFromGraph();
    }
    
    public Color getBackgroundColor() {
    	// A trivial collection is drawn white instead of the azure set in initialize.
    	if (isTrivial())
    		return ColorCollection.WHITE;
    	return super.getBackgroundColor();
    }
    
    public AbstractConstructView createView(Point point) {
    	// The view is created once and reused on later calls.
    	if (view == null)
    		view = new TemporalCollectionView(this);
        return view;
    }
    
    /**
     * @see iTemporalFact
     */
    public boolean isTemporal() {
        // Without a time support the collection counts as non-temporal.
        if (timeSupport == null)
            return false;
        return timeSupport.hasTemporality();
    }
    
    public FactTimeSupport getTimeSupport() {
        return timeSupport;
    }
    
    public void setTimeSupport(FactTimeSupport newTimeSupport) {
        // The observer registration moves from the old support to the new one; passing null
        // detaches it entirely.
        if (timeSupport != null)
            timeSupport.deleteObserver(this);
        timeSupport = newTimeSupport;
        if (newTimeSupport != null)
            newTimeSupport.addObserver(this);
    }

	public void setDescription() {
	    description = "temporal collection";
	}
	
	public Geometry getGeometry() {
		// The container's geometry is returned only when the container is spatial and that
		// geometry is bound to this very collection; otherwise null.
		if (this.getConstruct() instanceof com.zenvalix.spatial.iSpatial) {
			com.zenvalix.spatial.Geometry geometry = ((com.zenvalix.spatial.iSpatial) this.getConstruct()).getGeometry();
			if (geometry.getTemporalCollection() == this)
				return geometry;
		}
		return null;
	}
	
	public boolean isSynchronizingGeometry() {
		if (getGeometry() != null && getGeometry().getTemporalCollection() == this)
			return true;
		return false;
	}
	
	public iTemporalCollectionContainer getContainer() {
		return container;
	}
	
	public void setContainer(iTemporalCollectionContainer newContainer) {
		container = newContainer;
	}
	
	public AbstractConstruct getConstruct() {
		if (this.getContainer() == null) return null;
		return (AbstractConstruct) this.getContainer();
	}
	
	// iAttributeContainer: (first level)
	
	public ArrayList<Attribute> getFirstLevelAttributes() {
		// Attributes whose temporal collection is this one, in the container's order; empty when
		// there is no container.
		ArrayList<Attribute> firstLevel = new ArrayList<Attribute>();
		if (getContainer() != null) {
			iAttributeContainer container = (iAttributeContainer)getContainer();
			for (Attribute a : container.getContainedAttributes()) {
				if (a.getTemporalCollection() == this)
					firstLevel.add(a);
			}
			return firstLevel;
		}
		return firstLevel;
	}
	
	public ArrayList<Attribute> getAllAttributes() {
		ArrayList<Attribute> contained = new ArrayList<Attribute>();
		ArrayList<Attribute> toRemove = new ArrayList<Attribute>();
		// Scans graph children rather than the container, skipping duplicates.
		for (Object child : this.getChildren()) {
			if (child instanceof Attribute) {
				Attribute a = (Attribute) child;
				if (a.isComposite())
					toRemove.add(a);
				else if (!contained.contains(a))
					contained.add(a);
			}
		}
		/* Very Important: composite attributes are taken out of the collection */
		for (Attribute a : toRemove) {
			// Unbinding happens after the scan, so the returned list never includes a composite
			// attribute.
			a.setTemporalCollection(null);
		}
		return contained;
	}
	@Override
	public ArrayList<LinkToAttribute> getContainedAttributeLinks() {
		return null;
	}
	
	public ArrayList<Attribute> getContainedAttributes() {
		return this.getFirstLevelAttributes();
	}
	
	public void addAttribute(Attribute newAttribute) {
		getGraph().insertAttributeIntoTemporalCollection(newAttribute, this);
	}
	
	public boolean isTrivial() {
		// consider the geometry being typically an attribute
		// to decide whether the collection is trivial
		int n;
		// A bound geometry counts as a member itself: without one, one attribute or fewer is
		// trivial; with one, only zero attributes are, so a geometry plus one attribute is not.
		if (this.getGeometry() == null)
			n = 1;
		else
			n = 0;
		if (this.getAllAttributes().size() <= n)
			return true;
		return false;
	}
	
	public void removeAttribute(Attribute attribute) {
		// Detaching goes through the graph with a null collection; a null attribute skips that
		// step but still runs the triviality check.
		if (attribute != null)
			getGraph().insertAttributeIntoTemporalCollection(attribute, null);
		
		// Once trivial, the collection removes itself, so removing attributes one at a time can
		// end the collection.
		if (this.isTrivial()) {
			removeFromGraph();
			refresh();
		}
	}
	
	// iLeader:
	
	public ArrayList<iFollower> getFollowers() {
		// Every collected attribute, visible or not, counts as a follower.
		ArrayList<iFollower> followers = new ArrayList<iFollower>();
		for (Attribute a : this.getAllAttributes()) {
			followers.add(a);
		}
		return followers;
	}
	
	public ArrayList<iFollower> getVisibleFollowers() {
		ArrayList<iFollower> visibleFollowers = new ArrayList<iFollower>();
		for (Attribute a : this.getAllAttributes()) {
			if (a.isVisible())
				visibleFollowers.add(a);
		}
		return visibleFollowers;
	}
	
	public void addFollower(iFollower newFollower) {
		
	}
	
	/**
	 * This function does nothing.
	 * In a TemporalCollection, the "follower" relationship works
	 * only in the Attributes-TemporalCollection direction.
	 * @param follower
	 */
	public void removeFollower(iFollower follower) {
		
	}
	
	// iFollower:
	
	public Point getRelativePosition() {
		return relativePosition;
	}
	
	public void setRelativePosition(Point newPosition) {
		relativePosition = newPosition;
	}
	
	public iLeader getLeader() {
		// The leader is the first collected attribute's true leader; an empty collection has none.
		if (this.getAllAttributes().size() > 0) {
			return this.getAllAttributes().get(0).getTrueLeader();
		}
		return null;
	}
	
	public iLeader getTrueLeader() {
		return getLeader();
	}
	
	public void setLeader(iLeader leader) {
		
	}
	
	public String getContextKey() {
		// Without a container the key is empty; otherwise a container key C and name collectionx
		// give TemporalCollection:C.collectionx.
		if (this.getContainer() == null)
			return "";
		return new StringBuilder()
				.append(getClass().getSimpleName()).append(":")
				.append(((AbstractConstruct)this.getContainer()).getContextKey()).append(".")
				.append(this.getName()).toString();
	}
	
	public SerializationSkeleton getSkeleton() {
		TemporalCollectionSkeleton skeleton = new TemporalCollectionSkeleton();
		
		skeleton.KEY = getContextKey();
		skeleton.Name = getName();
		// A time support and a container are both required here, and only first-level attribute
		// keys are stored.
		skeleton.Temporality = (FactTimeSupportSkeleton) this.getTimeSupport().getSkeleton();
		
		skeleton.ContainerKey = ((AbstractConstruct)this.getContainer()).getContextKey();
		skeleton.ContainsGeometry = (this.getGeometry() != null);
		skeleton.ContainedAttributesKeys = new ArrayList<String>();
		for (Attribute a : getFirstLevelAttributes()) {
			skeleton.ContainedAttributesKeys.add(a.getContextKey());
    	}
		
		skeleton.Visible = this.isVisible();
		
		return skeleton;
	}
	
	public static TemporalCollection createFromSkeleton(ZenvaLix graph, TemporalCollectionSkeleton skeleton) {
		// A missing graph or skeleton yields null.
		if (graph == null || skeleton == null)
			return null;
		
		AbstractConstruct container = graph.getConstruct(skeleton.ContainerKey);
		TemporalCollection temporalCollection = new TemporalCollection(skeleton.Name, (iTemporalCollectionContainer) container, graph);
		
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		for (String key : skeleton.ContainedAttributesKeys) {
			attributes.add((Attribute)graph.getConstruct(key));
    	}
		// Added before its attributes join, as when drawn, so that its center port is in the graph
		// for the attributes that hang on the collection. An empty collection has no key, so its
		// attributes are looked up first.
		temporalCollection.addToGraph();
		for (Attribute a : attributes) {
			a.setTemporalCollection(temporalCollection);
    	}
    	// The geometry flag rebinds the container's geometry, so the container must be spatial
    	// when the flag is set.
    	if (skeleton.ContainsGeometry) {
    		((iSpatial) container).getGeometry().setTemporalCollection(temporalCollection);
    	}
    	
    	// Set last, so this collection's observer registration ends on the rebuilt support.
    	temporalCollection.setTimeSupport(FactTimeSupport.createFromSkeleton(graph, skeleton.Temporality));
    	
    	return temporalCollection;
	}
	
	// Observer:
	
	/**
	 * @see Observer#update(Observable, Object)
	 */
	public void update(Observable o, Object arg) {
		// Only notifications from the current time support are handled.
		if (o != null && o == this.getTimeSupport()) {
			
			// Observation is paused while reacting, so the removal and refresh below do not notify
			// this method again, then restored.
			this.getTimeSupport().deleteObserver(this);
			
			// Lost temporality removes the collection from the graph.
			if (!getTimeSupport().hasTemporality())
				this.removeFromGraph();
			
			this.refresh();
			
			this.getTimeSupport().addObserver(this);
		}
	}
}
