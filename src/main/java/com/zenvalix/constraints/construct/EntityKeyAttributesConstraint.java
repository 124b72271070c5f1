package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.entities.Entity;

/**
 * This class represents entity's key attributes constraints in CGG.
 * This class is in charge of testing that a strong, non-specialized entity 
 *   has at least one key attribute or a key geometry.
 */
public class EntityKeyAttributesConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of a entity's key attributes constraint.
	 * 
	 * @param 	ent 	The <code>Entity</code> for which to create the constraint.
	 */
	public EntityKeyAttributesConstraint(Entity ent) { super(ent); }

	/** Verify key attributes of entity.
	 * Weak and specialized entities pass; a strong entity must have at least one 
	 *   key attribute or a key geometry.
	 */
	public boolean check() {
		Entity		ent = (Entity)construct;
		setDescription("");
		setToDo("");
		boolean spec = ent.isSpecialization();
		
		// A key geometry counts as a key. The geometry is read only after the entity is known to
		// be strong and keyless, but before the specialization test, so it must not be null there.
		if (!ent.isWeak() && ent.getKeyAttributes().size() == 0 && !ent.getGeometry().isKey() && !spec) {
					setDescription(getConstructName() + " is a strong entity without key attributes.");
					setToDo("Create at least <u>one key attribute</u> for this entity.");
					return false;
		} //if ent.getKeyAttributes().size() == 0
		
		return true;
	}
}
