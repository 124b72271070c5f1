/*
 * Written as a Geometry element; Type is an enum stored by constant name, with temporality nested
 * inline.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.CGG_Constants;

    public class GeometrySkeleton extends SerializationSkeleton {

                 public CGG_Constants.GeometryType Type;
                 public FactTimeSupportSkeleton Temporality;
                 public String TemporalCollectionKey;
		 public boolean IsKey;
    }
