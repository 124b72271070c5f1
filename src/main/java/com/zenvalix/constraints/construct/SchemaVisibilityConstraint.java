package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.schematerritory.SchemaTerritory;

/**
 * This class represents schema's visibility constraint CGG: constraints on schema 
 *   and the relations and aggregations starting from it.
 * This class warns when a hidden schema has relations or aggregations.
 */
public class SchemaVisibilityConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of a schema visibility constraint.
	 * 
	 * @param 	t 	The <code>SchemaTerritory</code> for which to create the constraint.
	 */
	public SchemaVisibilityConstraint(SchemaTerritory t) { super(t); }
	
	/**
	 * Initializes the constraint object (a warning).
	 * 
	 * @see com.zenvalix.constraints.AbstractConstraint#initialize()
	 */
	public void initialize() { super.initialize(); setType(ConstraintType.Warning); }

	//-------------------------------
	//-- check for validity
	//-------------------------------	
	/* If there are either spatial relations or aggregations starting from this schema,
	 *   the schema must be visible. Otherwise, display a warning. */
	@Override
	public boolean check() {
		SchemaTerritory schema = (SchemaTerritory)construct;
		setDescription("");
		setToDo("");
		
		boolean hasRelations = schema.getRelationLinks().size() > 0;
		boolean hasParts = schema.getPartLinks().size() > 0;
		
		// if I have no relations nor aggregations, pass
		// if the schema is visible, pass
		if ((!hasRelations && !hasParts) || schema.isVisible()) return true;
		
		// This lists what is hidden. With both kinds the text reads "some topological relations
		// and some spatial aggregations".
		String text = "";
		if (hasRelations)
			text += "some topological relations";
		if (hasRelations && hasParts)
			text += " and ";
		if (hasParts)
			text += "some spatial aggregations";
			
		// The type is Warning from initialize, so the name is shown in orange rather than red.
		setDescription(getConstructName()+" is hidden, but it has "+text+".");
		setToDo("Ensure the hiding of the schema and its relations and aggregations " +
				"is wanted. Otherwise <u>show the schema</u> to make its connections visible.");
		
		return false;
	}
}
