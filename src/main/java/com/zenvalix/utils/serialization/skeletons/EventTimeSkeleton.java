/*
 * Start and end event flags plus a temporal granularity referenced by key.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class EventTimeSkeleton extends SerializationSkeleton {

                 public boolean startevent;
                 public boolean endevent;
                 public String TemporalGranularityKey;
    }
