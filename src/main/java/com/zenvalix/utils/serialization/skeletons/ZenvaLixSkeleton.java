/*
 * Root of a serialized schema, written as the Schema element and the only root type
 * deserializeGraphFromStream accepts. XStream omits null fields, so an unset list reads back as
 * null rather than as an empty list.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class ZenvaLixSkeleton extends SerializationSkeleton {

                 public String Name;
                 public ArrayList<StateTransactionGraphSkeleton> StateTransactionGraphs;
                 public SchemaTerritorySkeleton SchemaTerritory;
                 public ArrayList<EntitySkeleton> Entities;
                 public ArrayList<RelationSkeleton> Relations;
                 public ArrayList<AggregationNodeSkeleton> Aggregations;
                 public ArrayList<SpecializationNodeSkeleton> Specializations;
                 public ArrayList<TemporalCollectionSkeleton> TemporalCollections;
                 public ArrayList<AttributeSkeleton> Attributes;
                 public ArrayList<EventSkeleton> Events;
                 public ArrayList<FieldSkeleton> Fields;
    }
