/*
 * Base of the column data types. Each subtype supplies a name through toString, and getPhysical
 * upper-cases that name into the physical type. Each constructor calls a make method to fix the
 * aggregation operators its type allows. As an Observable, the type marks itself changed and
 * notifies observers from its setters. getSkeleton saves the concrete class plus any length,
 * dimension, scale or geometry type the subtype exposes, and createFromSkeleton maps the class
 * back to a constructor and reapplies nullable.
 */
package com.zenvalix.datatypes;

import com.zenvalix.constructs.fields.Operators;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.DataTypeSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

import java.util.ArrayList;
import java.util.Observable;

public abstract class AbstractDataType extends Observable implements iSerializable
{
	/**
	 * Null until a subclass calls a make method; each make call replaces the whole list.
	 */
	protected ArrayList<Operators> allowedOperators;
	/**
	 * Every type starts nullable.
	 */
	protected boolean isNullable = true;

	
	public AbstractDataType()
	{
	}
	
	/**
	 * Returns a clone of the current data type
	 * @return A clone of the data type
	 */
	@Override
	public abstract AbstractDataType clone();

	public String getPhysical()
	{
		return (toString().toUpperCase());
	}

	public ArrayList<Operators> getAllowedOperators()
	{
		// A type that never set operators gets a fresh empty list; otherwise the stored list
		// itself is returned.
		if(allowedOperators == null)
			return (new ArrayList<Operators>());
		else
			return (allowedOperators);
	}
	
	public boolean isNullable()
	{
		return(isNullable);
	}

	public void setNullable(boolean nullable)
	{
		isNullable = nullable;
		setChanged();
		notifyObservers();
	}
	
	protected void makeBoolean()
	{
		allowedOperators = new ArrayList<Operators>(5);
		allowedOperators.add(Operators.MostFrequent);
		allowedOperators.add(Operators.LessFrequent);
		allowedOperators.add(Operators.LogicAnd);
		allowedOperators.add(Operators.LogicOr);
		allowedOperators.add(Operators.LogicXor);
	}
	
	protected void makeDateTime()
	{
		allowedOperators = new ArrayList<Operators>(4);
		allowedOperators.add(Operators.Maximum);
		allowedOperators.add(Operators.Minimum);
		allowedOperators.add(Operators.MostFrequent);
		allowedOperators.add(Operators.LessFrequent);
	}
	
	protected void makeNumeric()
	{
		allowedOperators = new ArrayList<Operators>(5);
		allowedOperators.add(Operators.Maximum);
		allowedOperators.add(Operators.Minimum);
		allowedOperators.add(Operators.Average);
		allowedOperators.add(Operators.Sommatory);
		allowedOperators.add(Operators.Productory);
	}
	
	protected void makeTextual()
	{
		allowedOperators = new ArrayList<Operators>(2);
		allowedOperators.add(Operators.MostFrequent);
		allowedOperators.add(Operators.LessFrequent);
	}
	
	/////////////////
	/// Implementing iSerializable Interface
	@Override
	public String getContextKey()
	{
		// The key embeds the physical form, so a CGG_Char of length 10 gives "DataType:CHAR (10)",
		// and types with equal physical forms share a key.
		return("DataType:" + getPhysical());
	}
	
	@Override
	public SerializationSkeleton getSkeleton()
	{
		DataTypeSkeleton skeleton = new DataTypeSkeleton();
		skeleton.Type = getClass();
		skeleton.IsNullable = isNullable();
		
		// Only the properties a subtype exposes through these interfaces are written; the rest are
		// left unset here.
		if(this instanceof iVariableLength)
			skeleton.Lenght = ((iVariableLength) this).getDataLength();
		
		if(this instanceof iVariableDimension)
			skeleton.Dimension = ((iVariableDimension) this).getDimension();
			
		if(this instanceof iVariableScale)
			skeleton.Scale = ((iVariableScale) this).getScale();
		
		if(this instanceof CGG_Geometric)
			skeleton.geometryType = ((CGG_Geometric) this).geometryType;	
		
		return(skeleton);
	}
	
	public static AbstractDataType createFromSkeleton(DataTypeSkeleton skeleton)
	{
		if(skeleton == null)
			return(null);
		
		AbstractDataType dataType = null;
		
		// Classes are compared by identity, so only these exact classes are recognised; any other
		// leaves dataType null and null is returned.
		if(skeleton.Type == CGG_Boolean.class)
			dataType = new CGG_Boolean();
		
		else if(skeleton.Type == CGG_Char.class)
			dataType = new CGG_Char(skeleton.Lenght);
		
		else if(skeleton.Type == CGG_Counter.class)
			dataType = new CGG_Counter(skeleton.Lenght);
		
		else if(skeleton.Type == CGG_Currency.class)
			dataType = new CGG_Currency(skeleton.Lenght, skeleton.Scale);
		
		else if(skeleton.Type == CGG_DateTime.class)
			dataType = new CGG_DateTime();
		
		else if(skeleton.Type == CGG_Decimal.class)
			dataType = new CGG_Decimal(skeleton.Lenght, skeleton.Scale);
		
		else if(skeleton.Type == CGG_FloatingPoint.class)
			dataType = new CGG_FloatingPoint(skeleton.Dimension);
		
		else if(skeleton.Type == CGG_Geometric.class)
			dataType = new CGG_Geometric(skeleton.geometryType);
		
		else if(skeleton.Type == CGG_Integer.class)
			dataType = new CGG_Integer(skeleton.Dimension);
		
		else if(skeleton.Type == CGG_RawFixedData.class)
			dataType = new CGG_RawFixedData(skeleton.Lenght);
		
		else if(skeleton.Type == CGG_RawLargeData.class)
			dataType = new CGG_RawLargeData();
		
		else if(skeleton.Type == CGG_RawVariableData.class)
			dataType = new CGG_RawVariableData(skeleton.Lenght);
		
		else if(skeleton.Type == CGG_VarChar.class)
			dataType = new CGG_VarChar(skeleton.Lenght);
		
		// Applied after construction because every constructor here starts nullable.
		if(dataType != null)
			dataType.setNullable(skeleton.IsNullable);
		
		return(dataType);
	}
	
	/// Implementing iSerializable Interface
	/////////////////
}
