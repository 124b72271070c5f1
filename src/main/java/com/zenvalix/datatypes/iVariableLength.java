package com.zenvalix.datatypes;

/**
 * This interface must be implemented by all data types that vary their length.
 */
public interface iVariableLength
{
    /**
     * @return the data length.
     */
    public int getDataLength();

    /**
     * Sets the data length.
     * @param dataLength the data length.
     */
    public void setDataLength(int dataLength);
}
