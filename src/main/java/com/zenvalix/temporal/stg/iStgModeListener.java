/*
 * Notified when a graph switches modes, with the old and the new mode.
 */
package com.zenvalix.temporal.stg;

public interface iStgModeListener 
{
	public void onModeChanged(StateTransactionGraph sender, StateTransactionGraph.Modes fromMode, StateTransactionGraph.Modes toMode);
}
