/*
 * Models an entity node of a ZenvaLix schema graph and answers questions about its neighbourhood.
 * Its links to attributes, relations, fields, events, generalizations and aggregations are not
 * stored on the object. Each call rebuilds them by scanning the incoming edges of this cell in the
 * JGraph model, and the higher-level queries (relations, key attributes, topological neighbours,
 * fields) are built on those scans. Geometry and time support fall back along the single-parent
 * generalization chain when the entity's own value is empty, and weak entities point to an
 * identifying construct that getKeyAttributes follows. initialize sets up the time support,
 * resolution and constraints, the entity observes its ConceptTimeSupport so changes redraw it, and
 * getSkeleton and createFromSkeleton convert it to and from an EntitySkeleton.
 */
package com.zenvalix.constructs.entities;

import com.zenvalix.CGG_Constants.GeometryType;
import com.zenvalix.CGG_Constants.TopologicalRelationType;
import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constraints.construct.EntityKeyAttributesConstraint;
import com.zenvalix.constraints.construct.EntityStateTransactionGraphConstraint;
import com.zenvalix.constraints.construct.GeometricEntityConstraint;
import com.zenvalix.constraints.construct.WeakEntityConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.LinkToPart;
import com.zenvalix.constructs.aggregations.LinkToWhole;
import com.zenvalix.constructs.aggregations.iPart;
import com.zenvalix.constructs.aggregations.iWhole;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.attributes.LinkToAttribute;
import com.zenvalix.constructs.attributes.iAttributeContainer;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.collections.iTemporalCollectionContainer;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.fields.LinkToField;
import com.zenvalix.constructs.i0ConnectionsConstruct;
import com.zenvalix.constructs.iBaseCell;
import com.zenvalix.constructs.iFollower;
import com.zenvalix.constructs.iIdentifying;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.Role;
import com.zenvalix.constructs.relations.iRelationParticipant;
import com.zenvalix.constructs.specializations.LinkToGeneralization;
import com.zenvalix.constructs.specializations.LinkToSpecialization;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.constructs.specializations.iGeneralizable;
import com.zenvalix.constructs.specializations.iSpecializable;
import com.zenvalix.resolutions.Resolution;
import com.zenvalix.spatial.Geometry;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.temporal.ConceptTimeSupport;
import com.zenvalix.temporal.iTemporalConcept;
import com.zenvalix.translation.oracle.RelationalRelation;
import com.zenvalix.utils.serialization.skeletons.ConceptTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.EntitySkeleton;
import com.zenvalix.utils.serialization.skeletons.GeometrySkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.EntityView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.DefaultGraphModel;

public class Entity 
	extends AbstractConstruct
	implements Observer, iSpatial, iTemporalConcept, iAttributeContainer, iTemporalCollectionContainer, iRelationParticipant, iSpecializable, iGeneralizable, iWhole, iPart, i0ConnectionsConstruct , iLeader{
	
	
	public int xmlFunzionalita;
	
	public int xmlPercorso;
	public int xmlPercorsoDa;
	public int xmlNumNodi;
	public int xmlSumPath;
	
	public int color;
	
	public Entity parent;
	
	public int timeStart;
	public int timeEnd;
	
	public int cc, ccProf;
	
	/**
	 * Created lazily by getGeometry or setGeometryType, so this field may still be null; read it
	 * through getGeometry.
	 */
	protected Geometry geometry;
	/**
	 * Observed by this entity: initialize and setTimeSupport register it, and update redraws only
	 * when the notifier is the current support.
	 */
	protected ConceptTimeSupport timeSupport;
	/**
	 * setResolution stores the given reference as is, so a clone and its original hold the same
	 * Resolution object and addResolution on one shows on both.
	 */
	protected Resolution resolution;
	protected boolean isWeak = false;
	/**
	 * Transient, so it is left out of Java serialization; getSkeleton writes only its context key
	 * instead. setIdetifyingConstruct keeps it null while the entity is not weak.
	 */
	protected transient iIdentifying identifyingConstruct;	
	protected boolean isStateTransactionGraphChanged = false;
	
	/**
	 * Left null by initialize and set from outside through setRelationalRelation.
	 */
	protected RelationalRelation table;

	public Entity(){
		super();
	}
	
	public Entity(ZenvaLix aOwningSchema){
		// Starts with the schema's next accessible name for the Entity class; createFromSkeleton
		// later replaces it with the saved name.
		super(aOwningSchema.getNextAccessibleName(Entity.class),aOwningSchema);
	}
	
	public Entity(String aNewName, ZenvaLix aOwningSchema){
		super(aNewName, aOwningSchema);
	}

	/**
	 * override rispetto la classe padre perchè aggiunge i vincoli specifici dell'entità
	 */
	public void initialize(){
		// Runs the parent setup first, then resets the weak flag, time support, resolution and
		// table. The new time support gets this entity as observer so its changes redraw the
		// shape. Calling it again discards any earlier time support and resolution.
		super.initialize();
		
		this.isWeak = false;
		this.timeSupport = new ConceptTimeSupport();
		this.timeSupport.addObserver(this);
		this.resolution = new Resolution();
		
		this.table = null;
		
		// add construct-specific constraints
		this.constraints.add(new EntityKeyAttributesConstraint(this));//vincolo per tutti gli entity
		this.constraints.add(new WeakEntityConstraint (this));//vincolo weak
		this.constraints.add(new GeometricEntityConstraint (this));//vincolo geometric
		this.constraints.add(new EntityStateTransactionGraphConstraint(this));
	}

	public String checkName(String aNewName) {
		// Returns an HTML message describing the problem, or an empty string when the name is
		// accepted. The comparison is exact and case-sensitive, and this entity itself is skipped,
		// so submitting its current name passes while a name held by another entity returns the
		// already-exists message.
		if(aNewName.equals("")) return "<html>A name must be assigned.</html>";
		for (Entity entity:graph.getEntities())
			if(entity!=this)
				if(entity.getName().equals(aNewName))
					return "<html><i>"+aNewName+"</i> already exists into this schema.</html>";
		return "";
	}
	
	/*
	 * rimuove anche le collezioni temporali degli attributi prima di rimuovere l'entità
	 */
	public void removeFromGraph() {
		// The list is recomputed from the contained attributes on every pass, so the loop ends
		// only once each removed collection no longer appears on an attribute of this entity.
		while (this.getTemporalCollections().size()>0)
			this.getTemporalCollections().get(0).removeFromGraph();
		
		super.removeFromGraph();
	}

	/**
	 * override rispetto la classe padre perchè aggiunge attributi al clone
	 */
	public Entity clone(){
		
		// After the parent clone, the copy gets the geometry type, the same Resolution reference,
		// a cloned time support and the weak flag. The cloned support becomes observed by the copy
		// through setTimeSupport.
		Entity copy = (Entity) super.clone();
		
		copy.setGeometryType(getGeometryType());
		copy.setResolution(getResolution());
		copy.setTimeSupport(getTimeSupport().clone());
		copy.setWeak(isWeak());
		
		return copy;
	}

	public boolean isWeak() {
		return isWeak;
	}

	public void setWeak(boolean isWeak) {
		this.isWeak = isWeak;
		// refresh() redraws the entity after the flag changes. Clearing the flag leaves
		// identifyingConstruct as it is, but getIdentifyingConstruct then returns null.
		refresh();
	}

	public boolean isStrong() {
		// True when some other participant of one of this entity's relations is weak and names
		// that same relation as its identifying construct.
		boolean strong = false;
		
		for (Relation rel:this.getRelations()){
			ArrayList<Entity> entities = rel.getEntities();
			// Removes this entity from the returned list so that only the other participants are
			// checked.
			entities.remove(this);
			for (Entity ent:entities)
				if (ent.isWeak() && ent.getIdentifyingConstruct() == rel)
					strong = true;
		}
		
		return strong;
	}

	public Entity getWeakEntity() {
		// Same scan as isStrong, but it returns the first weak entity identified through one of
		// this entity's relations, in getRelations order, or null when there is none.
		for (Relation rel:this.getRelations()){
			ArrayList<Entity> entities = rel.getEntities();
			entities.remove(this);
			for (Entity ent:entities)
				if (ent.isWeak() && ent.getIdentifyingConstruct() == rel)
					return ent;
		}

		return null;
	}
	

	public void setCC(int i) {
		this.cc = i;
	}
	public int getCC() {
		return this.cc;
	}
	
	public void setCCprof(int i) {
		this.ccProf= i;
	}
	public int getCCprof() {
		return this.ccProf;
	}

	
	public GeometryType getGeometryType(){
		// Falls back to the generalization chain only when the own geometry is missing or typed
		// None. Example: a child without geometry under a parent whose geometry type is not None
		// reports the parent's type; if no entity in the chain has a type, the result is None.
		if(geometry==null || geometry.getType()==GeometryType.None){
			if (this.getInheritedGeometry()!=null && this.getInheritedGeometry().getType()!=GeometryType.None){ 
				return this.getInheritedGeometry().getType();
			}
			
			return GeometryType.None;
		}else{
			return geometry.getType();
		}
	}

	public void setGeometryType(GeometryType type){
		if(geometry!=null)
			geometry.setType(type);
		else{
			geometry = new Geometry(this);
			geometry.setType(type);
		}
		if(type==GeometryType.None)
			geometry.setKey(false); // only a geometry with a type can be a key
		refresh(); // refresh the view
	}

	public Geometry getGeometry() {
		// Creates a None-typed geometry on first access, so this getter never returns null and
		// getInheritedGeometry and getSkeleton can use it directly.
		if(geometry==null){
			geometry = new Geometry(this);
			geometry.setType(GeometryType.None);
		}
		return geometry;
	}
	
	public void setDescription(){
		// This no-argument form always sets the text to "entity"; createFromSkeleton instead uses
		// the setDescription that takes the saved text.
		description="entity";
	}
	
	public void setGeometry(Geometry newGeometry) {
		// Replaces the geometry object without changing its owner; createFromSkeleton follows it
		// with setSpatialObject to bind the geometry to the entity.
		this.geometry = newGeometry;
		refresh();
	}

	public Geometry getInheritedGeometry() {
		// Since getGeometry never returns null, the first test reduces to whether the own type is
		// not None. Otherwise it recurses to the parent entity, and at the root it returns the
		// root's own None-typed geometry rather than null. Example: C specializes B, B specializes
		// A, and only A is typed, so both C and B get A's geometry.
		if(getGeometry()!=null && getGeometry().getType()!=GeometryType.None)
			return getGeometry();
		else
			if (this.getParentEntity()!=null){
				return this.getParentEntity().getInheritedGeometry(); 
			}else
				return getGeometry();
	}
	
	/**
	 * 
	 * @return the generalized parent entity of this entity, or null if there's no generalization for this entity
	 */
	public Entity getParentEntity(){
		// Relies on getGeneralizingNode, which gives a node only when exactly one generalization
		// link reaches this entity; with none or several this returns null.
		if(this.getGeneralizingNode()!=null)
			return this.getGeneralizingNode().getGeneralizedEntity();
		else return null;
	}
	
	/**
	 * provide back the root of the generalization hierarchy
	 * @return
	 */
	public Entity getParentEntityRoot(){
		Entity root= this;
		// Climbs one generalizing node at a time until it reaches an entity without a single
		// generalization link; an entity with no parent is its own root.
		while (root.getGeneralizingNode()!=null){
			root = root.getGeneralizingNode().getGeneralizedEntity();
		}
		
		return root;
	}
	
	public ConceptTimeSupport getInheritedTemporalSupport() {

		// Keeps the own support when its life span is active, else asks the parent entity
		// recursively. At the root it returns the root's own support, which getTimeSupport
		// guarantees is not null.
		if(getTimeSupport()!=null && getTimeSupport().getLifeSpan().isActive())
			return getTimeSupport();
		else
			if (this.getParentEntity()!=null){
				return this.getParentEntity().getInheritedTemporalSupport();
			}else
				return getTimeSupport();
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}
	
	public void addResolution(int res){
		this.resolution.addValue(res);
	}

	public void removeResolution(int res){
		this.resolution.removeValue(res);
	}

	public iIdentifying getIdentifyingConstruct() {
		// Hides the stored construct while the entity is not weak, so isStrong, getWeakEntity and
		// getKeyAttributes see no identifier for a strong entity even if the field still holds
		// one.
		if(!isWeak())
			return null;
		return identifyingConstruct;
	}

	public void setIdetifyingConstruct(iIdentifying identifying) {
		// Unregisters from the old construct first, then keeps the new one only if the entity is
		// already weak, so setWeak(true) must come before this call. On a strong entity the field
		// ends as null and nothing is registered; passing null only unregisters.
		if(identifyingConstruct!=null)
			identifyingConstruct.unregisterIdentifiedEntity(this);
		this.identifyingConstruct=identifying;
		
		if(!isWeak())
			this.identifyingConstruct=null;
		
		if(this.identifyingConstruct!=null)
			identifying.registerIdentifiedEntity(this);
	}
	
	public iBaseCell getIdentifyingLink(){
		// Reads the field directly rather than through getIdentifyingConstruct. It returns the
		// relation's first link to this entity or the aggregation node's first part link to it;
		// any other construct type gives null.
		if(identifyingConstruct==null)
			return null;
		else if(identifyingConstruct instanceof Relation){
			return ((Relation)identifyingConstruct).getFirstLinkTo(this);
		}else if(identifyingConstruct instanceof AggregationNode){
			return ((AggregationNode)identifyingConstruct).getFirstLinkToPart(this);
		}
		return null;
	}
	
	/**
	 * 
	 * @return a list containing the binary relations of this entity, if exist, or the empty list if no binary relation involves this entity
	 */
	public ArrayList<Relation> getBinaryRelations(){
		ArrayList<Relation> binary = new ArrayList<Relation>();
		for(Relation r: getRelations())
			if(r.isBinary())
				binary.add(r);
		return binary;
	}

	/**
	 * 
	 * @param n is the arity of the relation that we want to have back
	 * @return A list containing the n-ary relations of this entity, if exist, or the empty list if no n-ary relation involves this entity
	 */
	public ArrayList<Relation> getNaryRelations(int n){
		ArrayList<Relation> nary = new ArrayList<Relation>();
		for(Relation r: getRelations())
			if(r.isNary(n))
				nary.add(r);
		return nary;
	}
	


	/**
	 * 
	 * @param relation is the relation that wold give us the cardinality from.
	 * @return the cardinality of the last link of this entity to the given relation, or an empty cardinality if there's none.
	 */
	public Cardinality getCardinalityToRelation(Relation relation){
		
		// Cardinality(false) is the result when no link matches. The loop does not stop at a
		// match, so with two links to the same relation, as in a recursive relation, the later
		// link in getRelationLinks order wins.
		Cardinality card = new Cardinality(false);
		
		ArrayList<LinkToRelation> links = getRelationLinks();
		LinkToRelation link;
		Relation rel;
		for(Iterator<LinkToRelation> it= links.iterator();it.hasNext();){
			link=it.next();
			rel =link.getRelation();
			if(rel==relation){
				card=link.getCardinality();
			}	
		}
			
		return card;
	}

	/**
	 * @return a list of the links between fields and this entity
	 */
	public ArrayList<LinkToField> getFieldLinks(){
		ArrayList<LinkToField> links = new ArrayList<LinkToField>(); 
		// Each call scans the incoming edges of this cell in the JGraph model and keeps those of
		// the wanted class, so the result is a fresh list that matches the current graph. The
		// other link getters in this class work the same way.
		for (Object cell : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(cell instanceof LinkToField)
				links.add((LinkToField)cell);
		return links;
	}

	public ArrayList<iIdentifying> getIdentifyingCandidates(boolean aOutgoing) {
		
		// With aOutgoing true, every node from getPartAggregationNodes is a candidate. With false,
		// only nodes from getWholeAggregationNodes whose whole is an Entity count. Relations count
		// only when they involve more than one entity.
		ArrayList<AggregationNode> aggregationNodes;
		
		if(aOutgoing)
			aggregationNodes = getPartAggregationNodes();
		else
			aggregationNodes = getWholeAggregationNodes();
		
		ArrayList<iIdentifying> identifying = new ArrayList<iIdentifying>();
		
		if(getRelations()!=null)
			for(Relation relation:getRelations())
				if(relation.getEntities().size()>1)
					identifying.add(relation);
		
		if(aggregationNodes!=null){
				if(aOutgoing)
					identifying.addAll(aggregationNodes);
				else{
					for(AggregationNode aggegation:aggregationNodes)
						if(aggegation.getWhole()!=null && aggegation.getWhole() instanceof Entity)
							identifying.add(aggegation);
				}
		}
		
		
		return identifying;
	}
	
	public ArrayList<Entity> getLocallyEqualEntities() {
		
		ArrayList<Entity> equals = new ArrayList<Entity>(); 
		
		// A non-geometric entity gets an empty list. A relation qualifies when its topological
		// type is Equals, it has exactly two entities, and Cardinality.compare of this entity's
		// minimum snapshot cardinality against 0 returns 1; the other participant is then added.
		if(isGeometric()){
			Entity one, two;
			for (Relation r:getRelations()){
				if(r.getTopologicalType()==TopologicalRelationType.Equals)
					if(r.getEntities().size()==2)
						if(Cardinality.compare(r.getFirstLinkTo(this).getCardinality().getMinSnapShot(), 0)==1){
							one = r.getEntities().get(0);
							two = r.getEntities().get(1);
							if(one==this && two != null)
								equals.add(two);
							if(two==this && one != null)
								equals.add(one);
						}
			}
			
			return equals;
		}else
			return equals;

	}
	

	public ArrayList<Entity> getLocallyNarrowerEntities() {
		
		ArrayList<Entity> narrower = new ArrayList<Entity>(); 
		
		// In a two-entity Contains or Covers relation, the participant whose link has Role.Second
		// is taken as the contained side. It is added when it is not this entity and its own
		// minimum snapshot cardinality compares to 0 as 1, so a relation where this entity is the
		// Second side contributes nothing.
		if(isGeometric()){
			
			for (Relation r:getRelations()){
				
				if(r.getTopologicalType()==TopologicalRelationType.Contains || r.getTopologicalType()==TopologicalRelationType.Covers)
					if(r.getEntities().size()==2){
						
						Entity contained=null;
						// If both links carry Role.Second, the second link's construct overrides
						// the first.
						if(r.getRelationLinks().get(0).getRole()==Role.Second)
							contained=(Entity)r.getRelationLinks().get(0).getConstruct();
						if(r.getRelationLinks().get(1).getRole()==Role.Second)
							contained=(Entity)r.getRelationLinks().get(1).getConstruct();
					
						if(contained!=null && contained!=this)
							if(Cardinality.compare(r.getFirstLinkTo(contained).getCardinality().getMinSnapShot(), 0)==1)
								narrower.add(contained);
						
					}
			}
			
			// Spatial aggregation nodes reached through LinkToWhole edges add each geometric
			// Entity part whose part link's minimum snapshot cardinality compares to 0 as 1.
			for (AggregationNode aggregation:getPartAggregationNodes())
				if(aggregation.isSpatial())
					for (iPart part:aggregation.getParts())
						if (part instanceof Entity){
							if(Cardinality.compare(aggregation.getFirstLinkToPart(part).getCardinality().getMinSnapShot(), 0)==1){
								Entity e=(Entity)part;
								if (e.isGeometric()){
									narrower.add(e);
								}
							}
						}
			
		}

		return narrower;
	}
	
	public ArrayList<Entity> getLocallyWiderEntities() {

		ArrayList<Entity> wider = new ArrayList<Entity>(); 
		
		// Mirrors getLocallyNarrowerEntities. The Role.First participant of a two-entity Contains
		// or Covers relation is the container, and it is added when it is another entity whose
		// minimum snapshot cardinality compares to 0 as 1.
		if(isGeometric()){
			
			for (Relation r:getRelations()){
				
				if(r.getTopologicalType()==TopologicalRelationType.Contains || r.getTopologicalType()==TopologicalRelationType.Covers)
					if(r.getEntities().size()==2){
						
						Entity contains=null;
						if(r.getRelationLinks().get(0).getRole()==Role.First)
							contains=(Entity)r.getRelationLinks().get(0).getConstruct();
						if(r.getRelationLinks().get(1).getRole()==Role.First)
							contains=(Entity)r.getRelationLinks().get(1).getConstruct();
					
						if(contains!=null && contains!=this)
							if(Cardinality.compare(r.getFirstLinkTo(contains).getCardinality().getMinSnapShot(), 0)==1)
								wider.add(contains);
						
					}
			}
		
			// Spatial aggregation nodes reached through LinkToPart edges add their whole when it
			// is another Entity; here no cardinality or geometry test is applied.
			for (AggregationNode aggregation:getWholeAggregationNodes())
				if(aggregation.isSpatial()){
					iWhole whole = aggregation.getWhole();
					if(whole!=null && whole instanceof Entity && whole!=this)
						wider.add((Entity)whole);				
				}
			
		}

		return wider;

	}

	public ArrayList<Attribute> getLocalKeyAttributes() {
		// Only attributes attached directly to this entity are included, and null entries are
		// skipped; getKeyAttributes adds identifying and inherited keys.
		ArrayList<Attribute> ka = new ArrayList<Attribute>();
		for(Attribute attribute:getContainedAttributes())
			if(attribute!=null && attribute.isKey())
				ka.add(attribute);
		
		return ka;
	}
	
	public ArrayList<Attribute> getKeyAttributes() {
		return getKeyAttributes(this);
	}
	
	/**
	 * collects the key attributes of the given entity and, walking up the chain, those of its identifying entity (if weak) or of its parent entity
	 */
	protected static ArrayList<Attribute> getKeyAttributes(Entity e){
		ArrayList<Attribute> ka = new ArrayList<Attribute>();
		ArrayList<Entity> es = new ArrayList<Entity>(1);
		
		boolean proceed = true;
		// Each pass handles one entity: a weak entity jumps to its identifier and a strong one to
		// its parent. The loop stops on null, on an already visited entity (the es list guards
		// against cycles), on a weak entity without identifier, or on a strong entity without
		// parent. Example: weak W is identified through a construct whose identifier is E, and E
		// specializes P, so the result holds W's keys, then E's, then P's.
		do {
			if(e==null || es.contains(e))
				proceed=false;
			if(proceed){
				es.add(e);
				ka.addAll(e.getLocalKeyAttributes());
				if(e.isWeak()){
					if(e.getIdentifyingConstruct()!=null && e.getIdentifyingConstruct().getIdentifier()!=null)
						e=(Entity)e.getIdentifyingConstruct().getIdentifier();
					else
						proceed=false;
				}else
					if(e.getParentEntity()!=null){
						e=e.getParentEntity();
						if(e==null)
							proceed=false;
					}else
						proceed=false;
			}
		}while(proceed);
		
		return ka;
	}
	
	

	public ArrayList<LinkToAttribute> getNontemporalAttributesLinks() {
		ArrayList<LinkToAttribute> links = new ArrayList<LinkToAttribute>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToAttribute)
				links.add((LinkToAttribute)link);
		return links;
	}

	public ArrayList<TemporalCollection> getTemporalCollections() {
		// Each collection is listed once even when several attributes share it, in the order of
		// the attribute links.
		ArrayList<TemporalCollection>  temporalCollections = new ArrayList<TemporalCollection> ();
		for(Attribute attribute:getContainedAttributes()){
			if(attribute.getTemporalCollection()!=null && !temporalCollections.contains(attribute.getTemporalCollection()))
				temporalCollections.add(attribute.getTemporalCollection());
		}
		return temporalCollections;
	}

	public ArrayList<LinkToGeneralization> getSpecializationLinks() {
		ArrayList<LinkToGeneralization> links = new ArrayList<LinkToGeneralization>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToGeneralization)
				links.add((LinkToGeneralization)link);
		return links;
	}
	
	public ArrayList<LinkToSpecialization> getGeneralizationLinks() {
		ArrayList<LinkToSpecialization> links = new ArrayList<LinkToSpecialization>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToSpecialization)
				links.add((LinkToSpecialization)link);
		return links;
	}
	
	public AbstractConstructView createView(Point aPosition) {
		// Stores the new view in the inherited view field as well as returning it, so creationStep
		// finds it later.
		view=new EntityView(this, aPosition);
		return view;
	}

	public boolean isGeometric() {
		// Since getGeometryType already falls back to the inherited geometry, the result is true
		// when either the own or an inherited geometry has a type other than None.
		if(this.getGeometryType()==GeometryType.None){
			
			if(this.getInheritedGeometry()!=null)
				if(this.getInheritedGeometry().getType()!=GeometryType.None){
					return true;
				}else return false;
			else return false;
		}else
			return true;
	}

	public void addField(Field field) {
	}
	
	public void removeField(Field field) {
	}
	
	public ArrayList<Field> getFields(){
		// Fields come from the incoming LinkToField edges, each listed once; links without a field
		// are skipped.
		ArrayList<Field> fields = new ArrayList<Field>();
		Field field;
		for (LinkToField link : getFieldLinks()){
			field = link.getField();
			if (field!=null && !fields.contains(field))
				fields.add(field);
		}
		return fields;
	}

	public ArrayList<Field> getAllFields() {
		
		// Starts from the own fields, then adds the fields of each locally wider entity (through
		// their own getAllFields) and of the schema territory, adding each field only once. The
		// else branch returns the same list early when the schema has no territory.
		ArrayList<Field> allFields = this.getFields();
		
		for (iSpatial spatial : getLocallyWiderEntities())
			for (Field f : spatial.getAllFields())
				if (!allFields.contains(f))
					allFields.add(f);
		
		if (graph.getSchemaTerritory()!=null){
			for (Field f : graph.getSchemaTerritory().getAllFields())
				if (!allFields.contains(f))
					allFields.add(f);
		}else
			return allFields;
		
		return allFields;
	}

	public ConceptTimeSupport getTimeSupport() {
		// Creates a support on demand, so callers never receive null.
		if (timeSupport==null)
			timeSupport = new ConceptTimeSupport();
		return timeSupport;
	}
	
	public void setTimeSupport(ConceptTimeSupport aNewTimeSupport) {
		// Moves the observer registration from the old support to the new one, so update keeps
		// reacting only to the current support, then redraws. With null, no support is held until
		// getTimeSupport creates one.
		if(timeSupport!=null)
			timeSupport.deleteObserver(this);
		this.timeSupport=aNewTimeSupport;
		if(aNewTimeSupport!=null)
			aNewTimeSupport.addObserver(this);
		refresh();
	}
	
	
	public boolean isTemporal() {
		// Checks the inherited support first: the own support when its life span is active, an
		// ancestor's otherwise. If that one has no temporality, the own support decides.
		if(getInheritedTemporalSupport()!=null && getInheritedTemporalSupport().hasTemporality())
			return true;
		else
			return getTimeSupport().hasTemporality();
	}

	public ArrayList<LinkToEvent> getEventLinks() {
		ArrayList<LinkToEvent> links = new ArrayList<LinkToEvent>(); 
		for (Object cell : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(cell instanceof LinkToEvent)
				links.add((LinkToEvent)cell);
		return links;
	}	
	
	public ArrayList<Event> getEventsDona() {
		// Events are reached through incoming LinkToEvent edges, each listed once; links without
		// an event are skipped.
		ArrayList<Event> events = new ArrayList<Event>();
		Event event;
		for (LinkToEvent link : getEventLinks()){
			event = link.getEvent();
			if (event!=null && !events.contains(event))
				events.add(event);
		}
		return events;
	}
	
	public ArrayList<LinkToAttribute> getContainedAttributeLinks() {
		// Every incoming LinkToAttribute edge counts as a contained attribute.
		return getNontemporalAttributesLinks();
	}
	
	public ArrayList<Attribute> getContainedAttributes() {
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		for (LinkToAttribute link : getContainedAttributeLinks())
			attributes.add(link.getAttribute());
		return attributes;
	}
	
	public void addAttribute(Attribute newAttribute) {
		if(newAttribute.getLink() != null && 
				!this.getNontemporalAttributesLinks().contains(newAttribute.getLink()))
			this.getNontemporalAttributesLinks().add(newAttribute.getLink());
	}
	
	public void removeAttribute(Attribute attribute) {
		if(attribute.getLink() != null && 
				this.getNontemporalAttributesLinks().contains(attribute.getLink()))
			this.getNontemporalAttributesLinks().remove(attribute.getLink());
	}

	public void addLinkToRelation(LinkToRelation linkToRelation) {
		if(!getRelationLinks().contains(linkToRelation))
			getRelationLinks().add(linkToRelation);
	}
	
	public void removeLinkToRelation(LinkToRelation linkToRelation) {
		if(getRelationLinks().contains(linkToRelation))
			getRelationLinks().remove(linkToRelation);
	}

	public ArrayList<Relation> getRelations(){
		// Each relation appears once even when the entity has several links to it, as in a
		// recursive relation, so isStrong and getBinaryRelations visit it only once.
		ArrayList<Relation> relations = new ArrayList<Relation>(getRelationLinks().size());
		for (LinkToRelation linkToRelation : getRelationLinks()){
			if(!relations.contains(linkToRelation.getRelation()))
				relations.add(linkToRelation.getRelation());
		}
		return relations;
	}
	
	public ArrayList<AggregationNode> getAggregationParts() {
		ArrayList<AggregationNode> aggregationNodes = new ArrayList<AggregationNode>();
		for (LinkToPart linkToPart : getAggregationPartLinks())
			if(!aggregationNodes.contains(linkToPart.getAggregationNode()))
				aggregationNodes.add(linkToPart.getAggregationNode());
		return aggregationNodes;
	}
	
	public ArrayList<AggregationNode> getAggregationWholes() {
		ArrayList<AggregationNode> aggregationNodes = new ArrayList<AggregationNode>();
		for (LinkToWhole linkToWhole : getAggregationWholeLinks())
			if(!aggregationNodes.contains(linkToWhole.getAggregationNode()))
				aggregationNodes.add(linkToWhole.getAggregationNode());
		return aggregationNodes;
	}
	
/**
 * @return true if a LinkToPart reaches this entity, false otherwise 
 */
	public boolean isPartOfAggregation(){
		if(getAggregationPartLinks().size()!=0)
			return true;
		else
			return false;
	}
	
	/**
	 * @return true if a LinkToWhole reaches this entity, false otherwise 
	 */
	public boolean isWholeOfAggregation(){
		if(getAggregationWholeLinks().size()!=0)
			return true;
		else
			return false;
	}

	public ArrayList<TemporalCollection> getContainedCollections() {
		// Gives the same collections as getTemporalCollections, built the same way.
		ArrayList<TemporalCollection> collections = new ArrayList<TemporalCollection> ();
		for (Attribute a : this.getContainedAttributes())
			if(a.getTemporalCollection()!=null)
				if(!collections.contains(a.getTemporalCollection()))
					collections.add(a.getTemporalCollection());
		return collections;
	}
	
	public ArrayList<LinkToRelation> getRelationLinks() {
		ArrayList<LinkToRelation> links = new ArrayList<LinkToRelation>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToRelation)
				links.add((LinkToRelation)link);
		return links;
	}

	public ArrayList<LinkToPart> getAggregationPartLinks() {
		ArrayList<LinkToPart> links = new ArrayList<LinkToPart>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToPart)
				links.add((LinkToPart)link);
		return links;
	}

	public ArrayList<LinkToWhole> getAggregationWholeLinks() {
		ArrayList<LinkToWhole> links = new ArrayList<LinkToWhole>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToWhole)
				links.add((LinkToWhole)link);
		return links;
	}
	
	public void addTemporalCollection(TemporalCollection newCollection) {
	}
	
	public void removeTemporalCollection(TemporalCollection field) {
	}

	
	public String creationStep(Graphics aGraphics, Point aMousePosition) {
		// Draws a phantom of the entity at the mouse position, creating a view at the origin first
		// if none exists, and returns the hint text for this step.
		if(this.view==null)
			createView(new Point());
		((EntityView)this.view).drawPhantom(aGraphics, aMousePosition);
		return "Click to create a new entity at mouse cursor.";
	}

	public ArrayList<iFollower> getFollowers() {
		// Builds the list in a fixed order: each contained attribute followed by its followers,
		// then each temporal collection followed by its followers, then the events of the time
		// support. It reads the timeSupport field directly rather than through getTimeSupport.
		ArrayList<iFollower> followers = new ArrayList<iFollower>(); 
		for (Attribute attribute : this.getContainedAttributes()){
			followers.add(attribute);
			followers.addAll(attribute.getFollowers());
		}
		for (TemporalCollection collection : this.getContainedCollections()){
			followers.add(collection);
			followers.addAll(collection.getFollowers());
		}
		for (Event event : timeSupport.getEvents()){
			followers.add(event);
		}
		return followers;
	}
	
	public ArrayList<iFollower> getVisibleFollowers() {
		// A hidden attribute or collection also hides all of its followers, because those are
		// added only when the owner is visible.
		ArrayList<iFollower> followers = new ArrayList<iFollower>(); 
		for (Attribute attribute : this.getContainedAttributes())
			if (attribute.isVisible()){
				followers.add(attribute);
				followers.addAll(attribute.getVisibleFollowers());
			}
		for (TemporalCollection collection : this.getContainedCollections())
			if (collection.isVisible()){
				followers.add(collection);
				followers.addAll(collection.getVisibleFollowers());
			}
		for (Event event : timeSupport.getEvents())
			if (event.isVisible())
				followers.add(event);
		return followers;
	}

	public void addFollower(iFollower newFollower) {
	}
	
	public void removeFollower(iFollower follower) {
	}

	public void addSpecialization(LinkToGeneralization generalizationLink) {
		if(!getSpecializationLinks().contains(generalizationLink))
			getSpecializationLinks().add(generalizationLink);
	}
	
	public void removeSpecialization(LinkToGeneralization generalizationLink) {
		if(getSpecializationLinks().contains(generalizationLink))
			getSpecializationLinks().remove(generalizationLink);
	}
	
	public ArrayList<LinkToGeneralization> getSpecializingLinks() {
		return getSpecializationLinks();
	}
	
	public boolean isSpecialization(){
		if(getGeneralizationLinks().size()!=0)
			return true;
		else
			return false;
	}
	
	public ArrayList<SpecializationNode> getSpecializingNodes() {
		// Adds one node per specialization link, without removing duplicates.
		ArrayList<SpecializationNode> nodes = new ArrayList<SpecializationNode>(getSpecializationLinks().size());
		for (LinkToGeneralization link : getSpecializationLinks())
			nodes.add(link.getSpecializationNode());
		return nodes;
	}

	public void setGeneralizationLink(
			LinkToSpecialization specializationLink) {
	}
	
	public LinkToSpecialization getGeneralizingLink() {
		// Returns a link only when exactly one generalization link exists; with zero or several it
		// returns null, and getParentEntity and the inheritance lookups then treat the entity as a
		// root.
		if(getGeneralizationLinks().size()==1)
			return getGeneralizationLinks().get(0);
		else
			return null;
	}

	public SpecializationNode getGeneralizingNode() {
		// Same exactly-one rule as getGeneralizingLink, returning that link's node.
		if(getGeneralizationLinks().size()==1)
			return getGeneralizationLinks().get(0).getSpecializationNode();
		else
			return null;
	}
	
	public boolean isGeneralization(){
		if(getSpecializationLinks().size()!=0)
			return true;
		else
			return false;
	}
	
	public void addPart(LinkToWhole wholeLink) {
		if(!getPartLinks().contains(wholeLink))
			getPartLinks().add(wholeLink);
	}
	
	public void removePart(LinkToWhole wholeLink) {
		if(getPartLinks().contains(wholeLink))
			getPartLinks().remove(wholeLink);
	}
	
	public ArrayList<LinkToWhole> getPartLinks() {
		// Collects LinkToWhole edges, the same set as getAggregationWholeLinks;
		// getPartAggregationNodes and getIdentifyingCandidates build on it.
		ArrayList<LinkToWhole> links = new ArrayList<LinkToWhole>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToWhole)
				links.add((LinkToWhole)link);
		return links;
	}

	public ArrayList<AggregationNode> getPartAggregationNodes() {
		if(getPartLinks()==null)
			return null;
		// Adds one node per link, so an aggregation reached through two links appears twice,
		// unlike getAggregationWholes which removes duplicates.
		ArrayList<AggregationNode> nodes = new ArrayList<AggregationNode>(getPartLinks().size());
		for (LinkToWhole link : getPartLinks())
			nodes.add(link.getAggregationNode());
		return nodes;
	}
	
	public void addWhole(LinkToPart partLink) {
		if(!getWholeLinks().contains(partLink))
			getWholeLinks().add(partLink);
	}

	public void removeWhole(LinkToPart partLink) {
		if(getWholeLinks().contains(partLink))
			getWholeLinks().remove(partLink);
	}

	public ArrayList<LinkToPart> getWholeLinks() {
		// Collects LinkToPart edges, the same set as getAggregationPartLinks.
		ArrayList<LinkToPart> links = new ArrayList<LinkToPart>(); 
		for (Object link : DefaultGraphModel.getIncomingEdges(graph.getModel(), this))
			if(link instanceof LinkToPart)
				links.add((LinkToPart)link);
		return links;
	}

	public ArrayList<AggregationNode> getWholeAggregationNodes() {
		// Adds one node per link, with duplicates kept, unlike getAggregationParts.
		ArrayList<AggregationNode> nodes = new ArrayList<AggregationNode>(getWholeLinks().size());
		for (LinkToPart link : getWholeLinks())
			nodes.add(link.getAggregationNode());
		return nodes;
	}

	public String getContextKey() {
		 // Built from the runtime simple class name and the entity name; for example, an Entity
		 // named Parcel gives "Entity:Parcel". getSkeleton uses it as this entity's KEY and to
		 // reference the identifying construct.
		 return getClass().getSimpleName()+":"+getName();
	}

	public SerializationSkeleton getSkeleton() {

		// Geometry and temporality are written through their own skeletons, and getGeometry
		// ensures a geometry exists.
		EntitySkeleton skeleton = new EntitySkeleton();
		skeleton.KEY = getContextKey();
		skeleton.Name = this.getName();
		skeleton.Description = this.getDescription();
		skeleton.IsWeak = this.isWeak();
		skeleton.Geometry = (GeometrySkeleton) this.getGeometry().getSkeleton();

		// Reads the field rather than getIdentifyingConstruct and writes an empty string when it
		// is null. Otherwise the construct is cast to AbstractConstruct to get its context key.
		skeleton.IndetifyingConstructKey = (identifyingConstruct==null)?"":((AbstractConstruct)identifyingConstruct).getContextKey();
		
		skeleton.Temporality = (ConceptTimeSupportSkeleton) this.getTimeSupport().getSkeleton();
		skeleton.Visible = isVisible();
		skeleton.Bounds = getBounds();
		
		return skeleton;
	}
	
	public static Entity createFromSkeleton(ZenvaLix graph, EntitySkeleton skeleton) {

		if(skeleton!=null){
			// Rebuilds in a fixed order. The constructor assigns a generated name, and setName
			// then replaces it. setGeometry installs the restored geometry, and setSpatialObject
			// points it back at the new entity. setTimeSupport registers the entity as observer of
			// the restored support. A null skeleton yields null.
			Entity e = new Entity(graph);
			e.setName(skeleton.Name);
			e.setDescription(skeleton.Description);
			e.setWeak(skeleton.IsWeak);
			e.setGeometry(Geometry.createFromSkeleton(graph, skeleton.Geometry));
			e.getGeometry().setSpatialObject(e);
			e.setTimeSupport(ConceptTimeSupport.createFromSkeleton(graph, skeleton.Temporality));
			e.setBounds(skeleton.Bounds);
			//TODO setup identifying construct and listener
			return e;
		}else
			return null;
	}

	public boolean isStateTransactionGraphChanged() { return isStateTransactionGraphChanged; }
	public void setStateTransactionGraphChanged(boolean isChanged) { isStateTransactionGraphChanged = isChanged; }


	
	
	public void update(Observable o, Object arg) {
		// Ignores notifications from anything but the current time support; setTimeSupport also
		// removes this observer from a replaced support.
		if (o != null)
			if (o == getTimeSupport())
				refresh(); // refresh the Entity shape
	}

	public boolean hasTemporalFeatures() {
		// Reports temporal features for every entity, whether or not isTemporal holds.
		return true;
	}
	
	
	public int getTypeTranslation()
	{
		// Defaults to 1 for an entity without a single generalizing node; otherwise the node's
		// translation type decides.
		int type = 1;
		if(this.getGeneralizingNode()!=null)
			type = getGeneralizingNode().getTranslationType();
		return type;
	}
	
	public String getTableName() {
		// With translation type 1 the entity keeps its own name. With type 3 it takes the
		// generalized entity's table name, recursively, so a chain of type-3 specializations maps
		// to the top entity's table. Example: B specializes A through a type-3 node, so B's table
		// name is A's. Any other type, or no single generalizing node, gives the own name.
		String tableName = this.getName();
		if(this.getGeneralizingNode()!=null)
		{
			if(this.getGeneralizingNode().getTranslationType() == 1)
				return this.getName();
			else
			if(this.getGeneralizingNode().getTranslationType() == 3)
				return this.getGeneralizingNode().getGeneralizedEntity().getTableName();
		}
		return tableName;
	}
	
	
	public void setRelationalRelation(RelationalRelation rel){
		this.table = rel;
	}
	
	public RelationalRelation getRelationalRelation(){
		return this.table;
	}
}
