package com.zenvalix.translation.oracle;

/**
 * Oggetto generico del database: ha un nome, un commento e la propria
 * traduzione in SQL. toString() restituisce il nome, perché i costruttori
 * di SQL concatenano questi oggetti direttamente nel testo.
 */
public abstract class DatabaseObject {

	private String name;
	private String comment;

	public DatabaseObject(final String name) {
		this(name, "");
	}

	public DatabaseObject(final String name, final String comment) {
		this.name = name;
		this.comment = comment;
	}

	/**
	 * Traduce l'oggetto in SQL.
	 */
	public abstract String toSql();

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public void rename(final String newName) {
		this.name = newName;
	}

	/**
	 * I nomi SQL non distinguono maiuscole e minuscole.
	 */
	public boolean nameIs(final String otherName) {
		return name.equalsIgnoreCase(otherName);
	}

	@Override
	public String toString() {
		return name;
	}
}
