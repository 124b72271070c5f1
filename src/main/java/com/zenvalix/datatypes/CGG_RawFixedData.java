package com.zenvalix.datatypes;

/**
 * This class is the model for a type that stores raw fixed-length data.
 */
public class CGG_RawFixedData extends AbstractDataType implements iVariableLength
{
    /**
     * The data length.
     */
    protected int length = 10;

    /**
     * The basic constructor.
     */
    public CGG_RawFixedData()
    {
    }

    /**
     * Constructor that specifies the data length as well.
     * @param length the length.
     */
    public CGG_RawFixedData(int length)
    {
        // The length is not checked; zero or a negative value goes straight into the physical
        // type.
        this.length = length;
    }

    public String toString()
    {
        return "raw (fixed)";
    }

    @Override
    public String getPhysical()
    {
        // For example, length 10 gives "BINARY (10)".
        return "BINARY (" + length + ")";
    }

    /**
     * Clones the type.
     * @return the cloned type.
     */
    public AbstractDataType clone()
    {
        // Only the length and nullability are carried into the copy.
        CGG_RawFixedData out = new CGG_RawFixedData(length);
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
