package com.zenvalix.datatypes;

/**
 * This class is the model for a type that stores raw variable-length data.
 */
public class CGG_RawVariableData extends AbstractDataType implements iVariableLength
{
    /**
     * The data length.
     */
    protected int length = 10;

    /**
     * The basic constructor.
     */
    public CGG_RawVariableData()
    {
    }

    /**
     * Constructor that specifies the data length as well.
     * @param length the length.
     */
    public CGG_RawVariableData(int length)
    {
        // The length is not checked; zero or a negative value goes straight into the physical
        // type.
        this.length = length;
    }

    public String toString()
    {
        return "raw (variable)";
    }

    @Override
    public String getPhysical()
    {
        // For example, length 10 gives "VARBINARY (10)".
        return "VARBINARY (" + length + ")";
    }

    /**
     * Clones the type.
     * @return the cloned type.
     */
    public AbstractDataType clone()
    {
        // Only the length and nullability are carried into the copy.
        CGG_RawVariableData out = new CGG_RawVariableData(length);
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
        // The change is flagged before observers are notified, so they read the new length.
        setChanged();
        notifyObservers();
    }
}
