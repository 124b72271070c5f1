package com.zenvalix.translation.oracle;

/**
 * The class defines an abstract of relational 
 * attribute.
 * This class is general for all the attributes,
 * in this translation method they represent the attribute of a relation
 */
public class RelationalAttribute extends DatabaseObject{
	private final String type;
	/**
	 * An empty string means no DEFAULT clause. If setDefaultValue(null) is called, toSql throws on
	 * the equalsIgnoreCase check.
	 */
	private String defaultValue = new String("");
	private boolean notNull;
	public boolean isInsertable;
	public boolean isReferenceble;
	public boolean isUpdatable;
	protected boolean isSingleValueMandatory=false;

	public RelationalAttribute(String name, String type,
			boolean notNull, boolean isInsertable, boolean isReferenceble,
			boolean isUpdatable){
		super(name);
		this.type=type;
		this.isInsertable=isInsertable;
		this.notNull=notNull;
		this.isReferenceble=isReferenceble;
		this.isUpdatable=isUpdatable;
	}
	public RelationalAttribute(String name, String type){
		// The two-argument form gives an attribute that is nullable, insertable, referenceable and
		// updatable.
		this(name,type,false,true,true,true);
	}
	public RelationalAttribute(String name, String type, boolean notNull){
		this(name, type, notNull, true, true, true);
	}


	@Override
	public String toSql(){
		// The type is uppercased and the name is separated by a tab, so "varchar2(20)" is written
		// as "name\tVARCHAR2(20)".
		String sql=this.getName()+"\t"+type.toUpperCase();
		if(!defaultValue.equalsIgnoreCase(""))
			sql+=" DEFAULT "+ defaultValue;
		if(notNull)
			sql+=" NOT NULL";
		return sql;
	}

	public String toSVG(int x, int y, int xspace) {

		String svg = new String();
		// The text is placed 10 right and 15 down from (x, y), inside the fixed 100x20 box below.
		// xspace stretches its spacing.
		svg +="\t\t<text x=\""+(x+10)+"\" y=\""+(y+15)+"\" textLength=\""+xspace+"\" lengthAdjust=\"spacing\">"+this.getName()+"</text> \n";

		int width = 100;
		int height = 20;
		svg +="\t\t<rect x=\""+x+"\" y=\""+y+"\" width=\""+width+"px\" height=\""+height+"px\" style=\"stroke:black;stroke-width:2;stroke-opacity:0.5;fill:none;\"/> \n\n";

		return svg;
	}

	@Override
	public RelationalAttribute clone(){
		// The copy keeps the constructor flags and the default value, but isSingleValueMandatory
		// goes back to false.
		RelationalAttribute ra=new RelationalAttribute(this.getName(),type,this.notNull,this.isInsertable,this.isReferenceble,this.isUpdatable);
		ra.setDefaultValue(this.defaultValue);
		return ra;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue=defaultValue;
	}
	/**
	 * @return the notNull
	 */
	public boolean isNotNull() {
		return notNull;
	}

	/**
	 * @param notNull the notNull to set
	 */
	public void setNotNull(boolean notNull) {
		this.notNull=notNull;
	}
}
