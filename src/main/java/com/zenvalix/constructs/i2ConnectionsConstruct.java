package com.zenvalix.constructs;

import java.awt.Graphics;
import java.awt.Point;

import org.jgraph.graph.DefaultPort;

/**
 * This interface defines some behavior valid for all constructs that can be connected to at 
 * most two other constructs.
 * In addition, some constructs able to substitute each other at the two sides of the same central
 * construct, could be frequently and automatically "lined up" at the sides of this last, thus represented on
 * the same axis on one of the pair of border of the central construct.
 */
public interface i2ConnectionsConstruct {

	/**
	 * Verify whether this construct can be connectable to a certain construct as first endpoint.
	 * @param targetConstruct The possible target construct to be evaluated
	 * @return true if the connection is allowed, false otherwise
	 */
	public boolean isFirstConnectionAllowed(AbstractConstruct targetConstruct);

	/**
	 * Verify whether this construct can be connectable to a certain construct as second endpoint.
	 * @param targetConstruct The possible target construct to be evaluated
	 * @return true if the connection is allowed, false otherwise
	 */
	public boolean isSecondConnectionAllowed(AbstractConstruct targetConstruct);

	/**
	 * Completes the first connection at creation time on this construct, after the selection into the graph panel.
	 * @param sourcePort the port of the connection to be completed on this construct.
	 */
	public void setFirstConnectionAtCreation(DefaultPort sourcePort);
	
	/**
	 * Completes the second connection at creation time on this construct, after the selection into the graph panel.
	 * @param targetPort the port of the connection to be completed on this construct.
	 */
	public void setSecondConnectionAtCreation(DefaultPort targetPort);

	/**
	 * Method that implements a single step during the connection creation process.
	 * @param graphics: the Graphics object associated with the graph panel
	 * @param sourcePoint: the sourcePoint on a side of the construct; from this point the dashed line starts.
	 * @param isFirstSource: boolean to distinguish this construct as first participant or second.
	 * @param currentPoint: the pixel on which the current mouse is situated
	 * @param targetLinkPoint: the point on the border of the current possible target construct, where the line should stop
	 */
	public String creationStep(Graphics graphics, Point sourcePoint, boolean isFirstSource, Point currentPoint, Point targetLinkPoint);

	/**
	 * Set the behaviour for the line-up in reference to the two connections.
	 */
	public void setAutoLineUp(boolean autoLinkUp);
	
	/**
	 * AbstractConstruct.setCurrentPosition checks this on every neighbor whenever a construct's
	 * position is set. When it returns true, lineUp() runs immediately, so the line-up follows
	 * every move of a neighbor. lineUp() is called from inside that setter. If an implementation
	 * sets another construct's current position, the neighbor check runs again for that construct.
	 */
	public boolean isAutoLineUp();

	/**
	 * Method for the line-up operation.
	 */	
	public void lineUp();
	
}
