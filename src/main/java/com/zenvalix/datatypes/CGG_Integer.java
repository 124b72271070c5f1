package com.zenvalix.datatypes;

/**
 * This class is the model for a type that stores a value that can be an integer.
 *
 * Two kinds of integers are distinguished:
 * - small integers which internally will be mapped to a SHORT
 * - large integers which internally will be mapped to a LONG
 */
public class CGG_Integer extends AbstractDataType implements iVariableDimension
{
    /**
     * Defaults to Small, so an integer built without a dimension maps to SHORT.
     */
    Dimension dimension = Dimension.Small;

    /**
     * The basic constructor.
     */
    public CGG_Integer()
    {
        makeNumeric();
    }

    /**
     * Constructor that specifies the dimension as well.
     * @param dimension the dimension.
     */
    public CGG_Integer(Dimension dimension)
    {
        this.dimension = dimension;
        makeNumeric();
    }

    public String toString()
    {
        return "integer";
    }

    @Override
    public String getPhysical()
    {
        // A null dimension makes this switch throw NullPointerException rather than fall back.
        switch (dimension)
        {
            case Small: return "SHORT";
            case Large: return "LONG";
        }
        // Reached only by a Dimension constant not listed in the switch.
        return super.getPhysical();
    }

    /**
     * Clones the type.
     * @return the cloned type.
     */
    public AbstractDataType clone()
    {
        // Only the dimension and nullability are copied; the constructor calls makeNumeric again.
        CGG_Integer out = new CGG_Integer(dimension);
        out.setNullable(isNullable());
        return out;
    }

    /**
     * @return the dimension.
     */
    public Dimension getDimension()
    {
        return dimension;
    }

    /**
     * Sets the dimension.
     * @param dimension the dimension.
     */
    public void setDimension(Dimension dimension)
    {
        this.dimension = dimension;
        // The change is flagged before observers are notified, so they see the new dimension.
        setChanged();
        notifyObservers();
    }
}
