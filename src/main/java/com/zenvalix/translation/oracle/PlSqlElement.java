package com.zenvalix.translation.oracle;

/**
 * Elemento PL/SQL del database (trigger, procedura): un oggetto del
 * database con il proprio frammento di codice PL/SQL.
 */
public abstract class PlSqlElement extends DatabaseObject {

	private String code;

	public PlSqlElement(final String name, final String code, final String comment) {
		super(name, comment);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}
}
