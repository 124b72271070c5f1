/*
 * Boolean type named bit, physical BIT, allowing frequency and logical operators; clone keeps the
 * nullable flag.
 */
package com.zenvalix.datatypes;

public class CGG_Boolean extends AbstractDataType
{
	public CGG_Boolean()
	{
		super();
		
		makeBoolean();
	}

	@Override
	public String toString() 
	{
		return("bit");
	}

	@Override 
	public AbstractDataType clone()
	{
		AbstractDataType copy = new CGG_Boolean();
		copy.setNullable(isNullable());
		return(copy);
	}
}
