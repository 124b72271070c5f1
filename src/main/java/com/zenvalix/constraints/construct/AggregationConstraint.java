package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.aggregations.AggregationNode;

/**
 * This class represents aggregation constraints in CGG: constraints on aggregations.
 * This class is in charge of testing if something invalid and forbidden is happening to the aggregation.
 */
public class AggregationConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of an aggregation constraint.
	 * 
	 * @param 	agg 	The <code>AggregationNode</code> for which to create the constraint.
	 */
	public AggregationConstraint(AggregationNode agg) { super(agg); }
	
	//-------------
	//-- check
	//-------------
	/**
	 * Check if the aggregation has at least one part link.
	 * 
	 * @return 	<code>true</code>, if the constraint is satisfied, which means that this aggregation 
	 * 		has at least one part link.
	 * 		<code>false</code>, otherwise.
	 */
	public boolean check() {
		// The cast holds because the constructor only accepts an AggregationNode.
		AggregationNode agg = (AggregationNode) construct;
		// Clear texts left by an earlier failed check, so a passing check reports no stale
		// message.
		setDescription("");
		setToDo("");
		
		// check aggregation links: there must be at least one
		if (agg.getPartLinks().size() < 1) {
			setDescription(getConstructName() + " has too few links.");
			setToDo("<u>Add</u> <b>at least one</b> part link to aggregation "+agg.getName());
			return false;
		}
		
		return true;
	}
}
