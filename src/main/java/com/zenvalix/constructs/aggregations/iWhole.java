package com.zenvalix.constructs.aggregations;

import java.util.ArrayList;

/***
 * A Whole is any entity that can be a whole of an aggregation
 */
public interface iWhole {
	
	/**
	 * A whole keeps the LinkToWhole connections whose target it is.
	 */
	public void addPart (LinkToWhole linkToPart);
	public void removePart (LinkToWhole linkToPart);
	public ArrayList <LinkToWhole> getPartLinks();
	public ArrayList <AggregationNode> getPartAggregationNodes();	
}
