/*
 * Generates an Oracle script by building each table, index, view, trigger or procedure statement
 * as a string and appending it to the file this writer opened, echoing most statements to standard
 * output. Table creators record each table's column and key names in a schema object added to the
 * caller's tabelle list. Later generators find that record by exact name through getSchema, either
 * to extend it or to list columns. A table must therefore be created before any method that looks
 * up its schema. Output follows call order, and convertType and convertOrientationType translate
 * model types, topological relations and directions into Oracle text.
 */
package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.aggregations.AggregationNode;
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

/**
 * Extends FileWriter, so every generator appends directly to the script through the inherited
 * append. No method here flushes or closes the stream, so the caller must close it to be sure the
 * text reaches disk.
 */
public class FileSql extends FileWriter {

	/**
	 * Uses FileWriter's String constructor, which creates or truncates the named file. A path that
	 * cannot be opened raises IOException to the caller.
	 */
	public FileSql(String name) throws IOException{
		super(name);
	}
	/**
	 * Writes a table whose columns are the given attributes, typed by convertType, and whose
	 * primary key is all of them. For attributes a (small integer) and b (varchar of length 10),
	 * the text is 'CREATE TABLE T(', then ' a NUMBER(5,0), ' and ' b VARCHAR2(10), ' on their own
	 * lines, then ' PRIMARY KEY (a, b));'. An empty list yields 'CREATE TABLE T());'. The out
	 * argument only reaches the schema constructor.
	 */
	public void createTable(String name, ArrayList<Attribute> att,ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		// The schema record collects column and key names in the order they are written, and later
		// triggers reuse that order for their column lists.
		schema s=new schema(name,out);
		for (Attribute attribute: att){
			// Each column line ends with ', ' because the PRIMARY KEY clause always follows it, so
			// the trailing comma never closes the list.
			sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			s.addAttribute(attribute.getName());
		}
		for (Attribute attribute: att){
			// A reference comparison with the list's first element decides whether this attribute
			// opens the PRIMARY KEY clause or is preceded by a comma.
			if (att.get(0) ==attribute)
				sql = sql + new String("\n PRIMARY KEY (");
			else
				sql = sql + new String(", ");
			sql = sql + attribute.getName();
			s.addKeyAttribute(attribute.getName());
		}
				
		// The first ')' closes the key list and the second closes the column list.
		sql=  sql+ new String ("));");
		System.out.println(sql);
		// The statement and a newline go through the inherited append, so an IOException from the
		// writer propagates out of the method.
		this.append(sql +"\n");
		// Registration comes after the append, so if the write throws, the table never enters
		// tabelle.
		tabelle.add(s);
		
	}
	
	 /**
	  * Produces the same statement text as createTable but returns it without writing, echoing or
	  * registering a schema. constrain8n049, constrain8n054 and constrain8n056 embed it in larger
	  * scripts.
	  */
	 public String createTable2(String name, ArrayList<Attribute> att){
		 	String sql = new String("CREATE TABLE "+ name +"(");
			for (Attribute attribute: att){
				sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			}
			for (Attribute attribute: att){
				if (att.get(0) ==attribute)
					sql = sql + new String("\n PRIMARY KEY (");
				else
					sql = sql + new String(", ");
				sql = sql + attribute.getName();
			}
					
			sql=  sql+ new String ("));");
			return sql;
	 
	 } 
	 
	 /**
	  * Writes the territory table for the non-temporal case. id defaults to 1 and is the primary
	  * key, and the added CHECK pins it to 1, so the table holds at most one geometry.
	  * createSpatialIndex writes the spatial metadata and index last, with geo as the layer
	  * geometry type.
	  */
	 public void createTableST(CGG_Constants.GeometryType geo, ArrayList<schema> tabelle,FileSql outUser) throws IOException{
			String sql = new String("CREATE TABLE SchemaTerritory( \n"
					+ "  id number default 1 PRIMARY KEY,\n"
					+"  geometry SDO_GEOMETRY NOT NULL);");
			schema s=new schema("SchemaTerritory",outUser);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addKeyAttribute("id");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
			createSpatialIndex("SchemaTerritory","geometry",geo);
				
		}
	 
	 /**
	  * Valid-time territory table. Rows are keyed by (id, VT_start), so the single territory can
	  * keep several versions that differ by valid-time start, while the CHECK still forces every
	  * id to 1. Unlike createTableST, it writes no spatial metadata or index.
	  */
	 public void createTableSTV(ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE SchemaTerritory( \n"
					+ "  id number default 1,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+ "  VT_start timestamp,\n"
					+ "  VT_end timestamp,\n"
					+"  PRIMARY KEY(id,VT_start));");
			schema s=new schema("SchemaTerritory",outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("VT_start");
			s.addAttribute("VT_end");
			s.addKeyAttribute("id");
			s.addKeyAttribute("VT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Transaction-time current territory table keyed by id alone, so it keeps one row; TT_start
	  * records when that row became current. createTableSTT2 writes the matching _history table,
	  * which adds TT_end and keys on (id, TT_start).
	  */
	 public void createTableSTT(ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE SchemaTerritory( \n"
					+ "  id number default 1,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+ "  TT_start timestamp,\n"
					+"  PRIMARY KEY(id));");
			schema s=new schema("SchemaTerritory",outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("TT_start");
			s.addKeyAttribute("id");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * History table for the transaction-time territory. The extra TT_end and the key (id,
	  * TT_start) let the same id appear once per superseded transaction-time period.
	  */
	 public void createTableSTT2(ArrayList<schema> tabelle,FileSql outUser) throws IOException{
			String sql = new String("CREATE TABLE SchemaTerritory_history( \n"
					+ "  id number default 1,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+ "  TT_start timestamp,\n"
					+ "  TT_end timestamp,\n"
					+"  PRIMARY KEY(id,TT_start));");
			schema s=new schema("SchemaTerritory_history",outUser);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("TT_start");
			s.addAttribute("TT_end");
			s.addKeyAttribute("id");
			s.addKeyAttribute("TT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory_history add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Bitemporal current territory table. It has valid-time bounds plus TT_start, and its SQL key
	  * (id, VT_start) gives each valid-time version one current row.
	  */
	 public void createTableSTVT(ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE SchemaTerritory( \n"
					+ "  id number default 1,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+ "  VT_start timestamp,\n"
					+ "  VT_end timestamp,\n"
					+ "  TT_start timestamp,\n"
					+"  PRIMARY KEY(id,VT_start));");
			schema s=new schema("SchemaTerritory",outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("VT_start");
			s.addAttribute("VT_end");
			s.addAttribute("TT_start");
			s.addKeyAttribute("id");
			s.addKeyAttribute("geometry");
			s.addKeyAttribute("VT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Bitemporal territory history. The key (id, VT_start, TT_start) allows one row per
	  * valid-time version per transaction-time period, each closed by TT_end.
	  */
	 public void createTableSTVT2(ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE SchemaTerritory_history( \n"
					+ "  id number default 1,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+ "  VT_start timestamp,\n"
					+ "  VT_end timestamp,\n"
					+ "  TT_start timestamp,\n"
					+ "  TT_end timestamp,\n"
					+"  PRIMARY KEY(id,VT_start,TT_start));");
			schema s=new schema("SchemaTerritory_history",outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("VT_start");
			s.addAttribute("VT_end");
			s.addAttribute("TT_start");
			s.addAttribute("TT_end");
			s.addKeyAttribute("id");
			s.addKeyAttribute("VT_start");
			s.addKeyAttribute("TT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory_history add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Writes a field table pairing an id key with a non-null geometry and a non-null value
	  * column. The value type comes from convertType, so a small integer type gives 'value
	  * NUMBER(5,0) NOT NULL' and a null type gives 'value VARCHAR2 NOT NULL'.
	  */
	 public void createTableField(String name,AbstractDataType type,ArrayList<schema> tabelle,FileSql out) throws IOException{
			String sql = new String("CREATE TABLE "+ name +"( \n" 
					+ "  id number PRIMARY KEY,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+"  value "+this.convertType(type)+" NOT NULL);");
			schema s=new schema(name,out);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("value");
			s.addKeyAttribute("id");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			
		}
	 
	 /**
	  * Valid-time field table. The key (id, VT_start) lets one id carry several values over time,
	  * each starting at a distinct VT_start.
	  */
	 public void createTableFieldV(String name,AbstractDataType type,ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE "+ name +"( \n" 
					+ "  id number,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+"  value "+this.convertType(type)+" NOT NULL,\n"
					+"  VT_start timestamp,\n"
					+"  VT_end timestamp,\n"
					+ "  PRIMARY KEY(id,VT_start));");
			schema s=new schema(name,outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("value");
			s.addAttribute("VT_start");
			s.addAttribute("VT_end");
			s.addKeyAttribute("id");
			s.addKeyAttribute("VT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Transaction-time current field table keyed by id only, with TT_start marking when the row
	  * became current. createTableFieldT2 writes its history counterpart.
	  */
	 public void createTableFieldT(String name,AbstractDataType type,ArrayList<schema> tabelle,FileSql out) throws IOException{
			String sql = new String("CREATE TABLE "+ name +"( \n" 
					+ "  id number,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+"  value "+this.convertType(type)+" NOT NULL,\n"
					+"  TT_start timestamp,\n"
					+ "  PRIMARY KEY(id));");
			schema s=new schema(name,out);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("value");
			s.addAttribute("TT_start");
			s.addKeyAttribute("id");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Both the SQL table and the schema record get the '_history' suffix, the same suffix
	  * targeted by the history triggers from constrain8n010, constrain8n011 and constrain8n012.
	  */
	 public void createTableFieldT2(String name,AbstractDataType type,ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE "+ name +"_history( \n" 
					+ "  id number,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+"  value "+this.convertType(type)+" NOT NULL,\n"
					+"  TT_start timestamp,\n"
					+"  TT_end timestamp,\n"
					+ "  PRIMARY KEY(id,TT_start));");
			schema s=new schema(name+"_history",outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("value");
			s.addAttribute("TT_start");
			s.addAttribute("TT_end");
			s.addKeyAttribute("id");
			s.addKeyAttribute("TT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Bitemporal current field table with valid-time bounds plus TT_start, keyed by (id,
	  * VT_start). TT_start stays out of the key, so each valid-time version keeps a single current
	  * row.
	  */
	 public void createTableFieldVT(String name,AbstractDataType type,ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE "+ name +"( \n" 
					+ "  id number,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+"  value "+this.convertType(type)+" NOT NULL,\n"
					+"  VT_start timestamp,\n"
					+"  VT_end timestamp,\n"
					+"  TT_start timestamp,\n"
					+ "  PRIMARY KEY(id,VT_start));");
			schema s=new schema(name,outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("value");
			s.addAttribute("VT_start");
			s.addAttribute("VT_end");
			s.addAttribute("TT_start");
			s.addKeyAttribute("id");
			s.addKeyAttribute("VT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Bitemporal field history keyed by (id, VT_start, TT_start), so each valid-time version can
	  * have one archived row per transaction-time period.
	  */
	 public void createTableFieldVT2(String name,AbstractDataType type,ArrayList<schema> tabelle,FileSql outU) throws IOException{
			String sql = new String("CREATE TABLE "+ name +"_history( \n" 
					+ "  id number,\n"
					+"  geometry SDO_GEOMETRY NOT NULL,\n"
					+"  value "+this.convertType(type)+" NOT NULL,\n"
					+"  VT_start timestamp,\n"
					+"  VT_end timestamp,\n"
					+"  TT_start timestamp,\n"
					+"  TT_end timestamp,\n"
					+ "  PRIMARY KEY(id,VT_start,TT_start));");
			schema s=new schema(name+"_history",outU);
			s.addAttribute("id");
			s.addAttribute("geometry");
			s.addAttribute("value");
			s.addAttribute("VT_start");
			s.addAttribute("VT_end");
			s.addAttribute("TT_start");
			s.addAttribute("TT_end");
			s.addKeyAttribute("id");
			s.addKeyAttribute("VT_start");
			s.addKeyAttribute("TT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			
		}
	 
	 /**
	  * Writes a table with only an integer id key and records no schema, so getSchema finds
	  * nothing under this name unless another call registers it.
	  */
	 public void createTableNotId(String name) throws IOException{
		 String sql = new String("CREATE TABLE "+ name);
			sql += "(\n  id integer, \n PRIMARY KEY (id));";
		 System.out.println(sql);
			this.append(sql +"\n");
		 
	 }
	 
	
	/**
	 * Appends VT_start and VT_end after the model attributes and adds VT_start to the key. For
	 * attribute k the key becomes (k, VT_start), so one k can have several rows with different
	 * valid-time starts. VT_end is recorded as a column but not as a key attribute.
	 */
	public void createTableVT(String name, ArrayList<Attribute> att,ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		schema s=new schema(name,out);
		for (Attribute attribute: att){
			sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			s.addAttribute(attribute.getName());
		}
		// Valid-time columns follow the model columns, so they also come after them in the schema
		// record and in any column list built from it.
		sql=sql+ "\n  VT_start timestamp, "; 
		s.addAttribute("VT_start");
		sql=sql+ "\n  VT_end timestamp, "; 
		s.addAttribute("VT_end");
		for (Attribute attribute: att){
			if (att.get(0) ==attribute)
				sql = sql + new String("\n PRIMARY KEY (");
			else
				sql = sql + new String(", ");
			sql = sql + attribute.getName();
			s.addKeyAttribute(attribute.getName());
		}
				
		// ', VT_start' is appended after the loop, so the key always ends with VT_start.
		sql=  sql+ new String (", VT_start));");
		s.addKeyAttribute("VT_start");
		System.out.println(sql);
		this.append(sql +"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * vt and tt each add a start column and extend the key independently, always after the model
	 * attributes and in VT-then-TT order. With both true and attribute k, the columns are k,
	 * VT_start, TT_start and the key is (k, VT_start, TT_start). With both false the result
	 * matches createTable; no end columns are ever added.
	 */
	public void createTableValue(String name,ArrayList<Attribute> att,boolean vt,boolean tt,ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		schema s=new schema(name,out);
		for (Attribute attribute: att){
			sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			s.addAttribute(attribute.getName());
		}
		// Each flag adds its column here and its key part further down, keeping column order and
		// key order consistent.
		if(vt){
			sql=sql+ "\n  VT_start timestamp, "; 
			s.addAttribute("VT_start");
		}
		if(tt){
			sql=sql+ "\n  TT_start timestamp, "; 
			s.addAttribute("TT_start");
		}
		for (Attribute attribute: att){
			if (att.get(0) ==attribute)
				sql = sql + new String("\n PRIMARY KEY (");
			else
				sql = sql + new String(", ");
			sql = sql + attribute.getName();
			s.addKeyAttribute(attribute.getName());
		}
		if(vt){
			sql=sql+ new String (", VT_start");
			s.addKeyAttribute("VT_start");
		}
		if(tt){
			sql=sql+ new String (", TT_start");
			s.addKeyAttribute("TT_start");
		}	
		sql=  sql+ new String ("));");
		System.out.println(sql);
		this.append(sql +"\n");
		tabelle.add(s);
			
	}

	/**
	 * Adds the VT_start <= VT_end check and the trigger that rejects current or future valid
	 * times. The table must already have both VT columns.
	 */
	public void createTableVTconstraints(String nameTable) throws IOException{
		constrain8n001(nameTable);
		constrain8n003(nameTable);

	}
	

	/**
	 * Valid-time table without model attributes: a numeric id plus valid-time bounds, keyed by
	 * (id, VT_start).
	 */
	public void createTableVT(String name, ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		schema s=new schema(name,out);
		sql=sql+ "\n id numeric, ";
		s.addAttribute("id");
		sql=sql+ "\n  VT_start timestamp, "; 
		s.addAttribute("VT_start");
		sql=sql+ "\n  VT_end timestamp, "; 
		s.addAttribute("VT_end");
		// The key clause is written in one piece because the column set is fixed.
		sql = sql + new String("\n PRIMARY KEY (id, VT_start));");
		s.addKeyAttribute("id");
		s.addKeyAttribute("VT_start");
		System.out.println(sql);
		this.append(sql +"\n");
		tabelle.add(s);
		
	}
	/**
	 * Bitemporal current table holding the model attributes, VT_start, VT_end and TT_start, keyed
	 * by the attributes plus VT_start. TT_start stays outside the key, so only one current row
	 * exists per key and valid-time start.
	 */
	public void createTableCurrentVT(String name, ArrayList<Attribute> att,ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		schema s=new schema(name,out);
		for (Attribute attribute: att){
			sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			s.addAttribute(attribute.getName());
		}
		sql=sql+ "\n  VT_start timestamp, "; 
		s.addAttribute("VT_start");
		sql=sql+ "\n  VT_end timestamp, "; 
		s.addAttribute("VT_end");
		sql=sql+ "\n  TT_start timestamp, "; 
		s.addAttribute("TT_start");
		for (Attribute attribute: att){
			if (att.get(0) ==attribute)
				sql = sql + new String("\n PRIMARY KEY (");
			else
				sql = sql + new String(", ");
			sql = sql + attribute.getName();
			s.addKeyAttribute(attribute.getName());
		}
				
		sql=  sql+ new String (", VT_start));");
		s.addKeyAttribute("VT_start");
		System.out.println(sql);
		this.append(sql +"\n");
		tabelle.add(s);
	}
	

	// the flag selects constraint 8n015 instead of 8n009
	public void createTableCurrentVTconstraints(String name, ArrayList<schema> tabelle, boolean constraint8n) throws IOException{
		// constrain8n010 and constrain8n011 read the schema registered under name, so the table
		// must already be in tabelle. Their triggers insert every recorded column plus TT_end into
		// name + '_history', which must therefore have those columns.
		constrain8n001(name);
		constrain8n003(name);
		if (constraint8n){
			constrain8n015(name);
		}else{
			constrain8n009(name);
		}
		constrain8n010(name, tabelle);
		constrain8n011(name, tabelle);
	}
	

	/**
	 * Same layout as the attribute-based overload, but with a single numeric id in place of the
	 * model key.
	 */
	public void createTableCurrentVT (String name, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		SQL = SQL+"\n id numeric, ";
		s.addAttribute("id");
		SQL = SQL+"\n  VT_start timestamp, ";
		s.addAttribute("VT_start");
		SQL = SQL+"\n  VT_end timestamp, ";
		s.addAttribute("VT_end");
		SQL = SQL+"\n  TT_start timestamp, ";		
		s.addAttribute("TT_start");
		SQL = SQL+new String("\n PRIMARY KEY (id, VT_start));");
		s.addKeyAttribute("id");
		s.addKeyAttribute("VT_start");
		
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * Transaction-time current table with the model key columns plus TT_start, keyed by the model
	 * attributes only, so there is one current row per key.
	 */
	public void createTableCurrent (String name, ArrayList<Attribute> attributesKey, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		for(Attribute att : attributesKey) {
			SQL = SQL+"\n "+att.getName()+new String(" ")+convertType(att.getDataType())+", ";
			s.addAttribute(att.getName());
		}
		SQL = SQL+"\n  TT_start timestamp, ";
		s.addAttribute("TT_start");
		SQL = SQL+new String("\n PRIMARY KEY (");
		// The PRIMARY KEY clause is opened before this loop, so for the first attribute the empty
		// if branch only skips the comma. An empty attributesKey therefore ends the statement with
		// 'PRIMARY KEY ());'.
		for(Attribute att : attributesKey) {
			if(attributesKey.get(0)==att)
			;
			else
				SQL = SQL+new String(", ");
			SQL = SQL+att.getName();
			s.addKeyAttribute(att.getName());
		}
		SQL = SQL+new String("));");
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
   
	public void prova(){
		
	}
	/**
	 * AT true writes constrain8n015, which stamps TT_start and defaults AT_start to it. AT false
	 * writes constrain8n009, which only stamps TT_start. In both cases the delete and update
	 * triggers that copy rows into name + '_history' follow, and they need name's schema in
	 * tabelle.
	 */
	public void createTableCurrentConstraints(String name, ArrayList<schema> tabelle, boolean AT) throws IOException {
		if(AT)
			constrain8n015(name);
		else
			constrain8n009(name);
		constrain8n010(name, tabelle);
		constrain8n011(name, tabelle);
	}
	
	/**
	 * Transaction-time current table with only a numeric id key and TT_start.
	 */
	public void createTableCurrent (String name, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		SQL = SQL+"\n id numeric, ";
		s.addAttribute("id");
		SQL = SQL+"\n  TT_start timestamp, ";
		s.addAttribute("TT_start");
		SQL = SQL+new String("\n PRIMARY KEY (id));");
		s.addKeyAttribute("id");
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * Bitemporal history table with the model attributes and both valid-time and transaction-time
	 * bounds, keyed by the attributes plus VT_start and TT_start. Its columns must include every
	 * column the current table's schema lists, because the history-copying triggers insert them by
	 * name.
	 */
	public void createTableHistoryVT (String name, ArrayList<Attribute> attributesKey, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		for(Attribute att : attributesKey) {
			SQL = SQL+"\n "+att.getName()+new String(" ")+convertType(att.getDataType())+", ";
			s.addAttribute(att.getName());
		}
		SQL = SQL+"\n  VT_start timestamp, ";
		s.addAttribute("VT_start");
		SQL = SQL+"\n  VT_end timestamp, ";
		s.addAttribute("VT_end");
		SQL = SQL+"\n  TT_start timestamp, ";	
		s.addAttribute("TT_start");
		SQL = SQL+"\n  TT_end timestamp, ";	
		s.addAttribute("TT_end");
		for(Attribute att : attributesKey) {
			if(attributesKey.get(0)==att)
				SQL = SQL+new String("\n PRIMARY KEY (");
			else
				SQL = SQL+new String(", ");
			SQL = SQL+att.getName();
			s.addKeyAttribute(att.getName());
		}
		// The attribute key is extended first with VT_start, then with TT_start, matching the
		// order in which the schema record receives them.
		SQL = SQL+new String(", VT_start ");
		s.addKeyAttribute("VT_start");
		SQL = SQL+new String(", TT_start));");
		s.addKeyAttribute("TT_start");
		
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * Bitemporal history with a numeric id in place of the model key, keyed by (id, VT_start,
	 * TT_start).
	 */
	public void createTableHistoryVT (String name, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		SQL = SQL+"\n id number, ";
		s.addAttribute("id");
		SQL = SQL+"\n  VT_start timestamp, ";
		s.addAttribute("VT_start");
		SQL = SQL+"\n  VT_end timestamp, ";
		s.addAttribute("VT_end");
		SQL = SQL+"\n  TT_start timestamp, ";	
		s.addAttribute("TT_start");
		SQL = SQL+"\n  TT_end timestamp, ";	
		s.addAttribute("TT_end");
		SQL = SQL+new String("\n PRIMARY KEY (id, VT_start, TT_start));");
		s.addKeyAttribute("id");
		s.addKeyAttribute("VT_start");
		s.addKeyAttribute("TT_start");
		
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * Transaction-time history with the model attributes plus TT_start and TT_end, keyed by the
	 * attributes and TT_start, so each key can hold one row per closed transaction-time period.
	 */
	public void createTableHistory (String name, ArrayList<Attribute> attributesKey, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		for(Attribute att : attributesKey) {
			SQL = SQL+"\n "+att.getName()+new String(" ")+convertType(att.getDataType())+", ";
			s.addAttribute(att.getName());
		}
		SQL = SQL+"\n  TT_start timestamp, ";	
		s.addAttribute("TT_start");
		SQL = SQL+"\n  TT_end timestamp, ";	
		s.addAttribute("TT_end");
		for(Attribute att : attributesKey) {
			if(attributesKey.get(0)==att)
				SQL = SQL+new String("\n PRIMARY KEY (");
			else
				SQL = SQL+new String(", ");
			SQL = SQL+att.getName();
			s.addKeyAttribute(att.getName());
		}
		SQL = SQL+new String(", TT_start));");
		s.addKeyAttribute("TT_start");
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * The protecting trigger is named from name + '_history', so name is the current table's name,
	 * not the history table's.
	 */
	public void createTableHistoryConstraints(String name) throws IOException {
		constrain8n012(name);
	}
	
	/**
	 * Transaction-time history with a numeric id key, keyed by (id, TT_start).
	 */
	public void createTableHistory (String name, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "(");
		schema s = new schema(name, outU);
		SQL = SQL+"\n id number, ";
		s.addAttribute("id");
		SQL = SQL+"\n  TT_start timestamp, ";
		s.addAttribute("TT_start");
		SQL = SQL+"\n  TT_end timestamp, ";	
		s.addAttribute("TT_end");
		SQL = SQL+new String("\n PRIMARY KEY (id, TT_start));");
		s.addKeyAttribute("id");
		s.addKeyAttribute("TT_start");
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * Writes a two-column table: '<attribute>_sequence', whose type text is that same name, and
	 * the attribute itself, typed by convertType. The key is the attribute alone. For attribute
	 * tag of varchar length 20, the columns are 'tag_sequence tag_sequence' and 'tag
	 * VARCHAR2(20)', with 'PRIMARY KEY (tag)'.
	 */
	public void createTableAttributeMultivalue (String name, Attribute attributeMultivalue, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "( ");
		schema s = new schema(name, outU);
		SQL = SQL+"\n "+attributeMultivalue.getName()+"_sequence"+new String(" ")+attributeMultivalue.getName()+"_sequence"+", ";
		s.addAttribute(attributeMultivalue.getName()+"_sequence");
		SQL = SQL+"\n "+attributeMultivalue.getName()+new String(" ")+convertType(attributeMultivalue.getDataType())+", ";
		s.addAttribute(attributeMultivalue.getName());
		// The key is the attribute value alone, so each value can appear at most once in this
		// table.
		SQL = SQL+new String(new String(new String("\n PRIMARY KEY ("+attributeMultivalue.getName()+"));"))) ;
		s.addKeyAttribute(attributeMultivalue.getName());
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	/**
	 * Adds a geometry column, records it in the existing schema for name, and writes its spatial
	 * metadata and index. getSchema must find name in tabelle; otherwise addAttribute is called on
	 * null and throws.
	 */
	public void alterTableGeometry (String name, String attribute, CGG_Constants.GeometryType geo, ArrayList<schema> tabelle) throws IOException {
		String SQL = new String("ALTER TABLE " + name +"\n ADD "+ attribute +" "+"SDO_GEOMETRY"+" NOT NULL;");
		// the ghost geometry may be left empty
		if("ghost".equals(attribute))
			SQL = new String("ALTER TABLE " + name +"\n ADD "+ attribute +" "+"SDO_GEOMETRY"+";");
		// The lookup happens before the statement is written, so a missing schema throws before
		// anything is appended.
		schema s = getSchema(name, tabelle);
		s.addAttribute(attribute);
		System.out.println(SQL);
		append(SQL+"\n");
		// The index is created right after the column, including for the nullable ghost column.
		createSpatialIndex(name, attribute, geo);
	}
	
	/**
	 * Adds a check that ghost relates to geometry through SDO_RELATE, with a mask built by
	 * convertType in reversed order: Contains becomes inside and Covers becomes coveredby. The
	 * resulting text is 'mask=inside+coveredby', which requires ghost to lie inside, or be covered
	 * by, the row's geometry.
	 */
	public void alterTableConstraintsGhost (String name) throws IOException {
		String constrain = new String();
		constrain = constrain+"ALTER TABLE "+name+
				"\n ADD CHECK (SDO_RELATE("+"ghost"+","+"geometry"+",'mask="+convertType(CGG_Constants.TopologicalRelationType.Contains, false)+"+"+convertType(CGG_Constants.TopologicalRelationType.Covers, false)+"')='TRUE');";
		
		System.out.println(constrain);
		append(constrain+"\n");
	}
	/**
	 * Builds a foreign key from tabella to tabellaExt. For each attribute, the referencing column
	 * is the plain name when tabella's schema already lists name + 'RIC', and name + 'RIC'
	 * otherwise; the referenced columns always use the plain names. The constraint is named 'fk'
	 * plus indice, so callers choose indice to keep names distinct.
	 */
	public void alterTableForeignKey (String tabella, ArrayList<Attribute> attributes, String tabellaExt, Integer indice, ArrayList<schema> tabelle){
		String listAtt = new String();
		String listAtt2 = new String();
		ArrayList<String> lista = new ArrayList<String>();
		schema s = getSchema(tabella, tabelle);
		for(Attribute att : attributes) {
			if(s.attributes.contains(att.getName()+"RIC")){
				// A comma follows an attribute unless its first index plus one reaches the list
				// size. So [a, b] yields 'aRIC,bRIC' when neither RIC column exists.
				if(attributes.indexOf(att)+1 < attributes.size())
					listAtt = listAtt + att.getName()+",";
				else
					listAtt = listAtt + att.getName();
				lista.add(att.getName());
			}
			else{
				if(attributes.indexOf(att)+1 < attributes.size())
					listAtt = listAtt + att.getName()+"RIC,";
				else
					listAtt = listAtt + att.getName()+"RIC";
				lista.add(att.getName()+"RIC");
			}
			if(attributes.indexOf(att)+1 < attributes.size())
				listAtt2 = listAtt2 + att.getName()+",";
			else
				listAtt2 = listAtt2 + att.getName();
		}
		System.out.println("attributes = " + s.attributes);
		System.out.println("listAtt = " + listAtt);
		System.out.println("listAtt2 = " + listAtt2);
	
		// Example: tabella Road, attribute k without a recorded kRIC, tabellaExt Town and indice 3
		// give 'ALTER TABLE Road ADD CONSTRAINT fk3 FOREIGN KEY (kRIC) REFERENCES Town(k);'.
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD CONSTRAINT fk"+ indice.toString() +
						" FOREIGN KEY ("+ listAtt +") REFERENCES "+ tabellaExt +"("+ listAtt2 +");");
		System.out.println(SQL);
		// A write failure is only printed, so the caller continues without knowing the constraint
		// is missing from the script.
		try {
			append(SQL+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same column list on both sides. lista is concatenated directly after the last
	 * attribute with no separator, so a non-empty lista must start with its own comma: attributes
	 * a and b with lista ',VT_start' give '(a,b,VT_start)' on both sides.
	 */
	public void alterTableForeignKeyValue (String tabella, ArrayList<Attribute> attributes, String tabellaExt, String lista, Integer indice){
		String listAtt = new String();
		for(Attribute att : attributes) {
			if(attributes.indexOf(att)+1 < attributes.size())
				listAtt = listAtt + att.getName()+",";
			else
				listAtt = listAtt + att.getName();
		}
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD CONSTRAINT fk"+ indice.toString() +
						" FOREIGN KEY ("+ listAtt + lista +") REFERENCES "+ tabellaExt +"("+ listAtt + lista +");");
		System.out.println(SQL);
		try {
			append(SQL+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the same foreign-key text that alterTableForeignKeyValue builds with an empty lista,
	 * without writing or echoing it. constrain8n049 uses it.
	 */
	public String alterTableForeignKey2 (String tabella, ArrayList<Attribute> attributes, String tabellaExt, Integer indice){
		String listAtt = new String();
		for(Attribute att : attributes) {
			if(attributes.indexOf(att)+1 < attributes.size())
				listAtt = listAtt + att.getName()+",";
			else
				listAtt = listAtt + att.getName();
		}
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD CONSTRAINT fk"+ indice.toString() +
						" FOREIGN KEY ("+ listAtt +") REFERENCES "+ tabellaExt +"("+ listAtt +");");
		return SQL;
	}
	
	/**
	 * Links the id column to tabellaExt(id) without consulting any schema record.
	 */
	public void alterTableForeignKeyNotId (String tabella, String tabellaExt){
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD CONSTRAINT FOREIGN KEY (id) REFERENCES "+ tabellaExt +"(id);");
		
		System.out.println(SQL);
		try {
			append(SQL+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a model attribute as a column of an already registered table. A multivalued attribute
	 * first gets a sequence from createSequence and uses that sequence's name as its type text;
	 * any other attribute uses convertType. The loop before this prints every registered table and
	 * its columns to the console.
	 */
	public void alterTableAddAttribute (String tabella, Attribute attribute, boolean notNull, ArrayList<schema> tabelle) throws IOException {
		String type = new String();
		System.out.println(tabella);
		for(schema t: tabelle){
			System.out.print(t.name+": ");
			for(String x: t.attributes)
				System.out.print(x+"-");
			System.out.println(" ");
		}
		schema s = getSchema(tabella, tabelle);
		// For multivalued attributes the sequence statement is written before the ALTER, so the
		// script creates the sequence first.
		if(attribute.isMultivalue()){
			createSequence(attribute.getName()+"_sequence");
			type = attribute.getName()+"_sequence";
		}
		else
			type = convertType(attribute.getDataType());
		
		String SQL = new String();

		// When the schema already lists the name, the column is added and recorded as name +
		// 'RIC'. For example, adding code to a table that already has code writes 'ADD codeRIC
		// ...'. alterTableForeignKey later checks for this suffix.
		if(!s.attributes.contains(attribute.getName())){
			SQL = SQL+"ALTER TABLE "+ tabella +"\n ADD " + attribute.getName() +" "+ type;
			s.addAttribute(attribute.getName());
		}
		else{
			// a column with this name already exists: add it with the RIC suffix
			SQL = SQL+"ALTER TABLE "+ tabella +"\n ADD " + attribute.getName() +"RIC "+ type;
			s.addAttribute(attribute.getName()+"RIC");
		}
		// notNull only appends ' NOT NULL'; it does not change the recorded name.
		if(notNull)
			SQL = SQL+" NOT NULL";
		SQL = SQL+";";
		
		System.out.println(SQL);
		append(SQL+"\n");
	}
	
	/**
	 * Records the column without checking for a name clash, unlike the Attribute overload, and
	 * only prints a write failure.
	 */
	public void alterTableAddAttribute (String tabella, String attribute, AbstractDataType type, boolean notNull, ArrayList<schema> tabelle) {
		schema s = getSchema(tabella, tabelle);
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD " + attribute +" "+ convertType(type));
		if(notNull)
			SQL = SQL+" NOT NULL";
		SQL = SQL+";";
		s.addAttribute(attribute);
		
		System.out.println(SQL);
		try {
			append(SQL+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the statement text without writing it or touching any schema. constrain8n049 embeds
	 * it.
	 */
	public String alterTableAddAttribute (String tabella, String attribute, AbstractDataType type, boolean notNull){
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD " + attribute +" "+ convertType(type));
		if(notNull)
			SQL = SQL+" NOT NULL";
		SQL = SQL+";";
		return SQL;
	}
	
	/**
	 * Adds a non-null state column with an unbounded VARCHAR2 type and records it in the table's
	 * schema.
	 */
	public void alterTableAddAttributeState (String tabella, ArrayList<schema> tabelle) {
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD state " + "VARCHAR2"+" NOT NULL;");
		schema s = getSchema(tabella, tabelle);
		s.addAttribute("state");
		System.out.println(SQL);
		try {
			append(SQL+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * start and end act independently, so start=false with end=true writes and records only
	 * ET_end. The ET_start text is built first either way but is written only when start is true.
	 */
	public void alterTableAddAttributeET (String tabella, boolean start, boolean end, ArrayList<schema> tabelle) {
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD ET_start timestamp;");
		schema s = getSchema(tabella, tabelle);
		if(start){
			s.addAttribute("ET_start");
			System.out.println(SQL);
			try {
				append(SQL+"\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(end){
			SQL = new String("ALTER TABLE "+ tabella +"\n ADD ET_end timestamp;");
			s.addAttribute("ET_end");
			System.out.println(SQL);
			try {
				append(SQL+"\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Always adds both AT_start and AT_end, recording each in the schema before its statement is
     * written. Each write failure is only printed.
     */
    public void alterTableAddAttributeAT(String tabella, ArrayList<schema> listaTabelle) {
        String sql = new String("ALTER TABLE " + tabella + "\n ADD AT_start timestamp;");
        schema s = getSchema(tabella, listaTabelle);
        s.addAttribute("AT_start");
        System.out.println(sql);
        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }

        sql = new String("ALTER TABLE " + tabella + "\n ADD AT_end timestamp;");
        s.addAttribute("AT_end");
        System.out.println(sql);
        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Writes the AT interval check, the trigger rejecting current or future AT values, and the
     * AT_start <= TT_start check. The table therefore needs AT_start, AT_end and TT_start.
     */
    public void alterTableAddAttributeATconstraints(String tabella) throws IOException {
        constrain8n004(tabella);
        constrain8n005(tabella);
        constrain8n006(tabella);

    }

    /**
     * Puts the contained attributes of a composite, or the single name otherwise, inside one NOT
     * NULL constraint named 'fk' plus indice.
     */
    public void alterTableNotNul(String tabella, Attribute ann, Integer indice) throws IOException {

        String listAtt = new String();
        // A composite attribute is expanded into its contained attributes; a simple one
        // contributes just its own name. Separators use lastIndexOf, so composite parts x and y
        // give 'x,y'.
        if (ann.isComposite()) {
            ArrayList<Attribute> attributes = ann.getContainedAttributes();
            for (Attribute att : attributes) {
                if (attributes.lastIndexOf(att) + 1 < attributes.size())
                    listAtt = listAtt + att.getName() + ",";
                else listAtt = listAtt + att.getName();
            }
        } else listAtt = ann.getName();
        // For example, table R with composite parts x and y and indice 2 gives 'ALTER TABLE R ADD
        // CONSTRAINT fk2  NOT NULL (x,y);'.
        String sql = new String("ALTER TABLE " + tabella + "\n ADD CONSTRAINT fk" + indice.toString() + "  NOT NULL (" + listAtt + ");");
        System.out.println(sql);
        append(sql+"\n");
    }

    /**
     * Reads the first attribute, then removes it from the caller's list before joining the rest
     * with ', '. The list is therefore one element shorter on return: [a, b, c] gives '(a, b, c)'
     * and leaves [b, c]. An empty list throws IndexOutOfBoundsException.
     */
    public void alterTableNotNul(String tabella, ArrayList<Attribute> ann) throws IOException {


        String listAtt = (ann.get(0)).getName();
        ann.remove(0);
        for (Attribute att : ann)
            listAtt=listAtt + ", " + att.getName();
        String sql = new String("ALTER TABLE " + tabella + "\n ADD CONSTRAINT NOT NULL (" + listAtt + ");");
        System.out.println(sql);
        append(sql+"\n");
    }

    /**
     * Registers the column in USER_SDO_GEOM_METADATA with X and Y ranges of -1000 to 1000 and
     * tolerance 0.0005, then creates a spatial index named table + column + 'Index', such as
     * 'LakegeometryIndex'. The metadata row is written first because Oracle Spatial needs it
     * before building such an index. layer_gtype is geo's string form.
     */
    private void createSpatialIndex(String name, String attribute, CGG_Constants.GeometryType geo) throws IOException {
        //Sintassi per palying with spatial data in oracle
        //1 registrare gli indici, indicare il range di valori
        String sql1 = new String("INSERT INTO USER_SDO_GEOM_METADATA VALUES(\n  '" + name + "', \n " +
                " '" + attribute + "', \n " +
                " MDSYS.SDO_DIM_ARRAY( \n " +
                "   MDSYS.SDO_DIM_ELEMENT('X',-1000,1000,0.0005), \n " +
                "   MDSYS.SDO_DIM_ELEMENT('Y',-1000,1000,0.0005)), \n " +
                " null);");
        System.out.println(sql1);
        append(sql1+"\n");

        //2 effettivamente indicizzare
        String sql = new String("CREATE INDEX " + name + attribute + "Index ON " + name +
                "(" + attribute + ") \n " +
                "INDEXTYPE IS MDSYS.SPATIAL_INDEX PARAMETERS ('layer_gtype=" + geo + "');");
        System.out.println(sql);
        append(sql+"\n");


    }

    /**
     * Every constrain8nXXX writer starts with an SQL comment line naming its constraint, so the
     * script reads as labelled sections.
     */
    private void constrain8n001(String nameTable) throws IOException {

        String constrain = new String("--Constrain 8.1 \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (VT_start <= VT_end);";
        System.out.println(constrain);
        append(constrain+"\n");
    }


    private void constrain8n002(String nameTable) throws IOException {

        String constrain = new String("--Constrain 8.2* \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (VT_start IS NOT NULL);";
        System.out.println(constrain);
        append(constrain+"\n");
    }


    /**
     * Row trigger on insert, or on update of either VT column. It reads the current timestamp at
     * whole-second precision and rejects a VT_end or VT_start equal to or later than it. A null
     * bound compares as unknown and so passes.
     */
    private void constrain8n003(String nameTable) throws IOException {

        String sql = new String("--Constrain 8.3 \n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_check_VT ";
        sql += "\n  BEFORE INSERT OR UPDATE OF VT_start, VT_end ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   IF (:new.VT_end >= now)";
        sql += "\n      THEN raise_application_error(-20001," + "'VT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n   IF (:new.VT_start >= now)";
        sql += "\n      THEN raise_application_error(-20001,'VT_start non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";
        sql += "\n/;";
        System.out.println(sql);
        append(sql+"\n");

    }

    /**
     * Writes the interval check and the future-value trigger; t8_2 adds the NOT NULL check on
     * VT_start between them.
     */
    public void constrainVT(String nameTable, boolean t8_2) throws IOException {

        constrain8n001(nameTable);
        if (t8_2)
            constrain8n002(nameTable);
        constrain8n003(nameTable);
    }

    private void constrain8n004(String nameTable) throws IOException {

        String constrain = new String("--Constrain 8.4 \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (AT_start <= AT_end);";
        System.out.println(constrain);
        append(constrain+"\n");
    }

    /**
     * Same pattern as constrain8n003, applied to AT_start and AT_end.
     */
    private void constrain8n005(String nameTable) throws IOException {

        String sql = new String("--Constrain 8.5 \n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_check_AT ";
        sql += "\n  BEFORE INSERT OR UPDATE OF AT_start, AT_end ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   IF (:new.AT_end >= now)";
        sql += "\n      THEN raise_application_error(-20001," + "'AT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        // The explicit IS NOT NULL makes the null case visible, though a null AT_start would
        // already fail the comparison.
        sql += "\n   IF (:new.AT_start >= now AND :new.AT_start IS NOT NULL)";
        sql += "\n      THEN raise_application_error(-20001,'AT_start non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";
        System.out.println(sql);
        append(sql+"\n");


    }


    /**
     * Catches its own IOException, so callers such as alterTableAddAttributeATconstraints are not
     * told when this check is missing from the script.
     */
    private void constrain8n006(String nameTable) {

        String constrain = new String("--Constrain 8.6 \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (AT_start <= TT_start);\n";
        System.out.println(constrain);

        try {
            append(constrain+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    public void constrain8n008(String nameTable, ArrayList<Attribute> attributesKey) {

        String sql = new String("--Constrain 8.8 \n");

        System.out.println(sql);

        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    /**
     * Writes one block covering both tables: TT_start <= TT_end on name + '_history', a check on
     * TT_start of name, and a trigger that rejects a history TT_end strictly later than the
     * current second, so a TT_end equal to now passes. Unlike most writers, it appends before
     * echoing.
     */
    public void constrain8n008dona(String nameTable) throws IOException {
        String sql = new String("--Constrain 8.8 dona\n");

        sql += "ALTER TABLE " + nameTable + "_history" +
                "\n ADD CHECK (TT_start <= TT_end);\n";
        sql += "ALTER TABLE " + nameTable + "\n ADD CHECK (TT_start NOT NULL);";


        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_check_TT ";
        sql += "\n  BEFORE INSERT OR UPDATE OF TT_end ON " + nameTable + "_history";
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   IF (:new.TT_end > now)";
        sql += "\n      THEN raise_application_error(-20001," + "'TT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";


        append(sql+"\n");


        System.out.println(sql);


    }

    /**
     * Before-insert row trigger that overwrites any supplied TT_start with the current timestamp,
     * so clients cannot choose when a row became current. Write failures are only printed.
     */
    private void constrain8n009(String nameTable) {


        String sql = new String("--Vincolo 1 - Constrain 8.9 - Assegnazione automatica a TT_start all'inserimento di una tupla nello schema corrente\n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_insertTT";
        sql += "\n  BEFORE INSERT ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO :new.TT_start FROM dual;";
        sql += "\n END;";
        sql += "\n/;";
        System.out.println(sql);
        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }


    /**
     * Before-delete trigger that archives the row by inserting every column the schema lists,
     * taken from :old, plus TT_end set to now, into name + '_history'. For schema columns [k, v,
     * TT_start] the text is 'INSERT INTO T_history (k,v,TT_start,TT_end) VALUES
     * (:old.k,:old.v,:old.TT_start,now);'. A missing schema throws NullPointerException.
     */
    private void constrain8n010(String nameTable, ArrayList<schema> listaTabelle) throws IOException {

        String sql = new String("--Vincolo 2 - Constrain 8.10 - Cancellazione logica di una tupla dallo schema corrente\n");

        schema s = getSchema(nameTable, listaTabelle);
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_delete ";
        sql += "\n  BEFORE DELETE ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";


        // The archive target is always nameTable + '_history', so the history table must carry
        // every column in the current table's schema plus TT_end.
        sql += "\n   INSERT INTO " + nameTable + "_history" + " (";
        for (String att : s.attributes) {
            sql += att;
            sql += ",";
        }

        // Each loop leaves a trailing comma, which TT_end and now then close, so even a schema
        // with no columns gives the list '(TT_end)'.
        sql += "TT_end)\n\t\tVALUES (";
        for (String att : s.attributes) {
            sql += ":old." + att;
            sql += ",";
        }
        sql += "now);";
        sql += "\n END;";
        sql += "\n/";
        System.out.println(sql);
        append(sql+"\n");


    }


    /**
     * Before-update trigger that archives the pre-update row as constrain8n010 does, then sets the
     * new TT_start to the same now. The archived period's TT_end therefore equals the new current
     * period's TT_start, leaving no gap.
     */
    private void constrain8n011(String nameTable, ArrayList<schema> listaTabelle) throws IOException {

        String sql = new String("--Vincolo 3 - Constrain 8.11 - Modifica di una tupla dallo schema corrente\n");


        schema s = getSchema(nameTable, listaTabelle);
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_update ";
        sql += "\n  BEFORE UPDATE ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   INSERT INTO " + nameTable + "_history" + " (";
        System.out.println(" ");
        System.out.println("numero attributi: " + s.attributes.size());
        System.out.println(" ");
        for (String att : s.attributes) {
            sql += att;

            sql += ",";
        }

        // VALUES mirrors the column list, so each :old value lands in the column of the same name.
        sql += "TT_end)\n\t\tVALUES (";
        for (String att : s.attributes) {
            sql += ":old." + att;
            sql += ",";
        }
        sql += "now);";
        sql += "\n   :new.TT_start := now;";
        sql += "\n END;";
        sql += "\n/;";
        System.out.println(sql);
        append(sql+"\n");


    }


    /**
     * Makes history rows immutable: any update or delete on name + '_history' raises error -20001.
     */
    private void constrain8n012(String nameTable) throws IOException {

        String sql = new String("--Vincolo 4 - Constrain 8.12/13 - immodificabilità delle tabelle storiche\n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_history" + "_up";
        sql += "\n  BEFORE UPDATE OR DELETE ON " + nameTable + "_history";
        sql += "\n  FOR EACH ROW";
        sql += "\n BEGIN";


        sql += "\n   raise_application_error(-20001,'Historic table cannot be updated or deleted');";
        sql += "\n END;";
        sql += "\n/";
        sql += "\n";

        System.out.println(sql);
        append(sql+"\n");

    }


    /**
     * The three triggers go to this file and the privilege statements go to outU, so two scripts
     * receive output. All but the first need name's schema in tabelle.
     */
    public void constrainTT(String nameTable, ArrayList<schema> listaTabelle, FileSql outU) throws IOException {
        constrain8n009(nameTable);
        constrain8n010(nameTable, listaTabelle);
        constrain8n011(nameTable, listaTabelle);
        constrainUser(nameTable, listaTabelle, outU);

    }

    /**
     * Writes to outU rather than this file. It revokes all privileges on the table from the role
     * named in the text, grants select, delete, insert, references and a column-restricted update
     * back, and leaves only select on the history table.
     */
    private void constrainUser(String nameTable, ArrayList<schema> listaTabelle, FileSql outU) {

        String sql = new String("--Revoca di privilegi per implementare i vincoli del tempo di transazione\n");


        schema s = getSchema(nameTable, listaTabelle);
        sql += "\n REVOKE ALL PRIVILEGES ON " + nameTable + " FROM CGGAdmin;";
        sql += "\n GRANT SELECT, DELETE, INSERT, REFERENCES, UPDATE(";


        // every attribute except TT_start may be updated
        for (String att : s.attributes) {
            // A comma precedes each listed column other than the first element, so schema columns
            // [k, TT_start, v] give 'UPDATE(k, v'.
            if (att != s.attributes.get(0) && att != "TT_start") {

                sql += ", ";
            }

            if (att != "TT_start")
                sql += att;
        }
        // Update rights cover only the listed columns, and WITH GRANT OPTION lets the role pass
        // them on.
        sql += ") ON " + nameTable + " TO CGGAdmin WITH GRANT OPTION;";
        sql += "\n REVOKE ALL PRIVILEGES ON " + nameTable + "_history" + " FROM CGGAdmin;";
        sql += "\n GRANT SELECT ON " + nameTable + "_history" + " TO CGGAdmin WITH GRANT OPTION;";


        System.out.println(sql);
        try {
            outU.append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }



	/**
	 * Before-insert trigger that stamps TT_start with the full-precision current timestamp, unlike
	 * the whole-second value in constrain8n009. When AT_start is null, it copies TT_start into
	 * AT_start.
	 */
	private void constrain8n015(String nameTable) {
		String sql = new String ("--Vincolo 5a - Constrain 8.15 \n");

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_insertTTAT";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n BEGIN";
		sql +="\n   SELECT systimestamp INTO :new.TT_start FROM dual;";
		// Only a null AT_start is replaced; a supplied one is kept.
		sql +="\n   IF (:new.AT_start IS NULL) :new.AT_start := :new.TT_start;";
		sql +="\n END;";
		System.out.println( sql);

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.append(sql +"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Before-delete trigger that archives the row into name + '_history', with TT_end set to the
	 * row's AT_end when it has one and to now otherwise. It shares the trigger name name +
	 * '_delete' with constrain8n010, so under CREATE OR REPLACE whichever statement runs last is
	 * kept.
	 */
	public void constrain8n016(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 5b - Constrain 8.16 \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_delete ";
		sql +="\n  BEFORE DELETE ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   now timestamp;";
		sql +="\n   end timestamp;";
		sql +="\n BEGIN";
		sql +="\n   SELECT systimestamp(0) INTO now FROM dual;";
		// end holds the archive's TT_end: the row's own AT_end when present, else the current
		// second.
		sql +="\n  	IF(:old.AT_end IS NULL) THEN";
		sql +="\n			end := now;";
		sql +="\n		ELSE";
		sql +="\n			end := :old.AT_end;";
		sql +="\n		END IF";
		sql +="\n   	INSERT INTO "+nameTable+"_history"+"(";
		for( String att: s.attributes) {
			sql +=att +",";
		}
		sql += "TT_end)";
		sql +="\n		VALUES (";
		for( String att: s.attributes) {
			sql +=":old."+att+",";
		}
		sql += "end);";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");
	}
	/**
	 * Update trigger with two branches. An update touching AT_end resets each :new column from
	 * :old; any other update archives the old row as constrain8n016 does and stamps the new
	 * TT_start. A second, after-update trigger then deletes every row whose AT_end is set.
	 */
	public void constrain8n017(String nameTable, ArrayList<schema> tabelle) throws IOException {
		String sql = new String ("--Vincolo 5a - Constrain  \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_update ";
		sql +="\n  BEFORE UPDATE ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   now timestamp;";
		sql +="\n BEGIN";
		// UPDATING('AT_end') is true when the UPDATE statement sets AT_end, which selects the
		// restoring branch.
		sql +="\n   IF UPDATING('AT_end') THEN";
		// Emits one assignment per schema column, e.g. ':new.k:= :old.k;:new.AT_end:=
		// :old.AT_end;' for columns [k, AT_end].
		for( String att: s.attributes) {
			sql +=":new."+att;
			sql +=":= :old."+att+";";
		}
		sql +="\n   ELSE";
		sql +="\n     SELECT systimestamp INTO now FROM dual;";
		sql +="\n  	IF(:old.AT_end IS NULL) THEN";
		sql +="\n			end := now;";
		sql +="\n		ELSE";
		sql +="\n			end := :old.AT_end;";
		sql +="\n		END IF";
		sql +="\n   	  INSERT INTO "+nameTable+"_history"+"(";
		for( String att: s.attributes) {
			sql +=att +",";
		}
		sql += "TT_end)";
		sql +="\n		VALUES (";
		for( String att: s.attributes) {
			sql +=":old."+att+",";
		}
		sql += "end);";
		sql +="\n :new.TT_start := now;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");

		//vincolo 8.18
		sql = new String ("--Vincolo 8.18  \n");

		// The second trigger runs after each updated row and removes rows whose AT_end is set from
		// the current table.
		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_update2";
		sql +="\n  AFTER UPDATE ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n BEGIN";
		sql +="\n     DELETE FROM "+nameTable+" WHERE AT_end IS NOT NULL;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");
	}
	/**
	 * Writes the header line for constrain 1em; no trigger is generated.
	 * @param nameTable name of the table
	 */
	public void constrain01em(String nameTable) {
		//Vincolo 1 - Constrain 1em
		String sql = new String ("--Vincolo 1em - Constrain  \n");

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Before-insert trigger that stamps TT_start, defaults AT_start to it, and rejects any row
	 * supplied with AT_end, so accepted inserts enter as open intervals.
	 */
	public void constrain8n019(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 6 - Constrain  \n");

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_insert ";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   now timestamp;";
		sql +="\n BEGIN";
		sql +="\n     SELECT systimestamp INTO :new.TT_start FROM dual;";
		sql +="\n  	IF(:new.AT_start IS NULL) THEN";
		sql +="\n			:new.AT_start := :new.TT_start;";
		sql +="\n		END IF";
		sql +="\n   	IF(:new.AT_end IS NOT NULL) THEN";
		sql +="\n			raise_application_error(-20001,'Errore AT_end is not null');";
		sql +="\n		END IF";
		sql +="\n END;";
		sql +="\n/";
		System.out.println( sql);
		this.append(sql+"\n");

	}
	/**
	 * Before-insert trigger for rows that arrive with AT_end. When AT_start is set, AT_end is
	 * before the current second and AT_start <= AT_end, the row goes straight into name +
	 * '_history' with TT_start and TT_end both set to now; otherwise the trigger raises.
	 */
	public void constrain8n020(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 6 - Constrain  \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_insert_autonomous";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		// The autonomous transaction lets the trigger insert into the history table and commit
		// independently of the firing statement. PL/SQL requires such a block to commit or roll
		// back before it ends, hence the COMMIT WORK.
		sql +="\n   PRAGMA autonomous_transaction;";
		sql +="\n   num number;";
		sql +="\n   now timestamp;";
		sql +="\n BEGIN";
		// Only rows supplied with AT_end enter this block; all others pass through untouched.
		sql +="\n 	IF(:new.AT_end IS NOT NULL) THEN";
		sql +="\n			SELECT systimestamp(0) INTO now FROM dual;";
		sql +="\n			IF (:new.AT_start IS NOT NULL) AND";
		sql +="\n				(:new.AT_end < now) AND";
		sql +="\n				(:new.AT_start <= :new.AT_end) THEN";
		sql +="\n					INSERT INTO "+nameTable+"_history"+"(";
		// Builds the column list with a separator before every element but the first. For [k,
		// AT_start, TT_start] the values become ':new.k, :new.AT_start, now', followed by the
		// TT_end value now.
		for( String att: s.attributes) {
			if (att != s.attributes.get(0)) sql +=", ";
			sql +=att;
		}
		sql += ", TT_end);";
		sql +="\n						VALUES (";
		for( String att: s.attributes) {
			if (att != s.attributes.get(0)) sql +=", ";
			if( att == "TT_start") {
				sql +="now";
			}
			else sql +=":new."+att;
		}
		sql += ", now)";
		sql +="\n			ELSE";
		sql +="\n				raise_application_error(-20001, 'Valore non valido per AT_start o per AT_end: potrebbero non rappresentare un intervallo oppure VT_end potrebbe rappresentare un istante temporale futuro.');";
		sql +="\n			END IF;";
		sql +="\n			COMMIT WORK;";
		sql +="\n		END IF";
		sql +="\n	END";
		sql +="\n/";
		System.out.println( sql);
		this.append(sql+"\n");

	}
	/**
	 * Writes, in order: the AT check, the AT trigger, the delete, update and insert triggers, and
	 * the direct-to-history insert trigger. All but the first two need name's schema.
	 */
	public void constrainAT(String nameTable, ArrayList<schema> tabelle) throws IOException {
		constrain8n004(nameTable);
		constrain8n005(nameTable);
		constrain8n016(nameTable, tabelle);
		constrain8n017(nameTable, tabelle);
		constrain8n019(nameTable, tabelle);
		constrain8n020(nameTable, tabelle);
	}
	/**
	 * Writes two triggers that guard against valid-time overlap among rows sharing the key,
	 * VT_start excluded. The row-level one counts existing rows with the new key values whose
	 * interval intersects the new one according to the database function sincro_intersect, and
	 * raises if any exist.
	 */
	private void constrain8n021(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 7 - Constrain  \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_check_dup";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   numt number;";
		sql +="\n   num number;";
		sql +="\n BEGIN";
		sql +="\n     SELECT count(*) INTO numt";
		sql +="\n       FROM "+nameTable;
		sql +="\n       WHERE ";
		// Key attributes other than VT_start become equality tests; for keys [k, VT_start] the
		// first query's filter is 'k= :new.k'.
		for (String att : s.keyattributes) {
			if (att != "VT_start") {
				if (att != s.keyattributes.get(0)) sql +=" AND ";
				sql += att+"= :new."+att ;
			}
		}
		sql +=";";
		sql +="\n     SELECT count(*) INTO num";
		sql +="\n       FROM "+nameTable;
		sql +="\n       WHERE ";
		// Here every kept key test ends with ' AND ' so the interval test can follow. Keys [k,
		// VT_start] give 'k= :new.k AND ' followed by the intersection call.
		for (String att : s.keyattributes) {
			if (att != "VT_start") {
				sql += att+"= :new."+att ;
				sql +=" AND ";
			}
		}
		sql +="CGG.sincro_intersect(:new.VT_start,:new.VT_end,VT_start,VT_end)=1;";
		sql +="\n  	IF (num>0) THEN";
		sql +="\n			raise_application_error(-20001,'Errore: duplicazione temporale!');";
		sql +="\n		END IF;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");

		// updates
		sql = new String ("--Vincolo 7 - Constrain update \n");

		// Statement-level after-update trigger that re-checks the whole table. For each row it
		// counts rows with the same key and an intersecting interval, and raises above one, since
		// the fetched row itself meets the key equalities.
		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_check_up_dup";
		sql +="\n  AFTER UPDATE ON "+nameTable;
		sql +="\n DECLARE";
		sql +="\n   CURSOR c IS SELECT ";
		for (String att : s.keyattributes) {
			sql +=att;
			sql +=", ";
		}
		// The cursor selects every key attribute and VT_end, so VT_start is included whenever it
		// is a key attribute.
		sql+=" VT_end FROM " + nameTable +";";
		sql +="\n   riga c%ROWTYPE;";
		sql +="\n   num NUMBER;";
		sql +="\n BEGIN";
		sql +="\n   OPEN c;";
		sql +="\n   LOOP";
		sql +="\n     FETCH c INTO riga;";
		sql +="\n     EXIT WHEN c%NOTFOUND;";
		sql +="\n     SELECT count(*) INTO num";
		sql +="\n     FROM "+nameTable;
		sql +="\n     WHERE ";
		for (String att : s.keyattributes) {
			if (att != "VT_start") {
				sql += att+"= riga."+att ;
				sql +=" AND ";
			}
		}
		sql +="CGG.sincro_intersection(riga.VT_start, riga.VT_end, VT_start, VT_end) = 1;";
		sql +="\n  	IF (num>1) THEN";
		sql +="\n			raise_application_error(-20001,'Errore: duplicazione temporale!');";
		sql +="\n		END IF;";
		sql +="\n	  END LOOP;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");
	}
	public void constrainPDT(String nameTable, ArrayList<schema> tabelle) throws IOException {
		constrain8n021(nameTable, tabelle);
	}
	public void constrain09(String nameTable) {

		String sql = new String ("--Vincolo 9 - Constrain  \n");

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void constrain10(String nameTable) {
		String sql = new String ("--Vincolo 10 - Constrain  \n");

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	public void constrain11(String nameTable)
	{
		String sql = new String("--Vincolo 11 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void constrain9em(String nameTable)
	{
		String sql = new String("--Vincolo 9 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void constrain12(String nameTable)
	{
		String sql = new String("--Vincolo 12 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain13(String nameTable)
	{
		String sql = new String("--Vincolo 13 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain14(String nameTable)
	{
		String sql = new String("--Vincolo 14 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain15(String nameTable)
	{
		String sql = new String("--Vincolo 15 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain16(String nameTable)
	{
		String sql = new String("--Vincolo 16 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain17(String nameTable)
	{
		String sql = new String("--Vincolo 17 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain18(String nameTable)
	{
		String sql = new String("--Vincolo 18 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain19(String nameTable)
	{
		String sql = new String("--Vincolo 19 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain20(String nameTable)
	{
		String sql = new String("--Vincolo 20 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain21(String nameTable, ArrayList<Attribute> keys, int ind ) throws IOException
	{
		String sql = new String("--Vincolo 21 - Constrain  \n");
		
		this.append(sql+"\n");
	}
	
	/**
	 * Returns three concatenated statements: a violation table name + 'V_' keyed on keys, a
	 * foreign key named 'fk' plus ind from it to name on the same columns, and an integer
	 * violation column.
	 */
	private String constrain8n049(String name, ArrayList<Attribute> keys, int ind)
	{
		String sql = new String("--Constrain 8.49 \n");
		
		//una tabella viol
		sql = sql + createTable2(name+"V_", keys);
		sql = sql + alterTableForeignKey2(name+"V_", keys,name,ind);
		sql = sql + alterTableAddAttribute(name+"V_", "violation", CGG_Constants.DataTypes.Integer, false);
		
		
		return sql;
	}
	
	
	/**
	 * Concatenates the violation table from constrain8n056, the recording trigger from
	 * constrain8n057 and the checking triggers from constrain8n058. It appends the whole block
	 * once, then echoes it.
	 */
	public void constrain22(String owner,String attributo, ArrayList<Attribute> keys) throws IOException
	{
		String sql = new String("--Vincolo 22 - Constrain  \n");
				
		sql = sql + constrain8n056(owner, attributo, keys );
		sql = sql + constrain8n057(owner, attributo, keys );	
		sql = sql + constrain8n058(owner, attributo, keys );
		
		this.append(sql+"\n");
		
		System.out.println(sql);
	
	}
	
	
	/**
	 * Returns the header plus a table named '_S' + tabella + '_atemporal' that holds only the key
	 * columns, all in its primary key.
	 */
	private String constrain8n054(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.54 \n");
		sql = sql + createTable2("_S"+tabella+"_atemporal", keys )+"\n";
		
		return sql;
	}
	
	
	/**
	 * Returns a trigger on tabella + '_temporality' that inserts the new key values into the '_S'
	 * atemporal table when the database function sincro_current reports the new valid interval as
	 * current.
	 */
	private String constrain8n055(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.55 \n");
		sql = sql + "CREATE OR REPLACE TRIGGER " + tabella+"_"+attributo+"_check"+"\n";
		sql = sql + "  BEFORE INSERT OR UPDATE ON "+ tabella+"_temporality"+"\n";
		sql = sql + "  FOR EACH ROW \n";
		sql = sql + " BEGIN \n";
		// Only rows whose new valid interval passes sincro_current are queued as atemporal keys.
		sql = sql + "   IF cgg.sincro_current(:new.VT_start,:new.VT_end)=1 THEN \n";
		sql = sql + "   \tINSERT INTO "+"_S"+tabella+"_atemporal"+"\n";
    	sql = sql + "   \tVALUES (";
    	
    	// Puts a comma before every key but the first, so keys [k1, k2] give 'VALUES (:new.k1,
    	// :new.k2);'.
    	for(Attribute key : keys)
 	   {
		   if (keys.get(0)!=key)
		   {
			   sql = sql + ", ";
		   }
		   sql = sql + ":new." + key.getName();
	   }
		   
    	sql = sql + ");\n";
        sql = sql + "   END IF; \n";
        sql = sql + " END; \n";
		return sql;
	}
	
	/**
	 * Returns a table V_<tabella>_<attributo> keyed on the key columns, which the 8.57 and 8.58
	 * triggers fill and clear.
	 */
	private String constrain8n056(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.56 \n");
		sql = sql + createTable2("V_"+tabella+"_"+attributo, keys)+"\n";
		
		return sql;
	}
	
	/**
	 * Returns an after-insert trigger on tabella + '_kernel' that copies each new key into the V_
	 * table, so every new kernel row starts out listed there until the 8.58 trigger removes it.
	 */
	private String constrain8n057(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.57 \n");
		sql = sql + "CREATE OR REPLACE TRIGGER "+"violation" + tabella+"_"+attributo+"\n";
		sql = sql + "  AFTER INSERT ON "+ tabella+"_kernel"+"\n";
		sql = sql + "  FOR EACH ROW \n";
		sql = sql + " BEGIN \n";
		sql = sql + "   INSERT INTO "+"V_"+tabella+"_"+attributo+"(";
		
		for(Attribute key : keys)
  	   {
		   if (keys.get(0)!=key)
		   {
			   sql = sql + ",";
		   }
		   sql = sql + key.getName();
	   }
		sql = sql+")\n";
    	sql = sql + "      VALUES (";
		
    	for(Attribute key : keys)
  	   {
		   if (keys.get(0)!=key)
		   {
			   sql = sql + ",";
		   }
		   sql = sql + ":new." + key.getName();
	   }
    	
    	sql = sql +");\n";
        sql = sql + " END; \n";
        
		return sql;
	}
	
	/**
	 * Returns a trigger, fired after insert into tabella + '_atemporal', that counts matching
	 * atemporal rows with the attribute set (numA) and matching V_ rows (numV). It also returns a
	 * before-insert trigger on the atemporal table that raises when the key already exists in the
	 * kernel table.
	 */
	private String constrain8n058(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.58 \n");
		
		sql = sql + "CREATE OR REPLACE TRIGGER "+ tabella+"_"+attributo+"violation"+"\n";
		sql = sql + "  AFTER INSERT ON "+ tabella+"_atemporal"+"\n";
		sql = sql + "  FOR EACH ROW \n";
		sql = sql + " BEGIN \n";
		sql = sql + "   SELECT count(*) INTO numA \n";
		sql = sql + "      FROM " +tabella+"_atemporal\n";
		sql = sql + "      WHERE ";
		// Here every key test ends with ' AND ' because the attribute's null test closes the
		// filter, e.g. 'k = :new.k AND :new.attr IS NOT NULL;'.
		for(Attribute key : keys)
	  	   {
			   sql = sql + key.getName()+" = :new."+key.getName();
			   sql = sql +" AND ";
		   }
		
		sql = sql + ":new."+attributo+" IS NOT NULL;\n";
		
		sql = sql + "   SELECT count(*) INTO numV \n";
		sql = sql + "      FROM " +"V_"+tabella+"_"+attributo+"\n";
		sql = sql + "      WHERE ";
		
		for(Attribute key : keys)
	  	   {
			   if (keys.get(0)!=key)
			   {
				   sql = sql + " AND ";
			   }
			   sql = sql + key.getName()+" = :new."+key.getName();
		   }
		
		sql = sql + ";\n";
		
		// numA=1 means the key now has the attribute set, so a matching V_ row is deleted. In the
		// other branch, numV=0 means no violation is listed yet, so one is inserted.
		sql = sql + "   IF (numA=1) THEN \n";
		sql = sql + "      -- corretto \n";
		sql = sql + "      IF (numV=1) THEN \n";
		sql = sql + "          -- bisogna cancellare \n";
		sql = sql + "          DELETE FROM "+"V_"+tabella+"_"+attributo+"\n";
		sql = sql + "            WHERE ";
		
		for(Attribute key : keys)
	  	   {
			   if (keys.get(0)!=key)
			   {
				   sql = sql + " AND ";
			   }
			   sql = sql + key.getName()+" = :new."+key.getName();
		   }
		sql = sql + ";\n";
		
		sql = sql + "   ELSE IF \n";
		sql = sql + "      -- non corretto \n";
		sql = sql + "      IF (numV=0) THEN \n";
		sql = sql + "          -- bisogna inserirlo \n";
		
		
		sql = sql + "   \t   INSERT INTO "+"V_"+tabella+"_"+attributo+"(";
		
		for(Attribute key : keys)
  	   {
		   if (keys.get(0)!=key)
		   {
			   sql = sql + ",";
		   }
		   sql = sql + key.getName();
	   }
		sql = sql+")\n";
    	sql = sql + "             VALUES (";
		
    	for(Attribute key : keys)
  	   {
		   if (keys.get(0)!=key)
		   {
			   sql = sql + ",";
		   }
		   sql = sql + ":new." + key.getName();
	   }
    	
    	sql = sql +");\n";
        
    	sql = sql + "   END IF; \n";
        sql = sql + " END; \n";
        
        
        
    	// This trigger's body counts kernel rows with the new key and raises when any exist,
    	// before the atemporal row is stored.
    	sql = sql + "CREATE OR REPLACE TRIGGER "+ tabella+"_"+"atemporal"+"_del"+"\n";
		sql = sql + "  BEFORE INSERT ON "+ tabella+"_atemporal"+"\n";
		sql = sql + "  FOR EACH ROW \n";
		sql = sql + " DECLARE \n" +
				    "    num number;\n";
		sql = sql + " BEGIN \n";
		sql = sql + "   SELECT count(*) INTO num \n";
		sql = sql + "      FROM " +tabella+"_kernel"+"\n";
		sql = sql + "      WHERE ";
		

		for(Attribute key : keys)
	  	   {
		   if (keys.get(0)!=key)
		   {
			   sql = sql + " AND ";
		   }
		   sql = sql + key.getName()+" = :new."+key.getName();
	   }
		sql = sql + ";\n";
		
		sql = sql+" BEGIN \n" ;
		sql = sql+"      IF (num>0){\n" ;
		sql = sql+"\t\t raise_application_error(-20001,'La tabella degli attributi atemporali non pu\u00f2'); \n" ;
		sql = sql+"      }\n" ;
		sql = sql+" END \n" ;
		

		return sql;
	}
	
	
	public void constrain23(String tabella,String attributo)
	{
		String sql = new String("--Vincolo 23 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void constrain24(String tabella, String attributo)
	{
		String sql = new String("--Vincolo 24 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain25(String tabella, String attributo)
	{
		String sql = new String("--Vincolo 25 - Constrain  \n");
		
		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void constrain26(String owner ,ArrayList<Attribute> keys , String attribute, ArrayList<schema> tabelle ) throws IOException
	{
		String sql = new String("-- Vincolo 26 --\n");
		
		this.append(sql+"\n");
		
	}
	
	
	
	/**
	 * Writes the violation table V_<owner>_<attribute>: key columns, the valid interval and a hole
	 * interval. It is keyed by the keys plus VT_start and hole_start, so one key can list several
	 * holes within one interval. The schema records the model keys as columns and key attributes,
	 * and VT_start and hole_start as key attributes only.
	 */
	private void constrain8n065(String owner ,ArrayList<Attribute> keys , String attribute, ArrayList<schema> tabelle, FileSql outU ) throws IOException
	{
		String sql = new String("--Vincolo 26 - Constrain 8.65 \n");
		schema s = new schema("V_" + owner +"_"+ attribute, outU );
		
		sql = sql + "CREATE TABLE "+"V_"+owner+"_"+attribute+"(";
		
		for (Attribute att : keys) {

			  sql = sql + "\n "+att.getName()+(new String(" "))+convertType(att.getDataType())+", ";  
			  s.addAttribute(att.getName());
			  }
		sql = sql + "\n VT_start timestamp,";
		sql = sql + "\n VT_end timestamp,";
		sql = sql + "\n hole_start timestamp,";
		sql = sql + "\n hole_end timestamp,";
		
		
		for(Attribute att : keys)
		  {
			  if (keys.get(0)==att)
				  sql = sql + new String("\n PRIMARY KEY (");
			  else
				  sql = sql + new String(", ");
			  sql = sql + att.getName();
			  s.addKeyAttribute(att.getName());
		  }
		  
		sql = sql+", VT_start";
		s.addKeyAttribute("VT_start");
		sql = sql+", hole_start));";  
		s.addKeyAttribute("hole_start");
		
		
		System.out.println(sql);
		this.append(sql+"\n");
		tabelle.add(s);
	}
	


@SuppressWarnings("unused")
/*
 * Vincolo 26 - Copertura del valore di un attributo può realizzarsi con 
 * intervalli distinti
 */
private void constrain8n066(String owner,String attribute,ArrayList<schema> tabelle) throws IOException{
	// Writes a procedure that gathers the valid intervals of owner_attribute rows matching the
	// given kernel key and intersecting its interval. It asks the database procedure
	// sincro_is_covered for the uncovered holes and records them in the V_ table. Key columns come
	// from the schema registered as owner + '_kernel'.
	String sql = new String("--Vincolo 26 - Constrain 8.66 \n");
	schema s = getSchema(owner+"_kernel", tabelle);
	
	sql+="CREATE OR REPLACE PROCEDURE "+owner+"_"+attribute+"_cover(";
	sql+="\n   inK "+owner+"_temporality"+"%TYPE) AS";
	// holes and intervals are collections of time intervals declared by the database package the
	// script calls; intervals gains one entry per matching row.
	sql+="\n  holes cgg.time_intervals := cgg.time_intervals();";
	sql+="\n  intervals cgg.time_intervals := cgg.time_intervals();";
	sql+="\n  t_int cgg.time_interval;";
	sql+="\n  CURSOR c IS SELECT VT_start, VT_end";
	sql+="\n              FROM "+owner+"_"+attribute;
	sql+="\n              WHERE ";
	
	// Emits one equality per key with ' AND ' between them, so keys [k] give 'k=inK.k' followed by
	// the interval test.
	for (String key : s.keyattributes) {
		if(s.keyattributes.get(0)!=key)
			sql+=" AND ";
		sql+= key+"=inK."+key;
	}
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
	// When intervals were collected, sincro_is_covered receives the kernel interval and them and
	// fills holes; otherwise the else branch inserts into the V_ table directly.
	sql+="\n   	cgg.sincro_is_covered(t_int,intervals,1,holes);";
	sql+="\n   ELSE";
	sql+="\n   		INSERT INTO "+"V_"+owner+"_"+attribute;
	sql+="\n   		       VALUES (";
	for (String key : s.keyattributes) {
		sql+="inK."+key+", ";
	}
	sql+="inK.VT_start, inK.VT_end, holes(i).t_start, holes(i).t_end);";
	sql+="\n   END IF;";
	// Every collected hole is written as its own V_ row together with the key values.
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
	// The schema is registered under the '_S'-prefixed name, so getSchema must be asked for '_S' +
	// owner + '_' + attribute.
	schema s = new schema("_S"+owner+"_"+attribute, outU);
	
	sql += "CREATE TABLE "+"_S"+owner+"_"+attribute+"(";
	for (Attribute att : keys) {
		sql+="\n "+att.getName()+new String(" ")+ convertType(att.getDataType())+", ";
		s.addAttribute(att.getName());
	}
	for (Attribute att : keys) {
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
	// Writes a checker procedure and four triggers. Row-level before triggers on owner_attribute
	// and owner_temporality record each changed key in the '_S' support table. Statement-level
	// after triggers call the checker, which re-runs the cover procedure for each affected
	// temporality row and then empties the support table.
	String sql = new String("--Vincolo 26 - Constrain 8.68 \n");
	schema s = getSchema(owner+"_kernel",tabelle);
		
	// sqlIN selects the kernel key columns from the support table, used as the IN subquery; keys
	// [k1, k2] give 'SELECT k1, k2 FROM _S<owner>_<attribute>'.
	String sqlIN = new String("SELECT ");
	for (String key : s.keyattributes) {
		if(key!=s.keyattributes.get(0))
			sqlIN+=", ";
		sqlIN+=key;
	}
	sqlIN+=" FROM "+"_S"+owner+"_"+attribute;
	
	sql += "CREATE OR REPLACE PROCEDURE "+owner+"_"+attribute+"_checker AS";
	// The cursor walks the temporality rows whose key is in the support table and passes key and
	// interval to the cover procedure.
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
	sql+="\n     "+owner+"_"+attribute+"_cover(riga.K, riga.VT_start, riga.VT_end);";
	sql+="\n   END LOOP;";
	sql+="\n   DELETE";
	sql+="\n      FROM "+"_S"+owner+"_"+attribute;
	sql+="\n END;";
	
	System.out.println(sql);
	this.append(sql+"\n");
	
	//trigger after
	String sql1 = new String("");
	// Running the check in a statement-level trigger lets it query the changed table, which Oracle
	// does not allow from a row-level trigger on that table.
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
	sql2 += "\n  BEFORE INSERT OR DELETE OR UPDATE OF VT_start, VT_end ON " + owner+"_"+attribute;
	sql2 += "\n  FOR EACH ROW";
	sql2 += "\n BEGIN";
	// Updates and deletes queue the old key and inserts queue the new one, so the key whose
	// coverage may have changed is recorded.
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
	// The same checker also runs after any statement on owner_temporality, because changing a
	// kernel interval changes what has to be covered.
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

/**
 * Orders the two entities: when rel.getRoles on the first entity equals the string '[Second]', the
 * pair is swapped so that entity becomes ent2. It then writes the 8.90 procedure and trigger text
 * for both operand orders, plus the 8.91 text in reversed order, as one block.
 */
public void constrain32(Relation rel) {
	String sql = new String("--Vincolo 32 - Constrain 8.86-87-88-89-90-91 \n");
	
	Entity ent1 = rel.getEntities().get(0);
	Entity ent2 = rel.getEntities().get(1);
	if(rel.getRoles(ent1).equals("[Second]")) {
		ent1 = rel.getEntities().get(1);
		ent2 = rel.getEntities().get(0);
	}
	ent1.getKeyAttributes();
	ent2.getKeyAttributes();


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


	/**
	 * Returns a procedure and a trigger. The procedure counts relation rows that link inK to ent2
	 * geometries where the relation, the ent2 geometry and the given interval pairwise intersect
	 * in valid time and the topological function returns 'FALSE', and raises if any exist.
	 * ordinecorretto picks the function name: Contains yields contains when true and inside when
	 * false.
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
    	// The tolerance 0.01 is passed as the topological function's third argument.
    	sql += "\n            "+convertType(rel.getTopologicalType(),ordinecorretto)+"(g,E2.geometry,0.01)='FALSE';";
    	sql += "\n    IF (num > 0) THEN ";
    	sql += "\n      raise_application_error(-20001,Error); ";
    	sql += "\n    END IF; ";
    	sql += "\n    RETURN;";
    	sql += "\n  END";
    	sql += ";\n";
    	
    	sql += "CREATE OR REPLACE TRIGGER "+ent1.getName()+"_geometry_violation";
    	sql += "\n    \tBEFORE INSERT OR UPDATE ON "+ent1.getName()+"_geometry";
    	sql += "\n  \tFOR EACH ROW";
    	sql += "\n  BEGIN";
    	// A temporal ent1 geometry passes the new row's valid bounds; otherwise both bounds are
    	// null.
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
	 * Returns a procedure that checks a relation pair through the ent1 and ent2 _GT views,
	 * counting pairs whose geometries fail the topological function during intersecting valid
	 * times. It also returns a trigger on ent1_geometry that calls the procedure with the new
	 * valid bounds.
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
    	// Reading the _GT views gives both entities a geometry with valid bounds, whether or not
    	// their geometry is temporal.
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
	 * Makes kernel rows undeletable: any delete on nameTable raises error -20001.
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
	 * Writes a sequence that starts at 1, steps by 1 and has no maximum. alterTableAddAttribute
	 * calls it for multivalued attributes before naming the sequence as the column type. Write
	 * failures are only printed.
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
	    // A null type falls back to the string 'VARCHAR2', which matches no case below, so the
	    // result is a plain VARCHAR2.
	    if(attributeType != null){
	    	// Cases are chosen by the type's toString. Each cast assumes the matching class, so a
	    	// type whose string is 'char' but which is not a CGG_Char throws ClassCastException.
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
	    	// CHAR length comes from the data type; length 3 gives CHAR(3).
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
	      // Length and scale map to precision and scale; length 8 with scale 2 gives NUMBER(8,2).
	      type = new String("NUMBER("+
	    		  ((CGG_Decimal) attributeType).getDataLength()+","+
	    		  ((CGG_Decimal) attributeType).getScale()+")");
	      hasType =  true;
	    }
	    //dataFLOAT
	    if(attrType.equals("float")){
	    	String t = new String();
	    	// Dimension.Small selects BINARY_FLOAT; every other dimension gives BINARY_DOUBLE.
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
	    	// Small integers become NUMBER(5,0) and all others NUMBER(10,0).
	    	if (((CGG_Integer) attributeType).getDimension() == Dimension.Small)
	    		t = "(5,0)";
	    	else
	    		t = "(10,0)";
	    	type = new String("NUMBER"+t);
	    	hasType =  true;
	    }

	    //dataVARCHAR
	    if(attrType.equals("varchar")){
	      // VARCHAR length comes from the data type; 40 gives VARCHAR2(40).
	      type = new String("VARCHAR2("+
	    		  ((CGG_VarChar) attributeType).getDataLength()+")");
	      hasType =  true;
	    }
	    // Any string without a case above yields an unbounded VARCHAR2.
	    if(!hasType){
	        type = new String("VARCHAR2");
	    }
	    return type;
	}

	/**
	 * Any type with no case (None) keeps the default "equal". When ordinecorretto is false, some names are
	 * swapped for their reverse relation, such as contains to inside and covers to coveredby.
	 */
	private String convertType(CGG_Constants.TopologicalRelationType topoType, boolean ordinecorretto){
		String type;		
		type = new String("equal");
		// The two branches differ only for Contains and Covers, which become inside and coveredby
		// when the operands are passed in reversed order, so the mask still describes the same
		// relation.
		if(ordinecorretto){
			switch(topoType){
				case Equals:
					type = "equal";
					break;
					
				case Disjoint:
					type = "disjoint";
					break;
					
				case Touches:
					type = "touch";
					break;
					
				case Contains:
					type = "contains";
					break;
					
				case Covers:
					type = "covers";
					break;
					
				case OverlapsWithDisjointBorders:
					type = "overlapbdydisjoint";
					break;
					
				case OverlapsWithBorderIntersection:
					type = "overlapbdyintersect";
					break;
					
				default:
					break;
			}
		}
		else {
			switch(topoType){
				case Equals:
					type = "equal";
					break;
					
				case Disjoint:
					type = "disjoint";
					break;
					
				case Touches:
					type = "touch";
					break;
					
				case Contains:
					type = "inside";
					break;
					
				case Covers:
					type = "coveredby";
					break;
					
				case OverlapsWithDisjointBorders:
					type = "overlapbdydisjoint";
					break;
					
				case OverlapsWithBorderIntersection:
					type = "overlapbdyintersect";
					break;
					
				default:
					break;
			}
		}
		return type;
	}

	/**
	 * Writes a table holding the key columns and the attribute's value columns, with each value
	 * column marked NOT NULL: the contained attributes for a composite, or the attribute itself
	 * otherwise. The primary key covers the key columns only, and the schema records every column
	 * but no key attributes.
	 */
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
	    // Value columns are NOT NULL while key columns carry no such flag, since the primary key
	    // already requires them.
	    if (attribute.isComposite())
		    for (Attribute att : attribute.getContainedAttributes() ) {
		    	sql += "\n "+att.getName()+new String(" ")+convertType(att.getDataType())+" NOT NULL, ";
		    	s.addAttribute(att.getName());
		    }
	    else{
	    	sql += "\n "+attribute.getName()+new String(" ")+convertType(attribute.getDataType())+" NOT NULL, ";
	    	s.addAttribute(attribute.getName());
	    }
	    // The key loop only writes text; unlike createTable, it does not call addKeyAttribute.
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
	    tabelle.add(s);
	}

	/**
	 * Writes ST_GT. With valid time active, the view is the territory table itself. Otherwise a
	 * one-row table T with null VT_start and VT_end is cross-joined, so the view always offers id,
	 * geometry, VT_start and VT_end.
	 */
	public void createViewTemporalGeometry(SchemaTerritory st) throws IOException{
		this.append("\n-- Vista temporale della geometria del territorio di schema\n");
		String sql = new String();
		
		// Both conditions are needed: the territory must be temporal, and its time support must
		// have valid time active.
		if(st.isTemporal() && st.getTimeSupport().getValidTime().isActive()){		
			sql += new String("CREATE VIEW ST_GT AS\n");
			sql += new String("  SELECT *\n");
			sql += new String("  FROM SchemaTerritory;\n");
			sql += new String("\n");	
		}
		else{
			sql += new String(
				"CREATE TABLE T(id2 NUMBER PRIMARY KEY, VT_start TIMESTAMP, VT_end TIMESTAMP);\n");
			// The single row of T supplies null VT_start and VT_end to every territory row through
			// the cross join.
			sql += new String("INSERT INTO T VALUES(1, null, null);\n");		
			sql += new String("CREATE VIEW ST_GT AS\n");
			sql += new String("  SELECT id, geometry, VT_start, VT_end\n");
			sql += new String("  FROM SchemaTerritory ST, T;\n");
		}
		
		this.append(sql);
	}
	/**
	 * Writes <entity>_GT. When the geometry lacks active valid time, the view joins the geometry
	 * and temporality tables on the key; key k gives 'SELECT k, geometry, VT_start, VT_end' and
	 * 'WHERE G.k=T.k'. Otherwise it selects the geometry table directly. constraint8n091 reads
	 * these views.
	 */
	public void createViewTemporalGeometry(Entity ent) throws IOException
    {
		append("\n-- Vista temporale della geometria dell'entità " + ent.getName() + "\n");
    	String sql = new String();

    	ArrayList<Attribute> attKeys = ent.getKeyAttributes();
    	String key = new String();
    	// Key columns end with ', ' so geometry follows directly in the select list.
    	for(Attribute attribute : attKeys)
    		key+= attribute.getName() + ", ";
    	//senza tempo valido attivo sulla geometria la vista unisce geometria e temporalità
    	if(!ent.getGeometry().isTemporal() || !ent.getGeometry().getTimeSupport().getValidTime().isActive())
    	{	sql += new String("CREATE VIEW " + ent.getName() + "_GT AS\n");
    		sql += new String("  SELECT "+ key +"geometry, VT_start, VT_end\n");
    		sql += new String("  FROM " + ent.getName()+"_geometry"+" AS G, " + ent.getName()+"_temporality"+" AS T\n");
    		sql += new String("  WHERE ");
	    	{for(Attribute attribute : attKeys)
	    	{	if(attKeys.get(0)!=attribute) sql+=" AND ";
	    		sql+= "G." + attribute.getName() + "=T." + attribute.getName();
	    	}}
	    	sql += new String(";\n");
    	}
    	else
    	{	sql += new String("CREATE VIEW " + ent.getName() + "_GT AS\n");
			sql += new String("  SELECT *\n");
			sql += new String("  FROM " + ent.getName()+"_geometry"+";\n");
			sql += new String("\n");
		}
		append(sql);
    }

	/**
	 * Performs a linear search by exact, case-sensitive name and returns the first match. An
	 * absent name returns null, and callers that dereference the result then throw
	 * NullPointerException.
	 */
	private schema getSchema(String name, ArrayList<schema> tabelle)
	{	for(schema x: tabelle) 
			if(x.name.equals(name)) return x;
		return null;
	}
	
	
	/**
	 * Writes three triggers tying the entity's geometry to the single territory: inserts require a
	 * territory row, entity geometries must lie inside or be covered by it, and territory updates
	 * are checked against every entity geometry.
	 */
	public void vincoloGeometria(String entity) throws IOException
	{	vincoloGeometria1(entity);
		vincoloGeometria2(entity);
		vincoloGeometria3(entity);
	}
	
	/**
	 * Before-insert trigger on the entity that raises when the territory table has no row.
	 */
	private void vincoloGeometria1(String nameEntity) throws IOException //INSERT ENTITA
	{	String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER "+ "SchemaTerritory" +"_exist ";
		sql+="\n  BEFORE INSERT ON "+ nameEntity;
		sql+="\n  FOR EACH ROW";
		sql+="\n DECLARE";
		sql+="\n   num integer;";
		sql+="\n BEGIN";
		sql+="\n   SELECT COUNT(*) INTO num";
		sql+="\n   FROM "+ "SchemaTerritory" +";";
		sql+="\n   IF (num=0)";
		sql+="\n      THEN raise_application_error(-20001,'Non è stato inserito il territorio di schema!');";				
		sql+="\n   END IF;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");	
	}
	/**
	 * Rejects an entity geometry unless the function inside(geometry, territory) or
	 * covers(territory, geometry) returns 'TRUE'.
	 */
	private void vincoloGeometria2(String nameEntity) throws IOException
	{	String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER "+ nameEntity+"_"+"SchemaTerritory";
		sql+="\n  BEFORE INSERT OR UPDATE ON "+ nameEntity;
		sql+="\n  FOR EACH ROW";
		sql+="\n DECLARE";
		sql+="\n   ts "+ "SDO_GEOMETRY"+";";
		sql+="\n BEGIN";
		sql+="\n   SELECT "+ "geometry"+" INTO ts";
		sql+="\n   FROM "+ "SchemaTerritory" +";";
		sql+="\n   IF ("+"inside"+"(:new."+"geometry"+",ts)<>'TRUE' AND "+"covers"+"(ts,:new."+"geometry"+")<>'TRUE')";
		sql+="\n      THEN raise_application_error(-20001,'La geometria non sta nel territorio di schema!');";				
		sql+="\n   END IF;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");	
	}
	/**
	 * Before the territory geometry changes, counts entity rows no longer inside or covered by the
	 * new geometry, and raises when the count is positive.
	 */
	private void vincoloGeometria3(String nameEntity) throws IOException
	{	String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER "+ "SchemaTerritory"+"_"+nameEntity;
		sql+="\n  BEFORE UPDATE OF "+ "geometry" +" ON "+ "SchemaTerritory";
		sql+="\n  FOR EACH ROW";
		sql+="\n DECLARE";
		sql+="\n   cursor c IS SELECT "+"geometry"+" INTO geo FROM "+ nameEntity +";";
		sql+="\n   num numeric := 0;";
		sql+="\n BEGIN";
		sql+="\n   SELECT "+"geometry"+" INTO geo";
		sql+="\n   FROM " + nameEntity+ ";";	
		// Each entity geometry is tested against the new territory geometry, and num counts the
		// failures.
		sql+="\n   FOR row IN c LOOP";
		sql+="\n   \tIF ("+"inside"+"(row."+"geometry"+",:new."+"geometry"+")<>'TRUE' "+"AND "+"covers"+"(:new."+"geometry"+",row."+"geometry"+")<>'TRUE')";
		sql+="\n      \tTHEN num:=num+1;";
		sql+="\n   \tEND IF;";	
		sql+="\n   END FOR;";
		sql+="\n   \tIF (num>0)";
		sql+="\n      \tTHEN raise_application_error(-20001,'La geometria non sta nel territorio di schema!');";				
		sql+="\n   \tEND IF;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");	
	}
	public void vincoloRelazioneSpaziale1to1(Relation relation, Entity ent1, Entity ent2) throws IOException
    { 	vincoloRelazioneSpazileInserimentoEntity1 (relation, ent1, ent2);
    	vincoloRelazioneSpazileInserimentoEntity2 (relation, ent1, ent2);
    }
    private void vincoloRelazioneSpazileInserimentoEntity1 (Relation rel, Entity ent1, Entity ent2) throws IOException
	{	String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER "+ rel.getName()+"_insert ";
		sql+="\n  BEFORE INSERT OF "+ "geometry" +" ON "+ ent1;
		sql+="\n  FOR EACH ROW";
		sql+="\n DECLARE";
		sql+="\n   righe ...tipo...;";
		sql+="\n BEGIN";
		sql+="\n   SELECT * INTO righe";
		sql+="\n   FROM " + ent2;
		sql+="\n   WHERE ...relazione...(:new."+"geometry"+",traduttoreConstants.ATTRIBUTE_geometry);";
		sql+="\n   FOR EACH righe";
		sql+="\n      INSERT ...relazione...;";
		sql+="\n   END FOR;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");	
	}
    private void vincoloRelazioneSpazileInserimentoEntity2 (Relation rel, Entity ent1, Entity ent2)
	{	
	}
    public void vincoloRelazioneSpaziale1toN() throws IOException
    {    	
    }
    public void vincoloRelazioneSpaziale1toNid() throws IOException
    {    	
    }
    public void vincoloRelazioneSpazialeNtoN() throws IOException
    {    	
    }
    public void vincoloRelazioneSpazialeNaria() throws IOException
    {    	
    }
    public void vincoloAggregazioneSpaziale(AggregationNode agg) throws IOException
    {
    	
    }
    /**
     * Writes three triggers for an N-to-N relation table rel. The first allows an insert or update
     * only when the referenced ent1 and ent2 rows exist and SDO_RELATE with the relation's mask
     * returns 'TRUE'; Touches, for example, gives 'mask=touch'. The other two guard geometry
     * updates on each entity.
     */
    public void creaVincoloTopologicoNtoN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2, String rel, CGG_Constants.TopologicalRelationType topo) throws IOException
    {	//CREAZIONE TRIGGER INSERIMENTO
    	String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER "+ rel+"_IU";
		sql+="\n  BEFORE INSERT OR UPDATE ON "+ rel+"";
		sql+="\n  FOR EACH ROW";
		sql+="\n DECLARE";
		sql+="\n   num numeric;";
		sql+="\n BEGIN";
		sql+="\n   SELECT count(*) into num";
		sql+="\n      FROM "+ ent1 +", " + ent2;
		sql+="\n      WHERE ";
		for(Attribute key : key1)
		{	if(key!=key1.get(0)) 
				sql+=" AND ";
			sql+=ent1+"."+key.getName() + "=:new." + key.getName();
		}
		for(Attribute key : key2)
		{	sql+=" AND ";
			sql+=ent2+"."+key.getName() + "=:new." + key.getName();
		}
		// The count joins both entities on the new key values, so a zero count means either a
		// missing entity or a failed relation, and both raise.
		sql+=" AND SDO_RELATE("+ent1+".geometry,"+ent2+".geometry,'mask="+convertType(topo,true)+"')='TRUE'; "; 
		sql+="\n   IF num=0 THEN";
		sql+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql+="\n   END IF;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");
    	//CREAZIONE TRIGGER MODIFICA ENTITà 1
		String sql1 = new String();
		// On an ent1 geometry update, num1 counts relation rows for this key and num2 counts those
		// whose ent2 partner still satisfies the mask with the new geometry. Any difference means
		// some pair would break, so the update raises.
		sql1+="CREATE OR REPLACE TRIGGER "+ rel+"_"+ent1;
		sql1+="\n  BEFORE UPDATE OF geometry ON "+ ent1+"";
		sql1+="\n  FOR EACH ROW";
		sql1+="\n DECLARE";
		sql1+="\n   num1 numeric;";
		sql1+="\n   num2 numeric;";
		sql1+="\n BEGIN";
		sql1+="\n   SELECT count(*) into num1";
		sql1+="\n      FROM "+ rel;
		sql1+="\n      WHERE ";
		for(Attribute key : key1)
		{	if(key!=key1.get(0)) 
				sql1+=" AND ";
			sql1+= rel+"."+ key.getName() + "=:new." + key.getName();
		}
		sql1+=";";		
		sql1+="\n   SELECT count(*) into num2";
		sql1+="\n      FROM "+ ent2+", " + rel;
		sql1+="\n      WHERE ";
		for(Attribute key : key1)
		{	if(key!=key1.get(0)) 
				sql1+=" AND ";
			sql1+= rel+"."+ key.getName() + "=:new." + key.getName();
		}
		for(Attribute key : key2)
		{	sql1+=" AND ";
			sql1+=ent2+"."+key.getName() + "="+rel+"."+key.getName();
		}
		// Key equalities tie the relation row both to this ent1 row and to its ent2 partner.
		sql1+=" AND SDO_RELATE("+ent2+".geometry, :new.geometry,'mask="+convertType(topo,true)+"')='TRUE'; ";
		sql1+="\n   IF num1<>num2 THEN";
		sql1+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql1+="\n   END IF;";
		sql1+="\n END;";
		System.out.println(sql1);
		append(sql1+"\n");
		//CREAZIONE TRIGGER MODIFICA ENTITà 2
		String sql2 = new String();
		// Mirrors the ent1 trigger for ent2 geometry updates, joining ent1 instead.
		sql2+="CREATE OR REPLACE TRIGGER "+ rel+"_"+ent2;
		sql2+="\n  BEFORE UPDATE OF geometry ON "+ ent2+"";
		sql2+="\n  FOR EACH ROW";
		sql2+="\n DECLARE";
		sql2+="\n   num1 numeric;";
		sql2+="\n   num2 numeric;";
		sql2+="\n BEGIN";
		sql2+="\n   SELECT count(*) into num1";
		sql2+="\n      FROM "+ rel;
		sql2+="\n      WHERE ";
		for(Attribute key : key2)
		{	if(key!=key2.get(0)) 
				sql2+=" AND ";
			sql2+= rel+"."+ key.getName() + "=:new." + key.getName();
		}
		sql2+=";";		
		sql2+="\n   SELECT count(*) into num2";
		sql2+="\n      FROM "+ ent1+", " + rel;
		sql2+="\n      WHERE ";
		for(Attribute key : key2)
		{	if(key!=key2.get(0)) 
				sql2+=" AND ";
			sql2+= rel+"."+ key.getName() + "=:new." + key.getName();
		}
		for(Attribute key : key1)
		{	sql2+=" AND ";
			sql2+=ent1+"."+key.getName() + "="+rel+"."+key.getName();
		}
		sql2+=" AND SDO_RELATE("+ent1+".geometry, :new.geometry,'mask="+convertType(topo,true)+"')='TRUE'; ";
		sql2+="\n   IF num1<>num2 THEN";
		sql2+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql2+="\n   END IF;";
		sql2+="\n END;";
		System.out.println(sql2);
		append(sql2+"\n");
		
    }
	

    /**
     * One-to-many case in which ent1 holds key2 columns referencing ent2. The first trigger fires
     * on insert, or on update of those columns, and requires the referenced ent2 row to satisfy
     * the mask with ent1's geometry. The second checks every referencing ent1 row when an ent2
     * geometry changes.
     */
    public void creaVincoloTopologico1toN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2,
        String rel, CGG_Constants.TopologicalRelationType topo) throws IOException
    {
        String sql = new String();
        sql += "CREATE OR REPLACE TRIGGER " + rel + "_insert";
        // Firing on the key2 columns means a changed reference is re-checked against the newly
        // referenced ent2 row.
        sql += "\n  BEFORE INSERT OR UPDATE OF ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql += ", ";
            sql += key.getName();
        }
        sql += " ON " + ent1;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   num numeric;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) into num";
        sql += "\n      FROM " + ent1 + ", " + ent2;
        sql += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql += " AND ";
            sql += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key2)
        {
            sql += " AND ";
            sql += ent2 + "." + key.getName() + "=:new." + key.getName();
        }
        sql += " AND SDO_RELATE(" + ent1 + ".geometry," + ent2 + ".geometry,'mask=" + convertType(topo, true) + "')='TRUE'; ";
        sql += "\n   IF num=0 THEN";
        sql += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql += "\n   END IF;";
        sql += "\n END;";
        System.out.println(sql);
        append(sql + "\n");


        String sql2 = new String();
        sql2 += "CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
        sql2 += "\n  BEFORE UPDATE OF geometry ON " + ent2;
        sql2 += "\n  FOR EACH ROW";
        sql2 += "\n DECLARE";
        sql2 += "\n   num1 numeric;";
        sql2 += "\n   num2 numeric;";
        sql2 += "\n BEGIN";
        // num1 counts the related rows, num2 those that still satisfy the relation
        sql2 += "\n   SELECT count(*) into num1";
        sql2 += "\n      FROM " + ent1;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        sql2 += ";";
        sql2 += "\n   SELECT count(*) into num2";
        sql2 += "\n      FROM " + ent1;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        sql2 += " AND SDO_RELATE(" + ent1 + ".geometry, :new.geometry,'mask=" + convertType(topo, true) + "')='TRUE'; ";
        sql2 += "\n   IF num1<>num2 THEN";
        sql2 += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql2 += "\n   END IF;";
        sql2 += "\n END;";
        System.out.println(sql2);
        append(sql2 + "\n");

    }

    /**
     * Metric N-to-N variant. A pair is accepted when SDO_WITHIN_DISTANCE is 'TRUE' for max and
     * 'FALSE' for min, so the geometries must lie more than min and at most max apart. With min 10
     * and max 50, a pair 30 units apart passes, while pairs 5 or 60 apart raise.
     */
    public void creaVincoloMetricoNtoN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2,
        String rel, int min, int max) throws IOException
    {
        String sql = new String();
        sql += "CREATE OR REPLACE TRIGGER " + rel + "_IU";
        sql += "\n  BEFORE INSERT OR UPDATE ON " + rel;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   num numeric;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) into num";
        sql += "\n      FROM " + ent1 + ", " + ent2;
        sql += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql += " AND ";
            sql += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key2)
        {
            sql += " AND ";
            sql += ent2 + "." + key.getName() + "=:new." + key.getName();
        }
        // Distances are written literally from min and max, e.g. 'distance=50' and 'distance=10'.
        sql += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + max + "')='TRUE'";
        sql += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + min + "')='FALSE'; ";
        sql += "\n   IF num=0 THEN";
        sql += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql += "\n   END IF;";
        sql += "\n END;";
        System.out.println(sql);
        append(sql + "\n");

        String sql1 = new String();
        sql1 += "CREATE OR REPLACE TRIGGER " + rel + "_" + ent1;
        sql1 += "\n  BEFORE UPDATE OF geometry ON " + ent1;
        sql1 += "\n  FOR EACH ROW";
        sql1 += "\n DECLARE";
        sql1 += "\n   num1 numeric;";
        sql1 += "\n   num2 numeric;";
        sql1 += "\n BEGIN";
        sql1 += "\n   SELECT count(*) into num1";
        sql1 += "\n      FROM " + rel;
        sql1 += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql1 += " AND ";
            sql1 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        sql1 += ";";
        sql1 += "\n   SELECT count(*) into num2";
        sql1 += "\n      FROM " + ent2 + ", " + rel;
        sql1 += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql1 += " AND ";
            sql1 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key2)
        {
            sql1 += " AND ";
            sql1 += ent2 + "." + key.getName() + "=" + rel + "." + key.getName();
        }
        sql1 += " AND SDO_WITHIN_DISTANCE(" + ent2 + ".geometry, :new.geometry,'distance=" + max + "')='TRUE'";
        sql1 += " AND SDO_WITHIN_DISTANCE(" + ent2 + ".geometry, :new.geometry,'distance=" + min + "')='FALSE'; ";
        sql1 += "\n   IF num1<>num2 THEN";
        sql1 += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql1 += "\n   END IF;";
        sql1 += "\n END;";
        System.out.println(sql1);
        append(sql1 + "\n");

        String sql2 = new String();
        sql2 += "CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
        sql2 += "\n  BEFORE UPDATE OF geometry ON " + ent2;
        sql2 += "\n  FOR EACH ROW";
        sql2 += "\n DECLARE";
        sql2 += "\n   num1 numeric;";
        sql2 += "\n   num2 numeric;";
        sql2 += "\n BEGIN";
        // num1 counts the related rows, num2 those that still satisfy the distance bounds
        sql2 += "\n   SELECT count(*) into num1";
        sql2 += "\n      FROM " + rel;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        sql2 += ";";
        sql2 += "\n   SELECT count(*) into num2";
        sql2 += "\n      FROM " + ent1 + ", " + rel;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key1)
        {
            sql2 += " AND ";
            sql2 += ent1 + "." + key.getName() + "=" + rel + "." + key.getName();
        }
        sql2 += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + max + "')='TRUE'";
        sql2 += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + min + "')='FALSE'; ";
        sql2 += "\n   IF num1<>num2 THEN";
        sql2 += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql2 += "\n   END IF;";
        sql2 += "\n END;";
        System.out.println(sql2);
        append(sql2 + "\n");


    }


	/**
	 * Questa funzione crea uno script SQL per espletare i trigger necessari
	 * a implementare un vincolo metrico su una relazione uno a molti
	 */
	public void creaVincoloMetrico1toN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2, String rel, int min, int max) throws IOException {
		
		// Metric one-to-many variant. The ent1 trigger fires on insert or on update of the key2
		// columns. The ent2 trigger compares the number of referencing ent1 rows with the number
		// still within the distance band of the new geometry.
		String sql = new String();
		
		sql = sql + "CREATE OR REPLACE TRIGGER " + rel + "_insert";
		sql = sql + "\n  BEFORE INSERT OR UPDATE OF ";
		for(Attribute key: key2){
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
		for(Attribute key: key1){
			if(key!=key1.get(0))
				sql = sql + " AND ";
			sql = sql + ent1 + "." + key.getName() + "=:new." + key.getName();
		}
		for(Attribute key: key2){
			sql = sql + " AND ";
			sql = sql + ent2 + "." + key.getName() + "=:new." + key.getName();
		}
		sql = sql + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + max + "')='TRUE' "; 
		sql = sql + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + min + "')='FALSE'; "; 
		sql = sql + "\n   IF num=0 THEN";
		sql = sql + "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql = sql + "\n   END IF;";
		sql = sql + "\n END;";
		System.out.println(sql);
		this.append(sql+"\n");
		
		String sql2 = new String();
		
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
		sql2 = sql2 + "\n      FROM " + ent1;
		sql2 = sql2 + "\n      WHERE ";
		for(Attribute key: key2){
			if(key!=key2.get(0))
				sql2 = sql2 + " AND ";
			sql2 = sql2 + ent1 + "." + key.getName() + "=:new." + key.getName();
		}
		sql2 = sql2 + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + max + "')='TRUE' ";
		sql2 = sql2 + " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + min + "')='FALSE'; ";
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
		
		// Directional N-to-N variant, in which convertOrientationType replaces the topology test.
		// ent1 is the first operand and ent2 the second in all three triggers, so the relation
		// reads as ent2 lying in direction type from ent1.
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
		// ent1.geometry and ent2.geometry are passed as sp1 and sp2 of convertOrientationType.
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
		// On an ent1 update, the new ent1 geometry is sp1 and the partner's geometry is sp2,
		// keeping the operand order.
		sql2 = sql2 + " AND " + convertOrientationType(type, ":new.geometry", ent2+"."+"geometry") + "; ";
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


	/**
	* Vincolo di relazione direzionale 1:N
	*/
	public void creaVincoloDirezionale1toN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute>
	key2, String rel, CGG_Constants.OrientationRelationType type) throws IOException {
		//TRIGGER PER ENT1
		String sql = new String();
		// Directional one-to-many variant, with ent1 as the first operand both on ent1 inserts and
		// on ent2 geometry updates.
		sql+="CREATE OR REPLACE TRIGGER " + rel + "_insert";
		sql+="\n  BEFORE INSERT OR UPDATE OF ";
		for(Attribute key : key2){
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
			sql+=" AND ";
			sql+=ent2 + "." + key.getName() + "=:new." + key.getName();
			}
		sql+=" AND " + convertOrientationType(type,ent1+".geometry",ent2+".geometry")+"; ";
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
		sql2+="\n      FROM " + ent1;
		sql2+="\n      WHERE ";
		for(Attribute key : key2){
			if (key!=key2.get(0)) 
				sql2+=" AND ";
			sql2+=ent1 + "." + key.getName() + "=:new." + key.getName();
			}
		sql2+=" AND " + convertOrientationType(type,ent1+".geometry",":new.geometry")+"; ";
		sql2+="\n   IF num1<>num2 THEN";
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
		// Writes six triggers that keep each whole's ghost geometry equal to the union of its
		// parts. Inserting a whole clears ghost, deleting a whole raises while parts reference it,
		// and a ghost update is checked against GHOSTtable row 1. Part inserts, deletes and
		// updates add or remove the part geometry from the whole's ghost with tolerance 0.005.
		// createTableGhost must run first.
		String sql = new String();

		sql+="CREATE OR REPLACE TRIGGER " + intero + "AggI_insert";
		sql+="\n  BEFORE INSERT ON " + intero;
		sql+="\n  FOR EACH ROW";
		sql+="\n BEGIN";
		// A new whole starts with a null ghost because none of its parts exist yet; the nullable
		// ghost column from alterTableGeometry allows this.
		sql+="\n   :new." + "ghost" + ":=NULL;";
		sql+="\n END;";		
		System.out.println(sql);
		this.append(sql+"\n");

		String sql1 = new String();

		sql1+="CREATE OR REPLACE TRIGGER " + intero + "AggI_delete";
		sql1+="\n  BEFORE DELETE ON " + intero;
		sql1+="\n  FOR EACH ROW";
		sql1+="\n DECLARE";
		sql1+="\n   num numeric;";
		sql1+="\n BEGIN";
		sql1+="\n   SELECT count(*) into num";
		// Counts parts that still reference the whole through the key columns in keyI.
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

		sql2+="CREATE OR REPLACE TRIGGER " + intero + "AggI_update";
		sql2+="\n   BEFORE UPDATE OF " + "ghost" + " ON " + intero;
		sql2+="\n   FOR EACH ROW";
		sql2+="\n  DECLARE";
		sql2+="\n   num numeric;";
		sql2+="\n  BEGIN";
		// Copies the new ghost into GHOSTtable row 1, which the following count then queries with
		// the inside+coveredby mask.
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
		// A new part must lie within its whole ('mask=contains+covers'), and it must only touch or
		// be disjoint from the current ghost, unless ghost is still null. Parts of one whole
		// therefore cannot overlap.
		sqlx+=" AND SDO_RELATE(" + intero + "." + "geometry" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Contains,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Covers,true) + "')='TRUE'";
		sqlx+=" AND (SDO_RELATE(" + intero + "." + "ghost" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Touches,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Disjoint,true) + "')='TRUE' OR " + intero + "." + "ghost" + " IS NULL)";
		sqlx+=";";
		sqlx+="\n   IF num=0 THEN";
		sqlx+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sqlx+="\n   ELSE";
		sqlx+="\n      UPDATE " + intero;
		// On success, SDO_GEOM.SDO_UNION merges the part into the ghost, so ghost grows with each
		// accepted part.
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
		sqlx1+="\n  AFTER DELETE ON " + parte;
		sqlx1+="\n  FOR EACH ROW";
		sqlx1+="\n BEGIN";
		sqlx1+="\n      UPDATE " + intero;
		// SDO_GEOM.SDO_DIFFERENCE removes the deleted part from its whole's ghost, with tolerance
		// 0.005.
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
		// For an update, the old part geometry is subtracted from ghost first, so the new geometry
		// is compared only against the other parts and never against its own previous shape.
		sqlx2+=" AND (SDO_RELATE(SDO_GEOM.SDO_DIFFERENCE(" + "ghost" + ",:old." + "geometry" + ",0.005)" + ", :new." + "geometry" + ",'mask=" + convertType(CGG_Constants.TopologicalRelationType.Touches,true) + "+" + convertType(CGG_Constants.TopologicalRelationType.Disjoint,true) + "')='TRUE' OR SDO_GEOM.SDO_DIFFERENCE(" + "ghost" + ",:old." + "geometry" + ",0.005) IS NULL)";
		sqlx2+=";";
		sqlx2+="\n   IF num=0 THEN";
		sqlx2+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');"; 
		sqlx2+="\n   ELSE";
		sqlx2+="\n      UPDATE " + intero;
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
	
	//Metodi per la scrittura del file SQL!
				
		public void vincoloTS(String entity, String attribute) throws IOException{
			// Writes two triggers linking an entity's geometric attribute to the territory. Values
			// must be contained or covered by the territory geometry, and a territory geometry
			// change raises when any entity value would be neither. Trigger names include entity
			// and attribute, so each pair gets its own triggers.
			CharSequence outputLine;
			String sql = new String();
			sql = sql + "CREATE OR REPLACE TRIGGER "+entity+attribute+"_insert";
			sql = sql + "\n  BEFORE INSERT OR UPDATE OF "+attribute+" ON "+entity;
			sql = sql +"\n  FOR EACH ROW";
			sql = sql +"\n DECLARE";
			sql = sql +"\n   num numeric;";
			sql = sql + "\n BEGIN";
			sql = sql + "\n   SELECT count(*) into num";
			sql = sql + "\n      FROM "+"SchemaTerritory";
			sql = sql + "\n      WHERE SDO_RELATE("+"geometry"+", :new."+attribute+
					",'mask="+convertType(CGG_Constants.TopologicalRelationType.Contains,true)+
					"+"+convertType(CGG_Constants.TopologicalRelationType.Covers,true)+"')='TRUE';";
			sql = sql + "\n   IF num=0 THEN";
			sql = sql + "\n      raise_application_error(-20001,'Vincolo topologico col territorio di schema non rispettato!');";
			sql = sql + "\n   END IF;";
			sql = sql + "\n END;";
			System.out.println(sql);
			outputLine = sql + "\n";
			this.append(outputLine);
			sql = new String();
			sql = sql + "CREATE OR REPLACE TRIGGER "+entity+attribute+"TS_insert";
			sql = sql + "\n  BEFORE INSERT OR UPDATE OF "+"geometry"+" ON "+"SchemaTerritory";
			sql = sql +"\n  FOR EACH ROW";
			sql = sql +"\n DECLARE";
			sql = sql +"\n   num numeric;";
			sql = sql + "\n BEGIN";
			sql = sql + "\n   SELECT count(*) into num";
			sql = sql + "\n      FROM "+entity;
			// num counts entity rows whose attribute the new territory neither contains nor
			// covers.
			sql = sql + "\n      WHERE SDO_RELATE(:new."+"geometry"+", "+attribute+
					",'mask="+convertType(CGG_Constants.TopologicalRelationType.Contains,true)+"')='FALSE' AND";
			sql = sql + "\n            SDO_RELATE(:new."+"geometry"+", "+attribute+
					",'mask="+convertType(CGG_Constants.TopologicalRelationType.Covers,true)+"')='FALSE';";
			sql = sql + "\n   IF num>0 THEN";
			sql = sql + "\n      raise_application_error(-20001,'Vincolo topologico col territorio di schema non rispettato!');";
			sql = sql + "\n   END IF;";
			sql = sql + "\n END;";
			System.out.println(sql);
			outputLine = sql + "\n";
			this.append(outputLine);
		
		}
		/**
		 * Writes a view exposing the key columns and the ghost of table name; keys [k] give
		 * 'CREATE OR REPLACE VIEW <name>Ghost AS SELECT k, ghost FROM <name>;'.
		 */
		public void createViewGhost(String name, ArrayList<Attribute>attributesKey, ArrayList<schema>viste) throws IOException{
			CharSequence outputLine;
			String sql = new String();
			sql = sql + "\n   CREATE OR REPLACE VIEW "+name+"Ghost AS SELECT ";
			for(Attribute att:attributesKey)
				sql = sql +"\n "+ ""+att.getName()+(new String(", "));
			sql = sql + "ghost"+" FROM "+ name+ ";";
			
			System.out.println(sql);
			outputLine = sql + "\n";
			this.append(outputLine);
		}
		/**
		 * Writes GHOSTtable, its spatial metadata (with the same bounds and tolerance as
		 * createSpatialIndex) and a spatial index without a layer type. It also inserts the row
		 * with id 1 that the ghost update trigger from vincoloAggregazioneSpaziale updates and
		 * queries.
		 */
		public void createTableGhost() throws IOException{
			CharSequence outputLine;
			String sql=new String();
			sql = sql + "\nCREATE TABLE GHOSTtable(";
			sql = sql + "\n  id numeric primary key,";
			sql = sql + "\n  ghost SDO_GEOMETRY);";
			sql = sql + "\nINSERT INTO USER_SDO_GEOM_METADATA VALUES(";
			sql = sql + "\n'GHOSTtable',";
			sql = sql + "\n'ghost',";
			sql = sql + "\nMDSYS.SDO_DIM_ARRAY(";
			sql = sql + "\n MDSYS.SDO_DIM_ELEMENT('X',-1000,1000,0.0005),";
			sql = sql + "\n MDSYS.SDO_DIM_ELEMENT('Y',-1000,1000,0.0005)),";
			sql = sql + "\nnull);";
			sql = sql + "\nCREATE INDEX GHOSTSpIndex ON GHOSTtable(ghost)";
			sql = sql + "\n INDEXTYPE IS MDSYS.SPATIAL_INDEX;";
			// The row with id 1 is inserted with a null ghost.
			sql = sql + "\nINSERT INTO GHOSTtable(id) values (1);";
			System.out.println(sql);
			outputLine = sql + "\n";
			this.append(outputLine);
		}
		/**
		 * Returns a condition on minimum bounding rectangles that holds when sp2 lies in direction
		 * type from sp1. For N, sp1's X range must enclose sp2's and sp1's top must be below sp2's
		 * bottom: sp1 with X 0..10 and top 5 and sp2 with X 2..8 and bottom 7 satisfy it. A
		 * direction without a case returns an empty string.
		 */
		private String convertOrientationType(CGG_Constants.OrientationRelationType type,String sp1,String sp2){
			String condition = new String();
			
			// The cases are independent ifs on enum identity, and exactly one of them matches a
			// given direction.
			if(type==CGG_Constants.OrientationRelationType.NW)
			{
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",X) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.N)
			{
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.NE)
			{
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.E)
			{
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.W)
			{
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",X) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.SW)
			{
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",X) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",Y) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.S)
			{
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",Y) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.SE)
			{
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",Y) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",Y)";
			}
			return condition;
		
		}
		
	
	
}
