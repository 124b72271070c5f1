/*
 * Represents a view as query text plus an optional column list and renders it as CREATE OR REPLACE
 * VIEW, followed by a GRANT when any privilege applies. Columns are added through the add methods.
 * In toSql their insertable, referenceable and updatable flags feed the column-level grant lists,
 * while the four public flags set the view-wide privileges.
 */
package com.zenvalix.translation.oracle;

import java.util.ArrayList;

/**
 * E' una vista, ossia una tabella virtuale.
 */
public class RelationalView extends DatabaseObject {

    private ArrayList<RelationalAttribute> attributes = new ArrayList<RelationalAttribute>();
    /**
     * Written after AS exactly as given, followed by a semicolon.
     */
    private final String sqlQuery;

    public boolean isSelectable;
    public boolean isDeletable;
    public boolean isIndexable;
    public boolean withGrantOption;

    public RelationalView( String name, String sqlQuery, String comment,
            boolean isSelectable, boolean isDeletable,
            boolean isIndexable, boolean grantOption) {
        super( name, comment);
        this.isDeletable = isDeletable;
        this.isIndexable = isIndexable;
        this.isSelectable = isSelectable;
        this.withGrantOption = grantOption;
        this.sqlQuery = sqlQuery;
    }

    public RelationalView(String name, String sqlQuery, String comment) {
        this( name, sqlQuery, comment, true, true, true, true);
    }

    /**
     * Defaults to an empty comment with every privilege flag true.
     */
    public RelationalView(String name, String sqlQuery) {
        this( name, sqlQuery, "", true, true, true, true);
    }

    public void addAttribute(RelationalAttribute attribute) {
        this.attributes.add(attribute);
    }

    public void addAttributes(ArrayList<RelationalAttribute> attributes) {
        for (RelationalAttribute att : attributes)
            this.attributes.add(att);
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean isDeletable) {
        this.isDeletable = isDeletable;
    }

    public boolean isIndexable() {
        return isIndexable;
    }

    public void setIndexable(boolean isIndexable) {
        this.isIndexable = isIndexable;
    }

    public boolean isWithGrantOption() {
        return withGrantOption;
    }

    public void setWithGrantOption(boolean withGrantOption) {
        this.withGrantOption = withGrantOption;
    }

    @Override
    public String toSql() {
        // Unlike RelationalRelation, the GRANT is emitted whenever any privilege applies, and there is no allowInsert
        // or allowUpdate restriction.
        String sql = "CREATE OR REPLACE VIEW " + this + "(";
        // Each list starts as two spaces so that cutting the last two characters leaves "" when no
        // column qualified.
        String upAttr = "  "; // update
        String refAttr = "  "; // references
        String insAttr = "  "; // insert

        for (RelationalAttribute a : attributes) {
            sql += a+ ", ";
            insAttr += (a.isInsertable ? a +", " : "");
            refAttr += (a.isReferenceble ? a +", " : "");
            upAttr += (a.isUpdatable ? a +", " : "");
        }

        // Tolgo l'ultima virgola e spazio
        insAttr = insAttr.substring(0, insAttr.length() - 2).trim();
        refAttr = refAttr.substring(0, refAttr.length() - 2).trim();
        upAttr = upAttr.substring(0, upAttr.length() - 2).trim();
        // With no columns only the "(" is cut, giving "CREATE OR REPLACE VIEW v AS " for a view
        // printed as v; with columns id and name the trailing ", " becomes ")", giving "v(id,
        // name) AS ".
        sql = (attributes.isEmpty() ? sql.substring(0, sql.length() - 1) : sql.substring(0, sql.length() - 2) + ")") + " AS ";
        sql += "\n-- " + getComment();
        sql += "\n" + sqlQuery + ";";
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
        // If no flag and no column list added anything, grants still reads "GRANT " and the
        // statement is returned without a GRANT.
        if (grants.equals("GRANT ")) return sql;

        grants += " ON " + this + " TO CGGAdmin";
        // The clause keeps a trailing space before the semicolon.
        if (withGrantOption) grants += " WITH GRANT OPTION ";
        grants += ";";
        sql += "\n" + grants;
        return sql;
    }
}
