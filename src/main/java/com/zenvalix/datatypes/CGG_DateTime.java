/*
 * Date and time type with physical form DATETIME, allowing maximum, minimum and frequency
 * operators; clone keeps the nullable flag.
 */
package com.zenvalix.datatypes;

public class CGG_DateTime extends AbstractDataType
{
	public CGG_DateTime()
	{
		super();
		
		makeDateTime();
	}

	@Override
	public String toString() 
	{
		return("datetime");
	}


	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_DateTime();
		copy.setNullable(isNullable());
		return(copy);
	}
}
