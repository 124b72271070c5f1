package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.entities.Entity;

/**
 * Check whether a weak entity has an associated identifying relation or aggregation:
 * CONSTRAINTS:
 *  - a weak entity must have an identifying construct
 */
public class WeakEntityConstraint extends AbstractConstructConstraint {

    public WeakEntityConstraint(Entity construct) {
        super(construct);
    }
    
    /**
     * Non-weak entities always pass. A weak entity fails only when no identifying construct is
     * set.
     */
    @Override
    public boolean check() {
        Entity entity = (Entity) construct;
        setDescription("");
        setToDo("");
        
        if (!entity.isWeak())
            return true;
        
        // if no identifying construct set...
        if (entity.getIdentifyingConstruct() == null) {
            // check if there exists a candidate to be identifying (i.e. there is an associated construct, marked as identifying-construct).
            if (entity.getIdentifyingCandidates(false).size() == 0) { // no candidates
                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" has no identifying relation or aggregation.").toString());
                setToDo("Create an <u>identifying relation</u> or an <u>identifying aggregation</u> for this entity.");
            } else {
                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" has no relation or aggregation set as identifying for.").toString());
                setToDo("Set or create an <u>identifying relation</u> or an <u>identifying aggregation</u> for this entity.");
            }
            return false;
        }
        
        return true;
    }
}
