/*
 * Builds an XML Schema document with JDOM from a ZenvaLix conceptual graph and writes it to a
 * file, nesting related entities inside the elements of the entities they depend on. The
 * constructor visits entities in the order returned by octimizedNested.octimize, and each
 * translateEntity call recurses through attributes, relations and specializations, appending to
 * whichever parent element it is given. The shared work lists entitiesToInsert and
 * relationsToInsert are shrunk as constructs are emitted, so later visits from other participants
 * can skip them. keyForElementList and keyrefForElementList collect identity constraints during
 * the walk, and the constructor turns them into key and keyref elements only after every entity is
 * translated. The static includeRelation and isFirstLevelEntity decide placement from snapshot
 * cardinalities.
 */
package com.zenvalix.translation.xml;

import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.Role;
import com.zenvalix.constructs.specializations.SpecializationNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListIterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Translates a ZenvaLix schema into a single XML Schema file in which related entities are
 * nested inside one another rather than referenced. The whole translation runs in the constructor.
 */
public class traduttoreXML_nested {
	/** Lista entita' */
	ArrayList<Entity> entitiesList;
	
	/** Lista dinamica entita' da inserire. */
	ArrayList<Entity> entitiesToInsert;
	
	/**
	 * Subentities whose named complex type has already been appended to the schema root;
	 * createTypeEntity checks it so each "type" + name declaration is added at most once.
	 */
	ArrayList<Entity> specializationType= new ArrayList<Entity>();
	
	/** Lista dinamica entita' first Level */
	ArrayList<Entity> firstLevelEntities;
	
	/** Lista relazioni */
	ArrayList<Relation> relationsList;
	/** Lista dinamica relazioni da inserire. */
	ArrayList<Relation> relationsToInsert;
	
	/** Lista aggregazioni */
	ArrayList<AggregationNode> aggregationsList;
	
	/** Lista attributi ancora da tradurre */
	ArrayList<Attribute> attributesNotCoded;
	
	/** Lista nomi chiavi nel linguaggio codificato */
	ArrayList<String> keyNameCoded = new ArrayList<String>();
	
	/** Lista nomi chiavi esterne nel linguaggio codificato */
	ArrayList<String> keyrefNameCoded = new ArrayList<String>();
	
	/** Chiavi per elementi */
	ArrayList<Key> keyForElementList = new ArrayList<Key>();
	
	/** Chiavi esterni per elementi */
	ArrayList<KeyRef> keyrefForElementList = new ArrayList<KeyRef>();
	
	/** Campi da aggiungere parte GeoGraph */
	ArrayList<Element> fieldToAdd = new ArrayList<Element>();
	
	/** Boolean che stabilisce se ci sono attributi DATE */
	Boolean lsCoded;
	
	/** Boolean che stabilisce se ci sono attributi GEOMETRIC */
	Boolean geomCoded;
	/**
	 * The xs:schema root; besides the single top-level element built in the constructor,
	 * createTypeEntity appends named complex types directly to it.
	 */
	Element root;
	/**
	 * Name of the top-level element that wraps all entities; it is also passed to utilsXML when
	 * key and keyref elements are built.
	 */
	String schemaName;
	
	/**
	 * Counters for emitted key elements, emitted keyref elements and validator-only annotations
	 * (weak, specialized, 1:N participation), reset in the constructor and printed once
	 * translation ends.
	 */
	int vincoliKey;
	int vincoliKeyRef;
	int vincoliEsterni;
	
	/**
	 * Prints a message and builds nothing when error is true or the graph has no entities;
	 * otherwise the whole translation runs here and the result is written to filename, whose
	 * existing content FileWriter replaces.
	 */
	public traduttoreXML_nested(ZenvaLix graph, boolean error, String filename) {
		if (error || graph.getEntities().isEmpty()) {
			System.out.println("Ci sono degli errori nello schema concettuale CGG o lo schema è vuoto.");
			System.out.println("Lo schema non può essere tradotto su uno schema logico Oracle.");
		} else {
			// Da qui inizia la traduzione
			System.out.println("INIZIO TRADUZIONE NESTED");

			vincoliKey = 0;
			vincoliKeyRef = 0;
			vincoliEsterni = 0;
			
			// The root is created in the xs prefix of the XML Schema namespace, so every child
			// created with constantsXML.XML_SCHEMA is serialized as an xs: element.
			root = new Element("schema", "xs", "http://www.w3.org/2001/XMLSchema");
			root.addNamespaceDeclaration(constantsXML.XML_SCHEMA);
			// The GML namespace and its import are added only for graphs with spatial entities, so
			// plain schemas carry no GML dependency.
			if (graph.hasSpatialEntities()) root.addNamespaceDeclaration(constantsXML.GML);
			
			Document CGGSchema = new Document(root);
			
			if (graph.hasSpatialEntities()) {
				Element gmlImport = new Element("import", constantsXML.XML_SCHEMA);
				org.jdom.Attribute namespace = new org.jdom.Attribute("namespace", "http://www.opengis.net/gml");
				org.jdom.Attribute schemaLocation = new org.jdom.Attribute("schemaLocation", "C:/gml/GML-3.1.0/base/gml.xsd");
				gmlImport.setAttribute(namespace);
				gmlImport.setAttribute(schemaLocation);
				root.addContent(gmlImport);
			}
			// A null, empty or blank graph name is replaced by a fixed default, so the top-level
			// element and generated constraint names always have a name.
			schemaName = graph.getName();
			if (schemaName == null || schemaName.trim().equalsIgnoreCase("")) {
				schemaName="prova";
			}
			// The single global element named after the schema; its complexType holds the choice
			// that receives the first-level entities.
			Element schemaNameChild = new Element("element", constantsXML.XML_SCHEMA);
			org.jdom.Attribute sname = new org.jdom.Attribute("name",schemaName);
			schemaNameChild.setAttribute(sname);
			Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);	
			Element choice = new Element("choice", constantsXML.XML_SCHEMA);	
			
			//codificaEntita
			entitiesToInsert = graph.getEntities();
			// entitiesList fixes the visiting order, while entitiesToInsert tracks what is still
			// untranslated; translateEntity removes each entity it emits from entitiesToInsert.
			entitiesList = octimizedNested.octimize(graph);
			relationsList = graph.getRelations();
			// A shallow clone, so removing emitted relations from relationsToInsert leaves
			// relationsList unchanged.
			relationsToInsert = (ArrayList<Relation>) relationsList.clone();
			aggregationsList = graph.getAggregations();
			
			System.out.println("TRADUZIONE DELLE ENTITA'");
			ListIterator<Entity> flii = entitiesList.listIterator();
			while (flii.hasNext()) {
				Entity firstLevelEntity = flii.next();
				// A specialization is swapped for the root of its hierarchy, so the hierarchy is
				// always translated from the top and subentities end up nested under their parent.
				if (firstLevelEntity.isSpecialization()) {
					firstLevelEntity = firstLevelEntity.getParentEntityRoot();
				}
				// An entity already nested elsewhere (for example inside a relation) is no longer
				// in entitiesToInsert and is skipped here.
				if (entitiesToInsert.contains(firstLevelEntity))
					translateEntity(firstLevelEntity, choice);
			}
			
			graph.getFields();
			
			// With minOccurs 0 and maxOccurs unbounded on the choice, a document may hold any
			// number of first-level entity elements in any order, including none.
			org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs","0");
			org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs","unbounded");
			choice.setAttribute(minOccurs);
			choice.setAttribute(maxOccurs);
			
			complexType.addContent(choice);

			
			schemaNameChild.addContent(complexType);
			
			// Keys are appended after the complexType because the XML Schema grammar for an
			// element declaration puts identity constraints after the type. createKeyElement may
			// return null, and only non-null results are added and counted.
			System.out.println("AGGIUNTA DELLE CHIAVI");
 			ListIterator<Key> ki = keyForElementList.listIterator();
 			while(ki.hasNext()){
 				Key keyToAdd = ki.next();
 				Element key = utilsXML.createKeyElement(keyToAdd, schemaName, keyNameCoded);
 				if (key!=null) {
 					schemaNameChild.addContent(key);
 					vincoliKey++;
 				}
 			}
 			
			// Keyrefs come after all keys, again keeping only non-null results and counting each
			// one in vincoliKeyRef.
			System.out.println("AGGIUNTA DELLE CHIAVI ESTERNE");
 			ListIterator<KeyRef> kri = keyrefForElementList.listIterator();
 			while(kri.hasNext()){
 				KeyRef keyrefToAdd = kri.next();
 				Element keyref = utilsXML.createKeyRefElement(keyrefToAdd, schemaName, keyrefNameCoded);
 				if(keyref!=null) {
 					schemaNameChild.addContent(keyref);
 					vincoliKeyRef++;
 				}
 			}
			
 			// The top-level element is attached only after its keys and keyrefs, so it follows any
 			// GML import and earlier named complex types in the root.
 			root.addContent(schemaNameChild);
			
			System.out.println("FINE TRADUZIONE NESTED");
			
			utilsXML.printNubmerOfConstraints(vincoliKey, vincoliKeyRef,vincoliEsterni);
			
			// An I/O failure is rethrown, so the export action reports it.
			try{
				File XMLSchema = new File(filename);
				// try-with-resources closes the writer even when output fails, before the catch
				// block rethrows.
				try (Writer wr = new FileWriter(XMLSchema)) {
					XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
					outputter.output(CGGSchema, wr);
				}
			} catch(IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}
	
	
	/**
	 * Entry for entities outside any specialization; a null spec keeps the occurrence bounds at
	 * 1..1.
	 */
	private void translateEntity(Entity entity, Element sequence) {
		translateEntity(entity, sequence, null);
	}
	
	/**
	 * Emits one xs:element for entity, with an anonymous complexType whose sequence holds its
	 * attributes, then nested relations, then specializations, and appends it to sequence. It
	 * recurses through translateRelation and translateSpecialization, so a single call from the
	 * constructor can emit a whole subtree.
	 */
	private void translateEntity(Entity entity, Element sequence, SpecializationNode spec) {
		
		System.out.println("Traduzione entità " + entity.getName());
		
		// rimuovo entità dalla lista delle entità da inserire
		entitiesToInsert.remove(entity);

		// elemento XML relativo all'entità corrente
		Element firstLevelChild = new Element("element", constantsXML.XML_SCHEMA);
		// The element takes the entity name unchanged; no prefix or suffix is added, unlike
		// references built by translateEntityInRelation.
		org.jdom.Attribute name = new org.jdom.Attribute("name", entity.getName());
		firstLevelChild.setAttribute(name);
			
		//Annotazione tipologia nodo
		utilsXML.addDocumentation(firstLevelChild, entity.getDescription().toString());
		// The appinfo entries mark the element as an entity translated by inclusion, i.e. nested
		// rather than referenced.
		utilsXML.addAppinfo(firstLevelChild, "type", "entity");
		utilsXML.addAppinfo(firstLevelChild, "typetr" ,"inclusion");
		// A subentity records the name of the entity it specializes, so the parent can be
		// recovered from the annotation.
		if (entity.isSpecialization()) {
			utilsXML.addAppinfo(firstLevelChild, "specialized", entity.getGeneralizingNode().getGeneralizedEntity().getName());
		}
		
		Element complexTypeOfEntity = new Element("complexType", constantsXML.XML_SCHEMA);
		Element sequenceOfEntity = new Element("sequence", constantsXML.XML_SCHEMA);			
		
		// For a non-specialized entity the key attributes are merged into the contained
		// attributes, skipping any already present; a subentity emits only its own attributes.
		ArrayList<Attribute> attributes = entity.getContainedAttributes();
		if(!entity.isSpecialization()) {		
			ArrayList<Attribute> attributesKey = entity.getKeyAttributes();
			for (Attribute a : attributesKey)
				if (!attributes.contains(a))
					attributes.add(a);
		}
		for (Attribute attribute : attributes) {
			translateAttribute(attribute, sequenceOfEntity);
		}

		// Each relation is passed on, and translateRelation decides whether it is emitted here,
		// since it may already be emitted or belong to the other participant.
		ArrayList<Relation> relations = entity.getRelations();
		ListIterator<Relation> eri = relations.listIterator();
		while (eri.hasNext()) {
			Relation relation = eri.next();
			translateRelation(entity, relation, sequenceOfEntity);
		}
		
		// Aggregations are only logged by name; no XML is produced for them.
		if (entity.isWholeOfAggregation()){	
   			ArrayList<AggregationNode> aggregationsList = entity.getAggregationWholes(); 	
   			for (AggregationNode agg : aggregationsList) {
   				System.out.println("Aggregazione attualmente non tradotta: " + agg.getName()); 
   			}	
   		}
		
		// Each specializing node adds a sequence or choice of subentity elements inside this
		// entity's sequence.
		if (entity.isGeneralization()){
			ArrayList<SpecializationNode> specializationsList = entity.getSpecializingNodes();
			for (SpecializationNode speci : specializationsList) {        			
				translateSpecialization(speci, sequenceOfEntity);
			}		
		}
		
		complexTypeOfEntity.addContent(sequenceOfEntity);
		firstLevelChild.addContent(complexTypeOfEntity);

		// Only a non-specialized entity registers a Key; subentities are identified through their
		// nested position under the parent.
		if (!entity.isSpecialization()) {
			Key keyToAdd = new Key(firstLevelChild, entity);
			keyForElementList.add(keyToAdd);
			if (entity.isWeak()){
				String StrongEntity =entity.getIdentifyingConstruct().getIdentifier().getName();
				utilsXML.addAppinfo(firstLevelChild, "weak", StrongEntity);
			}
		}
				
		// Default bounds are 1..1; inside an overlapped specialization each subentity becomes
		// optional, e.g. minOccurs 0, maxOccurs 1, since an instance may belong to any subset of
		// subentities.
		org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", "1");
		org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "1");
		if (spec!=null && spec.isOverlapped()){
			 minOccurs = new org.jdom.Attribute("minOccurs", "0");
			 maxOccurs = new org.jdom.Attribute("maxOccurs", "1");
		}
		firstLevelChild.setAttribute(minOccurs);
		firstLevelChild.setAttribute(maxOccurs);
		
		sequence.addContent(firstLevelChild);

	}
	

	/**
	 * Emits the subentities of spec into sequenceOfEntity using one of four layouts chosen by
	 * partial versus total and overlapped versus disjoint. The four conditions are mutually
	 * exclusive, so exactly one block runs for a given node.
	 */
	private void translateSpecialization(SpecializationNode spec, Element sequenceOfEntity) {
		// Partial and overlapped: a 1..1 sequence of subentities, each 0..1 because
		// translateEntity gets spec, so any subset including none is allowed.
		if (spec.isPartial()&& spec.isOverlapped()){
				Element sequenceOfSpecialization = new Element ("sequence", constantsXML.XML_SCHEMA);
				for (Entity subEntity : spec.getSpecializedEntities()) {
					translateEntity(subEntity, sequenceOfSpecialization,spec);
				}			
					
				org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs","1");
				org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs","1");
				sequenceOfSpecialization.setAttribute(minOccurs);
				sequenceOfSpecialization.setAttribute(maxOccurs);		
				sequenceOfEntity.addContent(sequenceOfSpecialization);
		}
		// Partial and disjoint: an optional choice, so at most one subentity appears; each
		// subentity itself keeps bounds 1..1.
		if (spec.isPartial()&&!spec.isOverlapped()){
				Element choiceOfSpecialization = new Element ("choice", constantsXML.XML_SCHEMA);
				for (Entity subEntity : spec.getSpecializedEntities()) {
					translateEntity(subEntity, choiceOfSpecialization,spec);
				}		

				org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs","0");
				org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs","1");
				choiceOfSpecialization.setAttribute(minOccurs);
				choiceOfSpecialization.setAttribute(maxOccurs);
				sequenceOfEntity.addContent(choiceOfSpecialization);
		}
		// Total and overlapped: subentities become named global complex types referenced by type,
		// and a required choice lists growing sequences of them.
		if (!spec.isPartial()&& spec.isOverlapped()){
			Element choice   = new Element ("choice", constantsXML.XML_SCHEMA);
			for (Entity subEntity : spec.getSpecializedEntities()) {
				// Removing the subentities first keeps them from being nested again by any other
				// path that checks entitiesToInsert.
				entitiesToInsert.remove(subEntity);
			}
			for (Entity subEntity : spec.getSpecializedEntities()) {
				// All named types are created before any element refers to them; the type creation
				// itself may recurse into relations and further specializations.
				createTypeEntity(subEntity,false);
			}
			// For subentities A, B, C the choice gets three sequences: A(1); B(1) A(0); C(1) B(0)
			// A(0). In each sequence the newest subentity comes first and is required, and earlier
			// ones are optional, so at least one subentity is always present.
			ArrayList<Entity> entSpecs=new ArrayList<Entity>();
			for (Entity subEntity : spec.getSpecializedEntities()) {
				entSpecs.add(subEntity);
				Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);
				for(int num=entSpecs.size();num>0;num--){
					Entity ent = entSpecs.get(num-1);
					org.jdom.Attribute min = new org.jdom.Attribute ("minOccurs", "0");
					if(num==entSpecs.size()){
						min= new org.jdom.Attribute ("minOccurs", "1");
					}
					org.jdom.Attribute max = new org.jdom.Attribute ("maxOccurs", "1");
					Element entEl = translateEntityWithType(ent);
					entEl.setAttribute(min);
					entEl.setAttribute(max);
					sequence.addContent(entEl);
				}
				choice.addContent(sequence);
			}
			org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs","1");
			org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs","1");
			choice.setAttribute(minOccurs);
			choice.setAttribute(maxOccurs);
			sequenceOfEntity.addContent(choice);
		}
		// Total and disjoint: a required choice, so exactly one subentity element appears, each
		// with bounds 1..1.
		if (!spec.isPartial()&&!spec.isOverlapped()){
			Element choiceOfSpecialization= new Element ("choice", constantsXML.XML_SCHEMA);
			for (Entity subEntity : spec.getSpecializedEntities()) {
				translateEntity(subEntity, choiceOfSpecialization,spec);
			}		
			org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs","1");
			org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs","1");
			choiceOfSpecialization.setAttribute(minOccurs);
			choiceOfSpecialization.setAttribute(maxOccurs);
			sequenceOfEntity.addContent(choiceOfSpecialization);
		}
		
	}

	
	/**
	 * Builds a top-level complexType named "type" + entity name, holding the same content
	 * translateEntity would nest, and appends it to root. canc is not read.
	 */
	private void createTypeEntity(Entity entity, boolean canc) {
		System.out.println("creazione del tipo associato alla sottoentità "+entity.getName());
		
		// Returns without output when the type already exists, so shared subentities produce one
		// declaration.
		if(!specializationType.contains(entity)){ 
			specializationType.add(entity);
			Element complexType= new Element("complexType", constantsXML.XML_SCHEMA);
			complexType.addNamespaceDeclaration(root.getNamespace());
			
			// This name must match the type attribute written by translateEntityWithType, or the
			// reference would not resolve.
			complexType.setAttribute("name", "type"+entity.getName());
			
			
			Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);
			sequence.addNamespaceDeclaration(root.getNamespace());
			
			Element sequenceOfEntity = new Element("sequence", constantsXML.XML_SCHEMA);			
			
			ArrayList<Attribute> attributes = entity.getContainedAttributes();
			if(!entity.isSpecialization()) {		
				ArrayList<Attribute> attributesKey = entity.getKeyAttributes();
				for (Attribute a : attributesKey)
					if (!attributes.contains(a))
						attributes.add(a);
			}
			for (Attribute attribute : attributes) {
				translateAttribute(attribute, sequenceOfEntity);
			}

			ArrayList<Relation> relations = entity.getRelations();
			ListIterator<Relation> eri = relations.listIterator();
			while (eri.hasNext()) {
				Relation relation = eri.next();
				translateRelation(entity, relation, sequenceOfEntity);
			}
			
			if (entity.isWholeOfAggregation()){	
	   			ArrayList<AggregationNode> aggregationsList = entity.getAggregationWholes(); 	
				for (AggregationNode agg : aggregationsList) {
	   				System.out.println("Aggregazione attualmente non tradotta: " + agg.getName()); 
	   			}	
	   		}
			
			if (entity.isGeneralization()){
				ArrayList<SpecializationNode> specializationsList = entity.getSpecializingNodes();
				for (SpecializationNode speci : specializationsList) {
					translateSpecialization(speci, sequenceOfEntity);
				}		
			}
			complexType.addContent(sequenceOfEntity);
			
			// As in translateEntity, only a non-specialized entity registers a Key, here anchored
			// on the named complexType.
			if (!entity.isSpecialization()) {
				Key keyToAdd = new Key(complexType, entity);
				keyForElementList.add(keyToAdd);
				if (entity.isWeak()){
					String StrongEntity =entity.getIdentifyingConstruct().getIdentifier().getName();
					utilsXML.addAppinfo(complexType, "weak", StrongEntity);
				}
			}
			
			
			org.jdom.Attribute minOccurs = new org.jdom.Attribute ("minOccurs", "1");
			org.jdom.Attribute maxOccurs = new org.jdom.Attribute ("maxOccurs", "1");
			
			root.addContent(complexType);
			
		}

	}
	/**
	 * Returns an element named after the entity whose type refers to the complexType created by
	 * createTypeEntity; the caller sets occurrence bounds and appends it.
	 */
	private Element translateEntityWithType(Entity entity) {
		System.out.println("creazione del'elemento dell'entità con associato il tipo "+entity.getName());
		Element element = new Element("element", constantsXML.XML_SCHEMA);
		org.jdom.Attribute name = new org.jdom.Attribute("name", entity.getName());
		element.setAttribute(name);
		org.jdom.Attribute type = new org.jdom.Attribute ("type","type"+entity.getName());
		element.setAttribute(type);
		return element;
	}
		

	/**
	 * Emits a reference to subEntity as an element carrying one xs:attribute per key attribute,
	 * and registers a KeyRef from that element to the generalized entity of spec.
	 */
	private void translateEntityInSpecialization(Entity subEntity, Element sequenceOfSpecialization, SpecializationNode spec) {		
		Element element = new Element ("element", constantsXML.XML_SCHEMA);
		
		org.jdom.Attribute name = new org.jdom.Attribute("name", subEntity.getName());
		element.setAttribute(name);
		
		Element complexType = new Element ("complexType", constantsXML.XML_SCHEMA);		

		ArrayList<Attribute> attributesKey = subEntity.getKeyAttributes();
		for (Attribute attr : attributesKey){
			Element attribute = new Element("attribute", constantsXML.XML_SCHEMA);
			org.jdom.Attribute keyref = new org.jdom.Attribute ("name", attr.toString());
			attribute.setAttribute(keyref);
			complexType.addContent(attribute);
		}

		element.addContent(complexType);
		
		sequenceOfSpecialization.addContent(element);

		KeyRef keyRefToAdd = new KeyRef(element, subEntity, spec.getGeneralizedEntity());
		keyrefForElementList.add(keyRefToAdd);

	}

	
	/**
	 * Emits relation inside the given entity's sequence only when includeRelation allows this side
	 * and the relation has not been emitted yet.
	 */
	private void translateRelation(Entity entity, Relation relation, Element sequenceOfEntity) {
		if (includeRelation(entity, relation) && relationsToInsert.contains(relation)){

			System.out.println("Traduzione relazione: " + relation.getName());
			// Removal happens before recursion, so when a nested entity reaches the same relation
			// again it is already skipped.
			relationsToInsert.remove(relation);
			
			// elemento XML relativo all'entità relazione recuperata
			Element relationNode = new Element ("element",constantsXML.XML_SCHEMA);
			org.jdom.Attribute name = new org.jdom.Attribute ("name", relation.getName());
			relationNode.setAttribute(name);
			
			utilsXML.addDocumentation(relationNode, relation.getDescription().toString());
			utilsXML.addAppinfo(relationNode, "type","relation");
			
			if (relation.isSynchronization()){
				utilsXML.addAppinfo(relationNode, "types",relation.getSynchronizationType().toString());
				// Only the first role of the entity in the relation is recorded for
				// synchronization and topological annotations.
				Role ruolo =relation.getRoles(entity).get(0);
				utilsXML.addAppinfo(relationNode,"prSyncronization",ruolo.name());
			}
			
			if (relation.isTopological()){
				utilsXML.addAppinfo(relationNode, "typet",relation.getTopologicalType().toString());
				Role ruolo =relation.getRoles(entity).get(0);
				utilsXML.addAppinfo(relationNode,"prTopological",ruolo.name());
			}
						
			Element complexTypeOfRelation = new Element("complexType", constantsXML.XML_SCHEMA);
			Element sequenceOfRelation = new Element("sequence", constantsXML.XML_SCHEMA);			

			ArrayList<Attribute> attributes = relation.getContainedAttributes();
			for (Attribute attribute : attributes) {
				translateAttribute(attribute, sequenceOfRelation);
			}

			ArrayList<Entity> entities = relation.getEntities();
			// entity is taken out of the participants list so that only the other participants are
			// nested or referenced below.
			entities.remove(entity);
			for (Entity otherEntity : entities) {
				
				 // Another participant is nested in full when its getCCprof value is one more than
				 // this entity's or its getCC value is equal, it is not a specialization, it is
				 // not weak through a different construct, and it is still untranslated; otherwise
				 // only a keyed reference is written.
				 if(((otherEntity.getCCprof()==entity.getCCprof()+1) || (otherEntity.getCC()==entity.getCC())) && !otherEntity.isSpecialization() && !((otherEntity.isWeak()) && 
							(relation!= otherEntity.getIdentifyingConstruct())) && entitiesToInsert.contains(otherEntity)) {
					translateEntity(otherEntity, sequenceOfRelation);
				}else{
						// The relation name serves as the role suffix, so participant Person in
						// relation WorksFor is referenced as element PersonWorksFor.
						String role = relation.getName();
						translateEntityInRelation(otherEntity, sequenceOfRelation, relation, role);
				}
			}
			
			complexTypeOfRelation.addContent(sequenceOfRelation);
			
			relationNode.addContent(complexTypeOfRelation);


			//Gestione della cardinalità
			Cardinality cr = relation.getFirstLinkTo(entity).getCardinality();
			
			String max;
			String min;
			// minOccurs is the numeric snapshot minimum, written directly and not through
			// convertCardinality.
			min=String.valueOf(cr.getMinSnapShot());

			// For temporal relations maxOccurs comes from the lifespan maximum, and the lifespan
			// minimum and snapshot maximum are kept only as appinfo.
			if(relation.isTemporal()){
				max=utilsXML.convertCardinality(cr.getMaxLifeSpan());
				String minT =utilsXML.convertCardinality(cr.getMinLifeSpan());
				String maxT =utilsXML.convertCardinality(cr.getMaxSnapShot());
				utilsXML.addAppinfo(relationNode, "minOccursLS", minT);
				utilsXML.addAppinfo(relationNode, "maxOccursSS",maxT);
			}else{
				max= utilsXML.convertCardinality(cr.getMaxSnapShot());
				
				
			}
			org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", min);
			org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", max);
			relationNode.setAttribute(minOccurs);
			relationNode.setAttribute(maxOccurs);	
			sequenceOfEntity.addContent(relationNode);
		}
	}

	/**
	 * Emits a reference element for entity inside a relation: key attributes as required
	 * xs:attribute entries, plus validator annotations and Key/KeyRef registrations chosen from
	 * its cardinality in relation.
	 */
	private void translateEntityInRelation(Entity entity, Element sequenceOfRelation, Relation relation, String role) {
		System.out.println("Elemento: " + entity.getName() + role);
		
		Element element = new Element ("element", constantsXML.XML_SCHEMA);
		
		// Name is the entity name plus role; no separator is inserted.
		org.jdom.Attribute name = new org.jdom.Attribute("name", entity.getName() + role);
		element.setAttribute(name);
		
		//entita debole
		if (entity.isWeak() && entity.getIdentifyingConstruct()==relation){
			System.out.println("Annotazione per il validatore: entità debole " + entity.getName() + " e relazione identificante" + relation.toString());
			utilsXML.addAppinfo(element, "weak", relation.getName());
			vincoliEsterni++;
		}
		
		//entita specializzata
		if (entity.isSpecialization()){
			Entity padre = entity.getParentEntityRoot();
			System.out.println("Annotazione per il validatore: entità specializzata " + entity.getName() + " dal genitore" + padre.toString());
			utilsXML.addAppinfo(element, "specialized", padre.getName());
			vincoliEsterni++;
		}
		
		//non include cardinalita 1:N con min=1
		if ((entity.getCardinalityToRelation(relation).getMinSnapShot() == 1) && (entity.getCardinalityToRelation(relation).getMaxSnapShot() == Cardinality.UNLIMITED)){
			System.out.println("Annotazione per il validatore: entità " + entity.getName() + " partecipante alla relazione " + relation.toString() + " con cardinalità 1:N" );
			utilsXML.addAppinfo(element, "partecipationToRelation","1:N");
			vincoliEsterni++;
		}


		Element complexType = new Element ("complexType", constantsXML.XML_SCHEMA);		

		ArrayList<Attribute> attributesKey = entity.getKeyAttributes();
		for (Attribute attr : attributesKey){
			Element attribute = new Element("attribute", constantsXML.XML_SCHEMA);
			org.jdom.Attribute keyref = new org.jdom.Attribute ("name", attr.toString());
			attribute.setAttribute(keyref);
			org.jdom.Attribute use = new org.jdom.Attribute("use","required"); // attribute REQUIRED
			attribute.setAttribute(use);
			complexType.addContent(attribute);
		}

		element.addContent(complexType);
		
		sequenceOfRelation.addContent(element);

		System.out.println("Annotazione keyref relazione " + relation.toString() +"verso l'entità " + entity.toString());
		//keyref da relazione verso entità
		KeyRef keyRefToAdd = new KeyRef(element,relation.toString(), entity);
		keyrefForElementList.add(keyRefToAdd);

		//relazione n a uno
		if (entity.getCardinalityToRelation(relation).getMaxSnapShot() == 1){
			System.out.println("Annotazione key relazione " + relation.toString() +" per cardinalità massima = 1");
			Key keyToAdd = new Key(element, entity, relation);
			keyForElementList.add(keyToAdd);
		}
		//relazione 1 a 1
		if ((entity.getCardinalityToRelation(relation).getMaxSnapShot() == 1) && (entity.getCardinalityToRelation(relation).getMinSnapShot() == 1)){
				System.out.println("Annotazione keyref relazione " + relation.toString() +" per cardinalità minima = 1");
				KeyRef keyRefToAdd2 = new KeyRef(element,relation.toString(), entity);
				keyrefForElementList.add(keyRefToAdd2);
		}
		
	}

	/**
	 * Emits one xs:element for attribute into the given sequence, recursing through composite
	 * attributes so nested components become nested elements.
	 */
	private void translateAttribute(Attribute attribute, Element sequenceOfEntity) {

		Element attribElement = new Element("element", constantsXML.XML_SCHEMA);
		org.jdom.Attribute name = new org.jdom.Attribute("name", attribute.getName());
		attribElement.setAttribute(name);

		utilsXML.addDocumentation(attribElement, attribute.getDescription().toString());
        utilsXML.addAppinfo(attribElement, "type", "attribute");
        
        // A composite attribute gets an anonymous complexType instead of a type attribute, since
        // its value is made of sub-elements.
        if (attribute.isComposite()) {
            //aggiunge un complex type
        	Element complexTypeOfAttribute=new Element("complexType", constantsXML.XML_SCHEMA);
        	Element sequenceOfAttribute = new Element("sequence", constantsXML.XML_SCHEMA); 
        	ArrayList<Attribute> attributes=attribute.getContainedAttributes();
        	for(Attribute att:attributes){
        		translateAttribute(att, sequenceOfAttribute);
        	}
        	complexTypeOfAttribute.addContent(sequenceOfAttribute);
        	attribElement.addContent(complexTypeOfAttribute);
        } else {
        	// Simple attributes map their data type name to an XML Schema type via
        	// utilsXML.convertType.
        	org.jdom.Attribute type = new org.jdom.Attribute ("type", utilsXML.convertType(attribute.getDataType().toString()));
        	attribElement.setAttribute(type);
        }

        
        // Temporal attributes take maxOccurs from the lifespan maximum, so all values over time
        // fit; others use the snapshot maximum. minOccurs always comes from the snapshot minimum.
        org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", utilsXML.convertCardinality(attribute.getCardinality().getMinSnapShot()));
        org.jdom.Attribute maxOccurs;
        if(attribute.isTemporal()){
        	maxOccurs=new org.jdom.Attribute("maxOccurs", utilsXML.convertCardinality(attribute.getCardinality().getMaxLifeSpan()));
        }else{
        	maxOccurs=new org.jdom.Attribute("maxOccurs", utilsXML.convertCardinality(attribute.getCardinality().getMaxSnapShot()));
        	
        }
		attribElement.setAttribute(minOccurs);
		attribElement.setAttribute(maxOccurs);

		sequenceOfEntity.addContent(attribElement);
			
	}
	
	
	/**
	 * Decides whether relation is nested under entity, based on snapshot min/max of each side; any
	 * pair not matched by a rule leaves the answer true.
	 */
	public static boolean includeRelation(Entity entity, Relation relation) {
		boolean includi=true;
		Cardinality cardA = entity.getCardinalityToRelation(relation);
		if (relation.isBinary()) {
			ArrayList<Entity> entities = relation.getEntities();
			// The list returned by getEntities loses entity here, so for a binary relation the
			// element at index 0 is the other participant.
			entities.remove(entity);
			Entity ent2 = entities.get(0);
			Cardinality cardB = ent2.getCardinalityToRelation(relation);

			// The binary rules are checked in turn and a later match overrides an earlier one.
			// Example: cardA 0..1 with cardB 1..N gives false, while cardA 1..N with cardB 0..1
			// gives true.
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
				includi=true;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=true;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
				includi=true;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=false;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
				includi=false;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=true;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
				includi=true;
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=false;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
				includi=false;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=false;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
				includi=true;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1 && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=false;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
				includi=true;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=true;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
				includi=true;
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED && cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
				includi=true;
		}
		else {
			// For n-ary relations, an entity with cardinality 1..N always includes the relation;
			// otherwise the cardinalities of the other participants are summarized into flags.
			System.out.println("IC caso relazioni n-arie");
			boolean card1N = false, card0N = false, card11 = false, card01 = false;
			if (!(cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED)) {
				ArrayList<Entity> entities = relation.getEntities();
				entities.remove(entity);
				for(Entity otherEntity : entities) {
					Cardinality cardO = otherEntity.getCardinalityToRelation(relation);

					if (cardO.getMinSnapShot() == 1 && cardO.getMaxSnapShot() == Cardinality.UNLIMITED)
						card1N = true;
					if (cardO.getMinSnapShot() == 0 && cardO.getMaxSnapShot() == Cardinality.UNLIMITED)
						card0N = true;
					if (cardO.getMinSnapShot() == 1 && cardO.getMaxSnapShot() == 1)
						card11 = true;
					if (cardO.getMinSnapShot() == 0 && cardO.getMaxSnapShot() == 1)
						card01 = true;
				}
				// Any other participant with 1..N excludes. Example: cardA 0..1 with another
				// participant at 1..1 sets card11 and gives false; cardA 0..N is excluded by any
				// 0..N or 0..1 participant.
				if (card1N)
					includi= false;
				else if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1) {
					if (card1N)
						includi= false;
					else
						includi= true;
				}
				else if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1) {
					if (card1N || card11)
						includi= false;
					else
						includi= true;
				}
				else {
					if (card1N || card0N || card01)
						includi= false;
					else
						includi= true;
				}
			}
			else {
				includi= true;
			}
		}
		return includi;
	}
	
	/**
	 * Decides whether ent may appear directly under the top-level choice; any of four conditions
	 * qualifies it, but an entity with a generalizing node never does.
	 */
	public static boolean isFirstLevelEntity(Entity ent){
		boolean fle=false;
		ArrayList<Relation> rels = ent.getRelations();
		ArrayList<AggregationNode>  aggs = ent.getAggregationParts();
		//caso entita' forte padre
		boolean fle1=false;
		// Case one: ent has relations, none with snapshot minimum 1 on ent's side, and ent is part
		// of no aggregation.
		if (rels.size()>0) fle1=true;
		for (Relation rel : rels) {
			Cardinality c = rel.getFirstLinkTo(ent).getCardinality();
			if (c.getMinSnapShot()==1) fle1=false;
		}
		if (aggs.size()>0) fle1=false;
		
		
		//caso entita' forte figlia
		boolean fle2 = false;
		if (rels.size()>0) fle2=true;
		for (Relation rel : rels) {
			Cardinality ce = rel.getFirstLinkTo(ent).getCardinality();
			ArrayList<Entity> ents = rel.getEntities();
			ents.remove(ent);
			Cardinality co =  rel.getFirstLinkTo(ents.get(0)).getCardinality();
			//caso 1:N che la cardinalità minima è 1 che mi fa diventare una non first level
			if (ce.getMinSnapShot()==1 && !((ce.getMaxSnapShot()==Cardinality.UNLIMITED && co.getMaxSnapShot()==Cardinality.UNLIMITED) 
					|| (ce.getMaxSnapShot()==Cardinality.UNLIMITED && co.getMaxSnapShot()==1))) fle2 = false;
		}
		if (aggs.size()>0) fle2=false;
		
		//caso entità padre
		boolean fle3=false;
		// Case three: a generalization with no relations; case four below applies the same rule to
		// the whole of an aggregation.
		if (ent.getSpecializingNodes().size()>0 && rels.size()== 0) fle3=true;
		
		//caso entità aggregato
		boolean fle4=false;
		if (ent.getPartAggregationNodes().size()>0 && rels.size()== 0) fle4=true;
		
		fle= fle1 || fle2 || fle3 || fle4;
		
		boolean fleS=true;
		// Any entity with a generalizing node returns false, even when one of the four cases
		// matched.
		if (ent.getGeneralizingNode()!=null) fleS=false;
		if (fle && fleS) return true;
		else return false;
	}
}
