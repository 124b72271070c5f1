package com.zenvalix.translation.oracle;

/**
 * Classe con funzioni di utilità.
 * 
 */
public class Utility {
	
	/**
	 * massima lunghezza del nome di un trigger.
	 */
	static final public int TRIGGER_NAME_MAXLENGTH = 20;
	
	
	/**
	 * Metodo che permette di costruire il nome di un trigger in modo da non superare 
	 * la lunghezza massima consentita.
	 * @param table
	 *            nome della tabella.
	 * @param suffix
	 *            suffisso aggiuntivo nel nome.
	 * @return Name di trigger con lunghezza controllata.
	 */
	public static String createTriggerName(String table, String suffix){
		String name;
		if (suffix.length() > 15) {
			int dimTable = (table.length() < 5) ? table.length() : 5;
			name =table.substring(0, dimTable) + suffix;
			name = name.substring(0, (TRIGGER_NAME_MAXLENGTH < name.length()) ? TRIGGER_NAME_MAXLENGTH : name.length());
		} else {
			int dimTable = TRIGGER_NAME_MAXLENGTH - suffix.length();
			name = table.substring(0, (table.length() > dimTable) ? dimTable : table.length()) + suffix;
		}
		return name;
	}

}
