package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.entities.Entity;

/**
 * A class which corresponds for handling topological relations between
 * spatial entities
 */
public class TopologicalRelation {
	int resolution;
	Entity representation1;
	Entity representation2;
	CGG_Constants.TopologicalRelationType topologicalType;
	
	/**
	 * Values are stored as given, with no validation or null checks.
	 */
	public TopologicalRelation(int res, Entity e1, Entity e2, CGG_Constants.TopologicalRelationType topo) {
		this.resolution = res;
		this.representation1 = e1;
		this.representation2 = e2;
		this.topologicalType = topo;
	}
    
    /**
     * A getter method of the class
     * @return
     */
	public CGG_Constants.TopologicalRelationType getTopologicalType() {
		return this.topologicalType;
	}
	
	/**
	 * A getter method for the class
	 * @param ind
	 * @return
	 */
	public Entity getRepresentation(int ind) {
		// Only index 1 yields representation2; any other index, including 0 or 2, yields
		// representation1.
		if(ind==1)
			return this.representation2;
		else
			return this.representation1;
	}
	
	/**
	 * A getter method of the class
	 * @return
	 */
	public int getResolution() {
		return this.resolution;
	}
}
