/*
 * Declares what a construct must offer to hold temporal collections: listing, adding and removing
 * them.
 */
package com.zenvalix.constructs.collections;

import java.util.ArrayList;

public interface iTemporalCollectionContainer {

	public ArrayList<TemporalCollection> getContainedCollections();
	
	public void addTemporalCollection(TemporalCollection newCollection);
	
	public void removeTemporalCollection(TemporalCollection collection);

}
