/*
 * XStream writes this record as an Entity element; Geometry and Temporality nest as child elements
 * rather than being referenced by key.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class EntitySkeleton extends ConstructSkeleton {

                 public String Name;
                 public String Description;
                 public boolean IsWeak;
                 public GeometrySkeleton Geometry;
                 public String IndetifyingConstructKey;
                 public ConceptTimeSupportSkeleton Temporality;
    }
