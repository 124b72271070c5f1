/*
 * Written as a Link element; Role is a model object, aliased as Role, stored directly rather than
 * as a skeleton.
 */
package com.zenvalix.utils.serialization.skeletons;

import com.zenvalix.constructs.relations.Role;

    public class LinkToRelationSkeleton extends SerializationSkeleton {

                 public String ParticipantKey;
                 public String RelationKey;
                 public String Description;
                 public Role Role;
                 public CardinalitySkeleton Cardinality;
    }
