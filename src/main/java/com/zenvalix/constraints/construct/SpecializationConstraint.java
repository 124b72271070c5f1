/*
 * Clears the description and to-do for a specialization node and returns true on every call, since
 * check() tests no rule.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.specializations.SpecializationNode;

public class SpecializationConstraint extends AbstractConstructConstraint {

    public SpecializationConstraint(SpecializationNode construct) {
        super(construct);
    }
    
    @Override
    public boolean check() {
        SpecializationNode specNode = (SpecializationNode) construct;
        setDescription("");
        setToDo("");
        
        return true;
    }
}
