/*
 * Models one table as lists of key and non-key attributes plus foreign keys, checks, uniques and
 * triggers, and renders it as SQL DDL or an SVG row. Callers fill the lists through the add
 * methods. toSql and toSqlIgnoreTriggers then walk the lists in a fixed order to build one CREATE
 * TABLE statement, optionally followed by a GRANT whose column lists come from each attribute's
 * insertable, referenceable and updatable flags. toSql appends the trigger code after that, while
 * getTriggersCode returns the triggers alone so a schema can emit them in a separate script. The
 * public flags decide which table-wide privileges the GRANT carries.
 */
package com.zenvalix.translation.oracle;

import java.util.ArrayList;

/**
 * E' una tabella. Contiene attributi, attributi chiave, uniques e vincoli di integrità referenziale.
 *
 */
public class RelationalRelation extends DatabaseObject  {

    /**
     * Key attributes are kept apart from the other attributes; they are written first and also
     * make up the PRIMARY KEY clause.
     */
    private ArrayList<RelationalAttribute> keyAttributes = new ArrayList<RelationalAttribute>();
    /**
     * Holds the very list passed to the constructor, so appends through addAttribute also show up
     * in the caller's list.
     */
    private ArrayList<RelationalAttribute> attributes;
    private ArrayList<ForeignKey> foreignKeys = new ArrayList<ForeignKey>();
    private ArrayList<Trigger> triggers = new ArrayList<Trigger>();
    private ArrayList<CheckOption> checks = new ArrayList<CheckOption>();
    private ArrayList<Unique> uniques = new ArrayList<Unique>();

    public boolean isSelectable;
    public boolean isDeletable;
    public boolean isIndexable;
    /**
     * allowInsert and allowUpdate gate only key attributes in the INSERT and UPDATE grant lists;
     * every constructor chains to the one that sets both to true.
     */
    public boolean allowInsert;
    public boolean allowUpdate;
    public boolean withGrantOption;

    /**
     * Defaults to an empty comment with every privilege flag true.
     */
    public RelationalRelation(String name, ArrayList<RelationalAttribute> attr) {
        this(name, attr, "", true, true, true, true);
    }

    public RelationalRelation(String name, ArrayList<RelationalAttribute> attr, String comment,
            boolean isSelectable, boolean isDeletable, boolean isIndexable, boolean withGrantOption) {
        super(name, comment);
        this.isSelectable = isSelectable;
        this.isDeletable = isDeletable;
        this.isIndexable = isIndexable;
        this.withGrantOption = withGrantOption;
        this.attributes = attr;
        this.allowUpdate=true;
        this.allowInsert=true;
    }

    public RelationalRelation(String name, String comment, boolean isSelectable, boolean isDeletable, boolean withGrantOption) {
        this(name, new ArrayList<RelationalAttribute>(), comment, isSelectable, isDeletable, true, withGrantOption);
    }

    public RelationalRelation(String name, String comment) {
        this(name, new ArrayList<RelationalAttribute>(), comment, true, true, true, true);
    }

    public void addAttribute(RelationalAttribute attribute) {
        this.attributes.add(attribute);
    }

    public void addAttributes(ArrayList<RelationalAttribute> attributes) {
        for (RelationalAttribute att : attributes)
            this.attributes.add(att);
    }

    public void addCheckOption(CheckOption co) {
        checks.add(co);
    }

    public void addKeyAttribute(RelationalAttribute attribute) {
        this.keyAttributes.add(attribute);
    }

    public void addKeyAttributes(ArrayList<RelationalAttribute> attributes) {
        for (RelationalAttribute att : attributes)
            this.keyAttributes.add(att);
    }

    public void addTrigger(Trigger t) {
        this.triggers.add(t);
    }

    public void addForeignKey(ForeignKey fk) {
        this.foreignKeys.add(fk);
    }

    public void addUnique(Unique unique) {
        this.uniques.add(unique);
    }

	/**
	 * Builds the table statement through toSqlIgnoreTriggers, then adds a header line only when at
	 * least one trigger exists, followed by each trigger's SQL on its own line.
	 */
	public String toSql(boolean privilegi) {
        String sql = toSqlIgnoreTriggers(privilegi);

        // Trigger
        if (this.triggers.size() > 0) sql += "\n\n-- Triggers";
        for (Trigger ra : this.triggers) {
            sql += "\n" + ra.toSql();
        }
        return sql;
    }

    @Override
    public String toSql(){
        return toSql(true);
    }

    /**
     * Emits one line per key attribute, then one per other attribute, then the primary key,
     * foreign keys, checks and uniques, each line ending in ", " until the last one is trimmed.
     * Alongside, it collects three comma-separated column lists for the GRANT; each starts as two
     * spaces so that cutting the last two characters leaves an empty string when no column
     * qualified.
     */
    public String toSqlIgnoreTriggers(boolean privilegi) {
        String upAttr = "  ";
        String insAttr = "  ";
        String refAttr = "  ";
        String pk = "PRIMARY KEY(";

        String sql = "CREATE TABLE " + getName() + " (";

        // commento
        sql += "\n  --" + getComment();

        // PK
        for (RelationalAttribute ra : keyAttributes) {
            sql += "\n  " + ra.toSql() + ", ";
            // Unlike the loop over the other attributes, a key attribute joins the INSERT and
            // UPDATE lists only if the table-level allowInsert or allowUpdate flag is also set.
            if (ra.isInsertable&&allowInsert) insAttr += ra + ", ";
            if (ra.isReferenceble) refAttr += ra + ", ";
            if (ra.isUpdatable&&allowUpdate) upAttr += ra + ", ";
            pk += ra + ", ";
        }
        // Drops the trailing ", " and closes the clause, so keys a and b give "PRIMARY KEY(a, b)";
        // with no keys the result is never used, because the clause is added only when
        // keyAttributes is non-empty.
        pk = pk.substring(0, pk.length() - 2) + ")";

        // Altri attributi
        for (RelationalAttribute ra : attributes) {
            sql += "\n  " + ra.toSql() + ", ";
            if (ra.isInsertable) insAttr += ra + ", ";
            if (ra.isReferenceble) refAttr += ra + ", ";
            if (ra.isUpdatable) upAttr += ra + ", ";
        }

        // Tolgo l'ultima virgola e spazio
        insAttr = insAttr.substring(0, insAttr.length() - 2).trim();
        // Example: "  a, b, " loses its last two characters and trims to "a, b", while an
        // untouched "  " becomes "" and its grant part is later skipped.
        refAttr = refAttr.substring(0, refAttr.length() - 2).trim();
        upAttr = upAttr.substring(0, upAttr.length() - 2).trim();

        // Aggiungo la PK
        if (!keyAttributes.isEmpty()) sql += "\n  " + pk + ", ";

        // Vincoli di integrità referenziale
        for (ForeignKey fk : foreignKeys) {
            sql += "\n  " + fk.toSql() + ", ";
        }

        // Check
        for (CheckOption co : checks) {
            sql += "\n  " + co.toSql() + ", ";
        }

        // Unique
        for (Unique uni : uniques) {
            sql += "\n  " + uni.toSql() + ", ";
        }

        // Tolgo l'ultima virgola e chiudo la table
        sql = sql.substring(0, sql.length() - 2) + "\n);";


        //Privilegi
        if (privilegi){
	        // The GRANT names DELETE, SELECT and INDEX according to the flags, then INSERT,
	        // REFERENCES and UPDATE with their column lists, each followed by ", " so that one
	        // trailing separator is cut afterwards.
	        sql += "\n-- Privilegi";
	        String grants = "GRANT ";
	        if (isDeletable) grants += "DELETE, ";
	        if (isSelectable) grants += "SELECT, ";
	        if (isIndexable) grants += "INDEX, ";

	        // Insert
	        if (insAttr.length() > 0) grants += "INSERT(" + insAttr.trim() + "), ";

	        // References
	        if (refAttr.length() > 0) grants += "REFERENCES(" + refAttr.trim() + "), ";

	        // Update
	        if (upAttr.length() > 0) grants += "UPDATE(" + upAttr.trim() + "), ";

	        // Toglie l'ultima virgola
	        if (grants.charAt(grants.length() - 2) == ',') grants = grants.substring(0, grants.length() - 2);

	        // The table appears here through its string form; WITH GRANT OPTION is appended only
	        // when withGrantOption is set.
	        grants += " ON " + this + " TO CGGAdmin";


	        if (withGrantOption) grants += " WITH GRANT OPTION ";
	        grants += ";";
	        sql += "\n" + grants;
        }
        return sql;
    }

    public String toSqlIgnoreTriggers() {
        return toSqlIgnoreTriggers(true);
    }

    /**
     * Writes the name at (x, y) and then hands each attribute, keys first, a position 100 units
     * further right on the same row: starting at x = 10, three attributes get 10, 110 and 210.
     */
    public String toSVG(int x, int y) {
        String svg = "";
        int xspace = 100;

        // Nome della relazione
        svg += "\t<text x=\"" + x + "\" y=\"" + y + "\" textLength=\"" + xspace + "\" lengthAdjust=\"spacing\">" + getName() + "</text> \n";
        // Nome e tipo degli attributi
        for (RelationalAttribute a : getAllAttributes()) {
            svg += a.toSVG(x,y,xspace) + "\n";
            svg +="\n";
            x += xspace;
        }

        return svg;
    }


    /**
     * Returns null rather than an empty string when there are no triggers, so callers can skip a
     * header; otherwise each trigger's SQL is preceded by a newline.
     */
    public String getTriggersCode(){
        if(triggers.size()==0) return null;
        String sql = "";
        for (Trigger ra : this.triggers) {
            sql += "\n" + ra.toSql();
        }
        return sql;
    }
    
    /**
     * Case-insensitive lookup that returns null when no trigger matches.
     */
    public Trigger getTrigger(String name) {
		return (Trigger) findByName(name, triggers);
	}

    /**
     * Searches the non-key attributes first, then the key attributes, so a non-key entry wins if
     * both lists hold the name; returns null when neither does.
     */
    public RelationalAttribute getAttribute(String name) {
		RelationalAttribute searchResult = (RelationalAttribute) findByName(name, attributes);
		if (searchResult != null)
			return searchResult;
		else
			return (RelationalAttribute) findByName(name, keyAttributes);
	}

    /**
     * Returns the internal list itself, as getAttributes does, so changes made by a caller alter
     * this relation.
     */
    public ArrayList<RelationalAttribute> getKeyAttributes() {
        return keyAttributes;
    }

    public ArrayList<RelationalAttribute> getAttributes() {
        return attributes;
    }

    /**
     * A fresh list with key attributes before the others; changing it leaves this relation
     * untouched.
     */
    public ArrayList<RelationalAttribute> getAllAttributes() {
		ArrayList<RelationalAttribute> r = new ArrayList<RelationalAttribute>(keyAttributes);
		r.addAll(attributes);
		return r;
	}

    public ArrayList<ForeignKey> getForeignKeys() {
        return foreignKeys;
    }

	/**
	 * Returns the first element whose name matches ignoring case; each element is cast to
	 * DatabaseObject, so the list must hold only such objects.
	 */
	private DatabaseObject findByName(String name, ArrayList collection) {
		for (Object dObj : collection) {
			if (((DatabaseObject) dObj).getName().equalsIgnoreCase(name))
				return (DatabaseObject) dObj;
		}
		return null;
	}

}
