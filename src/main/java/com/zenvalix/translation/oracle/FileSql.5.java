package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileSql extends FileWriter {

	/**
	 * This writes only a header comment line. An IOException is printed and swallowed so the
	 * caller keeps going, unlike constrain21, 22 and 26, which throw it.
	 */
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
	
	/**
	 * The IOException propagates to the caller here instead of being caught.
	 */
	public void constrain21(String nameTable, ArrayList<Attribute> keys, int ind ) throws IOException
	{
		String sql = new String("--Vincolo 21 - Constrain  \n");
		
		this.append(sql+"\n");
	}
	
	private String constrain8n049(String name, ArrayList<Attribute> keys, int ind)
	{
		String sql = new String("--Constrain 8.49 \n");
		
		//una tabella viol
		sql = sql + createTable2(name+"V_", keys);
		// The violation table name is the table name with "V_" appended, for example P becomes
		// PV_.
		sql = sql + alterTableForeignKey2(name+"V_", keys,name,ind);
		sql = sql + alterTableAddAttribute(name+"V_", "violation", CGG_Constants.DataTypes.Integer, false);
		
		
		return sql;
	}
	
	
	public void constrain22(String owner,String attributo, ArrayList<Attribute> keys) throws IOException
	{
		String sql = new String("--Vincolo 22 - Constrain  \n");
				
		// The three pieces are concatenated and written once, so an IOException here leaves none
		// of them in the file.
		sql = sql + constrain8n056(owner+"_atemporal", attributo, keys );
		sql = sql + constrain8n057(owner, attributo, keys );	
		sql = sql + constrain8n058(owner, attributo, keys );
		
		this.append(sql+"\n");
		
		// The same SQL is also echoed to standard output.
		System.out.println(sql);
	
	}
	
	
	private String constrain8n054(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.54 \n");
		sql = sql + createTable2("_S"+tabella+"_atemporal", keys )+"\n";
		
		return sql;
	}
	
	
	private String constrain8n055(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.55 \n");
		sql = sql + "CREATE OR REPLACE TRIGGER " + tabella+"_"+attributo+"_check"+"\n";
		sql = sql + "  BEFORE INSERT OR UPDATE ON "+ tabella+"_temporality"+"\n";
		sql = sql + "  FOR EACH ROW \n";
		sql = sql + " BEGIN \n";
		// A key row is copied only when cgg.sincro_current returns 1 for the new row's valid-time
		// bounds.
		sql = sql + "   IF cgg.sincro_current(:new.VT_start,:new.VT_end)=1 THEN \n";
		// VALUES has no column list, so the keys must be in the same order as the columns of the
		// _S..._atemporal table.
		sql = sql + "   \tINSERT INTO "+"_S"+tabella+"_atemporal"+"\n";
    	sql = sql + "   \tVALUES (";
    	
    	for(Attribute key : keys)
 	   {
		   // A separator goes before every key except the first. The check compares references, so
		   // a second occurrence of the first Attribute object gets no comma.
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
	
	private String constrain8n056(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.56 \n");
		// The table name is "V_" + tabella + "_" + attributo; tabella "P" and attributo "x" give
		// V_P_x.
		sql = sql + createTable2("V_"+tabella+"_"+attributo, keys)+"\n";
		
		return sql;
	}
	
	private String constrain8n057(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.57 \n");
		sql = sql + "CREATE OR REPLACE TRIGGER "+"violation" + tabella+"_"+attributo+"\n";
		// Every new kernel row adds one row to the violation table. It is removed only when the
		// atemporal trigger later finds a matching non-null value.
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
	
	private String constrain8n058(String tabella, String attributo, ArrayList<Attribute> keys)
	{
		String sql = new String("--Constrain 8.58 \n");
		
		// The returned string holds two triggers: one keeps the violation table in step with the
		// atemporal row count, the other blocks the insert.
		sql = sql + "CREATE OR REPLACE TRIGGER "+ tabella+"_"+attributo+"violation"+"\n";
		sql = sql + "  AFTER INSERT ON "+ tabella+"_atemporal"+"\n";
		sql = sql + "  FOR EACH ROW \n";
		sql = sql + " BEGIN \n";
		sql = sql + "   SELECT count(*) INTO numA \n";
		sql = sql + "      FROM " +tabella+"_atemporal\n";
		sql = sql + "      WHERE ";
		// Each key condition ends with " AND ", so the IS NOT NULL test on the attribute closes
		// the clause. Keys a and b with attribute x give "a = :new.a AND b = :new.b AND :new.x IS
		// NOT NULL".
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
        
        
        
    	// This trigger runs before insert and raises error -20001 when the kernel table already
    	// has a row with the same key values.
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
	
	
	
	private void constrain8n065(String owner ,ArrayList<Attribute> keys , String attribute, ArrayList<schema> tabelle, FileSql outU ) throws IOException
	{
		String sql = new String("--Vincolo 26 - Constrain 8.65 \n");
		schema s = new schema("V_" + owner +"_"+ attribute, outU );
		
		sql = sql + "CREATE TABLE "+"V_"+owner+"_"+attribute+"(";
		
		// Every key column is followed by ", " because the temporal columns and the key clause
		// always come after it.
		for (Attribute att : keys) {

			  sql = sql + "\n "+att.getName()+(new String(" "))+convertType(att.getDataType())+", ";  
			  s.addAttribute(att.getName());
			  }
		// The hole columns let a single key hold several valid-time intervals.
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
		// The primary key is the keys in list order, then VT_start, then hole_start. For example,
		// keys id and code give PRIMARY KEY (id, code, VT_start, hole_start). With an empty key
		// list "PRIMARY KEY (" is never written, so at least one key is required.
		sql = sql+", hole_start));";  
		s.addKeyAttribute("hole_start");
		
		
		System.out.println(sql);
		this.append(sql+"\n");
		// The schema is registered only after the DDL has been written; if append throws, tabelle
		// is left unchanged.
		tabelle.add(s);
	}
	
}
