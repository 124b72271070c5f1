package com.zenvalix.constructs.attributes;

import java.util.ArrayList;

/**
 * A construct that can contain attributes.
 */
public interface iAttributeContainer {

	/**
	 * Each link runs from a contained attribute to this container.
	 */
	public ArrayList<LinkToAttribute> getContainedAttributeLinks();

	public ArrayList<Attribute> getContainedAttributes();

	/**
	 * Add an attribute to this construct.
	 * 
	 * @param newAttribute
	 */
	public void addAttribute(Attribute newAttribute);

	/**
	 * Remove an attribute from this construct.
	 * 
	 * @param attribute
	 */
	public void removeAttribute(Attribute attribute);

}
