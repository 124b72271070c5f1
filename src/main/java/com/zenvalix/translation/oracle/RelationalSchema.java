/*
 * Collects tables, views, ALTER TABLE statements, indexes, sequences and PL/SQL elements under one
 * schema name and turns them into SQL scripts or an SVG sketch. toSql joins everything except the
 * PL/SQL elements into one script. toSqlSeparateTrigger splits the output into a structure script,
 * a trigger and PL/SQL script and a drop script, returned in one array indexed by the public
 * constants. Relations, views and ALTER TABLE entries are kept unique by case-insensitive name;
 * indexes, sequences and PL/SQL elements are appended without that check.
 */
package com.zenvalix.translation.oracle;

import java.util.ArrayList;

/**
 * Contiene un insieme di tabelle
 *
 */
public class RelationalSchema extends DatabaseObject  {

    private ArrayList<RelationalRelation> relations = new ArrayList<RelationalRelation>();
    private ArrayList<AlterTable> altertables = new ArrayList<AlterTable>();
    private ArrayList<Index> indexes = new ArrayList<Index>();
    private ArrayList<Sequence> sequences = new ArrayList<Sequence>();
    private ArrayList<RelationalView> views = new ArrayList<RelationalView>();
    private ArrayList<PlSqlElement> plSqlElements = new ArrayList<PlSqlElement>();

    public RelationalSchema(String name) {
        super(name);
    }

    public void addRelation(RelationalRelation r) {
        // Quietly ignores a relation whose name already exists, ignoring case, so the first one
        // added is kept.
        if (getRelation(r.getName()) == null) {
            this.relations.add(r);
        }
    }

    public RelationalRelation getRelation(String name) {
        for (RelationalRelation r : relations) {
            if (r.getName().equalsIgnoreCase(name)) {
                return r;
            }
        }
        return null;
    }
    
    public void addView(RelationalView view) {
        if (this.getView(view.getName()) == null) {
            this.views.add(view);
        }
    }

	public RelationalView getView(String name) {
        for (RelationalView v : views) {
            if (v.getName().equalsIgnoreCase(name)) {
                return v;
            }
        }
        return null;
	}

    public void addAlterTable(AlterTable r) {
        if (getAlterTable(r.getName()) == null) {
            this.altertables.add(r);
        }
    }

    public AlterTable getAlterTable(String name) {
        for (AlterTable r : altertables) {
            if (r.getName().equalsIgnoreCase(name)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Writes a fixed 1000 by 500 canvas and stacks the relations 50 units apart from (10, 25), so
     * the third relation is drawn at y = 125.
     */
    public String toSVG() {
        String svg = new String();

        svg += "<?xml version=\"1.0\"?>";
        svg += ("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\"> \n");
        svg += ("<svg width=\"1000\" height=\"500\"> \n");

        int x = 10;
        int y = 25;
        for (RelationalRelation r : relations) {
            svg+=r.toSVG(x, y);
            svg+="\n\n";
            y+=50;
        }

        svg += "</svg> \n";
        return svg;
    }

    // ========== Remove methods ==========
    
    public void removeRelation( String name ){
        // If no relation has this name, getRelation yields null and the list is left unchanged.
        removeRelation(getRelation(name));
    }
    
    public void removeRelation( RelationalRelation r ){
        this.relations.remove( r );
    }

    
    
    @Override
    public String toSql() {
        return toSql(true);
    }

    // ========== toSql() ==========
    public String toSql(boolean privilegi) {
        // The order is relations, views, ALTER TABLE, indexes and sequences, each followed by a
        // blank line; privilegi reaches only the relations.
        String sql = "-- SCHEMA DI DATABASE: " + getName() + "\n\n";

        for (RelationalRelation r : relations) {
            sql += (r.toSql(privilegi)) + "\n\n";
        }
        for (RelationalView v : views) {
            sql += (v.toSql()) + "\n\n";
        }
        for (AlterTable at : altertables) {
            sql += (at.toSql()) + "\n\n";
        }
        for (Index i : indexes){
            sql +=(i.toSql())+"\n\n";
        }
        for (Sequence s: sequences){
            sql += (s.toSql())+"\n\n";
        }

        return sql;
    }

    public static final int STRUCTURE_STRING = 0;
    public static final int TRIGGERS_STRING = 1;
    public static final int DROP_STRING = 2;
    /**
     * The three strings are built side by side. The structure script holds tables without
     * triggers, then views, ALTER TABLE, indexes and sequences. The trigger script holds the
     * database-wide PL/SQL first, then each relation's triggers. The drop script lists ordinary
     * tables, views, sequences, "_kernel" tables and finally procedures.
     */
    public String[] toSqlSeparateTrigger(boolean privilegi) {
        String sql[] = new String[3];
        sql[STRUCTURE_STRING] = "-- SCHEMA DI DATABASE: " + getName() + "\n\n";
        sql[TRIGGERS_STRING] = "";
        sql[DROP_STRING] = "-- script per cancellare la struttura creata";

        // add PL/SQL to trigger
        if (this.plSqlElements.size() > 0) sql[TRIGGERS_STRING] += "-- Trigger/Funzioni/Procedure associati all'intera base di dati";
        for (PlSqlElement p : this.plSqlElements) {
            sql[TRIGGERS_STRING] += p.toSql() + "\n\n";
        }
        String toDrop = "";

        for (RelationalRelation r : relations) {
            sql[STRUCTURE_STRING]+=r.toSqlIgnoreTriggers(privilegi) + "\n\n";

            // Tables whose name ends in "_kernel" are held back in toDrop; for relations orders
            // and user_kernel the drop script reads DROP TABLE orders, then the view and sequence
            // drops, then DROP TABLE user_kernel.
            if (r.getName().endsWith("_kernel")){
                toDrop+="\nDROP TABLE "+r+";";
            }
            else
                sql[DROP_STRING]+="\nDROP TABLE "+r+";";
            // A relation without triggers yields null here, so no header is written for it.
            String triggerCode = r.getTriggersCode();
            if(triggerCode!=null)
                sql[TRIGGERS_STRING]+="--Trigger per la relazione "+r.getName()+"\n"+triggerCode+"\n\n";
        }
        // add views at the end
        if (!views.isEmpty()) {
            sql[STRUCTURE_STRING]+="-- VISTE\n\n";
            for (RelationalView v : views) {
                sql[STRUCTURE_STRING] += (v.toSql()) + "\n\n";
                sql[DROP_STRING] += "\nDROP VIEW " + v + ";";
            }
        }

        for (Sequence s: sequences){
        	sql[DROP_STRING]+="\nDROP SEQUENCE "+s+";";
        }

        sql [DROP_STRING] += toDrop;

        for (AlterTable at : altertables) {
            sql[STRUCTURE_STRING]+=(at.toSql()) + "\n\n";
        }
        for (Index i : indexes){
            sql[STRUCTURE_STRING]+=(i.toSql())+"\n\n";
        }
        for (Sequence s: sequences){
            sql[STRUCTURE_STRING]+=(s.toSql())+"\n\n";
        }

        // remove procedures last
        for (PlSqlElement p : this.plSqlElements) {
            // Only Procedure elements get a DROP line; other PL/SQL elements get none.
            if (p instanceof Procedure) {
                sql[DROP_STRING] += "\nDROP PROCEDURE " + p + ";";
            }
        }

        return sql;
    }

    public String[] toSqlSeparateTrigger(){
        return toSqlSeparateTrigger(true);
    }

    /**
     * No duplicate check here, unlike addRelation, so an index added twice is emitted twice.
     */
    public void addIndex(Index idx) {
        indexes.add(idx);
    }

	public void addSequence(Sequence sequence) {
		sequences.add(sequence);
	}

    public void addPlSql(PlSqlElement plSql) {
        this.plSqlElements.add(plSql);
    }

    /**
     *
     * @return the element found. Null otherwise.
     */
	public PlSqlElement getPlSqlElement(String name) {
		for(PlSqlElement p:plSqlElements)
			if(p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

}
