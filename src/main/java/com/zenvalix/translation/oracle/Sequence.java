/*
 * Holds the start, increment and optional upper bound of a sequence and prints them as a CREATE
 * SEQUENCE statement.
 */
package com.zenvalix.translation.oracle;

public class Sequence extends DatabaseObject {

	/**
	 * null represent MAX_VALUE
	 */
	private final Integer to;

	private final int from;

	private final int step;

	public Sequence(String name, String comment, int from, Integer to,
			int step) {

		super(name, comment);
		this.to = to;
		this.from = from;
		this.step = step;
	}

	public Sequence(String name, String comment) {
		// Starts at 1, steps by 1 and has no upper bound.
		this(name, comment, 1, null, 1);
	}

	@Override
	public String toSql() {
		String to;
		// A null bound prints NOMAXVALUE; for example, to = 500 prints MAXVALUE 500.
		if(this.to==null){
			to="NOMAXVALUE";
		}
		else{
			to="MAXVALUE "+this.to.toString();
		}
		String code="CREATE SEQUENCE " + toString();
		code+="\n  START WITH "+from;
		code+="\n  INCREMENT BY "+step;
		code+="\n  "+to+";";
		return code;
	}
}
