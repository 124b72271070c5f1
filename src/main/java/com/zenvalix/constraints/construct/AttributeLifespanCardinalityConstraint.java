/*
 * Checks an attribute construct: check clears the description and to-do text, then reports success
 * for every attribute.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.attributes.Attribute;

public class AttributeLifespanCardinalityConstraint extends AbstractConstructConstraint {

	public AttributeLifespanCardinalityConstraint(Attribute att) { super(att); }

	@Override
	public boolean check() {
		Attribute att = (Attribute) construct;
		setDescription("");
		setToDo("");
		
		return true;
	}

}
