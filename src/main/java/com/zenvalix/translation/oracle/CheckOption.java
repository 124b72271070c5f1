/*
 * Holds a named check condition and renders it as a comment line with its name and comment,
 * followed by a CHECK clause around the condition text.
 */
package com.zenvalix.translation.oracle;

/**
 *	Check Option for Oracle Database
 */
public class CheckOption extends DatabaseObject{

	private final String check;
	
	public CheckOption(String name, String check){
		this(name, check, "");
	}
	
	public CheckOption(String name, String check, String comment){
		super(name, comment);
		this.check=check;
	}
	
	@Override
	public String toSql(){
		return "-- "+this.getName()+" - "+this.getComment()+"\n  CHECK ("+check+")";    
	}


}
