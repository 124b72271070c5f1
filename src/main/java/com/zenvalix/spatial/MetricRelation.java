package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;

/**
 * Implementation of a metric relation between instances
 * A metric relation can be applied to entities
 *
 */

public class MetricRelation {
	CGG_Constants.MetricRelationType metricType;	// metric type relation: ’far’, ’near’, etc..
	Integer distanceMin;			// minimum value of the range
	Integer distanceMax;			// maximum value of the range
	
	public MetricRelation() {
		// Both bounds default to -1; metricType stays null in both constructors.
		this.distanceMin = -1;
		this.distanceMax = -1;
	}

    /**
     * Metric Relation Class is used to define geographical relations such as "near to", "far from", 
     * "right side", etc.
     *
     * @param distanceMin corresponds to the least distance value
     * @param distanceMax corresponds to the highest distance value
     */
	public MetricRelation(Integer distanceMin, Integer distanceMax) {
		// Stored as given: no check that min is at most max, and null is accepted.
		this.distanceMin = distanceMin;
		this.distanceMax = distanceMax;
	}
	
	/**
	 * Return minimum value for the metric relation
	 * @return minimum value
	 */
	public Integer getMetricRelationDistanceMin() {
		return this.distanceMin;
	}
	
	/**
	 * Return the highest value for the metric relation
	 * @return maximum value
	 */
	public Integer getMetricRelationDistanceMax() {
		return this.distanceMax;
	}
    
    
	public void setMetricDistance(Integer distance) {
		// Collapses the range to one value; e.g. 5 gives min = max = 5.
		this.distanceMin = distance;
		this.distanceMax = distance;
    }
}
