/*
 * Currency type with a length and a scale, both shown in its physical form and both reported to
 * observers when changed; it allows the numeric operators maximum, minimum, average, sommatory and
 * productory.
 */
package com.zenvalix.datatypes;

public class CGG_Currency extends AbstractDataType implements iVariableLength, iVariableScale
{
	/**
	 * With these defaults, the no-argument constructor gives "CURRENCY(10, 2)".
	 */
	int length = 10;
	int scale = 2;
	
	public CGG_Currency()
	{
		super();
		
		makeNumeric();
	}
	
	public CGG_Currency(int length, int scale) 
	{
		super();
		this.length = length;
		this.scale = scale;
		
		makeNumeric();
	}

	@Override
	public String toString() 
	{
		return("currency");
	}
	
	@Override
	public String getPhysical() 
	{
		// No space before the parenthesis: length 12 and scale 4 give "CURRENCY(12, 4)".
		return(super.getPhysical() + "("+length+", "+scale+")");
	}

	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_Currency(length, scale);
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
	
	//////////////////////////
	// Implementing iVariableScale interface
	@Override
	public int getScale()
	{
		return(scale);
	}

	@Override
	public void setScale(int scale)
	{
		// A new scale also changes getPhysical and therefore the context key.
		this.scale = scale;
		setChanged();
		notifyObservers();
	}
	// Implementing iVariableScale interface
	//////////////////////////
}
