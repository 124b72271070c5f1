package com.zenvalix.constructs;

import java.awt.Graphics;
import java.awt.Point;

import org.jgraph.graph.DefaultPort;

/**
 * This interface defines some behavior valid for all constructs that can be connected by a SINGLE connection to another construct.
 *
 */
public interface i1ConnectionConstruct {

	/**
	 * Verify whether this construct can be connectable to a certain construct.
	 * @param targetConstruct The possible target construct to be evaluated
	 * @return true if the connection is allowed, false otherwise
	 */
	public boolean isConnectionAllowed(AbstractConstruct targetConstruct);

	/**
	 * Completes the connection at creation time on the source construct, after the selection into the graph panel.
	 * @param sourcePort the port of the connection to be completed on this construct.
	 */
	public void setConnectionAtCreation(DefaultPort sourcePort);
	
	/**
	 * Method that implements a single step during the connection creation process.
	 * @param graphics: the Graphics object associated with the graph panel
	 * @param fixedSourcePoint: the sourcePoint on a side of the construct; from this point the dashed line starts.
	 * @param currentPoint: the pixel on which the current mouse is situated
	 * @param targetLinkPoint the point on the border of the current possible target construct, where the line should stop 
	 * @return null when second construct is reached, otherwise an help string describing the next step 
	 */
	public String creationStep(Graphics graphics, Point fixedSourcePoint, Point currentPoint, Point targetLinkPoint);
	
}
