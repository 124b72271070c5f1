/*
 * Translates a conceptual schema graph into an XML Schema document built with JDOM and writes it
 * to the given file. The constructor drives the whole run. It picks first-level entities with
 * isFirstLevelEntity and emits them, then everything else, as children of one global element named
 * after the schema. For each entity, recursiveStep nests the relations, aggregations,
 * specializations, attributes and fields it owns. An entity that cannot be nested gets a
 * placeholder that refers to it by key. The shared lists entitiesToInsert and relationsToInsert
 * shrink as constructs are encoded. Keys, keyrefs and fields are collected during the walk and
 * emitted only after the tree is complete.
 */
package com.zenvalix.translation.xml;

import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.iPart;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.relations.Role;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.spatial.Geometry;
import com.zenvalix.temporal.ConceptTimeSupport;
import com.zenvalix.temporal.FactTimeSupport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class traduttoreXML_rizzo {
	
	ArrayList<Entity> entitiesList;
	/**
	 * Entities not yet encoded, as a clone of the graph's list. recursiveStep removes each entity
	 * it encodes, and IC and isToAddRelation test membership here to decide whether an entity can
	 * still be nested.
	 */
	ArrayList<Entity> entitiesToInsert;
	/**
	 * Entities chosen by isFirstLevelEntity. IC never nests one of these, and recursiveStep gives
	 * them minOccurs 0 and maxOccurs unbounded.
	 */
	ArrayList<Entity> firstLevelEntities;
	ArrayList<Relation> relationsList;
	/**
	 * Relations not yet emitted. A relation is removed as soon as it is nested under one
	 * participant, so the other participants do not emit it again.
	 */
	ArrayList<Relation> relationsToInsert;
	ArrayList<AggregationNode> aggregationsList;
	/**
	 * Attributes of the construct currently being encoded that have not yet produced an element.
	 * loadAttribute only emits attributes still in this list and then removes them, so nothing is
	 * written twice. It is reassigned before each batch because recursive calls replace it.
	 */
	ArrayList<Attribute>attributesNotCoded;
	/**
	 * Pending xs:key declarations. Each entry pairs an entity with its element. Selector paths
	 * need the element's ancestors, so the keys are written in the constructor only after the
	 * whole tree is attached.
	 */
	ArrayList<Key>keyForElementList=new ArrayList<Key>();
	/**
	 * Pending xs:keyref declarations, one per placeholder element made by addEntityByKeyref or
	 * addEntityByKeyrefSpec. They are resolved after the tree is complete, like the keys.
	 */
	ArrayList<KeyRef>keyrefForElementList=new ArrayList<KeyRef>();
	/**
	 * Global field elements built by addField. A field with a given name is kept once and shared
	 * by every entity that declares it. The list is appended to the schema sequence after all
	 * entities.
	 */
	ArrayList<Element>fieldToAdd=new ArrayList<Element>();
	
	Boolean lsCoded;
	Boolean geomCoded;
	
	/**
	 * Name attribute of the top-level element. getPathtoRoot stops climbing when it reaches the
	 * element carrying this name.
	 */
	String schemaName;
	
	/**
	 * Every structural element uses this xs namespace. The GML namespace is declared on the root
	 * only when the graph has spatial entities.
	 */
	final Namespace XML_SCHEMA=Namespace.getNamespace("xs","http://www.w3.org/2001/XMLSchema");
	final Namespace GML=Namespace.getNamespace("gml","http://www.opengis.net/gml");
	
	/**
	 * Written as the schemaLocation of the GML import, which is emitted only for graphs with
	 * spatial entities.
	 */
	final String GMLIMPORT="C:/gml/GML-3.1.0/base/gml.xsd";
	final String SPATIALIMPORT="C:/spatial/spatialType.xsd";
	
	final String IMPORT="import";
	final String NAMESPACE="namespace";
	final String SCHEMA_LOCATION="schemaLocation";
	
	final String COMPLEX_TYPE="complexType";
	final String SEQUENCE="sequence";
	final String CHOICE="choice";
	final String SIMPLE_CONTENT="simpleContent";
	final String EXTENSION="extension";
	final String ELEMENT="element";
	final String ATTRIBUTE="attribute";
	final String ANNOTATION="annotation";
	final String APPINFO="appinfo";
	final String DOCUMENTATION="documentation";
	final String MIN_OCCURS="minOccurs";
	final String MAX_OCCURS="maxOccurs";
	final String TYPE="type";
	final String NAME="name";
	final String REF="ref";
	final String BASE="base";
	final String USE="use";
	final String REQUIRED="required";
	
	/**
	 * Target XML Schema types chosen by convertAttributeType. The lowercase names below are the
	 * source type names it matches.
	 */
	final String XS_STRING="xs:string";
	final String XS_DECIMAL="xs:decimal";
	final String XS_INTEGER="xs:integer";
	final String XS_FLOAT="xs:float";
	final String XS_BOOLEAN="xs:boolean";
	final String NO_TYPE="no_type";
	
	final String INTEGER="integer";
	final String DECIMAL="decimal";
	final String FLOAT="float";
	final String BIT="bit";
	
	/**
	 * Occurrence values written into minOccurs and maxOccurs. UNBOUNDED also stands in for
	 * Cardinality.UNLIMITED wherever a cardinality is converted.
	 */
	final String ZERO="0";
	final String UNO="1";
	final String UNBOUNDED="unbounded";
	
	final String KEYREF="keyref";
	final String KEY="key";
	final String SELECTOR="selector";
	final String FIELD="field";
	final String XPATH="xpath";
	final String REFER="refer";
	
	/**
	 * GML element names that are referenced as "gml:" plus the name. The lowercase variants are
	 * the conceptual geometry names that convertGeometry maps to them.
	 */
	final String POINT="Point";
	final String _POINT="point";
	
	final String _LINE="line";
	final String LINEARING="LinearRing";
	final String LINESTRING="LineString";
	final String POLYGON="Polygon";
	final String _POLYGON="polygon";
	
	final String _MULTI_POINT="multi-point";
	final String MULTI_POINT="MultiPoint";
	
	final String _MULTI_LINE="multi-line";
	final String MULTI_LINESTRING="MultiLineString";
	
	final String _MULTI_POLYGON="multi-polygon";
	final String MULTI_POLYGON="MultiPolygon";
	
	final String _COLLECTION="collection";
	final String COLLECTION="Collection";
	
	final String _UNKNOWN="unknown";
	final String UNKNOWN="Unknown";
	
	/**
	 * Conceptual sampling kinds of a field, which convertSampling maps to GML geometry element
	 * names.
	 */
	final String IRREGULAR_POINT_SET="irregular point set";
	final String REGULAR_POINT_SET="regular point set";
	final String TRINAGULAR_IRREGULAR_NET="triangular irregular net";
	final String REGULAR_CELL_GRID="regular cell grid";
	final String ISOLINES="isolines";
	final String POLYGONS="polygons";
		
	final String SCHEMA_TERRITORY="schematerritory";
	final String GEOMETRY="geometry";
	final String VALUE="value";
	final String ENTITY="entity";
	final String SAMPLING="sampling";
	
	final String ENTITIES_LIST="entitieslist";
	final String SPECIALIZED="specialized";
	final String WEAK="weak";
	final String TRUE="true";
	final String NONE="none";
	final String RELATION="relation";
	/**
	 * Names of the unqualified child elements that addAppinfo places inside xs:appinfo to record
	 * conceptual metadata the XML Schema cannot express.
	 */
	final String TYPE_TOPOLOGICAL="typet";
	final String TYPE_SYNCRONIZATION="types";
	final String PROLE_SYNCRONIZATION="prSyncronization";
	final String SROLE_SYNCRONIZATION="srSyncronization";
	final String PROLE_TOPOLOGICAL="prTopological";
	final String SROLE_TOPOLOGICAL="srTopological";
	final String SYNCRONIZATION="syncronization";
	final String AGGREGATION="aggregation";
	final String SPECIALIZATION="specialization";
	final String SYNCHRONIZATION="syncronization";
	final String TOPOLOGICAL="topological";
	final String INCLUSION="inclusion";
	final String IS_COVERED_BY="is covered by";
	final String LIFESPAN="lifespan";
	final String TEMPORAL_SUPPORT="temporalSupport";
	final String ED="existenceDependent";
	final String TYPE_TR="typetr";
	final String TYPE_SR="typesr";
	final String TYPE_SP="typesp";
	final String OVERLAPED="overlaped";
	final String DISJOINT="disjoint";
	/**
	 * Start and end attribute names for lifespan, valid, transaction, availability and event time.
	 * setTemporalAttribute always declares them in pairs.
	 */
	final String LSI="lsi";
	final String LSF="lsf";
	final String VTI="vti";
	final String VTF="vtf";
	final String TTI="tti";
	final String TTF="ttf";
	final String ATI="ati";
	final String ATF="atf";
	final String EI="eti";
	final String EF="etf";
	/**
	 * Appinfo names that keep the cardinality part not carried by minOccurs and maxOccurs. Only
	 * MIN_OCCURS_LS and MAX_OCCURS_SS are written by this code.
	 */
	final String MIN_OCCURS_LS="minOccursLS";
	final String MAX_OCCURS_LS="maxOccursLS";
	final String MIN_OCCURS_SS="minOccursSS";
	final String MAX_OCCURS_SS="maxOccursSS";
	/**
	 * Used both as the name of the xs:string element that holds a geometric key and as the xpath
	 * of the matching xs:key field.
	 */
	final String GEOMETRIC_KEY="geometrickey";
	
	
	/**
	 * If the error flag is set or the graph has no entities, it prints a message and writes
	 * nothing. Otherwise it builds the whole document in a fixed order: import, schema territory,
	 * first-level entities, remaining entities, fields, territory aggregations, keys and keyrefs.
	 * It then writes the document to filename.
	 */
	public traduttoreXML_rizzo(ZenvaLix graph,boolean error,String filename){

		if(error||graph.getEntities().isEmpty()){
			System.out.println("Ci sono degli errori nello schema concettuale CGG o lo schema è vuoto.");
			System.out.println("Lo schema non può essere tradotto su uno schema logico Oracle.");
		}else{
			entitiesList=graph.getEntities();
			// A shallow copy, so removing encoded entities does not change the graph's own list.
			// The same applies to the relation list two lines below.
			entitiesToInsert=(ArrayList<Entity>) entitiesList.clone();
			relationsList=graph.getRelations();
			relationsToInsert=(ArrayList<Relation>) relationsList.clone();
			aggregationsList=graph.getAggregations();
			Element root=new Element("schema","xs","http://www.w3.org/2001/XMLSchema");
			root.addNamespaceDeclaration(XML_SCHEMA);
			if(graph.hasSpatialEntities())root.addNamespaceDeclaration(GML);
			Document CGGSchema=new Document(root);
			//Import-------------------------------------------------------------------------------------------------------------------------		
			if(graph.hasSpatialEntities()){
				Element gmlImport=new Element(IMPORT,XML_SCHEMA);
				org.jdom.Attribute namespace=new org.jdom.Attribute(NAMESPACE,"http://www.opengis.net/gml");
				org.jdom.Attribute schemaLocation=new org.jdom.Attribute(SCHEMA_LOCATION,GMLIMPORT);
				gmlImport.setAttribute(namespace);
				gmlImport.setAttribute(schemaLocation);
				root.addContent(gmlImport);
			}
			schemaName=graph.getName();
			// A null or blank graph name falls back to a fixed default, so getPathtoRoot always
			// has a name to stop at.
			if(schemaName==null||schemaName.trim().equalsIgnoreCase("")) schemaName="prova";
			// The single global element that wraps every entity, field and aggregation. The xs:key
			// and xs:keyref declarations are also attached to it.
			Element schemaNameChild=new Element("element",XML_SCHEMA);
			org.jdom.Attribute sname=new org.jdom.Attribute("name",schemaName);
			schemaNameChild.setAttribute(sname);
			Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
			Element sequence=new Element(SEQUENCE,XML_SCHEMA);
			//aggiunta del territorio di schema----------------------------------------------------------------------------------------
			if(graph.hasSpatialEntities()){
				System.out.println("territorio di schema: "+graph.getSchemaTerritory());
				Element schemaTerritory=addSchemaTerritory(graph.getSchemaTerritory());//il territorio di schema è in realtà l'entità più globale con cui viene codificato
				sequence.addContent(schemaTerritory);
			}
			firstLevelEntities=new ArrayList<Entity>();
			//for che permette di individuare le entità di primo livello--------------------------------------------------------------
			for(Entity entity:entitiesList){//ciclo sulle entità a primo livello
				if(isFirstLevelEntity(entity)){
					firstLevelEntities.add(entity);
					entitiesToInsert.remove(entity);
				}
			}
			System.out.println("entità: "+entitiesList);
			System.out.println("Relazioni: "+relationsList);
			System.out.println("First level entity: "+firstLevelEntities);
			//aggiunta delle entità di primo livello------------------------------------------------------------------------------------------------
			ListIterator<Entity>flii=firstLevelEntities.listIterator();
			while(flii.hasNext()){
				Entity firstLevelEntity=flii.next();
				Element firstLevelChild=new Element("element",XML_SCHEMA);
				org.jdom.Attribute name=new org.jdom.Attribute("name",firstLevelEntity.getName());
				firstLevelChild.setAttribute(name);
				//aggiunga del commento
				addDocumentation(firstLevelChild,firstLevelEntity.getDescription().toString());
				addAppinfo(firstLevelChild,TYPE,ENTITY);
				addAppinfo(firstLevelChild,TYPE_TR,INCLUSION);
				firstLevelChild=recursiveStep(firstLevelEntity,firstLevelChild,false,null);
				if(!firstLevelEntity.isWeak()){
					Key keyToAdd=new Key(firstLevelChild,firstLevelEntity);
					keyForElementList.add(keyToAdd);
				}else{//l'entità è identificata dalla sua entità forte
					String StrongEntity= firstLevelEntity.getIdentifyingConstruct().getIdentifier().getName();
					addAppinfo(firstLevelChild,WEAK,StrongEntity);
				
				}
				//inserisce minOccurs e maxOccurs-----------------------------------------
				org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,ZERO);
				org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED);
				firstLevelChild.setAttribute(minOccurs);
				firstLevelChild.setAttribute(maxOccurs);
				sequence.addContent(firstLevelChild);
			}
			//aggiunge il resto delle entità----------------------------------------------------------------------------------------
			while(!entitiesToInsert.isEmpty()){
				Entity entity= entitiesToInsert.get(0);	
				Element entityNode=new Element(ELEMENT,XML_SCHEMA);
				org.jdom.Attribute ename=new org.jdom.Attribute(NAME,entity.getName());
				entityNode.setAttribute(ename);
				//aggiunga del commento
				addDocumentation(entityNode,entity.getDescription());
				addAppinfo(entityNode,TYPE,ENTITY);
				addAppinfo(entityNode,TYPE_TR,INCLUSION);
				entityNode=recursiveStep(entity,entityNode,false,null);
				if(!entity.isWeak()){
					Key keyToAdd=new Key(entityNode,entity);
					keyForElementList.add(keyToAdd);
				}else{//l'entità è identificata dalla sua entità forte
					String StrongEntity= entity.getIdentifyingConstruct().getIdentifier().getName();
					addAppinfo(entityNode,WEAK,StrongEntity);
				}
				//inserisce minOccurs e maxOccurs-----------------------------------------
				org.jdom.Attribute eminOccurs=new org.jdom.Attribute(MIN_OCCURS,ZERO);
				org.jdom.Attribute emaxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED);
				entityNode.setAttribute(eminOccurs);
				entityNode.setAttribute(emaxOccurs);
				sequence.addContent(entityNode);				
			}
			//aggiunta delle field nello schema--------------------------------------------------------------------------
			ListIterator<Element> ftai=fieldToAdd.listIterator();
			while(ftai.hasNext()){
				Element field=ftai.next();
				sequence.addContent(field);
			}
			//chiusura dello schema----------------------------------------------------------
			complexType.addContent(sequence);
			schemaNameChild.addContent(complexType);	
			//aggregazioni del territorio di schema--------------------------------------------------------------
			if(graph.hasSpatialEntities()){
				SchemaTerritory st=graph.getSchemaTerritory();
				Element complexTypeF=schemaNameChild.getChild(COMPLEX_TYPE,XML_SCHEMA);
				Element sequenceF=complexTypeF.getChild(SEQUENCE,XML_SCHEMA);
				Element STNode=sequenceF.getChild(ELEMENT,XML_SCHEMA);
				Element complexTypeST=STNode.getChild(COMPLEX_TYPE,XML_SCHEMA);
				Element sequenceST=complexTypeST.getChild(SEQUENCE,XML_SCHEMA);
				ArrayList<AggregationNode> aggregations=st.getPartAggregationNodes();
				ListIterator<AggregationNode>eai=aggregations.listIterator();
				int j=1;//indica il numero di aggregazione
				//ciclo sulle aggregazioni per aggiungere tutte le entità componenti-----------------------------------------------------------------
				while(eai.hasNext()){
					AggregationNode aggregation=eai.next();
					Element aggregationNode=addAggregation(aggregation,SCHEMA_TERRITORY,String.valueOf(j));
					ArrayList<iPart> ipartEntities=aggregation.getParts();
					ListIterator<iPart> iei=ipartEntities.listIterator();
					Element complexTypeA=new Element(COMPLEX_TYPE,XML_SCHEMA);
					Element sequenceA=new Element(SEQUENCE,XML_SCHEMA);
					while(iei.hasNext()){
						Entity part=(Entity) iei.next();
						sequenceA=addEntityByKeyref(part,sequenceA,aggregation.getName());
						j++;
					}
					complexTypeA.addContent(sequenceA);
					if(aggregation.isTemporal()){
						complexTypeA=insertAggregationTemporalSupport(complexTypeA,aggregation);					
					}
					aggregationNode.addContent(complexTypeA);
					sequenceST.addContent(aggregationNode);
				}
			}
			//inserimento chiavi primarie--------------------------------------------------------------
			ListIterator<Key> ki=keyForElementList.listIterator();
			while(ki.hasNext()){
				Key keyToAdd=ki.next();
				Element elementNode=keyToAdd.node;
				 Entity entity=keyToAdd.entity;
				String keyPath=getPathtoRoot(elementNode,entity.getName());
				keyPath+=entity.getName();//keyPath è il path all'identificativo dell'entità
				Element key=new Element(KEY,XML_SCHEMA);
				org.jdom.Attribute name=new org.jdom.Attribute(NAME,"chiave"+entity.getName());
				key.setAttribute(name);
				Element selector=new Element(SELECTOR,XML_SCHEMA);
				org.jdom.Attribute xpath=new org.jdom.Attribute(XPATH,keyPath);
				selector.setAttribute(xpath);
				key.addContent(selector);
				ArrayList<Attribute> fieldList=entity.getKeyAttributes();
				ListIterator<Attribute>fli=fieldList.listIterator();
				while(fli.hasNext()){
					 Attribute attribute=fli.next();
					String field=attribute.getName();
					Element keyField=new Element(FIELD,XML_SCHEMA);
					org.jdom.Attribute xpath1=new org.jdom.Attribute(XPATH,field);
					keyField.setAttribute(xpath1);
					key.addContent(keyField);	
				}
				if(entity.isGeometric()){
					Geometry geometry=entity.getGeometry();
					if(geometry.isKey()){
						Element keyField=new Element(FIELD,XML_SCHEMA);
						org.jdom.Attribute xpath1=new org.jdom.Attribute(XPATH,GEOMETRIC_KEY);
						keyField.setAttribute(xpath1);
						key.addContent(keyField);							
					}
				}
				schemaNameChild.addContent(key);
			}		
			// Each placeholder becomes an xs:keyref named "chiave" + relation + entity. It refers
			// to the entity's key, or to the superclass key when the entry is flagged as a
			// specialization. Its field is "@keyref", the attribute that every placeholder
			// declares.
			ListIterator<KeyRef>kri=keyrefForElementList.listIterator();
			while(kri.hasNext()){
				KeyRef keyrefToAdd=kri.next();
				Element elementNode=keyrefToAdd.node;
				Entity entity=keyrefToAdd.entity;
				String relation=keyrefToAdd.relation;
				String keyPath=getPathtoRoot(elementNode,entity.getName());
				keyPath+=entity.getName();//keyPath è il path all'identificativo dell'entità
				Element keyref=new Element(KEYREF,XML_SCHEMA);
				org.jdom.Attribute name=new org.jdom.Attribute(NAME,"chiave"+relation+entity.getName());
				org.jdom.Attribute refer;
				if(!keyrefToAdd.specialization) refer=new org.jdom.Attribute(REFER,"chiave"+entity.getName());
				else refer=new org.jdom.Attribute(REFER,"chiave"+keyrefToAdd.superclass);
				keyref.setAttribute(name);
				keyref.setAttribute(refer);
				Element selector=new Element(SELECTOR,XML_SCHEMA);
				org.jdom.Attribute xpath=new org.jdom.Attribute(XPATH,keyPath);
				selector.setAttribute(xpath);
				keyref.addContent(selector);
				Element keyField=new Element(FIELD,XML_SCHEMA);
				org.jdom.Attribute xpath1=new org.jdom.Attribute(XPATH,"@keyref");
				keyField.setAttribute(xpath1);
				keyref.addContent(keyField);
				schemaNameChild.addContent(keyref);
			}		
			// Added last, so the keys and keyrefs already appended to the top-level element come
			// after its complex type in the output.
			root.addContent(schemaNameChild);
			// An IOException is rethrown, so the export action reports it.
			try {
				File XMLSchema=new File(filename);
				try (Writer wr=new FileWriter(XMLSchema)) {
					// Output is indented by JDOM's pretty format. The writer is closed by the
					// try-with-resources even when output fails.
					XMLOutputter outputter=new XMLOutputter(Format.getPrettyFormat());
					outputter.output(CGGSchema, wr);
				}
			} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
			}
		}
	}	
	/**
	 * Encodes one entity into node and returns it. The order is: relations it owns, aggregations
	 * where it is the whole, its specializations, its own attributes, and its fields.
	 * isSpecialized and superClass mark a child of a specialization, which registers no key here.
	 * The complex type is attached only when the sequence has children.
	 */
	private Element recursiveStep(Entity entity,Element node,boolean isSpecialized,String superClass){
		// Removed first, so a relation path that leads back to this entity during the recursion
		// treats it as already placed.
		entitiesToInsert.remove(entity);
		attributesNotCoded=entity.getContainedAttributes();
		System.out.println("entità da codificare: "+entity);
		if(isSpecialized)addAppinfo(node,SPECIALIZED,superClass);
		////////////////////////RICORSIONE/////////////////////////////////
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element sequence=new Element(SEQUENCE,XML_SCHEMA);
		ArrayList<Relation> relations=entity.getRelations();
		ListIterator<Relation>eri=relations.listIterator();
		//ciclo sulle relazioni----------------------------------------------------------------------------------------------------------
		while(eri.hasNext()){
			Relation relation=eri.next();
			System.out.println("Relazione controllata : "+relation+" da controllare: "+isToAddRelation(entity,relation));
			// Only relations chosen by isToAddRelation are emitted under this entity. The relation
			// is removed at once so that no other participant emits it.
			if(isToAddRelation(entity,relation)){
				relationsToInsert.remove(relation);
				Element relationNode=addRelation(relation,entity);
				ArrayList<Entity> relationEntities=relation.getEntities();
				relationEntities.remove(entity);				
				// If any other participant's link has an unlimited snapshot maximum, the relation
				// element's maxOccurs is overridden to unbounded after its content is built.
				boolean isMaxOccursUnbounded=false;
				Element complexTypeR=new Element(COMPLEX_TYPE,XML_SCHEMA);
				Element sequenceR=new Element(SEQUENCE,XML_SCHEMA);
				for(Entity entityToCheck : relationEntities){
					if(relation.getFirstLinkTo(entityToCheck).getCardinality().getMaxSnapShot() == Cardinality.UNLIMITED) isMaxOccursUnbounded=true;
					System.out.println("Entity :"+entityToCheck+" IC: "+IC(relation,entityToCheck));
					// A participant is nested in full when IC allows it and it is not yet encoded.
					// Otherwise it becomes a keyref placeholder named after it. A nested
					// participant registers a key only if it is not weak and this entity is not
					// itself a specialization child.
					if(IC(relation,entityToCheck)&&entitiesToInsert.contains(entityToCheck)){
						Element nodeToAdd=new Element(ELEMENT,XML_SCHEMA);
						org.jdom.Attribute name=new org.jdom.Attribute(NAME,entityToCheck.getName());
						addDocumentation(nodeToAdd,entityToCheck.getDescription().toString());
						addAppinfo(nodeToAdd,TYPE,ENTITY);
						addAppinfo(nodeToAdd,TYPE_TR,INCLUSION);
						nodeToAdd.setAttribute(name);	
						if(!isSpecialized&&!entityToCheck.isWeak()){
							Key keyToAdd=new Key(nodeToAdd,entityToCheck);
							keyForElementList.add(keyToAdd);
						}
						if(entityToCheck.isWeak()){//l'entità è identificata dalla sua entità forte
							String StrongEntity= entityToCheck.getIdentifyingConstruct().getIdentifier().getName();
							addAppinfo(nodeToAdd,WEAK,StrongEntity);
						}					
						nodeToAdd=recursiveStep(entityToCheck,nodeToAdd,false,null);
						sequenceR.addContent(nodeToAdd);
					}else	sequenceR=addEntityByKeyref(entityToCheck,sequenceR,relation.getName());
				}
				//codifica gli attributi della relazione-----------------------------------------------
				attributesNotCoded=relation.getContainedAttributes();
				sequenceR=loadRelationAttributes(sequenceR,relation);
				complexTypeR.addContent(sequenceR);
				if(relation.isTemporal()){
					complexTypeR=insertTemporalSupport(complexTypeR,relation);					
				}
				relationNode.addContent(complexTypeR);
				if(isMaxOccursUnbounded){
				org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED);
				relationNode.setAttribute(maxOccurs);
				}
				System.out.println("verifica relazione sincronizzazione");
				if (relation.isSynchronization())
					System.out.println(relation.getSynchronizationType());
				sequence.addContent(relationNode);
			}
		}
		//////////////////////////AGGREGAZIONE/////////////////////////////////////
		ArrayList<AggregationNode> aggregations=entity.getPartAggregationNodes();
		System.out.println("aggregazioni: "+aggregations.toString());
		ListIterator<AggregationNode>eai=aggregations.listIterator();
		int j=1;//indica il numero di aggregazione
		//ciclo sulle aggregazioni per aggiungere tutte le entità componenti-----------------------------------------------------------------
		while(eai.hasNext()){
			AggregationNode aggregation=eai.next();
			Element aggregationNode=addAggregation(aggregation,entity.getName(),String.valueOf(j));
			ArrayList<iPart> ipartEntities=aggregation.getParts();
			ListIterator<iPart> iei=ipartEntities.listIterator();
			Element complexTypeA=new Element(COMPLEX_TYPE,XML_SCHEMA);
			Element sequenceA=new Element(SEQUENCE,XML_SCHEMA);
			while(iei.hasNext()){
				iPart ipart=iei.next();//potrebbe non essere un entità tipo una aggregation
				Entity part=(Entity) ipart;
				if(IC(aggregation,part)&&entitiesToInsert.contains(part)){
					Element nodeToAdd=new Element(ELEMENT,XML_SCHEMA);
					org.jdom.Attribute name=new org.jdom.Attribute(NAME,part.getName());
					addDocumentation(nodeToAdd,part.getDescription().toString());
					addAppinfo(nodeToAdd,TYPE,ENTITY);
					addAppinfo(nodeToAdd,TYPE_TR,INCLUSION);
					nodeToAdd.setAttribute(name);					
					Key keyToAdd=new Key(nodeToAdd,part);
					keyForElementList.add(keyToAdd);
					nodeToAdd=recursiveStep(part,nodeToAdd,false,null);
					sequenceA.addContent(nodeToAdd);					
				}else sequenceA=addEntityByKeyref(part,sequenceA,aggregation.getName());
				j++;
			}
			complexTypeA.addContent(sequenceA);
			if(aggregation.isTemporal()){
				complexTypeA=insertAggregationTemporalSupport(complexTypeA,aggregation);					
			}
			aggregationNode.addContent(complexTypeA);
			sequence.addContent(aggregationNode);
		}
		///////////////////////SPECIALIZZAZIONE/////////////////////////////////
		//ciclo sulle specializzazioni per aggiungere tutte le entità specializzate------------------------------------------------------------
		ArrayList<SpecializationNode> specializations=entity.getSpecializingNodes();
		ListIterator<SpecializationNode>esi=specializations.listIterator();
		j=1;
		while(esi.hasNext()){
			SpecializationNode specialization=esi.next();
			ArrayList<Entity> entities=specialization.getSpecializedEntities();
			ListIterator<Entity> ei=entities.listIterator();
			Element specializationNode=new Element(ELEMENT,XML_SCHEMA);
			org.jdom.Attribute name=new org.jdom.Attribute(NAME,entity.getName()+"specialization");
			specializationNode.setAttribute(name);
			Element complexTypeSpec=new Element(COMPLEX_TYPE,XML_SCHEMA);
			Element specChoice=new Element(CHOICE,XML_SCHEMA);
			Element specSequence= new Element(SEQUENCE,XML_SCHEMA);
			Element overChoice=new Element(CHOICE,XML_SCHEMA);
			if(!specialization.isOverlapped()){//specializzazione non sovrapposta
				if(specialization.isPartial()){//specializzazione parziale
					org.jdom.Attribute minOccursChoice=new org.jdom.Attribute(MIN_OCCURS,ZERO);
					specChoice.setAttribute(minOccursChoice);
				}
			}else{//specializzazione con figli sovrapposti
				if(specialization.isPartial()){//specializzazione parziale
					org.jdom.Attribute minOccursSequence=new org.jdom.Attribute(MIN_OCCURS,ZERO);
					specSequence.setAttribute(minOccursSequence);
				}
				Integer numPart=new Integer(entities.size());
				String numberParts=numPart.toString();
				org.jdom.Attribute maxOccursChoice=new org.jdom.Attribute(MAX_OCCURS,numberParts);
				overChoice.setAttribute(maxOccursChoice);
				specSequence.addContent(overChoice);
			}
			while(ei.hasNext()){
				Entity specialized=ei.next();
				// A child not yet encoded is nested with isSpecialized true and this entity's name
				// as its superclass. A child already placed elsewhere is referenced by a
				// placeholder in the same choice.
				if(entitiesToInsert.contains(specialized)){
					Element nodeToAdd=new Element(ELEMENT,XML_SCHEMA);
					org.jdom.Attribute specName=new  org.jdom.Attribute(NAME,specialized.getName());
					addDocumentation(nodeToAdd,specialized.getDescription().toString());
					addAppinfo(nodeToAdd,TYPE,ENTITY);
					addAppinfo(nodeToAdd,TYPE_TR,INCLUSION);
					nodeToAdd.setAttribute(specName);
					nodeToAdd=recursiveStep(specialized,nodeToAdd,true,entity.getName());
					if(specialization.isOverlapped()){
						overChoice.addContent(nodeToAdd);
					}
					else specChoice.addContent(nodeToAdd);
				}else{
					if(specialization.isOverlapped())	addEntityByKeyrefSpec(entity,specialized,overChoice,specialization.getName(),superClass);
					else addEntityByKeyrefSpec(entity,specialized,specChoice,specialization.getName(),superClass);
				}
				j++;
			}
			if(specialization.isOverlapped()){
				complexTypeSpec.addContent(specSequence);
				specializationNode.addContent(complexTypeSpec);
				sequence.addContent(specializationNode);}
			else{
				complexTypeSpec.addContent(specChoice);
				specializationNode.addContent(complexTypeSpec);
				sequence.addContent(specializationNode);
			}
		}
		//codifica degli attributi pezzo 1-------------------------------------------------------------------------------
		attributesNotCoded=entity.getContainedAttributes();
		sequence=loadEntityAttributes(sequence,entity);
		//aggiunta field-------------------------------------------------------------------------------------------
		if(entity.isGeometric()){
			ArrayList<Field> elefield=entity.getAllFields();
			ListIterator<Field> efi=elefield.listIterator();
			while(efi.hasNext()){
				Field field=efi.next();
				addField(field,entity.getName());
			}			
		}
		// An entity with no content of any kind keeps a bare element with no complex type.
		List<Element> sequenceChild=sequence.getChildren();
		if(!sequenceChild.isEmpty()){
			complexType.addContent(sequence);
			node.addContent(complexType);
		}
		if(firstLevelEntities.contains(entity)){
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,ZERO);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED);
			node.setAttribute(minOccurs);
			node.setAttribute(maxOccurs);	
		}
		return node;
	}
	/**
	 * Returns true when at least one of four rules holds and the entity has no generalizing node.
	 * Rules 1 and 2 require relations and no aggregation part membership. Rule 1 also needs no
	 * link with snapshot minimum 1. Rule 2 allows minimum 1 only with an unlimited own maximum and
	 * the first other participant's maximum unlimited or 1. Rules 3 and 4 need no relations plus
	 * specializations, or aggregations where it is the whole.
	 */
	private boolean isFirstLevelEntity(Entity ent){
		boolean fle=false;
		ArrayList<Relation> rels=ent.getRelations();
		ArrayList<AggregationNode> aggs=ent.getAggregationParts();
		boolean fle1=false;
		if(rels.size()>0) fle1=true;
		for(Relation rel: rels){
			Cardinality c=rel.getFirstLinkTo(ent).getCardinality();
			if(c.getMinSnapShot()==1) fle1=false;
		}
		if(aggs.size()>0) fle1=false;
		//second rule
		boolean fle2=false;
		if(rels.size()>0) fle2=true;
		// Example: own link (1,N) against other side (0,N) keeps rule 2 true. Own link (1,1)
		// clears it whatever the other side is.
		for(Relation rel: rels){
			Cardinality ce=rel.getFirstLinkTo(ent).getCardinality();
			ArrayList<Entity> ents=rel.getEntities();
			ents.remove(ent);
			Cardinality co=rel.getFirstLinkTo(ents.get(0)).getCardinality();
			if(ce.getMinSnapShot()==1){
				if(ce.getMaxSnapShot()!=Cardinality.UNLIMITED || co.getMaxSnapShot()!=Cardinality.UNLIMITED)
					if(ce.getMaxSnapShot()!=Cardinality.UNLIMITED || co.getMaxSnapShot()!=1)
						fle2=false;
			}
		}
		if(aggs.size()>0) fle2=false;
		//Third rule FILE_ONLY
		boolean fle3=false;
		if(ent.getSpecializingNodes().size()>0 && rels.size()==0) fle3=true;
		//Fourth rule FILA_ONLY
		boolean fle4=false;
		if(ent.getPartAggregationNodes().size()>0 && rels.size()==0) fle4=true;
		fle=fle1||fle2||fle3||fle4;
		//Fifth rule FILE_S
		boolean fleS=true;
		if(ent.getGeneralizingNode()!=null) fleS=false;
		if(fle && fleS) System.out.println("Entità: "+ent.getName()+" is FLE ("+fle1+"-"+fle2+"-"+fle3+"-"+fle4+"+"+fleS+")");
		else System.out.println("Entità: "+ent.getName()+" is not FLE ("+fle1+"-"+fle2+"-"+fle3+"-"+fle4+"+"+fleS+")");
		if(fle && fleS) return true;
		else return false;
	}
	/**
	 * Decides whether an entity can be nested under a relation. Every condition must hold: it is
	 * still to insert, its link's snapshot minimum is exactly 1, it is not weak unless the
	 * relation identifies it, it has no specializations, it is not first level, and the relation
	 * is not temporal.
	 */
	private boolean IC(Relation relation, Entity entity){
		boolean IC=true;
		if(!entitiesToInsert.contains(entity)) IC=false;
		if(relation.getFirstLinkTo(entity).getCardinality().getMinSnapShot()!=1) IC=false;
		if(entity.isWeak()&&!relation.isIdentifying()) IC=false;
		if(entity.getSpecializingNodes().size()!=0) IC=false;
		if(firstLevelEntities.contains(entity)) IC=false;
		if(relation.isTemporal()) IC=false;
		return IC;
	}
	/**
	 * The aggregation version of the nesting test. The conditions are the same as for relations,
	 * except there is no cardinality check and identification is judged by the aggregation.
	 */
	private boolean IC(AggregationNode aggregation, Entity entity){
		boolean IC=true;
		if(!entitiesToInsert.contains(entity)) IC=false;
		if(entity.isWeak()&&!aggregation.isIdentifying()) IC=false;
		if(entity.getSpecializingNodes().size()!=0) IC=false;
		if(firstLevelEntities.contains(entity)) IC=false;
		if(aggregation.isTemporal()) IC=false;
		return IC;
	}
	/**
	 * Builds the territory element: a single GML geometry reference, plus time attribute pairs
	 * when temporal. Its fields are registered under the owner name "schematerritory", which
	 * isStField later recognises.
	 */
	private Element addSchemaTerritory(SchemaTerritory schematerritory){
		System.out.println("inserimento del territorio di schema: "+schematerritory);
		Element schematerritoryNode=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,SCHEMA_TERRITORY);
		schematerritoryNode.setAttribute(name);
		addDocumentation(schematerritoryNode,schematerritory.getDescription().toString());
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element sequence=new Element(SEQUENCE,XML_SCHEMA);
		String geometryType=schematerritory.getGeometryType().toString();
		geometryType=convertGeometry(geometryType);
		Element geometry=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute ref=new org.jdom.Attribute(REF,"gml:"+geometryType);
		geometry.setAttribute(ref);
		sequence.addContent(geometry);
		complexType.addContent(sequence);
		ArrayList<Field> fieldList=schematerritory.getAllFields();
		ListIterator<Field>fli=fieldList.listIterator();
		while(fli.hasNext()){
			Field field=fli.next();
			addField(field,SCHEMA_TERRITORY);
		}
		if(schematerritory.isTemporal()){
			FactTimeSupport fts=schematerritory.getTimeSupport();
			if(fts.getValidTime().isActive()) complexType=setTemporalAttribute(complexType,VTI,VTF);
			if(fts.getTransactionTime().isActive()) complexType=setTemporalAttribute(complexType,TTI,TTF);
			if(fts.getAvailabilityTime().isActive()) complexType=setTemporalAttribute(complexType,ATI, ATF);
			if(fts.getEventTime().isActive()) complexType=setTemporalAttribute(complexType,EI,EF);
		}
		schematerritoryNode.addContent(complexType);
		return schematerritoryNode;
	}
	/**
	 * Builds a relation element from ent's own link. Example for a temporal relation with snapshot
	 * (0,1) and lifespan (1,N): minOccurs 0, maxOccurs unbounded, with appinfo minOccursLS 1 and
	 * maxOccursSS 1. A non-temporal relation uses the snapshot bounds only.
	 */
	private Element addRelation(Relation relation, Entity ent){
		Element relationNode=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,relation.getName());
		relationNode.setAttribute(name);
		addDocumentation(relationNode,relation.getDescription().toString());
		addAppinfo(relationNode,TYPE,RELATION);
		if(relation.isSynchronization()){
			addAppinfo(relationNode,TYPE_SYNCRONIZATION,relation.getSynchronizationType().toString());
			// Records the first role ent plays in the relation, for both synchronization and
			// topological relations.
			Role ruolo=relation.getRoles(ent).get(0);
			addAppinfo(relationNode,PROLE_SYNCRONIZATION,ruolo.name());		
		}
		if(relation.isTopological()){
			addAppinfo(relationNode,TYPE_TOPOLOGICAL,relation.getTopologicalType().toString());
			Role ruolo=relation.getRoles(ent).get(0);
			addAppinfo(relationNode,PROLE_TOPOLOGICAL,ruolo.name());		
		}
		Cardinality cr=relation.getFirstLinkTo(ent).getCardinality();
		if(relation.isTemporal()){
			String minS=String.valueOf(cr.getMinSnapShot());
			String maxL;
			if(cr.getMaxLifeSpan()==Cardinality.UNLIMITED) maxL=UNBOUNDED;
			else maxL=String.valueOf(cr.getMaxLifeSpan());
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,minS);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,maxL);
			relationNode.setAttribute(minOccurs);
			relationNode.setAttribute(maxOccurs);
			String minL=String.valueOf(cr.getMinLifeSpan());
			String maxS;
			if(cr.getMaxSnapShot()==Cardinality.UNLIMITED) maxS =UNBOUNDED;
			else maxS=String.valueOf(cr.getMaxSnapShot());
			addAppinfo(relationNode,MIN_OCCURS_LS,minL);
			addAppinfo(relationNode,MAX_OCCURS_SS,maxS);
		}else{
			String minS;
			String maxS;
			minS=String.valueOf(cr.getMinSnapShot());
			if(cr.getMaxSnapShot()==Cardinality.UNLIMITED) maxS=UNBOUNDED;
			else maxS=String.valueOf(cr.getMaxSnapShot());
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,minS);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,maxS);
			relationNode.setAttribute(minOccurs);
			relationNode.setAttribute(maxOccurs);
		}
		return relationNode;
	}
	/**
	 * Decides whether relation should be nested under entity, given it is still in
	 * relationsToInsert. For binary relations, each kind (1to1, 1toN, NtoN) has its own tests on
	 * ce, the other side co, and whether the other participant is already placed. Example for
	 * 1toN: an unlimited own maximum plus a nestable other side returns true.
	 */
	private boolean isToAddRelation(Entity entity, Relation relation){
		boolean isToAdd=false;
		System.out.println("Relazioni ancora da inserire: "+relationsToInsert);
		if(relationsToInsert.contains(relation)){
			Cardinality ce=relation.getFirstLinkTo(entity).getCardinality();
			ArrayList<Entity> entities=relation.getEntities();
			entities.remove(entity);
			if(relation.isBinary()){
				Cardinality co=relation.getFirstLinkTo(entities.get(0)).getCardinality();
				if(relation.is1to1()){
					if(ce.getMinSnapShot()==0&&co.getMinSnapShot()==1)
						isToAdd=true;
					if(ce.getMinSnapShot()==0&&!entitiesToInsert.contains(entities.get(0)))
						isToAdd=true;
					// Because && binds tighter than ||, this test is true whenever the other
					// participant is already placed, whatever the entity's own minimum.
					if(ce.getMinSnapShot()==1&&IC(relation,entities.get(0))||
							!	entitiesToInsert.contains(entities.get(0)))
						isToAdd=true;
				}
				if(relation.is1toN()){
					if(ce.getMaxSnapShot()==Cardinality.UNLIMITED&&IC(relation,entities.get(0)))
						isToAdd=true;
					if(ce.getMaxSnapShot()==1&&relationsToInsert.contains(relation))
						isToAdd=true;
				}
				if(relation.isNtoN()){
					if(ce.getMinSnapShot()==0&&co.getMinSnapShot()==1)
						isToAdd=true;
					if(relationsToInsert.contains(relation)&!entitiesToInsert.contains(entities.get(0)))
						isToAdd=true;	
				}
			}
			// An n-ary relation is nested here if the entity's own minimum is nonzero. Otherwise
			// it is nested only once every participant has left entitiesToInsert; the current
			// entity has already left it in recursiveStep.
			if(!relation.isBinary()){
				//relazioni n-arie
				if(ce.getMinSnapShot()!=0&&relationsToInsert.contains(relation))
					isToAdd=true;
				if(!isToAdd)
				{
					ArrayList<Entity> relationEntities=relation.getEntities();
					ListIterator<Entity>rei=relationEntities.listIterator();
					isToAdd=true;
					while(rei.hasNext()){
						Entity entityToCheck=rei.next();
						if(entitiesToInsert.contains(entityToCheck))
							isToAdd=false;
					}
				}
			}
		}
		return isToAdd;
	}
	/**
	 * Emits a collection as an element with the given occurrence bounds, holding one typed element
	 * per attribute. Each attribute is removed from attributesNotCoded, which is why collections
	 * are coded before plain attributes: loadAttribute then skips them.
	 */
	private Element loadTemporalCollection(Element node,TemporalCollection collection,String min, String max){
		Element coll= new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,collection.getName());
		org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS, min);
		org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,max);
		coll.setAttribute(name);
		coll.setAttribute(minOccurs);
		coll.setAttribute(maxOccurs);
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element sequence=new Element(SEQUENCE, XML_SCHEMA);
		ArrayList<Attribute> collectionattributes=collection.getAllAttributes();
		Element attr;
		for(Attribute attribute :collectionattributes){
			attr=new Element(ELEMENT,XML_SCHEMA);
			org.jdom.Attribute attrName=new org.jdom.Attribute(NAME,attribute.getName());
			org.jdom.Attribute attrType=new org.jdom.Attribute(TYPE,convertAttributeType(attribute.getDataType()));
			attr.setAttribute(attrName);
			attr.setAttribute(attrType);
			attributesNotCoded.remove(attribute);
			sequence.addContent(attr);
		}
		complexType.addContent(sequence);
		if(collection.isTemporal()){
			FactTimeSupport fts=collection.getTimeSupport();
			if(fts.getValidTime().isActive()) complexType=setTemporalAttribute(complexType,VTI,VTF);
			if(fts.getTransactionTime().isActive()) complexType=setTemporalAttribute(complexType,TTI,TTF);
			if(fts.getAvailabilityTime().isActive()) complexType=setTemporalAttribute(complexType,ATI, ATF);
			if(fts.getEventTime().isActive()) complexType=setTemporalAttribute(complexType,EI,EF);
		}
		coll.addContent(complexType);
		node.addContent(coll);
		return node;
	}
	/**
	 * A temporal geometry element repeats without limit, with appinfo minOccursLS 1 and
	 * maxOccursSS unbounded. Each true flag adds its start and end pair after the GML reference.
	 */
	private Element insertGMLgeometryTemporal(Element node, String geometry,boolean vt, boolean tt, boolean at, boolean et){
		Element geom=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,GEOMETRY);
		org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED); 
		geom.setAttribute(name);
		geom.setAttribute(maxOccurs);
		addAppinfo(geom,MIN_OCCURS_LS,UNO);
		addAppinfo(geom, MAX_OCCURS_SS,UNBOUNDED);
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element sequence=new Element(SEQUENCE,XML_SCHEMA);
		Element element2=new Element(ELEMENT,XML_SCHEMA);
		geometry=convertGeometry(geometry);
		org.jdom.Attribute ref=new org.jdom.Attribute(REF,"gml:"+geometry);
		element2.setAttribute(ref);
		sequence.addContent(element2);
		complexType.addContent(sequence);
		if(vt) complexType=setTemporalAttribute(complexType,VTI,VTF);
		if(tt) complexType=setTemporalAttribute(complexType,TTI,TTF);
		if(at) complexType=setTemporalAttribute(complexType, ATI,ATF);
		if(et) complexType=setTemporalAttribute(complexType,EI,EF);
		geom.addContent(complexType);
		node.addContent(geom);
		return node;
	}
	/**
	 * The non-temporal form: a single element named geometry wrapping one GML reference.
	 */
	private Element insertGMLgeometry(Element node, String geometry){
		Element geom=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,GEOMETRY);
		geom.setAttribute(name);
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element sequence=new Element(SEQUENCE,XML_SCHEMA);
		Element element1=new Element(ELEMENT,XML_SCHEMA);
		geometry=convertGeometry(geometry);
		org.jdom.Attribute ref=new org.jdom.Attribute(REF,"gml:"+geometry);
		element1.setAttribute(ref);
		sequence.addContent(element1);
		complexType.addContent(sequence);
		geom.addContent(complexType);
		node.addContent(geom);
		return node;
	}
	/**
	 * Appends two xs:date attributes to node and returns the same node. The start attribute is
	 * required except for event time; the end attribute is always optional. Callers add these
	 * after the sequence, since XML Schema allows attribute declarations only after the content
	 * model.
	 */
	private Element setTemporalAttribute(Element node, String inizioInterv,String fineInterv){
		Element inizio= new Element(ATTRIBUTE,XML_SCHEMA);
		org.jdom.Attribute typei=new org.jdom.Attribute(TYPE,"xs:date");
		org.jdom.Attribute ati=new org.jdom.Attribute(NAME,inizioInterv);
		inizio.setAttribute(ati);
		inizio.setAttribute(typei);
		if(!inizioInterv.equals(EI)){
			org.jdom.Attribute use=new org.jdom.Attribute(USE,REQUIRED);
			inizio.setAttribute(use);
		}
		Element fine=new Element(ATTRIBUTE,XML_SCHEMA);
		org.jdom.Attribute typer=new org.jdom.Attribute(TYPE,"xs:date");
		org.jdom.Attribute atf=new org.jdom.Attribute(NAME,fineInterv);
		fine.setAttribute(atf);
		fine.setAttribute(typer);
		node.addContent(inizio);
		node.addContent(fine);
		return node;
	}
	/**
	 * Emits an attribute only while it is still in attributesNotCoded, and removes it either way.
	 * A second call for the same attribute therefore does nothing.
	 */
	private Element loadAttribute(Element node,Attribute attribute, String min, String max){
		Element node1=node;
		if(attributesNotCoded.contains(attribute)){
			if(attribute.isComposite()){
				node1=loadComposedAttribute(node1,attribute,min,max);
			}else{
				node1=loadSimpleAttribute(node1,attribute);
			}
		}
		attributesNotCoded.remove(attribute);
		return node1;
	}
	/**
	 * Occurrence bounds come from the attribute's own cardinality, using the same rules as
	 * addRelation. The min and max arguments are only passed down to the children. After the
	 * sequence, a temporal composite gets its time pairs and one xs:string attribute per event.
	 */
	private Element loadComposedAttribute(Element node,Attribute attribute, String min, String max){
		ArrayList<Attribute> attributeList=attribute.getContainedAttributes();
		Element element=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,attribute.getName());
		element.setAttribute(name);
		addDocumentation(element,attribute.getDescription().toString());
		Cardinality ca=attribute.getCardinality();
		if(attribute.isTemporal()){
			String minS=String.valueOf(ca.getMinSnapShot());
			String maxL;
			if(ca.getMaxLifeSpan()==Cardinality.UNLIMITED) maxL=UNBOUNDED;
			else maxL=String.valueOf(ca.getMaxLifeSpan());	
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,minS);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,maxL);
			element.setAttribute(minOccurs);
			element.setAttribute(maxOccurs);
			String minL=String.valueOf(ca.getMinLifeSpan());
			String maxS=String.valueOf(ca.getMaxSnapShot());
			if(ca.getMaxSnapShot()==Cardinality.UNLIMITED) maxS =UNBOUNDED;
			else maxS=String.valueOf(ca.getMaxSnapShot());
			addAppinfo(element,MIN_OCCURS_LS,minL);
			addAppinfo(element,MAX_OCCURS_SS,maxS);			
		}else{
			String minS=String.valueOf(ca.getMinSnapShot());
			String maxS;
			if(ca.getMaxSnapShot()==Cardinality.UNLIMITED) maxS=UNBOUNDED;
			else maxS=String.valueOf(ca.getMaxSnapShot());
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,minS);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,maxS);
			element.setAttribute(minOccurs);
			element.setAttribute(maxOccurs);
		}
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element sequence=new Element(SEQUENCE,XML_SCHEMA);
		for (Attribute a: attributeList){
			// Children are not in the owner's list, so each one is added first. Otherwise the
			// guard in loadAttribute would skip it.
			attributesNotCoded.add(a);
			loadAttribute(sequence,a,min,max);
		}
		complexType.addContent(sequence);
		if(attribute.isTemporal()){
			FactTimeSupport fts=attribute.getTimeSupport();
			if(fts.getValidTime().isActive()) complexType=setTemporalAttribute(complexType,VTI,VTF);
			if(fts.getTransactionTime().isActive()) complexType=setTemporalAttribute(complexType,TTI,TTF);
			if(fts.getAvailabilityTime().isActive()) complexType=setTemporalAttribute(complexType,ATI, ATF);
			if(fts.getEventTime().isActive()) complexType=setTemporalAttribute(complexType,EI,EF);
			ArrayList<Event> events=fts.getEvents();
			ListIterator<Event> ei=events.listIterator();
			while(ei.hasNext()){
				Event event=ei.next();
				String eventName=event.getName();
				Element eventNode=new Element(ATTRIBUTE,XML_SCHEMA);
				org.jdom.Attribute eName=new org.jdom.Attribute(NAME,eventName);
				org.jdom.Attribute eType=new org.jdom.Attribute(TYPE,XS_STRING);
				eventNode.setAttribute(eName);
				eventNode.setAttribute(eType);
				complexType.addContent(eventNode);
			}
		}
		element.addContent(complexType);
		node.addContent(element);
		return node;
	}
	private Element loadSimpleAttribute(Element node,Attribute attribute){
		Element element=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,attribute.getName());
		element.setAttribute(name);
		addDocumentation(element,attribute.getDescription().toString());
		Cardinality ca=attribute.getCardinality();
		// A temporal simple attribute that is not geometric becomes an xs:simpleContent
		// extension, because the time attributes must sit on the value itself.
		if(attribute.isTemporal()){
			String minS=String.valueOf(ca.getMinSnapShot());
			String maxL;
			if(ca.getMaxLifeSpan()==Cardinality.UNLIMITED) maxL=UNBOUNDED;
			else maxL=String.valueOf(ca.getMaxLifeSpan());	
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,minS);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,maxL);
			element.setAttribute(minOccurs);
			element.setAttribute(maxOccurs);
			String minL=String.valueOf(ca.getMinLifeSpan());
			String maxS;
			if(ca.getMaxSnapShot()==Cardinality.UNLIMITED) maxS =UNBOUNDED;
			else maxS=String.valueOf(ca.getMaxSnapShot());
			addAppinfo(element,MIN_OCCURS_LS,minL);
			addAppinfo(element,MAX_OCCURS_SS,maxS);
			// Existence dependence is recorded only when it is false.
			if(!attribute.getExistenceDependent()) addAppinfo(element,ED,"false");
			//codifica temporale dell'attributo
			Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
			Element simpleContent=new Element(SIMPLE_CONTENT,XML_SCHEMA);
			Element extension=new Element(EXTENSION,XML_SCHEMA);
			// A geometry is a GML element, not a simple type: as for a temporal geometry, it goes in
			// a sequence and the time attributes sit on the complex type.
			if(attribute.isGeometric()){
				String geom=attribute.getGeometryType().toString();
				geom=convertGeometry(geom);
				Element sequence=new Element(SEQUENCE,XML_SCHEMA);
				Element element1=new Element(ELEMENT,XML_SCHEMA);
				org.jdom.Attribute ref=new org.jdom.Attribute(REF,"gml:"+geom);
				element1.setAttribute(ref);
				sequence.addContent(element1);
				complexType.addContent(sequence);
				// Redirecting extension to the complex type makes the time pairs land after the
				// geometry sequence, not inside an extension.
				extension=complexType;
			}else{
				String attributeType=convertAttributeType(attribute.getDataType());
				org.jdom.Attribute base=new org.jdom.Attribute(BASE,attributeType);
				extension.setAttribute(base);
				simpleContent.addContent(extension);
				complexType.addContent(simpleContent);
			}
			FactTimeSupport fts=attribute.getTimeSupport();
			// The time pairs come out in the order valid, transaction, event, availability.
			if(fts.getValidTime().isActive()) extension=setTemporalAttribute(extension,VTI,VTF);
			if(fts.getTransactionTime().isActive()) extension=setTemporalAttribute(extension,TTI,TTF);
			if(fts.getEventTime().isActive()) extension=setTemporalAttribute(extension,EI,EF);
			if(fts.getAvailabilityTime().isActive()) extension=setTemporalAttribute(extension,ATI, ATF);
			element.addContent(complexType);
		}else{//attributo non temporale
			// A non-temporal geometric attribute becomes an anonymous complex type referencing the
			// GML geometry. Any other attribute gets a plain type attribute from
			// convertAttributeType.
			if(attribute.isGeometric()){
				String geom=attribute.getGeometryType().toString();
				geom=convertGeometry(geom);
				Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
				Element sequence=new Element(SEQUENCE,XML_SCHEMA);
				Element element1=new Element(ELEMENT,XML_SCHEMA);
				org.jdom.Attribute ref=new org.jdom.Attribute(REF,"gml:"+geom);
				element1.setAttribute(ref);
				sequence.addContent(element1);
				complexType.addContent(sequence);
				element.addContent(complexType);
			}else{
				String attributeType=convertAttributeType(attribute.getDataType());
				org.jdom.Attribute type=new org.jdom.Attribute(TYPE,attributeType);
				element.setAttribute(type);
			}
			String minS=String.valueOf(ca.getMinSnapShot());
			String maxS;
			if(ca.getMaxSnapShot()==Cardinality.UNLIMITED) maxS=UNBOUNDED;
			else maxS=String.valueOf(ca.getMaxSnapShot());
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,minS);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,maxS);
			element.setAttribute(minOccurs);
			element.setAttribute(maxOccurs);
		}
		node.addContent(element);
		return node;
	}
	/**
	 * The order is collections, geometry, remaining attributes, lifespan. Collections come first
	 * so that their attributes are already removed from attributesNotCoded when the plain
	 * attributes are coded.
	 */
	private Element loadEntityAttributes(Element entityNode, Entity entity){
		System.out.println("entità: "+entity);
		System.out.println("attributi non codificati: "+attributesNotCoded);
		//codifica delle collections---------------------------------------------------------------------------------------------------------------
		Element entityNode1=entityNode;
		ArrayList<TemporalCollection> collections=entity.getTemporalCollections();
		for(TemporalCollection collection : collections){
			loadTemporalCollection(entityNode1,collection,UNO,UNBOUNDED);
		}
		//codifica della geometria-------------------------------------------------------------------------------------------------------------------
		boolean spec=entity.getGeneralizationLinks().size()>0;
		System.out.println("Entità da guardare: "+entity.getName());
		if(spec){
			SpecializationNode superNode=entity.getGeneralizingNode();
			spec=!superNode.isCartographic();
		}
		if(entity.isGeometric()&& !entity.getGeometryType().equals(NONE) && !spec){
			Geometry geometry=entity.getGeometry();
			// Declares the element that the geometrickey field of the entity's xs:key points at in
			// the constructor.
			if(geometry.isKey()){
				Element geometricKey=new Element(ELEMENT,XML_SCHEMA);
				org.jdom.Attribute name=new org.jdom.Attribute(NAME,GEOMETRIC_KEY);
				org.jdom.Attribute type=new org.jdom.Attribute(TYPE,XS_STRING);
				geometricKey.setAttribute(name);
				geometricKey.setAttribute(type);
				entityNode.addContent(geometricKey);
			}
			if(geometry.isTemporal()){
				boolean hasValidity=false;
				boolean hasTransaction=false;
				boolean hasAvailability=false;
				boolean hasEvent=false;
				FactTimeSupport fts=geometry.getTimeSupport();
				if(fts.getValidTime().isActive())hasValidity=true;
				if(fts.getTransactionTime().isActive()) hasTransaction=true;
				if(fts.getAvailabilityTime().isActive()) hasAvailability=true;
				if(fts.getEventTime().isActive()) hasEvent=true;
				// The temporal geometry form is used only when a valid-time object exists. The
				// other three flags only decide which time pairs are added.
				if(geometry.getTimeSupport().getValidTime()!=null)
					entityNode1=insertGMLgeometryTemporal(entityNode1,geometry.getType().toString(),hasValidity,hasTransaction,hasAvailability,hasEvent);
			}else entityNode1=insertGMLgeometry(entityNode1,geometry.getType().toString());
		}
		//codifica del resto degli attributi---------------------------------------------------------------------------------------------------------------
		ArrayList<Attribute> attributeList=entity.getContainedAttributes();
		System.out.println("lista attributi: "+attributeList);
		// Passes snapshot bounds into loadAttribute. Attributes already coded by a collection are
		// skipped there.
		for(Attribute attribute: attributeList){
			Cardinality ca=attribute.getCardinality();
			String minS=String.valueOf(ca.getMinSnapShot());
			String maxS;
			if(ca.getMaxSnapShot()==Cardinality.UNLIMITED) maxS=UNBOUNDED;
			else maxS=String.valueOf(ca.getMaxSnapShot());	
			entityNode1=loadAttribute(entityNode1,attribute,minS,maxS);
		}
	
		//codifica del lifespan-----------------------------------------------------------------------------
		if(entity.getTimeSupport().getLifeSpan().isActive())
			entityNode1=insertLifespan(entityNode1,entity,"1","unbounded");
		System.out.println("entità: "+entity);
		System.out.println("attributi non codificati: "+attributesNotCoded);
		return entityNode1;
	}
	/**
	 * Relies on the caller having set attributesNotCoded to the relation's attributes. Otherwise
	 * loadAttribute would find nothing to emit.
	 */
	private Element loadRelationAttributes(Element node,Relation relation){
		Element node1=node;
		ArrayList<Attribute> attributeList=relation.getContainedAttributes();
		System.out.println("Relazione: "+relation);
		System.out.println("attributi da controllare: "+attributeList);
		for(Attribute attribute: attributeList){
			Cardinality ca=attribute.getCardinality();
			String minS=String.valueOf(ca.getMinSnapShot());
			String maxS;
			if(ca.getMaxSnapShot()==Cardinality.UNLIMITED) maxS=UNBOUNDED;
			else maxS=String.valueOf(ca.getMaxSnapShot());		
			node1=loadAttribute(node1,attribute,minS,maxS);
		}
		return node1;
	}
	/**
	 * Builds a lifespan element whose content extends xs:string. The element carries the lifespan
	 * pair plus any active transaction, availability and event pairs, and one xs:string attribute
	 * per event.
	 */
	private Element insertLifespan(Element node, Entity entity, String min, String max){
		Element element =new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,LIFESPAN);
		org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,min);
		org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,max);
		element.setAttribute(name);
		element.setAttribute(minOccurs);
		element.setAttribute(maxOccurs);
		addAppinfo(element,MIN_OCCURS_LS,UNO);
		addAppinfo(element,MAX_OCCURS_SS,UNBOUNDED);
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element simpleContent=new Element(SIMPLE_CONTENT,XML_SCHEMA);
		Element extension=new Element(EXTENSION,XML_SCHEMA);
		org.jdom.Attribute base=new org.jdom.Attribute(BASE,XS_STRING);
		extension.setAttribute(base);
		ConceptTimeSupport cts=entity.getTimeSupport();
		if(cts.getLifeSpan().isActive()) extension=setTemporalAttribute(extension,LSI,LSF);
		if(cts.getTransactionTime().isActive()) extension=setTemporalAttribute(extension,TTI,TTF);
		if(cts.getAvailabilityTime().isActive()) extension=setTemporalAttribute(extension,ATI, ATF);
		if(cts.getEventTime().isActive()) extension=setTemporalAttribute(extension,EI,EF);
		ArrayList<Event> events=cts.getEvents();
		ListIterator<Event> ei=events.listIterator();
		while(ei.hasNext()){
			Event event=ei.next();
			String eventName=event.getName();
			Element eventNode=new Element(ATTRIBUTE,XML_SCHEMA);
			org.jdom.Attribute eName=new org.jdom.Attribute(NAME,eventName);
			org.jdom.Attribute eType=new org.jdom.Attribute(TYPE,XS_STRING);
			eventNode.setAttribute(eName);
			eventNode.setAttribute(eType);
			extension.addContent(eventNode);
		}
		simpleContent.addContent(extension);
		complexType.addContent(simpleContent);
		element.addContent(complexType);
		node.addContent(element);
		return node;		
	}
	/**
	 * Every call passes the original node. setTemporalAttribute changes it in place and returns
	 * it, so all active pairs accumulate on the same complex type.
	 */
	private Element insertTemporalSupport(Element node,Relation relation){
		Element node1=node;
		FactTimeSupport fts=relation.getTimeSupport();
		if(fts.getValidTime().isActive()) node1=setTemporalAttribute(node,VTI,VTF);
		if(fts.getTransactionTime().isActive()) node1=setTemporalAttribute(node,TTI,TTF);
		if(fts.getAvailabilityTime().isActive()) node1=setTemporalAttribute(node, ATI,ATF);
		if(fts.getEventTime().isActive()) node1=setTemporalAttribute(node,EI,EF);
		return node1;
	}
	/**
	 * The same accumulation as insertTemporalSupport, driven by the aggregation's time support.
	 */
	private Element insertAggregationTemporalSupport(Element node,AggregationNode aggregation){
		Element node1=node;
		FactTimeSupport fts=aggregation.getTimeSupport();
		if(fts.getValidTime().isActive()) node1=setTemporalAttribute(node,VTI,VTF);
		if(fts.getTransactionTime().isActive()) node1=setTemporalAttribute(node,TTI,TTF);
		if(fts.getAvailabilityTime().isActive()) node1=setTemporalAttribute(node, ATI,ATF);
		if(fts.getEventTime().isActive()) node1=setTemporalAttribute(node,EI,EF);
		return node1;
	}
	private Element addEntityByKeyref(Entity entity,Element node, String relation){	
		Element element=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,entity.getName());
		element.setAttribute(name);
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element attribute=new Element(ATTRIBUTE,XML_SCHEMA);
		org.jdom.Attribute keyref=new org.jdom.Attribute(NAME,"keyref");
		attribute.setAttribute(keyref);
		KeyRef keyRefToAdd=new KeyRef(element,relation,entity);
		keyrefForElementList.add(keyRefToAdd);
		complexType.addContent(attribute);
		element.addContent(complexType);
		node.addContent(element);
		return node;
	}
	/**
	 * The placeholder is named after the specialized child, but the KeyRef entry records the
	 * generalizing entity and the specialization name. The keyref's name, refer and selector
	 * suffix are therefore built from the parent entity.
	 */
	private Element addEntityByKeyrefSpec(Entity entity,Entity specialization,Element node, String specializationName, String superClass){	
		Element element=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,specialization.getName());
		element.setAttribute(name);
		Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
		Element attribute=new Element(ATTRIBUTE,XML_SCHEMA);
		org.jdom.Attribute keyref=new org.jdom.Attribute(NAME,"keyref");
		attribute.setAttribute(keyref);
		KeyRef keyRefToAdd=new KeyRef(element,specializationName,entity);
		keyrefForElementList.add(keyRefToAdd);
		complexType.addContent(attribute);
		element.addContent(complexType);
		node.addContent(element);
		return node;
	}
	/**
	 * Keeps one annotation with one appinfo per node, creating either one when missing. Each call
	 * adds an unqualified child element named type with the given text. Repeated calls with the
	 * same type add duplicates rather than replace.
	 */
	private void addAppinfo(Element node, String type,String info){
		List annotations=node.getChildren(ANNOTATION,XML_SCHEMA);
		if(annotations.isEmpty()){
			Element annotation=new Element(ANNOTATION,XML_SCHEMA);
			Element appinfo=new Element(APPINFO,XML_SCHEMA);
			Element typeann=new Element(type);
			typeann.setText(info);
			appinfo.addContent(typeann);
			annotation.addContent(appinfo);
			node.addContent(annotation);
		}else{
			Element annotation=node.getChild(ANNOTATION,XML_SCHEMA);
			List appinfos=annotation.getChildren(APPINFO,XML_SCHEMA);
			if(appinfos.isEmpty()){
				Element appinfo=new Element(APPINFO,XML_SCHEMA);
				Element typeann=new Element(type);
				typeann.setText(info);
				appinfo.addContent(typeann);
				annotation.addContent(appinfo);
			}
			else{
				Element appinfo=annotation.getChild(APPINFO,XML_SCHEMA);
				Element newInfo=new Element(type);
				newInfo.setText(info);
				appinfo.addContent(newInfo);
			}
		}
	}
	/**
	 * Keeps one documentation per annotation. A later call replaces the earlier text, so the last
	 * description written wins.
	 */
	private void addDocumentation(Element node,String info){
		List annotations=node.getChildren(ANNOTATION,XML_SCHEMA);
		if(annotations.isEmpty()){
			Element annotation=new Element(ANNOTATION,XML_SCHEMA);
			Element documentation=new Element(DOCUMENTATION,XML_SCHEMA);
			documentation.setText(info);
			annotation.addContent(documentation);
			node.addContent(annotation);
		}else{
			Element annotation=node.getChild(ANNOTATION,XML_SCHEMA);
			List documentations=annotation.getChildren(DOCUMENTATION,XML_SCHEMA);
			if(documentations.isEmpty()){
				Element documentation=new Element(DOCUMENTATION,XML_SCHEMA);
				documentation.setText(info);
				annotation.addContent(documentation);
			}
			else{
				Element documentation=annotation.getChild(DOCUMENTATION,XML_SCHEMA);
				documentation.setText(info);
			}
		}
	}
	/**
	 * Climbs the parents of node and prefixes each xs:element ancestor's name followed by "/". It
	 * returns an empty prefix at the element named schemaName; the path argument is never
	 * included. The node must be attached under that element. Example: B inside relation R inside
	 * A gives "A/R/", and the caller appends "B".
	 */
	public String getPathtoRoot(Element node,String path){
		Element parent=node.getParentElement();
		String path1=path;
		if(parent.getAttributeValue("name")==schemaName) path1="";
		else{
			if (parent.getName()==ELEMENT){
				path1=getPathtoRoot(parent,path)+parent.getAttributeValue(NAME).toString()+"/";	
			}else{
				path1=getPathtoRoot(parent,path);	
			}
		}
		return path1;
	}
	/**
	 * Fields are shared by name. A new name builds a global element holding a typed value and a
	 * GML sampling reference, plus time pairs when temporal, with the owner recorded in appinfo. A
	 * known name, unless it belongs to the schema territory, gets another owner in appinfo and
	 * moves to the end of the list.
	 */
	public void addField(Field field, String entity){
		Element fieldNode=null;
		boolean isNewField=true;
		Element field1=null;
		String fieldName=field.getName();
		ListIterator <Element> ftai=fieldToAdd.listIterator();
		if(!fieldToAdd.isEmpty()){
		do{
			field1=ftai.next();
			if(field1.getAttributeValue("name").equals(fieldName)){
				fieldNode=field1;
				isNewField=false;
			} }while(!field1.getAttribute("name").equals(fieldName) && ftai.hasNext());
		}
		if(isNewField){
			fieldNode=new Element(ELEMENT,XML_SCHEMA);
			org.jdom.Attribute name=new org.jdom.Attribute(NAME,fieldName);
			org.jdom.Attribute minOccurs=new org.jdom.Attribute(MIN_OCCURS,ZERO);
			fieldNode.setAttribute(name);
			fieldNode.setAttribute(minOccurs);
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED);
			fieldNode.setAttribute(maxOccurs);
			addDocumentation(fieldNode,field.getDescription().toString());
			addAppinfo(fieldNode,TYPE, FIELD);
			addAppinfo(fieldNode,ENTITY, entity);
			Element complexType=new Element(COMPLEX_TYPE,XML_SCHEMA);
			Element sequence=new Element(SEQUENCE,XML_SCHEMA);
			Element valueNode=new Element(ELEMENT,XML_SCHEMA);
			org.jdom.Attribute value=new org.jdom.Attribute(NAME,VALUE);
			// The value type is "xs:" plus the field's data type name, not passed through
			// convertAttributeType. Example: a float field gives xs:float.
			org.jdom.Attribute type=new org.jdom.Attribute(TYPE,"xs:"+field.getDataType().toString());
			valueNode.setAttribute(value);
			valueNode.setAttribute(type);
			sequence.addContent(valueNode);
			Element sampleNode=new Element(ELEMENT,XML_SCHEMA);
			org.jdom.Attribute sampling=new org.jdom.Attribute(NAME,SAMPLING);
			sampleNode.setAttribute(sampling);
			Element complexTypes=new Element(COMPLEX_TYPE,XML_SCHEMA);
			Element sequences=new Element(SEQUENCE,XML_SCHEMA);
			Element refNode=new Element(ELEMENT,XML_SCHEMA);
			String fieldType=convertSampling(field.getSamplingType().toString());
			org.jdom.Attribute ref=new org.jdom.Attribute(REF,"gml:"+fieldType);
			refNode.setAttribute(ref);
			sequences.addContent(refNode);
			complexTypes.addContent(sequences);
			sampleNode.addContent(complexTypes);
			sequence.addContent(sampleNode);
			complexType.addContent(sequence);
			if(field.isTemporal()){
				FactTimeSupport fts=field.getTimeSupport();
				if(fts.getValidTime().isActive()) complexType=setTemporalAttribute(complexType,VTI,VTF);
				if(fts.getTransactionTime().isActive()) complexType=setTemporalAttribute(complexType,TTI,TTF);
				if(fts.getAvailabilityTime().isActive()) complexType=setTemporalAttribute(complexType,ATI, ATF);
				if(fts.getEventTime().isActive()) complexType=setTemporalAttribute(complexType,EI,EF);
			}
			fieldNode.addContent(complexType);
			fieldToAdd.add(fieldNode);			
		}
		
		else if(!isStField(fieldNode)){
			addAppinfo(fieldNode,ENTITY,entity);
			fieldToAdd.remove(fieldNode);
			fieldToAdd.add(fieldNode);
		}
		
	}
	/**
	 * True when any appinfo child's trimmed text is "schematerritory", which is the owner
	 * addSchemaTerritory passes to addField. It assumes addField already created the annotation
	 * and appinfo.
	 */
	private boolean isStField(Element fieldNode){
		boolean stField=false;
		Element annotation=fieldNode.getChild(ANNOTATION, XML_SCHEMA);
		Element appinfo1=annotation.getChild(APPINFO, XML_SCHEMA);
		List <Element> appinfoList=appinfo1.getChildren();
		ListIterator<Element> ali=appinfoList.listIterator();
		while(ali.hasNext()){
			Element ai=ali.next();
			if(ai.getTextTrim().equals("schematerritory")) stField=true;
		}
		return stField;
	}
	/**
	 * Builds an aggregation wrapper named owner + "aggregation" + j. A temporal aggregation
	 * repeats without limit, and callers add its content afterwards.
	 */
	private Element addAggregation(AggregationNode aggregation, String entity, String j){
		Element aggregationNode=new Element(ELEMENT,XML_SCHEMA);
		org.jdom.Attribute name=new org.jdom.Attribute(NAME,entity+"aggregation"+j);
		aggregationNode.setAttribute(name);
		if(aggregation.isTemporal()){
			org.jdom.Attribute maxOccurs=new org.jdom.Attribute(MAX_OCCURS,UNBOUNDED);
			aggregationNode.setAttribute(maxOccurs);
		}
		addDocumentation(aggregationNode,aggregation.getDescription().toString());
		addAppinfo(aggregationNode,TYPE,AGGREGATION);
		return aggregationNode;
	}
	/**
	 * Maps conceptual type names to XML Schema types: integer, bit, decimal and float go to
	 * xs:integer, xs:boolean, xs:decimal and xs:float. Example: "bit" gives xs:boolean. A null
	 * type or any other name gives xs:string.
	 */
	private String convertAttributeType(AbstractDataType attributeType){
		String type=XS_STRING;
		boolean hasType=false;
		String attrType;
		if(attributeType!=null)attrType=attributeType.toString();
		else attrType=NO_TYPE;
		if(attrType.equals(INTEGER)){
			type=XS_INTEGER;
			hasType=true;
		}
		if(attrType.equals(BIT)){
			type=XS_BOOLEAN;
			hasType=true;
		}
		if(attrType.equals(DECIMAL)){
			type=XS_DECIMAL;
			hasType=true;
		}
		if(attrType.equals(FLOAT)){
			type=XS_FLOAT;
			hasType=true;
		}
		if(!hasType)type=XS_STRING;
		return type;
	}
	/**
	 * Maps lowercase conceptual geometry names to GML element names. Example: "line" becomes
	 * "LineString", so callers write the reference "gml:LineString". An unrecognised name is
	 * returned unchanged.
	 */
	private String convertGeometry(String geometry){
		String newGeometry=geometry;
		System.out.println(geometry);
		if(geometry.equals(_POINT))newGeometry=POINT;
		if(geometry.equals(_LINE))newGeometry=LINESTRING;
		if(geometry.equals(_POLYGON))newGeometry=POLYGON;
		if(geometry.equals(_MULTI_POINT))newGeometry=MULTI_POINT;
		if(geometry.equals(_MULTI_LINE))newGeometry=MULTI_LINESTRING;
		if(geometry.equals(_MULTI_POLYGON))newGeometry=MULTI_POLYGON;
		if(geometry.equals(_COLLECTION))newGeometry=COLLECTION;
		if(geometry.equals(_UNKNOWN))newGeometry=UNKNOWN;
		return newGeometry;
	}
	/**
	 * Irregular and regular point sets map to Point. A triangular irregular net, a regular cell
	 * grid and polygons map to Polygon. Isolines map to LinearRing. Any other value is returned
	 * unchanged.
	 */
	private String convertSampling(String sampling){
		String newSampling=sampling;
		if(sampling.equals(IRREGULAR_POINT_SET))newSampling=POINT;
		if(sampling.equals(REGULAR_POINT_SET))newSampling=POINT;
		if(sampling.equals(TRINAGULAR_IRREGULAR_NET))newSampling=POLYGON;
		if(sampling.equals(REGULAR_CELL_GRID))newSampling=POLYGON;
		if(sampling.equals(ISOLINES))newSampling=LINEARING;
		if(sampling.equals(POLYGONS))newSampling=POLYGON;
		return newSampling;
	}
}
