package com.zenvalix.temporal;

import com.zenvalix.CGG_Constants;

/**
 * <pre>
 * INTERFACE
 * iSynchronization
 *
 * FUNCTIONS
 * The interface defines a synchronization relation. Each classes implementing
 * this interface holds functions pertinent to synchronism information.
 * 
 * SYNTAX
 * Defines 3 methods for querying and setting synchronization type:
 * SynchronizationRelationType getSynchronizationType()
 * boolean isSynchronization()
 * void setSynchronizationType(SynchronizationRelationType stype)
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public interface iSynchronization {
	
	/**
	 * Returns the temporal synchronization type associated with the concept.
	 * 
	 * @return Synchronization type.
	 */
	CGG_Constants.SynchronizationRelationType getSynchronizationType();

	/**
	 * Indicates whether the iSynchronization concept is actually defining
	 * a synchronization.
	 * 
	 * @return Indicates whether the iSynchronization concept is actually
	 * defining a synchronization.
	 */
	boolean isSynchronization();

	/**
	 * Sets (if possible) the synchronization type.
	 * 
	 * @param newStype The new synchronization type.
	 */
	void setSynchronizationType(CGG_Constants.SynchronizationRelationType newStype);
}
