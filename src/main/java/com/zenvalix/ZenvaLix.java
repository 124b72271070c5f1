/*
 * An entity–relationship style diagram editor built on JGraph. It holds entities, relations,
 * attributes, temporal collections, specialization and aggregation nodes, fields and events as
 * graph cells, plus lists of state transaction graphs, temporal granularities and data types.
 * initialize wires the model, mouse and marquee handling and a view factory that lets each
 * construct supply its own view, registers the built-in defaults and places a hidden schema
 * territory. The construct queries rescan the model on every call, and the key lookups are built
 * on them. getSkeleton flattens the diagram into a ZenvaLixSkeleton, and createFromSkeleton
 * rebuilds it in dependency order, notifying mode listeners whenever setCurrentMode runs.
 */
package com.zenvalix;

import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constraints.construct.AbstractConstructConstraint;
import com.zenvalix.constraints.schema.AbstractSchemaConstraint;
import com.zenvalix.constraints.schema.NonConnectedWeakEntitiesConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.collections.iTemporalCollectionContainer;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.iBaseCell;
import com.zenvalix.constructs.iIdentifying;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.editors.EditorManager;
import com.zenvalix.temporal.TemporalGranularity;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.temporal.stg.Transaction;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.Utils;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.AggregationNodeSkeleton;
import com.zenvalix.utils.serialization.skeletons.AttributeSkeleton;
import com.zenvalix.utils.serialization.skeletons.ZenvaLixSkeleton;
import com.zenvalix.utils.serialization.skeletons.EntitySkeleton;
import com.zenvalix.utils.serialization.skeletons.EventSkeleton;
import com.zenvalix.utils.serialization.skeletons.FieldSkeleton;
import com.zenvalix.utils.serialization.skeletons.RelationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SchemaTerritorySkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SpecializationNodeSkeleton;
import com.zenvalix.utils.serialization.skeletons.StateTransactionGraphSkeleton;
import com.zenvalix.utils.serialization.skeletons.TemporalCollectionSkeleton;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.jgraph.JGraph;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.ParentMap;
import org.jgraph.graph.VertexView;

public class ZenvaLix extends JGraph implements iSerializable{

	/**
	 * Every field is transient, so none of this state goes through Java serialization; persistence
	 * goes through getSkeleton and createFromSkeleton instead.
	 */
	private transient ArrayList<StateTransactionGraph> stateTransactionGraphs;
	private transient ArrayList<TemporalGranularity> temporalGranularities;
	private transient ArrayList<AbstractDataType> dataTypes;
	protected transient boolean useSpatialGranularity;
	protected transient boolean useTemporalGranularity;
	/**
	 * Defaults to on and is exposed through isCheckConstraints, but getViolatedConstraints does
	 * not consult it and checks every constraint regardless.
	 */
	protected transient boolean checkConstraints = true;
	protected transient SchemaTerritory schemaTerritory;
	public transient boolean isSchemaAlreadyShown = false;
	protected transient CGG_Model model;
	protected transient EditorManager editorManager;
	protected transient PageFormat pageFormat = new PageFormat();
	protected transient boolean pageVisible = false;
	protected transient Point pointOfInsertion;

	transient JTree graphTree;
	transient TreeNode nodeRoot;
	transient TreeNode nodeEntities;
	transient TreeNode nodeRelations;
	transient TreeNode nodeFields;
	
	/**
	 * Starts in Selection; changing it through setCurrentMode notifies the mode listeners.
	 */
	private transient Modes currentMode = Modes.Selection;
	protected transient CGG_Constants.GeometryType currentGeometryTypeSelected = CGG_Constants.GeometryType.MultiPolygon;
	protected transient CGG_Constants.TopologicalRelationType currentTopologicalRelationTypeSelected = CGG_Constants.TopologicalRelationType.None;
	protected transient CGG_Constants.SynchronizationRelationType currentSynchronizationRelationTypeSelected = CGG_Constants.SynchronizationRelationType.None;
	
	/**
	 * Stays null until the first addModeListener call, and fireModeChanged treats null as having
	 * no listeners.
	 */
	protected transient ArrayList<iCGG_ModeListener> modeListeners;
	/**
	 * Set only through setDeserializing; createFromSkeleton turns it on after construction and
	 * back off once every construct is rebuilt.
	 */
	protected transient boolean isDeserializing = false;
	
	/**
	 * Checked by getViolatedConstraints after the per-construct constraints; initialize puts the
	 * weak-entity constraint in it.
	 */
	protected transient ArrayList<AbstractSchemaConstraint> schemaConstraints = new ArrayList<AbstractSchemaConstraint>();
	/**
	 * The same instance sits in schemaConstraints, so isAllWeakEntitiesDefined and
	 * getViolatedConstraints judge weak entities with one object.
	 */
	protected transient NonConnectedWeakEntitiesConstraint nonConnectedWeakEntitiesConstraint;
	
	
		 
	/**
	 * Creates its own detached JTree and leaves the editor manager null; createFromSkeleton uses
	 * this constructor.
	 */
	public ZenvaLix(){
		super();
		graphTree = new JTree();
		initialize();
	}
	
	public ZenvaLix(JTree tree, EditorManager editor){
		super();
		graphTree = tree;
		editorManager = editor;
		initialize();
	}
	
	/**
	 * Called from both constructors after super(), so field initializers such as schemaConstraints
	 * and pageFormat have already run when it adds to them.
	 */
	protected void initialize()
	{
		// The model must exist first because the layout cache, the schema territory and every
		// construct query reach it through getModel().
		this.setModel(model = new CGG_Model(this));
		this.setDoubleBuffered(true);
		this.setMarqueeHandler(new CGG_MarqueeHandler(this));
		this.addMouseListener(new CGG_MouseListener(this));
		
		this.setPortsVisible(false);//JGraph
		this.setGridEnabled(false);//JGraph
		this.setDisconnectable(false);//JGraph
		this.setEditable(false);//JGraph
		this.setPageVisible(false);//JGraph
		this.setMoveIntoGroups(true);//JGraph
		this.setMoveOutOfGroups(true);//JGraph
		this.setPortsScaled(true);//JGraph
		// These later calls override the two set a few lines above, so the graph ends up with
		// moving into and out of groups turned off.
		this.setMoveIntoGroups(false);//JGraph
		this.setMoveOutOfGroups(false);//JGraph

		// Slots 0 and 1 always hold the two built-in graphs; createFromSkeleton appends saved
		// graphs after them.
		stateTransactionGraphs = new ArrayList<StateTransactionGraph>(2);
		stateTransactionGraphs.add(CGG_Constants.getDelta0StateTransactionGraph());
		stateTransactionGraphs.add(CGG_Constants.getDelta1StateTransactionGraph());
		
		temporalGranularities = new ArrayList<TemporalGranularity>(8);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Milliseconds);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Seconds);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Minutes);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Hours);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Days);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Weeks);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Months);
		temporalGranularities.add(CGG_Constants.TemporalGranularities.Years);
		
		dataTypes = new ArrayList<AbstractDataType>(12);
		getDataTypes().add(CGG_Constants.DataTypes.Boolean);
		getDataTypes().add(CGG_Constants.DataTypes.Char);
		getDataTypes().add(CGG_Constants.DataTypes.DateTime);
		getDataTypes().add(CGG_Constants.DataTypes.Decimal);
		getDataTypes().add(CGG_Constants.DataTypes.FloatingPoint);
		getDataTypes().add(CGG_Constants.DataTypes.Geometric);
		getDataTypes().add(CGG_Constants.DataTypes.Integer);
		getDataTypes().add(CGG_Constants.DataTypes.VarChar);
		
		schemaConstraints.add(nonConnectedWeakEntitiesConstraint = new NonConnectedWeakEntitiesConstraint(this));
		
		pointOfInsertion = new Point();

		// Constructs are asked for their own VertexView so each controls how it is drawn; any
		// other vertex falls back to JGraph's default view.
		DefaultCellViewFactory vf = new DefaultCellViewFactory() {
		      protected VertexView createVertexView(Object v) {
		        if (v instanceof AbstractConstruct)
		          return ((AbstractConstruct) v).getView();
		        else
		          return super.createVertexView(v);
		      }
		};
		
		// The true argument makes the layout cache partial, which lets single cells be hidden or
		// shown through their setVisible calls.
		this.setGraphLayoutCache(new GraphLayoutCache(getModel(), vf, true));
		
		// The flag is still false during construction, even when createFromSkeleton builds the
		// graph, because it is set only after the constructor returns; so every instance starts
		// with a hidden territory at (60, 60) that createFromSkeleton then replaces.
		if (!isDeserializing())
		{
			setSchemaTerritory(new SchemaTerritory("Schema", this));
			getSchemaTerritory().addToGraphAtPoint(new Point(60, 60));
			getSchemaTerritory().hide();				
		}
	}



	public CGG_Model getModel() {
		return model;
	}

	/**
	 * True as soon as one entity, or one attribute contained in an entity, is geometric; the loops
	 * do not stop early, and a diagram with no entities gives false.
	 */
	public boolean isSpatial(){
		boolean isS = false;
		 
		for(Entity ent : getEntities()){
			 if(ent.isGeometric())isS = true;
			
			for(Attribute att : ent.getContainedAttributes()){
				if(att.isGeometric())isS = true;
			}
		} 
		 
		return isS;
	}

	/**
	 * The connection becomes the edge from the first port (source, true) to the second (target,
	 * false); if either port is null nothing is inserted, though the connection set has already
	 * been fetched.
	 */
	public void connect(iBaseCell connection, DefaultPort from, DefaultPort to)
	{
		ConnectionSet cs = getModel().getConnectionSet();
		if(from == null || to == null)return; 
		cs.connect(connection, from, true);
		cs.connect(connection, to, false);
		getModel().insert(Utils.singleton(connection), getGraphLayoutCache().createNestedMap(), cs, null, null);
	}
	
	/**
	 * A null attribute does nothing; a null collection still applies the ParentMap, which in
	 * JGraph leaves the attribute with no parent.
	 */
	public void insertAttributeIntoTemporalCollection(Attribute attribute, TemporalCollection collection)
	{
		if(attribute != null)
		{
			// The collection is tied to the attribute's true leader only when that leader can hold
			// temporal collections; otherwise its container stays unchanged.
			if(collection != null && attribute.getTrueLeader() instanceof iTemporalCollectionContainer)collection.setContainer((iTemporalCollectionContainer) attribute.getTrueLeader());
			ParentMap parent = new ParentMap(Utils.singleton(attribute), collection);
			getModel().edit(getGraphLayoutCache().createNestedMap(), null, parent, null);
		}
	}
	
	public Point scale(Point p)
	{
		return Geometric.perScalar(p, getScale());
	}
	
	/**
	 * Applies the reciprocal of the current scale, for example scale 2 gives factor 0.5; a scale
	 * of 0 returns null instead of dividing by zero.
	 */
	public Point unscale(Point p)
	{
		if(getScale() == 0)return null;
		else return Geometric.perScalar(p, 1/getScale());
	}
	
	/**
	 * Tries Delta1, Delta2 and so on and returns the first name no graph uses; with graphs named
	 * Delta1 and Delta2 it returns Delta3, and a gap such as a free Delta2 is reused first.
	 */
	public String getNextAccessibleStateTransactionGraphName()
	{
		int counter = 1;
		boolean found = false;
		String candidate = "";
		while (!found) {			
			candidate = "Delta" + counter;
			if (!checkStateTransactionGraphNameValidity(candidate))
				counter++;					
			else
				found = true;
		}
		return candidate;
	}
	
	/**
	 * Exact, case-sensitive comparison against every graph name; true means the name is free.
	 */
	public boolean checkStateTransactionGraphNameValidity(String name)
	{		
		for (StateTransactionGraph stg: getStateTransactionGraphs())
		{
			if (stg.getName().equals(name))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The candidate pool is the list of the requested type; any other class is checked against all
	 * constructs.
	 */
	public String getNextAccessibleName(Class forClass)
	{
		ArrayList context; 
		if(forClass == Entity.class)context = getEntities();
		else if(forClass == Attribute.class)context = getAttributes();
		else if(forClass == Relation.class)context = getRelations();
		else if(forClass == Event.class)context = getEvents();
		else if(forClass == Field.class)context = getFields();
		else context = getConstructs();
		return getNextAccessibleName(context, forClass);
	}
	
	/**
	 * Builds SimpleName plus counter from 1 and returns the first free one; with Entity1 and
	 * Entity3 taken it returns Entity2. Elements that are not constructs are skipped.
	 */
	public static String getNextAccessibleName(ArrayList context, Class forClass)
	{
		int counter = 1;
		boolean found = false;
		String candidate = "";
		while (!found) {			
			candidate = forClass.getSimpleName() + counter;
			boolean equal = false;
			for(Object o : context){
				if(o instanceof AbstractConstruct){
					AbstractConstruct c = (AbstractConstruct)o;
					// A name clash counts only when the class is exactly forClass, not a subclass,
					// so an Entity named Relation1 does not block Relation1 for Relation.
					if(c.getName().equals(candidate))
					{if(c.getClass() == forClass)equal = true;}
				}
			}
			if(equal){
				counter++;
			} else {
				found = true;
			}
		}
		return candidate;
	}

	
	/**
	 * Construct-level constraints come first, in model order, followed by schema constraints.
	 */
	public ArrayList<AbstractConstraint> getViolatedConstraints()
	{
		ArrayList<AbstractConstraint> violated = new ArrayList<AbstractConstraint>();
		
		ArrayList<AbstractConstruct> constructs = getConstructs();
		for (AbstractConstruct construct: constructs)
		{
			for (AbstractConstructConstraint constraint: construct.getConstraints())
			{
				// The contains test runs first, so a constraint shared by several constructs is
				// listed once and not re-checked once it is already known to be violated.
				if (!violated.contains(constraint) && !constraint.check())
					violated.add(constraint);
			}			
		}
		
		for (AbstractSchemaConstraint constraint: schemaConstraints)
		{
			if (!violated.contains(constraint) && !constraint.check())
				violated.add(constraint);
		}
		
		return violated;
	}
	
	protected void fireModeChanged(Modes newMode)
	{		
		if (modeListeners == null)
			return;
		for (iCGG_ModeListener ml: modeListeners)
			ml.onModeChanged(newMode);
	}
	
	/**
	 * Duplicates are allowed, so a listener added twice is notified twice per change.
	 */
	public void addModeListener(iCGG_ModeListener newListener)
	{
		if (modeListeners == null)
			modeListeners = new ArrayList<iCGG_ModeListener>(1);
		modeListeners.add(newListener);
	}
	
	/**
	 * ArrayList.remove drops only the first occurrence, so a listener added twice needs two calls.
	 */
	public void removeModeListener(iCGG_ModeListener listenerToRemove)
	{
		if (modeListeners != null && modeListeners.contains(listenerToRemove))
			modeListeners.remove(listenerToRemove);
	}
	
	public Modes getCurrentMode() {
		return currentMode;
	}

	/**
	 * Listeners are notified even when the new mode equals the current one.
	 */
	public void setCurrentMode(Modes currentMode) {
		this.currentMode = currentMode;
		fireModeChanged(currentMode);
	}
	
	public CGG_Constants.GeometryType getCurrentGeometryTypeSelected() {
		return currentGeometryTypeSelected;
	}

	public void setCurrentGeometryTypeSelected(
			CGG_Constants.GeometryType currentGeometryTypeSelected) {
		this.currentGeometryTypeSelected = currentGeometryTypeSelected;
	}

	public CGG_Constants.TopologicalRelationType getCurrentTopologicalRelationTypeSelected() {
		return currentTopologicalRelationTypeSelected;
	}

	public void setCurrentTopologicalRelationTypeSelected(
			CGG_Constants.TopologicalRelationType currentTopologicalRelationTypeSelected) {
		this.currentTopologicalRelationTypeSelected = currentTopologicalRelationTypeSelected;
	}

	public CGG_Constants.SynchronizationRelationType getCurrentSynchronizationRelationTypeSelected() {
		return currentSynchronizationRelationTypeSelected;
	}

	public void setCurrentSynchronizationRelationTypeSelected(
			CGG_Constants.SynchronizationRelationType currentSynchronizationRelationTypeSelected) {
		this.currentSynchronizationRelationTypeSelected = currentSynchronizationRelationTypeSelected;
	}

	/**
	 * Refreshes every construct, then repaints the whole graph so no old outline stays.
	 */
	public void fireGraphChange(){
		for(AbstractConstruct c : getConstructs())
			c.refresh();
		refresh();
	}
	
	/**
	 * Hidden constructs never collide; Rectangle2D.intersects needs overlapping interiors, so
	 * boxes that only share an edge report false.
	 */
	public boolean doCollide(AbstractConstruct c1, AbstractConstruct c2){
		if(c1.isVisible() && c2.isVisible()){
			Rectangle2D r1 = c1.getView().getBounds();
			Rectangle2D r2 = c2.getView().getBounds();
			return r1.intersects(r2);
		}
		
		return false;
	}
	
	public boolean hasSpatialEntities(){
		if(getSpatialEntities().size() > 0)return true;
		return false;
	}
	
	public void zOrdering(){
	}
	
	/**
	 * Each call scans the whole model and returns a new list, so callers may change it without
	 * touching the graph.
	 */
	public ArrayList<Entity> getEntities(){
		ArrayList<Entity> entities = new ArrayList<>();
		for(Object cell : CGG_Model.getAll(getModel())){
			if(cell instanceof Entity){
				entities.add((Entity)cell);
			}
		}
		return entities;
	}
	
	/**
	 * Strong and weak entities partition getEntities by isWeak, so every entity lands in exactly
	 * one of the two lists.
	 */
	public ArrayList<Entity> getStrongEntities(){
		ArrayList<Entity> strong = new ArrayList<>();
		for(Entity e : getEntities()){
			if(!e.isWeak())strong.add(e);
		}
		return strong;
	}
	
	public ArrayList<Entity> getWeakEntities(){
		ArrayList<Entity> weak = new ArrayList<>();
		for(Entity e : getEntities()){
			if(e.isWeak())weak.add(e);
		}
		return weak;
	}
	
	public ArrayList<Entity> getSpatialEntities(){
		ArrayList<Entity> spatial = new ArrayList<>();
		for(Entity e : getEntities()){
			if(e.isGeometric())spatial.add(e);
		}
		return spatial;
	}
	
	public ArrayList<Relation> getRelations(){
		ArrayList<Relation> relations = new ArrayList<>();
		for(Object cell : CGG_Model.getAll(getModel())){
			if(cell instanceof Relation){
				relations.add((Relation)cell);
			}
		}
		return relations;
	}
	
	public ArrayList<Relation> getIdentifyingRelations(){
		ArrayList<Relation> identifying = new ArrayList<>();
		for(Relation r : getRelations()){
			if(r.isIdentifying())identifying.add(r);
		}
		return identifying;
	}
	
    public ArrayList<Attribute> getAttributes(){
		ArrayList<Attribute> attributes = new ArrayList<>();
		for(Object o : CGG_Model.getAll(getModel())){
			if(o instanceof Attribute){
				attributes.add((Attribute)o);
			}
		}
		return attributes;
    }
    
    public ArrayList<TemporalCollection> getTemporalCollections(){
		ArrayList<TemporalCollection> temporalCollections = new ArrayList<>();
		for(Object o : CGG_Model.getAll(getModel())){
			if(o instanceof TemporalCollection){
				temporalCollections.add((TemporalCollection)o);
			}
		}
		return temporalCollections;
    }

    public ArrayList<SpecializationNode> getSpecializations(){
		ArrayList<SpecializationNode> specializations = new ArrayList<>();
		for(Object o : CGG_Model.getAll(getModel())){
			if(o instanceof SpecializationNode){
				specializations.add((SpecializationNode)o);
			}
		}
		return specializations;
    }
    
    public ArrayList<AggregationNode> getAggregations(){
		ArrayList<AggregationNode> aggregations = new ArrayList<>();
		for(Object o : CGG_Model.getAll(getModel())){
			if(o instanceof AggregationNode){
				aggregations.add((AggregationNode)o);
			}
		}
		return aggregations;
    }

    public ArrayList<Event> getEvents(){
		ArrayList<Event> events = new ArrayList<>();
		for(Object o : CGG_Model.getAll(getModel())){
			if(o instanceof Event){
				events.add((Event)o);
			}
		}
		return events;
    }
    
	public ArrayList<Field> getFields() {
		ArrayList<Field> fields = new ArrayList<>();
		for(Object cell : CGG_Model.getAll(getModel())){
			if(cell instanceof Field){
				fields.add((Field)cell);
			}
		}
		return fields;
	}

	/**
	 * Every typed query above filters the same getAll result; this one keeps every
	 * AbstractConstruct, whatever its subtype.
	 */
	public ArrayList<AbstractConstruct> getConstructs(){
		ArrayList<AbstractConstruct> constructs = new ArrayList<>();
		for(Object o : CGG_Model.getAll(getModel())){
			if(o instanceof AbstractConstruct){
				constructs.add((AbstractConstruct)o);
			}
		}
		return constructs;
    }
	
	/**
	 * Hidden and visible constructs split getConstructs by isVisible, so the two lists together
	 * cover every construct once.
	 */
	public ArrayList<AbstractConstruct> getHiddenConstructs(){
		ArrayList<AbstractConstruct> hidden = new ArrayList<>();
		for(AbstractConstruct construct : getConstructs())
			if(!construct.isVisible())
				hidden.add(construct);
		return hidden;
    }

	public ArrayList<AbstractConstruct> getVisibleConstructs(){
		ArrayList<AbstractConstruct> visible = new ArrayList<>();
		for(AbstractConstruct construct : getConstructs())
			if(construct.isVisible())
				visible.add(construct);
		return visible;
    }

	/**
	 * Returns the first graph whose context key matches, or null; every graph's key must be
	 * non-null here.
	 */
	public StateTransactionGraph getStateTransactionGraph(String key)
	{
		for (StateTransactionGraph stg: getStateTransactionGraphs())
			if (stg.getContextKey().equals(key))
				return stg;
	
		return null;
	}
	
	/**
	 * Searches the transactions of every graph in list order and returns the first match, or null
	 * if none match.
	 */
	public Transaction getTransaction(String key)
	{
		for (StateTransactionGraph stg: getStateTransactionGraphs())
			for (Transaction t: stg.getTransactions())
				if (t.getContextKey().equals(key))
				return t;
	
		return null;
	}
	
	public TemporalGranularity getTemporalGranularity(String key)
	{
		for (TemporalGranularity tg: getTemporalGranularities())
			if (tg.getContextKey().equals(key))
				return tg;
	
		return null;
	}
	
	/**
	 * Unlike getConstruct and getField, this lookup and the similar ones beside it call equals on
	 * each context key, so those keys must be non-null.
	 */
	public Entity getEntity(String key)
	{
		for (Entity entity: getEntities())
			if (entity.getContextKey().equals(key))
				return entity;
	
		return null;
	}
	
	public Relation getRelation(String key)
	{
		for (Relation relation: getRelations())
			if (relation.getContextKey().equals(key))
				return relation;
		
		return null;
	}
	
	public TemporalCollection getTemporalCollection(String key)
	{
		for (TemporalCollection temporalCollection: getTemporalCollections())
			if (temporalCollection.getContextKey().equals(key))
				return temporalCollection;
		
		return null;
	}
	
	/**
	 * Constructs with a null key are skipped; if several share a key, the first in model order
	 * wins, and a null key argument never matches.
	 */
	public AbstractConstruct getConstruct(String key)
	{
		for (AbstractConstruct construct: getConstructs())
		{
			String constructKey = construct.getContextKey();
			if (constructKey != null && constructKey.equals(key))
				return construct;
		}
		
		return null;
	}
	
	public Field getField(String key)
	{
		for (Field field: getFields())
		{
			String fieldKey = field.getContextKey();
			if (fieldKey != null && fieldKey.equals(key))
				return field;
		}
		
		return null;		
	}
	
	/**
	 * False if the constraint was never created; otherwise it forwards the constraint's own check.
	 */
	public boolean isAllWeakEntitiesDefined() {
		if (nonConnectedWeakEntitiesConstraint == null)
			return false;
		return nonConnectedWeakEntitiesConstraint.check();
	}

	/**
	 * Returns the live list, so adding to it, as createFromSkeleton does, changes this graph's set
	 * directly.
	 */
	public ArrayList<StateTransactionGraph> getStateTransactionGraphs() {
		return stateTransactionGraphs;
	}

	public ArrayList<TemporalGranularity> getTemporalGranularities() {
		return temporalGranularities;
	}

	public ArrayList<AbstractDataType> getDataTypes() {
		return dataTypes;
	}
	
	public SchemaTerritory getSchemaTerritory() {
		return schemaTerritory;
	}

	/**
	 * A null argument is ignored; otherwise the old territory leaves the model before the new one
	 * is added, so at most one stays in the graph.
	 */
	public void setSchemaTerritory(SchemaTerritory newSchemaTerritory)
	{
		if(newSchemaTerritory != null)
		{
			if (schemaTerritory != null)
				getModel().remove(schemaTerritory);
			schemaTerritory = newSchemaTerritory;
			schemaTerritory.addToGraph();
		}
	}
	
	public boolean isUseSpatialGranularity() {
		return useSpatialGranularity;
	}
	
	public void setUseSpatialGranularity(boolean useSpatialGranularity) {
		this.useSpatialGranularity = useSpatialGranularity;
	}

	public boolean isUseTemporalGranularity() {
		return useTemporalGranularity;
	}

	public void setUseTemporalGranularity(boolean useTemporalGranularity) {
		this.useTemporalGranularity = useTemporalGranularity;
	}
	
	public boolean isCheckConstraints() {
		return checkConstraints;
	}
	
	public void setCheckConstraints(boolean checkConstraints) {
		this.checkConstraints = checkConstraints;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}
	
	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}
	
	public boolean getPageVisible() {
		return pageVisible;
	}
	
	public void setPageVisible(boolean pageVisible) {
		this.pageVisible = pageVisible;
	}

	public EditorManager getEditorManager() {
		return editorManager;
	}
	
	public void setEditorManager(EditorManager editorManager) {
		this.editorManager = editorManager;
	}
	
	public boolean isDeserializing() {
		return isDeserializing;
	}

	public void setDeserializing(boolean isDeserializing) {
		this.isDeserializing = isDeserializing;
	}
	

	/**
	 * The key is the component name that createFromSkeleton restores with setName.
	 */
	@Override
	public String getContextKey(){
		return getName();
	}

	@Override
	public SerializationSkeleton getSkeleton()
	{
		ZenvaLixSkeleton skeleton = new ZenvaLixSkeleton();
		skeleton.Name = getName();

		skeleton.StateTransactionGraphs = new ArrayList<>();
		// Graphs that are the very DELTA_0 or DELTA_1 objects are left out, compared by identity,
		// because initialize adds its own built-in graphs on every construction.
		for (StateTransactionGraph stg: getStateTransactionGraphs())
			if (stg != CGG_Constants.DELTA_0 && stg != CGG_Constants.DELTA_1)
				skeleton.StateTransactionGraphs.add((StateTransactionGraphSkeleton) stg.getSkeleton());
				
		skeleton.SchemaTerritory = (SchemaTerritorySkeleton) getSchemaTerritory().getSkeleton();
		
		skeleton.Entities = new ArrayList<>();
		for (Entity e: getEntities())		
			skeleton.Entities.add((EntitySkeleton) e.getSkeleton());
		
		skeleton.Relations = new ArrayList<>();
		for (Relation r: getRelations())
			skeleton.Relations.add((RelationSkeleton) r.getSkeleton());
		
		skeleton.Aggregations = new ArrayList<>();
		for (AggregationNode an: getAggregations())
			skeleton.Aggregations.add((AggregationNodeSkeleton) an.getSkeleton());
		
		skeleton.Specializations = new ArrayList<>();
		for (SpecializationNode sn: getSpecializations())
			skeleton.Specializations.add((SpecializationNodeSkeleton) sn.getSkeleton());
		
		skeleton.Attributes = new ArrayList<>();
		for (Attribute att: getAttributes())
			skeleton.Attributes.add((AttributeSkeleton) att.getSkeleton());
		
		skeleton.TemporalCollections = new ArrayList<>();
		// Collections with no construct are dropped from the saved form.
		for (TemporalCollection tc: getTemporalCollections())
			if (tc.getConstruct() != null)
				skeleton.TemporalCollections.add((TemporalCollectionSkeleton) tc.getSkeleton());
		
		skeleton.Fields = new ArrayList<>();
		for (Field field: getFields())
			skeleton.Fields.add((FieldSkeleton) field.getSkeleton());
		
		skeleton.Events = new ArrayList<>();
		for (Event ev: getEvents())
			skeleton.Events.add((EventSkeleton) ev.getSkeleton());
		
		return skeleton;
	}
	
	/**
	 * Constructs are rebuilt in dependency order: territory, entities, relations, aggregations,
	 * weak-entity links, specializations, fields, then attributes with collections, and events
	 * last. Entities, Relations, Aggregations, Specializations, Attributes, TemporalCollections
	 * and Events must be non-null; only StateTransactionGraphs and Fields may be missing.
	 */
	public static ZenvaLix createFromSkeleton(ZenvaLixSkeleton skeleton)
	{
		if(skeleton == null)return null;
		
		ZenvaLix cgg = new ZenvaLix();
		// Set after construction, so initialize has already built the default territory and
		// built-in graphs; the flag reads true while the constructs below are recreated.
		cgg.setDeserializing(true);
		
		cgg.setName(skeleton.Name);
		// Saved graphs go after the built-in ones that initialize already added.
		if (skeleton.StateTransactionGraphs != null)
			for (StateTransactionGraphSkeleton stgSkeleton: skeleton.StateTransactionGraphs)
				cgg.getStateTransactionGraphs().add(StateTransactionGraph.createFromSkeleton(stgSkeleton));
		
		// setSchemaTerritory removes the default territory created in initialize before adding
		// this one.
		SchemaTerritory st = SchemaTerritory.createFromSkeleton(cgg, skeleton.SchemaTerritory);
		cgg.setSchemaTerritory(st);
		st.addToGraphAtPoint(st.getCenterPoint());
		st.setVisible(skeleton.SchemaTerritory.Visible);
		st.setBounds(skeleton.SchemaTerritory.Bounds);
		
		for(EntitySkeleton es : skeleton.Entities)
		{
			Entity entity = Entity.createFromSkeleton(cgg, es);
			entity.addToGraphAtPoint(entity.getCenterPoint());
			entity.setVisible(es.Visible);
			entity.setBounds(es.Bounds);
		}

		for(RelationSkeleton rs : skeleton.Relations)
		{
			Relation relation = Relation.createFromSkeleton(cgg, rs);
			relation.addToGraphAtPoint(relation.getCenterPoint());
			relation.setVisible(rs.Visible);
			relation.setBounds(rs.Bounds);
		}
		
		for(AggregationNodeSkeleton ans : skeleton.Aggregations)
		{
			AggregationNode an = AggregationNode.createFromSkeleton(cgg, ans);
			an.addToGraphAtPoint(an.getCenterPoint());
			an.setVisible(ans.Visible);
			an.setBounds(ans.Bounds);
		}
		
		// Setting WeakEntities' identifying construct
		for (EntitySkeleton es: skeleton.Entities)
		{
			if (es.IsWeak)
			{
				Entity e = cgg.getEntity(es.KEY);
				// An empty key means no identifying construct; a key that matches nothing passes
				// null to the setter.
				if (!es.IndetifyingConstructKey.equals(""))
					e.setIdetifyingConstruct((iIdentifying) cgg.getConstruct(es.IndetifyingConstructKey));				
			}
		}
		
		for(SpecializationNodeSkeleton sns : skeleton.Specializations)
		{
			SpecializationNode sn = SpecializationNode.createFromSkeleton(cgg, sns);
			sn.addToGraphAtPoint(sn.getCenterPoint());
			sn.setVisible(sns.Visible);
			sn.setBounds(sns.Bounds);
		}
		
		if (skeleton.Fields != null)
		{
			for(FieldSkeleton fs : skeleton.Fields)
			{
				Field field = Field.createFromSkeleton(cgg, fs);
				field.addToGraphAtPoint(field.getCenterPoint());
				field.setVisible(fs.Visible);
				field.setBounds(fs.Bounds);
			}
		}

		// Attributes are added once their leader construct exists in the graph
		boolean proceed = true;
		// Fixed-point loop: each pass adds every attribute whose leader now exists, then every
		// collection whose attributes all exist. For example, attribute A led by entity E and
		// attribute B led by collection C holding A: pass 1 creates A and then C, and pass 2
		// creates B.
		while (proceed)
		{
			boolean progress = false;
			for(AttributeSkeleton as : skeleton.Attributes)
			{
				if (!as.PROCESSED && cgg.getConstruct(as.LeaderKey) != null)
				{
					Attribute a = Attribute.createFromSkeleton(cgg, as);
					a.addToGraphAtPoint(a.getCenterPoint());
					a.setVisible(as.Visible);
					a.setBounds(as.Bounds);
					// PROCESSED is written back into the caller's skeleton, so after a load every
					// attribute skeleton that found its leader is marked processed.
					as.PROCESSED = true;
					progress = true;
				}
			}

			// A collection is rebuilt as soon as the attributes it holds exist, so attributes
			// whose leader is a collection find it on a later pass
			for(TemporalCollectionSkeleton tcs : skeleton.TemporalCollections)
			{
				// A collection with no contained keys is ready on the first pass; one already
				// processed is never rebuilt.
				boolean ready = !tcs.PROCESSED;
				for (String key : tcs.ContainedAttributesKeys)
					ready = ready && cgg.getConstruct(key) != null;
				if (ready)
				{
					// The collection is named after its first attribute: that one joins first, so
					// the collection keeps the key its attributes' LeaderKey refers to
					tcs.ContainedAttributesKeys.sort(Comparator.comparing(key -> !tcs.Name.equals("collection" + cgg.getConstruct(key).getName())));
					TemporalCollection tc = TemporalCollection.createFromSkeleton(cgg, tcs);
					tc.addToGraph();
					// The saved name is set again after the collection has joined the graph.
					tc.setName(tcs.Name);
					tc.setVisible(tcs.Visible);
					tcs.PROCESSED = true;
					progress = true;
				}
			}

			// The loop continues only while some attribute is unprocessed and this pass made
			// progress; attributes whose leader never appears are left out without an error.
			// Collections still unprocessed when it stops are not rebuilt.
			proceed = false;
			for (AttributeSkeleton as: skeleton.Attributes)
				if (!as.PROCESSED)
					proceed = progress;
		}
		
		// Events are added last, after all other constructs exist.
		for(EventSkeleton es : skeleton.Events)
		{
			Event event = Event.createFromSkeleton(cgg, es);
			event.addToGraphAtPoint(event.getCenterPoint());
			event.setVisible(es.Visible);
			event.setBounds(es.Bounds);
		}
		
		// The flag is reset only on a normal return.
		cgg.setDeserializing(false);
		
		return cgg;
	}

}
