package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.attributes.Attribute;

/**
 * This class represents key attribute cardinality constraints in CGG: constraints on key attributes.
 *   This class is in charge of testing if something invalid and forbidden is happening to any key attribute.
 */
public class KeyAttributeCardinalityConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of a key attribute cardinality constraint.
	 * 
	 * @param 	att 	The <code>Attribute</code> for which to create the constraint.
	 */
	public KeyAttributeCardinalityConstraint(Attribute att) { super(att); }
	
	//-------------
	//-- check
	//-------------
	/**
	 * Check if a key attribute has a valid snapshot cardinality.
	 * 
	 * @return 	<code>true</code>, if the constraint is satisfied, which means that this attribute 
	 * 		is not key or its snapshot cardinality is (1:1).
	 * 		<code>false</code>, otherwise.
	 */
	@Override
	public boolean check() {
		Attribute att = (Attribute)construct;
		setDescription("");
		setToDo("");
		
		// if the attribute is not key, pass
		if (!att.isKey()) return true;
		
		// if attribute is key, but is multivalued, then break
		if (	att.getCardinality().getMinSnapShot() > 1 ) {
			setDescription(getConstructName()+" is a key attribute, but is also multivalued " +
					"(its minimum snapshot cardinality is more than 1).");
			setToDo("Either set <i>"+att.getName()+"</i>'s snapshot cardinality to <u>1</u>:1, " +
					"or make it a <u>non-key attribute</u>");
			return false;
		} 
		
		// if attribute is key, but is virtual multivalued, then break
		if (	att.getCardinality().getMaxSnapShot() != 1 ) {
			setDescription(getConstructName()+" is a key attribute, but is also virtual multivalued " +
					"(its maximum snapshot cardinality is not 1).");
			setToDo("Either set <i>"+att.getName()+"</i>'s snapshot cardinality to 1:<u>1</u>, " +
					"or make it a <u>non-key attribute</u>");
			return false;
		} 
		
		// if attribute is key, but is optional, then break
		if (	att.getCardinality().getMinSnapShot() == 0  ) {
			setDescription(getConstructName()+" is a key attribute, but it is also optional " +
					"(its minimum snapshot cardinality is 0).");
			setToDo("Either set <i>"+att.getName()+"</i>'s snapshot cardinality to <u>1</u>:1, " +
					"or make it a <u>non-key attribute</u>");
			return false;
		} 
		
		return true;
	}
}
