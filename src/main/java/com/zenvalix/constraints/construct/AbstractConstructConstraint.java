package com.zenvalix.constraints.construct;

import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constructs.AbstractConstruct;

/**
 * This class represents abstract construct constraints in CGG: constraints on 
 *   constructs.
 * This class is in charge of testing if something invalid and forbidden is happening 
 *   to the construct.
 */
public abstract class AbstractConstructConstraint extends AbstractConstraint {
	//--------------
	//-- data members
	//--------------
	/** The <code>AbstractConstruct</code> checked by this constraint. */
	protected AbstractConstruct		construct;

	//-------------------------------
	//-- constructors and initializers
	//-------------------------------
	/**
	 * Constructor of an abstract construct constraint.
	 * 
	 * @param 	construct 	The <code>AbstractConstruct</code> of the construct for which 
	 * 				to create the constraint.
	 */
	public AbstractConstructConstraint(AbstractConstruct construct) {
		// Subclasses cast this field to the construct type their own constructor accepts, so it
		// should only be set here.
		this.construct = construct;
	}
	
	//-------------
	//-- get methods
	//-------------
	/**
	 * Method to get the construct related to this construct constraint.
	 * 
	 * @return 	an <code>AbstractConstruct</code> object, representing the construct related to 
	 * 		this constraint.
	 */
	public AbstractConstruct getConstruct() { return construct; }
	
	/** 
	 * Get the formatted name of the construct.
	 * 
	 * @return 	the formatted name of the construct, or an empty string if there is no construct.
	 */
	protected String getConstructName() {
		// HTML fragment used in description and to-do texts: orange for warnings, red for any
		// other type. It is empty when no construct is set.
		if (construct != null)
			return "<b><font color=" + (getType() == ConstraintType.Warning?"#ff6633>":"red>")
			       + construct.getName() + "</font></b>";
		return "";
	}
}
