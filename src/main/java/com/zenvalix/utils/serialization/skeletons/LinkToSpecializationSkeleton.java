/*
 * Written as a SpecializationLink element holding two key strings and a description.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class LinkToSpecializationSkeleton extends SerializationSkeleton {

                 public String SpecializationNodeKey;
                 public String SpecializedEntityKey;
                 public String Description;
    }
