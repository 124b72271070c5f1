/*
 * Written as a Field element; ConstructKeys entries are plain string elements, and SamplingType is
 * written by its enum constant name.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.CGG_Constants;

import java.util.ArrayList;

    public class FieldSkeleton extends ConstructSkeleton {

                 public String Name;
                 public CGG_Constants.SamplingType SamplingType;
                 public DataTypeSkeleton DataType;
                 public FactTimeSupportSkeleton Temporality;
                 public ArrayList<String> ConstructKeys;
    }
