package com.zenvalix.temporal;

import java.util.Observable;

/**
 * <pre>
 * CLASS
 * TransactionTime
 *
 * FUNCTIONS
 * Defines the transaction time support for a concept (entity or relationship) or 
 * attribute. A TransactionTime object may be in two modes: (1) can assume values
 * and, therefore, can be used when accessing or modifying the database or (2)
 * cannot assume values and, therefore, cannot be used when accessing or modifying
 * the database -- in this way, the assumed values are clear for the user when
 * accessing/updating the database, but no constants need such values when constructing
 * a ZenvaLix diagram.
 * 
 * SYNTAX
 * A TransactionTime object is either active (shown as "T") or inactive
 * (shown as an empty string).
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public class TransactionTime extends Observable {

	/** 
	 * Indicates whether the transaction time support is active.
	 */
	protected boolean active;
	
	/**
	 * Creates an inactive TransactionTime object.
	 */
	public TransactionTime() {
		// The field already defaults to false, so this call changes nothing and notifies nobody.
		setActive(false);
	}
	
	/**
	 * Creates a TransactionTime object with given active value.
	 * 
	 * @param active Flags transaction time as active (or not) in the
	 * context of a ZenvaLix diagram.
	 */
	public TransactionTime(boolean active) {
		setActive(active);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// An inactive support prints as the empty string, so it vanishes when concatenated into a
		// label.
		return (isActive() ? "T" : "");
	}

	/**
	 * Returns whether the times support is active.
	 * 
	 * @return Returns whether times support is active.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Sets transaction time as active (or not).
	 * 
	 * @param newActive Activates (or set off) transaction time.
	 */
	public void setActive(boolean newActive) {
		// Observers are told only of an actual change, so setting the same value twice fires once.
		if(this.active != newActive) {
			this.active = newActive;
	        setChanged();
	        notifyObservers();
		}			
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public TransactionTime clone()
	{
		return new TransactionTime(isActive());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) 
	{
		// check if the other is of correct type
		if(!(obj instanceof TransactionTime)) return false;

		// equal when both have the same activation state
		if(((TransactionTime)obj).isActive() == this.isActive())
			return true;

		return false;
	}
}
