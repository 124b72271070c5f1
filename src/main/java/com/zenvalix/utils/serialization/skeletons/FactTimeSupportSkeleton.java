/*
 * Temporal settings nested in many skeletons: valid, event and availability sub-records plus a
 * transaction-time flag.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class FactTimeSupportSkeleton extends SerializationSkeleton {

                 public ValidTimeSkeleton ValidTime;
                 public boolean HasTransactionTime;
                 public EventTimeSkeleton EventTime;
                 public AvailabilityTimeSkeleton AvailabilityTime;
    }
