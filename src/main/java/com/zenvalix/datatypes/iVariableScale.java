package com.zenvalix.datatypes;

/**
 * This interface must be implemented by all data types that vary their scale.
 */
public interface iVariableScale
{
    /**
     * @return the scale.
     */
    public int getScale();

    /**
     * Sets the degree of precision.
     * @param scale the scale.
     */
    public void setScale(int scale);
}
