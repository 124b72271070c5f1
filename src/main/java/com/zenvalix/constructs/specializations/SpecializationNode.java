/*
 * Models a specialization node in the diagram graph, joining a generalized entity through a
 * LinkToGeneralization edge to specialized entities through LinkToSpecialization edges. No field
 * holds the links; each query reads them back from the node's outgoing edges in the JGraph model.
 * Interactive creation takes two picks. The isFirst and isSecondConnectionAllowed checks gate each
 * pick, setFirstConnectionAtCreation stores the specialized entity, and
 * setSecondConnectionAtCreation creates both links. The cartographic and partial flags set the
 * link's dash style and the translation type, and getSkeleton and createFromSkeleton save and
 * rebuild the node.
 */
package com.zenvalix.constructs.specializations;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constraints.construct.SpecializationConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.i2ConnectionsConstruct;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.serialization.skeletons.LinkToSpecializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SpecializationNodeSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.SpecializationView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public class SpecializationNode extends AbstractConstruct implements i2ConnectionsConstruct
{
	/**
	 * Entity chosen as the specialization by the first pick of interactive creation; while null
	 * only a first pick is accepted, and once set only a second pick.
	 */
	protected Entity firstEntity;
	protected boolean isCartographic;
	protected boolean isPartial;
	protected boolean isOverlapped;
	/**
	 * On by default; when set to true, setAutoLineUp recentres the node at once.
	 */
	private boolean autoLineUp = true;
	
	public SpecializationNode(ZenvaLix graph)
	{
		super(graph);
	}
	
	public SpecializationNode(String name, ZenvaLix graph)
	{
		super(name, graph);
	}
	
	@Override
	public void initialize()
	{
		super.initialize();
		
		// setCartographic also clears the partial flag, so a fresh node starts total and
		// non-cartographic.
		setCartographic(false);
		setOverlapped(false);
		
		constraints.add(new SpecializationConstraint(this));
	}
	
	@Override
	public AbstractConstructView createView(Point point)
	{
		view = new SpecializationView(this);
		return view;
	}
	
	@Override
	public String getName()
	{
		// The name is the node's position in the graph's specialization list, so it shifts when
		// earlier nodes go away; a node missing from the list gets "-1", and a node without a
		// graph gets null.
		if(graph == null)
			return(null);
		return (Integer.toString(graph.getSpecializations().indexOf(this)));
	}
	
	public LinkToGeneralization connectToGeneralized(Entity newEntity)
	{
		if(newEntity != null) 
    	{
    		// An existing generalization link is retargeted instead of adding a second one; either
    		// way the result is read back from the model, and a null entity gives null.
    		if(getGeneralizationLink() == null)
    			new LinkToGeneralization(this, newEntity, getGraph());
    		else
    			getGeneralizationLink().setEntity(newEntity);
    			
    		return(getGeneralizationLink());
    	}
		else
			return(null);
	}
	
	/**
	 * Each call adds a new specialization edge; the duplicate and parent checks live in the
	 * isFirst/isSecondConnectionAllowed path.
	 */
	public LinkToSpecialization connectToSpecialized(Entity newEntity)
	{
		if(newEntity != null)
			 return(new LinkToSpecialization(this, newEntity, getGraph()));
		else
			return(null);
	}
	
	/**
	 * Only an entity with no parent entity may become a specialization; null is refused.
	 */
	public boolean canLinkToSpecialized(Entity entity)
	{
		if(entity == null)
			return(false);
		
		if(entity.getParentEntity() == null)
			return(true);
		
		return(false);
	}
	
	/**
	 * An entity this node already specializes cannot also be its generalization; the loop compares
	 * by identity.
	 */
	public boolean canLinkToGeneralized(Entity entity)
	{
		if(entity == null)
			return(false);
		
		for(Entity e : getSpecializedEntities())
			if(e == entity)
				return(false);
		
		return(true);
	}
	
	public ArrayList<LinkToSpecialization> getSpecializationLinks()
	{
		ArrayList<LinkToSpecialization> links = new ArrayList<LinkToSpecialization>();
 		
		// Builds a new list on each call from the model's outgoing edges, keeping only
		// specialization links.
		for (Object link: DefaultGraphModel.getOutgoingEdges(getGraph().getModel(), this))
			if (link instanceof LinkToSpecialization)
				links.add((LinkToSpecialization)link);
		
		return (links);
	}
	
	public LinkToGeneralization getGeneralizationLink()
	{
		// Returns the first outgoing generalization edge found, or null while the node has none.
		for (Object link: DefaultGraphModel.getOutgoingEdges(getGraph().getModel(), this))
			if (link instanceof LinkToGeneralization)
				return((LinkToGeneralization)link);
		return(null);
	}
	
	public Entity getGeneralizedEntity()
	{
		if(getGeneralizationLink() != null)
			return(getGeneralizationLink().getEntity());
		else 
			return null;
	}
	
	public void removeLinkToSpecialized(LinkToSpecialization link)
	{
		// Removal only happens while more than one specialization link exists, so the last one
		// stays; a link not among this node's links is ignored.
		if (getSpecializationLinks().size() > 1)
		{
			if(getSpecializationLinks().contains(link)) 
			{
				getSpecializationLinks().remove(link);
				graph.getModel().delete(link);
			}
		}
	}
	
	public ArrayList<Entity> getSpecializedEntities()
	{
		ArrayList<Entity> entities = new ArrayList<Entity>(2);
		
		for(LinkToSpecialization link : getSpecializationLinks())
			entities.add(link.getEntity());
		
		return (entities);
	}
	
	@Override
	public String creationStep(Graphics g, Point firstPort, boolean firstPortCatched, Point lineEnd, Point secondPort)
	{
		// The phantom preview needs a view, so one is made on demand if the node was never drawn.
		if (view == null)
			createView(new Point(0,0));
		
		((SpecializationView)view).drawPhantom(g, firstPort, lineEnd, secondPort);
		
		// The prompt follows the drag: no caught first port asks for the specialization, a caught
		// first port with no second asks for the generalization, and with both the user is told to
		// release.
		if (firstPort == null || firstPortCatched == false) 
			return ("Select the entity you wish to be the <b>specialization</b>.");
		else if (secondPort == null)
			return ("Select the entity you wish yo be the <b>generalization</b>.");
		else 
			return ("Release mouse button to create the specialization.");
	}

	//////////////////////////
	// Implementing i2ConnectionsContruct interface
	@Override
	public boolean isFirstConnectionAllowed(AbstractConstruct toConstruct)  
	{
		// Refused once a first entity is chosen, then for non-entities and for entities that
		// already have a parent entity.
		if(firstEntity != null)
			return(false);
		
		if (!(toConstruct instanceof Entity))
			return (false);

		if(canLinkToSpecialized((Entity)toConstruct) == false)
			return(false);
			
		return (true);
	}
	
	@Override
	public boolean isSecondConnectionAllowed(AbstractConstruct toConstruct)  
	{
		// Needs a prior first pick, another entity than that pick, and one this node does not
		// already specialize.
		if(firstEntity == null)
			return(false);
		
		if (!(toConstruct instanceof Entity))
			return (false);

		if(toConstruct == firstEntity)
			return(false);
		
		if(canLinkToGeneralized((Entity)toConstruct) == false)
			return(false);
		
		return (true);
	}

	@Override
	public void setFirstConnectionAtCreation(DefaultPort firstPort) 
	{
		Object firstCell = firstPort.getParent();
		
		// The first pick is recorded only while the node has no specialization links; a port whose
		// parent is not an entity is ignored.
		if(getSpecializationLinks().size() == 0)
			if(firstCell instanceof Entity)
				firstEntity = (Entity)firstCell;
	}

	@Override
	public void setSecondConnectionAtCreation(DefaultPort secondPort) 
	{
		Object secondCell = secondPort.getParent();
		
		// Both edges are created only here, once the second port lands on an entity; the
		// specialization edge uses the stored first pick.
		if(firstEntity != null)
			if(secondCell instanceof Entity)
			{	
				new LinkToSpecialization(this, firstEntity, getGraph());
				new LinkToGeneralization(this, (Entity)secondCell, getGraph());
				refresh();
			}
	}
	// Implementing i2ConnectionsContruct interface
	//////////////////////////


    @Override
    public void setAutoLineUp(boolean newAutoLineUp)
    {
    	autoLineUp = newAutoLineUp;
    	if (isAutoLineUp()) 
    		lineUp();
    }

    @Override
    public boolean isAutoLineUp()
    {
    	return(autoLineUp);
    }

	@Override
	public void lineUp() 
	{
		Point generalizedCenter = null;
		Point specializedCenter = null;
		
		// Lining up needs a generalized entity and exactly one specialized entity; with two or
		// more the node stays where it is.
		if(getGeneralizedEntity() != null)
			generalizedCenter = getGeneralizedEntity().getCenterPoint();
		
		if(getSpecializedEntities().size() == 1)
			specializedCenter = getSpecializedEntities().get(0).getCenterPoint();
		
		if(generalizedCenter != null && specializedCenter != null)
		{
			// The target is whatever Geometric.findMiddlePoint returns for the two entity centres.
			moveTo(Geometric.findMiddlePoint(generalizedCenter, specializedCenter));
			refresh();
		}
	}

	@Override
	public void setDescription()
	{
		description = "specialization";
	}
	
	public boolean isCartographic() 
	{
		return(isCartographic); 
	}

	/**
	 * Setting this always resets partial to false, so callers that need both flags must set
	 * cartographic first.
	 */
	public void setCartographic(boolean cartographic) 
	{
		isCartographic = cartographic;
		setPartial(false);
	}

	public boolean isPartial()
    {
    	return(isPartial); 
    }

    public void setPartial(boolean partial)
    {
    	isPartial = partial;
    	
    	// Partial draws the generalization link with 10-unit dashes and 10-unit gaps; otherwise
    	// 100 on and 0 off draws an unbroken line.
    	float[] dash;
    	if(isPartial())
    		dash = new float[] {10, 10};
    	else
    		dash = new float[] {100, 0};
    	
    	// With no generalization link, only the flag is stored.
    	if(getGeneralizationLink() != null)
    	{
    		GraphConstants.setDashPattern(getGeneralizationLink().getAttributes(), dash);
    		getGeneralizationLink().refresh();
    	}
    }
    
    public boolean isOverlapped()
    {
    	return(isOverlapped); 
    }

	public void setOverlapped(boolean overlapped)
    {
    	isOverlapped = overlapped;
    	refresh();
    }
    
    @Override
    public String getContextKey() 
	{
		// Gives keys such as "SpecializationNode:0" for the first node in the list; the key moves
		// with getName.
		return(getClass().getSimpleName() + ":" + getName());
	}
 	
    @Override
	public SerializationSkeleton getSkeleton()
	{
		SpecializationNodeSkeleton skeleton = new SpecializationNodeSkeleton();
		skeleton.KEY = getContextKey();
		skeleton.Name = getName();
		skeleton.IsCartographic = isCartographic();
		skeleton.IsPartial = isPartial();
		skeleton.IsOverlapped = isOverlapped();
		// A node with no generalized entity saves a null key.
		skeleton.GeneralizationKey = getGeneralizedEntity() == null ? null : getGeneralizedEntity().getContextKey();
		
		skeleton.Specializations = new ArrayList<LinkToSpecializationSkeleton>();
		for(LinkToSpecialization link : getSpecializationLinks())
			skeleton.Specializations.add((LinkToSpecializationSkeleton)link.getSkeleton());
		
		skeleton.AutoLineup = isAutoLineUp();
		skeleton.Visible = isVisible();
		skeleton.Bounds = getBounds();
		
		return(skeleton);
	}
	
	public static SpecializationNode createFromSkeleton(ZenvaLix graph, SpecializationNodeSkeleton skeleton)
	{
		// Returns null when either the graph or the skeleton is missing.
		if(graph == null || skeleton == null)
			return(null);
		
		SpecializationNode specializationNode = new SpecializationNode(graph);
		
		specializationNode.setName(skeleton.Name);
		// Cartographic is restored before partial because setCartographic clears the partial flag.
		specializationNode.setCartographic(skeleton.IsCartographic);
		specializationNode.setPartial(skeleton.IsPartial);
		specializationNode.setOverlapped(skeleton.IsOverlapped);
		// The generalized entity is found by its saved context key; a null lookup result creates
		// no link.
		specializationNode.connectToGeneralized(graph.getEntity(skeleton.GeneralizationKey));
		
		for(LinkToSpecializationSkeleton linkSkeleton : skeleton.Specializations)
		{
			// Each specialization link is rebuilt from its own skeleton and then attached to this
			// node.
			LinkToSpecialization link = LinkToSpecialization.createFromSkeleton(graph, linkSkeleton);
			link.setSpecializationNode(specializationNode);
		}
		
		specializationNode.setBounds(skeleton.Bounds);
		// Restored last so that, when enabled and the links are in place, lineUp may move the node
		// off the saved bounds.
		specializationNode.setAutoLineUp(skeleton.AutoLineup);
		
		return(specializationNode);
	}

	// Partial specializations translate as type 1, total or cartographic ones as type 3
	public int getTranslationType()
	{
		int type = 1;
		
		// The cartographic check runs second and overrides: partial alone stays 1, but partial
		// plus cartographic gives 3.
		if(!isPartial())
			type = 3;
		
		if(isCartographic)
			type = 3;
		
		return(type);
	}
}
