/*
 * Lists ten aggregation operators. toString gives each one a short display symbol instead of its
 * constant name.
 */
package com.zenvalix.constructs.fields;

public enum Operators 
{
	Maximum, Minimum, Average, MostFrequent, LessFrequent, Sommatory, Productory, LogicAnd, LogicOr, LogicXor;
	
	public String toString()
	{
		switch (this)
		{
		case Maximum:
			return "MAX";
		case Minimum:
			return "MIN";
		case Average:
			return "Avg";
		case MostFrequent:
			return "v";
		case LessFrequent:
			return "^";
		case Sommatory:
			return "Sum";
		case Productory:
			return "Prod";
		case LogicAnd:
			return "AND";
		case LogicOr:
			return "OR";
		case LogicXor:
			return "XOR";
		}
		// The switch covers all ten constants, so this line is reached only if a constant is added
		// without a case.
		return null;
	}
}
