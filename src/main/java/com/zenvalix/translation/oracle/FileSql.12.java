package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileSql extends FileWriter{
	//Metodi per la scrittura del file SQL!
				
		public void vincoloTS(String entity, String attribute) throws IOException{
			CharSequence outputLine;
			String sql = new String();
			// The "_insert" and "TS_insert" suffixes keep the two trigger names distinct, so the
			// second CREATE OR REPLACE does not overwrite the first.
			sql = sql + "CREATE OR REPLACE TRIGGER "+entity+attribute+"_insert";
			sql = sql + "\n  BEFORE INSERT OR UPDATE OF "+attribute+" ON "+entity;
			sql = sql +"\n  FOR EACH ROW";
			sql = sql +"\n DECLARE";
			sql = sql +"\n   num numeric;";
			sql = sql + "\n BEGIN";
			sql = sql + "\n   SELECT count(*) into num";
			sql = sql + "\n      FROM "+"SchemaTerritory";
			// In an SDO_RELATE mask, "+" joins relations with OR. The new value passes if at least
			// one territory row contains or covers it.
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
			// Rejects a territory change if any entity row is neither contained nor covered by the
			// new territory geometry.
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
		public void createViewGhost(String name, ArrayList<Attribute>attributesKey, ArrayList<schema>viste) throws IOException{
			CharSequence outputLine;
			String sql = new String();
			sql = sql + "\n   CREATE OR REPLACE VIEW "+name+"Ghost AS SELECT ";
			// Each key name is followed by ", ", so the list ends just before the ghost column.
			for(Attribute att:attributesKey)
				sql = sql +"\n "+ ""+att.getName()+(new String(", "));
			sql = sql + "ghost"+"SDO_GEOMETRY) FROM "+ name+ ";";
			
			System.out.println(sql);
			outputLine = sql + "\n";
			this.append(outputLine);
		}
		/**
		 * The geometry metadata row must be inserted before CREATE INDEX, because Oracle needs it
		 * to build a spatial index.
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
			// Both axes span -1000 to 1000 with a tolerance of 0.0005.
			sql = sql + "\n MDSYS.SDO_DIM_ELEMENT('X',-1000,1000,0.0005),";
			sql = sql + "\n MDSYS.SDO_DIM_ELEMENT('Y',-1000,1000,0.0005)),";
			sql = sql + "\nnull);";
			sql = sql + "\nCREATE INDEX GHOSTSpIndex ON GHOSTtable(ghost)";
			sql = sql + "\n INDEXTYPE IS MDSYS.SPATIAL_INDEX;";
			// Seeds a single row with id 1 and a null ghost geometry.
			sql = sql + "\nINSERT INTO GHOSTtable(id) values (1);";
			System.out.println(sql);
			outputLine = sql + "\n";
			this.append(outputLine);
		}
		/**
		 * Builds a WHERE fragment that compares the bounding-box ordinates of sp1 and sp2, which
		 * are pasted in as SQL expressions. Any type not listed returns an empty string.
		 */
		private String convertOrientationType(CGG_Constants.OrientationRelationType type,String sp1,String sp2){
			String condition = new String();
			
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
				// If sp1 spans x 0..2 and sp2 spans x 3..5, then 2 < 3 holds and the X half of the
				// check passes.
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.E)
			{
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",X) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",X)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp1+",Y) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",Y)";
				condition = condition+" AND ";
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",Y) > SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp2+",Y)";
			}
			if(type==CGG_Constants.OrientationRelationType.W)
			{
				condition = condition+"SDO_GEOM.SDO_MAX_MBR_ORDINATE("+sp1+",X) < SDO_GEOM.SDO_MIN_MBR_ORDINATE("+sp2+",X)";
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
