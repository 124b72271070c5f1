package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.attributes.Attribute;

/**
 * This class represents composite attribute constraints in CGG: constraints on composite attributes.
 * This class is in charge of testing if something invalid and forbidden is happening to the composite 
 *   attribute.
 */
public class CompositeAttributeConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of a composite attribute constraint.
	 * 
	 * @param 	attr 	The <code>Attribute</code> for which to create the constraint.
	 */
	public CompositeAttributeConstraint(Attribute attr) { super(attr); }
	
	//-------------
	//-- check
	//-------------
	/**
	 * Check that the composite attribute does not have a single component.
	 * 
	 * @return 	<code>true</code>, if the constraint is satisfied, which means that this 
	 * 		attribute does not have exactly one child.
	 * 		<code>false</code>, otherwise.
	 */
	public boolean check() {
		Attribute		att = (Attribute) construct;
		setDescription("");
		setToDo("");
		
		//only one attribute in the composite attribute
		if (att.getContainedAttributes().size() == 1) {
			// The single component's name is quoted in both texts, so the user can tell which one
			// to remove.
			Attribute att1 = att.getContainedAttributes().get(0);
			setDescription(getConstructName() + " is a composite attribute with " +
					"only one component (<i>"+att1.getName()+"</i>).");
			setToDo("Either remove <i>"+att1.getName()+"</i> or add other components " +
					"to "+getConstructName());
			return false;
		}
		
		return true;
	}
}
