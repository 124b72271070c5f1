package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.iPart;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.constructs.specializations.LinkToSpecialization;
import com.zenvalix.constructs.specializations.SpecializationNode;

import java.io.FileWriter;
import java.util.ArrayList;

public class traduttoreOracleTradizionale {
	
	
	private RelationalSchema dbSchema;
	private ConstrainterTraditional constrainter;

	
	public traduttoreOracleTradizionale(ZenvaLix graph,boolean error, String filename) throws Exception {
		//nel caso ci siano errori nel costrutto o lo schema sia vuoto, non proseguo con la traduzione
		if(error||graph.getEntities().isEmpty()){
			System.out.println("Ci sono degli errori nello schema concettuale CGG o lo schema è vuoto.");
			System.out.println("Lo schema non può essere tradotto su uno schema logico Oracle.");
			// On error or an empty schema the constructor returns before creating dbSchema, and no
			// output files are written.
			return;
		}
			
		//inizializzo lo schema logico, il referenziatore di vincoli
		dbSchema= new RelationalSchema(graph.getName());
		constrainter = new ConstrainterTraditional(dbSchema);
		
		//se lo schema grafo è spaziale, traduco il territorio di schema
		if(graph.isSpatial()){
			SchemaTerritory ST = graph.getSchemaTerritory();
			translateSchemaTerritory(ST);
		}
		
		//1. traduco le entità
		
		//ottengo tutte le entità del ZenvaLix
		ArrayList<Entity> entList = graph.getEntities();
		
		//dato che le traduco ad ordine, devo partire da quelle che non hanno identificatore e senza generalizzazione, quindi
		//faccio un ordinamento
		ArrayList<Entity> entListStrong = new ArrayList<Entity>();
		ArrayList<Entity> entListWeak = new ArrayList<Entity>();
		ArrayList<Entity> entListSub = new ArrayList<Entity>();
		
		//faccio una suddivisione di queste 3 categorie
		for(Entity ent: entList){
			//se l'entità ha generalizzazione
			if(ent.getGeneralizingNode()!=null){	
				//prendo il nodo di generalizzazione
				SpecializationNode node = ent.getGeneralizingNode();
				//se si traduce separando le entità
				if(node.getTranslationType()==1){
					// A subentity is translated here only if its node uses translation type 1;
					// with type 3 it gets no table of its own, because translating its super
					// entity assigns it the super entity's table.
					entListSub.add(ent);
				}
			}else{
				//se è debole
				if(ent.isWeak())
					entListWeak.add(ent);
				else
					entListStrong.add(ent);
			}
		}
		
		
		System.out.println("entListStrong: "+entListStrong); 
		System.out.println("entListWeak: "+entListWeak); 
		System.out.println("entListSub: "+entListSub);
		
		// Order matters: strong entities first, then weak ones, then separately translated
		// subentities, so the tables that later foreign keys and setRelationalRelation calls point
		// to already exist.
		for(Entity ent : entListStrong)
			translateEntity(ent);
		for(Entity ent : entListWeak)
			translateEntity(ent);
		for(Entity ent : entListSub){
			translateEntity(ent);
	  	}
		
		//traduco le relazioni
		ArrayList<Relation> relList = graph.getRelations();
		
		System.out.println("entListStrong: "+relList);
		
		//se lo schema grafo è spaziale, rimuovo dalle relazioni da tradurre le relazioni dello schema territorio
		if(graph.isSpatial()){
			SchemaTerritory ST = graph.getSchemaTerritory();
			ArrayList<Relation> relListST =  ST.getRelations();
			// Territory relations are dropped because the schema territory has already been
			// translated into its own table.
			relList.removeAll(relListST);
		}
		// Relations and aggregations are translated after all entities because they read
		// getRelationalRelation() of the entities they connect.
		for(Relation rel : relList){
			translateRelation(rel);
		}
		
		//traduco le aggregazioni
		ArrayList<AggregationNode> aggList = graph.getAggregations();
		
		//se lo schema grafo è spaziale, rimuovo dalle aggregazioni da tradurre le aggregazioni dello schema territorio
		if(graph.isSpatial()){
			SchemaTerritory ST = graph.getSchemaTerritory();
			ArrayList<AggregationNode> aggListST =  ST.getAggregations(graph);
			aggList.removeAll(aggListST);
		}
		for(AggregationNode agg : aggList){
			translateAggregation(agg);
		}
		
		// Each output file is the given base name plus a fixed suffix, so "out" gives
		// out_structure.sql, out_triggers.sql and out_schema.svg; an existing file with the same
		// name is overwritten.
		FileWriter fStructure = new FileWriter(filename+"_structure.sql");
		FileWriter fTriggers = new FileWriter(filename+"_triggers.sql");
		FileWriter fSchema = new FileWriter(filename+"_schema.svg");
		
		String[] sql = dbSchema.toSqlSeparateTrigger(false);
		fStructure.append(sql[0]);
		fTriggers.append(sql[1]);
		fSchema.append(dbSchema.toSVG());
		
		fStructure.close();
		fTriggers.close();
		fSchema.close();
	}
	
	private void translateSchemaTerritory(SchemaTerritory ST) {
		
		//creo la tabella territorio di schema
		RelationalRelation territorySchema = new RelationalRelation("SchemaTerritory","Tabella del territorio di schema");
		
		//creo id
		RelationalAttribute id = new RelationalAttribute("id","NUMBER");
		// Default 1 together with the check id=1 and id as primary key limits the territory table
		// to a single row.
		id.setDefaultValue("1");
		territorySchema.addKeyAttribute(id);
		CheckOption co = new CheckOption("id=1", "id=1", "controllo che il territorio di schema abbia un'istanza unica"); //controllo id = 1
		territorySchema.addCheckOption(co);
		
		//creo la geometria del territorio di schema
		RelationalAttribute geom= new RelationalAttribute("geometry","SDO_GEOMETRY",true);
		
		territorySchema.addAttribute(geom);
		
		//aggiungo la tabella al database
		dbSchema.addRelation(territorySchema);

		//creo l'indice spaziale
		
		SpatialIndex sIdx= new SpatialIndex("territorySchemaIndex",territorySchema,geom,ST.getGeometryType());
		dbSchema.addIndex(sIdx);
	}

	/**
	 * Traduce l'entità specificata con creazione dei relativi vincoli
	 * @param entity
	 */
	private void translateEntity(Entity entity){
		
		System.out.println("TRADUZIONE ENTITA' "+entity.getName());
		
		RelationalRelation entita= new RelationalRelation(entity.getName(),"Schema per l'entità "+entity.getName());
		//setto la relazione generata al relativo entity
		entity.setRelationalRelation(entita);
		
		//aggiungo la tabella al database
		dbSchema.addRelation(entita);
		
		
		//1.creazione degli attributi

		//creo le chiavi primarie quali chiave primaria dello schema relazionale
		ArrayList<Attribute> keyAttributes = entity.getKeyAttributes();
		for(Attribute a: keyAttributes){
			RelationalAttribute ra = new RelationalAttribute(a.getName(),TypeTranslator.convertType(a.getDataType()));
			entita.addKeyAttribute(ra);
		}
		
		
		
		//creo gli altri attributi
		ArrayList<Attribute> attributes = entity.getContainedAttributes();
		//tolgo le chiavi
		for(Attribute a: keyAttributes)
			attributes.remove(a);
			
		// Key attributes are removed from the list first, so columns already created as the
		// primary key are not added a second time.
		for(Attribute attribute : attributes) {
			translateAttribute(entita,attribute);
		}
		
		
		
		//controllo le sue sottoclassi
		boolean notSpecCart =true;
		
		// If any specializing node of this entity is cartographic, this entity does not get its
		// own geometry column.
		for(SpecializationNode sn : entity.getSpecializingNodes()){
			if(sn.isCartographic())
				notSpecCart=false;
		}
		
		//creo la geometria dell'entita: una sola è permessa per entità
		if(entity.isGeometric() && notSpecCart){
			// The column name is fixed, so one geometry column per table; triggerTS looks it up by
			// that same name.
			RelationalAttribute geom= new RelationalAttribute("geometry","SDO_GEOMETRY",true);
				
			entita.addAttribute(geom);
			
			
			//3. creazione dell'indice spaziale
				
			SpatialIndex sIdx= new SpatialIndex("spatialIndex"+entity.getName()+"geometry",entita,geom,entity.getGeometryType());
			dbSchema.addIndex(sIdx);	
			
			constrainter.triggerTS(entity.getRelationalRelation(), "geometry");
		}
		
		
		//2. creazione dei vincoli della relazione
		//2a. creo la regola per la costruzione dei join nel caso di entità che si specializza
		
		/**
		 * Vincoli che servono per garantire che le entità disgiunte debbano anche sempre essere istanze della super entità
		 * e che questa possa essere istanza di una sola tra le entità figlie. 
		 */

		//vedo se l'entità è una specializzazione
		ArrayList<LinkToSpecialization> links = entity.getGeneralizationLinks();	
		for(LinkToSpecialization link : links){
			SpecializationNode node = link.getSpecializationNode();
				
	//2a.1 creo la foreign key da super entità verso la/e sub
			//se traducendo con tabella separata
			if(node.getTranslationType()==1){
				//creo la riga di join per ogni attributo chiave
				//ottengo la super entità
				Entity entG = node.getGeneralizedEntity();
				// Each subentity's table gets the super entity's key columns, which reference the
				// super entity's table, so a subentity row needs a matching super entity row.
				ForeignKey fk = new ForeignKey("fkSpecializzazione"+entG.getName(),entG.getRelationalRelation().getKeyAttributes(),entG.getRelationalRelation().getKeyAttributes(),entG.getRelationalRelation(),ForeignKey.DEFAULT_ACTION_DEL_TR,ForeignKey.DEFAULT_ACTION_UP_TR);
				entita.addForeignKey(fk);
				//se è parziale e disgiunta, creo i trigger di disgiunzione tra la entità in specializzazione e le altre sotto entità
				if(node.isPartial()&&!node.isOverlapped()){
					//ottengo le altre eventuali sotto-entità
					ArrayList<Entity> otherSubs = new ArrayList<Entity>();
					for(Entity e : node.getSpecializedEntities()){
						// This is a reference comparison, which leaves out exactly this entity's
						// own object.
						if(e!=entity)
							otherSubs.add(e);
					}
					constrainter.triggerSpec1D(entity.getRelationalRelation(), otherSubs);
				}
			}
		}//fine for per ogni link di specializzazione
		
		ArrayList<SpecializationNode> nodes = entity.getSpecializingNodes();
		//2a.2 creo la regola per fusione: implementata con accorpamento delle entità disgiunte dentro la stessa tabella/riga
		for(SpecializationNode node  : nodes){
			//se lo traduco a tabella unica
			if(node.getTranslationType()==3){
				ArrayList<Entity> subs = node.getSpecializedEntities();
				for(Entity sub : subs){
					//2a.2a fondo le proprietà delle sottoentità con l'unica entità presente sullo schema logico
					sub.setRelationalRelation(entita);
					System.out.println("traduzione sottoclasse: "+sub.getName());
					//se ha geometria
					if(node.isCartographic()){
						//controllo se la sotto entità ha sottentità
						notSpecCart = true;
						for(SpecializationNode sn : sub.getSpecializingNodes()){
							if(sn.isCartographic())
								notSpecCart=false;
						}
						
						//creo la geometria dell'entita: una sola è permessa per la sott'entita
						if(sub.isGeometric() && notSpecCart){
							// The subentity name is appended so each subentity's geometry column
							// stays distinct from the super entity's "geometry" column.
							RelationalAttribute geom= new RelationalAttribute("geometry"+sub.getName(),"SDO_GEOMETRY",true);
							
							entita.addAttribute(geom);
							
							
							//3. creazione dell'indice spaziale
								
							SpatialIndex sIdx= new SpatialIndex("spatialIndex"+entity.getName()+"geometry"+sub.getName(),entita,geom,sub.getGeometryType());
							dbSchema.addIndex(sIdx);	
						}//end if geometria
					}
					//se non è cartografica
					else{
						//creo l'attributo da mettere a true quando l'entità sotto è istanza
						RelationalAttribute ra = new RelationalAttribute("type"+sub.getName(),TypeTranslator.convertType(CGG_Constants.DataTypes.Boolean),true);
						// Default 0 means a new row does not belong to this subentity until the
						// flag is set.
						ra.setDefaultValue("0");
						entita.addAttribute(ra);
					}//fine else
					
						
					//2a.2a.1 Aggiungo alla tabella entita tutti gli attributi delle sottoclassi
					
					//creo gli altri attributi
					ArrayList<Attribute> atts = sub.getContainedAttributes();
					for(Attribute att: atts) {
						// Subentity attributes are added as nullable (totale false), because rows
						// belonging to other subentities leave them empty.
						translateAttribute(entita, att, false);
						
						if(!node.isCartographic()){//solo per fusione
							if(!att.isMultivalue()){//se non si tratta di multivalore
								//crea trigger di controllo di membro mentre si inserisce l'attributo nelle sottoentita'
								constrainter.alterTableCheckSpecialization3(sub.getRelationalRelation(), sub, att); //constraint di check sull'attributo
								constrainter.triggerSpec3(sub.getRelationalRelation(), sub, att);
							}
						}
						if(!node.isCartographic() && !att.isMultivalue());
					}
				}
				//se non è cartografica
				if(!node.isCartographic()){
					//se l'entità è partial
					if(node.isPartial()){
						//se i rami non si sovrappongono
						if(!node.isOverlapped()){
							//aggiungo costraint per entita che si divide in entita' disgiunte ma parziali
							constrainter.alterTableAddConstraintPD3(entity.getRelationalRelation(), subs);
						}
					}
					//se l'entità è total
					else{
						// Total overlapping nodes get the TO3 constraint, total disjoint ones the
						// same PD3 constraint as partial disjoint ones, and partial overlapping
						// ones get no extra constraint.
						if(node.isOverlapped())
							constrainter.alterTableAddConstraintTO3(entity.getRelationalRelation(), subs);
						else
							constrainter.alterTableAddConstraintPD3(entity.getRelationalRelation(), subs);
					}
				}
				
			}//end if
		}//end for
	}

	private void translateAttribute(RelationalRelation tabella, Attribute attribute){
		translateAttribute(tabella,attribute,true);
	}
	
	/**
	 * traduce l'attributo specificato seconda la normale regola di traduzione di un attributo
	 * @param tabella
	 * @param attribute
	 * @param totale
	 */
	private void translateAttribute(RelationalRelation tabella, Attribute attribute,boolean totale){
		
		System.out.println("traduzione attributo "+attribute.getName());
		
		//se l'attributo è non multivalore: se è composto, aggiungo ogni parte alla tabella, altrimenti aggiungo l'attributo
		if(!attribute.isMultivalue()){
			//se si tratta di attributo composito
			if(attribute.isComposite()){
				
				for(Attribute c : attribute.getContainedAttributes()){
					// A part of a composite is NOT NULL only if the part, the composite and the
					// total flag all require it; for example, a mandatory part inside an optional
					// composite stays nullable.
					RelationalAttribute ra = new RelationalAttribute(c.getName(),TypeTranslator.convertType(c.getDataType()),!c.isOptional()&&!attribute.isOptional()&&totale); 
					tabella.addAttribute(ra);
				}//fine for for(Attribute c : attribute.getContainedAttributes())
			}//fine if(attribute.isComposite()){
			//se l'attributo è semplice
			else{
				RelationalAttribute ra = new RelationalAttribute(attribute.getName(),TypeTranslator.convertType(attribute.getDataType()),!attribute.isOptional()&&totale); 
				
				
				tabella.addAttribute(ra);
			}//fine else
		}//fine if(!attribute.isMultivalue()){
		//se l'attributo è multivalore
		else{
			//creo una tabella col nome dell'entità e la suddivido come da regola di traduzione
			RelationalRelation multivalore= new RelationalRelation(tabella.getName()+attribute.getName(),"Schema per l'attributo multivalore "+attribute.getName()+" dell'entità "+tabella.getName());
			dbSchema.addRelation(multivalore);
			
			//aggiungo anche le chiavi alla nuova tabella
			multivalore.addKeyAttributes(tabella.getKeyAttributes());
			
			//creo una chiave esterna che punti all'entità
			ForeignKey fk= new ForeignKey("fk"+tabella.getName(), tabella.getKeyAttributes(), tabella.getKeyAttributes(), tabella,ForeignKey.DEFAULT_ACTION_DEL_TR,ForeignKey.DEFAULT_ACTION_UP_TR);
			multivalore.addForeignKey(fk);
			
			//se si tratta di attributo composito
			if(attribute.isComposite()){
				
				//aggiungo ogni parte alla nuova tabella come chiave
				for(Attribute c : attribute.getContainedAttributes()){
					RelationalAttribute ra = new RelationalAttribute(c.getName(),TypeTranslator.convertType(c.getDataType()),!c.isOptional()&&!attribute.isOptional()&&totale); 
					multivalore.addKeyAttribute(ra);
				}//fine for(Attribute c : attribute.getContainedAttributes())
			}//fine if(attribute.isComposite())
			//se si tratta di attributo semplice
			else{
				//aggiungo l'attributo alla nuova tabella come chiave
				RelationalAttribute ra= new RelationalAttribute(attribute.getName(),TypeTranslator.convertType(attribute.getDataType()),!attribute.isOptional()&&totale);
				multivalore.addKeyAttribute(ra);
			}//fine if(attribute.isComposite)
			
			if(totale){
				//prendo la cardinalità minima di snap shot
				attribute.getCardinality().getMinSnapShot();
			}
		}
	}
	
	
	
	//2.	traduzione relazioni
	/**
	 * translateRelation
	 * 
	 * traduce la relazione specificata con creazione, traducendo nelle relative tabelle o creando una nuova tabella se necessario,
	 * del relativo schema relazionale
	 * 
	 * @param relation
	 */
	private void translateRelation(Relation relation) {
		System.out.println("TRADUZIONE RELAZIONE "+relation.getName());
		
		//controllo che sia una relazione binaria
		if(relation.isBinary()){
			//se è una relazione binaria di tipo N to N traduco con una nova tabella contenente le chiavi di tutte e due le entità
			if(relation.isNtoN())
				translateRelationNewTable(relation);
			else //se è un 1 to 1 qualsiasi o un 1 to N traduco con le tabelle con una chiave esterna sull'altra tabella
				translateRelationEntityTable(relation);
		}else //se è una relazione di grado superiore ancora una volta la creo con una tabella con N chiavi esterne verso le tabelle delle entità
			translateRelationNewTable(relation);
	}

	
	/**
	 * translateRelationNewTable
	 * 
	 * traduce la relazione con una nuova tabella contenente le chiavi di tutte entità
	 * 
	 * @param relation
	 */
	private void translateRelationNewTable(Relation relation) {
		
		System.out.println("con una nuova tabella");
		
		//creo la tabella contenente tutte le connessioni
		RelationalRelation relazione= new RelationalRelation(relation.getName(),"Schema per la relazione "+relation.getName());
		dbSchema.addRelation(relazione);
		
		//ottengo tutte le entità connessi
		ArrayList<Entity> entities = relation.getEntities();
		
		//creo le chiavi esterne verso le entità
		for(Entity ent : entities){
			//creo la lista di colonne della chiave esterna
			ArrayList<RelationalAttribute> keys = new ArrayList<RelationalAttribute>();
			//per ogni attributo chiave creo una chiave esterna con il nome dell'entità relativa
			for(Attribute a : ent.getKeyAttributes()){
				//creo la connessione dell'entità
				RelationalAttribute ra = new RelationalAttribute(a.getName()+relation.getName()+ent.getName(),TypeTranslator.convertType(a.getDataType()));
				relazione.addKeyAttribute(ra);
				
				//aggiungo alla lista di colonne della chiave esterna
				keys.add(ra);
			}			
			//creo la foreign key alla tabella di associazione
			ForeignKey fk = new ForeignKey("fk"+relation.getName()+ent.getName(),keys,ent.getRelationalRelation().getKeyAttributes(),ent.getRelationalRelation(),ForeignKey.DEFAULT_ACTION_DEL_TR,ForeignKey.DEFAULT_ACTION_UP_TR);
			relazione.addForeignKey(fk);
		}
		
		//creo e traduco gli attributi della tabella
		ArrayList<Attribute> attributes = relation.getContainedAttributes();
		for(Attribute attribute : attributes) {
			translateAttribute(relazione,attribute);
		}
		
		
		//costruisco i vincoli relativi spaziali
		//tipologia topologica
		if(relation.isTopological()){
			// Spatial constraints only use the first two connected entities.
			constrainter.creaVincoloTopologicoNtoN(relazione, entities.get(0).getRelationalRelation(), entities.get(1).getRelationalRelation(),relation.getTopologicalType());
		}//vincolo metrico
		if(relation.isMetric()){
			constrainter.creaVincoloMetricoNtoN(relazione, entities.get(0).getRelationalRelation(), entities.get(1).getRelationalRelation(), relation.getMetricRelation().getMetricRelationDistanceMin(), relation.getMetricRelation().getMetricRelationDistanceMax());
		}
		relation.isOrientation();
	}

	/**
	 * translateRelationEntityTable
	 * 
	 * Si aggiunge la relazione nella tabella logica influente dell'entità, cio è quella che partecipa con indicatore di esistenza 1 o con indicatore massimo più vincolato
	 * @param relation
	 */
	private void translateRelationEntityTable(Relation relation) {
		System.out.println("nella tabella dell'entità che partecipa dal lato uno");
		//ottengo l'entità che partecipa come lato uno
		Entity ent1 = relation.getEntities().get(0);
		
		// Both entities start as participant 0 and the branch below moves exactly one of them to
		// participant 1, so ent1 (the table that receives the foreign key) and ent2 (the
		// referenced entity) always end up different.
		Entity ent2= relation.getEntities().get(0);
		
		//ottengo la lista delle chiavi dell'entità logica
		ArrayList<RelationalAttribute> inKey = new ArrayList<RelationalAttribute>();
		ArrayList<RelationalAttribute> onKey = new ArrayList<RelationalAttribute>();
		
		
		//se è una relazione qualsiasi uno a uno
		if(relation.is1to1()){
			//prendo l'entità che ha il vincolo minimo a 1
			if(ent1.getCardinalityToRelation(relation).getMinSnapShot()==1){
				ent2=relation.getEntities().get(1);
			}else{
				ent1=relation.getEntities().get(1);
			}
		}else{//se è un relazione uno a molti
			//prendo l'entità che ha il vincolo massimo a 1
			if(ent1.getCardinalityToRelation(relation).getMaxSnapShot()==1){
				ent2=relation.getEntities().get(1);
			}else{
				ent1=relation.getEntities().get(1);
			}
		}
			
		//per ogni attributo chiave dell'entità secondaria
		
		ArrayList<Attribute> keys = ent2.getKeyAttributes();
		onKey = ent2.getRelationalRelation().getKeyAttributes();
		for(Attribute key : keys){
			String nomeAttributo = key.getName()+relation.getName()+ent2.getName();
			
			//se la relazione costituisce nell'entità primaria identificatore, cambio subito il nome dell'attributo
			if(ent1.isWeak()&&ent1.getIdentifyingConstruct()==relation){
				// When this relation identifies the weak entity ent1, the column keeps the bare
				// key name and is not added here as a plain attribute, but it still goes into
				// inKey so the foreign key covers it.
				nomeAttributo=key.getName();
			}
			
			
			//creo un attributo col nome dell'attributo chiave, tabella e relation e lo aggiungo sia ai nella lista di ContaineAttributes dell'entità principale che alla lista di chiavi della relazione
			RelationalAttribute ra = new RelationalAttribute(nomeAttributo,TypeTranslator.convertType(key.getDataType()),relation.isTotal(ent1)&&ent1.getTypeTranslation()==1);
			//se non costituisce identificatore
			if(!ent1.isWeak()||ent1.getIdentifyingConstruct()!=relation)
				ent1.getRelationalRelation().addAttribute(ra);
			
			inKey.add(ra);
			
			if(ent1.getTypeTranslation()==3 && inKey.size()==keys.size()) {
				// With a merged (type 3) table, the checks on the key columns, tied to the relation
				// and to ent2, are added once, when the last key column is reached.
				constrainter.alterTableCheckSpecialization3(ent1.getRelationalRelation(), ent1.getName(), onKey, relation.getName(), ent2.getName());
			}
			
		}
		
		//se la seconda entità della relazione è stata tradotta fondendo le entità
		if(ent2.getTypeTranslation()==3)
			constrainter.triggerSpec3TypeInRelation(ent1.getRelationalRelation(), ent2, relation.getName());
		
		//se l'entità primaria è relativa ad una entità fusa
		if(ent1.getTypeTranslation()==3){
			//crea trigger di controllo di membro mentre si inserisce la relazione nelle sottoentita'
				
			if(relation.isTotal(ent1)){
				//aggiungo il trigger per la creazione dell'attributo nell'entità primaria quando non è specializzata
				constrainter.triggerAttributiDiRelazioniTotali(ent1.getRelationalRelation(),relation.getName(),onKey,ent1,ent2.getName());
			}
			//aggiungo il trigger per la creazione dell'attributo nelle sue sue sotto abilitando prima la cancellazione dalla entità primaria
			constrainter.triggerAttributiDiRelazioniParziali(ent1.getRelationalRelation(),relation.toString(),onKey,ent1,ent2.getName());
		}
			
		//creo il vincolo di foreign key
		AlterTable fk = new AlterTable("fk"+relation.getName()+ent2.getName(),"fk"+relation.getName()+ent2.getName(),ent1.getRelationalRelation(),inKey,ent2.getRelationalRelation());
		dbSchema.addAlterTable(fk);
						
		//creo e traduco gli attributi della tabella nell'entità
		ArrayList<Attribute> attributes = relation.getContainedAttributes();
		
		//token da aggiungere alla relazione
		String controlloIstanzaDiRelazione=onKey.get(0)+relation.getName()+ent2.getName();
		
		for(Attribute a: attributes){
			// Relation attributes land in ent1's table as nullable columns (totale false); a
			// mandatory one is enforced by the trigger below instead.
			translateAttribute(ent1.getRelationalRelation(),a,false);
			
			//se l'attributo non è opzionale allora crea un trigger per la creazione dell'attributo nelle entità disgiunte dal lato uno della relazione
			if(!a.isOptional()){
				constrainter.triggerAttributiDiRelazioniTotali(ent1.getRelationalRelation(),relation.toString(),a,controlloIstanzaDiRelazione,ent2.getName());
			}
			
		}
		
		
		//costruisco i vincoli relativi spaziali
		//tipologia topologica
		if(relation.isTopological()){
			constrainter.creaVincoloTopologico1toN(relation.getName(),ent1.getRelationalRelation(), ent2.getRelationalRelation(), relation.getTopologicalType(),ent1==relation.getEntities().get(0));
		}//vincolo metrico
		if(relation.isMetric()){
			constrainter.creaVincoloMetrico1toN(relation.getName(),ent1.getRelationalRelation(), ent2.getRelationalRelation(), relation.getMetricRelation().getMetricRelationDistanceMin(), relation.getMetricRelation().getMetricRelationDistanceMax());
		}
		relation.isOrientation();
		
		
	}
	
	
	
	/**
	 * traduce l'aggragazione specificata con creazione di una chiave esterna nella view dele sotto componenti verso l'aggragazione
	 * @param aggregation
	 */
	private void translateAggregation(AggregationNode aggregation) {
		// The whole and every part are cast to Entity, so a non-entity participant throws a
		// ClassCastException.
		System.out.println("TRADUZIONE DELL'AGGREGAZIONE "+aggregation.getName()+" DELL'ENTITA' "+((Entity)aggregation.getWhole()).getName());
		
		//ottengo l'entità che ha la view contenente le sotto componenti
		Entity whole = (Entity)aggregation.getWhole();
		
		//ottengo le sotto componenti di questa
		ArrayList<Entity> parts = new ArrayList<Entity>();
		for(iPart ip : aggregation.getParts()){
			parts.add((Entity) ip);
		}
		
		
		//ottengo la lista delle chiave dell'aggregazione logica
		ArrayList<RelationalAttribute> onKey = new ArrayList<RelationalAttribute>();
		
		
		//per ogni attributo chiave dell'entità secondaria
		
		ArrayList<Attribute> keys = whole.getKeyAttributes();
		onKey = whole.getRelationalRelation().getKeyAttributes();
		
		for(Entity part: parts){
			//colonne della chiave esterna di questa sotto componente
			ArrayList<RelationalAttribute> inKey = new ArrayList<RelationalAttribute>();
			
			//per ogni chiave dell'entità che contiene la view
			for(Attribute key : keys){
				// The column name joins key name, aggregation name and whole name, the same scheme
				// used for relations.
				String nomeAttributo = key.getName()+aggregation.getName()+whole.getName();
				
				//se l'aggregazione costituisce nella sotto componente identificatore, cambio subito il nome dell'attributo
				if(part.isWeak()&&part.getIdentifyingConstruct()==aggregation){
					nomeAttributo=key.getName();
				}
				
				
				//creo un attributo col nome dell'attributo chiave, aggregazione e entità e lo aggiungo alla tabella della sotto componente e alla lista di chiavi
				RelationalAttribute ra = new RelationalAttribute(nomeAttributo,TypeTranslator.convertType(key.getDataType()),true);
				//se non costituisce identificatore
				if(!part.isWeak()||part.getIdentifyingConstruct()!=aggregation)
					part.getRelationalRelation().addAttribute(ra);
				
				inKey.add(ra);
				
				part.getTypeTranslation();
				
			}
			whole.getTypeTranslation();
				
			//creo il vincolo di foreign key
			AlterTable fk = new AlterTable("fk"+aggregation.getName()+whole.getName(),"fk"+aggregation.getName()+whole.getName()+part.getName(),part.getRelationalRelation(),inKey,whole.getRelationalRelation());
			dbSchema.addAlterTable(fk);
							
			
			
		}
			//adesso creo i controlli
			//se si tratta di aggragazione spatiale
			if(aggregation.isSpatial()){
				//ottengo la tabella contraddistinta dal fulcro
				RelationalRelation wholeTable = whole.getRelationalRelation();
				
				// The ghost geometry is nullable and lives in the whole's table; the ghost and
				// containment triggers below keep it in step with the parts.
				RelationalAttribute ra = new RelationalAttribute("ghost"+aggregation.getName(),"SDO_GEOMETRY",false);
				SpatialIndex sIdx= new SpatialIndex("spatialIndexGhost"+aggregation.getName(),wholeTable,ra,null);
				dbSchema.addIndex(sIdx);
				wholeTable.addAttribute(ra);
								
				//costruisco i constrainterAggregation
				for(Entity p : parts){
					constrainter.ghostIns(wholeTable,p.getRelationalRelation(), aggregation.getName());
					constrainter.ghostDel(wholeTable, p.getRelationalRelation(), aggregation.getName());
					constrainter.partDisjointPart(wholeTable, p.getRelationalRelation(), aggregation.getName());
					constrainter.wholeContainsPart(wholeTable, p.getRelationalRelation(), aggregation.getName());
				}
				
				// This check runs once over all parts of the aggregation, unlike the per-part
				// triggers above.
				constrainter.wholeContainsParts(wholeTable, aggregation.getName());
			}//fine if(aggregation.isSpatial())
	}
	
				
}
