/*
 * Written as a PartLink element, pairing an aggregation key with a part key and a cardinality.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class LinkToPartSkeleton extends SerializationSkeleton {

                 public String AggregationNodeKey;
                 public String PartKey;
                 public CardinalitySkeleton Cardinality;
                 public boolean IsIdentifying;
    }
