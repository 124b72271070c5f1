/*
 * Geometry type carrying a GeometryType that appears in its physical form; no make method runs, so
 * getAllowedOperators returns an empty list.
 */
package com.zenvalix.datatypes;

import com.zenvalix.CGG_Constants.GeometryType;

public class CGG_Geometric extends AbstractDataType
{
	protected GeometryType geometryType;
	
	public CGG_Geometric()
	{
		super();
		// None is never stored: both constructors fall back to Unknown, and the setter ignores
		// None.
		setGeometryType(GeometryType.Unknown);
	}
	
	public CGG_Geometric(GeometryType type)
	{
		super();
		if (type != GeometryType.None)
			setGeometryType(type);
		else
			setGeometryType(GeometryType.Unknown);
	}

	@Override
	public String toString() 
	{
		return("geometric");
	}
	
	@Override
	public String getPhysical() 
	{
		// The geometry type's text is upper-cased and put in parentheses after GEOMETRIC, with a
		// space before them.
		return(super.getPhysical() + " ("+getGeometryType().toString().toUpperCase()+")");
	}

	@Override 
	public AbstractDataType clone()
	{
		CGG_Geometric copy = new CGG_Geometric(this.getGeometryType());
		copy.setNullable(isNullable());
		return(copy);
	}
	
	public GeometryType getGeometryType()
	{
		return(geometryType);
	}
	
	public void setGeometryType(GeometryType geometryType)
	{
		// Null and None are ignored without notifying observers, so the previous type stays.
		if (geometryType != null && geometryType != GeometryType.None)
		{
			this.geometryType = geometryType;
			setChanged();
			notifyObservers();
		}
	}
}
