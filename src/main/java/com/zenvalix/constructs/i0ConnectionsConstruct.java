package com.zenvalix.constructs;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Allows the management of a creation step for a given construct during the connection creation process.
 *
 */
public interface i0ConnectionsConstruct {

	/**
	 * Callback method that implements a single step during the connection creation process.
	 * @param g the Graphics object associated with the graph panel, to update the partial view of the connection
	 * @param mousePosition the current point, expressed in pixels
	 * @return null when second construct is reached, otherwise an help string describing the next step 
	 */
	public String creationStep(Graphics g, Point mousePosition);
}
