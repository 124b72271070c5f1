/*
 * Written as a Transaction element joining source and target state keys.
 */
package com.zenvalix.utils.serialization.skeletons;

    public class TransactionSkeleton extends SerializationSkeleton {

                 public String SourceStateKey;
                 public String TargetStateKey;
    }
