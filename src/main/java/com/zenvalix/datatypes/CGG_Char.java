/*
 * Fixed-length text type whose physical form includes its length and which allows only the most-
 * and less-frequent operators.
 */
package com.zenvalix.datatypes;

public class CGG_Char extends AbstractDataType implements iVariableLength
{
	/**
	 * Length used when the no-argument constructor is called.
	 */
	int length = 10;
	
	public CGG_Char()
	{
		super();
		
		makeTextual();
	}
	
	public CGG_Char(int length) 
	{
		super();
		
		this.length = length;
		
		makeTextual();
	}

	@Override
	public String toString() 
	{
		return("char");
	}
	
	@Override
	public String getPhysical() 
	{
		// Length 10 gives "CHAR (10)", with a space before the parenthesis.
		return(super.getPhysical() + " ("+length+")");
	}

	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_Char(this.length);
		copy.setNullable(isNullable());
		return(copy);
	}

	//////////////////////////
	// Implementing iVariableLength interface
	@Override
	public int getDataLength()
	{
		return(length);
	}

	@Override
	public void setDataLength(int dataLength)
	{
		// A new length also changes getPhysical and therefore the context key.
		this.length = dataLength;
		setChanged();
		notifyObservers();
	}
	// Implementing iVariableLength interface
	//////////////////////////
}
