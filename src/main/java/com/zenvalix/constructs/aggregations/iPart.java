package com.zenvalix.constructs.aggregations;

import java.util.ArrayList;

/***
 * A Part is any entity that can be part of an aggregation
 */

public interface iPart {
	
	/**
	 * A part keeps one LinkToPart entry for each aggregation it belongs to.
	 */
	public void addWhole (LinkToPart linkToWhole);
	public void removeWhole (LinkToPart linkToWhole);
	public ArrayList <LinkToPart> getWholeLinks();

	public ArrayList <AggregationNode> getWholeAggregationNodes();
}
