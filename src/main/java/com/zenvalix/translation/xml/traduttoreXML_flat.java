/*
 * Translates a conceptual schema held in a ZenvaLix graph into a flat XML Schema built with JDOM.
 * Every entity becomes a top-level element inside one repeating choice, and each relation is
 * nested inside the element of one participating entity. The constructor drives the whole run.
 * translateEntity walks each entity, calls translateAttribute recursively, and calls
 * translateRelation, which uses includeRelation to pick the host side and
 * translateEntityInRelation to emit references to the other participants. While building elements
 * these methods queue Key and KeyRef descriptors and raise counters held in fields; only after
 * every entity is done does the constructor turn the queues into xs:key and xs:keyref elements and
 * write the document.
 */
package com.zenvalix.translation.xml;

import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.SpecializationNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListIterator;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * All work happens in the constructor, and an instance holds the state of a single translation
 * run; includeRelation is the only other public method.
 */
public class traduttoreXML_flat {
	
	/**
	 * Name of the schema-level element and the name passed to the key and keyref builders; it
	 * falls back to "prova" when the graph name is null or blank.
	 */
	String schemaName;
	/**
	 * Key descriptors queued while entities are translated; each becomes one xs:key under the
	 * schema-named element after all entities are done.
	 */
	ArrayList <Key> keyForElementList;
	/**
	 * KeyRef descriptors queued while entities and relation participants are translated; each
	 * becomes one xs:keyref after the keys.
	 */
	ArrayList <KeyRef> keyrefForElementList;
	
	/**
	 * Relations not yet emitted. translateRelation removes a relation the first time it emits it,
	 * so a relation that both ends would accept goes under whichever entity is translated first.
	 */
	ArrayList <Relation> relationsToInsert;
	ArrayList <AggregationNode> aggregationsToInsert;
	/**
	 * Number of xs:key elements added, counted only in the constructor's key loop.
	 */
	int  vincoliKey;
	/**
	 * Number of xs:keyref elements added, counted only in the constructor's keyref loop.
	 */
	int  vincoliKeyRef;
	/**
	 * Number of appinfo annotations left for an external validator: partial disjoint
	 * specializations, 1:N participations and weak identifying relations, none of which are
	 * expressed as key or keyref here.
	 */
	int vincoliEsterni;
	
	
	/**
	 * Runs the full translation and writes the result to filename. If error is set or the graph
	 * has no entities, it prints a message and returns before any field is set or any file is
	 * written. An IOException while writing is printed and rethrown unchecked.
	 */
	public traduttoreXML_flat(ZenvaLix graph, boolean error, String filename){
		// error is tested first, so the graph's entities are read only when no error was reported.
		if(error || graph.getEntities().isEmpty()){
			System.out.println("Ci sono degli errori nello schema concettuale CGG o lo schema \u00e8 vuoto.");
			System.out.println("Lo schema non pu\u00f2 essere tradotto su uno schema logico Oracle.");
			return;
		}
		System.out.println("INIZIO TRADUZIONE FLAT");
		
		vincoliKey=0; vincoliKeyRef=0; vincoliEsterni=0;
		
		schemaName = graph.getName();
		if (schemaName == null || schemaName.trim().equalsIgnoreCase(""))
			schemaName = "prova";
		keyForElementList = new ArrayList<Key>();
		keyrefForElementList = new ArrayList<KeyRef>();
		relationsToInsert = graph.getRelations();
		aggregationsToInsert = graph.getAggregations();
		
		Document doc;
		// The root xs:schema is bound to the XML Schema namespace; the GML namespace and its
		// import are added only when the graph has spatial entities.
		Element root = new Element("schema","xs","http://www.w3.org/2001/XMLSchema");
		root.addNamespaceDeclaration(constantsXML.XML_SCHEMA);
		if (graph.hasSpatialEntities())
			root.addNamespaceDeclaration(constantsXML.GML);
		doc = new Document(root);
		// set schema location (for importing schema)
		if (graph.hasSpatialEntities()){		
			Element gmlImport = new Element("import",constantsXML.XML_SCHEMA);
			Attribute namespace = new Attribute("namespace","http://www.opengis.net/gml");
			Attribute schemaLocation = new Attribute("schemaLocation","C:/gml/GML-3.1.0/base/gml.xsd");
			gmlImport.setAttribute(namespace);
			gmlImport.setAttribute(schemaLocation);
			root.addContent(gmlImport);
		}	
			
		// element named after the schema
		Element schemaNameChild = new Element("element",constantsXML.XML_SCHEMA);
		Attribute sname = new Attribute("name",schemaName);
		schemaNameChild.setAttribute(sname);
		// complex type with a choice of the entities
		Element complexType = new Element("complexType",constantsXML.XML_SCHEMA);
		// The choice collects one element per entity. It gets minOccurs 0 and maxOccurs unbounded
		// below, so an instance can hold any number of entity elements in any order.
		Element choice = new Element("choice",constantsXML.XML_SCHEMA);
		
		System.out.println("TRADUZIONE DEL TERRITORIO DI SCHEMA: DA FARE");

		System.out.println("TRADUZIONE DELLE ENTITA'");
		ArrayList <Entity>  entitiesList = graph.getEntities();
		ListIterator <Entity> entities = entitiesList.listIterator();
		// translateEntity fills keyForElementList and keyrefForElementList as a side effect, so
		// this loop must finish before the key and keyref loops below read them.
		while (entities.hasNext()){
			Entity entity = entities.next();
			translateEntity(entity,choice);
		}
		
		System.out.println("TRADUZIONE DEI CAMPI: DA FARE");
		
		// add minOccurs="0" e maxOccurs="unbounded" for choice
		Attribute minOccurs= new Attribute("minOccurs","0");
		Attribute maxOccurs = new Attribute("maxOccurs","unbounded");
		choice.setAttribute(minOccurs);
		choice.setAttribute(maxOccurs);
		// The complexType is added before any key. XML Schema requires xs:key and xs:keyref to
		// follow the type inside an element declaration.
		complexType.addContent(choice);
		schemaNameChild.addContent(complexType);
		
		System.out.println("AGGIUNTA DELLE CHIAVI");

		ListIterator <Key>  ki = keyForElementList.listIterator();
		while (ki.hasNext()){
			Key keyToAdd = ki.next();
			// utilsXML builds each xs:key from the queued descriptor and the schema name;
			// vincoliKey ends equal to the number of queued keys.
			Element key =  utilsXML.createKeyElement(keyToAdd,schemaName);
			schemaNameChild.addContent(key);
			vincoliKey++;
		}
		
		System.out.println("AGGIUNTA DELLE CHIAVI ESTERNE");

		ListIterator <KeyRef>  kri = keyrefForElementList.listIterator();
		while (kri.hasNext()){
			KeyRef keyrefToAdd = kri.next();
			// Keyrefs are appended after all keys, and vincoliKeyRef ends equal to the number of
			// queued keyrefs.
			Element keyref =  utilsXML.createKeyRefElement(keyrefToAdd,schemaName);
			schemaNameChild.addContent(keyref);
			vincoliKeyRef++;
		}

		root.addContent(schemaNameChild);

		System.out.println("FINE TRADUZIONE FLAT");
		// vincoliEsterni was raised during entity translation; the other two counters were filled
		// by the loops above.
		utilsXML.printNubmerOfConstraints(vincoliKey, vincoliKeyRef, vincoliEsterni);
		
		// output XML file
		try{
			File XMLSchema = new File(filename);
			// try-with-resources closes the writer even when output fails, and the outer catch
			// then receives the IOException.
			try (Writer wr = new FileWriter(XMLSchema)) {
				XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
				outputter.output(doc,wr);
			}

		}catch (IOException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}


	/**
	 * Builds the element for one entity and appends it to the given parent, which the constructor
	 * passes as the root choice. The element holds documentation, a type=entity appinfo, and a
	 * complexType sequence of the entity's attributes followed by the relations it hosts. The
	 * method also queues the entity's key, its specialization keyref, and keys and keyrefs for
	 * total generalizations.
	 */
	private void translateEntity(Entity entity, Element sequence) {
		System.out.println("Traduzione entit\u00e0: "+entity.getName());
		Element firstLevelChild = new Element("element",constantsXML.XML_SCHEMA);
		Attribute name = new Attribute("name",entity.getName());
		firstLevelChild.setAttribute(name);
		utilsXML.addDocumentation(firstLevelChild, entity.getDescription().toString());

		// appinfo type has fields entity, relation or attribute
		utilsXML.addAppinfo(firstLevelChild, "type", "entity");

		Element complexTypeOfEntity = new Element("complexType",constantsXML.XML_SCHEMA);
		Element sequenceOfEntity = new Element("sequence",constantsXML.XML_SCHEMA);
		// attributes and entity key attributes
		ArrayList <com.zenvalix.constructs.attributes.Attribute> attributes = entity.getContainedAttributes();
		ArrayList <com.zenvalix.constructs.attributes.Attribute> attributesKey = entity.getKeyAttributes();
		// Key attributes not already among the contained attributes are appended, so each appears
		// once and after the plain ones. Example: contained [a, b] and key [b, k] yield [a, b, k].
		for (com.zenvalix.constructs.attributes.Attribute a : attributesKey)
			if ( ! attributes.contains(a))
				attributes.add(a);
		for (com.zenvalix.constructs.attributes.Attribute attribute : attributes)
			translateAttribute(attribute,sequenceOfEntity);
		// relations
		ArrayList <Relation> relations = entity.getRelations();
		// Each relation is offered to translateRelation. It skips the relation when
		// includeRelation gives it to another participant or when another entity has already
		// emitted it.
		for (Relation relation : relations)
			translateRelation(relation, entity, sequenceOfEntity);
		if(entity.isWholeOfAggregation()){
			ArrayList<AggregationNode> aggregationsList = entity.getAggregationWholes();
			for(AggregationNode agg : aggregationsList)
				System.out.println("Aggregazione attualmente non tradotta: "+agg.getName());
		}

		complexTypeOfEntity.addContent(sequenceOfEntity);
		firstLevelChild.addContent(complexTypeOfEntity);

		// creation of Key
		Key keyToAdd = new Key(firstLevelChild, entity);
		keyForElementList.add(keyToAdd);
		
		// if entity is weak
		if (entity.isWeak()) {
			// The appinfo stores the toString of the entity's identifying construct.
			utilsXML.addAppinfo(firstLevelChild, "weak", entity.getIdentifyingConstruct().toString());
		}
		// if entity is specialization
		if (entity.isSpecialization()) {
			// A specialized entity gets a keyref to its generalized entity. When the
			// specialization is partial and not overlapped, the extra constraint is left as an
			// appinfo and counted as external.
			SpecializationNode spec = entity.getGeneralizingNode();
			Entity generalizationEntity = spec.getGeneralizedEntity();
			KeyRef keyRefToAdd = new KeyRef(firstLevelChild,generalizationEntity,entity);
			keyrefForElementList.add(keyRefToAdd);
			if (spec.isPartial() && ! spec.isOverlapped()){
				System.out.println("Annotazione per il validatore: entit\u00e0 specializzazione "+entity.getName()+" e specializzazione"+spec.getName());
				utilsXML.addAppinfo(firstLevelChild, "specialization", spec.getName());
				vincoliEsterni++;
			}
		}
		// if entity is generalized
		if (entity.isGeneralization()) {
			// Only total (non-partial) specializations add anything here: a key over this element
			// and the specialized entities, plus a matching keyref when they are also not
			// overlapped.
			ArrayList<SpecializationNode> specs = entity.getSpecializingNodes();
			for (SpecializationNode spec : specs)
				if ( ! spec.isPartial()) {
					ArrayList<Entity> specializations = spec.getSpecializedEntities();
					System.out.println("Key per specializzazione totale: "+firstLevelChild+" - "+spec.getName()+" - "+entity+" - "+
							specializations);
					Key keyToAdd1 = new Key(firstLevelChild,spec.getName(),entity,specializations);
					keyForElementList.add(keyToAdd1);
					if ( ! spec.isOverlapped()) {
						KeyRef keyRefToAdd = new KeyRef(firstLevelChild,spec.getName(),entity,specializations);
						keyrefForElementList.add(keyRefToAdd);
					}
				}
		}

		// The entity element itself is fixed at one occurrence; repetition comes from the
		// unbounded choice that contains it.
		Attribute minOccurs = new Attribute("minOccurs","1");
		Attribute maxOccurs = new Attribute("maxOccurs","1");
		
		firstLevelChild.setAttribute(minOccurs);
		firstLevelChild.setAttribute(maxOccurs);

		sequence.addContent(firstLevelChild);

	}
	

	/**
	 * Appends an element for one attribute to the given sequence. A composite attribute becomes a
	 * nested complexType and sequence, built by recursing over its contained attributes, with no
	 * type attribute. A simple attribute gets an XML Schema type from utilsXML.convertType.
	 */
	private void translateAttribute(com.zenvalix.constructs.attributes.Attribute attribute, Element sequenceOfEntity) {
		Element attribElement = new Element("element",constantsXML.XML_SCHEMA);
		Attribute name = new Attribute("name",attribute.getName());
		attribElement.setAttribute(name);
		utilsXML.addDocumentation(attribElement, attribute.getDescription().toString());
		utilsXML.addAppinfo(attribElement, "type", "attribute");
		// if attribute is composite
		if (attribute.isComposite()) {
			Element complexTypeOfAttribute = new Element("complexType",constantsXML.XML_SCHEMA);
			Element sequenceOfAttribute = new Element("sequence",constantsXML.XML_SCHEMA);
			// contained attributes
			ArrayList <com.zenvalix.constructs.attributes.Attribute> attributes = attribute.getContainedAttributes();
			for (com.zenvalix.constructs.attributes.Attribute att : attributes)
				translateAttribute(att,sequenceOfAttribute);
			complexTypeOfAttribute.addContent(sequenceOfAttribute);
			attribElement.addContent(complexTypeOfAttribute);
		}
		else {
			// type
			Attribute type = new Attribute("type", utilsXML.convertType(attribute.getDataType().toString()));
			attribElement.setAttribute(type);
		}
		// minOccurs always comes from the snapshot minimum. maxOccurs comes from the lifespan
		// maximum for a temporal attribute and from the snapshot maximum otherwise.
		Attribute minOccurs= new Attribute("minOccurs",utilsXML.convertCardinality(attribute.getCardinality().getMinSnapShot()));
		Attribute maxOccurs;
		if (attribute.isTemporal())
			maxOccurs = new Attribute("maxOccurs",utilsXML.convertCardinality(attribute.getCardinality().getMaxLifeSpan()));
		else
			maxOccurs = new Attribute("maxOccurs",utilsXML.convertCardinality(attribute.getCardinality().getMaxSnapShot()));
		attribElement.setAttribute(minOccurs);
		attribElement.setAttribute(maxOccurs);
		sequenceOfEntity.addContent(attribElement);
	}

	/**
	 * Emits a relation as a child of the host entity's sequence. It acts only when includeRelation
	 * picks this entity and the relation is still pending, so each relation is emitted at most
	 * once per run.
	 */
	private void translateRelation(Relation relation, Entity entity, Element sequenceOfEntity) {
		if ( ! includeRelation(entity,relation))
			return;
		// check if the relation has been already included
		if (relationsToInsert.contains(relation)) {
			System.out.println("Traduzione relazione: "+relation.getName());
			relationsToInsert.remove(relation);
		}
		else
			return;
		
		Element firstLevelChild = new Element("element",constantsXML.XML_SCHEMA);
		Attribute name = new Attribute("name",relation.getName());
		firstLevelChild.setAttribute(name);
		utilsXML.addDocumentation(firstLevelChild, relation.getDescription().toString());
		// appinfo type has fields entity, relation or attribute
		utilsXML.addAppinfo(firstLevelChild, "type", "relation");
		
		Element complexTypeOfRelation = new Element("complexType",constantsXML.XML_SCHEMA);
		Element sequenceOfRelation = new Element("sequence",constantsXML.XML_SCHEMA);
		// attributes of the relation
		ArrayList <com.zenvalix.constructs.attributes.Attribute> attributes = relation.getContainedAttributes();
		for (com.zenvalix.constructs.attributes.Attribute attribute : attributes)
			translateAttribute(attribute,sequenceOfRelation);
		// add an element for each other entity of the relation
		ArrayList <Entity> entities = relation.getEntities();
		// The host entity is removed so that only the other participants get reference elements;
		// remove(Object) drops only its first occurrence.
		entities.remove(entity);
		for (Entity otherEntity : entities)
			translateEntityInRelation(otherEntity,sequenceOfRelation,relation);

		complexTypeOfRelation.addContent(sequenceOfRelation);
		firstLevelChild.addContent(complexTypeOfRelation);

		// The bounds describe how often the host takes part, using the host's own cardinality to
		// the relation and the lifespan maximum for temporal relations. Example: a snapshot 0..N
		// yields minOccurs and maxOccurs from 0 and UNLIMITED via convertCardinality.
		Attribute minOccurs= new Attribute("minOccurs",
				utilsXML.convertCardinality(entity.getCardinalityToRelation(relation).getMinSnapShot()));
		Attribute maxOccurs;
		if (relation.isTemporal())
			maxOccurs = new Attribute("maxOccurs",
				utilsXML.convertCardinality(entity.getCardinalityToRelation(relation).getMaxLifeSpan()));
		else
			maxOccurs = new Attribute("maxOccurs",
					utilsXML.convertCardinality(entity.getCardinalityToRelation(relation).getMaxSnapShot()));
		
		firstLevelChild.setAttribute(minOccurs);
		firstLevelChild.setAttribute(maxOccurs);

		sequenceOfEntity.addContent(firstLevelChild);
	}


	/**
	 * Adds an element naming a participant inside a relation's sequence. Its complexType holds one
	 * xs:attribute per key attribute of that entity, named by the attribute's toString. A keyref
	 * from this element to the entity, labelled with the relation's string form, is always queued;
	 * the participant's cardinality decides any further keys and keyrefs.
	 */
	private void translateEntityInRelation(Entity entity,
			Element sequenceOfRelation, Relation relation) {
		Element element = new Element("element",constantsXML.XML_SCHEMA);
		Attribute name = new Attribute("name",entity.getName());
		element.setAttribute(name);
		// A snapshot participation of exactly 1..UNLIMITED is recorded as an appinfo and counted
		// as an external constraint instead of a key or keyref.
		if (entity.getCardinalityToRelation(relation).getMinSnapShot() == 1 &&
				entity.getCardinalityToRelation(relation).getMaxSnapShot() == Cardinality.UNLIMITED) {
			System.out.println("Annotazione per il validatore: entit\u00e0 "+entity.getName()+" partecipante alla relazione "+
					relation.toString()+" con cardinalit\u00e0 1:N");
			utilsXML.addAppinfo(element, "partecipationToRelation", "1:N");
			vincoliEsterni++;
		}
		// This is a reference comparison: the annotation applies only when this very relation is
		// the weak entity's identifying construct.
		if (entity.isWeak() && entity.getIdentifyingConstruct() == relation) {
			System.out.println("Annotazione per il validatore: entit\u00e0 debole "+entity.getName()+" e relazione identificante"+
					relation.toString());
			utilsXML.addAppinfo(element, "weak", relation.getName());
			vincoliEsterni++;
		}
		
		Element complexType = new Element("complexType",constantsXML.XML_SCHEMA);
		// entity key attributes
		ArrayList <com.zenvalix.constructs.attributes.Attribute> attributesKey = entity.getKeyAttributes();
		for (com.zenvalix.constructs.attributes.Attribute attr : attributesKey) {
			Element attribute = new Element("attribute",constantsXML.XML_SCHEMA);
			Attribute keyref = new Attribute("name",attr.toString());
			attribute.setAttribute(keyref);
			complexType.addContent(attribute);
		}
		element.addContent(complexType);
		sequenceOfRelation.addContent(element);
		
		System.out.println("Annotazione keyref relazione "+relation.toString()+" verso l'entit\u00e0 "+entity.toString());
		KeyRef keyRefToAdd = new KeyRef(element,relation.toString(),entity);
		keyrefForElementList.add(keyRefToAdd);
		// A maximum of 1 queues a key on the element; a minimum and maximum both of 1 also queue a
		// second keyref with the false flag. Example: 1..1 gives one key and two keyrefs in total,
		// 0..1 gives one key and one keyref, and 0..N gives only the first keyref.
		if (entity.getCardinalityToRelation(relation).getMaxSnapShot() == 1) {
			System.out.println("Annotazione key relazione "+relation.toString()+" per cardinalit\u00e0 massima = 1");
			Key keyToAdd = new Key(element,entity,relation);
			keyForElementList.add(keyToAdd);
		}
		if (entity.getCardinalityToRelation(relation).getMaxSnapShot() == 1 &&
				entity.getCardinalityToRelation(relation).getMinSnapShot() == 1) {
			System.out.println("Annotazione keyref relazione "+relation.toString()+" per cardinalit\u00e0 minima = 1");
			KeyRef keyRefToAdd2 = new KeyRef(element,relation.toString(),entity,false);
			keyrefForElementList.add(keyRefToAdd2);
		}
	}
	
	/**
	 * Decides whether a relation is nested under the given entity. A binary relation uses a table
	 * over both sides' snapshot cardinalities; a relation with other arity compares this entity's
	 * cardinality with the forms found among the other participants.
	 */
	public boolean includeRelation (Entity entity, Relation relation) {
		// true se la relazione va inclusa nella traduzione
		// false se no
		boolean includi = true;
		Cardinality cardA = entity.getCardinalityToRelation(relation);
		// cardA is this entity's cardinality and cardB the other side's. At 0..1 it hosts only
		// when the other side is optional, at 0..N only against 0..N, at 1..1 against all but
		// 1..N, and at 1..N always. Example: A 0..1 with B 1..1 gives false, while B's own call
		// gives true, so the relation lands under B.
		if (relation.isBinary()) {
			// When both directions give true, as with 0..N on both sides, relationsToInsert lets
			// only the first-translated entity emit it. Forms outside the four listed match no
			// case and leave the result true.
			ArrayList<Entity> entities = relation.getEntities();
			entities.remove(entity);
			// After this entity is removed, the first remaining participant is taken as the other
			// side.
			Cardinality cardB = entities.get(0).getCardinalityToRelation(relation);
			//a 0 1
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1) {
				//a 0 1 - b 0 1
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
					includi = true;
				//a 0 1 - b 0 n
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = true;
				//a 0 1 - b 1 1
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
					includi = false;
				//a 0 1 - b 1 n
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = false;
			}
			//a 0 n
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED) {
				//a 0 n - b 0 1
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
					includi = false;
				//a 0 n - b 0 n
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = true;
				//a 0 n - b 1 1
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
					includi = false;
				//a 0 n - b 1 n
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = false;
			}
			//a 1 1
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1) {
				//a 1 1 - b 0 1
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
					includi = true;
				//a 1 1 - b 0 n
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = true;
				//a 1 1 - b 1 1
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
					includi = true;
				//a 1 1 - b 1 n
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = false;
			}
			//a 1 n
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED) {
				//a 1 n - b 0 1
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == 1)
					includi = true;
				//a 1 n - b 0 n
				if (cardB.getMinSnapShot() == 0 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = true;
				//a 1 n - b 1 1
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == 1)
					includi = true;
				//a 1 n - b 1 n
				if (cardB.getMinSnapShot() == 1 && cardB.getMaxSnapShot() == Cardinality.UNLIMITED)
					includi = true;
			}
		}
	
		else {
			// A 1..N entity hosts a non-binary relation whatever the other participants are.
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == Cardinality.UNLIMITED)
				return true;
			// classify the cardinalities of the other entities
			boolean card1N = false;
			boolean card0N = false;
			boolean card11 = false;
			boolean card01 = false;
			ArrayList<Entity> entities = relation.getEntities();
			entities.remove(entity);
			// Each flag records whether that form occurs among the other participants; a
			// participant matching none of the four forms sets no flag.
			for (Entity otherEntity : entities) {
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
			// A 1..N form on any other participant takes precedence, so this entity declines.
			if (card1N)
				return false;
			// With no 1..N elsewhere, a 1..1 entity hosts.
			if (cardA.getMinSnapShot() == 1 && cardA.getMaxSnapShot() == 1) {
				if (card1N) //card1N dà 1:N
					return false;
				return true;
			}
			// A 0..1 entity hosts only if no other participant is 1..1 either. Example: a ternary
			// relation with this entity 0..1 and the others 0..N and 0..1 returns true.
			if (cardA.getMinSnapShot() == 0 && cardA.getMaxSnapShot() == 1) {
				if (card1N || card11) //card1N o card11 dà 1:N
					return false;
				return true;
			}
			//N:N
			if (card1N || card0N || card01)
				return false;
			// Reached when this entity is 0..N or in no listed form. It hosts only when every
			// other participant is 1..1 or in no listed form, for example 0..N against two 1..1
			// partners.
			return true;				
		}
		// Result of the binary table.
		return includi;
	}

}
