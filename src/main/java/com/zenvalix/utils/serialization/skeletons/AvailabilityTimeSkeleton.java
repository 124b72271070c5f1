/*
 * Active flag plus a granularity referenced by its key string.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class AvailabilityTimeSkeleton extends SerializationSkeleton {

                 public boolean IsActive;
                 public String TemporalGranularityKey;
    }
