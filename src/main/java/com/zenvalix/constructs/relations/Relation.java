package com.zenvalix.constructs.relations;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constraints.SpatialConstraints;
import com.zenvalix.constraints.construct.IdentifyingRelationConstraint;
import com.zenvalix.constraints.construct.RelationConstraint;
import com.zenvalix.constraints.construct.SynchronizationRelationConstraint;
import com.zenvalix.constraints.construct.TopologicalRelationConstraint;
import com.zenvalix.constraints.construct.TrivialTopologicalRelationToSchema;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.attributes.LinkToAttribute;
import com.zenvalix.constructs.attributes.iAttributeContainer;
import com.zenvalix.constructs.collections.LinkToTemporalCollection;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.collections.iTemporalCollectionContainer;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.constructs.i2ConnectionsConstruct;
import com.zenvalix.constructs.iFollower;
import com.zenvalix.constructs.iIdentifying;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.spatial.MetricRelation;
import com.zenvalix.spatial.TopologicalRelation;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.spatial.iTopological;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iSynchronization;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.temporal.iTemporalConcept;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToRelationSkeleton;
import com.zenvalix.utils.serialization.skeletons.RelationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.RelationView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;

public class Relation extends AbstractConstruct 
implements Observer,iTopological,iSynchronization,iTemporalFact,iAttributeContainer,iTemporalCollectionContainer,i2ConnectionsConstruct,iLeader,iIdentifying {

	/**
	 * iTopological
	 */
	CGG_Constants.TopologicalRelationType topologicalType;	// tipo di relazione topologica
	ArrayList<TopologicalRelation> topologicalRelations;
	MetricRelation metricRelation;	
	CGG_Constants.OrientationRelationType orientationType;	// tipo di relazione di orientamento
	CGG_Constants.SynchronizationRelationType synchronizationType; 	// tipo di relazione di sincronizzazione
		
	/** The time support. */
	// Supporto temporale associato a ogni fatto
	FactTimeSupport timeSupport;
	
	protected ArrayList<TemporalCollection> temporalCollections;
	
	/** Participant chosen as first connection during construction. */
	protected iRelationParticipant firstParticipant;
	
	public int numCicli;
	
	public int numBiforcazioni;

	public boolean mantengo;
	
	
	private boolean autoLineUp = false;
	
	/**
	 * Instantiate a new relation
	 *
	 * @param graph the ZenvaLix the relation will be part of 
	 */
	public Relation(ZenvaLix graph){
		// The graph supplies the next free name for a relation.
		super(graph.getNextAccessibleName(Relation.class),graph);
	}
	
	/**
	 * Instantiate a new relation
	 *
	 * @param name the desired name for the relation
	 * @param graph the ZenvaLix the relation will be part of 
	 */
	public Relation(String name, ZenvaLix graph){
		super(name,graph);
	}
	
	public String getNameMetric(){
		String s=getName();
		if(isMetric()){
			// For example, name R with distances 10 and 50 gives "R(10-50)".
			s=s+"("+getMetricRelation().getMetricRelationDistanceMin()+"-"+getMetricRelation().getMetricRelationDistanceMax()+")";
		}
		return s;	
	}
	
	@Override
	public void initialize(){
		super.initialize();
		
		setTopologicalRelations(CGG_Constants.TopologicalRelationType.None);
		setTopologicalType(CGG_Constants.TopologicalRelationType.None);
		setMetricRelation();
		setOrientationType(CGG_Constants.OrientationRelationType.None);
		setSynchronizationType(CGG_Constants.SynchronizationRelationType.None);
		setTimeSupport(new FactTimeSupport());
		this.temporalCollections = new ArrayList<TemporalCollection>();
		
		// Each relation carries these constraints from initialization on.
		this.constraints.add(new IdentifyingRelationConstraint(this));
		this.constraints.add(new RelationConstraint(this));
		this.constraints.add(new TopologicalRelationConstraint(this));
		this.constraints.add(new TrivialTopologicalRelationToSchema(this));
		this.constraints.add(new SynchronizationRelationConstraint(this));
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#checkName(java.lang.String)
	 */
	@Override
	public String checkName(String name) {
		// An empty result means the name is accepted. Names are compared case-sensitively, and the
		// relation itself is skipped so renaming to its current name is allowed.
		if (name.equals("")) return "<html>A name must be assigned.</html>";

		for (Relation r: this.graph.getRelations()) {
			// it avoids to compare with this object (unrefreshed)
			if ((r==this) ){
			} else {
				if (r.getName().equals(name))	return "<html><i>"+name+"</i> already exists into this schema.</html>";
			}
		}
		// everything is ok.
		return "";
	}


	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#setDescription()
	 */
	@Override
	public void setDescription() {
		this.description = "relationship";
	}
	
	
	/*** RELATIONLINKS-RELATED CODE ***/
	
	/**
	 * Connect this using a new RelationLink to the desired Relation Participant.
	 *
	 * @param participant the Relation Participant which is the target of the new RelationLink
	 * @return the LinkToRelation builded or null if the connection has not been done
	 */
	public LinkToRelation connectTo(iRelationParticipant participant) {
		// Create a LinkToRelation only if it is desired and viable
		if (participant == null || !this.canLinkTo(participant)) {
			return null;
		} 
		
		// Create a new LinkToRelation and:
		LinkToRelation newLinkToRelation = new LinkToRelation(this, participant, this.getGraph());
							
		// store to graph it
		this.connectUsing(newLinkToRelation);
		
		return newLinkToRelation;
	}
	
	/**
	 * Connect this using the current RelationLink to the target linked to it.
	 *
	 * @param link the RelationLink which has to be connected to this Relation
	 */
	public void connectUsing(LinkToRelation link) {
		// Connect only if it is desired and viable
		if (link == null || !this.canLinkTo(link.getParticipant())) {
			return;
		} 
		
		// set this relation as source of the link
		link.setRelation(this);
	}
	
	/**
	 * Automatically set the role for the desired RelationLink.
	 *
	 * @param linkToRelation the RelationLink for which role has to be set
	 */
	public void setRoleFor(LinkToRelation linkToRelation) {
		if (!this.getRelationLinks().contains(linkToRelation)) {
			return;
		} else if (this.graph.isDeserializing()) {
			return;
		}
		
		// First assignment: role => none if there are at least two links or the relation has no special type
		if ((this.getRelationLinks().size() >= 2) || (!this.isTopological() && !this.isOrientation() && !this.isSynchronization())) {
			linkToRelation.setRole(Role.None);						
		}		
		
		// Auto-assignment if there is just one link
		if ((this.getRelationLinks().size() == 1) && (!this.isTopological() && !this.isOrientation() || this.isSynchronization())) {
			linkToRelation.setRole(Role.First);
			
		}
		
		// Auto-assignment if there are two links
		if ((this.getRelationLinks().size() == 2) && (!this.isTopological() && !this.isOrientation() || this.isSynchronization())) {
			linkToRelation.setRole(Role.Second);			
		}
	}	
	
	/**
	 * Remove a certain RelationLink from the list of linked RelationLinks
	 *
	 * @param linkToRelation the RelationLink to be removed
	 */
	public void removeLinkToRelation(LinkToRelation linkToRelation) {
		// The removal is done only if it is possible
		if ((linkToRelation == null)||!this.getRelationLinks().contains(linkToRelation)) {
			return;
		}
				
		// The RelationLink is removed from the list of linked RelationLinks
		this.getRelationLinks().remove(linkToRelation);
		
		// The RelationLink is removed from the list of linked RelationLinks in the linked participant
		if (linkToRelation.getParticipant() != null) {
			linkToRelation.getParticipant().removeLinkToRelation(linkToRelation);
		}
		
		// The LinkToRelation is removed from the model
		graph.getModel().delete(linkToRelation);
	}
	

	public ArrayList<LinkToRelation> removeLinksTo(Entity entity) {
		// We create a placeholder for the RelationLinks
		ArrayList<LinkToRelation> removedLinks = new ArrayList<LinkToRelation>();
		
		// We iterate on a clone of the link list
		ArrayList<LinkToRelation> currentLinks = (ArrayList<LinkToRelation>) this.getRelationLinks().clone();
		
		// We iterate on the cloned list and remove all the links which concern the entity
		for (LinkToRelation linkToRelation:currentLinks) {
			// Matches by identity with the given entity and returns the matching links in their
			// original order.
			if (linkToRelation.getParticipant() == entity) {
				this.getRelationLinks().remove(linkToRelation);
				removedLinks.add(linkToRelation);
			}
		}
		
		return removedLinks;
		
	}
	
	/**
	 * Checks whether this relation can be linked to the given participant.
	 *
	 * @param participant the candidate participant
	 * @return true, if the link is allowed
	 */
	public boolean canLinkTo(iRelationParticipant participant) {
		// No checks if deserialization
		if (this.graph.isDeserializing()) {
			return true;
		}
		
		// participant is not null
		if (participant == null) {
			return false;
		}
		
		// the participant has to be an object of an Abstract Construct
		if (!(participant instanceof AbstractConstruct)) {
			return false;
		}
		
		// synchronization and topological relations cannot have more than two links
		if ((this.isSynchronization()||this.isTopological()) && (this.getRelationLinks().size() >= 2)) {
			return false;
		}
		
		// topological relations need spatial participants
		if (this.isTopological() && !(participant instanceof iSpatial)) {
			return false;
		}
		
		// constraint for topological relations
		if (this.isTopological() && (participant instanceof iSpatial) && !((iSpatial)participant).isGeometric()) {
			return false;
		}
		
		// synchronization relations need temporal participants
		if (this.isSynchronization() && !(participant instanceof iTemporal)) {
			return false;
		}
		
		// constraint for synchronization relations 
		if (this.isSynchronization() && (participant instanceof iTemporal) && !((iTemporal)participant).isTemporal()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets the all accepters involved in the Relation.
	 *
	 * @return the accepter
	 */
	public ArrayList<iRelationParticipant> getParticipants() {
		
		// placeholder for accepters
		ArrayList<iRelationParticipant> accepters = new ArrayList<iRelationParticipant>(2);
		
		// For each RelationLink get the accepter
		for (LinkToRelation linkToRelation:this.getRelationLinks()) {
			// Links without a participant are skipped, so the result may be shorter than the link
			// list.
			if (linkToRelation.getParticipant()!= null) {
				accepters.add(linkToRelation.getParticipant());
			}			
		}
		
		return accepters;
	}
	
	/**
	 * Gets the first link connecting this relation to the given participant.
	 *
	 * @param participant the participant to search for
	 * @return the first link found, or null
	 */
	public LinkToRelation getFirstLinkTo(iRelationParticipant participant) {
		
		// For each RelationLink get the accepter
		for (LinkToRelation linkToRelation:this.getRelationLinks()) {
			if (linkToRelation.getConstruct() == participant) {
				return linkToRelation;
			}			
		}
		
		return null;
	}
	
	/**
	 * Gets the entities involved in the Relation.
	 *
	 * @return the entities
	 */
	public ArrayList<Entity> getEntities() {
		
		// placeholder for entities
		ArrayList<Entity> entities = new ArrayList<Entity>(2);
		
		// For each RelationLink get the accepter, if it is an entity
		for (LinkToRelation linkToRelation:this.getRelationLinks()) {
			if (linkToRelation.getParticipant() instanceof Entity) {
				entities.add((Entity) linkToRelation.getParticipant());
			}			
		}
		
		return entities;
	}
	
	/**
	 * Gets the roles linked to an entity
	 *
	 * @param entity the entity for which role has to be found
	 * @return the roles found
	 */
	public ArrayList<Role> getRoles(Entity entity) {
		ArrayList<Role> roles = new ArrayList<Role>();
		
		// For each RelationLink get the roles of each entity
		for (LinkToRelation link:this.getRelationLinks()) {
			// A recursive relation yields one role per link to the entity.
			if (link.getConstruct() == entity)
				roles.add(link.getRole());
		}
		
		return roles;
	}
	
	/**
	 * Gets the outgoing links of this relation towards its participants.
	 *
	 * @return the relation links
	 */
	public ArrayList<LinkToRelation> getRelationLinks() {
		
		// get Links
		ArrayList<LinkToRelation> links = new ArrayList<LinkToRelation>();
		// Rebuilt on every call from the model's outgoing edges, so adding to or removing from the
		// returned list leaves the model unchanged. Callers that use index 0 and 1 as the first
		// and second link rely on the model keeping the same edge order between calls.
		for(Object object:DefaultGraphModel.getOutgoingEdges(this.graph.getModel(),this)) {
			if (object instanceof LinkToRelation) {
				links.add((LinkToRelation)object);
			}
		}
		
		return links;
	}
	
	/**
	 * Gets the visible recursive links.
	 *
	 * @return the visible recursive links
	 */
	public ArrayList<ArrayList<LinkToRelation>> getVisibleRecursiveLinks() {
		// Creates a placeholder and start filling it
		ArrayList<ArrayList<LinkToRelation>> sets = new ArrayList<ArrayList<LinkToRelation>>();
		
		// Foreach link: if it is visible
		for (LinkToRelation link: this.getRelationLinks()) {
			if (link.isVisible()) {
				// I search for an existing bundle of recursive links builded to the same entity
				int n = sets.size();
				boolean found = false;
				for (int i=0; (!found) && (i<n); i++) {
					// Links are grouped by identical participant in first-seen order. For example,
					// visible links to A, B, A give [[A, A], [B]]. Invisible links are skipped.
					if ((sets.get(i).size() > 0) && (sets.get(i).get(0).getParticipant() == link.getParticipant())) {
						found = true;
						sets.get(i).add(link);
					}
				}
				
				// If there is no previous bundle, create a new one and put the link there
				if (!found) {
					ArrayList<LinkToRelation> newSet = new ArrayList<LinkToRelation>(1);
					newSet.add(link);
					sets.add(newSet);
				}
			}
		}
		
		return sets;
	}
	
	/**
	 * Gets the incoming attribute links.
	 *
	 * @return the attribute links
	 */
	public ArrayList<LinkToAttribute> getNontemporalAttributesLinks() {
		
		// get Links
		ArrayList<LinkToAttribute> links = new ArrayList<LinkToAttribute>();
		for(Object object:DefaultGraphModel.getIncomingEdges(this.graph.getModel(),this)) {
			if (object instanceof LinkToAttribute) {
				links.add((LinkToAttribute)object);
			}
		}
		
		return links;
	}
	
	/**
	 * Gets the key attributes.
	 *
	 * @return The key attributes for this Relation
	 */
	public ArrayList<Attribute> getKeyAttributes() {
		ArrayList<Entity> entities = this.getEntities();
		ArrayList<Attribute> attributesKey = new ArrayList<Attribute>();
		for(Entity entity:entities){
			ArrayList<Attribute> attributesKeyEnt = entity.getKeyAttributes();
			// An entity linked twice contributes its key attributes twice.
			for(Attribute attributeKeyEnt:attributesKeyEnt)
				attributesKey.add(attributeKeyEnt);
		}
		return attributesKey;
	}

	/**
	 * Gets the links.
	 *
	 * @return the temporal collection links
	 */
	public ArrayList<LinkToTemporalCollection> getTemporalCollectionLinks() {
		
		// get Links
		ArrayList<LinkToTemporalCollection> links = new ArrayList<LinkToTemporalCollection>();
		for(Object object:DefaultGraphModel.getIncomingEdges(this.graph.getModel(),this)) {
			if (object instanceof LinkToTemporalCollection) {
				links.add((LinkToTemporalCollection)object);
			}
		}
		
		return links;
	}
	
	/**
	 * Returns the list of the TemporalCollections hosting the attributes
	 * contained in this construct.
	 * @return the temporal collections hosting the contained attributes
	 */
	public ArrayList<TemporalCollection> getTemporalCollections(){
		// This local list shadows the field. The result comes only from the contained attributes,
		// not from what addTemporalCollection stored, and each collection appears once.
		ArrayList<TemporalCollection> temporalCollections = new ArrayList<TemporalCollection>();
		for (Attribute a : getContainedAttributes()) {
			if ((a.getTemporalCollection() != null) && !temporalCollections.contains(a.getTemporalCollection())) {
				temporalCollections.add(a.getTemporalCollection());
			}
		}
		return temporalCollections;		
	}
	
		
	
	/**
	 * Swaps the roles of the two links.
	 */
	public void swapRoles() {
		
		// if there are just two linked roles
		if (this.getRelationLinks().size()==2) {
			
			// store first role
			Cardinality auxCardinality = this.getRelationLinks().get(0).getCardinality().clone();
			String auxDescription = this.getRelationLinks().get(0).getDescription();
			String auxName = this.getRelationLinks().get(0).getName();
			Role auxRole = this.getRelationLinks().get(0).getRole();
			
			// copy the second linked role into the first one
			(this.getRelationLinks().get(0)).setCardinality((this.getRelationLinks().get(1)).getCardinality());
			(this.getRelationLinks().get(0)).setDescription((this.getRelationLinks().get(1)).getDescription());
			(this.getRelationLinks().get(0)).setName((this.getRelationLinks().get(1)).getName());
			(this.getRelationLinks().get(0)).setRole((this.getRelationLinks().get(1)).getRole());
			
			// copy back the first role into the second linked role
			(this.getRelationLinks().get(1)).setCardinality(auxCardinality);
			(this.getRelationLinks().get(1)).setDescription(auxDescription);
			(this.getRelationLinks().get(1)).setName(auxName);
			(this.getRelationLinks().get(1)).setRole(auxRole);
			
			this.refresh();
		}		
	}	
	
	/**
	 * Checks if is binary relation.
	 *
	 * @return true, if is binary relation
	 */
	public boolean isBinary() {
		if (this.getRelationLinks().size() == 2)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks if is n-ary relation.
	 *
	 * @param n the n which has to be checked
	 * @return true, if is n-ary relation
	 */
	public boolean isNary(int n) {
		if (this.getRelationLinks().size() == n)
			return true;
		else
			return false;
	}
	
	
	
	/**
	 * Checks if this binary relation is 1:1.
	 *
	 * @return true, if this is 1:1
	 */
	public boolean is1to1() {
		if (this.isBinary()) {
			Cardinality c1 = this.getRelationLinks().get(0).getCardinality();
			Cardinality c2 = this.getRelationLinks().get(1).getCardinality();
			if ((c1.getMaxSnapShot() == 1) && (c2.getMaxSnapShot() == 1)) {
				return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Checks if this binary relation is 1:N.
	 *
	 * @return true, if this is 1:N
	 */
	public boolean is1toN() {
		if (this.isBinary()) {
			Cardinality c1 = this.getRelationLinks().get(0).getCardinality();
			Cardinality c2 = this.getRelationLinks().get(1).getCardinality();
			// A max snapshot of -1 is read as N. Either side may be the N side, so 1:N and N:1
			// both return true.
			if (((c1.getMaxSnapShot() == Cardinality.UNLIMITED) && (c2.getMaxSnapShot() == 1)) || (((c2.getMaxSnapShot() == Cardinality.UNLIMITED) && (c1.getMaxSnapShot() == 1)))) {
				return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Checks if this binary relation is N:N.
	 *
	 * @return true, if this is N:N
	 */
	public boolean isNtoN() {
		if (this.isBinary()) {
			Cardinality c1 = this.getRelationLinks().get(0).getCardinality();
			Cardinality c2 = this.getRelationLinks().get(1).getCardinality();
			if ((c1.getMaxSnapShot() == Cardinality.UNLIMITED) && (c2.getMaxSnapShot() == Cardinality.UNLIMITED)) {
				return true;
			}
			return false;
		} else
			return false;
	}
	
	/**
	 * Checks if the entity is linked with a partiality side to the relation.
	 *
	 * @param ent the entity over which you want to know partiality
	 * @return true, if the entity is linked with a partiality side to the relation.
	 */
	public boolean isPartial(Entity ent) {
		
		int ind = 0;
		ArrayList<LinkToRelation> links = this.getRelationLinks();
		// find the shared entity
		while(ind<links.size() && links.get(ind).getParticipant()!=ent)
			ind++;
		if (ind==links.size())
			return false;
		Cardinality c = links.get(ind).getCardinality();
		if (c.getMinSnapShot()==0)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks if the entity is linked with a totality side to the relation.
	 *
	 * @param ent the entity over which you want to know totality
	 * @return true, if the entity is linked with a totality side to the relation.
	 */
	public boolean isTotal(Entity ent) {
		return !this.isPartial(ent);
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#createView(java.awt.Point)
	 */
	@Override
	public AbstractConstructView createView(Point point) {		
		// Create the view
		this.view = new RelationView(this);  
		
		for (LinkToRelation link:this.getRelationLinks())
			link.createView();
		
		// Return the built view
		return this.view;
	}	
	
	public boolean isSpatial(){
		if	(!this.isTopological() && !this.isMetric() && !this.isOrientation()	)
			return false;
		else return true;
	}
	
	public boolean isMetric() {
		// Min and max distances both -1 mean no metric relation; any other pair counts as metric.
		if(metricRelation.getMetricRelationDistanceMin()==-1 && metricRelation.getMetricRelationDistanceMax()==-1)
		return false;
		else
		return true;
	}
	public void setMetricRelation(int distanceMin,int distanceMax) {
		metricRelation= new MetricRelation(distanceMin, distanceMax);
	}
	public void setMetricRelation() {
		metricRelation= new MetricRelation();
	}
	public MetricRelation getMetricRelation() {
		return metricRelation;
	}
	
	/**
	 * Methods of iTopological
	*/
	@Override
	public boolean isTopological(){
		if	(this.topologicalType!= CGG_Constants.TopologicalRelationType.None )
			return true;
		else 
			return false;
		
	}
	
	@Override
	public CGG_Constants.TopologicalRelationType getTopologicalType() {
		return topologicalType;
	}
	public ArrayList<TopologicalRelation> getTopologicalRelations(){
		return this.topologicalRelations;
	}
	@Override
	public void setTopologicalType(CGG_Constants.TopologicalRelationType topologicalRelationType) {
		this.topologicalType = topologicalRelationType;
		
		if (topologicalRelationType != CGG_Constants.TopologicalRelationType.None) {
			// Setting a topological type clears synchronization, and setting synchronization
			// clears topology, so the two never coexist. Orientation is not cleared here.
			this.synchronizationType = CGG_Constants.SynchronizationRelationType.None;
			
			// the first link gets the first role
			if (this.getRelationLinks().size() >= 1) this.getRelationLinks().get(0).setRole(Role.First);
			// the second link gets the second role
			if (this.getRelationLinks().size() >= 2) this.getRelationLinks().get(1).setRole(Role.Second);
		}
		
		// reset the roles of the remaining links
		for (int i = (topologicalRelationType==CGG_Constants.TopologicalRelationType.None)?0:2; i<this.getRelationLinks().size(); i++) {
			this.getRelationLinks().get(i).setRole(Role.None);
		}
		
		// And refresh, of course!
		this.refresh();
	}
	public void setTopologicalRelations(CGG_Constants.TopologicalRelationType topologicalRelationType) {
		TopologicalRelation tr = new TopologicalRelation(CGG_Constants.getDefaultResolution(), null, null, topologicalRelationType);
		ArrayList<TopologicalRelation> trs = new ArrayList<TopologicalRelation>();
		trs.add(tr);
		this.topologicalRelations = trs;
		this.refresh();
	}
	/**
	 * Orientation relation methods
	 */
	public boolean isOrientation(){
		if	(this.orientationType!= CGG_Constants.OrientationRelationType.None )
			return true;
		else 
			return false;
		
	}
	public CGG_Constants.OrientationRelationType getOrientationType() {
		return this.orientationType;
	}
	public void setOrientationType(CGG_Constants.OrientationRelationType orientationRelationType) {
		this.orientationType = orientationRelationType;
		
		if (orientationRelationType != CGG_Constants.OrientationRelationType.None) {
			// A non-None orientation clears synchronization; the topological type is kept.
			this.synchronizationType = CGG_Constants.SynchronizationRelationType.None;
			// the first link gets the first role
			if (this.getRelationLinks().size() >= 1) this.getRelationLinks().get(0).setRole(Role.First);
			// the second link gets the second role
			if (this.getRelationLinks().size() >= 2) this.getRelationLinks().get(1).setRole(Role.Second);
		}	
		
		// reset the roles of the remaining links
		for (int i = (orientationRelationType==CGG_Constants.OrientationRelationType.None)?0:2; i<this.getRelationLinks().size(); i++) {
			this.getRelationLinks().get(i).setRole(Role.None);
		}
		
		// And refresh, of course!
		this.refresh();
	}
	/*
	 * Methods of iSynchronization
	*/
	@Override
	public boolean isSynchronization(){
		if	(this.synchronizationType!= CGG_Constants.SynchronizationRelationType.None )
			return true;
		else 
			return false;
		
	}
	@Override
	public CGG_Constants.SynchronizationRelationType getSynchronizationType() {
		return this.synchronizationType;
	}
	
	@Override
	public void setSynchronizationType(CGG_Constants.SynchronizationRelationType synchronizationRelationType) {
		this.synchronizationType = synchronizationRelationType;
		
		if (synchronizationRelationType != CGG_Constants.SynchronizationRelationType.None) {
			// A non-None synchronization clears the topological type; the orientation type is
			// kept.
			this.topologicalType = CGG_Constants.TopologicalRelationType.None;
			// the first link gets the first role
			if (this.getRelationLinks().size() >= 1) this.getRelationLinks().get(0).setRole(Role.First);
			// the second link gets the second role
			if (this.getRelationLinks().size() >= 2) this.getRelationLinks().get(1).setRole(Role.Second);
		}
		
		// reset the roles of the remaining links
		for (int i = (synchronizationRelationType==CGG_Constants.SynchronizationRelationType.None)?0:2; i<this.getRelationLinks().size(); i++) {
			this.getRelationLinks().get(i).setRole(Role.None);
		}
		
		// And refresh, of course!
		this.refresh();		
		
	}
	
	/**
	 * Methods of iTemporalFact
	*/
	@Override
	public FactTimeSupport getTimeSupport(){
		return this.timeSupport ;
	}
	
	@Override
	public void setTimeSupport(FactTimeSupport newTimeSupport) {
		// Ensure the current time support is disconnected
		if (this.getTimeSupport() != null) {
			// The observer is removed before the swap so the old support stops notifying this
			// relation.
			this.getTimeSupport().deleteObserver(this);
		}
		
		// A null argument keeps the current support, which the block below observes again.
		// getTimeSupport therefore stays non-null after initialize, which getFollowers and
		// getSkeleton rely on.
		if (newTimeSupport != null) {
			this.timeSupport = newTimeSupport;
			this.refresh();
		}
				
		// Connect to the new TimeSupport
		if (this.getTimeSupport() != null) {
			this.getTimeSupport().addObserver(this);
		}
	}
	
	@Override
	public boolean isTemporal() {
		if (this.timeSupport == null) {
			return false;
		} else {
			return this.timeSupport.hasTemporality();
		}
	}
	
	public ArrayList<LinkToEvent> getEventLinks() {
		// get Links
		ArrayList<LinkToEvent> links = new ArrayList<LinkToEvent>();
		for (Object object:DefaultGraphModel.getIncomingEdges(this.graph.getModel(),this)) {
			if (object instanceof LinkToEvent) {
				links.add(((LinkToEvent)object));
			}
		}
		
		return links;
	}
	
	public ArrayList<Event> getEvents() {
		ArrayList<Event> events = new ArrayList<Event>();
		
		// Iterate over the links and fill the placeholder
		for (LinkToEvent link:this.getEventLinks()) {
			Event event = link.getEvent();
			// Events linked more than once are listed only once.
			if ((event != null) && !events.contains(event)) {
				events.add(event);
			}
		}
		
		return events;
	}
	
	/**
	 * The iIdentifying part
	*/
	@Override
	public boolean isIdentifying(){
		// A relation is identifying if at least one of its entities is identified by it
		boolean identifying = false;
		for (Entity e:this.getEntities()) {
			// One entity identified through this relation is enough.
			if (e.getIdentifyingConstruct() == this)  {
				identifying = true;
				break;
			}
		}
				
		return identifying;
	}
	
	@Override
	public AbstractConstruct getIdentifier(){
		// Is it identifying?
		if (!this.isIdentifying()) {
			return null;
		}

		if(this.getRelationLinks().size() != 2) return null;
		
		Entity e1 = null, e2=null;
		if(this.getRelationLinks().get(0).getConstruct() instanceof Entity) e1=(Entity)this.getRelationLinks().get(0).getConstruct();
		if(this.getRelationLinks().get(1).getConstruct() instanceof Entity) e2=(Entity)this.getRelationLinks().get(1).getConstruct();
		
		if (e1!=null && e2!=null){
			
			// Who is identifying and who is identified?
			if ((e1.getIdentifyingConstruct() == this) && (e2.getIdentifyingConstruct() != this)) {
				return e2;
			} else if ((e2.getIdentifyingConstruct() == this) && (e1.getIdentifyingConstruct() != this)) {
				return e1;
			}
		}
		return null;
	}
	
	@Override
	public ArrayList<AbstractConstruct> getIdentified(){
		ArrayList<AbstractConstruct> identified = new ArrayList<AbstractConstruct>(1);
		
		// Is it identifying?
		if (!this.isIdentifying()) {
			return identified;
		}
		
		if(this.getRelationLinks().size() != 2) return identified;		
		
		Entity e1 = null, e2=null;
		if(this.getRelationLinks().get(0).getConstruct() instanceof Entity) e1=(Entity)this.getRelationLinks().get(0).getConstruct();
		if(this.getRelationLinks().get(1).getConstruct() instanceof Entity) e2=(Entity)this.getRelationLinks().get(1).getConstruct();
		
		if (e1!=null && e2!=null){
			
			// Who is identifying and who is identified?
			if ((e1.getIdentifyingConstruct() == this) && (e2.getIdentifyingConstruct() != this)) {
				identified.add(e1);
			} 
			if ((e2.getIdentifyingConstruct() == this) && (e1.getIdentifyingConstruct() != this)) {
				identified.add(e2);
			}
		}
		
		return identified;
	}
	
	@Override
	public void registerIdentifiedEntity(Entity entity){
		this.refresh();
	}
	
	@Override
	public void unregisterIdentifiedEntity(Entity entity){
		if(this.getRelationLinks().size() == 2){
			// Both participants must be entities; otherwise the cast throws ClassCastException.
			Entity e1=(Entity)this.getRelationLinks().get(0).getConstruct();
			Entity e2=(Entity)this.getRelationLinks().get(1).getConstruct();
			Entity candidate=null;
			// Picks the participant other than the one being unregistered. If that entity is weak
			// and still has no identifier, this relation becomes its identifier.
			candidate=(e1==entity)?(e2):((e2==entity)?(e1):candidate);
			if(candidate!=null){
				if(candidate.isWeak() && candidate.getIdentifyingConstruct()==null)
					candidate.setIdetifyingConstruct(this);
			}
		}
		this.refresh();
	}
	
	/**
	 * The iAttributeContainer part
	 */

	@Override
	public ArrayList<LinkToAttribute> getContainedAttributeLinks() {
	return this.getNontemporalAttributesLinks();
	}

	@Override
	public ArrayList<Attribute> getContainedAttributes() {
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		for(LinkToAttribute link:this.getContainedAttributeLinks())
			attributes.add(link.getAttribute());
		return attributes;
	}
	
	@Override
	public void addAttribute(Attribute newAttribute) {	
		
		// if the attribute has a link and it is not already linked
		if ((newAttribute.getLink() != null)&& !this.getNontemporalAttributesLinks().contains(newAttribute.getLink())) {
			getNontemporalAttributesLinks().add(newAttribute.getLink());
		}		
	}
	
	
	@Override
	public void removeAttribute(Attribute attribute) {
		if ((attribute.getLink() != null) && this.getNontemporalAttributesLinks().contains(attribute.getLink())) {
			getNontemporalAttributesLinks().remove(attribute.getLink());
		}
	}

	/**
	 * The iTemporalCollectionContainer part
	 */

	@Override
	public ArrayList<TemporalCollection> getContainedCollections() {
		ArrayList<TemporalCollection> collections = new ArrayList<TemporalCollection>();
		for(Attribute a:this.getContainedAttributes())
			if(a.getTemporalCollection()!=null && !collections.contains(a.getTemporalCollection()))
				collections.add(a.getTemporalCollection());
		return collections;
	}
	
	@Override
	public void addTemporalCollection(TemporalCollection newCollection) {
		// Duplicates are ignored, so each collection is held at most once.
		if (!(this.temporalCollections.contains(newCollection))) {
			this.temporalCollections.add(newCollection);
		}		
	}
	
	@Override
	public void removeTemporalCollection(TemporalCollection collection) {
		if (this.temporalCollections.contains(collection)) {
			this.temporalCollections.remove(collection);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConstruct#creationStep(java.awt.Graphics, java.awt.Point, boolean, java.awt.Point, java.awt.Point)
	 */
	@Override
	public String creationStep(Graphics g, Point firstPort, boolean firstPortCatched, Point lineEnd, Point secondPort) {
	
		// If the view is null, create it
		if (this.view == null) {
			// The view is created lazily on the first creation step so the phantom figure can be
			// drawn.
			this.createView(new Point(0,0));
		}
		
		// Draw the proper phantom construct figure
		((RelationView)this.view).drawPhantom(g, firstPort, lineEnd, secondPort);
		
		// No first participant caught yet
		if ((firstPort==null) || !firstPortCatched) {
			// Prompts contain HTML tags and are meant for an HTML-capable label.
			return "Select the <b>first</b> entity (or schema territory) which has to participate to the new relation.";
		}
		
		if (secondPort==null) {
			return "Select the <b>second</b> entity (or schema territory) which has to participate to the new relation.";
		}
		
		return "Release mouse button to create the relation.";		
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.constructs.i2ConnectionsConstruct#isFirstConnectionAllowed(com.zenvalix.constructs.AbstractConstruct)
	 */
	@Override
	public boolean isFirstConnectionAllowed(AbstractConstruct toConstruct) {
		
		// The first connection is allowed only when there are no links yet
		if (this.getRelationLinks().size() > 0) {
			return false;
		}
			
		// The link must be allowed in general
		if (!(toConstruct instanceof iRelationParticipant)) {
			return false;
		}
		
		// If it is a topological relation
		if (this.isTopological()) {
			
			// The linked object must be spatial
			if (!(toConstruct instanceof iSpatial)) {
				return false;
			}
			
			if (!((iSpatial)toConstruct).isGeometric()) {
				return false;
			}
			
		} else if (!(toConstruct instanceof Entity)) {
			return false;
		}
		
		// If there is a synchronization relation
		if (this.isSynchronization()) {
			
			// The linked object must be a temporal concept
			if (!(toConstruct instanceof iTemporalConcept)) {
				return false;
			}
			
			if (!((iTemporalConcept)toConstruct).isTemporal()) {
				return false;
			}
		}	
		
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.constructs.i2ConnectionsConstruct#isSecondConnectionAllowed(com.zenvalix.constructs.AbstractConstruct)
	 */
	@Override
	public boolean isSecondConnectionAllowed(AbstractConstruct toConstruct) {
		// the first connection must be not null
		if (this.firstParticipant == null)  {
			return false;
		}
		
		if (!(toConstruct instanceof iRelationParticipant)) {
			return false;
		}
		
		// A schema territory may only be the first participant, and isFirstConnectionAllowed
		// admits it only through the topological branch.
		if (toConstruct instanceof SchemaTerritory) {
			return false;
		}
		
		// If it is a topological relation
		if (this.isTopological()) {
			
			// The linked object must be spatial
			if (!(toConstruct instanceof iSpatial)) {
				return false;
			}
			
			if (!((iSpatial)toConstruct).isGeometric()) {
				return false;
			}
			
			// if the first participant is spatial, use spatial constraints
			if (this.firstParticipant instanceof iSpatial) {
				iSpatial first = (iSpatial)this.firstParticipant;
				iSpatial second = (iSpatial)toConstruct;
				
				// With a schema territory first, the schema-specific table of allowed topological
				// relations is used instead of the general one.
				if (this.firstParticipant instanceof SchemaTerritory) {
					if (!SpatialConstraints.isTopologicalRelationWithSchemaAllowed(first.getGeometryType(), getTopologicalType(), second.getGeometryType())) {
						return false;
					}
				} else {
					if (!SpatialConstraints.isTopologicalRelationAllowed(first.getGeometryType(), getTopologicalType(), second.getGeometryType())) {
						return false;
					}
				}
				
			}
			
		} else if (!(toConstruct instanceof Entity)) {
			return false;
		}
		
		// If there is a synchronization relation
		if (this.isSynchronization()) {
			
			// The linked object must be a temporal concept
			if (!(toConstruct instanceof iTemporalConcept)) {
				return false;
			}
			
			if (!((iTemporalConcept)toConstruct).isTemporal()) {
				return false;
			}
		}			

		return true;		
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.constructs.i2ConnectionsConstruct#setFirstConnectionAtCreation(org.jgraph.graph.DefaultPort)
	 */
	@Override
	public void setFirstConnectionAtCreation(DefaultPort firstPort) {
		// Check whether there are problems or not
		Object firstCell = firstPort.getParent();
		
		// Is <<from>> legal?
		if ((firstCell != null) && (firstCell instanceof AbstractConstruct) && isFirstConnectionAllowed((AbstractConstruct) firstCell)) {
			this.firstParticipant = (iRelationParticipant)firstCell;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.constructs.i2ConnectionsConstruct#setSecondConnectionAtCreation(org.jgraph.graph.DefaultPort)
	 */
	@Override
	public void setSecondConnectionAtCreation(DefaultPort secondPort) {
		// Check whether there are problems or not
		Object secondCell = secondPort.getParent();
		
		// Is <<to>> legal?
		if (isSecondConnectionAllowed((AbstractConstruct)secondCell)) {
			
			// Do the effective connection
			this.connectTo(this.firstParticipant);
			// The first participant is connected before the second, matching the First then Second
			// order of the links.
			this.connectTo((iRelationParticipant) secondCell);
			// se firstParticipant instanceof Entity e secondCell instanceof Entity
			if(this.firstParticipant instanceof Entity && secondCell instanceof Entity){
				 Entity e1=(Entity)this.firstParticipant, e2=(Entity) secondCell, candidate=null;
				
				// the candidate must be weak and not yet identified
				if(e1.isWeak() && !e2.isWeak() && e1.getIdentifyingConstruct()==null)
					candidate=e1;
						
				if(e2.isWeak() && !e1.isWeak() && e2.getIdentifyingConstruct()==null)
					candidate=e2;
				// Later checks override earlier ones. When both entities are weak and
				// unidentified, e2 ends up as candidate. When only the weak one of a weak/strong
				// pair is unidentified, that weak one is chosen.
				if(e1.isWeak() && e2.isWeak() && e1.getIdentifyingConstruct()==null)
					candidate=e1;
				if(e1.isWeak() && e2.isWeak() && e2.getIdentifyingConstruct()==null)
					candidate=e2;
				
				if(candidate!=null)
					candidate.setIdetifyingConstruct(this);
			}
			this.refresh();
		}
	}
	
	/***	LINEUP-RELATED CODE ***/
	@Override
	public void setAutoLineUp(boolean newAutoLineUp) {
		this.autoLineUp = newAutoLineUp;
		if (this.isAutoLineUp()) {
			this.lineUp();
		}
	}
	@Override
	public boolean isAutoLineUp(){
		return autoLineUp;
	}
	@Override
	public void lineUp() {
		if(getEntities().size() == 2){
			// Only relations with exactly two entity participants are lined up. A recursive
			// relation on one entity has two equal centers, so the relation moves onto that
			// entity's center.
			Point F = this.getEntities().get(0).getCenterPoint();
			Point S = this.getEntities().get(1).getCenterPoint();
			if(F != null && S != null){
				moveTo(Geometric.findMiddlePoint(F, S));
				refresh();
			}
		}
	}
	
	public boolean isRecorsive() {
		boolean rec = false;		
		ArrayList<Entity> ents = this.getEntities();
		// Removes each entity and looks for a second occurrence. For example, entities A, B, A
		// give true; A, B give false.
		while (!ents.isEmpty() && !rec) {
			Entity ent = ents.get(0);
			ents.remove(0);
			if (ents.contains(ent))
				rec = true;
		}
		return rec;
	}

	/***	FOLLOW-RELATED CODE ***/
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#getFollowers()
	 */
	@Override
	public ArrayList<iFollower> getFollowers() {
		ArrayList<iFollower> followers = new ArrayList<iFollower>();
		// Each attribute precedes its own followers, and each collection precedes its followers.
		for (Attribute attribute: this.getContainedAttributes()) {
			followers.add(attribute);
			followers.addAll(attribute.getFollowers());
		}
		for (TemporalCollection collection:this.getContainedCollections()) {
			followers.add(collection);
			followers.addAll(collection.getFollowers());
		}
		
		// Events come from the time support rather than from incoming event links.
		for (Event event:this.getTimeSupport().getEvents()) {
			followers.add(event);
		}
		
		return followers;
	}
	
	@Override
	public ArrayList<iFollower> getVisibleFollowers() {
		ArrayList<iFollower> followers = new ArrayList<iFollower>();
		for (Attribute attribute: this.getContainedAttributes()) {
			if (attribute.isVisible()) {			
				followers.add(attribute);
				followers.addAll(attribute.getVisibleFollowers());
			}
		}
		for (TemporalCollection collection:this.getContainedCollections()) {
			if (collection.isVisible()) {	
				followers.add(collection);
				followers.addAll(collection.getVisibleFollowers());
			}
		}
		
		for (Event event:this.getTimeSupport().getEvents()) {
			if (event.isVisible()) {	
				followers.add(event);
			}
		}
		
		return followers;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#addFollower(com.zenvalix.constructs.iFollower)
	 */
	@Override
	public void addFollower(iFollower newFollower) {
		// Not needed
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.iLeader#removeFollower(com.zenvalix.constructs.iFollower)
	 */
	@Override
	public void removeFollower(iFollower follower) {
		// Not needed
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getContextKey()
	 */
	@Override
	public String getContextKey() {
		// For example, a Relation named Owns gives "Relation:Owns". Uniqueness depends on
		// checkName rejecting duplicate names. getClass gives a subclass its own prefix.
		return this.getClass().getSimpleName() + ":" + this.getName();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getSkeleton()
	 */
	@Override
	public SerializationSkeleton getSkeleton() {
		// Create the basic skeleton
		RelationSkeleton skeleton = new RelationSkeleton();
		
		// set properties
		skeleton.KEY = this.getContextKey();
		skeleton.Name = this.getName();
		skeleton.IsIdentifying = this.isIdentifying();
		skeleton.TopologicalType = this.getTopologicalType();
		skeleton.SynchronizationType = this.getSynchronizationType();
		skeleton.Temporality = (FactTimeSupportSkeleton) this.getTimeSupport().getSkeleton();
		
		skeleton.Links = new ArrayList<LinkToRelationSkeleton>();
		// Links are saved in getRelationLinks order, which is also the order they are reconnected
		// on load.
		for (LinkToRelation ltr:this.getRelationLinks()) {
			skeleton.Links.add((LinkToRelationSkeleton)ltr.getSkeleton());
		}
		
		skeleton.AutoLineup = this.isAutoLineUp();
		skeleton.Visible = this.isVisible();
		skeleton.Bounds = this.getBounds();
		
		// Return the skeleton
		return skeleton;
	}
	
	/**
	 * Creates an usable Relation Construct from its skeleton representation
	 *
	 * @param graph the ZenvaLix the relation will be part of
	 * @param skeleton the skeleton representing the relation
	 * @return the builded relation
	 */
	public static Relation createFromSkeleton(ZenvaLix graph, RelationSkeleton skeleton) {
		// Create the construct from the skeleton
		if ((graph != null) && (skeleton != null)) {
		
			// Create the relation
			Relation relation = new Relation(graph);
			

			
			// set basic
			relation.setName(skeleton.Name);
			// Types are set before the links are attached, so the role assignment in these setters
			// sees no links and keeps the roles stored in the link skeletons.
			relation.setTopologicalType(skeleton.TopologicalType);
			relation.setSynchronizationType(skeleton.SynchronizationType);
			relation.setTimeSupport(FactTimeSupport.createFromSkeleton(graph, skeleton.Temporality));
			
			// create links and set them
			for (LinkToRelationSkeleton linkSkeleton:skeleton.Links) {
				LinkToRelation link = LinkToRelation.createFromSkeleton(graph, linkSkeleton);
				relation.connectUsing(link);
			}
			
			// set bounds
			relation.setBounds(skeleton.Bounds);
			
			// set auto lineup ones
			relation.setAutoLineUp(skeleton.AutoLineup);
			
			// return the built relation
			return relation;
			
		} else {
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object arg) {
		// A notification with a null observable is ignored.
		if (o != null) {
			// push down temporality to links
			ArrayList<LinkToRelation> links = this.getRelationLinks();
			for(LinkToRelation x:links){
				// Cardinalities of every link follow the relation's temporality: the life span is
				// used only while the time support reports temporality.
				x.getCardinality().setUseLifeSpan(this.isTemporal());
			}
		} else {
			return;
		}
	}
	
	public boolean hasTemporalFeatures() {
		// Relations always report temporal features
		return true;
	}

}
