/*
 * Flags an entity whose active lifespan has a state transaction graph marked as changed, setting
 * the description and to-do text and returning false.
 */
package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.entities.Entity;

public class EntityStateTransactionGraphConstraint extends AbstractConstructConstraint {
	public EntityStateTransactionGraphConstraint(Entity ent) { super(ent); }

	@Override
	public boolean check() {
		Entity ent = (Entity) construct;
		setDescription("");
		setToDo("");

		// The null test runs first, so an entity without a lifespan passes rather than failing on
		// isActive.
		if (ent.getTimeSupport().getLifeSpan() != null && ent.getTimeSupport().getLifeSpan().isActive()) {
			if (ent.isStateTransactionGraphChanged()) {
				setDescription(getConstructName() + "'s lifespan has a state transaction graph no"
															   + " longer consistent.");
				setToDo("<u>Re-define</u> the entity's lifespan's state transaction graph, or remove it at all.");
				return false;
			}
		}

		return true;
	}

}
