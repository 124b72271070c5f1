package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;

/**
 * This class represents key attribute constraints in CGG: constraints on key attributes.
 * This class is in charge of testing if something invalid and forbidden is happening to any 
 *   key attribute.
 */
public class KeyAttributeConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of a key attribute constraint.
	 * 
	 * @param 	att 	The <code>Attribute</code> for which to create the constraint.
	 */
	public KeyAttributeConstraint(Attribute att) { super(att); }

	//-------------
	//-- check
	//-------------
	/**
	 * Check that a key attribute belongs to an entity and, if not composite, is atemporal.
	 * 
	 * @return 	<code>true</code>, if the constraint is satisfied, which means that this attribute 
	 * 		is not key, or it belongs to an entity and has no temporal support.
	 * 		<code>false</code>, otherwise.
	 */
	public boolean check() {
		Attribute att = (Attribute)construct;
		setDescription("");
		setToDo("");
		
		//if the attribute is key
		if (att.isKey()) {
			// if the attribute is key, but belongs to a non-entity schema element, 
			// then break
			if (!(att.getTrueLeader() instanceof Entity)) {
				setDescription(getConstructName()+" is a key attribute and does not belong to an entity.");
				setToDo("Key attributes can belong to <u>entities</u> only. " +
						"Either remove <i>"+att.getName()+"</i> or make it <u>non-key</u>.");
				return false;
			}
			
			// if the attribute is not composite and is key, but has temporal support
			//   then break
			if (	!att.isComposite() && att.getTimeSupport().hasTemporality()) {
				setDescription(getConstructName()+" is a key attribute with temporal support.");
				setToDo("Key attributes cannot be temporal. Either remove <i>"+att.getName()
																				+"</i> from the " +
						"temporal collection or make it <u>atemporal</u>.");
				return false;
			}
		}
		
		return true;
	}
}
