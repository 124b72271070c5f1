/*
 * Validates a relation against spatial rules and reports the first broken rule through description
 * and to-do text. A non-spatial relation passes when every participant is an entity. A spatial
 * relation needs exactly two links, and both participants must be geometric iSpatial constructs.
 * Then, in order: a topological type must be allowed between the two geometries taken in role
 * order, a metric relation's distance bounds must be consistent and fit its topological type, and
 * an orientation relation may combine only with some topological types. Each failure returns false
 * at once, so later checks do not run.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constraints.SpatialConstraints;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.Role;
import com.zenvalix.constructs.relations.iRelationParticipant;
import com.zenvalix.spatial.iSpatial;

/**
 * Check whether the topological constraints are fulfilled.
 * CONSTRAINS:
 *  - geometric constraint: relations may be between spatial entities
 *  - metric and orientation relations may not contradict the topological type
 */
public class TopologicalRelationConstraint extends AbstractConstructConstraint {

    public TopologicalRelationConstraint(Relation construct) {
        super(construct);
    }
    
    @Override
    public boolean check() {
        Relation relation = (Relation) construct;
        // Messages are reset so that a passing run leaves none from a previous failure.
        setDescription("");
        setToDo("");
        
        // if is not spatial...
        if (!relation.isSpatial()) {
            // test that only entities are involved in a non-spatial relation
            for (iRelationParticipant accepter : relation.getParticipants())
                if (!(accepter instanceof Entity)) {
                    // The first non-entity participant found is reported, and iteration stops
                    // there.
                    AbstractConstruct nonentity = (AbstractConstruct) accepter;
                    setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is not spatial, and <i>").append(nonentity.getName()).append("</i> is not an entity.").toString());
                    setToDo(new StringBuilder("Either make <i>").append(relation.getName()).append("</i> <u>topological</u> or remove the link to <i>").append(nonentity.getName()).append("</i>.").toString());
                    return false;
                }
            
            // Non-spatial relations skip the link count and geometry checks entirely.
            return true;
        }
        
        // Check the number of connections (must be 2)
        if (relation.getRelationLinks().size() > 2) {
            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is spatial and has too many links.").toString());
            // The to-do states the surplus: 3 links give "Remove 1 link", and 5 give "Remove 3
            // links".
            setToDo(new StringBuilder("<u>Remove</u> <b>").append(relation.getRelationLinks().size() - 2).append("</b> link").append(relation.getRelationLinks().size() - 2 == 1 ? "" : "s").append(" to entities or schema.").toString());
            return false;
        }
        // Zero or one link fails here; unlike the surplus case, the to-do gives no count.
        if (relation.getRelationLinks().size() < 2) {
            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is spatial and has too few links.").toString());
            setToDo("Make this relation link two <u>spatial constructs</u> (i.e.: entites or the schema territory).");
            return false;
        }
        
        // the linked constructs must be spatial
        if (relation.isSpatial()) {
            // The count checks above ensure that links 0 and 1 exist here.
            iRelationParticipant participant1 = relation.getRelationLinks().get(0).getParticipant();
            iRelationParticipant participant2 = relation.getRelationLinks().get(1).getParticipant();
            // geometric types
            if (participant1 instanceof iSpatial && ((iSpatial) participant1).isGeometric()) {
                // Participant1 is tested first and is the one reported when both participants lack
                // geometry.
                if (!(participant2 instanceof iSpatial && ((iSpatial) participant2).isGeometric())) {
                    AbstractConstruct nonspatial = (AbstractConstruct) participant2;
                    setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": <i>").append(nonspatial.getName()).append("</i> has not a spatial connotation.").toString());
                    setToDo("Make this relation link two <u>spatial constructs</u> (i.e.: entites or the schema territory).");
                    return false;
                }
            }
            else {
                AbstractConstruct nonspatial = (AbstractConstruct) participant1;
                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": <i>").append(nonspatial.getName()).append("</i> has not a spatial connotation.").toString());
                setToDo("Make this relation link two <u>spatial constructs</u> (i.e.: entites or the schema territory).");
                return false;
            }
            
            // Only if is a topological relations...
            if (relation.isTopological()) {
                // Check for correctness of geometric types, if is a topological relation
                iSpatial first = null;
                iSpatial second = null;
                // Order of usage: first geometry, then second geometry
                if (relation.getRelationLinks().get(0).getRole() == Role.First) {
                    first = (iSpatial) participant1;
                    second = (iSpatial) participant2;
                } else {
                    first = (iSpatial) participant2;
                    second = (iSpatial) participant1;
                }
                CGG_Constants.GeometryType geo1 = first.getGeometryType();
                CGG_Constants.GeometryType geo2 = second.getGeometryType();
                if (!SpatialConstraints.isTopologicalRelationAllowed(geo1, relation.getTopologicalType(), geo2)) {
                    // The message names the geometries in role order, first then second.
                    setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is not allowed between ").append(geo1.toString()).append(" and ").append(geo2.toString()).append(" spatial types.").toString());
                    setToDo(new StringBuilder("Assign to <b>").append(relation.getName()).append("</b> a valid topological relation type for the involved geometry types, or try to swap its roles.").toString());
                    return false;
                }
            }
            
            // If is a metric relation, do tests on min, max values
            if (relation.isMetric()) {

                // A max of -1 marks the default, unset upper bound, which the next test does not
                // compare.
                int min = relation.getMetricRelation().getMetricRelationDistanceMin();
                int max = relation.getMetricRelation().getMetricRelationDistanceMax();
                // Example: min 5 with max 3 fails; min 5 with max -1 passes because the unset max
                // is skipped.
                if (max != -1 && min > max) { // checking max value only if it is different from default
                    
                    setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a metric relation type and min distance is bigger than max distance.").toString());
                    setToDo("Change values of min and/or max distance.");
                    return false;
                }

                if (relation.isTopological()) {
                    // The metric bounds must fit the topological type. Disjoint needs a min above
                    // zero, and Touches needs both bounds equal to zero. Contains, Covers, Equals
                    // and both Overlaps types fail whatever the bounds are.
                    switch (relation.getTopologicalType()) {
                        case Disjoint:
                            // Example: Disjoint with min 0 fails, since a zero distance is not
                            // disjoint; min 1 passes.
                            if (min == 0) {
                                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                                setToDo("Change type of spatial relation.");
                                return false;
                            }
                            break;
                        case Touches:
                            // Example: min 0 with max 0 passes, while min 0 with max -1 fails
                            // because the unset bound counts as incompatible.
                            if (min > 0 || max > 0 || max == -1) {
                            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                            setToDo("Change type of spatial relation.");
                                return false;
                            }
                            break;
                        case Contains:
                            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                            setToDo("Change type of spatial relation.");
                            return false;
                        case Covers:
                            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                            setToDo("Change type of spatial relation.");
                            return false;
                        case Equals:
                            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                            setToDo("Change type of spatial relation.");
                            return false;
                        case OverlapsWithDisjointBorders:
                            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                            setToDo("Change type of spatial relation.");
                            return false;
                        case OverlapsWithBorderIntersection:
                            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                            setToDo("Change type of spatial relation.");
                            return false;
                        // Any other topological type accepts any consistent bounds.
                        default:
                    }

                }
            }


            // If the relation is an orientation relation, only some topological relations
            // can be involved
            if (relation.isOrientation() && relation.isTopological()) {
                // For orientation relations, Equals, Disjoint, Contains, Covers and both Overlaps
                // types are rejected. Other topological types pass.
                switch (relation.getTopologicalType()) {
                    case Equals:
                        setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                        setToDo("Change type of spatial relation.");
                        return false;
                    case Disjoint:
                        setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                        setToDo("Change type of spatial relation.");
                        return false;
                    case Contains:
                        setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                        setToDo("Change type of spatial relation.");
                        return false;
                    case Covers:
                        setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                        setToDo("Change type of spatial relation.");
                        return false;
                    case OverlapsWithDisjointBorders:
                        setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                        setToDo("Change type of spatial relation.");
                        return false;
                    case OverlapsWithBorderIntersection:
                        setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is a spatial relation with two or more incompatible types.").toString());
                        setToDo("Change type of spatial relation.");
                        return false;
                    default:
                        break;
                }
            }
        }
        
        // Reached when every applicable check passes. A spatial relation that is neither
        // topological, metric nor orientation passes once both participants are geometric.
        return true;
    }
}
