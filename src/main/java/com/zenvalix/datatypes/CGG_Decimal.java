/*
 * Decimal type with a length and a scale, both shown in its physical form and both reported to
 * observers when changed; it allows the numeric operators maximum, minimum, average, sommatory and
 * productory.
 */
package com.zenvalix.datatypes;

public class CGG_Decimal extends AbstractDataType implements iVariableLength, iVariableScale
{
	/**
	 * With these defaults, the no-argument constructor gives "DECIMAL(10, 2)".
	 */
	int length = 10;
	int scale = 2;

	public CGG_Decimal()
	{
		super();

		makeNumeric();
	}
	
	public CGG_Decimal(int length, int scale)
	{
		super();
		this.length = length;
		this.scale = scale;
		
		makeNumeric();
	}

	@Override
	public String toString() 
	{
		return("decimal");
	}

	@Override
	public String getPhysical() 
	{
		// No space before the parenthesis: length 8 and scale 3 give "DECIMAL(8, 3)".
		return(super.getPhysical() + "("+length+", "+scale+")");
	}
	
	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_Decimal(length, scale);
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
