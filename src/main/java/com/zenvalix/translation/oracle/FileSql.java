package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.datatypes.AbstractDataType;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes Oracle DDL for the translated schema. Each method echoes its statement to standard output
 * and appends it to this file. Most also record the table's columns and key columns as a schema in
 * the caller's list, bound to a separate FileSql that may be a different file from this one.
 */
public class FileSql extends FileWriter {

	/**
	 * FileWriter(String) creates the file or truncates an existing one, so each instance starts
	 * from an empty script.
	 */
	public FileSql(String name) throws IOException{
		super(name);
	}
	/**
	 * Every attribute becomes both a column and part of the primary key, in list order. For
	 * attributes a and b this gives "CREATE TABLE T(\n a <type>, \n b <type>, \n PRIMARY KEY (a,
	 * b));". The schema records the same columns and key in the same order.
	 */
	public void createTable(String name, ArrayList<Attribute> att,ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		schema s=new schema(name,out);
		for (Attribute attribute: att){
			// Each column line ends with ", " because the PRIMARY KEY clause always follows it.
			sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			s.addAttribute(attribute.getName());
		}
		for (Attribute attribute: att){
			// The first element is matched by reference, not by name, and only that match opens
			// the key clause; the others are joined with ", ".
			if (att.get(0) ==attribute)
				sql = sql + new String("\n PRIMARY KEY (");
			else
				sql = sql + new String(", ");
			sql = sql + attribute.getName();
			s.addKeyAttribute(attribute.getName());
		}
				
		sql=  sql+ new String ("));");
		System.out.println(sql);
		this.append(sql +"\n");
		tabelle.add(s);
		
	}
	
	 /**
	  * Builds the same statement as createTable, but only returns it: nothing is written, printed
	  * or registered.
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
	  * The id column defaults to 1, is the primary key, and gets the check below, so the table can
	  * hold at most one row.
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
			// Runs after the table is created and written, because the index statement refers to
			// the table and its geometry column.
			createSpatialIndex("SchemaTerritory","geometry",geo);
				
		}
	 
	 /**
	  * The key is (id, VT_start). Since the check pins id to 1, VT_start alone tells the stored
	  * rows apart.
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
	  * Keyed on id only, so, with the check, this table keeps a single row. Its TT_start column is
	  * not part of the key.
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
	  * This history table adds TT_end and keys on (id, TT_start), so it can hold one row per
	  * TT_start value for the single id.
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
	  * The SQL key is (id, VT_start). TT_start is a column here but not part of the key.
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
	  * The SQL key is (id, VT_start, TT_start), so rows may share a VT_start as long as their
	  * TT_start differs.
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
			s.addAttribute("VT_start");
			s.addAttribute("TT_start");
			System.out.println(sql);
			this.append(sql +"\n");
			tabelle.add(s);
			String sql1 = new String("alter table SchemaTerritory_history add constraint idCheck check(id=1);");
			System.out.println(sql1);
			this.append(sql1 +"\n");
			tabelle.add(s);
				
		}
	 
	 /**
	  * Unlike the SchemaTerritory tables, id has no default and no check, so any number of rows
	  * are allowed. The value column's type comes from convertType.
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
	  * The key (id, VT_start) allows several rows per id that differ in VT_start.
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
	  * Keyed on id alone, so there is one row per id. TT_start is stored but not keyed.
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
	  * The "_history" suffix is applied both to the SQL name and to the registered schema name, so
	  * the two stay consistent.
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
	  * Keyed on (id, VT_start, TT_start). The registered key lists the same three columns in the
	  * same order.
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
	  * Only writes and prints the statement. No schema is registered for this table.
	  */
	 public void createTableNotId(String name) throws IOException{
		 String sql = new String("CREATE TABLE "+ name);
			sql += "(\n  id integer, \n PRIMARY KEY (id));";
		 System.out.println(sql);
			this.append(sql +"\n");
		 
	 }
	 
	
	/**
	 * The key is every attribute followed by VT_start. The closing ", VT_start" only makes sense
	 * after an opened key clause, so att needs at least one element.
	 */
	public void createTableVT(String name, ArrayList<Attribute> att,ArrayList<schema> tabelle,FileSql out) throws IOException{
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
	
	/**
	 * The flags add columns and key parts in a fixed order: the attributes, then VT_start, then
	 * TT_start. For att = [a], vt = true and tt = true the key is (a, VT_start, TT_start). As in
	 * createTableVT, att must not be empty when either flag is set.
	 */
	public void createTableValue(String name,ArrayList<Attribute> att,boolean vt,boolean tt,ArrayList<schema> tabelle,FileSql out) throws IOException{
		String sql = new String("CREATE TABLE "+ name +"(");
		schema s=new schema(name,out);
		for (Attribute attribute: att){
			sql = sql + "\n " + attribute.getName() + new String(" ") + convertType(attribute.getDataType()) + ", ";
			s.addAttribute(attribute.getName());
		}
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
	 * Writes two constraints for the table, in this order.
	 */
	public void createTableVTconstraints(String nameTable) throws IOException{
		constrain8n001(nameTable);
		constrain8n003(nameTable);

	}
	

	/**
	 * Fixed layout with a numeric id, keyed on (id, VT_start).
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
		sql = sql + new String("\n PRIMARY KEY (id, VT_start));");
		s.addKeyAttribute("id");
		s.addKeyAttribute("VT_start");
		System.out.println(sql);
		this.append(sql +"\n");
		tabelle.add(s);
		
	}
	/**
	 * Like createTableVT with attributes, plus a TT_start column that stays outside the key.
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
		// The two common constraints come first, then one of 8n015 or 8n009. 8n010 and 8n011 come
		// last; they also take the list of registered schemas.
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
	
}
