/*
 * Temporal settings held by EntitySkeleton.Temporality: lifespan, event-time and availability
 * sub-records plus a transaction-time flag.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class ConceptTimeSupportSkeleton extends SerializationSkeleton {

                 public LifeSpanSkeleton LifeSpan;
                 public boolean HasTransactionTime;
                 public EventTimeSkeleton EventTime;
                 public AvailabilityTimeSkeleton AvailabilityTime;
    }
