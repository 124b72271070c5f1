package com.zenvalix.temporal;

/**
 * <pre>
 * INTERFACE
 * iTemporal
 *
 * FUNCTIONS
 * The interface defines basic routines used by all temporal classes
 * (including concepts, such as entities, relationships or attributes).
 * A concept may be temporal or not.
 * 
 * SYNTAX
 * Defines 01 method for querying whether the object is temporal.
 * Defines 01 method for obtaining the TimeSupport.
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public interface iTemporal {
	
	/**
	 * Indicates whether this object has temporal support.
	 * 
	 * @return True if the object is temporal.
	 */
	boolean isTemporal();

	/**
	 * Obtains the raw AbstractTimeSupport class associated with this
	 * iTemporal object.
	 * 
	 * @return A reference to AbstractTimeSupport associated with this object.
	 */
	AbstractTimeSupport getTimeSupport();
}
