/*
 * Receives a State and the one property that changed on it.
 */
package com.zenvalix.temporal.stg;

public interface iStateListener
{
	public enum StateChange
	{
		NameChanged,
		ActiveChanged,
		EntryPointChanged,
		DeadChanged,
		ScheduledChanged
	}
	
	
	public void onStateChanged(State sender, StateChange change);
}
