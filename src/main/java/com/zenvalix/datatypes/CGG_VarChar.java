package com.zenvalix.datatypes;

/**
 * This class is the model for a type that stores characters of variable length.
 */
public class CGG_VarChar extends AbstractDataType implements iVariableLength
{
    /**
     * The data length.
     */
    int length = 10;

    /**
     * The basic constructor.
     */
    public CGG_VarChar()
    {
        // Sets the base physical name that getPhysical extends with the length.
        makeTextual();
    }

    /**
     * Constructor that specifies the data length as well.
     * @param length the length.
     */
    public CGG_VarChar(int length)
    {
        this.length = length;
        makeTextual();
    }

    public String toString()
    {
        return "varchar";
    }

    @Override
    public String getPhysical()
    {
        // Appends the length to the base name; length 25 gives the base followed by " (25)".
        return super.getPhysical() + " (" + length + ")";
    }

    /**
     * Clones the type.
     * @return the cloned type.
     */
    public AbstractDataType clone()
    {
        // Built through the length constructor, so makeTextual runs on the copy as well.
        CGG_VarChar out = new CGG_VarChar(length);
        out.setNullable(isNullable());
        return out;
    }

    /**
     * @return the data length.
     */
    public int getDataLength()
    {
        return length;
    }

    /**
     * Sets the data length.
     * @param dataLength the data length.
     */
    public void setDataLength(int dataLength)
    {
        length = dataLength;
        setChanged();
        notifyObservers();
    }
}
