package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.relations.Relation;

/**
 * This class represents relation constraints in CGG: constraints on relations.
 * This class is in charge of testing if something invalid and forbidden is happening to the relation.
 */
public class RelationConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of a relation constraint.
	 * 
	 * @param 	rel 	The <code>Relation</code> for which to create the constraint.
	 */
	public RelationConstraint(Relation rel) { super(rel); }

	//-------------
	//-- check
	//-------------
	/** 
	 * Check if a relation has at least 2 links. If yes, then the constraint is satisfied.
	 * 
	 * @return 	<code>true</code>, if the constraint is satisfied, which means that the number 
	 * 		of relation links is not inferior to 2.
	 * 		<code>false</code>, otherwise.
	 */
	public boolean check() {
		Relation rel = (Relation)construct;
		setDescription("");
		setToDo("");
		
		//check number of links	
		if (rel.getRelationLinks().size() < 2) {
			setDescription(getConstructName()+" has too few links.");
			// This asks for the missing count: no links gives "Add 2 links", and one link gives
			// "Add 1 link".
			setToDo("<u>Add</u> <b>"+(2-rel.getRelationLinks().size())+"</b> link"
					+(2-rel.getRelationLinks().size()==1?"":"s")+" to entity(ies) or schema.");
			return false;
		}
		
		return true;
	}
}
