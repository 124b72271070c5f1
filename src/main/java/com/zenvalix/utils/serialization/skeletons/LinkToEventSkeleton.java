/*
 * Written as an EventLink element: four boolean flags, a construct key and a list of transaction
 * key strings.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class LinkToEventSkeleton extends SerializationSkeleton {

                 public boolean ETi;
                 public boolean ETt;
                 public boolean ATi;
                 public boolean ATt;
                 public ArrayList<String> TransactionKeys;
                 public String ConstructKey;
    }
