package com.zenvalix.datatypes;

/**
 * This class is the model for a type that stores large raw data.
 *
 * Two kinds of raw data type having different memory allocation are distinguished:
 * - fixed length raw data which internally will be mapped to a BINARY(N)
 * - large raw data which internally will be mapped to a LONGBINARY
 */
public class CGG_RawLargeData extends AbstractDataType
{
    public String toString()
    {
        return "raw (large)";
    }

    @Override
    public String getPhysical()
    {
        // Has no length parameter, unlike the fixed and variable raw types.
        return "LONGBINARY";
    }

    /**
     * Clones the type.
     * @return the cloned type.
     */
    public AbstractDataType clone()
    {
        // Nullability is the only setting this type has to copy.
        CGG_RawLargeData out = new CGG_RawLargeData();
        out.setNullable(isNullable());
        return out;
    }
}
