package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;

/**
 * As a spatial interface, this class represents a construct that can be treated as a geographic entity
 * and contains geographic information.
 *
 */
public interface iTopological {

	/**
	 * Return the topological relation type the object possesses
	 * @return The topological relation type the object possesses.
	 */
	public CGG_Constants.TopologicalRelationType getTopologicalType();

	/**
	 * Check if the object possesses topological relations
	 * @return True if the object possesses at least one topological relation attached to it. False otherwise.
	 */
	public boolean isTopological();

	/**
	 * Assign topologicalType the object possesses
	 * @param topologicalType The topologicalType the object possesses
	 */
	public void setTopologicalType(CGG_Constants.TopologicalRelationType topologicalType);
}
