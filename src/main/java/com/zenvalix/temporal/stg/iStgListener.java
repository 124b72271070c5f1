/*
 * Callbacks a state transaction graph sends to its listeners for a general change, for states
 * added, removed or changed, and for transactions added or removed.
 */
package com.zenvalix.temporal.stg;

public interface iStgListener
{
	public void onStateTransactionGraphChange(StateTransactionGraph sender);
	public void onStateAdded(StateTransactionGraph sender, State state);
	public void onStateRemoved(StateTransactionGraph sender, State state);
	public void onStateChanged(StateTransactionGraph sender, State state);
	public void onTransactionAdded(StateTransactionGraph sender, Transaction transaction);
	public void onTransactionRemoved(StateTransactionGraph sender, Transaction transaction);
}
