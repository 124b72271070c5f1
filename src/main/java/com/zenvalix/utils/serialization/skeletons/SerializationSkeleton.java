/*
 * Base of every skeleton type; KEY and PROCESSED are serialized with each.
 */
package com.zenvalix.utils.serialization.skeletons;

    public abstract class SerializationSkeleton {

                 public String KEY;
                 public boolean PROCESSED;
    }
