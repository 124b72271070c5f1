package com.zenvalix.translation.oracle;

/**
 * Classe che modella il trigger nel DB.
 *
 */
public class Trigger extends PlSqlElement {

	/**
	 * Costruttore principale.
	 * @param name
	 *            nome del trigger.
	 * @param code
	 *            frammento di codice PL/SQL.
	 * @param comment
	 *            commento.
	 * @see PlSqlElement
	 */
	public Trigger(final String name, final String code, final String comment) {
		super(name, code, comment);
	}
	
	/**
	 * costruttore attivato solamente quando si vuole specificare il nome e il 
	 * commento del trigger, senza specificare un frammento di codice PL/SQL.
	 */
	public Trigger(final String name, final String comment) {
		this(name, "", comment);
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.translation.oracle.PlSqlElement#toSql()
	 */
	@Override
	public String toSql() {
		boolean DEBUG_MODE_ON = true; 
		return toSql(DEBUG_MODE_ON);
	}
	
	
	/**
	 * Metodo alternativo al metodo toSql() ridefinito.
	 * Permette di specificare il debug mode.
	 * @param debugMode
	 *            se deve essere inserito del codice per il debug.
	 * @return frammento di codice SQL per la creazione del trigger,
	 *         preceduto dal commento e terminato da "/".
	 */
	public String toSql(final boolean debugMode) {
		String code = getCode();
		int idx = code.indexOf("BEGIN");
		String sql = "";
		if (debugMode && idx >= 0 && idx + 6 <= code.length()){
			String debugCode = code.substring(0, idx + 6) + 
							"\n  dbms_output.put_line('" + this.getName() + "');\n" + 
							code.substring(idx + 6, code.length());
			sql += "-- " + getComment() + "\n" + debugCode;
		} else {
			sql += "-- " + getComment() + "\n" + code;
		}
		sql += "\n/";
		return sql;
	}
}
