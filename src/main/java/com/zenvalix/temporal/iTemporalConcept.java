package com.zenvalix.temporal;

/**
 * <pre>
 * INTERFACE
 * iTemporalConcept
 *
 * FUNCTIONS
 * The interface defines basic routines used by entities or relationships in
 * a ZenvaLix. 
 * A temporal concept provides supports to ConceptTimeSupport information.
 * 
 * SYNTAX
 * Defines 01 methods for obtaining (and setting) the ConceptTimeSupport.
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public interface iTemporalConcept extends iTemporal {

	/**
	 * Narrows iTemporal's return type to ConceptTimeSupport, so callers need no cast.
	 */
	ConceptTimeSupport getTimeSupport();
	
	void setTimeSupport(ConceptTimeSupport timeSupport);
}
