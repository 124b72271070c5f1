/*
 * Represents a single-column index on a relation and renders it as a CREATE INDEX statement
 * preceded by a comment line.
 */
package com.zenvalix.translation.oracle;

public class Index extends DatabaseObject {

	private final RelationalRelation relation;
	private final RelationalAttribute attribute;
	
	public Index(String name, RelationalRelation relation, RelationalAttribute attribute){
		super(name);
		this.relation=relation;
		this.attribute=attribute;
	}
	
	@Override
	public String toSql() {
		String sql="\n-- indice \n";
		
		// The index name is the stored name with SU appended, so the name idx_a gives idx_aSU.
		sql+="CREATE INDEX "+this.getName()+"SU ON "+this.relation.getName()+"("+this.attribute.getName()+");" ; 
		
		return sql;
	}
	
	/**
	 * @return the relation
	 */
	public RelationalRelation getRelation() {
		return relation;
	}
	
	/**
	 * @return the attribute
	 */
	public RelationalAttribute getAttribute() {
		return attribute;
	}

}
