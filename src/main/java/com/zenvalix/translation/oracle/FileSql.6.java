package com.zenvalix.translation.oracle;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes generated Oracle SQL text into the file; each method also echoes the same text to
 * standard output before appending it.
 */
public class FileSql extends FileWriter {


@SuppressWarnings("unused")
/*
 * Vincolo 26 - Copertura del valore di un attributo può realizzarsi con 
 * intervalli distinti
 */
private void constrain8n066(String owner,String attribute,ArrayList<schema> tabelle) throws IOException{
	String sql = new String("--Vincolo 26 - Constrain 8.66 \n");
	schema s = getSchema(owner+"_kernel", tabelle);
	
	sql+="CREATE OR REPLACE PROCEDURE "+owner+"_"+attribute+"_cover(";
	sql+="\n   inK "+owner+"_temporality"+"%TYPE) AS";
	sql+="\n  holes cgg.time_intervals := cgg.time_intervals();";
	sql+="\n  intervals cgg.time_intervals := cgg.time_intervals();";
	sql+="\n  t_int cgg.time_interval;";
	sql+="\n  CURSOR c IS SELECT VT_start, VT_end";
	sql+="\n              FROM "+owner+"_"+attribute;
	sql+="\n              WHERE ";
	
	for (String key : s.keyattributes) {
		// Only the first key gets no separator; later keys are joined with " AND ", so keys [A, B]
		// give "A=inK.A AND B=inK.B".
		if(s.keyattributes.get(0)!=key)
			sql+=" AND ";
		sql+= key+"=inK."+key;
	}
	// On top of the key match, only rows whose valid time intersects the kernel row's interval are
	// fetched.
	sql+=" AND cgg.sincro_intersect(VT_start,VT_end,inK.VT_start,inK.VT_end)=1;";
	sql+="\n  riga c%ROWTYPE;";
	sql+="\n BEGIN";
	sql+="\n   OPEN c";
	sql+="\n   LOOP";
	sql+="\n     FETCH c INTO riga;";
	sql+="\n     EXIT WHEN c%NOTFOUND;";
	sql+="\n     intervals.extend(1);";
	sql+="\n     t_int.t_start := riga.VT_start;";
	sql+="\n     t_int.t_end := riga.VT_end;";
	sql+="\n     intervals(intervals.last)=t_int;";
	sql+="\n   END LOOP;";
	sql+="\n   t_int.t_start := inK.VT_start;";
	sql+="\n   t_int.t_end := inK.VT_end;";
	sql+="\n   IF (intervals.COUNT>0) THEN";
	sql+="\n   	cgg.sincro_is_covered(t_int,intervals,1,holes);";
	sql+="\n   ELSE";
	sql+="\n   		INSERT INTO "+"V_"+owner+"_"+attribute;
	sql+="\n   		       VALUES (";
	// Key values go in keyattributes order, followed by the interval columns, so the column order
	// of the V_ table must match this order.
	for (String key : s.keyattributes) {
		sql+="inK."+key+", ";
	}
	sql+="inK.VT_start, inK.VT_end, holes(i).t_start, holes(i).t_end);";
	sql+="\n   END IF;";
	sql+="\n   IF (holes.COUNT>0) THEN";
	sql+="\n   	FOR i IN holes.FIRST..holes.LAST LOOP";
	sql+="\n   		INSERT INTO "+"V_"+owner+"_"+attribute;
	sql+="\n   		       VALUES (";
	for (String key : s.keyattributes) {
		sql+="inK."+key+", ";
	}
	sql+="t_start, t_end, holes(i).t_start, holes(i).t_end);";
	sql+="\n   	END LOOP;";
	sql+="\n   END IF;";
	sql+="\n END;";
	
	System.out.println(sql);
	this.append(sql+"\n");
}

@SuppressWarnings("unused")
/*
 * Creates the support table "_S<owner>_<attribute>" holding the given keys,
 * registers it in tabelle and writes its definition.
 */
private void constrain8n067(String owner, ArrayList<Attribute> keys, String attribute, ArrayList<schema> tabelle, FileSql outU) throws IOException{
	String sql = new String("--Vincolo 26 - Constrain 8.67 \n");
	// The "_S<owner>_<attribute>" name must stay the same as the one that constrain8n068 reads and
	// deletes from.
	schema s = new schema("_S"+owner+"_"+attribute, outU);
	
	sql += "CREATE TABLE "+"_S"+owner+"_"+attribute+"(";
	for (Attribute att : keys) {
		sql+="\n "+att.getName()+new String(" ")+ convertType(att.getDataType())+", ";
		s.addAttribute(att.getName());
	}
	for (Attribute att : keys) {
		// The first key opens the PRIMARY KEY list and the others are comma-separated, so keys [A,
		// B] give "PRIMARY KEY (A, B));".
		if(keys.get(0)==att)
			sql+=new String("\n PRIMARY KEY (");
		else
			sql+=new String(", ");
		sql+= att.getName();
		s.addKeyAttribute(att.getName());
	}
	sql+= "));";
	System.out.println(sql);
	this.append(sql+"\n");

	tabelle.add(s);
	
	System.out.println(sql);
	this.append(sql+"\n");
}

@SuppressWarnings("unused")
private void constrain8n068(String owner,String attribute,ArrayList<schema> tabelle) throws IOException{
	String sql = new String("--Vincolo 26 - Constrain 8.68 \n");
	schema s = getSchema(owner+"_kernel",tabelle);
		
	// This subquery selects the key columns of the support table and is reused by both IN clauses
	// below.
	String sqlIN = new String("SELECT ");
	for (String key : s.keyattributes) {
		if(key!=s.keyattributes.get(0))
			sqlIN+=", ";
		sqlIN+=key;
	}
	sqlIN+=" FROM "+"_S"+owner+"_"+attribute;
	
	sql += "CREATE OR REPLACE PROCEDURE "+owner+"_"+attribute+"_checker AS";
	sql += "\n  CURSOR c IS SELECT ";
	for (String key : s.keyattributes) {
		sql+=key+", ";
	}
	sql+="VT_start, VT_end";
	sql += "\n              FROM "+owner+"_temporality";
	sql += "\n              WHERE (";
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql+=",";
		sql+=key;
	}
	// Tuple membership: keys [A, B] give "(A,B) IN (SELECT A, B FROM _S...)".
	sql+=") IN (" + sqlIN+");";
	sql+="\n  riga c%ROWTYPE;";
	sql+="\n BEGIN";
	sql+="\n   OPEN c";
	sql+="\n   DELETE *";
	sql+="\n      FROM "+"_S"+owner+"_"+attribute;
	sql+="\n      WHERE (";
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql+=",";
		sql+=key;
	}
	sql+=") IN (" + sqlIN+");";
	sql+="\n   LOOP";
	sql+="\n     FETCH c INTO riga;";
	sql+="\n     EXIT WHEN c%NOTFOUND;";
	// Runs the cover procedure once for each temporality row whose key was recorded in the support
	// table.
	sql+="\n     "+owner+"_"+attribute+"_cover(riga.K, riga.VT_start, riga.VT_end);";
	sql+="\n   END LOOP;";
	// Empties the support table after the loop, so each checker run starts with no recorded keys.
	sql+="\n   DELETE";
	sql+="\n      FROM "+"_S"+owner+"_"+attribute;
	sql+="\n END;";
	
	System.out.println(sql);
	this.append(sql+"\n");
	
	//trigger after
	String sql1 = new String("");
	sql1 += "CREATE OR REPLACE TRIGGER "+ owner+"_"+attribute +"_after(";
	sql1 += "\n  AFTER INSERT OR DELETE OR UPDATE ON " + owner+"_"+attribute;
	sql1 += "\n BEGIN";
	sql1 += "\n   " + owner+"_"+attribute+"_checker();";
	sql1 += "\n END;";

	System.out.println(sql1);
	this.append(sql1+"\n");
	
	//trigger before
	String sql2 = new String("");
	sql2 += "CREATE OR REPLACE TRIGGER "+ owner+"_"+attribute +"_change(";
	// Row trigger that records the touched key: the old key on update or delete, the new key on
	// insert.
	sql2 += "\n  BEFORE INSERT OR DELETE OR UPDATE OF VT_start, VT_end ON " + owner+"_"+attribute;
	sql2 += "\n  FOR EACH ROW";
	sql2 += "\n BEGIN";
	sql2+="\n   IF updating OR deleting THEN";
	sql2 += "\n      INSERT INTO "+"_S"+owner+"_"+attribute+" VALUES (";
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql2+=",";
		sql2+=":old."+key;
	}
	sql2 += ");";
	sql2+="\n   ELSE";
	sql2 += "\n      INSERT INTO "+"_S"+owner+"_"+attribute+" VALUES (";
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql2+=",";
		sql2+=":new."+key;
	}
	sql2 += ");";
	sql2+="\n   END IF;";
	sql2 += "\n END;";
	
	System.out.println(sql2);
	this.append(sql2+"\n");
	//trigger after on the temporality table
	String sql3 = new String("");
	// Changes to the temporality table run the same checker, so edits on either table re-run the
	// check.
	sql3 += "CREATE OR REPLACE TRIGGER "+ owner+"_temporality" +"_after(";
	sql3 += "\n  AFTER INSERT OR DELETE OR UPDATE ON " + owner+"_temporality";
	sql3 += "\n BEGIN";
	sql3 += "\n   " + owner+"_"+attribute+"_checker();";
	sql3 += "\n END;";

	System.out.println(sql3);
	this.append(sql3+"\n");
	
	//trigger before
	String sql4 = new String("");
	sql4 += "CREATE OR REPLACE TRIGGER "+ owner+"_temporality" +"_change(";
	sql4 += "\n  BEFORE INSERT OR DELETE OR UPDATE OF VT_start, VT_end ON " + owner+"_temporality";
	sql4 += "\n  FOR EACH ROW";
	sql4 += "\n BEGIN";
	sql4+="\n   IF updating OR deleting THEN";
	sql4 += "\n      INSERT INTO "+"_S"+owner+"_"+attribute+" VALUES (";
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql4+=",";
		sql4+=":old."+key;
	}
	sql4 += ");";
	sql4+="\n   ELSE";
	sql4 += "\n      INSERT INTO "+"_S"+owner+"_"+attribute+" VALUES (";
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql4+=",";
		sql4+=":new."+key;
	}
	sql4 += ");";
	sql4+="\n   END IF;";
	sql4 += "\n END;";
	
	System.out.println(sql4);
	this.append(sql4+"\n");
}

/**
 * Writes only the header line. An IOException is printed and not rethrown, which is also true of
 * the methods below.
 */
public void constrain27(String tabella, String attributo){
	String sql = new String("--Vincolo 27 - Constrain  \n");
	
	try {
		append(sql+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}

public void constrain28(String nameTable) {
	String sql = new String("--Vincolo 28 - Constrain  \n");
	
	try {
		append(sql+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}

public void constrain29(String tabella, String attributo){
	String sql = new String("--Vincolo 29 - Constrain  \n");
	
	try {
		append(sql+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}

public void constrain30(String tabella, String attributo){
	String sql = new String("--Vincolo 30 - Constrain  \n");
	
	try {
		append(sql+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}

public void constrain31(String nameTable) {
	String sql = new String("--Vincolo 31 - Constrain  \n");
	
	try {
		append(sql+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}

public void constrain32(Relation rel) {
	String sql = new String("--Vincolo 32 - Constrain 8.86-87-88-89-90-91 \n");
	
	Entity ent1 = (Entity) rel.getEntities().get(0);
	Entity ent2 = (Entity) rel.getEntities().get(1);
	// When the roles of the first listed entity equal "[Second]", the two entities are swapped.
	if(rel.getRoles(ent1).equals("[Second]")) {
		ent1 = (Entity) rel.getEntities().get(1);
		ent2 = (Entity) rel.getEntities().get(0);
	}
	ent1.getKeyAttributes();
	ent2.getKeyAttributes();


	// The three fragments are concatenated in this order into a single appended block.
	sql += constraint8n090(rel, ent1, ent2, true);
	sql += constraint8n090(rel, ent1, ent2, false);
	sql += constraint8n091(rel, ent1, ent2, false);
	
	System.out.println(sql);
	try {
		append(sql+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
}

}
