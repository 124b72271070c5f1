/*
 * Pairs a JDOM element with the entity it belongs to. Depending on the constructor, it also
 * carries a relation or a specialization name with its entity list; any field a constructor skips
 * keeps its Java default of null or false.
 */
package com.zenvalix.translation.xml;

import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;

import java.util.ArrayList;

import org.jdom.Element;

public class Key {
	Element node;
	Entity entity;
	Relation relation;
	boolean specialization;
	boolean hasGeometricKey;
	String nameSpecialization;
	ArrayList<Entity> specializationEntities;
	
	// key
	public Key(Element node, Entity entity){
		this.node=node;
		this.entity=entity;
		this.relation=null;
	}
	
	// key2FKPure
	public Key(Element node, Entity entity, Relation relation){
		this.node=node;
		this.entity=entity;
		this.relation=relation;
	}
	
	// key2FKSpecialization
	public Key(Element node,String nSpecializations, Entity entity, ArrayList<Entity> specializationEntities){
		this.node=node;
		this.entity=entity;
		this.relation=null;
		this.nameSpecialization=nSpecializations;
		this.specializationEntities=specializationEntities;
	}
	
}
