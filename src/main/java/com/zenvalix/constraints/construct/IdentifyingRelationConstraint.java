package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.iRelationParticipant;

/**
 * This class represents identifying relation constraints in CGG: constraints on identifying 
 *   relations.
 * This class is in charge of testing if something invalid and forbidden is happening to any 
 *   identifying relation.
 */
public class IdentifyingRelationConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of an identifying relation constraint.
	 * 
	 * @param 	rel 	The <code>Relation</code> for which to create the constraint.
	 */
	public IdentifyingRelationConstraint(Relation rel) { super(rel); }

	//-------------
	//-- check
	//-------------
	/**
	 * Check that, wherever there is an identifying relation, the following validation criteria must 
	 *   hold:
	 * <ul>
	 * <li>an identifying relation links exactly two entities
	 * <li>the relation is not recursive
	 * <li>the two entities are not both identified by this relation
	 * <li>the weak entity participates with snapshot cardinality (1:1) and a maximum 
	 *     lifespan cardinality other than 0
	 * </ul>
	 * 
	 * @return 	<code>true</code>, if the constraint is satisfied, which means that this relation 
	 * 		can identify a weak entity.
	 * 		<code>false</code>, otherwise.
	 */
	public boolean check() {
		Relation	rel = (Relation)construct;
		setDescription("");
		setToDo("");
		
		//pass if rel is not identifying
		if (!rel.isIdentifying()) return true;
		
		//check on number of links
		if (rel.getRelationLinks().size() != 2) {
			setDescription(getConstructName()+" is an identifying relation and does links more" +
					" (or less) than two entities.");
			setToDo("Make this relation link <u>two</u> entities, one of which has to be weak.");
			return false;
		}
		
		//check on type of entities linked
		iRelationParticipant entity, entity1, entity2;
		entity1 = rel.getRelationLinks().get(0).getParticipant();
		entity2 = rel.getRelationLinks().get(1).getParticipant();
		// When both participants are not entities, only entity2 is named in the message.
		if (!(entity1 instanceof Entity) || !(entity2 instanceof Entity)) {
			entity = !(entity2 instanceof Entity)? entity2: entity1;
			setDescription(getConstructName()+" is an identifying relation and <i>"
					+((AbstractConstruct)entity).getName()+"</i> is not an entity.");
			setToDo("Make this relation link two <u>entities</u>, one of which has to be weak.");
			return false;
		}
		
		//get entities involved
		Entity weakEntity;
		
		//check that the 2 entities are not the same one
		if (entity1 == entity2) {
			setDescription(getConstructName()+" is an identifying relation recursive on <i>"
					+((Entity)entity1).getName()+"</i>.");
			setToDo("Either <u>use another relation</u> to identify <i>"
					+((Entity)entity1).getName()+"</i>, or make <i>"+rel.getName()+"</i> <u>non-recursive</u>.");
			return false;
		}
		
		//check that both entities are not identified by this relation
		//   at this point I already know that both participants are in fact 
		//   entities
		if (		((Entity)entity1).getIdentifyingConstruct() == rel 
				&&	((Entity)entity2).getIdentifyingConstruct() == rel) {
			setDescription(getConstructName()+": <i>"+((Entity)entity1).getName()
					+"</i> and <i>"+((Entity)entity2).getName()+"</i> are both weak entities, and both " +
							"rely on this relation for identification.");
			setToDo("Make <i>"+((Entity)entity1).getName()+"</i> or <i>"
					+((Entity)entity2).getName()+"</i> a <u>strong</u> entity, or connect one of " +
							"them to a strong entity using another <u>identifying relation</u> or " +
							"<u>identifying aggregation</u>.");
			return false;
		}
		
		//get entity linked to the relation that is identified by the relation itself
		//i.e. the weak entity
		LinkToRelation wEntRel = ((Entity)entity1).getIdentifyingConstruct() == rel? 
								rel.getRelationLinks().get(0):
								rel.getRelationLinks().get(1);
		weakEntity = (Entity)wEntRel.getParticipant();
		
		//test min and max cardinality
		int min = wEntRel.getCardinality().getMinSnapShot();
		int max = wEntRel.getCardinality().getMaxSnapShot();
		// This names the broken bounds: 0:1 gives "minimum", 1:3 gives "maximum", and 0:3 gives
		// "minimum and maximum". It stays empty for 1:1.
		String wrong = "";
		if (min != 1) wrong += "minimum";
		if (min != 1 && max != 1) wrong += " and ";
		if (max != 1) wrong += "maximum";
		//no snapshot cardinality constraint was broken
		if (min == 1 && max == 1) {
			//check that the maximum lifespan cardinality is not 0
			if (wEntRel.getCardinality().getMaxLifeSpan() == 0) {
				setDescription(getConstructName()+": <i>"+weakEntity.getName()+"</i> participates " +
						"to this identifying relation with a wrong "+wrong+" lifspan cardinality.");
				setToDo("Make the <u>minimum</u> lifespan cardinality of <i>"+weakEntity.getName()
						+"</i>'s participation <u>greater than 0</u>.");
				// Only this failure changes the type, and check never resets it, so this object
				// stays a Bug on later runs.
				setType(ConstraintType.Bug);
				return false;
			}
			return true;
		} else {
			//fire the error
			setDescription(getConstructName()+": <i>"+weakEntity.getName()+"</i> participates " +
					"to this identifying relation with a wrong "+wrong+" snapshot cardinality.");
			setToDo("Make the spashot cardinality of <i>"+weakEntity.getName()+"</i>'s " +
					"participation <u>equals to (1:1)</u>.");
			return false;
		}
	}
}
