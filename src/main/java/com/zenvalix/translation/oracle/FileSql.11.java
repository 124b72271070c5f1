package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A FileWriter that builds Oracle trigger text, echoes each statement to standard output and
 * appends it to the file followed by a newline.
 */
public class FileSql extends FileWriter {

	/**
	* Vincolo di relazione direzionale 1:N
	*/
	public void creaVincoloDirezionale1toN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute>
	key2, String rel, CGG_Constants.OrientationRelationType type) throws IOException {
		//TRIGGER PER ENT1
		String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER " + rel + "_insert";
		sql+="\n  BEFORE INSERT OR UPDATE OF ";
		for(Attribute key : key2){
			// The comparison is by reference, so only the first element skips the separator; an
			// empty list leaves the column list blank.
			if (key!=key2.get(0)) {
				sql+=", ";
			}
			sql+=key.getName();
			}
		sql+=" ON " + ent1;
		sql+="\n  FOR EACH ROW";
		sql+="\n DECLARE";
		sql+="\n   num numeric;";
		sql+="\n BEGIN";
		sql+="\n   SELECT count(*) into num";
		sql+="\n      FROM " + ent1 + ", " + ent2;
		sql+="\n      WHERE ";
		for(Attribute key : key1){
			if (key!=key1.get(0)) 
				sql+=" AND ";
			sql+=ent1 + "." + key.getName() + "=:new." + key.getName();
			}
		for(Attribute key : key2){
			// Every key2 condition takes a leading AND because the key1 loop has already written
			// at least one condition.
			sql+=" AND ";
			sql+=ent2 + "." + key.getName() + "=:new." + key.getName();
			}
		// The join passes only when the orientation predicate holds between the two stored
		// geometries.
		sql+=" AND " + convertOrientationType(type,ent1+".geometry",ent2+".geometry")+"; ";
		// No matching pair means the row breaks the constraint, so the insert or update fails with
		// error -20001.
		sql+="\n   IF num=0 THEN";
		sql+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sql+="\n   END IF;";
		sql+="\n END;";		
		System.out.println(sql);
		this.append(sql+"\n");
		//FINE TRIGGER PER ENT1

		//TRIGGER PER ENT2
		String sql2 = new String();
		sql2+="CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
		sql2+="\n  BEFORE UPDATE OF geometry ON " + ent2;
		sql2+="\n  FOR EACH ROW";
		sql2+="\n DECLARE";
		sql2+="\n   num1 numeric;";
		sql2+="\n   num2 numeric;";
		sql2+="\n BEGIN";
		sql2+="\n   SELECT count(*) into num1";
		sql2+="\n      FROM " + ent1;
		sql2+="\n      WHERE ";
		for(Attribute key : key2){
			if (key!=key2.get(0)) 
				sql2+=" AND ";
			sql2+=ent1 + "." + key.getName() + "=:new." + key.getName();
			}
		sql2+=";";
		sql2+="\n   SELECT count(*) into num2";
		sql2+="\n      FROM " + ent1 + ", " + ent2;
		sql2+="\n      WHERE ";
		for(Attribute key : key2){
			if (key!=key2.get(0)) 
				sql2+=" AND ";
			sql2+=ent1 + "." + key.getName() + "=:new." + key.getName();
			}
		sql2+=" AND " + convertOrientationType(type,ent1+".geometry",":new.geometry")+"; ";
		sql2+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sql2+="\n   END IF;";
		sql2+="\n END;";		
		System.out.println(sql2);
		this.append(sql2+"\n");
		//FINE TRIGGER PER ENT2
	}

	/*
	* VINCOLI DI AGGREGAZIONE SPAZIALE
	*/

	/**
	* Creazione trigger di aggregazione spaziale
	*/
	public void vincoloAggregazioneSpaziale(String intero, ArrayList<Attribute> keyI, String parte) throws IOException {
		String sql = new String();

		// Trigger names are concatenated directly, e.g. intero "Region" gives "RegionAggI_insert".
		sql+="CREATE OR REPLACE TRIGGER " + intero + "AggI_insert";
		sql+="\n  BEFORE INSERT ON " + intero;
		sql+="\n  FOR EACH ROW";
		sql+="\n BEGIN";
		// A new whole starts with a NULL ghost; ghost then accumulates the union of its parts'
		// geometries.
		sql+="\n   :new." + "ghost" + ":=NULL;";
		sql+="\n END;";		
		System.out.println(sql);
		this.append(sql+"\n");

		String sql1 = new String();

		// A whole cannot be deleted while any part row still matches it on the keyI columns, which
		// must share names in both tables.
		sql1+="CREATE OR REPLACE TRIGGER " + intero + "AggI_delete";
		sql1+="\n  BEFORE DELETE ON " + intero;
		sql1+="\n  FOR EACH ROW";
		sql1+="\n DECLARE";
		sql1+="\n   num numeric;";
		sql1+="\n BEGIN";
		sql1+="\n   SELECT count(*) into num";
		sql1+="\n      FROM " + parte;
		sql1+="\n      WHERE ";
		for(Attribute key : keyI){
			if (key!=keyI.get(0)) 
				sql1+=" AND ";
			sql1+=parte + "." + key.getName() + "=:old." + key.getName();
			}
		sql1+=";";
		sql1+="\n   IF num>0 THEN";
		sql1+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sql1+="\n   END IF;";
		sql1+="\n END;";		
		System.out.println(sql1);
		this.append(sql1+"\n");

		String sql2 = new String();

		// The UPDATE of ghost issued by the part triggers fires this trigger on the whole as well.
		sql2+="CREATE OR REPLACE TRIGGER " + intero + "AggI_update";
		sql2+="\n   BEFORE UPDATE OF " + "ghost" + " ON " + intero;
		sql2+="\n   FOR EACH ROW";
		sql2+="\n  DECLARE";
		sql2+="\n   num numeric;";
		sql2+="\n  BEGIN";
		// Relies on a GHOSTtable row with id=1; without it the count is 0 and every ghost update
		// raises.
		sql2+="\n   UPDATE GHOSTtable";
		sql2+="\n     SET ghost=:new.ghost";
		sql2+="\n     WHERE id=1;";
		sql2+="\n   SELECT count(*) into num";
		sql2+="\n     FROM GHOSTtable";
		sql2+="\n     WHERE SDO_RELATE(ghost, :new." + "ghost" + ",'mask=inside+coveredby')='TRUE' AND id=1;";
		sql2+="\n   IF num=0 THEN";
		sql2+="\n    raise_application_error(-20001,'Vincolo di aggregazione non rispettato!');"; 
		sql2+="\n   END IF;";
		sql2+="\n  END;";	
		System.out.println(sql2);
		this.append(sql2+"\n");

		String sqlx = new String();

		sqlx+="CREATE OR REPLACE TRIGGER " + parte + "Agg_insert";
		sqlx+="\n  BEFORE INSERT ON " + parte;
		sqlx+="\n  FOR EACH ROW";
		sqlx+="\n DECLARE";
		sqlx+="\n   num numeric;";
		sqlx+="\n BEGIN";
		sqlx+="\n   SELECT count(*) into num";
		sqlx+="\n      FROM " + intero;
		sqlx+="\n      WHERE ";
		for(Attribute key : keyI){
			if (key!=keyI.get(0)) 
				sqlx+=" AND ";
			sqlx+=intero + "." + key.getName() + "=:new." + key.getName();
			}
		// A part must lie within the whole's geometry and only touch or stay disjoint from the
		// parts already merged into ghost; the IS NULL branch admits the first part.
		sqlx+=" AND SDO_RELATE(" + intero + "." + "geometry" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Contains,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Covers,true) + "')='TRUE'";
		sqlx+=" AND (SDO_RELATE(" + intero + "." + "ghost" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Touches,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Disjoint,true) + "')='TRUE' OR " + intero + "." + "ghost" + " IS NULL)";
		sqlx+=";";
		sqlx+="\n   IF num=0 THEN";
		sqlx+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sqlx+="\n   ELSE";
		sqlx+="\n      UPDATE " + intero;
		sqlx+="\n        SET " + intero + "." + "ghost" + "= SDO_GEOM.SDO_UNION(" + intero + "." + "ghost" + ",:new." + "geometry" + ",0.005)";
		sqlx+="\n        WHERE ";
		for(Attribute key : keyI){
			if (key!=keyI.get(0)) 
				sqlx+=" AND ";
			sqlx+=intero + "." + key.getName() + "=:new." + key.getName();
			}
		sqlx+=";";
		sqlx+="\n   END IF;";
		sqlx+="\n END;";		
		System.out.println(sqlx);
		this.append(sqlx+"\n");

		String sqlx1 = new String();

		sqlx1+="CREATE OR REPLACE TRIGGER " + parte + "agg_delete";
		// Runs after the delete so the removed part's geometry is subtracted from the whole's
		// ghost.
		sqlx1+="\n  AFTER DELETE ON " + parte;
		sqlx1+="\n  FOR EACH ROW";
		sqlx1+="\n BEGIN";
		sqlx1+="\n      UPDATE " + intero;
		sqlx1+="\n        SET " + "ghost" + "= SDO_GEOM.SDO_DIFFERENCE(" + "ghost" + ",:old." + "geometry" + ",0.005)";
		sqlx1+="\n        WHERE ";
		for(Attribute key : keyI){
			if (key!=keyI.get(0)) 
				sqlx1+=" AND ";
			sqlx1+=intero + "." + key.getName() + "=:old." + key.getName();
			}
		sqlx1+=";";
		sqlx1+="\n END;";		
		System.out.println(sqlx1);
		this.append(sqlx1+"\n");
		
		String sqlx2 = new String();

		sqlx2+="CREATE OR REPLACE TRIGGER " + parte + "agg_update";
		sqlx2+="\n  BEFORE UPDATE OF " + "geometry" + " ON " + parte;
		sqlx2+="\n  FOR EACH ROW";
		sqlx2+="\n DECLARE";
		sqlx2+="\n   num numeric;";
		sqlx2+="\n BEGIN";
		sqlx2+="\n   SELECT count(*) into num";
		sqlx2+="\n      FROM " + intero;
		sqlx2+="\n      WHERE ";
		for(Attribute key : keyI){
			if (key!=keyI.get(0)) 
				sqlx2+=" AND ";
			sqlx2+=intero + "." + key.getName() + "=:new." + key.getName();
			}
		sqlx2+=" AND SDO_RELATE(" + intero + "." + "geometry" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Contains,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Covers,true) + "')='TRUE'";
		// The part's old shape is removed from ghost before the overlap test, so a part is never
		// compared against its own previous geometry.
		sqlx2+=" AND (SDO_RELATE(SDO_GEOM.SDO_DIFFERENCE(" + "ghost" + ",:old." + "geometry" + ",0.005)" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Touches,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Disjoint,true) + "')='TRUE' OR SDO_GEOM.SDO_DIFFERENCE(" + "ghost" + ",:old." + "geometry" + ",0.005) IS NULL)";
		sqlx2+=";";
		sqlx2+="\n   IF num=0 THEN";
		sqlx2+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sqlx2+="\n   ELSE";
		sqlx2+="\n      UPDATE " + intero;
		// ghost becomes (ghost minus old geometry) united with new geometry, both with tolerance
		// 0.005.
		sqlx2+="\n        SET " + intero + "." + "ghost" + "= SDO_GEOM.SDO_UNION(SDO_GEOM.SDO_DIFFERENCE(" + "ghost" + ",:old." + "geometry" + ",0.005),:new." + "geometry" + ",0.005)";
		sqlx2+="\n        WHERE ";
		for(Attribute key : keyI){
			if (key!=keyI.get(0)) 
				sqlx2+=" AND ";
			sqlx2+=intero + "." + key.getName() + "=:new." + key.getName();
			}
		sqlx2+=";";
		sqlx2+="\n   END IF;";
		sqlx2+="\n END;";		
		System.out.println(sqlx2);
		this.append(sqlx2+"\n");
		//FINE TRIGGER DI AGGREGAZIONE SPAZIALE
	}
	
}
