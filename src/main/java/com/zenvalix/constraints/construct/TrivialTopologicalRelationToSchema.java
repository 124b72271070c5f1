package com.zenvalix.constraints.construct;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;

/**
 * Check the schema connections:
 * CONTRAINTS:
 *  - a Contains relation from the schema territory to a spatial construct is
 *    implicit, so a warning (thought as tip) will be raised.
 */
public class TrivialTopologicalRelationToSchema extends AbstractConstructConstraint {

    public TrivialTopologicalRelationToSchema(Relation construct) {
        super(construct);
    }

    /**
     * Marking this a warning means a false result is reported as a tip, not an error.
     */
    @Override
    public void initialize() {
        super.initialize();
        setType(AbstractConstraint.ConstraintType.Warning);
    }
    
    @Override
    public boolean check() {
        Relation relation = (Relation) construct;
        setDescription("");
        setToDo("");

        // Every topological type other than Contains passes.
        if (relation.getTopologicalType() != CGG_Constants.TopologicalRelationType.Contains)
            return true;
        
        // Only link 0 is inspected, and exactly two links are required. A Contains with the schema
        // territory on link 1, or with any other link count, passes.
        if (relation.getRelationLinks().size() == 2
            && relation.getRelationLinks().get(0).getParticipant() instanceof SchemaTerritory) {
            // Every spatial entity is already contained in the schema territory
                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is implicit (all spatial entities are considered contained into the schema territory).").toString());
                setToDo("<u>Remove</u> this relation.");
                return false;
        }
        
        return true;
    }
}
