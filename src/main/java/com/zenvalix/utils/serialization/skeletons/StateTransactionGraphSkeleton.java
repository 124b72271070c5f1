/*
 * Written as a StateTransactionGraph element, holding its states and its transactions as nested
 * lists.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class StateTransactionGraphSkeleton extends SerializationSkeleton {

                 public String Name;
                 public ArrayList<StateSkeleton> States;
                 public ArrayList<TransactionSkeleton> Transactions;
    }
