/*
 * Validates a relation marked as synchronization. It must have exactly two links, and both linked
 * participants must be entities whose inherited temporal support has an active lifespan. check()
 * clears the messages, returns true for any relation that is not a synchronization, and otherwise
 * reports the first rule broken through description and to-do text prefixed by getConstructName().
 * Only links 0 and 1 are read, after the count test has ensured that exactly two exist.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.iRelationParticipant;
import com.zenvalix.temporal.ConceptTimeSupport;
import com.zenvalix.temporal.iTemporalConcept;

/**
 * Check whether the relations of synchronization are fulfilled...
 * CONSTRAINS:
 *  - a synchronization relation links two temporal entities
 */
public class SynchronizationRelationConstraint extends AbstractConstructConstraint {

    public SynchronizationRelationConstraint(Relation construct) {
        super(construct);
    }
    
    @Override
    public boolean check() {
        Relation relation = (Relation) construct;
        setDescription("");
        setToDo("");
        
        // This check applies only to synchronization relations; all others pass unchanged.
        if (!relation.isSynchronization())
            return true;
        
        // Check the number of connections (must be 2)
        if (relation.getRelationLinks().size() > 2) {
            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is synchronization and has too many links.").toString());
            // The to-do states the surplus: with 4 links it reads "Remove 2 links", and with 3 it
            // reads "Remove 1 link".
            setToDo(new StringBuilder("<u>Remove</u> <b>").append(relation.getRelationLinks().size() - 2).append("</b> link").append(relation.getRelationLinks().size() - 2 == 1 ? "" : "s").append(" to entities.").toString());
            return false;
        }
        if (relation.getRelationLinks().size() < 2) {
            // check is true when exactly one link is missing and picks the singular wording. With
            // 0 links the to-do reads "Add 2 links to temporal entities"; with 1 link it reads
            // "Add 1 link to a temporal entity".
            boolean check = 2 - relation.getRelationLinks().size() == 1;
            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(" is synchronization and has too few links.").toString());
            setToDo(new StringBuilder("<u>Add</u> <b>").append(2 - relation.getRelationLinks().size()).append("</b> link").append(check ? "" : "s").append(" to").append(check ? " a" : "").append(" temporal entit").append(check ? "y" : "ies").append(".").toString());
            return false;
        }
        
        // Check temporal entities only
        iRelationParticipant participant1 = relation.getRelationLinks().get(0).getParticipant();
        iRelationParticipant participant2 = relation.getRelationLinks().get(1).getParticipant();
        // A participant that is not an Entity gets a null time support, which makes it fail the
        // lifespan test below.
        ConceptTimeSupport time1 = participant1 instanceof Entity ? ((Entity) participant1).getInheritedTemporalSupport() : null;
        ConceptTimeSupport time2 = participant2 instanceof Entity ? ((Entity) participant2).getInheritedTemporalSupport() : null;

        // A participant passes only if it is an iTemporalConcept, has a non-null inherited support
        // and has an active lifespan. The first participant is tested first and is the one
        // reported when both fail.
        if (participant1 instanceof iTemporalConcept && time1 != null && time1.getLifeSpan().isActive()) {
            if (!(participant2 instanceof iTemporalConcept && time2 != null && time2.getLifeSpan().isActive())) {
                AbstractConstruct nontemporal = (AbstractConstruct) participant2;
                setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": <i>").append(nontemporal.getName()).append("</i> has not a lifespan.").toString());
                setToDo("Make this relation link two entities with any <u>lifespan</u> defined.");
                return false;
            }
        }
        else {
            AbstractConstruct nontemporal = (AbstractConstruct) participant1;
            setDescription(new StringBuilder(String.valueOf(getConstructName())).append(": <i>").append(nontemporal.getName()).append("</i> has not a lifespan.").toString());
            setToDo("Make this relation link two entities with any <u>lifespan</u> defined.");
            return false;
        }
        
        return true;
    }
}
