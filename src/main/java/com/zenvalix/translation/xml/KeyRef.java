/*
 * Describes a keyref that links a JDOM element to an entity. The four constructors cover a plain
 * relation, a related super entity, a partitioned root with a caller-chosen versoAttributo, and a
 * specialization list. When the entity is a specialization, the first and third constructors set
 * superclass to a root entity's name: the first by walking the chain itself, the third by asking
 * getParentEntityRoot.
 */
package com.zenvalix.translation.xml;

import com.zenvalix.constructs.entities.Entity;

import java.util.ArrayList;

import org.jdom.Element;

public class KeyRef {
	Element node;
	String relation;
	Entity entity;
	
	Entity superEntity;
	String superclass;
	boolean versoAttributo;
	
	boolean specialization;
	String nameSpecialization;
	ArrayList<Entity> specializationEntities;

	// keyref
	public KeyRef(Element node, String relation, Entity entity){
		this.node=node;
		this.relation=relation;
		this.entity=entity;
		
		// caso specializzazione
		this.specialization=entity.isSpecialization();
		this.superclass=null;
		if(specialization){
			// walk up the generalization chain to the root entity
			Entity generalizedEntity=entity;
			// Stops at the first ancestor that is not a specialization; for example, if C
			// specializes B and B specializes A, superclass becomes "A".
			while(generalizedEntity.isSpecialization()){
				generalizedEntity = generalizedEntity.getGeneralizingNode().getGeneralizedEntity();
			}
			superclass=generalizedEntity.getName();
		}
		
		this.superEntity = null;
		// The plain relation form always marks versoAttributo true, while the super-entity form
		// sets it false.
		this.versoAttributo= true;
	}

	// keyref2FKPure
	public KeyRef(Element node, Entity relatedEntity, Entity entity){
		this.node=node;
		this.relation=null;
		this.entity=entity;
		this.specialization=false;
		this.superclass=null;
		this.superEntity=relatedEntity;
		this.versoAttributo=false;	
	}
	
	// keyref2PartitionedRoot
	public KeyRef(Element node, String relation, Entity entity, boolean v){
		this.node=node;
		this.relation=relation;
		this.entity=entity;
		this.superclass=null;
		// caso specializzazione
		this.specialization=entity.isSpecialization();
		if(specialization){
			superclass=entity.getParentEntityRoot().getName();
		}
		this.versoAttributo=v;
	}
	
	// keyref2FKSpecialization
	public KeyRef(Element node,String nSpecializations,Entity entity,ArrayList<Entity> specializationEntities){
		this.node=node;
		this.relation=null;
		this.entity=entity;
		this.nameSpecialization=nSpecializations;
		this.specializationEntities=specializationEntities;
	}
	
	
}
