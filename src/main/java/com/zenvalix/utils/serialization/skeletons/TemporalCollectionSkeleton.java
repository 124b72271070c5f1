/*
 * Unaliased, so list entries are written under the full class name; contained attributes and the
 * container are key strings.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class TemporalCollectionSkeleton extends ConstructSkeleton {

                 public String Name;
                 public FactTimeSupportSkeleton Temporality;
                 public ArrayList<String> ContainedAttributesKeys;
                 public boolean ContainsGeometry;
                 public String ContainerKey;
    }
