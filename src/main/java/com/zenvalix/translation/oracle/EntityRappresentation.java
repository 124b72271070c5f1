/*
 * Groups an entity with the relations it maps to: a kernel table plus temporal, atemporal and
 * geometry tables, all held in public fields that callers read and assign directly.
 */
package com.zenvalix.translation.oracle;

import com.zenvalix.constructs.entities.Entity;

/**
 * Utility class to reference a logical construct entity for an Oracle 
 * mapping perspective
 *
 */
public class EntityRappresentation extends ConstructRappresentation{
	
	public Entity entity;
	public RelationalRelation kernel;
	public RelationalRelation temporality;
	public RelationalRelation atemporal;
	public RelationalRelation geometry;
	
	public EntityRappresentation(Entity entity, 
			RelationalRelation mainTable, 
			RelationalRelation temporalTable, 
			RelationalRelation atemporalTable,
			RelationalRelation geometryTable){
		this.entity=entity;
		this.kernel=mainTable;
		this.temporality=temporalTable;
		this.atemporal=atemporalTable;
		this.geometry=geometryTable;
	}
	
	/**
	 * Leaves all four relation fields null.
	 */
	public EntityRappresentation(Entity entity){
		this(entity, null, null, null, null);
	}
	

}
