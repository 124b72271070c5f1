package com.zenvalix.constructs.attributes;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constraints.construct.AttributeLifespanCardinalityConstraint;
import com.zenvalix.constraints.construct.CompositeAttributeConstraint;
import com.zenvalix.constraints.construct.KeyAttributeCardinalityConstraint;
import com.zenvalix.constraints.construct.KeyAttributeConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.fields.Operators;
import com.zenvalix.constructs.i1ConnectionConstruct;
import com.zenvalix.constructs.iFollower;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.datatypes.CGG_Geometric;
import com.zenvalix.datatypes.CGG_VarChar;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.temporal.stg.State;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.serialization.skeletons.AttributeSkeleton;
import com.zenvalix.utils.serialization.skeletons.CardinalitySkeleton;
import com.zenvalix.utils.serialization.skeletons.DataTypeSkeleton;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.AttributeView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;

/**
 * An attribute hangs off one container through an outgoing LinkToAttribute and is composite when
 * other attributes link into it. Container, leader and children are read from the graph model's
 * edges on every call, never cached.
 */
public class Attribute extends AbstractConstruct implements iAttributeContainer, iTemporalFact, Observer, i1ConnectionConstruct,
		iLeader, iFollower {

	protected boolean isKey;
	protected boolean isDerived;
	protected Field field;
	protected Operators operator;
	/**
	 * A string representing the function for an atribute to perform its derivation.
	 */
	protected String derivationFunction;
	protected Cardinality cardinality;
	TemporalCollection temporalCollection;
	FactTimeSupport timeSupport;
	protected AbstractDataType dataType = new CGG_VarChar();
	protected ArrayList<State> listState;
	protected boolean ed;

	public Attribute(ZenvaLix graph) {
		super(graph.getNextAccessibleName(Attribute.class), graph);
		this.setListState(new ArrayList<State>());
		this.setExistenceDependent(false);
	}

	public Attribute(String name, ZenvaLix graph) {
		super(name, graph);
		this.setListState(new ArrayList<State>());
		this.setExistenceDependent(false);
	}

	/**
	 * Used when loading from a skeleton. The attribute is linked to the given construct before its
	 * state list is set, and existence dependence keeps its default false.
	 */
	public Attribute(String name, AbstractConstruct construct, ZenvaLix graph, ArrayList<State> ls) {
		super(name, graph);

		setConstruct(construct);

		this.setListState(ls);
	}

	@Override
	public void initialize() {
		super.initialize();
		this.setCardinality(new Cardinality(false));
		this.setTimeSupport(new FactTimeSupport());
		this.constraints.add(new KeyAttributeConstraint(this));
		this.constraints.add(new KeyAttributeCardinalityConstraint(this));
		this.constraints.add(new AttributeLifespanCardinalityConstraint(this));
		this.constraints.add(new CompositeAttributeConstraint(this));
	}

	@Override
	public String checkName(String newName) {
		// Checks the container if a duplicated value is present
		if (this.getContainer() != null) {
			// Without a container no name is checked. An empty result means the name is accepted.
			if (newName.equals("")) {
				return "<html>A name must be assigned.</html>";
			}

			AbstractConstruct abstractConst = this.getContainer();
			iAttributeContainer container = (iAttributeContainer) abstractConst;

			if (container != null) {
				ArrayList<Attribute> attributes = container.getContainedAttributes();
				for (Attribute sibling : attributes) {
					// Skipping itself lets the attribute keep its current name without a duplicate
					// error. The comparison is case sensitive.
					if (sibling == this) {
						continue;
					}
					if (sibling.getName().equals(newName)) {

						String containerName;
						// A temporal collection is described generically instead of by name.
						if (container instanceof TemporalCollection) {
							containerName = "the temporal collection this attribute belongs to";
						} else {
							containerName = ((AbstractConstruct) container).getName();
						}
						return new StringBuilder("<html><i>").append(newName).append("</i> is already contained into ")
								.append(containerName).append(".</html>").toString();
					}
				}
			}
		}
		return "";
	}

	public AbstractDataType getDataType() {
		// A derived attribute takes its type from its field through clone(). Changes to the
		// returned type do not reach the stored dataType.
		if (this.getField() != null) {
			return this.getField().getDataType().clone();
		}
		return dataType;
	}

	public void setConstruct(AbstractConstruct newConstruct) {

		// Stop observing the old top leader's time support before relinking. The observer is not
		// re-added here.
		if (this.getTrueLeader() != null && this.getTrueLeader() instanceof iTemporal) {
			((iTemporal) this.getTrueLeader()).getTimeSupport().deleteObserver(this);
		}
		// A target that is not an attribute container leaves the link unchanged.
		if (newConstruct != null && newConstruct instanceof iAttributeContainer) {
			// Add the link to the construct
			if (this.getLink() != null) {// Link already exists... changes the target
				// Retarget the existing link so the attribute keeps a single outgoing link.
				this.getLink().setConstruct(newConstruct);
			} else { // new link... creates a new one
				new LinkToAttribute(this, newConstruct, graph);
			}
			// Attribute specific code
			if (newConstruct instanceof Attribute) {
				Attribute attribute = (Attribute) newConstruct;
				// A component inherits the temporal collection of the attribute it joins. Any
				// other container gets a fresh time support.
				this.setTemporalCollection(attribute.getTemporalCollection());
			} else {
				this.setTimeSupport(new FactTimeSupport());
			}

		}

	}

	@Override
	public void setCurrentPosition(Point currentPosition) {
		super.setCurrentPosition(currentPosition);
		// Every move refreshes the collection that holds the attribute.
		if (this.temporalCollection != null) {
			this.temporalCollection.refresh();
		}
	}

	@Override
	public Object clone() {
		// The copy gets its own Cardinality and data type instances. Field and operator are not
		// copied, so a derivation built from them survives only as text, for example
		// "MAX(height)".
		Attribute copy = new Attribute(this.getUserObject().toString(), graph);
		copy.setDerived(this.isDerived());
		copy.setDerivationFunction(this.getDerivationFunction());
		copy.setKey(this.isKey());
		copy.setConstruct(this.getContainer());
		copy.setCardinality(this.getCardinality() != null ? this.getCardinality().clone() : null);
		copy.setDataType(this.getDataType() != null ? this.getDataType().clone() : null);
		return copy;
	}

	public boolean isKey() {
		// If it is a composite attribute, it is key if all its components are
		// key
		if (!this.isComposite()) {
			return this.isKey;
		}

		for (Attribute child : this.getContainedAttributes()) {
			if (!child.isKey()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * returns true if the attribute is multivalue at any snapshot.
	 */
	public boolean isMultivalue() {
		// Any maximum other than 1 counts: a maximum of 3 or of 0 gives true, a maximum of 1 gives
		// false.
		if (this.getCardinality().getMaxSnapShot() != 1) {
			return true;
		}
		return false;
	}

	/**
	 * returns true if the attribute is optional at any snapshot.
	 */
	public boolean isOptional() {
		if (this.getCardinality().getMinSnapShot() == 0) {
			return true;
		}
		return false;
	}

	public void setKey(boolean isKey) {
		// If it is a composite attribute, it sets all its components
		if (this.isComposite()) {
			for (Attribute child : this.getContainedAttributes()) {
				child.setKey(isKey);
			}
		}
		this.isKey = isKey;

		// A key attribute cannot be null, thus it must nullable() property to
		// false
		// in its data type. The user may set this to be true, but the
		// geodatabase will check if
		// it can be created or not, returning an exception in case the key
		// cannot be created due
		// to null values present in the data related to a composite attribute
		// (located into a strong entity)
		if (isKey) {
			if (this.getDataType() != null)
				this.getDataType().setNullable(false);
		}
		this.refresh();
	}

	/**
	 * This attribute is considered composite if it has at least one attribute linked.
	 */
	public boolean isComposite() {
		// Evaluated from the current incoming links on every call.
		if (this.getContainedAttributes().size() != 0) {
			return true;
		}
		return false;
	}

	public boolean isDerived() {
		// A composite attribute is never derived. Having a field makes the flag true and keeps it
		// true until setDerived(false) clears the field.
		if (this.isComposite()) {
			return false;
		}

		if (this.field != null) {
			this.isDerived = true;
		}
		return this.isDerived;
	}

	public void setDerived(boolean derived) {
		this.isDerived = derived;
		// Clearing derivation drops the field but keeps the operator.
		if (!this.isDerived) {
			this.field = null;
		}
		this.refresh();
	}

	public String getDerivationFunction() {
		// With both set, the result is operator(fieldName): an operator printing "MAX" and a field
		// named "height" give "MAX(height)". Otherwise the free text is returned.
		if (this.field != null && this.operator != null) {
			return new StringBuilder(this.operator.toString()).append("(").append(this.field.getName()).append(")").toString();
		}
		return this.derivationFunction;
	}

	public void setDerivationFunction(String derivationFunction) {
		this.derivationFunction = derivationFunction;
	}

	public Cardinality getCardinality() {
		return cardinality;
	}

	public void setCardinality(Cardinality cardinality) {
		// Observation moves from the old cardinality to the new one. The link is refreshed because
		// its label prints the cardinality.
		if (this.getCardinality() != null) {
			this.getCardinality().deleteObserver(this);
		}

		this.cardinality = cardinality;

		if (this.getCardinality() != null) {
			this.getCardinality().addObserver(this);
		}
		this.refresh();
		if (this.getLink() != null) {
			this.getLink().refresh();
		}

	}

	@Override
	public void setDescription() {
		this.description = "attribute";
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public Operators getOperator() {
		return operator;
	}

	public void setOperator(Operators operator) {
		this.operator = operator;
	}

	/**
	 * Returns the temporal collection the attribute belongs to. In case the attribute is not contained into any collection, this
	 * returns null.
	 */
	public TemporalCollection getTemporalCollection() {
		// Membership is read from the parent cell.
		if (this.getParent() instanceof TemporalCollection) {
			return (TemporalCollection) this.getParent();
		}
		return null;
	}

	public void setTemporalCollection(TemporalCollection newCollection) {
		// A composite never joins a collection itself. It passes the collection to its components
		// and leaves any collection it is in.
		if (this.isComposite()) {
			for (Attribute component : this.getContainedAttributes()) {
				component.setTemporalCollection(newCollection);
			}

			// Removes the link to the temporal collection
			if (this.getTemporalCollection() != null) {
				this.getTemporalCollection().removeAttribute(this);
			}
			return;
		}

		if (newCollection == null) {
			if (this.getTemporalCollection() != null) {
				this.getTemporalCollection().removeAttribute(this);
			}
		}

		if (newCollection != null) {
			// The member gets its own copy of the collection's time support.
			newCollection.addAttribute(this);
			// Create a personal time support associated to its temporal
			// collection
			this.setOwnTemporalSupport(newCollection.getTimeSupport().clone());
		}

	}

	/**
	 * This returns true if the attribute belongs to another attribute, otherwise false.
	 */
	public boolean hasParentAttribute() {
		if (this.getContainer() != null) {
			if (this.getContainer() instanceof Attribute) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the attribute containing this one. If this attribute is not contained into any other attribute, it will be
	 * returned.
	 */
	public Attribute getTopMostAttribute() {
		// Only one level up: for A inside B inside C, calling this on A returns B.
		if (this.hasParentAttribute()) {
			return (Attribute) this.getContainer();
		}
		return this;
	}

	/**
	 * Get only the time support associated to the attribute itself, if any. This is used by attributes to get their temporality,
	 * either if contained in a temporal collection or placed into a composite attribute.
	 */
	public FactTimeSupport getOwnTemporalSupport() {
		return timeSupport;
	}

	/**
	 * Sets the time support associated to the attribute itself. This is used by attributes to get their temporality, either if
	 * contained in a temporal collection or placed into a composite attribute.
	 */
	public void setOwnTemporalSupport(FactTimeSupport newTimeSupport) {
		// Each component gets its own clone, so components never share one time support instance.
		// A null support leaves the components untouched.
		if (timeSupport != null) {
			timeSupport.deleteObserver(this);
		}
		if (this.isComposite() && newTimeSupport != null) {
			for (Attribute child : this.getContainedAttributes()) {
				child.setTimeSupport(newTimeSupport.clone());
			}
		}

		timeSupport = newTimeSupport;

		if (newTimeSupport != null) {
			newTimeSupport.addObserver(this);
		}
	}

	@Override
	public AbstractConstructView createView(Point point) {
		this.view = new AttributeView(this, point);

		if (this.getLink() != null) {
			this.getLink().createView();
		}

		return view;
	}

	@Override
	public boolean isTemporal() {
		// Belonging to a temporal collection makes the attribute temporal even when its time
		// support has no temporality.
		if (this.getTimeSupport() != null) {
			if (this.getTimeSupport().hasTemporality()) {
				return true;
			}
		}

		if (this.getTemporalCollection() != null) {
			return true;
		}
		return false;
	}

	@Override
	public FactTimeSupport getTimeSupport() {
		// Inside a collection, the collection's time support takes precedence over the attribute's
		// own one.
		if (this.getTemporalCollection() != null) {
			return this.getTemporalCollection().getTimeSupport();
		}

		return this.getOwnTemporalSupport();
	}

	@Override
	public void setTimeSupport(FactTimeSupport newTimeSupport) {
		this.setOwnTemporalSupport(newTimeSupport);
		// The collection receives a clone, so it never shares the instance with its member.
		if (this.getTemporalCollection() != null && newTimeSupport != null) {
			this.getTemporalCollection().setTimeSupport(newTimeSupport.clone());
		}

	}

	/**
	 * Returns the event links of the attribute, using its incoming edges.
	 */
	public ArrayList<LinkToEvent> getEventLinks() {
		ArrayList<LinkToEvent> links = new ArrayList<LinkToEvent>();
		Object[] incomingEdges = DefaultGraphModel.getIncomingEdges(this.graph.getModel(), this);
		for (Object o : incomingEdges) {
			if (o instanceof LinkToEvent) {
				links.add((LinkToEvent) o);
			}
		}
		return links;
	}

	/**
	 * Returns the events linked to the attribute (thus associated to its temporality).
	 */
	public ArrayList<Event> getEvents() {
		ArrayList<Event> events = new ArrayList<Event>();
		for (LinkToEvent link : this.getEventLinks()) {
			Event event = link.getEvent();
			// Several links to the same event yield one entry.
			if (event != null && !events.contains(event)) {
				events.add(event);
			}
		}
		return events;
	}

	/**
	 * Returns whether the value of the attribute is of a geometric type.
	 */
	public boolean isGeometric() {
		if (this.getDataType() instanceof CGG_Geometric) {
			return true;
		}
		return false;
	}

	/**
	 * If this attribute is of a geometric type, returns its geometry type, otherwise returns null.
	 */
	public CGG_Constants.GeometryType getGeometryType() {
		if (this.isGeometric()) {
			return ((CGG_Geometric) this.getDataType()).getGeometryType();
		}
		return null;
	}

	@Override
	public String creationStep(Graphics g, Point start, Point end, Point targetPort) {
		// The view is created lazily at the origin so that the phantom can be drawn.
		if (this.view == null) {
			this.createView(new Point(0, 0));
		}

		((AttributeView) this.view).drawPhantom(g, start, end, targetPort);

		// The message follows the drag: no end point yet, no target port yet, or ready to release.
		if (end == null) {
			return "Move the mouse to the point where you wish to create the new attribute.";
		} else if (targetPort == null) {
			return "Drag the mouse onto the construct (an entity, a relation, a temporal collection, or another attribute) you wish the new attribute has to be attached to.";
		} else {
			return "Release the mouse to create the attribute";
		}

	}

	@Override
	public boolean isConnectionAllowed(AbstractConstruct toConstruct) {
		if (toConstruct == null) {
			return false;

		}

		// From iAttributeContainer to any iAttributeContainer construct
		if (!(toConstruct instanceof iAttributeContainer)) {
			return false;

		}

		// Key attribute cannot be linked if not contained into an entity
		if (this.isKey()) {
			if (!(toConstruct instanceof Entity)) {
				if (!(toConstruct instanceof Attribute)) {
					return false;
				}
				TemporalCollection collection = ((Attribute) toConstruct).getTemporalCollection();
				if (collection != null) {
					return false;
				}

				// The cast holds because the target is an Attribute, which implements iFollower.
				if (!(((iFollower) toConstruct).getTrueLeader() instanceof Entity)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void setConnectionAtCreation(DefaultPort targetPort) {
		Object vertex = targetPort.getParent();
		if (vertex != null) {
			if (vertex instanceof AbstractConstruct) {
				// Disallowed targets are ignored and leave the attribute unattached.
				if (this.isConnectionAllowed((AbstractConstruct) vertex)) {
					this.setConstruct((AbstractConstruct) vertex);
				}
			}
		}

	}

	/*****************************************************************************
	 * Attribute container methods
	 *****************************************************************************/

	/**
	 * Retrieve all the links to the attributes contained into the attribute.
	 */
	@Override
	public ArrayList<LinkToAttribute> getContainedAttributeLinks() {
		return this.getChildrenTagsLinks();
	}

	/**
	 * Retrieve all attributes linked.
	 */
	@Override
	public ArrayList<Attribute> getContainedAttributes() {
		ArrayList<Attribute> attributes = new ArrayList<Attribute>(this.getChildrenTagsLinks().size());
		for (LinkToAttribute link : this.getChildrenTagsLinks()) {
			attributes.add(link.getAttribute());
		}
		return attributes;
	}

	/**
	 * Adds the link of the given attribute to the contained attribute links, if it is not already there.
	 */
	@Override
	public void addAttribute(Attribute newAttribute) {
		if (newAttribute.getLink() != null) {
			if (!this.getChildrenTagsLinks().contains(newAttribute.getLink())) {
				this.getChildrenTagsLinks().add(newAttribute.getLink());

			}
		}
	}

	/**
	 * Removes the link of the given attribute from the contained attribute links, if it is there.
	 */
	@Override
	public void removeAttribute(Attribute attribute) {
		if (attribute.getLink() != null) {
			if (this.getChildrenTagsLinks().contains(attribute.getLink())) {
				this.getChildrenTagsLinks().remove(attribute.getLink());
			}
		}
	}

	@Override
	public ArrayList<iFollower> getFollowers() {
		ArrayList<iFollower> followers = new ArrayList<iFollower>();
		// Depth first: each component comes before its own followers. Visible events of the time
		// support come last. A time support is required.
		for (Attribute attribute : this.getContainedAttributes()) {
			followers.add(attribute);
			followers.addAll(attribute.getFollowers());
		}

		for (Event event : this.getTimeSupport().getEvents()) {
			if (event.isVisible()) {
				followers.add(event);
			}
		}

		return followers;
	}

	@Override
	public iLeader getTrueLeader() {
		// Leaders are followed up while they are followers too, ending at the first leader that is
		// not an iFollower.
		if (this.getLeader() != null) {
			if (!(this.getLeader() instanceof iFollower)) {

				return this.getLeader();
			} else {
				return ((iFollower) this.getLeader()).getTrueLeader();
			}
		}
		return null;
	}

	@Override
	public String getContextKey() {
		// The format is "Attribute:" + leader key + "." + name. With leader key "X" and name
		// "size" this gives "Attribute:X.size". A leader is required.
		return new StringBuilder(this.getClass().getSimpleName()).append(":")
				.append(((AbstractConstruct) this.getLeader()).getContextKey()).append(".").append(this.getName()).toString();
	}

	@Override
	public SerializationSkeleton getSkeleton() {
		// A leader, data type, time support and cardinality are all required. FieldKey stays null
		// without a field.
		AttributeSkeleton skeleton = new AttributeSkeleton();
		skeleton.KEY = this.getContextKey();
		skeleton.Name = this.getName();
		skeleton.IsKey = this.isKey();
		skeleton.DataType = (DataTypeSkeleton) this.getDataType().getSkeleton();
		skeleton.IsDerived = this.isDerived();
		skeleton.DerivationFunction = this.getDerivationFunction();
		skeleton.FieldKey = this.getField() != null ? this.getField().getContextKey() : null;
		skeleton.Operator = this.getOperator();
		skeleton.Temporality = (FactTimeSupportSkeleton) this.getTimeSupport().getSkeleton();
		skeleton.Cardinality = (CardinalitySkeleton) this.getCardinality().getSkeleton();
		skeleton.LeaderKey = ((AbstractConstruct) this.getLeader()).getContextKey();
		skeleton.Visible = this.isVisible();
		skeleton.Bounds = this.getBounds();
		skeleton.listState = this.getListState();
		skeleton.ed = this.getExistenceDependent();

		return skeleton;
	}

	public static Attribute createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton) {
		// Null is returned for a missing graph or a skeleton of another type.
		if (graph == null || !(skeleton instanceof AttributeSkeleton)) {
			return null;
		}
		AttributeSkeleton sk = (AttributeSkeleton) skeleton;

		Attribute att = new Attribute(sk.Name, graph.getConstruct(sk.LeaderKey), graph, sk.listState);
		att.setKey(sk.IsKey);
		att.setDataType(AbstractDataType.createFromSkeleton(sk.DataType));
		// Derivation is set before the field, because setDerived(false) would clear a field set
		// earlier.
		att.setDerived(sk.IsDerived);

		att.setField(graph.getField(sk.FieldKey));

		// This runs after construction, so it replaces the fresh time support that setConstruct
		// may have assigned.
		att.setTimeSupport(FactTimeSupport.createFromSkeleton(graph, sk.Temporality));

		att.setCardinality(Cardinality.createFromSkeleton(sk.Cardinality));
		att.setOperator(sk.Operator);

		att.setBounds(sk.Bounds);
		att.setExistenceDependent(sk.ed);
		return att;
	}

	/**
	 * Whenever a cardinality is modified, this updates the view of the attribute.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o == null) {
			return;
		}
		// Observation is suspended while the link refreshes, then restored, so notifications
		// raised meanwhile do not re-enter this method.
		if (o == this.getCardinality()) {
			if (this.getTrueLeader() instanceof iTemporal) {
				((iTemporal) this.getTrueLeader()).getTimeSupport().deleteObserver(this);
			}
			this.getCardinality().deleteObserver(this);
			if (this.getLink() != null) {
				this.getLink().refresh();
			}

			this.getCardinality().addObserver(this);
			if (this.getTrueLeader() instanceof iTemporal) {
				((iTemporal) this.getTrueLeader()).getTimeSupport().addObserver(this);
			}
			return;
		}

		// if the temporality of its container is modified, sets its own validtime to be considered along with its minimum
		// cardinality
		if (o == this.getTimeSupport()) {
			this.getTimeSupport().deleteObserver(this);
			for (Attribute child : this.getContainedAttributes()) {
				child.setTimeSupport(this.getTimeSupport().clone());
			}
			this.getCardinality().setUseLifeSpan(this.getTimeSupport().getValidTime().isActive());
			this.getTimeSupport().addObserver(this);
			return;
		}

	}

	@Override
	public void hide() {
		// set the relative position with its container
		if (this.relativePosition != null && this.getContainer() != null && this.getContainer().getView() != null) {
			this.relativePosition = Geometric.subtractPoints(this.getView().getCenter(), this.getContainer().getView().getCenter());
		} else {
			this.relativePosition = new Point(120, 0);
		}

		// hide the view
		super.hide();

		// hide the link to the information tag
		if (this.getLink() != null) {
			if (this.getLink().isVisible()) {
				this.getLink().hide();
			}
		}
	}

	@Override
	public void show() {
		if (this.relativePosition == null) {
			this.relativePosition = new Point(120, 0);
		}

		// Only a hidden attribute is repositioned. Its container must have a view here.
		if (!this.isVisible()) {
			// moves to a new position, obtained by its container's current
			// position, adding its relative one
			this.moveTo(Geometric.sumPoints(this.getContainer().getView().getCenter(), this.relativePosition));
		}

		// draws the view
		super.show();

		// shows its link
		if (this.getLink() != null) {
			if (!this.getLink().isVisible()) {
				this.getLink().show();
			}
		}
	}

	@Override
	public void moveTo(Point centerPoint) {
		super.moveTo(centerPoint);
		// Sets the relative position with its container
		if (this.relativePosition != null && this.getContainer() != null && this.getContainer().getCurrentPosition() != null) {
			this.relativePosition = Geometric.subtractPoints(centerPoint, this.getContainer().getCurrentPosition());
		}
	}

	public void setDataType(AbstractDataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * This returns the internal connection to the container, if any. If none is found, it returns null. The outgoing edges are
	 * checked; if more than one connection is present, the first item found is returned.
	 */
	public LinkToAttribute getLink() {
		// If there are several outgoing links, the first one found is returned.
		for (Object link : DefaultGraphModel.getOutgoingEdges(this.getGraph().getModel(), this)) {
			if (link instanceof LinkToAttribute) {
				return (LinkToAttribute) link;
			}
		}
		return null;
	}

	public AbstractConstruct getContainer() {
		if (this.getLink() != null) {
			return this.getLink().getConstruct();
		}
		return null;
	}

	public ArrayList<LinkToAttribute> getChildrenTagsLinks() {
		// Built anew from the model's incoming edges on every call.
		ArrayList<LinkToAttribute> links = new ArrayList<LinkToAttribute>();
		for (Object link : DefaultGraphModel.getIncomingEdges(this.getGraph().getModel(), this)) {
			if (link instanceof LinkToAttribute) {
				links.add((LinkToAttribute) link);
			}
		}
		return links;
	}

	@Override
	public ArrayList<iFollower> getVisibleFollowers() {
		ArrayList<iFollower> followers = new ArrayList<iFollower>(this.getChildrenTagsLinks().size());
		// A hidden component is skipped together with everything below it.
		for (LinkToAttribute tag : this.getChildrenTagsLinks()) {
			if (tag.getAttribute().isVisible()) {
				followers.add(tag.getAttribute());
				followers.addAll(tag.getAttribute().getVisibleFollowers());
			}
		}
		return followers;
	}

	@Override
	public Point getRelativePosition() {
		return relativePosition;
	}

	@Override
	public void setRelativePosition(Point newPosition) {
		this.relativePosition = newPosition;
	}

	@Override
	public iLeader getLeader() {
		if (this.getLink() != null) {
			if (this.getLink().getConstruct() != null) {
				if (this.getLink().getConstruct() instanceof iLeader) {
					return (iLeader) this.getLink().getConstruct();
				}
			}
		}
		return null;
	}

	/**
	 * The leader is always read from the link in getLeader, so nothing is stored here.
	 */
	@Override
	public void setLeader(iLeader leader) {

	}

	@Override
	public void addFollower(iFollower f) {

	}

	@Override
	public void removeFollower(iFollower f) {

	}

	public ArrayList<State> getListState() {
		return listState;
	}

	public void setListState(ArrayList<State> ls) {
		this.listState = ls;
	}

	public boolean getExistenceDependent() {
		return ed;
	}

	public void setExistenceDependent(boolean ed) {
		this.ed = ed;
	}

}
