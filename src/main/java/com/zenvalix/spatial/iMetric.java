package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;

/**
 * Exposes only the metric relation type; distance bounds are held by MetricRelation.
 */
public interface iMetric {
	
	/**
	 * Return the metric relation type the object possesses
	 * @return
	 */
	public CGG_Constants.MetricRelationType getMetricType();
	
	/**
	 * Assign metricType the object possesses
	 * @param metricType The metricType the object possesses
	 */
	public void setMetricType(CGG_Constants.MetricRelationType metricType);
}
