/*
 * Type stores a Class written as its name, so that class must be loadable on reading; enums are
 * written by constant name.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.CGG_Constants;
import com.zenvalix.datatypes.Dimension;

    public class DataTypeSkeleton extends SerializationSkeleton {

                 public Class Type;
                 public boolean IsNullable;
                 public int Lenght;
                 public int Scale;
                 public Dimension Dimension;
                 public CGG_Constants.GeometryType geometryType;
    }
