/*
 * XStream writes this record as an Attribute element with one child per public field, so renaming
 * a field changes the file format. listState holds State model objects rather than skeletons, so
 * their field graphs are written by reflection.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.constructs.fields.Operators;
import com.zenvalix.temporal.stg.State;

import java.util.ArrayList;

    public class AttributeSkeleton extends ConstructSkeleton {

                 public String Name;
                 public boolean IsKey;
                 public DataTypeSkeleton DataType;
                 public boolean IsDerived;
                 public String DerivationFunction;
                 public String FieldKey;
                 public Operators Operator;
                 public FactTimeSupportSkeleton Temporality;
                 public CardinalitySkeleton Cardinality;
                 public ArrayList<State> listState;
                 public boolean ed;
                 public String LeaderKey;
    }
