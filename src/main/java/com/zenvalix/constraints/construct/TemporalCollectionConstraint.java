/*
 * Validates a temporal collection. check() clears the messages and fails when the collection's
 * time support reports no temporality. getConstructName() labels the description "Temporal
 * collection", coloured by constraint type.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constructs.collections.TemporalCollection;

/**
 * Check whether a temporal collection is properly used:
 * CONSTRAINTS:
 *  - must have temporality
 */
public class TemporalCollectionConstraint extends AbstractConstructConstraint {

    public TemporalCollectionConstraint(TemporalCollection construct) {
        super(construct);
    }
    
    @Override
    public boolean check() {
        TemporalCollection collection = (TemporalCollection) construct;
        setDescription("");
        setToDo("");
        
        // the collection must have temporality
        if (!collection.getTimeSupport().hasTemporality()) {
            // The label prefix carries HTML colour markup, so the description is HTML text.
            setDescription(getConstructName()+": this collection hasn't a temporal support.");
            setToDo("Either <u>remove</u> this temporal collection or <u>make it temporal</u>.");
            return false;
        }
        
        return true;
    }

    @Override
    protected String getConstructName() {
        // Orange hex for the Warning type, red otherwise; a null construct gives an empty label.
        if (construct != null)
            return new StringBuilder("<b><font color=").append(getType() == AbstractConstraint.ConstraintType.Warning? "#ff6633>" : "red>").append("Temporal collection").append("</font></b>").toString();
        else
            return "";
    }
    
}
