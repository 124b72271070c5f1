/*
 * Builds an ALTER TABLE statement that adds one constraint to a table: either a cascading foreign
 * key toward tableOut or a check clause taken from a CheckOption, depending on which constructor
 * ran.
 */
package com.zenvalix.translation.oracle;

import java.util.ArrayList;

/**
 *  A data class refers to alter table constraint
 *	That means that only tables can have alter table 
 *	constraint
 */
public class AlterTable extends DatabaseObject{
	
	private RelationalRelation table;
	/**
	 * Set to 1 for the foreign-key form and 2 for the check form; the fields of the other form
	 * stay null.
	 */
	private int type;
	private ArrayList<RelationalAttribute> attrs;
	private RelationalRelation tableOut;
	private CheckOption checkOption;

	public AlterTable(String name, String comment, RelationalRelation table,
			ArrayList<RelationalAttribute> attrs, RelationalRelation tableout) {
		super(name, comment);
		this.table=table;
		this.attrs=attrs;
		this.tableOut=tableout;
		type=1;
	}

	public AlterTable(String name, String comment, RelationalRelation table,
			CheckOption checkOption){
		super(name, comment);
		this.table=table;
		this.checkOption=checkOption;
		type=2;
	}
	
	@Override
	public String toSql() {
		String sql="-- "+this.getComment()+"\n";
		
		sql+="ALTER TABLE "+table.getName()+"\n";
		if(type==1){
			sql+="  ADD CONSTRAINT "+this.getName()+" FOREIGN KEY (";
			// The element that is the same object as the first gets no leading comma, so the list
			// [a, b] yields a,b.
			for (RelationalAttribute attr : attrs)
				if(attr==attrs.get(0))
					sql+=attr.getName();
				else
					sql+=","+attr.getName();
			sql+=") REFERENCES "+tableOut.getName()+" ON UPDATE CASCADE ON DELETE CASCADE;";
		}
		
		if(type==2){
			sql+="  ADD CONSTRAINT fk"+this.getName()+" "+checkOption.toSql()+";";
		}
		
		return sql;
	}
	 
	public String toSVG(int x, int y) {
		return null;
	}
	
}
