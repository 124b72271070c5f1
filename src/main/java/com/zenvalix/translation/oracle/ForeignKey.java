/*
 * Models a foreign key from local columns to columns of another relation, with delete and update
 * actions, and renders it as a FOREIGN KEY clause. Every constructor leads into one of two full
 * constructors: one takes column lists, the other wraps single columns into one-element lists.
 * Omitted names become an empty string, which suppresses the leading comment line in toSql.
 * Omitted actions fall back to the class defaults.
 */
package com.zenvalix.translation.oracle;

import java.util.ArrayList;

/**
 *	Representation of Foreign Key for Oracle Database
 */
public class ForeignKey extends DatabaseObject{
	
	public enum Action{
		CASCADE, SETNULL, NOACTION
	}
	/**
	 * Defaults applied by the shorter constructors are NO ACTION on update and SET NULL on delete;
	 * both _TR variants are CASCADE.
	 */
	public static final Action DEFAULT_ACTION_UP=Action.NOACTION;
	public static final Action DEFAULT_ACTION_DEL=Action.SETNULL;
	public static final Action DEFAULT_ACTION_UP_TR=Action.CASCADE;
	public static final Action DEFAULT_ACTION_DEL_TR=Action.CASCADE;

	private final Action delete, update;
	/**
	 * Referenced columns of ofRelation; internalAttribute holds the local columns in matching
	 * positions.
	 */
	private final ArrayList<RelationalAttribute> onAttribute;
	private final RelationalRelation ofRelation;
	private final ArrayList<RelationalAttribute> internalAttribute;

	public ForeignKey(String name,
			ArrayList<RelationalAttribute> internalAttribute, 
			ArrayList<RelationalAttribute> onAttribute, 
			RelationalRelation ofRelation,
			Action delete, Action update){
		super(name);
		this.onAttribute=onAttribute;
		this.ofRelation=ofRelation;
		this.delete=delete;
		this.update=update;
		this.internalAttribute=internalAttribute;
	}

	public ForeignKey(String name, RelationalAttribute internalAttribute,
			RelationalAttribute onAttribute, RelationalRelation ofRelation,
			Action delete, Action update) {
		super(name);
		// In the single-column form, both sides become one-element lists, so toSql loops the same
		// way as for composite keys.
		this.onAttribute=new ArrayList<RelationalAttribute>();
		this.onAttribute.add(onAttribute);
		this.ofRelation=ofRelation;
		this.delete=delete;
		this.update=update;
		this.internalAttribute=new ArrayList<RelationalAttribute>();
		this.internalAttribute.add(internalAttribute);
	}

	public ForeignKey(String name,
			ArrayList<RelationalAttribute> internalAttribute, 
			ArrayList<RelationalAttribute> onAttribute, 
			RelationalRelation ofRelation, Action delete){
		this(name, internalAttribute, onAttribute, ofRelation, delete, DEFAULT_ACTION_UP);
	}

	public ForeignKey(String name, RelationalAttribute internalAttribute,
			RelationalAttribute onAttribute,
			RelationalRelation ofRelation, Action delete){
		this(name, internalAttribute, onAttribute, ofRelation, delete, DEFAULT_ACTION_UP);
	}
	
	public ForeignKey(String name,
			RelationalAttribute internalAttribute, 
			RelationalAttribute onAttribute, 
			RelationalRelation ofRelation){
		// For example, delete falls back to SET NULL and update to NO ACTION, giving ON DELETE SET
		// NULL ON UPDATE NO ACTION.
		this(name, internalAttribute, onAttribute, ofRelation, DEFAULT_ACTION_DEL, DEFAULT_ACTION_UP);
	}
	
	public ForeignKey(String name,
			ArrayList<RelationalAttribute> internalAttribute,
			ArrayList<RelationalAttribute> onAttribute, 
			RelationalRelation ofRelation){
		this(name,internalAttribute, onAttribute, ofRelation, DEFAULT_ACTION_DEL, DEFAULT_ACTION_UP);
	}
	 
	public ForeignKey(RelationalAttribute internalAttribute, 
			RelationalAttribute onAttribute, 
			RelationalRelation ofRelation){
		this("", internalAttribute, onAttribute, ofRelation, DEFAULT_ACTION_DEL, DEFAULT_ACTION_UP);
	}

	public ForeignKey(ArrayList<RelationalAttribute> internalAttribute,
			ArrayList<RelationalAttribute> onAttribute, 
			RelationalRelation ofRelation){
		this("",internalAttribute, onAttribute, ofRelation, DEFAULT_ACTION_DEL, DEFAULT_ACTION_UP);
	}

	public ForeignKey(RelationalAttribute internalAttribute, 
			RelationalAttribute onAttribute, 
			RelationalRelation ofRelation, Action delete, Action update){
		this("", internalAttribute, onAttribute, ofRelation, delete, update);
	}
	
	public ForeignKey(ArrayList<RelationalAttribute> internalAttribute, 
			ArrayList<RelationalAttribute> onAttribute, 
			RelationalRelation ofRelation, Action delete, Action update){
		this("", internalAttribute, onAttribute, ofRelation, delete, update);
	}

	public ForeignKey(RelationalAttribute internalAttribute, 
			RelationalAttribute onAttribute,
			RelationalRelation ofRelation, Action delete){
		this("", internalAttribute, onAttribute, ofRelation, delete, DEFAULT_ACTION_UP);
	}
	
	public ForeignKey(ArrayList<RelationalAttribute> internalAttribute, 
			ArrayList<RelationalAttribute> onAttribute, 
			RelationalRelation ofRelation, Action delete){
		this("", internalAttribute, onAttribute, ofRelation, delete, DEFAULT_ACTION_UP);
	}

	@Override
	public String toSql(){
		String sql="";
		// An empty name means no comment line; a named key starts with "-- name" on its own line.
		if(!"".equals(this.getName())){
			sql+="-- "+this.getName()+"\n";
		}
		sql+="  FOREIGN KEY (";
		// Columns are appended by their string form, and the first element, matched by reference,
		// is written without a comma; an empty list produces FOREIGN KEY ().
		for (RelationalAttribute iA : internalAttribute)
			if(internalAttribute.get(0)==iA)
				sql+=iA;
			else
				sql+=","+iA;
		// The referenced relation is also written through its string form, followed by the
		// referenced column list in parentheses.
		sql+= ") REFERENCES "+ofRelation+"(";
		for (RelationalAttribute oA : onAttribute)
			if(onAttribute.get(0)==oA)
				sql+=oA;
			else
				sql+=","+oA;
		// The clause ends without a semicolon or newline.
		sql+=") ON DELETE "+this.action2String(delete)+" ON UPDATE "+this.action2String(update);
		return sql;
	}
	
	/**
	 * @return the onAttribute
	 */
	public ArrayList<RelationalAttribute> getOnAttribute() {
		return onAttribute;
	}

	/**
	 * @return the ofRelation
	 */
	public RelationalRelation getOfRelation() {
		return ofRelation;
	}
	
	/**
	 * @return the delete
	 */
	public Action getDeleteAction() {
		return this.delete;
	}

	/**
	 * @return the update
	 */
	public Action getUpdateAction() {
		return this.update;
	}
	
	/**
	 * Maps each action to its SQL keyword, so SETNULL becomes SET NULL and NOACTION becomes NO
	 * ACTION, with a space.
	 */
	private String action2String(Action a){
		if(a==Action.CASCADE)
			return "CASCADE";
		if(a==Action.NOACTION)
			return "NO ACTION";
		if(a==Action.SETNULL)
			return "SET NULL";
		return null;
	}
	
}
