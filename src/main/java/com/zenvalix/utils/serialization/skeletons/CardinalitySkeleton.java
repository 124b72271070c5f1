/*
 * Four integer bounds, written by XStream as plain numbers under their field names.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class CardinalitySkeleton extends SerializationSkeleton {

                 public int MinSS;
                 public int MaxSS;
                 public int MinLS;
                 public int MaxLS;
    }
