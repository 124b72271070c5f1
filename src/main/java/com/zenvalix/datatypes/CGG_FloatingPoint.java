/*
 * Floating-point type sized by a Dimension instead of a length, with a physical form picked from
 * that dimension; it allows the numeric operators.
 */
package com.zenvalix.datatypes;

public class CGG_FloatingPoint extends AbstractDataType implements iVariableDimension
{
	/**
	 * Small by default, so a new instance reports SINGLE.
	 */
	Dimension dimension = Dimension.Small;

	public CGG_FloatingPoint()
	{
		super();

		makeNumeric();
	}
	
	public CGG_FloatingPoint(Dimension dimension)
	{
		super();
		this.dimension = dimension;

		makeNumeric();
	}

	@Override
	public String toString() 
	{
		return("float");
	}

	@Override
	public String getPhysical() 
	{
		// Small maps to SINGLE and Large to DOUBLE; any other dimension falls back to the
		// upper-cased name, FLOAT.
		switch(dimension)
		{
			case Small:
				return("SINGLE");
				
			case Large:
				return("DOUBLE");
				
			default:
				return(super.getPhysical());
		}
	}
	
	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_FloatingPoint(dimension);
		copy.setNullable(isNullable());
		return(copy);
	}

	//////////////////////////
	// Implementing iVariableDimension interface
	@Override
	public Dimension getDimension()
	{
		return(dimension);
	}

	@Override
	public void setDimension(Dimension dimension)
	{
		// A new dimension changes getPhysical and therefore the context key.
		this.dimension = dimension;
		setChanged();
		notifyObservers();
	}
	// Implementing iVariableDimension interface
	//////////////////////////
}
