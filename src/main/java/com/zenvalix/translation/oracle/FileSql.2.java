package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.datatypes.AbstractDataType;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes generated DDL to this file and echoes it to standard output. Each CREATE or ADD also
 * records the column in a schema entry of tabelle, which later ALTER calls look up by table name.
 */
public class FileSql extends FileWriter {

	/**
	 * Key is (id, VT_start), so one id can hold several valid-time rows. No TT_end column is
	 * created.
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
		for(Attribute att : attributesKey) {
			// The first key is recognised by identity with element 0. Every later key is preceded
			// by ", ".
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
	 * AT selects constrain8n015 instead of constrain8n009. constrain8n010 and constrain8n011
	 * always follow, in that order, and read tabelle.
	 */
	public void createTableCurrentConstraints(String name, ArrayList<schema> tabelle, boolean AT) throws IOException {
		if(AT)
			constrain8n015(name);
		else
			constrain8n009(name);
		constrain8n010(name, tabelle);
		constrain8n011(name, tabelle);
	}
	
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
	 * Key is the key attributes plus VT_start and TT_start, in that order.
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
		// "PRIMARY KEY (" is emitted only on the first key attribute, so the VT_start and TT_start
		// that follow rely on at least one key having been written.
		for(Attribute att : attributesKey) {
			if(attributesKey.get(0)==att)
				SQL = SQL+new String("\n PRIMARY KEY (");
			else
				SQL = SQL+new String(", ");
			SQL = SQL+att.getName();
			s.addKeyAttribute(att.getName());
		}
		SQL = SQL+new String(", VT_start ");
		s.addKeyAttribute("VT_start");
		SQL = SQL+new String(", TT_start));");
		s.addKeyAttribute("TT_start");
		
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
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
	 * Key is the key attributes plus TT_start, so one entity keeps one row per transaction-time
	 * start.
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
	
	public void createTableHistoryConstraints(String name) throws IOException {
		constrain8n012(name);
	}
	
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
	
	public void createTableAttributeMultivalue (String name, Attribute attributeMultivalue, ArrayList<schema> tabelle, FileSql outU) throws IOException {
		String SQL = new String("CREATE TABLE " + name + "( ");
		schema s = new schema(name, outU);
		// The first column is named and typed name+"_sequence". The key is the value column alone,
		// so each value can appear only once in this table.
		SQL = SQL+"\n "+attributeMultivalue.getName()+"_sequence"+new String(" ")+attributeMultivalue.getName()+"_sequence"+", ";
		s.addAttribute(attributeMultivalue.getName()+"_sequence");
		SQL = SQL+"\n "+attributeMultivalue.getName()+new String(" ")+convertType(attributeMultivalue.getDataType())+", ";
		s.addAttribute(attributeMultivalue.getName());
		SQL = SQL+new String(new String(new String("\n PRIMARY KEY ("+attributeMultivalue.getName()+"));"))) ;
		s.addKeyAttribute(attributeMultivalue.getName());
		System.out.println(SQL);
		append(SQL+"\n");
		tabelle.add(s);
		
	}
	
	public void alterTableGeometry (String name, String attribute, CGG_Constants.GeometryType geo, ArrayList<schema> tabelle) throws IOException {
		String SQL = new String("ALTER TABLE " + name +"\n ADD "+ attribute +" "+"SDO_GEOMETRY"+" NOT NULL;");
		// the ghost geometry may be left empty
		if("ghost".equals(attribute))
			SQL = new String("ALTER TABLE " + name +"\n ADD "+ attribute +" "+"SDO_GEOMETRY"+";");
		// The table must already be registered in tabelle by one of the create methods.
		schema s = getSchema(name, tabelle);
		s.addAttribute(attribute);
		System.out.println(SQL);
		append(SQL+"\n");
		// The spatial index is emitted after the ADD, so the column exists earlier in the script.
		createSpatialIndex(name, attribute, geo);
	}
	
	public void alterTableConstraintsGhost (String name) throws IOException {
		String constrain = new String();
		constrain = constrain+"ALTER TABLE "+name+
				"\n ADD CHECK (SDO_RELATE("+"ghost"+","+"geometry"+",'mask="+convertType(CGG_Constants.TopologicalRelationType.Contains, false)+"+"+convertType(CGG_Constants.TopologicalRelationType.Covers, false)+"')='TRUE');";
		
		System.out.println(constrain);
		append(constrain+"\n");
	}
	/**
	 * Referencing columns are chosen per attribute. If the table already has name+"RIC", the plain
	 * name is used, otherwise name+"RIC". The referenced side always uses the plain names. For
	 * example, with [a, b] and only "bRIC" in the schema, the result is "aRIC,b" referencing
	 * "(a,b)".
	 */
	public void alterTableForeignKey (String tabella, ArrayList<Attribute> attributes, String tabellaExt, Integer indice, ArrayList<schema> tabelle){
		String listAtt = new String();
		String listAtt2 = new String();
		ArrayList<String> lista = new ArrayList<String>();
		schema s = getSchema(tabella, tabelle);
		for(Attribute att : attributes) {
			if(s.attributes.contains(att.getName()+"RIC")){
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
			// The referenced list gets a comma after every attribute except the last, decided by
			// its position in the list.
			if(attributes.indexOf(att)+1 < attributes.size())
				listAtt2 = listAtt2 + att.getName()+",";
			else
				listAtt2 = listAtt2 + att.getName();
		}
		System.out.println("attributes = " + s.attributes);
		System.out.println("listAtt = " + listAtt);
		System.out.println("listAtt2 = " + listAtt2);
	
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD CONSTRAINT fk"+ indice.toString() +
						" FOREIGN KEY ("+ listAtt +") REFERENCES "+ tabellaExt +"("+ listAtt2 +");");
		System.out.println(SQL);
		// Write failures are printed and not rethrown here, unlike the create methods, which
		// propagate IOException.
		try {
			append(SQL+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void alterTableForeignKeyValue (String tabella, ArrayList<Attribute> attributes, String tabellaExt, String lista, Integer indice){
		String listAtt = new String();
		for(Attribute att : attributes) {
			if(attributes.indexOf(att)+1 < attributes.size())
				listAtt = listAtt + att.getName()+",";
			else
				listAtt = listAtt + att.getName();
		}
		// lista is concatenated straight after the last name with no separator, so a non-empty
		// lista must begin with its own comma. For example, [a, b] with ",c" gives "(a,b,c)" on
		// both sides.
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
	 * Returns the statement without writing it or touching any schema; the caller decides where it
	 * goes.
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
	 * The constraint is added without a name.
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
		// A multivalue attribute gets a new sequence named name+"_sequence", and that name is used
		// as the column type, matching the column declared in createTableAttributeMultivalue.
		if(attribute.isMultivalue()){
			createSequence(attribute.getName()+"_sequence");
			type = attribute.getName()+"_sequence";
		}
		else
			type = convertType(attribute.getDataType());
		
		String SQL = new String();

		if(!s.attributes.contains(attribute.getName())){
			SQL = SQL+"ALTER TABLE "+ tabella +"\n ADD " + attribute.getName() +" "+ type;
			s.addAttribute(attribute.getName());
		}
		else{
			// a column with this name already exists: add it with the RIC suffix
			SQL = SQL+"ALTER TABLE "+ tabella +"\n ADD " + attribute.getName() +"RIC "+ type;
			s.addAttribute(attribute.getName()+"RIC");
		}
		if(notNull)
			SQL = SQL+" NOT NULL";
		SQL = SQL+";";
		
		System.out.println(SQL);
		append(SQL+"\n");
	}
	
	/**
	 * Unlike the Attribute overload, there is no RIC renaming here: the column is added under the
	 * given name even if it already exists in the schema.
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
	 * Builds the statement only. Nothing is written and no schema records the column.
	 */
	public String alterTableAddAttribute (String tabella, String attribute, AbstractDataType type, boolean notNull){
		String SQL = new String("ALTER TABLE "+ tabella +"\n ADD " + attribute +" "+ convertType(type));
		if(notNull)
			SQL = SQL+" NOT NULL";
		SQL = SQL+";";
		return SQL;
	}
	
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
	 * ET_start and ET_end are added independently. The ET_start statement is built up front but is
	 * written and recorded only when start is true.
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
}
