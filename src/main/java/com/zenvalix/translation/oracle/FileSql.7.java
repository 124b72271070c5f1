package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.datatypes.CGG_Char;
import com.zenvalix.datatypes.CGG_Decimal;
import com.zenvalix.datatypes.CGG_FloatingPoint;
import com.zenvalix.datatypes.CGG_Integer;
import com.zenvalix.datatypes.CGG_VarChar;
import com.zenvalix.datatypes.Dimension;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileSql extends FileWriter {

	// lookup from TopologicalRelationType ordinals to the switch case numbers
	private static int[] $SWITCH_TABLE$com$zenvalix$CGG_Constants$TopologicalRelationType;

	/**
	 * Generates a procedure that raises -20001 when any row of the relation fails the topological
	 * predicate against the other entity's geometry, using tolerance 0.01. Only rows that pass all
	 * three cgg.sincro_intersect checks are counted.
	 */
	private String constraint8n090(Relation rel, Entity ent1, Entity ent2, boolean ordinecorretto){
		String sql = new String();
    	sql += "CREATE OR REPLACE PROCEDURE "+ent1.getName()+"_geometry_violation(";
    	sql += "\n      inK "+ent1.getName()+"_kernel"+".K%TYPE,";
    	sql += "\n      g SDO_GEOMETRY,";
    	sql += "\n      t_start timestamp,";
    	sql += "\n      t_end timestamp) AS ";
    	sql += "\n    num number; ";
    	sql += "\n  BEGIN";
    	sql += "\n    SELECT count(*) INTO num ";
    	sql += "\n      FROM "+rel.getName()+"_temporality R, "+ent2.getName()+"_t_geom E2";
    	sql += "\n      WHERE R.K1 = inK AND";
    	sql += "\n            R.K2 = E2.K2 AND";
    	sql += "\n            cgg.sincro_intersect(t_start,t_end,R.VT_start,R.VT_end)=1 AND";
    	sql += "\n            cgg.sincro_intersect(t_start,t_end,E2.VT_start,E2.VT_end)=1 AND";
    	sql += "\n            cgg.sincro_intersect(R.VT_start,R.VT_end,E2.VT_start,E2.VT_end)=1 AND";
    	sql += "\n            "+convertType(rel.getTopologicalType(),ordinecorretto)+"(g,E2.geometry,0.01)='FALSE';";
    	sql += "\n    IF (num > 0) THEN ";
    	sql += "\n      raise_application_error(-20001,Error); ";
    	sql += "\n    END IF; ";
    	sql += "\n    RETURN;";
    	sql += "\n  END";
    	sql += ";\n";
    	
    	// The trigger name depends only on ent1, so a later script for the same entity replaces
    	// this trigger.
    	sql += "CREATE OR REPLACE TRIGGER "+ent1.getName()+"_geometry_violation";
    	sql += "\n    \tBEFORE INSERT OR UPDATE ON "+ent1.getName()+"_geometry";
    	sql += "\n  \tFOR EACH ROW";
    	sql += "\n  BEGIN";
    	// A temporal geometry passes the new row's validity bounds. Otherwise both bounds are
    	// passed as null.
    	if(ent1.getGeometry().isTemporal()){
    		sql += ent1.getName()+"_geometry_violation("+
			"inK "+ent1.getName()+"_kernel"+".K%TYPE,"+
			"new.geometry,"+
			"new.VT_start,"+
	    	"new.VT_end) ";
    	}
    	else{
    		sql += ent1.getName()+"_geometry_violation("+
			"inK "+ent1.getName()+"_kernel"+".K%TYPE,"+
			"new.geometry,"+
			"null,"+
			"null) ";
    	}
    	sql += "\n  END";
    	sql += ";\n";
		return sql;
	}
	
	/**
	 * Same check as above, but both geometries are read from the _GT tables of the two entities.
	 * The procedure is named after the relation rather than the entity.
	 */
	private String constraint8n091(Relation rel, Entity ent1, Entity ent2,boolean ordinecorretto){
		String sql = new String();
    	sql += "CREATE OR REPLACE PROCEDURE "+rel.getName()+"_geometry_violation(";
    	sql += "\n      inK1 "+ent1.getName()+"_kernel"+".K1%TYPE,";
    	sql += "\n      inK2 "+ent2.getName()+"_kernel"+".K2%TYPE,";
    	sql += "\n      t_start timestamp,";
    	sql += "\n      t_end timestamp) AS ";
    	sql += "\n    num number; ";
    	sql += "\n  BEGIN";
    	sql += "\n    SELECT count(*) INTO num ";
    	sql += "\n      FROM "+ent1.getName()+"_GT E1, "+ent2.getName()+"_GT E2";
    	sql += "\n      WHERE inK1 = E1.K1 AND";
    	sql += "\n            inK2 = E2.K2 AND";
    	sql += "\n            cgg.sincro_intersect(t_start,t_end,E1.VT_start,E1.VT_end)=1 AND";
    	sql += "\n            cgg.sincro_intersect(t_start,t_end,E2.VT_start,E2.VT_end)=1 AND";
    	sql += "\n            cgg.sincro_intersect(E1.VT_start,E1.VT_end,E2.VT_start,E2.VT_end)=1 AND";
    	sql += "\n            "+convertType(rel.getTopologicalType(),ordinecorretto)+"(E1.geometry,E2.geometry,0.01)='FALSE';";
    	sql += "\n    IF (num > 0) THEN ";
    	sql += "\n      raise_application_error(-20001,Error); ";
    	sql += "\n    END IF; ";
    	sql += "\n    RETURN;";
    	sql += "\n  END";
    	sql += ";\n";
    	
    	// This trigger shares its name with the one from constraint8n090, so for the same entity
    	// only the one created last survives.
    	sql += "CREATE OR REPLACE TRIGGER "+ent1.getName()+"_geometry_violation";
    	sql += "\n    \tBEFORE INSERT OR UPDATE ON "+ent1.getName()+"_geometry";
    	sql += "\n  \tFOR EACH ROW";
    	sql += "\n  BEGIN";
    	sql += rel.getName()+"_geometry_violation("+
			"inK1 "+ent1.getName()+"_kernel"+".K1%TYPE,"+
			"inK2 "+ent2.getName()+"_kernel"+".K2%TYPE,"+
			"new.VT_start,"+
	    	"new.VT_end) ";
    	sql += "\n  END";
    	sql += ";\n";
    	
		return sql;
	}
	
	/**
	 * Writes only the heading line plus a blank line. IO errors are printed, not thrown.
	 * constrain34 to constrain40 and constrain42 do the same.
	 */
	public void constrain33(String nameTable){
		String sql = new String("--Vincolo 33 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain34(String nameTable){
		String sql = new String("--Vincolo 34 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain35(String nameTable){
		String sql = new String("--Vincolo 35 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain36(String nameTable){
		String sql = new String("--Vincolo 36 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain37(String nameTable){
		String sql = new String("--Vincolo 37 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain38(String nameTable){
		String sql = new String("--Vincolo 38 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain39(String nameTable){
		String sql = new String("--Vincolo 39 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain40(String nameTable){
		String sql = new String("--Vincolo 40 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the other constrain methods, this one passes IOException on to the caller.
	 */
	public void constrain41(Entity entity) throws IOException {
		String sql = new String("--Vincolo 41 - Constrain analoghi a 8.102 e 8.103\n");
		sql += constraint8n102();
		sql += constraint8n103();
		this.append(sql+"\n");
	}

	private String constraint8n102() {
		String sql = new String ();
		sql += "CREATE OR REPLACE TRIGGER ..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		return  sql;
	}

	private String constraint8n103() {
		String sql = new String ();
		sql += "CREATE OR REPLACE TRIGGER ..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		sql += "..." ;
		return  sql;
	}
	
	public void constrain42(String nameTable){
		String sql = new String("--Vincolo 42 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Generates a trigger that rejects every delete on the table. The script is also echoed to
	 * standard output.
	 */
	public void constrain8n014(String nameTable){
		String sql = new String("--Vincolo 4em - Constrain 8.14 \n");
		sql += "CREATE OR REPLACE TRIGGER "+nameTable+"_de";
		sql += "\n  BEFORE DELETE ON "+nameTable;
		sql += "\n  FOR EACH ROW";
		sql += "\n BEGIN";
		sql += "\n   raise_application_error(-20001,'Kernel table cannot be deleted');";
		sql += "\n END;";
		
		System.out.println(sql);
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generated numbers start at 1, step by 1 and have no upper bound.
	 */
	void createSequence(String name){
		String sql = new String(
				"CREATE SEQUENCE "+name+"\n"+
				" START WITH 1 INCREMENT BY 1 NOMAXVALUE;");
		
		System.out.println(sql);
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * translates a data type into the corresponding Oracle SQL type
	 * @param attributeType the original type
	 * @return the SQL translation
	 */
	private String convertType(AbstractDataType attributeType){
	    //dataSTRING
	    String type = new String("VARCHAR2");

	    //Generalized Simple Data Types
	    String attrType;
	    if(attributeType != null){
	    	attrType = attributeType.toString();
	    }
	    else{
	    	attrType = "VARCHAR2";
	    }

	    boolean hasType = false;
	    //dataBIT
	    if(attrType.equals("bit")){
	      type = new String("NUMBER(1,0)");
	      hasType =  true;
	    }
	    //dataCHAR
	    if(attrType.equals("char")){
	    	type = new String("CHAR("+((CGG_Char) attributeType).getDataLength()+")");
	    	hasType =  true;
	    }
	    //dataDATETIME
	    if(attrType.equals("datetime")){
	      type = new String("DATE");
	      hasType =  true;
	    }
	    //dataDECIMAL
	    if(attrType.equals("decimal")){
	      type = new String("NUMBER("+
	    		  ((CGG_Decimal) attributeType).getDataLength()+","+
	    		  ((CGG_Decimal) attributeType).getScale()+")");
	      hasType =  true;
	    }
	    //dataFLOAT
	    if(attrType.equals("float")){
	    	String t = new String();
	    	// Small gives BINARY_FLOAT; any other dimension gives BINARY_DOUBLE.
	    	if (((CGG_FloatingPoint) attributeType).getDimension() == Dimension.Small)
	    		t = "_FLOAT";
	    	else
	    		t = "_DOUBLE";
	    	type = new String("BINARY"+t); 
	    	hasType =  true;
	    }
	    //Spatial
	    if(attrType.equals("geometric")){
	    	type = new String("SDO_GEOMETRY");
	    	hasType =  true;
	    }

	    //dataINTEGER
	    if(attrType.equals("integer")){
	    	String t = new String();
	    	if (((CGG_Integer) attributeType).getDimension() == Dimension.Small)
	    		t = "(5,0)";
	    	else
	    		t = "(10,0)";
	    	type = new String("NUMBER"+t);
	    	hasType =  true;
	    }

	    //dataVARCHAR
	    if(attrType.equals("varchar")){
	      type = new String("VARCHAR2("+
	    		  ((CGG_VarChar) attributeType).getDataLength()+")");
	      hasType =  true;
	    }
	    // Unknown or null types become VARCHAR2 with no length.
	    if(!hasType){
	        type = new String("VARCHAR2");
	    }
	    return type;
	}

	/**
	 * The case numbers come from the lookup table, not from the ordinals themselves. Any type with
	 * no case 2 to 8 keeps the default "equal". When ordinecorretto is false, some names are
	 * swapped for their reverse relation, such as contains to inside and covers to coveredby.
	 */
	private String convertType(CGG_Constants.TopologicalRelationType topoType, boolean ordinecorretto){
		String type;		
		type = new String("equal");
		if(ordinecorretto){
			switch($SWITCH_TABLE$com$zenvalix$CGG_Constants$TopologicalRelationType()[topoType.ordinal()]){
				case 2:
					type = "equal";
					break;
					
				case 3:
					type = "disjoint";
					break;
					
				case 4:
					type = "touch";
					break;
					
				case 5:
					type = "contains";
					break;
					
				case 6:
					type = "covers";
					break;
					
				case 7:
					type = "overlapbdydisjoint";
					break;
					
				case 8:
					type = "overlapbdyintersect";
					break;
					
				default:
					break;
			}
		}
		else {
			switch($SWITCH_TABLE$com$zenvalix$CGG_Constants$TopologicalRelationType()[topoType.ordinal()]){
				case 2:
					type = "equal";
					break;
					
				case 3:
					type = "anyinteract";
					break;
					
				case 4:
					type = "touch";
					break;
					
				case 5:
					type = "inside";
					break;
					
				case 6:
					type = "coveredby";
					break;
					
				case 7:
					type = "overlapbdydisjoint";
					break;
					
				case 8:
					type = "overlapbdyintersect";
					break;
					
				default:
					break;
			}
		}
		return type;
	}

	public void CreateTableAttribute(String name, Attribute attribute,
	     ArrayList<Attribute> attributesKey, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		//Corpo riga
		String sql = new String("CREATE TABLE "+name+"(");
		schema s = new schema(name,outU);
		//valori degli attributi
	    for (Attribute att : attributesKey ) {
	    	sql += "\n "+att.getName()+new String(" ")+convertType(att.getDataType())+", ";	
	    	s.addAttribute(att.getName());
	    }
	    if (attribute.isComposite())
		    for (Attribute att : attributesKey ) {
		    	sql += "\n "+att.getName()+new String(" ")+convertType(att.getDataType())+" NOT NULL, ";
		    	s.addAttribute(att.getName());
		    }
	    else{
	    	// A non-composite attribute becomes a single NOT NULL column after the key columns.
	    	sql += "\n "+attribute.getName()+new String(" ")+convertType(attribute.getDataType())+" NOT NULL, ";
	    	s.addAttribute(attribute.getName());
	    }
	    // attributesKey must hold at least one attribute. The first one, matched by identity,
	    // opens the PRIMARY KEY clause, and the rest follow in list order.
	    for (Attribute att : attributesKey) {
	    	if(attributesKey.get(0) == att){
	    		sql += new String("\n PRIMARY KEY (");
	    	}else{
	    		sql += new String(", ");
	    	}
	    	sql += att.getName();
	    }
	    sql += "));";      
	    
	    System.out.println(sql);
	    
	    //Chiusura sql
	    this.append(sql+"\n");
	    // The schema is registered only after the write succeeds, so an IOException leaves tabelle
	    // unchanged.
	    tabelle.add(s);
	}

	public void createViewTemporalGeometry(SchemaTerritory st) throws IOException{
		this.append("\n-- Vista temporale della geometria del territorio di schema\n");
		String sql = new String();
		
		// A non-temporal territory is cross-joined with a one-row table T whose bounds are null.
		// This lets the view expose VT_start and VT_end in both cases while keeping one row per
		// territory row.
		if(st.isTemporal() && st.getTimeSupport().getValidTime().isActive()){		
			sql += new String("CREATE VIEW ST_GT AS\n");
			sql += new String("  SELECT *\n");
			sql += new String("  FROM SchemaTerritory;\n");
			sql += new String("\n");	
		}
		else{
			sql += new String(
				"CREATE TABLE T(id2 NUMBER PRIMARY KEY, VT_start TIMESTAMP, VT_end TIMESTAMP);\n");
			sql += new String("INSERT INTO T VALUES(1, null, null);\n");		
			sql += new String("CREATE VIEW ST_GT AS\n");
			sql += new String("  SELECT id, geometry, VT_start, VT_end\n");
			sql += new String("  FROM SchemaTerritory ST, T;\n");
		}
		
		this.append(sql);
	}
}
