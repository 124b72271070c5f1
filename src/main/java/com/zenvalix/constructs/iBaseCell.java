package com.zenvalix.constructs;

import com.zenvalix.ZenvaLix;

import org.jgraph.graph.GraphCell;

/**
 * Basic interface for all construct and connections in the ZenvaLix conceptual model
 * This interface ensure that all cells of the ZenvaLix model follow the basic logic mechanisms of a JGraph cell
 */
public interface iBaseCell extends GraphCell{
	
	/**
	 * Get the associated ZenvaLix for this construct or connection
	 * @return
	 */
	public ZenvaLix getGraph();
	
	/**
	 * Insert immediately this construct or connection in the graph, and make it visible
	 */
	public void addToGraph();
	
	/**
	 * Check whether this construct or connection is visible in the current graph layout
	 */
	public boolean isVisible();
	
	/**
	 * Hide this construct or connection from the current graph layout
	 */
	public void hide();
	
	/**
	 * Make visible this construct or connection in the current graph layout 
	 */
	public void show();
	
	/**
	 * Remove immediately this construct or connection from the graph, without deleting its attributes
	 */
	public void removeFromGraph();
	
	/**
	 * Refresh the view of this construct or connection
	 */
	public void refresh();
	
	/**
	 * Verify whether this construct or connection belongs to the graph (to the  model) or not
	 * @return true if the element belongs to the graph, false otherwise
	 */
	public boolean belongsToItsGraph();
	
	/**
	 * Remove this construct or connection from the graph, cleaning all its related data.
	 * @return
	 */
	public boolean delete();	
	
}
