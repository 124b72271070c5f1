/*
 * Receives the Cardinality passed by its fireCardinalityChange.
 */
package com.zenvalix.cardinalities;

public interface iCardinalityListener {
	public void cardinalityChanged(Cardinality cardinality);
}
