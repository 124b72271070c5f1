/*
 * Written as a Specialization element; Specializations entries appear as SpecializationLink
 * elements, and GeneralizationKey is a key string rather than a nested object.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class SpecializationNodeSkeleton extends ConstructSkeleton {

                 public String Name;
                 public boolean IsCartographic;
                 public boolean IsPartial;
                 public boolean IsOverlapped;
                 public String GeneralizationKey;
                 public ArrayList<LinkToSpecializationSkeleton> Specializations;
	         public boolean AutoLineup;
    }
