/*
 * Validates one aggregation node and reports the first rule it breaks through description and
 * to-do text. check() clears both messages and then tests the rules in order. A non-spatial
 * aggregation may not have a schema territory as its whole. A spatial one needs at least one part
 * link, a whole with a geometry type and a geometry type on each spatial part, and under total
 * cover each part/whole geometry pair must pass SpatialConstraints. getConstructName() supplies
 * the coloured HTML label that prefixes the messages.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constraints.SpatialConstraints;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.iPart;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.spatial.iSpatial;

/**
 * Check whether the spatial aggregation constraints are fulfilled.
 * CONSTRAINTS:
 *  - all part's geometry must be allowed
 */
public class SpatialAggregationConstraint extends AbstractConstructConstraint {

    public SpatialAggregationConstraint(AggregationNode construct) {
        super(construct);
    }
    
    @Override
    public boolean check() {
        AggregationNode aggregation = (AggregationNode) construct;
        // Messages are cleared first so that a passing run leaves none behind from an earlier
        // failing run.
        setDescription("");
        setToDo("");
        
        // A non-spatial aggregation only gets the schema territory test; every geometry check
        // below is skipped for it.
        if (!aggregation.isSpatial()) { // if is not spatial...
            // test: the schema territory is involved in a non-spatial aggregation
            if (aggregation.getWhole() != null && aggregation.getWhole() instanceof SchemaTerritory) {
                SchemaTerritory schema = (SchemaTerritory) aggregation.getWhole();
                setDescription(new StringBuilder("<b>").append(schema.getName()).append("</b> cannot participate to a non-spatial aggregation.").toString());
                setToDo("Either remove the aggregation, or make it <u>spatial</u>.");
                return false;
            }
            // Any other non-spatial aggregation passes, whatever its parts are.
            return true;
        }
        
        // Counts part links, not parts; with zero links the check fails before the whole is looked
        // at.
        if (aggregation.getPartLinks().size() == 0) {
            setDescription("A <b>spatial aggregation</b> has no part defined.");
            setToDo("Add a <u>link to a part</u> entity.");
            return false;
        }
        
        // Get whole's type
        CGG_Constants.GeometryType wholeType = CGG_Constants.GeometryType.None;
        // wholeType stays None when the whole is null or is not iSpatial, so both cases fail the
        // next test.
        if (aggregation.getWhole() != null && aggregation.getWhole() instanceof iSpatial)
            wholeType = ((iSpatial) aggregation.getWhole()).getGeometryType();
        
        // The whole should be spatial
        if (wholeType == CGG_Constants.GeometryType.None) {
            AbstractConstruct whole = (AbstractConstruct) aggregation.getWhole();
            // With a null whole the check still fails, but it leaves both messages empty.
            if (whole != null) {
                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": <i>").append(whole.toString()).append("</i> participates to a spatial aggregation but hasn't a spatial connotation.").toString());
                setToDo(new StringBuilder("Make <i>").append(whole.toString()).append("</i> <u>spatial</u>.").toString());
            }
            return false;
        }
        
        // Get part's type
        for (iPart part : aggregation.getParts()) {
            // Parts that are not iSpatial are skipped and never fail this check. The loop returns
            // at the first failing part, so later parts are not reported.
            if (part instanceof iSpatial) {
                CGG_Constants.GeometryType partType = ((iSpatial) part).getGeometryType();
                AbstractConstruct construct = (AbstractConstruct) part;
                
                // The part should be spatial
                if (partType == CGG_Constants.GeometryType.None) {
                    setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": <i>").append(construct.toString()).append("</i> participates to a spatial aggregation but hasn't a spatial connotation.").toString());
                    setToDo(new StringBuilder("Make <i>").append(construct.toString()).append("</i> <u>spatial</u>.").toString());
                    return false;
                }

                // With total cover, part and whole geometries must be compatible
                if (aggregation.isTotalCover() && !SpatialConstraints.isSpatialAggregationAllowed(partType, wholeType)) {
                    // Reached only when total cover is set and SpatialConstraints rejects the
                    // (part, whole) pair. Without total cover, any two geometry types other than
                    // None pass.
                    setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": this is not allowed between ").append(wholeType.toString()).append(" and ").append(partType.toString()).append(" spatial types.").toString());
                    setToDo(new StringBuilder("Either <u>change</u> <i>").append(((AbstractConstruct) aggregation.getWhole()).getName()).append("</i>'s geometric type and/or <i>").append(construct.getName()).append("</i>'s geometric type to make the spatial aggregation consistent, or <u>relax the total cover constraint</u>.").toString());
                    return false;
                }
            }
        }
        
        return true;
    }
    
    @Override
    protected String getConstructName() {
        if (construct != null) {
            // The label colour follows the constraint type: orange hex for Warning, red otherwise.
            // A null construct gives an empty label.
            return new StringBuilder("<b><font color=").append(getType() == AbstractConstraint.ConstraintType.Warning ? "#ff6633>" : "red>").append("Aggregation").append("</font></b>").toString();
        } else
            return "";
    }
}
