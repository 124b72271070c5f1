/*
 * Lifespan settings: two active flags plus key strings for a state transaction graph and a
 * granularity.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class LifeSpanSkeleton extends SerializationSkeleton {

                 public boolean IsActive;
                 public boolean IsActiveSD;
                 public String StateTransactionGraphKey;
                 public String TemporalGranularityKey;
    }
