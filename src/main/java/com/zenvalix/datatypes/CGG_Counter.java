/*
 * Counter type whose stored length is saved and cloned but left out of its physical form, which
 * stays "COUNTER". No make method runs, so getAllowedOperators returns an empty list.
 */
package com.zenvalix.datatypes;

public class CGG_Counter extends AbstractDataType implements iVariableLength
{
	/**
	 * Length used when built without one.
	 */
	protected int length = 1;
	
	public CGG_Counter()
	{
		super();
	}
	
	public CGG_Counter(int length)
	{
		super();
		this.length = length;
	}

	@Override
	public String toString() 
	{
		return("counter");
	}

	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_Counter(this.length);
		copy.setNullable(isNullable());
		return(copy);
	}

	//////////////////////////
	// Implementing iVariableLength interface
	@Override
	public int getDataLength()
	{
		return (length);
	}

	@Override
	public void setDataLength(int dataLength)
	{
		this.length = dataLength;
		setChanged();
		notifyObservers();
	}
	// Implementing iVariableLength interface
	//////////////////////////
}
