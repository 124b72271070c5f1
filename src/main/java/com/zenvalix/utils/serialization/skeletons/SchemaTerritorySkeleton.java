/*
 * Has no alias, so XStream writes its full class name wherever it must name this class.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.CGG_Constants;

    public class SchemaTerritorySkeleton extends ConstructSkeleton {

                 public String Name;
                 public CGG_Constants.GeometryType GeometryType;
                 public FactTimeSupportSkeleton Temporality;
    }
