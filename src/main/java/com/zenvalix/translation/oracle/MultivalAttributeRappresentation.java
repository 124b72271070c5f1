/*
 * Bundles a multivalued attribute with the relations that map it: a main table plus support,
 * supportTT, violations and history tables, exposed as public fields.
 */
package com.zenvalix.translation.oracle;

import com.zenvalix.constructs.attributes.Attribute;

/**
 * Class to provide a mapping method for a temporal multivalued 
 * attribute
 *
 */
public class MultivalAttributeRappresentation extends ConstructRappresentation{
	
	public Attribute construct=null;
	public RelationalRelation mainTable=null;
	public RelationalRelation support=null;
	public RelationalRelation violations=null;
	public RelationalRelation supportTT=null;
	/**
	 * No constructor sets history; it stays null unless assigned through the field.
	 */
	public RelationalRelation history=null;
	
	public MultivalAttributeRappresentation( 
			Attribute constr,
			RelationalRelation mainTab,
			RelationalRelation supp,
			RelationalRelation supportTT,
			RelationalRelation violations){
		this.construct = constr;
		this.mainTable = mainTab;
		this.support = supp;
		this.violations=violations;
		this.supportTT = supportTT;
	}
	
	public MultivalAttributeRappresentation(Attribute constr, 
			RelationalRelation m,
			RelationalRelation supp,
			RelationalRelation violations){
		// The parameter order differs from the full constructor: violations comes last here and
		// supportTT is passed as null.
		this(constr, m, supp, null, violations);
	}

	/**
	 * Leaves supportTT and violations null.
	 */
	public MultivalAttributeRappresentation(Attribute construct, RelationalRelation mainTable, RelationalRelation support) {
		this(construct, mainTable, support, null, null);
	}
	
	public MultivalAttributeRappresentation(Attribute construct, RelationalRelation mainTable) {
		this(construct, mainTable, null, null, null);
	}

}
