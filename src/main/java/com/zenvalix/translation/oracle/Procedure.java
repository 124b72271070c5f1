/*
 * Renders a procedure as a comment line, then its code, then a lone slash line that ends the
 * PL/SQL block in a script.
 */
package com.zenvalix.translation.oracle;

/**
 * Representation of Procedure 
 * for Oracle Database
 */
public class Procedure extends PlSqlElement{
	
	public Procedure(String name, String code, String comment){
		super(name, code, comment);
	}
	public Procedure(String name, String comment){
		this(name, "", comment);
	}

	@Override
	public String toSql() {
		String sql="-- "+this.getComment()+"\n";
		sql+= this.getCode();
		sql+="\n/";
	 return sql;  
	}

}
