package com.zenvalix.temporal;

/**
 * <pre>
 * INTERFACE
 * iTemporalFact
 *
 * FUNCTIONS
 * The interface defines basic routines used by factual classes.
 * A factual classes provides supports to FactTimeSupport information.
 * 
 * SYNTAX
 * Defines 01 methods for obtaining (and setting) the FactTimeSupport.
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public interface iTemporalFact extends iTemporal {

	/**
	 * Narrows iTemporal's return type to FactTimeSupport, so callers need no cast.
	 */
	FactTimeSupport getTimeSupport();
	
	void setTimeSupport(FactTimeSupport timeSupport);
}
