/*
 * XStream writes this record as an Aggregation element, one child per public field; Parts holds
 * LinkToPartSkeleton entries, each written as PartLink.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class AggregationNodeSkeleton extends ConstructSkeleton {

                 public String Name;
                 public boolean IsTotalCover;
                 public boolean IsNoOverlapping;
                 public FactTimeSupportSkeleton Temporality;
                 public String WholeKey;
                 public ArrayList<LinkToPartSkeleton> Parts;
	         public boolean AutoLineup;
    }
