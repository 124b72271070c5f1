package com.zenvalix.datatypes;

/**
 * An enumerated type to express a dimension for a data type.
 */
public enum Dimension
{
    /** Small dimension. */
    Small,
    /** Large dimension. */
    Large;
}
