package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/*
 * Writes SQL/PL-SQL scripts to a file: views of the temporal geometry and the
 * geometry, spatial-relation and topological constraint triggers.
 */
public class FileSql extends FileWriter
{
	/**
	 * Writes a view named <entity>_GT that exposes the entity's geometry together with its
	 * valid-time bounds.
	 */
	public void createViewTemporalGeometry(Entity ent) throws IOException
    {
		append("\n-- Vista temporale della geometria dell'entità " + ent.getName() + "\n");
    	String sql = new String();

    	ArrayList<Attribute> attKeys = ent.getKeyAttributes();
    	String key = new String();
    	// Each key keeps a trailing ", " so the list can sit directly before "geometry" in the
    	// SELECT.
    	for(Attribute attribute : attKeys)
    		key+= attribute.getName() + ", ";
    	//senza tempo valido attivo sulla geometria la vista unisce geometria e temporalità
    	if(!ent.getGeometry().isTemporal() || !ent.getGeometry().getTimeSupport().getValidTime().isActive())
    	{	sql += new String("CREATE VIEW " + ent.getName() + "_GT AS\n");
    		sql += new String("  SELECT "+ key +"geometry, VT_start, VT_end\n");
    		sql += new String("  FROM " + ent.getName()+"_geometry"+" AS G, " + ent.getName()+"_temporality"+" AS T\n");
    		// The join requires at least one key attribute, otherwise the WHERE clause is left
    		// empty.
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
	 * Returns the first schema whose name matches, or null if there is none.
	 */
	private schema getSchema(String name, ArrayList<schema> tabelle)
	{	for(schema x: tabelle) 
			if(x.name.equals(name)) return x;
		return null;
	}
	
	
	/**
	 * Three triggers: the territory must exist, inserted geometries must lie within it, and the
	 * territory may not shrink away from existing geometries.
	 */
	public void vincoloGeometria(String entity) throws IOException
	{	vincoloGeometria1(entity);
		vincoloGeometria2(entity);
		vincoloGeometria3(entity);
	}
	
	/**
	 * Rejects an insert on the entity while the SchemaTerritory table has no rows.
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
		// Every script is both printed to standard output and appended to the file.
		System.out.println(sql);
		append(sql+"\n");	
	}
	/**
	 * SELECT INTO expects exactly one SchemaTerritory row; the new geometry passes if either
	 * inside or covers returns 'TRUE'.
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
		sql+="\n   IF ("+"inside"+"(:new."+"geometry"+",ts)<>'TRUE' AND "+"covers"+"(:new."+"geometry"+",ts)<>'TRUE')";
		sql+="\n      THEN raise_application_error(-20001,'La geometria non sta nel territorio di schema!');";				
		sql+="\n   END IF;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");	
	}
	/**
	 * Fires when the territory geometry changes, counts the entity rows that would fall outside
	 * it, and rejects the update if any do.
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
		sql+="\n   FOR row IN c LOOP";
		sql+="\n   \tIF ("+"inside"+"(row."+"geometry"+",:new."+"geometry"+")<>'TRUE' "+"AND "+"covers"+"(row."+"geometry"+",:new."+"geometry"+")<>'TRUE')";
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
     * Emits three triggers that keep each row of the relation table rel consistent with the
     * topological mask between the two entity geometries. Key attributes must have the same names
     * in the entity tables and in rel, because each condition pairs ent.key or rel.key with
     * :new.key of the same name.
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
		// The first key gets no AND, so key1 must not be empty or the WHERE clause would open with
		// a bare AND.
		for(Attribute key : key1)
		{	if(key!=key1.get(0)) 
				sql+=" AND ";
			sql+=ent1+"."+key.getName() + "=:new." + key.getName();
		}
		// Every key2 condition is prefixed with AND because the key1 conditions have already
		// opened the WHERE clause.
		for(Attribute key : key2)
		{	sql+=" AND ";
			sql+=ent2+"."+key.getName() + "=:new." + key.getName();
		}
		// The insert or update of a relation row is accepted only if its two entities exist and
		// their geometries satisfy the mask; a count of zero raises the error.
		sql+=" AND SDO_RELATE("+ent1+".geometry,"+ent2+".geometry,'mask="+convertType(topo,true)+"')='TRUE'; "; 
		sql+="\n   IF num=0 THEN";
		sql+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql+="\n   END IF;";
		sql+="\n END;";
		System.out.println(sql);
		append(sql+"\n");
    	//CREAZIONE TRIGGER MODIFICA ENTITà 1
		String sql1 = new String();
		// Before ent1's geometry changes, num1 counts the relation rows that reference it and num2
		// counts those whose ent2 partner still satisfies the mask with the new geometry.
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
		sql1+=" AND SDO_RELATE("+ent2+".geometry, :new.geometry,'mask="+convertType(topo,true)+"')='TRUE'; ";
		// For example, 3 related rows of which only 2 still satisfy the mask give 3<>2, so the
		// update is rejected.
		sql1+="\n   IF num1<>num2 THEN";
		sql1+="\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
		sql1+="\n   END IF;";
		sql1+="\n END;";
		System.out.println(sql1);
		append(sql1+"\n");
		//CREAZIONE TRIGGER MODIFICA ENTITà 2
		String sql2 = new String();
		// Mirror of the ent1 trigger, with the roles of key1/key2 and ent1/ent2 swapped.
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
	
}
