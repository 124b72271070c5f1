package com.zenvalix.constructs.schematerritory;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constraints.construct.SchemaVisibilityConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.LinkToWhole;
import com.zenvalix.constructs.aggregations.iWhole;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.fields.LinkToField;
import com.zenvalix.constructs.i0ConnectionsConstruct;
import com.zenvalix.constructs.iFollower;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.iRelationParticipant;
import com.zenvalix.spatial.Geometry;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.SchemaTerritorySkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.SchemaTerritoryView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import org.jgraph.graph.DefaultGraphModel;

/**
 * This class represents a schema territory in a chronogeographic entity-relation
 * diagram.<br>
 * A schema territory is an aggregation whole, i.e. aggregations can be defined
 * between it and other constructs (with it playing the whole role of the
 * aggregation). It is spatial (with a geometry type, multipolygon by default)
 * and temporal (through its fact time support).<br>
 * The name of a schema territory is the schema name.
 * @see AbstractConstruct
 */
public class SchemaTerritory extends AbstractConstruct implements
		iSpatial, iTemporalFact, iRelationParticipant, iWhole, i0ConnectionsConstruct, iLeader
{

	//////////////////////////////////////////
	// ATTRIBUTES
	protected transient CGG_Constants.GeometryType geoType;
	/**
	 * Its events are the followers of this territory (see getFollowers), and isTemporal
	 * dereferences it, so it must not be null after initialize.
	 */
	protected FactTimeSupport timeSupport;
	
	
	//////////////////////////////////////////
	// CONSTRUCTOR & INITITIALIZER
	
	/**
	 * Instantiates a new schema territory, adds it to a given graph and assigns it
	 * a given name (equals to schema name).
	 * @param schemaName schema name
	 * @param graph the graph to which the schema territory is added
	 */
	public SchemaTerritory(String schemaName, ZenvaLix graph) {
		super(schemaName, graph);
	}

	/**
	 * Instantiates a new schema territory and adds it to a given graph.
	 * @param graph
	 */
	public SchemaTerritory(ZenvaLix graph) {
		super(graph);	
	}
	
	/**
	 * Empty constructor (for serialization)
	 */
	public SchemaTerritory() {
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#initialize()
	 */
	@Override
	public void initialize() {
		super.initialize();
		// Starts with an empty time support; clone and createFromSkeleton replace it with a copy
		// or a rebuilt one.
		timeSupport = new FactTimeSupport();
		// Default shape of a schema territory; isGeometric stays true for any type other than
		// None.
		geoType = CGG_Constants.GeometryType.MultiPolygon;
		// The visibility constraint is attached per instance, so every territory carries its own.
		constraints.add(new SchemaVisibilityConstraint(this));
	}

	
	//////////////////////////////////////////

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#createView(Point)
	 */
	@Override
	public AbstractConstructView createView(Point where) {
		// Kept in the view field so that creationStep reuses this view instead of building one per
		// mouse move.
		view = new SchemaTerritoryView(this, where);
		return view;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#checkName(java.lang.String)
	 */
	@Override
	public String checkName(String name) {
		return "";
	}
	

	//////////////////////////////////////////
	// VISIBILITY METHODS
	
	
	/* 
	 * Makes visible every aggregation whose whole is this schema territory and
	 * every relation touching it, then makes the schema territory itself visible.
	 *  
	 * @see com.zenvalix.constructs.AbstractConstruct#show()
	 */
	@Override
	public void show() {
		// make visible each aggregation to schema territory
		for (AggregationNode aggregationNode : getPartAggregationNodes()) {
			// Connected aggregations and relations are made visible before the territory itself;
			// hide runs in the opposite order.
			if (!aggregationNode.isVisible()) aggregationNode.show();
		}
		// make visible each relation touching the schema territory
		for (Relation relation : getRelations()) {
			if (!relation.isVisible()) relation.show();
		}
		//make visible and refresh
		super.show();
		// Redraws after the territory and its neighbours have changed state.
		refresh();
	}
	
	/* 
	 * Hides the schema territory, then hides every aggregation whose whole is
	 * this schema territory and every relation touching it.
	 *  
	 * @see com.zenvalix.constructs.AbstractConstruct#hide()
	 */
	@Override
	public void hide() {
		// The territory is hidden first, then whatever aggregations and relations still point at
		// it.
		super.hide();
		// hide each aggregation to schema territory
		for (AggregationNode aggregationNode : getPartAggregationNodes()) {
			if (aggregationNode.isVisible()) aggregationNode.hide();
		}
		// hide each relation touching the schema territory
		for (Relation relation : getRelations()) {
			if (relation.isVisible()) relation.hide();
		}
		// refresh
		refresh();
	}
	
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#removeFromGraph()
	 */
	@Override
	public void removeFromGraph() {
		// the schema territory is not removed from graph but simply hidden
		hide();
	}
	

	//////////////////////////////////////////
	// ISPATIAL METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.spatial.iSpatial#isGeometric()
	 */
	@Override
	public boolean isGeometric() {
		// Only None counts as non-geometric.
		if (geoType != CGG_Constants.GeometryType.None) return true;
		else return false;
	}


	/* (non-Javadoc)
	 * @see com.zenvalix.spatial.iSpatial#getGeometry()
	 */
	@Override
	public Geometry getGeometry() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.spatial.iSpatial#getGeometryType()
	 */
	@Override
	public CGG_Constants.GeometryType getGeometryType() {
		return geoType;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.spatial.iSpatial#setGeometryType()
	 */
	@Override
	public void setGeometryType(CGG_Constants.GeometryType geoType) {
		this.geoType = geoType;
		// Redraws so the view reflects the new geometry type at once.
		refresh();
	}

	
	//////////////////////////////////////////
	// DESCRIPTION METHODS
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#setDescription()
	 */
	@Override
	public void setDescription() {		
		// The same fixed text for every territory; the schema name is carried by the construct
		// name instead.
		this.description = "schema territory";	
	}
	
	//////////////////////////////////////////
	// IFIELD METHODS
	
	/**
	 * Since a schema territory does not maintain any field a field cannot be added to it. 
	 * @param field
	 */
	@Override
	public void addField(Field field) {
		// does not do anything
	}

	/**
	 * Since a schema territory does not maintain any field a field cannot be removed
	 * from it.
	 * @param field
	 */
	@Override
	public void removeField(Field field) {
		// does not do anything
	}

	
	/**
	 * Returns the list of schema territory-to-field links incoming to this
	 * schema territory. If none of them links an empty list is returned.
	 * @return The list of this schema territory schema territory-to-field links.
	 */
	public ArrayList<LinkToField> getFieldLinks() {
		ArrayList<LinkToField> links = new ArrayList<LinkToField>();
		// Only incoming edges are scanned, so a field link counts only when it targets this
		// territory.
		for (Object o : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if (o instanceof LinkToField) links.add((LinkToField)o);
		return links;
	}


	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#getFields()
	 */
	@Override
	public ArrayList<Field> getFields() {
		ArrayList<Field> fields = new ArrayList<Field>();
		for (LinkToField link : getFieldLinks()) {
			Field field = link.getField();
			// Links without a field are skipped, and a field reached by several links is listed
			// once.
			if (field != null && !fields.contains(field)) fields.add(field);
		}
		return fields;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.entities.Entity#getAllFields()
	 */
	@Override
	public ArrayList<Field> getAllFields() {
		// A territory inherits nothing, so all fields are its direct fields.
		return getFields();
	}
	
	
	//////////////////////////////////////////
	// ITEMPORALFACT METHODS
	
	/* (non-Javadoc)
	 * @see com.zenvalix.temporal.iTemporalFact#getTimeSupport()
	 */
	@Override
	public FactTimeSupport getTimeSupport() {
		return timeSupport;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.temporal.iTemporalFact#setTimeSupport(FactTimeSupport)
	 */
	@Override
	public void setTimeSupport(FactTimeSupport ts) {
		timeSupport = ts;
		// Redraws so the temporal notation follows the new support.
		refresh();
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.temporal.iTemporalFact#isTemporal()
	 */
	@Override
	public boolean isTemporal() {
		// Throws if setTimeSupport was given null.
		return timeSupport.hasTemporality();
	}
	
	
	//////////////////////////////////////////
	// IRELATIONPARTICIPANT METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.relations.iRelationParticipant#addLinkToRelation(LinkToRelation)
	 */
	@Override
	public void addLinkToRelation(LinkToRelation newLinkToRelation) {
		// does not do anything
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.relations.iRelationParticipant#removeLinkToRelation(LinkToRelation)
	 */
	@Override
	public void removeLinkToRelation(LinkToRelation linkToRelation) {
		// does not do anything
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.relations.iRelationParticipant#getRelationLinks()
	 */
	@Override
	public ArrayList<LinkToRelation> getRelationLinks() {
		ArrayList<LinkToRelation> links = new ArrayList<LinkToRelation>();
		// Relation links are found through incoming edges as well, since addLinkToRelation keeps
		// no list.
		for (Object o : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if (o instanceof LinkToRelation) links.add((LinkToRelation)o);
		return links;
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.relations.iRelationParticipant#getRelations()
	 */
	@Override
	public ArrayList<Relation> getRelations() {
		// One entry per link, so a relation reached by two links appears twice.
		ArrayList<Relation> relations = new ArrayList<Relation>(getRelationLinks().size());
		for (LinkToRelation linkToRelation : getRelationLinks()) {
			relations.add(linkToRelation.getRelation());
		}
		return relations;
	}
	
	
	//////////////////////////////////////////
	// IWHOLE METHODS
	
	/**
	 * Gets the aggregation nodes of the given graph whose whole is a schema territory.
	 * @param graph the graph whose aggregation nodes are examined
	 * @return the aggregation nodes whose whole is a schema territory.
	 */
	public ArrayList<AggregationNode> getAggregations(ZenvaLix graph) {
		// Collects nodes whose whole is any SchemaTerritory in the given graph, not only this one.
		ArrayList<AggregationNode> aggs = new ArrayList<AggregationNode>();
		for (AggregationNode aggNode : graph.getAggregations()) {
			if (aggNode.getWhole() instanceof SchemaTerritory) {
				aggs.add(aggNode);
			}
		}	
		return aggs;
	}


	//////////////////////////////////////////
	// CLONING
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#clone()
	 */
	@Override
	public SchemaTerritory clone() {
		// super.clone copies fields shallowly, so the copy would otherwise share the original's
		// time support.
		SchemaTerritory constructClone = (SchemaTerritory)super.clone();
		constructClone.setGeometryType(getGeometryType());
		// A cloned support keeps events added to the copy from showing up on the original.
		constructClone.setTimeSupport(getTimeSupport().clone());
		return constructClone;
	}

	
	//////////////////////////////////////////
	// DRAWING METHODS
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#creationStep(java.awt.Graphics, java.awt.Point)
	 */
	@Override
	public String creationStep(Graphics g, Point mouseLocation) {
		// Builds a view at the origin on first use, because a phantom can only be drawn through a
		// view, even before the territory is placed.
		if (view==null) this.createView(new Point(0,0)); 
		((SchemaTerritoryView)view).drawPhantom(g, mouseLocation);
		return "Click to create the schema territory at mouse cursor."; 
	}
	

	//////////////////////////////////////////
	// ILEADER METHODS
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#getFollowers()
	 */
	@Override
	public ArrayList<iFollower> getFollowers() {
		ArrayList<iFollower> followers = new ArrayList<iFollower>();
		// The followers are always exactly the time support's events; addFollower and
		// removeFollower leave them as they are.
		for (Event ev : timeSupport.getEvents()) followers.add(ev);
		return followers;
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#getVisibleFollowers()
	 */
	@Override
	public ArrayList<iFollower> getVisibleFollowers() {
		ArrayList<iFollower> followers = new ArrayList<iFollower>();
		for (Event ev : timeSupport.getEvents()) if (ev.isVisible()) followers.add(ev);
		return followers;
	}
	

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#addFollower(com.zenvalix.constructs.iFollower)
	 */
	@Override
	public void addFollower(iFollower newFollower) {
		// does nothing since the followers are the events of the time support
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#removeFollower(com.zenvalix.constructs.iFollower)
	 */
	@Override
	public void removeFollower(iFollower newFollower) {
		// does nothing since the followers are the events of the time support
	}
	
	
	//////////////////////////////////////////
	// IWHOLE PART METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.aggregations.iWhole#addPart(LinkToWhole)
	 */
	@Override
	public void addPart(LinkToWhole wholeLink) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.aggregations.iWhole#removePart(LinkToWhole)
	 */
	@Override
	public void removePart(LinkToWhole wholeLink) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.aggregations.iWhole#getPartLinks()
	 */
	@Override
	public ArrayList<LinkToWhole> getPartLinks() {
		ArrayList<LinkToWhole> links = new ArrayList<LinkToWhole>();
		// Part links are the LinkToWhole edges that end at this territory; addPart keeps no list
		// of its own.
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if (link instanceof LinkToWhole) links.add((LinkToWhole)link);
		return links;
	}


	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.aggregations.iWhole#getPartAggregationNodes()
	 */
	@Override
	public ArrayList<AggregationNode> getPartAggregationNodes() {
		if (getPartLinks()==null) return null;
		// One node per part link, in edge order.
		ArrayList<AggregationNode> nodes = new ArrayList<AggregationNode>(getPartLinks().size());
		for (LinkToWhole link : getPartLinks()) nodes.add(link.getAggregationNode());	
		return nodes;
	}
	
	
	//////////////////////////////////////////
	// ISERIALIZABLE METHODS
	
	/**
	 * Format: (class name:construct name) like ClassName:ConstructName
	 */
	@Override
	public String getContextKey() {
		// For a territory named Europe this gives "SchemaTerritory:Europe"; a subclass would put
		// its own simple name first.
		return this.getClass().getSimpleName()+":"+getName();
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getSkeleton()
	 */
	@Override
	public SerializationSkeleton getSkeleton() {
		SchemaTerritorySkeleton s = new SchemaTerritorySkeleton();
		s.KEY = getContextKey();
		
		//construct
		s.Name = getName();
			
		//iSpatial
		s.GeometryType = getGeometryType();
		//iTemporalFact
		s.Temporality = (FactTimeSupportSkeleton)getTimeSupport().getSkeleton();
		
		//view info
		s.Visible = isVisible();
		// Visibility and bounds are saved so the diagram layout can be rebuilt.
		s.Bounds = getBounds();
				
		return s;
	}

	/**
	 * Creates a new schema territory in the given graph from the given skeleton.
	 * If a null graph is given null is returned.
	 * @param g The graph in which the schema territory will be created
	 * @param s The skeleton from which schema territory info are extracted
	 * @return The new schema territory created.
	 */
	 public static SchemaTerritory createFromSkeleton(ZenvaLix g, SchemaTerritorySkeleton s) {
		 // A null skeleton is not checked and fails when s.Name is read.
		 if (g==null) return null;
		 
		 //create a new schema territory with the given name
		 SchemaTerritory schema = new SchemaTerritory(s.Name,  g);
		 // Each setter calls refresh, so the new territory is redrawn as each property is
		 // restored.
		 schema.setGeometryType(s.GeometryType);
		 // The time support is rebuilt against the same graph, so its events belong to g.
		 schema.setTimeSupport(FactTimeSupport.createFromSkeleton(g, s.Temporality));
		 schema.setBounds(s.Bounds);	 
	
		 //return the created schema territory
		 return schema;
	 }
	
}
