package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Extends FileWriter, so every generated trigger is appended to the file this object was opened on
 * and echoed to standard output. Closing the file is left to the caller.
 */
public class FileSql extends FileWriter {

	/**
	 * Questa funzione crea uno script SQL per espletare i trigger necessari
	 * a implementare un vincolo metrico su una relazione uno a molti
	 */
	public void creaVincoloMetrico1toN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2, String rel, int min, int max) throws IOException {
		
		String sql = new String();
		
		sql = sql + "CREATE OR REPLACE TRIGGER " + rel + "_insert";
		sql = sql + "\n  BEFORE INSERT OR UPDATE OF ";
		for(Attribute key: key2){
			// The separator is skipped for any element that is the same object as the first, so
			// list entries are expected to be distinct objects.
			if(key!=key2.get(0))
				sql = sql + ", ";
			sql = sql + key.getName();
		}
		sql = sql + " ON " + ent1;
		sql = sql + "\n  FOR EACH ROW";
		sql = sql + "\n DECLARE";
		sql = sql + "\n   num numeric;";
		sql = sql + "\n BEGIN";
		sql = sql + "\n   SELECT count(*) into num";
		sql = sql + "\n      FROM " + ent1 + ", " + ent2;
		sql = sql + "\n      WHERE ";
		// key1 must not be empty. The key2 loop always starts with AND, so an empty key1 would
		// leave WHERE directly followed by AND.
		for(Attribute key: key1){
			if(key!=key1.get(0))
				sql = sql + " AND ";
			sql = sql + ent1 + "." + key.getName() + "=:new." + key.getName();
		}
		for(Attribute key: key2){
			sql = sql + " AND ";
			sql = sql + ent2 + "." + key.getName() + "=:new." + key.getName();
		}
		// The two tests together keep only pairs whose distance lies above min and within max. For
		// example, min=10 and max=50 accept 30 but reject 5 and 80. The values are spliced as
		// integers into the parameter string, e.g. 'distance=50'.
		sql = sql + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + max + "')='TRUE' "; 
		sql = sql + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + min + "')='FALSE'; "; 
		// The trigger runs BEFORE the change, so raising here aborts the insert or update when no
		// matching pair lies in the band.
		sql = sql + "\n   IF num=0 THEN";
		sql = sql + "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql = sql + "\n   END IF;";
		sql = sql + "\n END;";
		System.out.println(sql);
		this.append(sql+"\n");
		
		String sql2 = new String();
		
		// The trigger name is built from rel and the entity name. A second call with the same
		// names replaces the earlier trigger through CREATE OR REPLACE.
		sql2 = sql2 + "CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
		sql2 = sql2 + "\n  BEFORE UPDATE OF geometry ON " + ent2;
		sql2 = sql2 + "\n  FOR EACH ROW";
		sql2 = sql2 + "\n DECLARE";
		sql2 = sql2 + "\n   num1 numeric;";
		sql2 = sql2 + "\n   num2 numeric;";
		sql2 = sql2 + "\n BEGIN";
		sql2 = sql2 + "\n   SELECT count(*) into num1";
		sql2 = sql2 + "\n      FROM " + ent1;
		sql2 = sql2 + "\n      WHERE ";
		for(Attribute key: key2){
			if(key!=key2.get(0))
				sql2 = sql2 + " AND ";
			sql2 = sql2 + ent1 + "." + key.getName() + "=:new." + key.getName();
		}
		sql2 = sql2 + ";";
		sql2 = sql2 + "\n   SELECT count(*) into num2";
		sql2 = sql2 + "\n      FROM " + ent1 + ", " + ent2;
		sql2 = sql2 + "\n      WHERE ";
		for(Attribute key: key2){
			if(key!=key2.get(0))
				sql2 = sql2 + " AND ";
			sql2 = sql2 + ent1 + "." + key.getName() + "=:new." + key.getName();
		}
		sql2 = sql2 + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + max + "')='TRUE' ";
		sql2 = sql2 + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + min + "')='FALSE'; ";
		// num1 counts all key-matching rows and num2 only those still in the band. Any row that
		// drops out of the band makes the counts differ.
		sql2 = sql2 + "\n   IF num1<>num2 THEN";
		sql2 = sql2 + "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql2 = sql2 + "\n   END IF;";
		sql2 = sql2 + "\n END;";
		System.out.println(sql2);
		this.append(sql2+"\n");
		
	}
	
	/**
	 * Questa funzione crea uno script SQL per espletare i trigger necessari
	 * a implementare un vincolo direzionale su una relazione N a N
	 */
	public void creaVincoloDirezionaleNtoN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2, String rel, CGG_Constants.OrientationRelationType type) throws IOException {
		
		String sql = new String();
		
		sql = sql + "CREATE OR REPLACE TRIGGER " + rel + "_IU";
		sql = sql + "\n  BEFORE INSERT OR UPDATE ON " + rel;
		sql = sql + "\n  FOR EACH ROW";
		sql = sql + "\n DECLARE";
		sql = sql + "\n   num numeric;";
		sql = sql + "\n BEGIN";
		sql = sql + "\n   SELECT count(*) into num";
		sql = sql + "\n      FROM " + ent1 + ", " + ent2;
		sql = sql + "\n      WHERE ";
		for(Attribute key: key1){
			if(key!=key1.get(0))
				sql = sql + " AND ";
			sql = sql + ent1 + "." + key.getName() + "=:new." + key.getName();
		}
		for(Attribute key: key2){
			sql = sql + " AND ";
			sql = sql + ent2 + "." + key.getName() + "=:new." + key.getName();
		}
		// ent1's geometry is always passed first and ent2's second, in this trigger and the two
		// below.
		sql = sql + " AND " + convertOrientationType(type, ent1+"."+"geometry", ent2+"."+"geometry") + "; ";
		sql = sql + "\n   IF num=0 THEN";
		sql = sql + "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql = sql + "\n   END IF;";
		sql = sql + "\n END;";
		System.out.println(sql);
		this.append(sql+"\n");
		
		String sql2 = new String();
		
		sql2 = sql2 + "CREATE OR REPLACE TRIGGER " + rel + "_" + ent1;
		sql2 = sql2 + "\n  BEFORE UPDATE OF geometry ON " + ent1;
		sql2 = sql2 + "\n  FOR EACH ROW";
		sql2 = sql2 + "\n DECLARE";
		sql2 = sql2 + "\n   num1 numeric;";
		sql2 = sql2 + "\n   num2 numeric;";
		sql2 = sql2 + "\n BEGIN";
		sql2 = sql2 + "\n   SELECT count(*) into num1";
		sql2 = sql2 + "\n      FROM " + rel;
		sql2 = sql2 + "\n      WHERE ";
		// Counts the relationship rows that refer to the updated row. num2 then counts how many of
		// them still satisfy the orientation predicate against the new geometry.
		for(Attribute key: key1){
			if(key!=key1.get(0))
				sql2 = sql2 + " AND ";
			sql2 = sql2 + rel + "." + key.getName() + "=:new." + key.getName();
		}
		sql2 = sql2 + ";";
		sql2 = sql2 + "\n   SELECT count(*) into num2";
		sql2 = sql2 + "\n      FROM " + ent2 + ", " + rel;
		sql2 = sql2 + "\n      WHERE ";
		for(Attribute key: key1){
			if(key!=key1.get(0))
				sql2 = sql2 + " AND ";
			sql2 = sql2 + rel + "." + key.getName() + "=:new." + key.getName();
		}
		for(Attribute key: key2){
			sql2 = sql2 + " AND ";
			sql2 = sql2 + ent2 + "." + key.getName() + "=" + rel + "." + key.getName();
		}
		sql2 = sql2 + " AND " + convertOrientationType(type, ent1+"."+"geometry", ":new.geometry") + "; ";
		sql2 = sql2 + "\n   IF num1<>num2 THEN";
		sql2 = sql2 + "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql2 = sql2 + "\n   END IF;";
		sql2 = sql2 + "\n END;";
		System.out.println(sql2);
		this.append(sql2+"\n");
		
		String sql3 = new String();
		
		sql3 = sql3 + "CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
		sql3 = sql3 + "\n  BEFORE UPDATE OF geometry ON " + ent2;
		sql3 = sql3 + "\n  FOR EACH ROW";
		sql3 = sql3 + "\n DECLARE";
		sql3 = sql3 + "\n   num1 numeric;";
		sql3 = sql3 + "\n   num2 numeric;";
		sql3 = sql3 + "\n BEGIN";
		sql3 = sql3 + "\n   SELECT count(*) into num1";
		sql3 = sql3 + "\n      FROM " + rel;
		sql3 = sql3 + "\n      WHERE ";
		for(Attribute key: key2){
			if(key!=key2.get(0))
				sql3 = sql3 + " AND ";
			sql3 = sql3 + rel + "." + key.getName() + "=:new." + key.getName();
		}
		sql3 = sql3 + ";";
		sql3 = sql3 + "\n   SELECT count(*) into num2";
		sql3 = sql3 + "\n      FROM " + ent1 + ", " + rel;
		sql3 = sql3 + "\n      WHERE ";
		for(Attribute key: key2){
			if(key!=key2.get(0))
				sql3 = sql3 + " AND ";
			sql3 = sql3 + rel + "." + key.getName() + "=:new." + key.getName();
		}
		for(Attribute key: key1){
			sql3 = sql3 + " AND ";
			sql3 = sql3 + ent1 + "." + key.getName() + "=" + rel + "." + key.getName();
		}
		sql3 = sql3 + " AND " + convertOrientationType(type, ent1+"."+"geometry", ":new.geometry") + "; ";
		sql3 = sql3 + "\n   IF num1<>num2 THEN";
		sql3 = sql3 + "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql3 = sql3 + "\n   END IF;";
		sql3 = sql3 + "\n END;";
		System.out.println(sql3);
		this.append(sql3+"\n");
		
	}

}
