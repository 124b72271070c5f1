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
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * translate the CGG schema to an XML schema.
 *
 */
public class traduttoreXML_rizzoMod {
    //complete lists of construct in the CGG
    ArrayList<Entity> entitiesList;
    ArrayList<Entity> entitiesToInsert;
    ArrayList<Entity> firstLevelEntities;
    ArrayList<Relation> relationsList;
    ArrayList<Relation> relationsToInsert;
    ArrayList<AggregationNode> aggregationsList;
    ArrayList<Attribute> attributesNotCoded;

    //list of keys and keyref
    ArrayList<Key> keyForElementList = new ArrayList<Key>();
    ArrayList<KeyRef> keyrefForElementList = new ArrayList<KeyRef>();

    ArrayList<Element> fieldToAdd = new ArrayList<Element>();

    Boolean lsCoded;
    Boolean geomCoded;
    String schemaName;

    public traduttoreXML_rizzoMod(ZenvaLix graph, boolean error, String filename) {

        //translation occurs only if there is no error in the conceptual schema and the schema isn't empty
        if (error || graph.getEntities().isEmpty()) {
            // The schema is left untranslated and no file is written.
            System.out.println("Ci sono degli errori nello schema concettuale CGG o lo schema è vuoto.");
            System.out.println("Lo schema non può essere tradotto su uno schema logico Oracle.");
        } else {
            //get the main constructs from the CGG
            entitiesList = graph.getEntities();

            // Shallow copy. Removing entities from this working list leaves the graph's own list
            // unchanged, and entitiesList is still iterated below.
            entitiesToInsert = (ArrayList<Entity>) entitiesList.clone();

            relationsList = graph.getRelations();

            // Working copy of the relations. A relation is removed once it has been emitted, so
            // each relation is written under exactly one entity.
            relationsToInsert = (ArrayList<Relation>) relationsList.clone();

            aggregationsList = graph.getAggregations();
            //xml root has to be main construct ("schema")
            Element root = new Element("schema", "xs", "http://www.w3.org/2001/XMLSchema");
            //declaration of first namespace
            root.addNamespaceDeclaration(constantsXML.XML_SCHEMA);
            //second namespace declaration (GML standard format)
            if (graph.hasSpatialEntities()) {
                root.addNamespaceDeclaration(constantsXML.GML);
            }
            //create the XML schema document
            Document CGGSchema = new Document(root);

            // The GML import and namespace are added only for spatial schemas. Every "gml:"
            // reference written later depends on them.
            if (graph.hasSpatialEntities()) {
                //create <import> element
                Element gmlImport = new Element("import", constantsXML.XML_SCHEMA);
                org.jdom.Attribute namespace = new org.jdom.Attribute("namespace", "http://www.opengis.net/gml");
                org.jdom.Attribute schemaLocation = new org.jdom.Attribute("schemaLocation", "C:/gml/GML-3.1.0/base/gml.xsd");
                gmlImport.setAttribute(namespace);
                gmlImport.setAttribute(schemaLocation);

                //add <import> to root element
                root.addContent(gmlImport);
            }

            //create name of the main element (schema name)
            schemaName = graph.getName();

            // A null or blank graph name falls back to "prova". The result is used both as the
            // main element name and as the scope passed to key and keyref creation.
            if (schemaName == null || schemaName.trim().equalsIgnoreCase("")) {
                schemaName = "prova";
            }

            Element schemaNameChild = new Element("element", constantsXML.XML_SCHEMA);
            org.jdom.Attribute sname = new org.jdom.Attribute("name", schemaName);
            schemaNameChild.setAttribute(sname);

            Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);

            Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);

            //add spatial contrsuct (if any) in the schematerritory element
            if (graph.hasSpatialEntities()) {
                System.out.println("territorio di schema: " + graph.getSchemaTerritory());
                Element schemaTerritory = addSchemaTerritory(graph.getSchemaTerritory());
                sequence.addContent(schemaTerritory);
            }

            //first level entities are translated with inclusion strategy
            firstLevelEntities = new ArrayList<Entity>();
            for (Entity entity : entitiesList) {
                if (this.isFirstLevelEntity(entity)) {
                    firstLevelEntities.add(entity);
                    // First-level entities leave entitiesToInsert before any translation starts.
                    // Because the inclusion checks in recursiveStep require
                    // entitiesToInsert.contains(), these entities are never nested inside another
                    // entity. They are only reached through keyrefs.
                    entitiesToInsert.remove(entity);
                }
            }

            System.out.println("entità: " + entitiesList);
            System.out.println("Relazioni: " + relationsList);
            System.out.println("First level entity: " + firstLevelEntities);

            ListIterator<Entity> flii = firstLevelEntities.listIterator();
            //for every first level entity
            while (flii.hasNext()) {
                //obtain the entity
                Entity firstLevelEntity = flii.next();

                //create an entity element
                Element firstLevelChild = new Element("element", constantsXML.XML_SCHEMA);
                org.jdom.Attribute name = new org.jdom.Attribute("name", firstLevelEntity.getName());

                firstLevelChild.setAttribute(name);

                //set documentation
                utilsXML.addDocumentation(firstLevelChild, firstLevelEntity.getDescription().toString());
                //set infos in the appinfo. element
                utilsXML.addAppinfo(firstLevelChild, "type", "entity");
                utilsXML.addAppinfo(firstLevelChild, "typetr", "inclusion");

                //translate entity in the element
                firstLevelChild = recursiveStep(firstLevelEntity, firstLevelChild, false, null);
                //if the entity isn't weak i can add a key element to the list
                if (firstLevelEntity.isWeak() == false) {
                    //add key element and obtain it
                    Key keyToAdd = new Key(firstLevelChild, firstLevelEntity);
                    keyForElementList.add(keyToAdd);
                } //if it is a weak entity i have to add a <appinfo> element in the entity with the name of strong entity
                else {
                    // A weak entity must have an identifying construct with an identifier,
                    // otherwise this throws. The same rule applies at the other two weak-entity
                    // branches.
                    String StrongEntity = firstLevelEntity.getIdentifyingConstruct().getIdentifier().getName();
                    utilsXML.addAppinfo(firstLevelChild, "weak", StrongEntity);
                }

                //entity infos into element's attributes
                org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", "0");
                org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");

                firstLevelChild.setAttribute(minOccurs);
                firstLevelChild.setAttribute(maxOccurs);

                //add the entity to the sequence element
                sequence.addContent(firstLevelChild);
            }
            //translate every entity not yet coded as a top-level element
            while (entitiesToInsert.isEmpty() == false) {
                //obtain an entity
                Entity entity = entitiesToInsert.get(0);

                //create the entity element
                Element entityNode = new Element("element", constantsXML.XML_SCHEMA);
                org.jdom.Attribute ename = new org.jdom.Attribute("name", entity.getName());

                entityNode.setAttribute(ename);

                //add documentation and info to entity's element
                utilsXML.addDocumentation(entityNode, entity.getDescription());
                utilsXML.addAppinfo(entityNode, "type", "entity");
                utilsXML.addAppinfo(entityNode, "typetr", "inclusion");

                //translate entity in the element
                entityNode = recursiveStep(entity, entityNode, false, null);

                //if the entity isn't weak i can add a key element to the list
                if (entity.isWeak() == false) {
                    //add key element and obtain it
                    Key keyToAdd = new Key(entityNode, entity);
                    keyForElementList.add(keyToAdd);
                } //if it is a weak entity i have to add a <appinfo> element in the entity with the name of strong entity
                else {
                    String StrongEntity = entity.getIdentifyingConstruct().getIdentifier().getName();
                    utilsXML.addAppinfo(entityNode, "weak", StrongEntity);
                }

                //entity infos into element's attributes
                org.jdom.Attribute eminOccurs = new org.jdom.Attribute("minOccurs", "0");
                org.jdom.Attribute emaxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");

                entityNode.setAttribute(eminOccurs);
                entityNode.setAttribute(emaxOccurs);
                //add the entity to the sequence element
                sequence.addContent(entityNode);

            }
            //add the collected field elements
            ListIterator<Element> ftai = fieldToAdd.listIterator();
            while (ftai.hasNext()) {
                Element field = ftai.next();

                //add the field to the sequence element
                sequence.addContent(field);

            }

            //entities added, add the sequence element to the complextype element
            complexType.addContent(sequence);

            //schemaint element contains a complexType element
            schemaNameChild.addContent(complexType);

            //add spatial features to the schematerritory element (if any)
            if (graph.hasSpatialEntities()) {
                //get the spatial features object
                SchemaTerritory st = graph.getSchemaTerritory();
                //get the <complextype> element of the <schemaint> element
                Element complexTypeF = schemaNameChild.getChild("complexType", constantsXML.XML_SCHEMA);
                //get the <sequence> element of the <complextype> element
                Element sequenceF = complexTypeF.getChild("sequence", constantsXML.XML_SCHEMA);
                //get the <schematerritory> element 
                Element STNode = sequenceF.getChild("element", constantsXML.XML_SCHEMA);
                //get the (de)<complexType> element of the <schematerritory> element
                Element complexTypeST = STNode.getChild("complexType", constantsXML.XML_SCHEMA);
                //get the <sequence> element of the <schematerritory> element
                Element sequenceST = complexTypeST.getChild("sequence", constantsXML.XML_SCHEMA);

                //get aggregations of layers
                ArrayList<AggregationNode> aggregations = st.getPartAggregationNodes();
                ListIterator<AggregationNode> eai = aggregations.listIterator();
                // j counts parts, not aggregations, so the names skip numbers. With two
                // aggregations of 3 and 2 parts, they are named schematerritoryaggregation1 and
                // schematerritoryaggregation4.
                int j=1;

                //for every layer aggregation, i can add a keyref element recalling it
                while (eai.hasNext()) {
                    //get an aggregation
                    AggregationNode aggregation = eai.next();

                    //create an <element> for aggregation
                    Element aggregationNode = addAggregation(aggregation, "schematerritory", String.valueOf(j));

                    ArrayList<iPart> ipartEntities = aggregation.getParts();
                    ListIterator<iPart> iei = ipartEntities.listIterator();
                    Element complexTypeA = new Element("complexType", constantsXML.XML_SCHEMA);
                    Element sequenceA = new Element("sequence", constantsXML.XML_SCHEMA);
                    while (iei.hasNext()) {
                        //get an entity
                        Entity part = (Entity) iei.next();
                        //add this entity recalling it in a keyref element
                        sequenceA = utilsXML.addEntityByKeyref(part, sequenceA, aggregation.getName(), keyrefForElementList);
                        j++;
                    }
                    complexTypeA.addContent(sequenceA);

                    //set temporal specification if any
                    if (aggregation.isTemporal()) {
                        complexTypeA = insertAggregationTemporalSupport(complexTypeA, aggregation);
                    }

                    //add <complextype> to aggregation's element
                    aggregationNode.addContent(complexTypeA);

                    //add the aggregation to the <sequence> element of the <schematerritory> element
                    sequenceST.addContent(aggregationNode);

                }
            }

            // Keys and keyrefs are written only after the whole tree is built.
            // keyrefForElementList keeps growing during every recursiveStep, and each Key holds
            // the element it was created for.
            System.out.println("AGGIUNTA DELLE CHIAVI");

            //verranno aggiunte le key e le keyref
            ListIterator<Key> ki = keyForElementList.listIterator();
            while (ki.hasNext()) {
                //get a key element
                Key keyToAdd = ki.next();
                //create a <key> element with its descendants
                Element key = utilsXML.createKeyElement(keyToAdd, schemaName);

                //add <key> to <schemaint> main element
                schemaNameChild.addContent(key);
            }

            ListIterator<KeyRef> kri = keyrefForElementList.listIterator();
            while (kri.hasNext()) {
                //get a keyref element
                KeyRef keyrefToAdd = kri.next();
                //create a <keyref> element with its descendants
                Element keyref = utilsXML.createKeyRefElement(keyrefToAdd, schemaName);

                //add the <keyref> element to the main <schemaint> element
                schemaNameChild.addContent(keyref);
            }

            // The schema element is added after the import, so the output lists xs:import first,
            // as XSD requires.
            root.addContent(schemaNameChild);

            try {
                // FileWriter replaces any existing file with this name. An IOException is
                // rethrown, so the export action reports it.
                File XMLSchema = new File(filename);
                try (Writer wr = new FileWriter(XMLSchema)) {
                    XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                    outputter.output(CGGSchema, wr);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

        }
    }

    private Element recursiveStep(Entity entity, Element node, boolean isSpecialized, String superClass) {
        // Marks the entity as coded before anything else. The recursive calls below check
        // entitiesToInsert.contains() to choose between nesting and a keyref, so this removal
        // stops an entity from being nested twice and stops a relation cycle from recursing
        // forever. It also lets the while loop in the constructor end, since that loop always
        // takes index 0.
        entitiesToInsert.remove(entity);

        //get all attributes that have to be coded
        attributesNotCoded = entity.getContainedAttributes();

        System.out.println("entità da codificare: " + entity);

        if (isSpecialized) {
            utilsXML.addAppinfo(node, "specialized", superClass);
        }
        //create complextype element
        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        //create sequence element
        Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);

        //get entity relations
        ArrayList<Relation> relations = entity.getRelations();
        ListIterator<Relation> eri = relations.listIterator();
        while (eri.hasNext()) {
            //get a relation
            Relation relation = eri.next();

            System.out.println("Relazione controllata : " + relation + " da controllare: " + isToAddRelation(entity, relation));
            //translate only if the relation has to be added here
            if (isToAddRelation(entity, relation) == true) {
                //eliminate it from relation list to define
                relationsToInsert.remove(relation);
                Element relationNode = addRelation(relation, entity);
                ArrayList<Entity> relationEntities = relation.getEntities();
                // Leaves only the other participants, so the loop below never nests the current
                // entity inside its own relation element.
                relationEntities.remove(entity);

                boolean isMaxOccursUnbounded = false;

                //create complextype element for relation
                Element complexTypeR = new Element("complexType", constantsXML.XML_SCHEMA);
                //create sequence element for relation
                Element sequenceR = new Element("sequence", constantsXML.XML_SCHEMA);

                // for every entity involved in the relation
                for (Entity entityToCheck : relationEntities) {
                    //get the number of occurs for logical schema
                    if ((relation.getFirstLinkTo(entityToCheck).getCardinality().getMaxSnapShot()) == -1) {
                        isMaxOccursUnbounded = true;
                    }

                    System.out.println("Entity :" + entityToCheck + " IC: " + utilsXML.IC(relation, entityToCheck, entitiesToInsert, this.firstLevelEntities));


                    //to be translated with inclusion
                    if (utilsXML.IC(relation, entityToCheck, entitiesToInsert, firstLevelEntities) && entitiesToInsert.contains(entityToCheck)) {
                        Element nodeToAdd = new Element("element", constantsXML.XML_SCHEMA);
                        org.jdom.Attribute name = new org.jdom.Attribute("name", entityToCheck.getName());

                        utilsXML.addDocumentation(nodeToAdd, entityToCheck.getDescription().toString());
                        utilsXML.addAppinfo(nodeToAdd, "type", "entity");
                        utilsXML.addAppinfo(nodeToAdd, "typetr", "inclusion");
                        nodeToAdd.setAttribute(name);

                        // Keys are collected only for entities that are neither weak nor reached
                        // from a specialization. Weak entities get a "weak" appinfo naming their
                        // identifying entity instead.
                        if (isSpecialized == false && entityToCheck.isWeak() == false) {
                            //aggiungo l'elemento key e lo recupero
                            Key keyToAdd = new Key(nodeToAdd, entityToCheck);
                            keyForElementList.add(keyToAdd);
                        }

                        if (entityToCheck.isWeak() == true) {
                            String StrongEntity = entityToCheck.getIdentifyingConstruct().getIdentifier().getName();
                            utilsXML.addAppinfo(nodeToAdd, "weak", StrongEntity);
                        }

                        nodeToAdd = recursiveStep(entityToCheck, nodeToAdd, false, null);

                        //add the entity to the sequence element
                        sequenceR.addContent(nodeToAdd);
                    } else //codify entity with keyref strategy
                    {
                        sequenceR = utilsXML.addEntityByKeyref(entityToCheck, sequenceR, relation.getName(), keyrefForElementList);
                    }

                }
                //get relation attributes
                attributesNotCoded = relation.getContainedAttributes();

                //add attributes to sequence
                sequenceR = loadRelationAttributes(sequenceR, relation);

                //add sequence to complexType
                complexTypeR.addContent(sequenceR);

                //insert temporal support (if any) in the complexType of this element
                if (relation.isTemporal()) {
                    complexTypeR = insertTemporalSupport(complexTypeR, relation);
                }

                //add complexType to main relation's element
                relationNode.addContent(complexTypeR);
                //set maxOccurs for logical schema
                if (isMaxOccursUnbounded) {
                    org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");
                    relationNode.setAttribute(maxOccurs);
                }
                System.out.println("verifica relazione sincronizzazione");
                if (relation.isSynchronization()) {
                    System.out.println(relation.getSynchronizationType());
                }
                //add the reation to the main sequence element
                sequence.addContent(relationNode);
            }
        }

        ArrayList<AggregationNode> aggregations = entity.getPartAggregationNodes();
        System.out.println("aggregazioni: " + aggregations.toString());
        ListIterator<AggregationNode> eai = aggregations.listIterator();
        // The same part-counting numbering as in the constructor. An entity named City whose first
        // aggregation has 2 parts produces Cityaggregation1, then Cityaggregation3.
        int j=1;
        while (eai.hasNext()) {
            //get an aggregation
            AggregationNode aggregation = eai.next();

            //create the aggregation <element>
            Element aggregationNode = addAggregation(aggregation, entity.getName(), String.valueOf(j));

            ArrayList<iPart> ipartEntities = aggregation.getParts();
            ListIterator<iPart> iei = ipartEntities.listIterator();
            Element complexTypeA = new Element("complexType", constantsXML.XML_SCHEMA);
            Element sequenceA = new Element("sequence", constantsXML.XML_SCHEMA);
            //for every component
            while (iei.hasNext()) {
                //get a component
                iPart ipart = iei.next();
                Entity part = (Entity) ipart;
                //to be coded with inclusion
                if (utilsXML.IC(aggregation, part, entitiesToInsert, firstLevelEntities) && entitiesToInsert.contains(part)) {
                    Element nodeToAdd = new Element("element", constantsXML.XML_SCHEMA);
                    org.jdom.Attribute name = new org.jdom.Attribute("name", part.getName());
                    utilsXML.addDocumentation(nodeToAdd, part.getDescription().toString());
                    utilsXML.addAppinfo(nodeToAdd, "type", "entity");
                    utilsXML.addAppinfo(nodeToAdd, "typetr", "inclusion");
                    nodeToAdd.setAttribute(name);
                    Key keyToAdd = new Key(nodeToAdd, part);
                    keyForElementList.add(keyToAdd);

                    nodeToAdd = recursiveStep(part, nodeToAdd, false, null);
                    sequenceA.addContent(nodeToAdd);
                } //to be coded with keyref
                else {
                    sequenceA = utilsXML.addEntityByKeyref(part, sequenceA, aggregation.getName(), keyrefForElementList);
                }
                j++;
            }
            complexTypeA.addContent(sequenceA);

            //set temporal specification if any
            if (aggregation.isTemporal()) {
                complexTypeA = insertAggregationTemporalSupport(complexTypeA, aggregation);
            }

            //add <complextype> to aggregation's element
            aggregationNode.addContent(complexTypeA);

            //add the aggregation to the <sequence> element of <sequence> element
            sequence.addContent(aggregationNode);
        }


        //get specializations of the entity
        ArrayList<SpecializationNode> specializations = entity.getSpecializingNodes();
        ListIterator<SpecializationNode> esi = specializations.listIterator();
        // j is reset and incremented here but is not used in any element name.
        j = 1;
        while (esi.hasNext()) {
            SpecializationNode specialization = esi.next();
            ArrayList<Entity> entities = specialization.getSpecializedEntities();
            ListIterator<Entity> ei = entities.listIterator();
            //create specialization's element
            Element specializationNode = new Element("element", constantsXML.XML_SCHEMA);
            org.jdom.Attribute name = new org.jdom.Attribute("name", entity.getName() + "specialization");
            specializationNode.setAttribute(name);
            Element complexTypeSpec = new Element("complexType", constantsXML.XML_SCHEMA);
            Element specChoice = new Element("choice", constantsXML.XML_SCHEMA);
            Element specSequence = new Element("sequence", constantsXML.XML_SCHEMA);
            Element overChoice = new Element("choice", constantsXML.XML_SCHEMA);
            // Disjoint specialization becomes an xs:choice, with minOccurs="0" when the
            // specialization is partial. Overlapped specialization becomes a sequence wrapping a
            // choice.
            if (specialization.isOverlapped() == false) {
                if (specialization.isPartial()) {
                    org.jdom.Attribute minOccursChoice = new org.jdom.Attribute("minOccurs", "0");
                    specChoice.setAttribute(minOccursChoice);
                }
            } else {
                if (specialization.isPartial()) {
                    org.jdom.Attribute minOccursSequence = new org.jdom.Attribute("minOccurs", "0");
                    specSequence.setAttribute(minOccursSequence);
                }
                // For overlapped specializations, the inner choice's maxOccurs is the number of
                // specialized entities. Three subentities give maxOccurs="3". When the
                // specialization is partial, the outer sequence gets minOccurs="0".
                Integer numPart = new Integer(entities.size());
                String numberParts = numPart.toString();
                org.jdom.Attribute maxOccursChoice = new org.jdom.Attribute("maxOccurs", numberParts);
                overChoice.setAttribute(maxOccursChoice);
                specSequence.addContent(overChoice);

            }
            //for every entity's specialization
            while (ei.hasNext()) {
                //get a specialization
                Entity specialized = ei.next();
                //if specialized entity isn't already codified
                if (entitiesToInsert.contains(specialized)) {
                    //create specialization element with its infos
                    Element nodeToAdd = new Element("element", constantsXML.XML_SCHEMA);
                    org.jdom.Attribute specName = new org.jdom.Attribute("name", specialized.getName());
                    utilsXML.addDocumentation(nodeToAdd, specialized.getDescription().toString());
                    utilsXML.addAppinfo(nodeToAdd, "type", "entity");
                    utilsXML.addAppinfo(nodeToAdd, "typetr", "inclusion");
                    nodeToAdd.setAttribute(specName);

                    // Passing true and the superclass name makes the nested call add a
                    // "specialized" appinfo. It also stops a key being created for the subentity's
                    // own relation participants.
                    nodeToAdd = recursiveStep(specialized, nodeToAdd, true, entity.getName());

                    if (specialization.isOverlapped() == true) {
                        //aggiungi l'elemento l'elemento
                        overChoice.addContent(nodeToAdd);
                    } else {
                        //aggiungi l'elemento l'elemento
                        specChoice.addContent(nodeToAdd);
                    }


                } else {
                    //codifica l'entità specially tramite il keyref 
                    if (specialization.isOverlapped() == true) {
                        // An already coded subentity is referenced by keyref inside the same
                        // choice or sequence that would otherwise have held it.
                        utilsXML.addEntityByKeyrefSpec(entity, specialized, overChoice, specialization.getName(), superClass, keyrefForElementList);
                    } else {
                        utilsXML.addEntityByKeyrefSpec(entity, specialized, specChoice, specialization.getName(), superClass, keyrefForElementList);
                    }
                }
                j++;
            }
            //specialization elements codified, add <sequence> or <choice> to specialization's element
            if (specialization.isOverlapped() == true) {
                complexTypeSpec.addContent(specSequence);
                specializationNode.addContent(complexTypeSpec);
                //add the specialization to the <sequence> element of <sequence> element
                sequence.addContent(specializationNode);
            } else {
                complexTypeSpec.addContent(specChoice);
                specializationNode.addContent(complexTypeSpec);
                //add the specialization to the <sequence> element of <sequence> element
                sequence.addContent(specializationNode);
            }


        }
        //get entity attributes
        attributesNotCoded = entity.getContainedAttributes();
        sequence = loadEntityAttributes(sequence, entity);
        if (entity.isGeometric()) {
            ArrayList<Field> elefield = entity.getAllFields();
            ListIterator<Field> efi = elefield.listIterator();
            while (efi.hasNext()) {
                Field field = efi.next();
                addField(field, entity.getName());
            }
        }

        //get <sequence> element's children elements
        List<Element> sequenceChild = sequence.getChildren();
        // The complexType is attached only when the sequence has children, so an entity with no
        // attributes, relations, aggregations or specializations becomes a bare xs:element. Fields
        // do not count, because they go to fieldToAdd.
        if (sequenceChild.isEmpty() == false) {
            //add all children elements to <complextype> element
            complexType.addContent(sequence);
            //add complextype to main entity node element
            node.addContent(complexType);
        }

        //set attributes minOccurs and maxOccurs for logical schema
        if (firstLevelEntities.contains(entity)) {
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", "0");
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");
            node.setAttribute(minOccurs);
            node.setAttribute(maxOccurs);
        }
        return node;
    }

    private Element addSchemaTerritory(SchemaTerritory schematerritory) {
        System.out.println("inserimento del territorio di schema: " + schematerritory);
        Element schematerritoryNode = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute name = new org.jdom.Attribute("name", "schematerritory");
        schematerritoryNode.setAttribute(name);

        //set schematerritory description
        utilsXML.addDocumentation(schematerritoryNode, schematerritory.getDescription().toString());

        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);

        //add GML gometry reference to sequence
        String geometryType = schematerritory.getGeometryType().toString();

        geometryType = utilsXML.convertGeometry(geometryType);

        Element geometry = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute ref = new org.jdom.Attribute("ref", "gml:" + geometryType);
        geometry.setAttribute(ref);
        sequence.addContent(geometry);

        //add sequence to complexType
        complexType.addContent(sequence);
        ArrayList<Field> fieldList = schematerritory.getAllFields();
        ListIterator<Field> fli = fieldList.listIterator();
        //for every field 
        while (fli.hasNext()) {
            Field field = fli.next();

            //add field
            addField(field, "schematerritory");
        }

        if (schematerritory.isTemporal()) {
            FactTimeSupport fts = schematerritory.getTimeSupport();
            if (fts.getValidTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "vti", "vtf");
            }
            if (fts.getTransactionTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "tti", "ttf");
            }

            if (fts.getAvailabilityTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "ati", "atf");
            }

            if (fts.getEventTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "eti", "etf");
            }

        }

        //add complextype to schematerritory's element
        schematerritoryNode.addContent(complexType);

        return schematerritoryNode;
    }

    //this method creates the relation's element and gets infos from CGG to put them into appinfo element
    private Element addRelation(Relation relation, Entity ent) {
        Element relationNode = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute name = new org.jdom.Attribute("name", relation.getName());
        relationNode.setAttribute(name);

        //set relation description
        utilsXML.addDocumentation(relationNode, relation.getDescription().toString());

        //add relation type
        utilsXML.addAppinfo(relationNode, "type", "relation");

        //add SEND or RECEIVE type
        if (relation.isSynchronization()) {
            utilsXML.addAppinfo(relationNode, "types", relation.getSynchronizationType().toString());
            //is this entity SEND or RECEIVE
            Role ruolo = relation.getRoles(ent).get(0);
            utilsXML.addAppinfo(relationNode, "prSyncronization", ruolo.name());
        }
        if (relation.isTopological()) {

            utilsXML.addAppinfo(relationNode, "typet", relation.getTopologicalType().toString());
            Role ruolo = relation.getRoles(ent).get(0);
            utilsXML.addAppinfo(relationNode, "prTopological", ruolo.name());

        }

        //get cardinality of entity in this relation
        Cardinality cr = relation.getFirstLinkTo(ent).getCardinality();

        if (relation.isTemporal()) {
            String minS = String.valueOf(cr.getMinSnapShot());
            String maxL;
            if (cr.getMaxLifeSpan() == Cardinality.UNLIMITED) {
                maxL = "unbounded";
            } else {
                maxL = String.valueOf(cr.getMaxLifeSpan());
            }
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", minS);
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", maxL);
            relationNode.setAttribute(minOccurs);
            relationNode.setAttribute(maxOccurs);

            String minL = String.valueOf(cr.getMinLifeSpan());

            String maxS;
            if (cr.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(cr.getMaxSnapShot());
            }
            utilsXML.addAppinfo(relationNode, "minOccursLS", minL);
            utilsXML.addAppinfo(relationNode, "maxOccursSS", maxS);
        } else {
            String minS = String.valueOf(cr.getMinSnapShot());
            String maxS;
            if (cr.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(cr.getMaxSnapShot());
            }
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", minS);
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", maxS);
            relationNode.setAttribute(minOccurs);
            relationNode.setAttribute(maxOccurs);
        }

        return relationNode;
    }

    /**
     * Decides whether the relation is nested under this entity. It always returns false once the
     * relation has left relationsToInsert.
     */
    private boolean isToAddRelation(Entity entity, Relation relation) {
        boolean isToAdd = false;

        System.out.println("Relazioni ancora da inserire: " + relationsToInsert);

        //the relation has to be translated only if it's still in the relations to be coded list (relationToCode)
        if (relationsToInsert.contains(relation)) {

            //get cardinality of entity in this relation
            Cardinality ce = relation.getFirstLinkTo(entity).getCardinality();

            //obtain entities list involved in the relation
            ArrayList<Entity> entities = relation.getEntities();
            //remove entity from the list
            entities.remove(entity);

            if (relation.isBinary()) {

                //get cardinality of second entity in this relation (only in binary ones)
                Cardinality co = relation.getFirstLinkTo(entities.get(0)).getCardinality();

                if (relation.is1to1()) {
                    //is0
                    if (ce.getMinSnapShot() == 0) {
                        //is1
                        if (co.getMinSnapShot() == 1) {
                            isToAdd = true;
                        }
                    }
                    if (ce.getMinSnapShot() == 0 && entitiesToInsert.contains(entities.get(0)) == false) {
                        isToAdd = true;
                    }
                    if (ce.getMinSnapShot() == 1 && utilsXML.IC(relation, entities.get(0), entitiesToInsert, this.firstLevelEntities) || entitiesToInsert.contains(entities.get(0)) == false) {
                        isToAdd = true;
                    }
                }
                //is1ton
                if (relation.is1toN()) {
                    // In a 1:N relation, this entity's max is many and the other side may be
                    // nested by inclusion.
                    if (ce.getMaxSnapShot() == Cardinality.UNLIMITED && utilsXML.IC(relation, entities.get(0), entitiesToInsert, this.firstLevelEntities)) {
                        isToAdd = true;
                    }
                    if (ce.getMaxSnapShot() == 1 && relationsToInsert.contains(relation)) {
                        isToAdd = true;
                    }
                }

                //isn-
                if (relation.isNtoN()) {
                    //is0
                    if (ce.getMinSnapShot() == 0) {
                        //is1
                        if (co.getMinSnapShot() == 1) {
                            isToAdd = true;
                        }
                    }

                    if (relationsToInsert.contains(relation) & entitiesToInsert.contains(entities.get(0)) == false) {
                        isToAdd = true;
                    }


                }
            }

            //and/or n-ary relations
            if (!relation.isBinary()) {
                //is1
                if (ce.getMinSnapShot() != 0) {
                    if (relationsToInsert.contains(relation)) {
                        isToAdd = true;
                    }
                }
                // Otherwise, an n-ary relation is nested only after every participant has been
                // coded. The current entity never blocks this, because recursiveStep has already
                // removed it from entitiesToInsert.
                if (isToAdd == false) {
                    //obtain relation entities list to control if every entity is already codified
                    ArrayList<Entity> relationEntities = relation.getEntities();
                    ListIterator<Entity> rei = relationEntities.listIterator();
                    //by default this relation has to be codified
                    isToAdd = true;
                    while (rei.hasNext()) {
                        Entity entityToCheck = rei.next();
                        if (entitiesToInsert.contains(entityToCheck)) {
                            //an entity is still to declare, the relation mustn't be codified
                            isToAdd = false;
                        }
                    }
                    return isToAdd;
                }


            }
        }
        return isToAdd;
    }

    private Element loadTemporalCollection(Element node, TemporalCollection collection, String min, String max) {
        //crete collection's element
        Element coll = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute name = new org.jdom.Attribute("name", collection.getName());
        org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", min);
        org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", max);

        coll.setAttribute(name);
        coll.setAttribute(minOccurs);
        coll.setAttribute(maxOccurs);
        //create complextype element
        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        //create sequence element
        Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);

        //translate collection's attributes
        ArrayList<Attribute> collectionattributes = collection.getAllAttributes();
        for (Attribute attribute : collectionattributes) {
            //create attribute's element
            Element attr = new Element("element", constantsXML.XML_SCHEMA);
            org.jdom.Attribute attrName = new org.jdom.Attribute("name", attribute.getName());
            org.jdom.Attribute attrType = new org.jdom.Attribute("type", utilsXML.convertAttributeType(attribute.getDataType()));

            attr.setAttribute(attrName);
            attr.setAttribute(attrType);

            //remove attribute from attribute list to define
            attributesNotCoded.remove(attribute);

            //add attribute to sequence element
            sequence.addContent(attr);


        }
        //collection attributes added, add sequence to complexType
        complexType.addContent(sequence);

        if (collection.isTemporal()) {
            FactTimeSupport fts = collection.getTimeSupport();
            if (fts.getValidTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "vti", "vtf");
            }
            if (fts.getTransactionTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "tti", "ttf");
            }

            if (fts.getAvailabilityTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "ati", "atf");
            }

            if (fts.getEventTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "eti", "etf");
            }
        }


        //add complextype to collection's element
        coll.addContent(complexType);

        //add collection's element to main node element
        node.addContent(coll);

        return node;
    }

    //se l'entità è TS
    private Element insertGMLgeometryTemporal(Element node, String geometry, boolean vt, boolean tt, boolean at, boolean et) {
        //create geometry's element
        Element geom = new Element("element", constantsXML.XML_SCHEMA);
        //add geometry id's name and other attributes
        org.jdom.Attribute name = new org.jdom.Attribute("name", "geometry");
        // A temporal geometry may repeat. Its lifespan bounds are also recorded in appinfo as 1
        // and unbounded.
        org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");

        geom.setAttribute(name);
        geom.setAttribute(maxOccurs);
        //add Life Span specification
        utilsXML.addAppinfo(geom, "minOccursLS", "1");
        utilsXML.addAppinfo(geom, "maxOccursSS", "unbounded");

        //create complextype element
        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        //create sequence element
        Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);
        //create geometry reference element
        Element geometryRef = new Element("element", constantsXML.XML_SCHEMA);
        String geometry1 = utilsXML.convertGeometry(geometry);
        org.jdom.Attribute ref = new org.jdom.Attribute("ref", "gml:" + geometry1);
        geometryRef.setAttribute(ref);
        //add geometry reference to geometry's element
        sequence.addContent(geometryRef);
        //geometry element has no declared attributes
        complexType.addContent(sequence);
        if (vt == true) {
            complexType = setTemporalAttribute(complexType, "vti", "vtf");
        }
        if (tt == true) {
            complexType = setTemporalAttribute(complexType, "tti", "ttf");
        }

        if (at == true) {
            complexType = setTemporalAttribute(complexType, "ati", "atf");
        }

        if (et == true) {
            complexType = setTemporalAttribute(complexType, "eti", "etf");
        }

        //add complextype to geometry's element
        geom.addContent(complexType);
        //add geometry's element
        node.addContent(geom);
        return node;
    }

    //se l'entità è non temporale
    private Element insertGMLgeometry(Element node, String geometry) {
        //create geometry's element
        Element geom = new Element("element", constantsXML.XML_SCHEMA);
        //add geometry id's name and other attributes
        org.jdom.Attribute name = new org.jdom.Attribute("name", "geometry");
        geom.setAttribute(name);
        //create complextype element
        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        //create sequence element
        Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);
        //create geometry reference element
        Element geometryRef = new Element("element", constantsXML.XML_SCHEMA);
        String geometry1 = utilsXML.convertGeometry(geometry);
        org.jdom.Attribute ref = new org.jdom.Attribute("ref", "gml:" + geometry1);
        geometryRef.setAttribute(ref);
        //add geometry reference to geometry's element
        sequence.addContent(geometryRef);
        //geometry element has no declared attributes
        complexType.addContent(sequence);
        //add complextype to geometry's element
        geom.addContent(complexType);
        //add geometry's element
        node.addContent(geom);
        return node;
    }

    //aggiunge i vincoli temporale
    private Element setTemporalAttribute(Element node, String inizioInterv, String fineInterv) {
        Element inizio = new Element("attribute", constantsXML.XML_SCHEMA);
        org.jdom.Attribute typei = new org.jdom.Attribute("type", "xs:date");
        org.jdom.Attribute ati = new org.jdom.Attribute("name", inizioInterv);
        inizio.setAttribute(ati);
        inizio.setAttribute(typei);
        if (inizioInterv.equals("eti") == false) {
            org.jdom.Attribute use = new org.jdom.Attribute("use", "required");
            inizio.setAttribute(use);
        }
        Element fine = new Element("attribute", constantsXML.XML_SCHEMA);
        org.jdom.Attribute typer = new org.jdom.Attribute("type", "xs:date");
        org.jdom.Attribute atf = new org.jdom.Attribute("name", fineInterv);
        fine.setAttribute(atf);
        fine.setAttribute(typer);
        node.addContent(inizio);
        node.addContent(fine);
        return node;
    }

    private Element loadAttribute(Element node, Attribute attribute, String min, String max) {
        Element result = node;
        //return immediately if attribute is not included in attributeNotCoded
        if (!attributesNotCoded.contains(attribute)) {
            return result;
        }

        //translate the attribute considering its structure
        if (attribute.isComposite()) {
            result = loadComposedAttribute(result, attribute, min, max);
        } else {
            result = loadSimpleAttribute(result, attribute);
        }

        // Removed only after translation, so an attribute is emitted at most once per list reset.
        attributesNotCoded.remove(attribute);

        return result;
    }

    private Element loadComposedAttribute(Element node, Attribute attribute, String min, String max) {

        ArrayList<Attribute> attributeList = attribute.getContainedAttributes();
        Element element = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute name = new org.jdom.Attribute("name", attribute.getName());
        element.setAttribute(name);

        // The description is dereferenced, so composite attributes must have a non-null
        // description.
        utilsXML.addDocumentation(element, attribute.getDescription().toString());

        Cardinality ca = attribute.getCardinality();
        if (attribute.isTemporal()) {
            String minS = String.valueOf(ca.getMinSnapShot());
            String maxL;
            if (ca.getMaxLifeSpan() == Cardinality.UNLIMITED) {
                maxL = "unbounded";
            } else {
                maxL = String.valueOf(ca.getMaxLifeSpan());
            }
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", minS);
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", maxL);
            element.setAttribute(minOccurs);
            element.setAttribute(maxOccurs);

            String minL = String.valueOf(ca.getMinLifeSpan());
            String maxS = String.valueOf(ca.getMaxSnapShot());

            if (ca.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(ca.getMaxSnapShot());
            }


            utilsXML.addAppinfo(element, "minOccursLS", minL);
            utilsXML.addAppinfo(element, "maxOccursSS", maxS);
        } else {
            //snapshots always unibounded
            String minS = String.valueOf(ca.getMinSnapShot());
            String maxS;
            if (ca.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(ca.getMaxSnapShot());
            }

            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", minS);
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", maxS);
            element.setAttribute(minOccurs);
            element.setAttribute(maxOccurs);
        }
        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);
        //for every sub-attribute of the composite attribute
        for (Attribute child : attributeList) {
            //we add again the child to not codified attribute. It'll be deleted under
            attributesNotCoded.add(child);
            loadAttribute(sequence, child, min, max);
        }
        complexType.addContent(sequence);
        if (attribute.isTemporal()) {
            FactTimeSupport fts = attribute.getTimeSupport();
            if (fts.getValidTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "vti", "vtf");
            }

            if (fts.getTransactionTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "tti", "ttf");
            }

            if (fts.getAvailabilityTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "ati", "atf");
            }

            if (fts.getEventTime().isActive()) {
                complexType = setTemporalAttribute(complexType, "eti", "etf");
            }

            //Set Time Event
            ArrayList<Event> events = fts.getEvents();
            ListIterator<Event> ei = events.listIterator();
            while (ei.hasNext()) {
                Event event = ei.next();
                String eventName = event.getName();
                Element eventNode = new Element("attribute", constantsXML.XML_SCHEMA);
                org.jdom.Attribute eName = new org.jdom.Attribute("name", eventName);
                org.jdom.Attribute eType = new org.jdom.Attribute("type", "xs:string");
                eventNode.setAttribute(eName);
                eventNode.setAttribute(eType);
                complexType.addContent(eventNode);
            }

        }

        element.addContent(complexType);
        node.addContent(element);
        return node;
    }

    private Element loadSimpleAttribute(Element node, Attribute attribute) {
        Element element = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute name = new org.jdom.Attribute("name", attribute.getName());
        element.setAttribute(name);

        utilsXML.addDocumentation(element, attribute.getDescription().toString());

        Cardinality ca = attribute.getCardinality();
        if (attribute.isTemporal()) {
            String minS = String.valueOf(ca.getMinSnapShot());
            String maxL;
            if (ca.getMaxLifeSpan() == Cardinality.UNLIMITED) {
                maxL = "unbounded";
            } else {
                maxL = String.valueOf(ca.getMaxLifeSpan());
            }
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", minS);
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", maxL);
            element.setAttribute(minOccurs);
            element.setAttribute(maxOccurs);

            //snapshots always unibounded
            String minL = String.valueOf(ca.getMinLifeSpan());
            String maxS;

            if (ca.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(ca.getMaxSnapShot());
            }

            utilsXML.addAppinfo(element, "minOccursLS", minL);
            utilsXML.addAppinfo(element, "maxOccursSS", maxS);

            // existenceDependent is written only when it is false, so a missing appinfo means
            // true.
            if (attribute.getExistenceDependent() == false) {
                utilsXML.addAppinfo(element, "existenceDependent", "false");
            }

            // A temporal simple attribute that is not geometric uses simpleContent/extension. This
            // keeps its value type while the interval attributes are attached to the extension.
            Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
            Element simpleContent = new Element("simpleContent", constantsXML.XML_SCHEMA);
            Element extension = new Element("extension", constantsXML.XML_SCHEMA);

            //if it's a geometric attribute, use GML geometry reference: a GML element is not a
            //simple type, so it goes in a sequence and the interval attributes sit on the
            //complexType, as for a temporal geometry
            if (attribute.isGeometric()) {
                String geom = attribute.getGeometryType().toString();
                geom = utilsXML.convertGeometry(geom);

                Element geomSequence = new Element("sequence", constantsXML.XML_SCHEMA);
                Element geomRef = new Element("element", constantsXML.XML_SCHEMA);
                org.jdom.Attribute ref = new org.jdom.Attribute("ref", "gml:" + geom);
                geomRef.setAttribute(ref);
                geomSequence.addContent(geomRef);
                complexType.addContent(geomSequence);
                extension = complexType;
            } //regular attribute
            else {
                String attributeType = utilsXML.convertAttributeType(attribute.getDataType());
                org.jdom.Attribute base = new org.jdom.Attribute("base", attributeType);
                extension.setAttribute(base);
                simpleContent.addContent(extension);
                complexType.addContent(simpleContent);
            }

            FactTimeSupport fts = attribute.getTimeSupport();
            if (fts.getValidTime().isActive()) {
                extension = setTemporalAttribute(extension, "vti", "vtf");
            }

            if (fts.getTransactionTime().isActive()) {
                extension = setTemporalAttribute(extension, "tti", "ttf");
            }

            if (fts.getEventTime().isActive()) {
                extension = setTemporalAttribute(extension, "eti", "etf");
            }

            if (fts.getAvailabilityTime().isActive()) {
                extension = setTemporalAttribute(extension, "ati", "atf");
            }

            element.addContent(complexType);
        } else { //if it's a geometric attribute, use the simple GML one
            if (attribute.isGeometric()) {
                String geom = attribute.getGeometryType().toString();
                geom = utilsXML.convertGeometry(geom);

                Element geomType = new Element("complexType", constantsXML.XML_SCHEMA);
                Element geomSequence = new Element("sequence", constantsXML.XML_SCHEMA);
                Element geomRef = new Element("element", constantsXML.XML_SCHEMA);

                org.jdom.Attribute ref = new org.jdom.Attribute("ref", "gml:" + geom);
                geomRef.setAttribute(ref);
                geomSequence.addContent(geomRef);
                geomType.addContent(geomSequence);

                element.addContent(geomType);
            } else { //if it's a regular attribute, use datatype
                String attributeType = utilsXML.convertAttributeType(attribute.getDataType());
                org.jdom.Attribute type = new org.jdom.Attribute("type", attributeType);
                element.setAttribute(type);
            }
            //snapshots always unibounded
            String minS = String.valueOf(ca.getMinSnapShot());
            String maxS;

            if (ca.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(ca.getMaxSnapShot());
            }
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", minS);
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", maxS);
            element.setAttribute(minOccurs);
            element.setAttribute(maxOccurs);
        }

        node.addContent(element);

        return node;
    }

    private Element loadEntityAttributes(Element entityNode, Entity entity) {
        System.out.println("entità: " + entity);
        System.out.println("attributi non codificati: " + attributesNotCoded);

        Element entityNode1 = entityNode;

        //translate the temporal collections of the entity
        ArrayList<TemporalCollection> collections = entity.getTemporalCollections();
        // Collections are loaded before the plain attributes. loadTemporalCollection removes the
        // attributes it writes from attributesNotCoded, so the loop below does not repeat them.
        for (TemporalCollection collection : collections) {
            loadTemporalCollection(entityNode1, collection, "1", "unbounded");
        }

        // check on spatial features and temporal dimension
        boolean spec = entity.getGeneralizationLinks().size() > 0;

        System.out.println("Entità da guardare: " + entity.getName());

        // A specialized entity gets a geometry element only when its generalizing node is not
        // cartographic.
        if (spec) {
            SpecializationNode superNode = entity.getGeneralizingNode();
            spec = !superNode.isCartographic();
        }

        if (entity.isGeometric() && !entity.getGeometryType().equals("none") && !spec) {
            Geometry geometry = entity.getGeometry();
            //system identifier for feature (objectid)
            if (geometry.isKey()) {
                Element geometricKey = new Element("element", constantsXML.XML_SCHEMA);
                org.jdom.Attribute name = new org.jdom.Attribute("name", "geometrickey");
                org.jdom.Attribute type = new org.jdom.Attribute("type", "xs:string");
                geometricKey.setAttribute(name);
                geometricKey.setAttribute(type);
                entityNode.addContent(geometricKey);
            }

            /* geometry translation
             * with temporal check because if contains geometry there are time support
             */
            if (geometry.isTemporal()) {
                boolean hasValidity = false, hasTransaction = false, hasAvailability = false, hasEvent = false;
                //check the active time supports

                FactTimeSupport fts = geometry.getTimeSupport();
                if (fts.getValidTime().isActive()) {
                    hasValidity = true;
                }

                if (fts.getTransactionTime().isActive()) {
                    hasTransaction = true;
                }

                if (fts.getAvailabilityTime().isActive()) {
                    hasAvailability = true;
                }
                if (fts.getEventTime().isActive()) {
                    hasEvent = true;
                }
                // The check is made on the time support again, after the active flags have already
                // been collected.
                if (geometry.getTimeSupport().getValidTime() != null) {
                    entityNode1 = insertGMLgeometryTemporal(entityNode1, geometry.getType().toString(), hasValidity, hasTransaction, hasAvailability, hasEvent);
                }

            } else {
                entityNode1 = insertGMLgeometry(entityNode1, geometry.getType().toString());
            }
        }

        //get attribute list and translate them one by one
        ArrayList<Attribute> attributeList = entity.getContainedAttributes();

        System.out.println("lista attributi: " + attributeList);

        for (Attribute attribute : attributeList) {
            //obtain attributes cardinalities
            Cardinality ca = attribute.getCardinality();
            //always unbounded for SS attributes
            String minS = String.valueOf(ca.getMinSnapShot());
            String maxS;

            if (ca.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(ca.getMaxSnapShot());
            }


            entityNode1 = loadAttribute(entityNode1, attribute, minS, maxS);
        }

        //verify if entity is temporal (has lifespan time support)
        if (entity.getTimeSupport().getLifeSpan().isActive()) //set entity's lifespan
        {
            // The lifespan element is written only when lifespan is active and is always
            // 1..unbounded. Inside, insertLifespan writes the lsi/lsf pair first, followed by any
            // other active times.
            entityNode1 = insertLifespan(entityNode1, entity, "1", "unbounded");
        }

        System.out.println("entità: " + entity);
        System.out.println("attributi non codificati: " + attributesNotCoded);

        return entityNode1;
    }

    private Element loadRelationAttributes(Element node, Relation relation) {
        Element result = node;
        ArrayList<Attribute> attributeList = relation.getContainedAttributes();
        System.out.println("Relazione: " + relation);
        System.out.println("attributi da controllare: " + attributeList);

        for (Attribute attribute : attributeList) {
            //obtain attribute's cardinality
            Cardinality ca = attribute.getCardinality();
            //always unbounded for SS attributes
            String minS = String.valueOf(ca.getMinSnapShot());
            String maxS;

            if (ca.getMaxSnapShot() == Cardinality.UNLIMITED) {
                maxS = "unbounded";
            } else {
                maxS = String.valueOf(ca.getMaxSnapShot());
            }

            result = loadAttribute(result, attribute, minS, maxS);
        }
        return result;
    }

    private Element insertLifespan(Element node, Entity entity, String min, String max) {
        Element element = new Element("element", constantsXML.XML_SCHEMA);
        org.jdom.Attribute name = new org.jdom.Attribute("name", "lifespan");
        org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", min);
        org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", max);
        element.setAttribute(name);
        element.setAttribute(minOccurs);
        element.setAttribute(maxOccurs);
        //add Life Span specification
        utilsXML.addAppinfo(element, "minOccursLS", "1");
        utilsXML.addAppinfo(element, "maxOccursSS", "unbounded");

        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
        Element simpleContent = new Element("simpleContent", constantsXML.XML_SCHEMA);
        Element extension = new Element("extension", constantsXML.XML_SCHEMA);
        //lifespan type
        org.jdom.Attribute base = new org.jdom.Attribute("base", "xs:string");
        extension.setAttribute(base);

        ConceptTimeSupport cts = entity.getTimeSupport();

        if (cts.getLifeSpan().isActive()) {
            extension = setTemporalAttribute(extension, "lsi", "lsf");
        }
        if (cts.getTransactionTime().isActive()) {
            extension = setTemporalAttribute(extension, "tti", "ttf");
        }
        if (cts.getAvailabilityTime().isActive()) {
            extension = setTemporalAttribute(extension, "ati", "atf");
        }
        if (cts.getEventTime().isActive()) {
            extension = setTemporalAttribute(extension, "eti", "etf");
        }

        //Set Time Event
        ArrayList<Event> events = cts.getEvents();
        ListIterator<Event> ei = events.listIterator();
        while (ei.hasNext()) {
            Event event = ei.next();
            String eventName = event.getName();
            Element eventNode = new Element("attribute", constantsXML.XML_SCHEMA);
            org.jdom.Attribute eName = new org.jdom.Attribute("name", eventName);
            org.jdom.Attribute eType = new org.jdom.Attribute("type", "xs:string");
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
     * setTemporalAttribute changes node in place and returns it, so result and node are the same
     * element whichever branch ran.
     */
    private Element insertTemporalSupport(Element node, Relation relation) {
        Element result = node;
        FactTimeSupport fts = relation.getTimeSupport();
        if (fts.getValidTime().isActive()) {
            result = setTemporalAttribute(node, "vti", "vtf");
        }
        if (fts.getTransactionTime().isActive()) {
            result = setTemporalAttribute(node, "tti", "ttf");
        }

        if (fts.getAvailabilityTime().isActive()) {
            result = setTemporalAttribute(node, "ati", "atf");
        }

        if (fts.getEventTime().isActive()) {
            result = setTemporalAttribute(node, "eti", "etf");
        }

        return result;
    }

    private Element insertAggregationTemporalSupport(Element node, AggregationNode aggregation) {
        Element result = node;
        FactTimeSupport fts = aggregation.getTimeSupport();
        if (fts.getValidTime().isActive()) {
            result = setTemporalAttribute(node, "vti", "vtf");
        }
        if (fts.getTransactionTime().isActive()) {
            result = setTemporalAttribute(node, "tti", "ttf");
        }

        if (fts.getAvailabilityTime().isActive()) {
            result = setTemporalAttribute(node, "ati", "atf");
        }

        if (fts.getEventTime().isActive()) {
            result = setTemporalAttribute(node, "eti", "etf");
        }
        return result;
    }

    public void addField(Field field, String entity) {
        Element fieldNode = null;
        boolean isNewField = true;
        Element field1 = null;
        String fieldName = field.getName();
        ListIterator<Element> ftai = fieldToAdd.listIterator();
        // Looks in fieldToAdd for an element whose name attribute equals the field's name. Fields
        // with the same name are merged into one element shared by several entities rather than
        // emitted once per entity.
        if (fieldToAdd.isEmpty() == false) {
            do {
                field1 = ftai.next();
                if (field1.getAttributeValue("name").equals(fieldName)) {

                    fieldNode = field1;
                    isNewField = false;
                }
            } while (field1.getAttribute("name").equals(fieldName) == false && ftai.hasNext());
        }
        if (isNewField) { //if is a new field, i have to create an empty element which will be implemented
            fieldNode = new Element("element", constantsXML.XML_SCHEMA);
            org.jdom.Attribute name = new org.jdom.Attribute("name", fieldName);
            org.jdom.Attribute minOccurs = new org.jdom.Attribute("minOccurs", "0");
            fieldNode.setAttribute(name);
            fieldNode.setAttribute(minOccurs);
            //the maxoccurs is equal to unbounded since it contains the observations of multiple entities
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");
            fieldNode.setAttribute(maxOccurs);

            utilsXML.addDocumentation(fieldNode, field.getDescription().toString());
            utilsXML.addAppinfo(fieldNode, "type", "field");
            utilsXML.addAppinfo(fieldNode, "entity", entity);

            Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);
            Element sequence = new Element("sequence", constantsXML.XML_SCHEMA);

            Element valueNode = new Element("element", constantsXML.XML_SCHEMA);
            org.jdom.Attribute value = new org.jdom.Attribute("name", "value");
            // The value type is "xs:" followed by the field's data type name. The data type must
            // match an XSD built-in name exactly for the schema to validate.
            org.jdom.Attribute type = new org.jdom.Attribute("type", "xs:" + field.getDataType().toString());

            valueNode.setAttribute(value);
            valueNode.setAttribute(type);

            sequence.addContent(valueNode);

            Element sampleNode = new Element("element", constantsXML.XML_SCHEMA);
            org.jdom.Attribute sampling = new org.jdom.Attribute("name", "sampling");
            sampleNode.setAttribute(sampling);

            Element complexTypes = new Element("complexType", constantsXML.XML_SCHEMA);
            Element sequences = new Element("sequence", constantsXML.XML_SCHEMA);
            Element refNode = new Element("element", constantsXML.XML_SCHEMA);
            // The sampling type is mapped to a GML element, which resolves only because a spatial
            // schema imports the gml namespace.
            String fieldType = utilsXML.convertSampling(field.getSamplingType().toString());
            org.jdom.Attribute ref = new org.jdom.Attribute("ref", "gml:" + fieldType);

            refNode.setAttribute(ref);
            sequences.addContent(refNode);
            complexTypes.addContent(sequences);
            sampleNode.addContent(complexTypes);
            sequence.addContent(sampleNode);
            complexType.addContent(sequence);
            //insert temporal features
            if (field.isTemporal()) {
                FactTimeSupport fts = field.getTimeSupport();
                if (fts.getValidTime().isActive()) {
                    complexType = setTemporalAttribute(complexType, "vti", "vtf");
                }
                if (fts.getTransactionTime().isActive()) {
                    complexType = setTemporalAttribute(complexType, "tti", "ttf");
                }
                if (fts.getAvailabilityTime().isActive()) {
                    complexType = setTemporalAttribute(complexType, "ati", "atf");
                }
                if (fts.getEventTime().isActive()) {
                    complexType = setTemporalAttribute(complexType, "eti", "etf");
                }
            }
            fieldNode.addContent(complexType);
            fieldToAdd.add(fieldNode);
        } else if (isStField(fieldNode) == false) {
            utilsXML.addAppinfo(fieldNode, "entity", entity);
            fieldToAdd.remove(fieldNode);
            fieldToAdd.add(fieldNode);
        }


    }

    /**
     * True when any appinfo child has the text "schematerritory", which addField writes as the
     * entity name for territory fields. This relies on the field element having annotation and
     * appinfo children; JDOM getChild returns null when a child is absent.
     */
    private boolean isStField(Element fieldNode) {
        boolean stField = false;
        Element annotation = fieldNode.getChild("annotation", constantsXML.XML_SCHEMA);
        Element appinfo = annotation.getChild("appinfo", constantsXML.XML_SCHEMA);
        List<Element> appinfoList = appinfo.getChildren();
        ListIterator<Element> ali = appinfoList.listIterator();
        while (ali.hasNext()) {
            Element ai = ali.next();
            if (ai.getTextTrim().equals("schematerritory")) {
                stField = true;
            }
        }
        return stField;
    }

    private Element addAggregation(AggregationNode aggregation, String entity, String j) {
        //create an aggregation element
        Element aggregationNode = new Element("element", constantsXML.XML_SCHEMA);
        // The name is the owner name followed by "aggregation" and the counter, for example
        // "Cityaggregation1" or "schematerritoryaggregation1".
        org.jdom.Attribute name = new org.jdom.Attribute("name", entity + "aggregation" + j);

        aggregationNode.setAttribute(name);
        // Only temporal aggregations may repeat. A non-temporal aggregation keeps the XSD default
        // maxOccurs of 1.
        if (aggregation.isTemporal()) {
            org.jdom.Attribute maxOccurs = new org.jdom.Attribute("maxOccurs", "unbounded");
            aggregationNode.setAttribute(maxOccurs);
        }

        utilsXML.addDocumentation(aggregationNode, aggregation.getDescription().toString());
        utilsXML.addAppinfo(aggregationNode, "type", "aggregation");

        return aggregationNode;
    }

    /**
     * An entity is first level when it is not itself a specialization and at least one of four
     * rules holds. The rules are checked in the following blocks.
     */
    public static boolean isFirstLevelEntity(Entity ent) {
        boolean fle = false, fle1 = false, fle2 = false, fle4 = false, fle3 = false, fleS = false;
        ArrayList<Relation> rels = ent.getRelations();
        ArrayList<AggregationNode> aggs = ent.getAggregationParts();

        //0-N (or 1-N)
        if (rels.size() > 0) {
            fle1 = true;
        }

        for (Relation rel : rels) {
            Cardinality c = rel.getFirstLinkTo(ent).getCardinality();
            if (c.getMinSnapShot() == 1) {
                fle1 = false;
            }
        }

        if (aggs.size() > 0) {
            fle1 = false;
        }

        //N-N, 0-0 or 0-1
        if (rels.size() > 0) {
            fle2 = true;
        }

        for (Relation rel : rels) {
            Cardinality ce = rel.getFirstLinkTo(ent).getCardinality();
            ArrayList<Entity> ents = rel.getEntities();
            ents.remove(ent);
            // Assumes every relation has at least one participant other than ent. A relation whose
            // only participant is ent makes get(0) throw.
            Cardinality co = rel.getFirstLinkTo(ents.get(0)).getCardinality();
            if (ce.getMinSnapShot() != 1 || (ce.getMaxSnapShot() == Cardinality.UNLIMITED && co.getMaxSnapShot() == Cardinality.UNLIMITED) || (ce.getMaxSnapShot() == Cardinality.UNLIMITED && co.getMaxSnapShot() == 1)) {
            } else {
                fle2 = false;
            }
        }

        if (aggs.size() > 0) {
            fle2 = false;
        }

        // Rule 3: the entity has specializations and no relations.
        if (ent.getSpecializingNodes().size() > 0 && rels.size() == 0) {
            fle3 = true;
        }

        // Rule 4: the entity is the whole of an aggregation and has no relations. An entity with
        // no relations, specializations or aggregations is not first level; the constructor's
        // second loop emits it as a top-level element.
        if (ent.getPartAggregationNodes().size() > 0 && rels.size() == 0) {
            fle4 = true;
        }

        fle = fle1 || fle2 || fle3 || fle4; //specializations can be validated if there are no relationships

        fleS = true; //do not want this entity to be a specialized one
        // Any entity with a generalizing node is excluded, so subentities are emitted only inside
        // their superclass's specialization element.
        if (ent.getGeneralizingNode() != null) {
            fleS = false;
        }

        if (fle && fleS) {
            return true;
        } else {
            return false;
        }
    }

}
