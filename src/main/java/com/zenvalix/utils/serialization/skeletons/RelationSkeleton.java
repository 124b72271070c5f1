/*
 * Written as a Relation element; Links entries are written as Link elements and the two
 * CGG_Constants enum fields by constant name, so renaming a constant breaks reading older files.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.CGG_Constants;

import java.util.ArrayList;

    public class RelationSkeleton extends ConstructSkeleton {

                 public String Name;
                 public boolean IsIdentifying;
                 public CGG_Constants.TopologicalRelationType TopologicalType;
                 public CGG_Constants.SynchronizationRelationType SynchronizationType;
                 public FactTimeSupportSkeleton Temporality;
                 public ArrayList<LinkToRelationSkeleton> Links;
	         public boolean AutoLineup;
    }
