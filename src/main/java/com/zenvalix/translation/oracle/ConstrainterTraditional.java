/*
 * Builds Oracle constraint text for a relational schema derived from an entity model. Each
 * non-empty method other than the constructor assembles either a CHECK expression or a row-level
 * PL/SQL trigger as a string and hands it to a RelationalRelation through addCheckOption or
 * addTrigger, so nothing runs against a database here. The caller decides which relations receive
 * which constraints. The groups cover specialization flags held in type<sub> columns, partial and
 * total participation in relationships, topological and metric relationships checked with Oracle
 * Spatial SDO_RELATE and SDO_WITHIN_DISTANCE, a schema territory that must enclose geometries, and
 * spatial aggregation through a ghost union column on the whole. Reference columns are named by
 * concatenating key name, relationship name and target name; for example, key id, relationship R
 * and target B give idRB.
 */
package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;

import java.util.ArrayList;

public class ConstrainterTraditional {

	private RelationalSchema db;
	private int constrNumber = 0;
	public ConstrainterTraditional(RelationalSchema database){
		db=database;
	
	}
	/**
	 * The CHECK allows only rows whose id equals 1, so the territory table can hold rows for a
	 * single id value.
	 */
	public static void constrSchemaTerritory(RelationalRelation rel){
		rel.addCheckOption(new CheckOption("idCheck","id=1","Unicità dell'istanza del territorio di schema"));
	}
	/**
	 * Emits a BEFORE INSERT trigger that fills column idA of each new row from sequence s; the
	 * table, column and sequence names come from their toString values.
	 */
	public static void vincolo(RelationalRelation table,RelationalAttribute idA, Sequence s){
		 String sql="CREATE OR REPLACE TRIGGER "+table+"_"+idA+"_set";
		    sql+="\n  BEFORE INSERT ON "+table;
		    sql+="\n  FOR EACH ROW";
		    sql+="\nBEGIN";
		    // Selecting NEXTVAL into :new in a BEFORE trigger overwrites any id the INSERT
		    // statement supplied, so ids always come from the sequence.
		    sql+="\n  SELECT "+s+".NEXTVAL INTO :new."+idA+" FROM dual;";
		    sql+="\nEND;";
		    table.addTrigger(new Trigger(table+"_"+idA+"id_set",sql,"id-setter - vedi constr8.28"));
	}

	/**
	 * Rejects an insert or update on subEntity when any of the other sub-entities already holds a
	 * row with the same key values. The trigger runs one COUNT per other sub-entity and sums the
	 * counts into numTot. With an empty otherSubEntities list numTot stays 0 and the trigger never
	 * raises.
	 */
	public void triggerSpec1D(RelationalRelation subEntity, ArrayList<Entity> otherSubEntities){
		String name=subEntity+"_spec1D";
		String sql="CREATE OR REPLACE TRIGGER "+name;
		sql+="\n  BEFORE INSERT OR UPDATE ON "+subEntity;
		sql+="\n  FOR EACH ROW";
		sql+="\nDECLARE";
		sql+="\n  num    NUMBER;";
		sql+="\n  numTot NUMBER;";
		sql+="\nBEGIN";
		sql+="\n  numTot := 0;";
		for(Entity ss:otherSubEntities){
			sql+="\n  SELECT COUNT(*) INTO num";
			sql+="\n    FROM "+ss;
			sql+="\n    WHERE ";
			// Builds a conjunction over the key attributes, putting AND before every attribute
			// except the first; with keys a and b on entity B this yields FROM B WHERE a=:new.a
			// AND b=:new.b.
			for(Attribute ra:ss.getKeyAttributes()){
				if(ra!=ss.getKeyAttributes().get(0))
					sql+=" AND ";
				sql+=ra.getName()+"=:new."+ra.getName();
			}
			sql+=";";
			sql+="\n  numTot := numTot + num;";
		}
	    // A positive total means the key already appears in a sibling specialization, so
	    // disjointness would be broken.
	    sql+="\n  IF numTot>0 THEN";
	    sql+="\n    raise_application_error(-20001,'The specialization must be disjointed! Esiste un''altra specializzazione di altro tipo!');";
	    sql+="\n  END IF;";
	    sql+="\nEND;";
		subEntity.addTrigger(new Trigger(subEntity+"_spec1D",sql,"Trigger per controllare la disgiunzione della specializzazione ("+subEntity+" -> "+otherSubEntities+") tradotta con la tecnica 1 - triggerSpec1D"));
	}
	public static void triggerSpec3D(RelationalRelation superEntity,ArrayList<RelationalRelation> subEntities) {
		String name = superEntity+"_spec3D";
		String attributiTipo = "attributi di tipo";
		String sommaAttributiTipo = "somma nuovi valori attributi di tipo";
		String sql="CREATE OR REPLACE TRIGGER "+name;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+attributiTipo;
	    sql+="\n  FOR EACH ROW";
	    sql+="\nBEGIN";
	    sql+="\n  IF (sommaAttributiTipo>1)";
	    sql+="\n  THEN raise_application_error(-20001, 'La disgiunzione della specializzazione non è soddisfatta!');";
	    sql+="\nEND;";
	    superEntity.addTrigger(new Trigger(name,sql,"disgiunzione di specializzazione tradotta con la tecnica 3 - triggerSpec3D"));
	}
	public void triggerSpec1T(){
		
	}
	/**
	 * Adds one CHECK per key attribute: a row whose flag for subEntity is not 0 must carry a
	 * non-null reference column. For example, subEntity B, key id, relation R and ent2 C give
	 * typeB=0 OR idRC IS NOT NULL. All checks from this overload share the name
	 * typeSpecializzazione plus superEntity.
	 */
	public void alterTableCheckSpecialization3(RelationalRelation superEntity,String subEntity,ArrayList<RelationalAttribute> onKeys,String relation,String ent2){
		for (RelationalAttribute a : onKeys) {
			CheckOption co = new CheckOption("typeSpecializzazione"+superEntity,"type"+subEntity+"=0 OR "+a+relation+ent2+" IS NOT NULL","relazione "+relation+" - controlla la non opzionalità dell'attributo "+a+" di una specializzazione tradotta col metodo 1");
			superEntity.addCheckOption(co);
		}
	}
	public void alterTableCheckSpecialization3(RelationalRelation superEntity,Entity subEntity,Attribute att) {
		ArrayList<Attribute> coms = new ArrayList<Attribute>();
		// A composite attribute contributes its components, a plain single-valued attribute
		// contributes itself, and a multivalued one contributes nothing, so no check is produced
		// for it.
		if(att.isComposite())
			coms=att.getContainedAttributes();
		else
			if(!att.isMultivalue())
				coms.add(att);
		for(Attribute a:coms){
				// Optionality is read from the outer attribute att, not from each component a, so
				// for a composite attribute the outer flag decides for every component.
				if(!att.isOptional()){
					CheckOption co = new CheckOption("typeSpecializzazione"+superEntity,"type"+subEntity+"=0 OR "+a+" IS NOT NULL","controlla la non opzionalità dell'attributo "+a+" di una specializzazione tradotta col metodo 1");
					superEntity.addCheckOption(co);
				}	
		}
	}
	/**
	 * Applies the same non-optionality rule to every attribute of subEntity, producing typeB=0 OR
	 * x IS NOT NULL for each required column x. Here optionality is tested on each expanded column
	 * rather than on the outer attribute.
	 */
	public void alterTableCheckSpecialization3(RelationalRelation superEntity,Entity subEntity){
		String sql = "";
		for (Attribute attribute : subEntity.getContainedAttributes()) {
			ArrayList<Attribute> coms = new ArrayList<Attribute>();
			if(attribute.isComposite())
				coms=attribute.getContainedAttributes();
			else
				if(!attribute.isMultivalue())
					coms.add(attribute);
			for(Attribute att:coms){
					if(!att.isOptional()){
						CheckOption co = new CheckOption("typeSpecializzazione"+superEntity+subEntity,"type"+subEntity+"=0 OR "+att+" IS NOT NULL","controlla la non opzionalità dell'attributo "+att+" di una specializzazione tradotta col metodo 1");
						superEntity.addCheckOption(co);
					}	
			}
		}
	}
	/**
	 * Partial-disjoint rule: the type flags of all sub-entities are summed and the sum is bounded
	 * by 1. With subs A, B and C the expression is typeA+typeB+typeC<=1, which allows at most one
	 * set flag when flags hold 0 or 1.
	 */
	public void alterTableAddConstraintPD3(RelationalRelation table,ArrayList<Entity> subEntities){
		String o = new String();
		for(Entity sub:subEntities){
			if(sub!=subEntities.get(0))
				o+="+";
			o+="type"+sub.getName();
		}
		// The first sub-entity gets no leading plus sign, which is why each later one is prefixed
		// with it.
		o+="<=1";
		CheckOption co = new CheckOption("disgiunzione di sottoclassi di specializzazione parziale - alterTableAddConstraintPD3",o);
		table.addCheckOption(co);
	}
	/**
	 * Total rule over the same flag sum: with subs A and B the check is typeA+typeB>0, so every
	 * row must belong to at least one sub-entity.
	 */
	public void alterTableAddConstraintTO3(RelationalRelation table,ArrayList<Entity> subEntities){
		String o = new String();
		for(Entity sub:subEntities){
			if(sub!=subEntities.get(0))
				o+="+";
			o+="type"+sub.getName();
		}
		o+=">0";
		CheckOption co = new CheckOption("specTot", o,"alterTableAddConstraintTO3");
		table.addCheckOption(co);
	}
	public void alterTableAddConstraintTD3(){

	}
	public void xxx(){
		
	}
	/**
	 * Emits a trigger on the merged table that clears the columns of one sub-entity attribute
	 * whenever the row's flag for that sub-entity is 0, so rows outside the subclass carry no
	 * subclass values.
	 */
	public void triggerSpec3(RelationalRelation table,Entity subEntity, Attribute attribute){
		String sql = new String();
		String name = "Spec"+table+attribute;
		sql+="CREATE OR REPLACE TRIGGER "+name;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+table;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n BEGIN";
	    // The flag column is named type followed by the sub-entity name, matching the columns used
	    // by the CHECK builders above.
	    sql+="\n   IF :new.type"+subEntity.getName()+"=0 THEN";
	    ArrayList<Attribute> coms = new ArrayList<Attribute>();
		// Composite attributes clear each component column and single-valued attributes clear
		// their own column; multivalued attributes add no assignment, leaving an empty IF body.
		if(attribute.isComposite()){
			for(Attribute c: attribute.getContainedAttributes()){
			    sql+="\n      :new."+c.getName()+":=NULL;";
			}
		}else{
			if(!attribute.isMultivalue()){
			    sql+="\n      :new."+attribute.getName()+":=NULL;";
			}
		}
	    sql+="\n   END IF;";
		sql+="\n END;";
		table.addTrigger(new Trigger(name,sql,"Trigger che assegna valori nulli agli attributi della sottoclasse "+table+" se questa non è istanziata - triggerSpec3"));
	}
	/**
	 * Whole-entity form of triggerSpec3: a single trigger nulls the columns of every attribute of
	 * subEntity when its flag is 0, using the same expansion rules for composite and multivalued
	 * attributes.
	 */
	public void triggerSpec3(RelationalRelation superEntity,Entity subEntity){
		String sql = new String();
		String name = "Spec"+superEntity+subEntity;
		sql+="CREATE OR REPLACE TRIGGER "+name;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+superEntity;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n BEGIN";
	    sql+="\n   IF :new.type"+subEntity.getName()+"=0 THEN";
	    ArrayList<Attribute> coms = new ArrayList<Attribute>();
		for (Attribute attribute : subEntity.getContainedAttributes()) {
			if(attribute.isComposite()){
				for(Attribute c: attribute.getContainedAttributes()){
				    sql+="\n      :new."+c.getName()+":=NULL;";
				}
			}else{
				if(!attribute.isMultivalue()){
				    sql+="\n      :new."+attribute.getName()+":=NULL;";
				}
			}
		}
	    sql+="\n   END IF;";
		sql+="\n END;";
		superEntity.addTrigger(new Trigger(name,sql,"Trigger che assegna valori nulli agli attributi della sottoclasse "+superEntity+" se questa non è istanziata - triggerSpec3"));
	}
	/**
	 * Clears an attribute of a relationship stored in table when the column named by check is
	 * null, meaning the row takes no part in the relationship.
	 */
	public void triggerAttributiDiRelazioniParziali(RelationalRelation table,String relazione,Attribute attribute,String check){
		String sql = new String();
		String name = "Spec"+table+attribute;
		sql+="CREATE OR REPLACE TRIGGER "+name;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+table;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n BEGIN";
	    // check is a column name, so the attribute columns are nulled exactly when that reference
	    // column is null in the new row.
	    sql+="\n   IF :new."+check+" IS NULL THEN";
	    if(attribute.isComposite()){
			for(Attribute c: attribute.getContainedAttributes()){
			    sql+="\n      :new."+c.getName()+":=NULL;";
			}
		}else{
			if(!attribute.isMultivalue()){
			    sql+="\n      :new."+attribute.getName()+":=NULL;";
			}
		}
	    sql+="\n   END IF;";
		sql+="\n END;";
		table.addTrigger(new Trigger(name,sql,"Trigger che assegna valori nulli agli attributi della relazione "+relazione+" se questa non è istanziata - triggerAttributiDiRelazioniParziali"));
	}
	/**
	 * Clears the reference columns of relationship relazione when the row's flag for subEntity is
	 * 0. Each column is named attribute name plus relazione plus ent2; for example, id, R and C
	 * give :new.idRC:=NULL.
	 */
	public void triggerAttributiDiRelazioniParziali(RelationalRelation table,String relazione,ArrayList<RelationalAttribute> attributes,Entity subEntity,String ent2){
		String sql = new String();
		String name = "Spec"+table+subEntity+relazione;
		sql+="CREATE OR REPLACE TRIGGER "+name;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+table;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n BEGIN";
	    sql+="\n   IF :new.type"+subEntity+"=0 THEN";
	    ArrayList<Attribute> coms = new ArrayList<Attribute>();
		for (RelationalAttribute c: attributes) {
			sql+="\n      :new."+c.getName()+relazione+ent2+":=NULL;";
		}
	    sql+="\n   END IF;";
		sql+="\n END;";
		table.addTrigger(new Trigger(name,sql,relazione+" - Trigger che assegna valori nulli agli attributi che indicano l'istanza della relazione "+relazione+" se questa non è istanziata - triggerAttributiDiRelazioniParziali"));
	}
	/**
	 * Despite its name this adds a CHECK rather than a trigger: when the relationship is
	 * instanced, meaning check is not null, the attribute columns must be filled. Multivalued
	 * attributes produce no check.
	 */
	public void triggerAttributiDiRelazioniTotali(RelationalRelation table,String relazione,Attribute attribute,String check,String entExt){
		if(!attribute.isMultivalue()){
			// For check idRB and a plain attribute name with relazione R and entExt E the result
			// is idRB IS NULL OR (nameRE IS NOT NULL).
			String vincolo = check+" IS NULL OR (";
			if(attribute.isComposite()){
				for(Attribute c: attribute.getContainedAttributes()){
				    if(c!=attribute.getContainedAttributes().get(0))
				    	vincolo+=" AND ";
				    // Components of a composite attribute are named by their own toString without
				    // the relationship suffix, unlike the plain case below.
				    vincolo+=c+" IS NOT NULL";
				}
			}else{
				vincolo+=attribute+relazione+entExt+" IS NOT NULL";
			}
			vincolo+=")";
			CheckOption co = new CheckOption("cardinalita"+attribute+relazione+table,vincolo,relazione+" - "+attribute+" attributo non opzionale della relazione "+relazione+" a cui l'entità "+table+" partecipa in modo parziale - triggerAttributiDiRelazioniTotali");
			table.addCheckOption(co);
		}
	}
	/**
	 * Total participation of a subclass in a relationship: rows whose flag for subEntity is set
	 * must have every reference column filled. For example, keys id and code, relationship R and
	 * ent2 C give typeB=0 OR (idRC IS NOT NULL AND codeRC IS NOT NULL).
	 */
	public void triggerAttributiDiRelazioniTotali(RelationalRelation table,String relazione,ArrayList<RelationalAttribute> attributes,Entity subEntity,String ent2){
		String vincolo = "type"+subEntity+"=0 OR (";
		for (RelationalAttribute ra : attributes) {
			if(ra!=attributes.get(0))
				vincolo+=" AND ";
			vincolo+=ra+relazione+ent2+" IS NOT NULL";
		}
		vincolo+=")";
		CheckOption co = new CheckOption("partecipazione"+relazione+subEntity,vincolo,"relazione "+relazione+" non opzionalità della relazione "+relazione+" a cui l'entità "+table+" partecipa in modo parziale");
		table.addCheckOption(co);
	}
	/**
	 * Counts the rows of sub's merged table that the new row of table references through relation
	 * (columns key + relation + sub) and whose flag for sub is 0. Such a row does not belong to
	 * that subclass, and the write is rejected; a row that references nothing counts none.
	 */
	public void triggerSpec3TypeInRelation(RelationalRelation table,Entity sub,String relation){
		String sql = new String();
		String name = "Spec"+table+sub+relation;
		sql+="CREATE OR REPLACE TRIGGER "+name;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+table;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   subClass number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO subClass";
	    sql+="\n      FROM "+sub.getRelationalRelation();
	    sql+="\n      WHERE ";
	    for(Attribute k: sub.getKeyAttributes()){
	    	if(k!=sub.getKeyAttributes().get(0))
	    		sql+=" AND ";
	    	// Each referenced key column is the key name followed by relation and the sub-entity
	    	// name; key id, relation R and sub B compare id with :new.idRB.
	    	sql+=k.getName()+"=:new."+k.getName()+relation+sub.getName();
	    }
	    // The flag test is appended after the key conjunction, so only referenced rows whose flag
	    // for sub is 0 are counted.
	    sql+=" AND type"+sub.getName()+"=0;";
	    sql+="\n   IF subClass>0 THEN";
	    sql+="\n      raise_application_error(-20001,'This is not the correct specialization!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
		table.addTrigger(new Trigger(name,sql,"triggerSpec3TypeInRelation: "+table+" - triggerSpec3TypeInRelation"));
	}
	
	/**
	 * Emits two triggers tying table geometries to SchemaTerritory. The first rejects a new or
	 * changed geometry that no territory row contains or covers; the second rejects a territory
	 * change that some table row no longer satisfies. The parameter geometry supplies the trigger
	 * names and the OF column list, while the SDO_RELATE predicates name the column geometry
	 * literally.
	 */
	public void triggerTS(RelationalRelation table,String geometry){
		String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER "+geometry+"TsINS"+table;
	    sql+="\n  BEFORE INSERT OR UPDATE OF "+geometry+" ON "+table;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+"SchemaTerritory";
	    sql+="\n      WHERE ";
	    // Multiple masks joined with a plus sign in SDO_RELATE mean any of them may hold. Here the
	    // territory geometry is the first argument, so the conversion via convertType is used.
	    sql+="SDO_RELATE(geometry, :new.geometry, 'mask="+TypeTranslator.convertType(CGG_Constants.TopologicalRelationType.Contains)+"+"+TypeTranslator.convertType(CGG_Constants.TopologicalRelationType.Covers)+"') = 'TRUE'";
	    sql+=";";
	    sql+="\n   IF num=0 THEN";
	    sql+="\n      raise_application_error(-20001,'The geometry is not into the territory schema!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
		table.addTrigger(new Trigger(geometry+"TsINS",sql,table+"."+geometry+" in territorio di schema"));
		
		// Second trigger: the table's geometry is now the first SDO_RELATE argument and the new
		// territory the second, which is why convertType2 is used instead of convertType.
		sql = new String();
		sql+="CREATE OR REPLACE TRIGGER TsINS"+table+geometry;
	    sql+="\n  BEFORE INSERT OR UPDATE OF "+geometry+" ON "+"SchemaTerritory";
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+table;
	    sql+="\n      WHERE ";
	    sql+="SDO_RELATE(geometry, :new.geometry, 'mask="+TypeTranslator.convertType2(CGG_Constants.TopologicalRelationType.Contains)+"+"+TypeTranslator.convertType2(CGG_Constants.TopologicalRelationType.Covers)+"') = 'FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The new territory schema does not contain all geometries!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
		table.addTrigger(new Trigger(geometry+"TsINS",sql,table+"."+geometry+" in territorio di schema"));
	}
	/**
	 * Emits three triggers for a many-to-many spatial relationship rel. The first checks each new
	 * link row against the two geometries it joins. The other two re-check existing links when
	 * ent1 or ent2 geometry changes. All three are added to rel's trigger list.
	 */
	public void creaVincoloTopologicoNtoN(RelationalRelation rel,RelationalRelation ent1, RelationalRelation ent2,CGG_Constants.TopologicalRelationType type){

		String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER topo"+rel;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+rel;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent1+", "+ent2;
	    sql+="\n      WHERE ";
	    // Each key predicate ends with AND so the spatial predicate that follows closes the chain;
	    // ent1 A with key id and rel R gives A.id=:new.idRA AND.
	    for(RelationalAttribute k:ent1.getKeyAttributes()){
	    	sql+=ent1+"."+k.getName()+"=:new."+k.getName()+rel+ent1;
	    	sql+=" AND ";
	    }
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"=:new."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    // The link is accepted only if the joined pair satisfies the relation with ent1 first and
	    // convertType. With no matching pair num stays 0 and the insert fails, including when a
	    // reference column is null.
	    sql+="SDO_RELATE("+ent1+".geometry, "+ent2+".geometry, 'mask="+TypeTranslator.convertType(type)+"') = 'TRUE'";
	    sql+=";";
	    sql+="\n   IF num=0 THEN";
	    sql+="\n      raise_application_error(-20001,'The topological constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    rel.addTrigger(new Trigger("topo"+rel,sql,"relazione topologica "+rel));
		
	    // Geometry update on ent1: the WHERE clause joins the links of the updated row to their
	    // ent2 partners, and any partner that no longer satisfies the relation makes num positive.
	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER topo"+rel+"geom"+ent1;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent1;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+rel+", "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent1.getKeyAttributes()){
	    	sql+=rel+"."+k.getName()+rel+ent1+"=:new."+k.getName();
	    	sql+=" AND ";
	    }
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"="+rel+"."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    // ent2 geometry is the first argument here, so convertType2 is used; whenever ent1
	    // geometry comes first, as in the first and third triggers, convertType is used.
	    sql+="SDO_RELATE("+ent2+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType2(type)+"') = 'FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The topological constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    rel.addTrigger(new Trigger("topo"+rel+"geom"+ent1,sql,"relazione topologica "+rel+" - entità "+ent1));

	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER topo"+rel+"geom"+ent2;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent2;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+rel+", "+ent1;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=rel+"."+k.getName()+rel+ent2+"=:new."+k.getName();
	    	sql+=" AND ";
	    }
	    for(RelationalAttribute k:ent1.getKeyAttributes()){
	    	sql+=ent1+"."+k.getName()+"="+rel+"."+k.getName()+rel+ent1;
	    	sql+=" AND ";
	    }
	    // Mirror of the ent1 case: ent1 geometry comes first again, so convertType is used, and
	    // the new ent2 geometry is compared with each linked ent1 row.
	    sql+="SDO_RELATE("+ent1+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType(type)+"') = 'FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The topological constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    rel.addTrigger(new Trigger("topo"+rel+"geom"+ent2,sql,"relazione topologica "+rel+" - entità "+ent2));
	    
	}
	/**
	 * Metric version of the many-to-many rule, with the same three-trigger layout and key joins as
	 * creaVincoloTopologicoNtoN. A linked pair must be farther apart than min and no farther than
	 * max.
	 */
	public void creaVincoloMetricoNtoN(RelationalRelation rel,RelationalRelation ent1, RelationalRelation ent2,int min, int max){
		String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER metric"+rel;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+rel;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent1+", "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent1.getKeyAttributes()){
	    	sql+=ent1+"."+k.getName()+"=:new."+k.getName()+rel+ent1;
	    	sql+=" AND ";
	    }
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"=:new."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    // SDO_WITHIN_DISTANCE returns TRUE when the geometries lie within the given distance. With
	    // min 10 and max 50, a pair 30 apart passes, while pairs 5 or 80 apart are not counted, so
	    // the insert fails.
	    sql+="SDO_WITHIN_DISTANCE("+ent1+".geometry, "+ent2+".geometry, 'distance="+min+"') = 'FALSE' AND ";
	    sql+="SDO_WITHIN_DISTANCE("+ent1+".geometry, "+ent2+".geometry, 'distance="+max+"') = 'TRUE'";
	    sql+=";";
	    sql+="\n   IF num=0 THEN";
	    sql+="\n      raise_application_error(-20001,'The metric constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    rel.addTrigger(new Trigger("metric"+rel,sql,"relazione metrica "+rel));
		
	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER metric"+rel+"geom"+ent1;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent1;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+rel+", "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent1.getKeyAttributes()){
	    	sql+=rel+"."+k.getName()+rel+ent1+"=:new."+k.getName();
	    	sql+=" AND ";
	    }
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"="+rel+"."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    // The update triggers count violations rather than matches: any linked partner within min
	    // or beyond max makes num positive and rejects the geometry change.
	    sql+="(SDO_WITHIN_DISTANCE("+ent2+".geometry, :new.geometry, 'distance="+min+"') = 'TRUE' OR ";
	    sql+="SDO_WITHIN_DISTANCE("+ent2+".geometry, :new.geometry, 'distance="+max+"') = 'FALSE')";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The metric constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    rel.addTrigger(new Trigger("metric"+rel+"geom"+ent1,sql,"relazione metrica "+rel+" - entità "+ent1));

	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER metric"+rel+"geom"+ent2;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent2;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+rel+", "+ent1;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=rel+"."+k.getName()+rel+ent2+"=:new."+k.getName();
	    	sql+=" AND ";
	    }
	    for(RelationalAttribute k:ent1.getKeyAttributes()){
	    	sql+=ent1+"."+k.getName()+"="+rel+"."+k.getName()+rel+ent1;
	    	sql+=" AND ";
	    }
	    sql+="(SDO_WITHIN_DISTANCE("+ent1+".geometry, :new.geometry, 'distance="+min+"') = 'TRUE' OR ";
	    sql+="SDO_WITHIN_DISTANCE("+ent1+".geometry, :new.geometry, 'distance="+max+"') = 'FALSE')";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The metric constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    rel.addTrigger(new Trigger("metric"+rel+"geom"+ent2,sql,"relazione metrica "+rel+" - entità "+ent2));
	    
	}
	public void creaVincoloDirezionaleNtoN() {
		
	}
	
	

	/**
	 * One-to-many topological rule where ent1 holds the reference columns to ent2 and rel is only
	 * a name fragment. The three triggers check the referencing row on write, the ent1 geometry on
	 * update and all referencing ent1 rows on ent2 geometry update. All are added to ent1's
	 * trigger list.
	 */
	public void creaVincoloTopologico1toN(String rel,RelationalRelation ent1,RelationalRelation ent2,CGG_Constants.TopologicalRelationType type,boolean correct){
		String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER topo"+rel+ent1;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+ent1;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	// In the one-to-many case the foreign key sits in ent1 itself, and the ent1 row being
	    	// written is :new, which ent1's own row trigger cannot read back from ent1. ent2 is
	    	// matched through the columns key + rel + ent2, so a row that references nothing
	    	// counts none.
	    	sql+=ent2+"."+k.getName()+"=:new."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    // correct picks which of the two TypeTranslator conversions is used. With ent2's geometry
	    // first, the ent1 geometry trigger below takes the same conversion for the same flag and
	    // the ent2 trigger takes the other one.
	    if(correct) 
	    	sql+="SDO_RELATE("+ent2+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType2(type)+"') = 'FALSE'";
	    else
	    	sql+="SDO_RELATE("+ent2+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType(type)+"') = 'FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The topological constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    ent1.addTrigger(new Trigger("topo"+rel,sql,"relazione topologica "+rel));
		
	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER topo"+rel+"geom"+ent1;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent1;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"=:new."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    if(correct) 
	    	sql+="SDO_RELATE("+ent2+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType2(type)+"') = 'FALSE'";
	    else
	    	sql+="SDO_RELATE("+ent2+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType(type)+"') = 'FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The topological constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    ent1.addTrigger(new Trigger("topo"+rel+"geom"+ent1,sql,"relazione topologica "+rel+" - entità "+ent1));

	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER topo"+rel+"geom"+ent2;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent2;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent1;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	// The reference columns live in ent1, so the rows affected by an ent2 geometry change
	    	// are the ent1 rows whose column key plus rel plus ent2 equals the updated row's key.
	    	sql+=ent1+"."+k.getName()+rel+ent2+"=:new."+k.getName();
	    	sql+=" AND ";
	    }
	    if(correct) 
	    	sql+="SDO_RELATE("+ent1+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType(type)+"') = 'FALSE'";
	    else
	    	sql+="SDO_RELATE("+ent1+".geometry, :new.geometry, 'mask="+TypeTranslator.convertType2(type)+"') = 'FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The topological constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    ent1.addTrigger(new Trigger("topo"+rel+"geom"+ent2,sql,"relazione topologica "+rel+" - entità "+ent2));
	    
	}
	/**
	 * Metric one-to-many rule with the same layout as creaVincoloTopologico1toN. Each trigger
	 * counts referenced or referencing rows whose distance to the new geometry is at most min or
	 * more than max, and any such row rejects the write.
	 */
	public void creaVincoloMetrico1toN(String rel,RelationalRelation ent1,RelationalRelation ent2,int min, int max){
		String sql = new String();
		sql+="CREATE OR REPLACE TRIGGER metric"+rel+ent1;
	    sql+="\n  BEFORE INSERT OR UPDATE ON "+ent1;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"=:new."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    // With min 10 and max 50, a referenced ent2 row 5 or 80 away makes num 1 and raises; a row
	    // 30 away or a null reference leaves num 0.
	    sql+="(SDO_WITHIN_DISTANCE("+ent2+".geometry, :new.geometry, 'distance="+min+"') = 'TRUE' OR ";
	    sql+="SDO_WITHIN_DISTANCE("+ent2+".geometry, :new.geometry, 'distance="+max+"') = 'FALSE')";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The metric constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    ent1.addTrigger(new Trigger("metric"+rel,sql,"relazione metrica "+rel));
		
	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER metric"+rel+"geom"+ent1;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent1;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent2;
	    sql+="\n      WHERE ";
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent2+"."+k.getName()+"=:new."+k.getName()+rel+ent2;
	    	sql+=" AND ";
	    }
	    sql+="(SDO_WITHIN_DISTANCE("+ent2+".geometry, :new.geometry, 'distance="+min+"') = 'TRUE' OR ";
	    sql+="SDO_WITHIN_DISTANCE("+ent2+".geometry, :new.geometry, 'distance="+max+"') = 'FALSE')";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The metric constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    ent1.addTrigger(new Trigger("metric"+rel+"geom"+ent1,sql,"relazione metrica "+rel+" - entità "+ent1));

	    sql = new String();
	    sql+="CREATE OR REPLACE TRIGGER metric"+rel+"geom"+ent2;
	    sql+="\n  BEFORE UPDATE OF geometry ON "+ent2;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num number(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM "+ent1;
	    sql+="\n      WHERE ";
	    // Finds the ent1 rows that reference the updated ent2 row through their column key plus
	    // rel plus ent2.
	    for(RelationalAttribute k:ent2.getKeyAttributes()){
	    	sql+=ent1+"."+k.getName()+rel+ent2+"=:new."+k.getName();
	    	sql+=" AND ";
	    }
	    sql+="(SDO_WITHIN_DISTANCE("+ent1+".geometry, :new.geometry, 'distance="+min+"') = 'TRUE' OR ";
	    sql+="SDO_WITHIN_DISTANCE("+ent1+".geometry, :new.geometry, 'distance="+max+"') = 'FALSE')";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The metric constraint is violated!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    ent1.addTrigger(new Trigger("metric"+rel+"geom"+ent2,sql,"relazione metrica "+rel+" - entità "+ent2));
	}
	
	public void creaVincoloDirezionale1toN() {
		
	}
	
	public void aggregazioneSpaziale() {
		
	}
	public void alterTableAddBooleanAttribute() {
		
	}
	/**
	 * Keeps the whole's ghost column the union of its parts' geometries. When a part row is
	 * inserted or updated, its new geometry is merged into the ghost of the whole it references,
	 * using 0.005 as the SDO_GEOM tolerance argument.
	 */
	public void ghostIns(RelationalRelation whole, RelationalRelation part, String agg){
		 String sql = new String(); 
		    sql+="CREATE OR REPLACE TRIGGER ghost"+agg+part+"INS";
		    sql+="\n  BEFORE INSERT OR UPDATE ON "+part;
		    sql+="\n  FOR EACH ROW";
		    sql+="\n DECLARE";
		    sql+="\n   ghost sdo_geometry;";
		    sql+="\n BEGIN";
		    sql+="\n   UPDATE "+whole;
		    sql+="\n      SET ghost"+agg+" = SDO_GEOM.SDO_UNION(ghost"+agg+",:new.geometry,0.005)";
		    sql+="\n      WHERE ";
		    for(RelationalAttribute k: whole.getKeyAttributes()){
		    	if(k!=whole.getKeyAttributes().get(0))
		    		sql+=" AND ";
		    	// The whole is located through the part's reference columns, key plus agg plus the
		    	// whole's name; key id, aggregation G and whole W give W.id=:new.idGW, with AND
		    	// between keys.
		    	sql+=whole+"."+k.getName()+"=:new."+k.getName()+agg+whole.getName();
		    }
		    sql+=";";
		    sql+="\n END;";
		    part.addTrigger(new Trigger("gost"+agg+part+"INS",sql,"aggregazione spaziale "+agg+" - parte "+part));

	}
	/**
	 * Counterpart of ghostIns: on delete or update of a part, the old geometry is subtracted from
	 * the referenced whole's ghost. Because both this trigger and ghostIns fire on UPDATE, a
	 * changed part loses its old shape from the ghost and gains its new one.
	 */
	public void ghostDel(RelationalRelation whole, RelationalRelation part, String agg){
		 String sql = new String(); 
		    sql+="CREATE OR REPLACE TRIGGER ghost"+agg+part+"DEL";
		    sql+="\n  BEFORE DELETE OR UPDATE ON "+part;
		    sql+="\n  FOR EACH ROW";
		    sql+="\n DECLARE";
		    sql+="\n   ghost sdo_geometry;";
		    sql+="\n BEGIN";
		    sql+="\n   UPDATE "+whole;
		    sql+="\n      SET ghost"+agg+" = SDO_GEOM.SDO_DIFFERENCE(ghost"+agg+",:old.geometry,0.005)";
		    sql+="\n      WHERE ";
		    for(RelationalAttribute k: whole.getKeyAttributes()){
		    	if(k!=whole.getKeyAttributes().get(0))
		    		sql+=" AND ";
		    	// :old is used because on DELETE no :new values exist, and on UPDATE the row must
		    	// be detached from the whole it referenced before the change.
		    	sql+=whole+"."+k.getName()+"=:old."+k.getName()+agg+whole.getName();
		    }
		    sql+=";";
		    sql+="\n END;";
		    part.addTrigger(new Trigger("gost"+agg+part+"DEL",sql,"aggregazione spaziale "+agg+" - parte "+part));

	}
	/**
	 * Rejects a part whose new geometry is not contained in or covered by the geometry of the
	 * whole it references. A part with null reference columns matches no whole, so num stays 0 and
	 * it is accepted.
	 */
	public void wholeContainsPart(RelationalRelation whole,RelationalRelation part,String agg){
		   String sql = new String(); 
		    sql+="CREATE OR REPLACE TRIGGER contain"+agg+part;
		    sql+="\n  BEFORE INSERT OR UPDATE ON "+part;
		    sql+="\n  FOR EACH ROW";
		    sql+="\n DECLARE";
		    sql+="\n   num numeric(1,0);";
		    sql+="\n BEGIN";
		    sql+="\n   SELECT COUNT(*) INTO num";
		    sql+="\n      FROM "+whole;
		    sql+="\n      WHERE ";
		    for(RelationalAttribute k: whole.getKeyAttributes()){
		    	sql+=whole+"."+k.getName()+"=:new."+k.getName()+agg+whole.getName();
		    	sql+=" AND ";
		    }
		    // The masks are written literally here instead of going through TypeTranslator, with
		    // the whole as the first argument.
		    sql+="SDO_RELATE("+whole+".geometry, :new.geometry, 'mask="+"contains"+"+"+"covers"+"')='FALSE'";
		    sql+=";";
		    sql+="\n   IF num>0 THEN";
		    sql+="\n      raise_application_error(-20001,'The part entity is not contained in the whole part!');";
		    sql+="\n   END IF;";
		    sql+="\n END;";
		    part.addTrigger(new Trigger("contain"+agg+part,sql,"aggregazione spaziale "+agg+" - parte "+part+" (inclusione delle parti nell'intero)"));

	}
	/**
	 * Rejects a part whose new geometry overlaps the ghost union of the parts already recorded on
	 * the same whole. The union is maintained by ghostIns and ghostDel, so this check depends on
	 * those triggers keeping the ghost column current.
	 */
	public void partDisjointPart(RelationalRelation whole,RelationalRelation part,String agg){
		   String sql = new String(); 
		    sql+="CREATE OR REPLACE TRIGGER disjoin"+agg+part;
		    sql+="\n  BEFORE INSERT OR UPDATE ON "+part;
		    sql+="\n  FOR EACH ROW";
		    sql+="\n DECLARE";
		    sql+="\n   num numeric(1,0);";
		    sql+="\n BEGIN";
		    sql+="\n   SELECT COUNT(*) INTO num";
		    sql+="\n      FROM "+whole;
		    sql+="\n      WHERE ";
		    for(RelationalAttribute k: whole.getKeyAttributes()){
		    	sql+=whole+"."+k.getName()+"=:new."+k.getName()+agg+whole.getName();
		    	sql+=" AND ";
		    }
		    // Both overlap masks count as a violation; touching or disjoint placements do not
		    // match them, so parts may share boundaries.
		    sql+="SDO_RELATE("+whole+".ghost"+agg+", :new.geometry, 'mask="+"overlapbdyintersect"+"+"+"overlapbdydisjoint"+"')='TRUE'";
		    sql+=";";
		    sql+="\n   IF num>0 THEN";
		    sql+="\n      raise_application_error(-20001,'The part entity overlaps one or more other part entities!');";
		    sql+="\n   END IF;";
		    sql+="\n END;";
		    part.addTrigger(new Trigger("disjoint"+agg+part,sql,"aggregazione spaziale "+agg+" - parte "+part+" (disgiunzione delle parti)"));

	}
	/**
	 * An update of the whole geometry is rejected unless the new geometry contains or covers the
	 * ghost union of its parts. The predicate refers only to :new, so it is read from dual and
	 * num is either 0 or 1.
	 */
	public void wholeContainsParts(RelationalRelation whole, String agg) {
		String sql = new String(); 
	    sql+="CREATE OR REPLACE TRIGGER contain"+agg+whole;
	    // Only updates of the geometry column fire this trigger, so an inserted whole is not
	    // checked; the ghost it is compared with is written by the part triggers.
	    sql+="\n  BEFORE UPDATE OF geometry ON "+whole;
	    sql+="\n  FOR EACH ROW";
	    sql+="\n DECLARE";
	    sql+="\n   num numeric(1,0);";
	    sql+="\n BEGIN";
	    sql+="\n   SELECT COUNT(*) INTO num";
	    sql+="\n      FROM dual";
	    sql+="\n      WHERE ";
	    sql+="SDO_GEOM.RELATE(:new.geometry, '"+"contains"+"+"+"covers"+"', :new.ghost"+agg+", 0.005)='FALSE'";
	    sql+=";";
	    sql+="\n   IF num>0 THEN";
	    sql+="\n      raise_application_error(-20001,'The new whole geometry part entity is not contained in the whole part!');";
	    sql+="\n   END IF;";
	    sql+="\n END;";
	    whole.addTrigger(new Trigger("contain"+agg+whole,sql,"aggregazione spaziale "+agg+" - intero "+whole+" (inclusione delle parti-ghost nell'intero)"));
	}
}
