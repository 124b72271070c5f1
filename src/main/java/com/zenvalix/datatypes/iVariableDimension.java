package com.zenvalix.datatypes;

/**
 * This interface must be implemented by all data types that vary their dimension.
 */
public interface iVariableDimension
{
    /**
     * @return the dimension.
     */
    public Dimension getDimension();

    /**
     * Sets the dimension.
     * @param dimension the dimension.
     */
    public void setDimension(Dimension dimension);
}
