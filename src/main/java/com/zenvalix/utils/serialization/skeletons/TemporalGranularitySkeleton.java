/*
 * Granularity with a description, an abbreviation and a chronon count held in a long.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class TemporalGranularitySkeleton extends SerializationSkeleton {

                 public String Description;
                 public String Abbreviation;
                 public long Chronons;
    }
