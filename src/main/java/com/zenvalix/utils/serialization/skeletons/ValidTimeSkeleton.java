/*
 * Valid-time active flag plus a granularity referenced by key.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class ValidTimeSkeleton extends SerializationSkeleton {

                 public boolean IsActive;
                 public String TemporalGranularityKey;
    }
