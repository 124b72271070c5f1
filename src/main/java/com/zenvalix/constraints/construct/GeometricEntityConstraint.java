package com.zenvalix.constraints.construct;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constraints.SpatialConstraints;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;

/** 
 * This class represents constraints of geometric entities.
 * This class is in charge of testing if the entity geometry is compatible with the schema 
 *   and with the geometry of its parent entity.
 */
public class GeometricEntityConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of geometric entity constraint.
	 * 
	 * @param 	e 	The <code>Entity</code> for which to create the constraint.
	 */
	public GeometricEntityConstraint(Entity e) { super(e); }
	
	//-------------
	//-- check
	//-------------
	/**
	 * Checks if this entity geometry is compatible with the schema and the parent entity.
	 * 
	 * @return 	<code>true</code> if this entity has no geometry, or its geometry can be 
	 * 		included by the parent entity's inherited geometry and by the schema geometry.
	 * 		The method returns <code>false</code> otherwise.
	 */
	public boolean check() {
		Entity		e = (Entity) construct;
		// The schema is read before the early returns, so the entity must belong to a graph even
		// when it has no geometry.
		SchemaTerritory schema = e.getGraph().getSchemaTerritory();
		setDescription("");
		setToDo("");
		
		// if entity geometry has no type, continue
		if (e.getGeometry().getType() == null)
			return true;
		if (e.getGeometry().getType() == CGG_Constants.GeometryType.None)
			return true;
		
		// if the entity has a parent, the parent's inherited geometry 
		//   must be able to include the entity geometry
		Entity inheritedEntity = e.getParentEntity();
		if (inheritedEntity != null) {
			// A parent whose inherited geometry is None imposes no limit. The schema test below
			// still runs.
			if (		inheritedEntity.getInheritedGeometry().getType() != CGG_Constants.GeometryType.None 
					&&	!SpatialConstraints.canInclude(
								inheritedEntity.getInheritedGeometry().getType(), 
								e.getGeometry().getType())
				) {
				setDescription(getConstructName()+" cannot refine <i>"
						+inheritedEntity.getName()+"</i>'s geometry.");
				setToDo("Either increase <i>"+inheritedEntity.getName()+"</i> geometry type's" +
						" number of dimensions, or reduce the <i>"+e.getName()+"</i> geometry" +
								" type's one");
				return false;
			}
		}
		
		// the schema geometry must be able to contain the entity geometry
		if (		!SpatialConstraints.canInclude(schema.getGeometryType(), e.getGeometry().getType())	) {	
			setDescription(getConstructName()+" cannot be contained by <i>"
					+schema.getName()+"</i>.");
			setToDo("Either increase the <i>"+schema.getName()+"</i> geometry type's number of " +
					"dimensions, or reduce the <i>"+e.getName()+"</i> geometry type's one");
			return false;
		}
		
		return true;
	}
}
