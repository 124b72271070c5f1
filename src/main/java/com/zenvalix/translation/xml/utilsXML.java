package com.zenvalix.translation.xml;

import com.zenvalix.CGG_Constants;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.datatypes.AbstractDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Static helpers that build XML Schema parts with JDOM for the translation. The key and keyref
 * names built here are matched by string, so the naming schemes in createKeyElement and
 * createKeyRefElement must stay in step.
 */
public class utilsXML
{
    /** Metodo per inserire l'annotazione all'elemento corrente.
     *
     * @param node il nodo da commentare
     * @param info le informazioni aggiuntive da apporre
     */
    public static void addDocumentation(Element node, String info)
    {
        // Only the first annotation and its first documentation are used. Later ones are left
        // untouched.
        List annotations = node.getChildren("annotation", constantsXML.XML_SCHEMA);

        /*
         * caso in cui l'annotation non sia presente
         * nell'elemento node, viene inserita quindi, il
         * tag documentation e poi info.
         */
        if (annotations.isEmpty())
        {
            Element annotation = new Element("annotation", constantsXML.XML_SCHEMA);
            Element documentation = new Element("documentation", constantsXML.XML_SCHEMA);
            documentation.setText(info);
            annotation.addContent(documentation);
            node.addContent(annotation);
        }
        else // annotation già presente
        {
            Element annotation = node.getChild("annotation", constantsXML.XML_SCHEMA);
            // si vede se c'è la documentation
            List documentations = annotation.getChildren("documentation", constantsXML.XML_SCHEMA);
            if (documentations.isEmpty())  // non c'è
            {
                Element documentation = new Element("documentation", constantsXML.XML_SCHEMA);
                documentation.setText(info);
                annotation.addContent(documentation);
            }
            else // c'è
            // si inseriscono le info nella prima documentation
            {
                // An existing documentation has its text replaced, not appended, so only the last
                // info passed survives.
                Element documentation = annotation.getChild("documentation", constantsXML.XML_SCHEMA);
                documentation.setText(info);
            }

        }

    }

    /** Metodo per inserire l'annotazione all'elemento corrente.
     *
     * @param node il nodo da commentare
     * @param type il tipo di informazione, ossia il tag da creare
     * @param info le informazioni aggiuntive da apporre
     */
    public static void addAppinfo(Element node, String type, String info)
    {
        List annotations = node.getChildren("annotation", constantsXML.XML_SCHEMA);
        
        /*
         * caso in cui l'annotazione non sia presente
         * nell'elemento node, viene inserita quindi, il
         * tag appinfo e poi info.
         */
        if (annotations.isEmpty()) // se non ci sono annotazioni
        {
            Element annotation = new Element("annotation", constantsXML.XML_SCHEMA);
            Element appinfo = new Element("appinfo", constantsXML.XML_SCHEMA);
            // The info element is created without a namespace and named after type, so type must
            // be a valid XML name.
            Element typeann = new Element(type);
            typeann.setText(info);
            appinfo.addContent(typeann);
            annotation.addContent(appinfo);
            node.addContent(annotation);
        }
        else // caso in cui le annotazioni già ci sono
        {
            Element annotation = node.getChild("annotation", constantsXML.XML_SCHEMA);
            List appinfos = annotation.getChildren("appinfo", constantsXML.XML_SCHEMA);
            if (appinfos.isEmpty()) // non ci sono
            {
                Element appinfo = new Element("appinfo", constantsXML.XML_SCHEMA);
                Element typeann = new Element(type);
                typeann.setText(info);
                appinfo.addContent(typeann);
                annotation.addContent(appinfo);
            }
            else // di default si considerano le informazioni relative alla prima annotazione
            {
                // Each call appends a new info element to the first appinfo. Calling twice with
                // the same type leaves two elements.
                Element appinfo = annotation.getChild("appinfo", constantsXML.XML_SCHEMA);
                Element newInfo = new Element(type);
                newInfo.setText(info);
                appinfo.addContent(newInfo);
            }
        }
    }
    
    /** Metodo per determinare il path radice per accedere all'elemento node
     *
     * @param node il nodo
     * @param path il path relativo
     * @param schemaName il nome dello schema radice, ossia quello senza path
     * @return il path aggiornato (scorporato e completo del nodo o dei nodi successivi)
     */
    public static String getPathtoRoot(Element node, String path, String schemaName)
    {


        Element parent = node.getParentElement();

        String result = path;

        // Walks up one parent per call until it meets the ancestor whose name attribute equals
        // schemaName, which yields "". Each "element" ancestor below it appends its name and a
        // slash, from the root downwards. Other ancestors (complexType, sequence) add nothing. For
        // a schema S > element A > complexType > sequence > element B > node, the result is
        // "A/B/". The path argument never reaches the result. Some ancestor must carry that name,
        // otherwise the climb reaches a null parent. A null schemaName stops at the first parent
        // with no name attribute.
        if(Objects.equals(parent.getAttributeValue("name"), schemaName)) // root trovata
        {
            result = "";
        }
        else
        {
            if ("element".equals(parent.getName()))
            {
              result = getPathtoRoot(parent, path, schemaName).concat(parent.getAttributeValue("name").toString()).concat("/");
            }
            else
                result = getPathtoRoot(parent, path, schemaName);
        }

        return result;
        


    }
    
    /**Metodo addEntityByKeyref() per aggiungere un <element> di tipo complesso con solo un
     * attributo da usare per i constraints keyref di tipo "subordinato"
     * @param entity l'entità da inserire
     * @param node il nodo padre da cui partire per aggiungere l'entità
     * @param relation il nome della relazione
     * @param keyrefForElementList lista a cui aggiungere la keyref creata
     * @return il nodo passato come parametro con l'aggiunta del sottoalbero
     */
    public static Element addEntityByKeyref(Entity entity, Element node, String relation,
            ArrayList<KeyRef> keyrefForElementList)
    {
        // The element carries only an attribute named "keyref", used as the target of the
        // subordinate keyref constraints.
        Element element = new Element("element", constantsXML.XML_SCHEMA);
        Attribute name = new Attribute("name", entity.getName());
        element.setAttribute(name);

        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);

        Element attribute = new Element("attribute", constantsXML.XML_SCHEMA);
        Attribute keyref = new Attribute("name", "keyref");
        attribute.setAttribute(keyref); // l'attributo keyref per i constraints

        // la keyref per l'istanza relazione (element)
        KeyRef keyRefToAdd = new KeyRef(element, relation, entity);
        
        // The KeyRef holds the new element node, so the constraint stays tied to this exact
        // element, not a copy.
        keyrefForElementList.add(keyRefToAdd);

        complexType.addContent(attribute);
        element.addContent(complexType);
        node.addContent(element);

        // The parent node is returned, not the new element.
        return node;
    }

    /**Metodo addEntityByKeyrefSpec() per aggiungere un <element> di tipo complesso relativo a una
     * specializzazione con solo un attributo da usare per i constraints keyref di tipo "subordinato"
     * @param entity l'entità a cui si riferisce la keyref
     * @param specialization l'entità specializzazione da inserire
     * @param node il nodo padre da cui partire per aggiungere l'entità
     * @param specializationName nome della specializzazione
     * @param superClass nome della superclasse
     * @param keyrefForElementList lista a cui aggiungere la keyref creata
     * @return il nodo passato come parametro con l'aggiunta del sottoalbero
     */
    public static Element addEntityByKeyrefSpec(Entity entity, Entity specialization, Element node,
            String specializationName, String superClass, ArrayList<KeyRef> keyrefForElementList)
    {
        Element element = new Element("element", constantsXML.XML_SCHEMA);

        Attribute name1 = new Attribute("name", specialization.getName());
        element.setAttribute(name1);

        Element complexType = new Element("complexType", constantsXML.XML_SCHEMA);

        Element attribute = new Element("attribute", constantsXML.XML_SCHEMA);
        Attribute keyref = new Attribute("name", "keyref");
        attribute.setAttribute(keyref); // l'attributo keyref per i constraints

        // la keyref per l'istanza specializzazione (element)
        KeyRef keyRefToAdd = new KeyRef(element, specializationName, entity);
        // The keyref is recorded under the specialization name. entity is the entity the
        // constraint refers to, while the element is named after the specialization.
        keyrefForElementList.add(keyRefToAdd);

        complexType.addContent(attribute);
        element.addContent(complexType);
        node.addContent(element);

        return node;
    }
    
    /**Metodo per la creazione dell'<element> xsd:key
     * @param keyToAdd le informazioni sull'elemento da inserire (che caratterizzano)
     * @return l'element relativo al constraint
     */
    public static Element createKeyElement(Key keyToAdd, String schemaName)
    {
        // Without a list of names, no duplicate check is made and the key is always returned.
        return createKeyElement(keyToAdd, schemaName, null);
    }
    
    
    /**Metodo per la creazione dell'<element> xsd:key
     * @param keyToAdd le informazioni sull'elemento da inserire (che caratterizzano)
     * @param keyNamesCoded nomi delle key già create; se la key è già presente si ritorna null
     * @return l'element relativo al constraint
     */
    public static Element createKeyElement(Key keyToAdd, String schemaName, ArrayList<String> keyNamesCoded)
    {
        String nameString = new String();
        Element elementNode = keyToAdd.node;
        Entity entity = keyToAdd.entity;

        Element key = new Element("key", constantsXML.XML_SCHEMA);
        
        // A null specializationEntities marks a key on a single entity. A non-null list marks a
        // flat key over the specializations of a superclass.
        if(keyToAdd.specializationEntities == null)
        {
            // caso in cui il vincolo key non riguarda una specializzazione quindi nessun nome di specializzazione
            // e nessuna super classe

            String keyPath;

            Attribute name;
            
            if (keyToAdd.relation == null) // non è un attributo relativo ad una relazione
            {
                // The plain entity key is named "key" + entity, e.g. "keyRiver" with selector
                // ".//River". Keyref refer values are built to match this string.
                keyPath=".//".concat(entity.getName());

                System.out.println("Inserimento Key per entità "+entity.toString());

                nameString = "key".concat(entity.getName());
                name = new Attribute("name", nameString);
            }
            else
            {
                String role = keyToAdd.relation.getName();

                System.out.println("Inserimento Key per l'entutà "+entity.toString()+" "+"(attributi per relazione "+entity.toString()+") (role="+role+")");

                Relation relation = keyToAdd.relation;

                // Here role equals the relation name, so relation Flows and entity River give
                // "_keyFlowsRiverFlows" and selector ".//RiverFlows".
                nameString = "_key".concat(relation.getName()).concat(entity.getName()).concat(role);

                name = new Attribute("name", nameString);

                keyPath = ".//".concat(entity.getName()).concat(role);


            }

            key.setAttribute(name);

            Element selector = new Element("selector", constantsXML.XML_SCHEMA);
            Attribute xpath = new Attribute("xpath", keyPath);
            selector.setAttribute(xpath);
            key.addContent(selector);

            ArrayList<com.zenvalix.constructs.attributes.Attribute> keyAttributes = entity.getKeyAttributes();

            ListIterator<com.zenvalix.constructs.attributes.Attribute> fieldIterator = keyAttributes.listIterator();

            while (fieldIterator.hasNext())
            {
                com.zenvalix.constructs.attributes.Attribute attribute = fieldIterator.next();

                String field = attribute.getName();

                Element keyField = new Element("field", constantsXML.XML_SCHEMA);

                Attribute fieldXpath;

                // Plain keys match key fields as child elements. Relation keys match them as
                // attributes ("@code"), because the relation instance carries the key as
                // attributes.
                if (keyToAdd.relation == null)
                    fieldXpath = new Attribute("xpath", field);
                else
                    fieldXpath = new Attribute("xpath", "@".concat(field.toString()));

                keyField.setAttribute(fieldXpath);

                key.addContent(keyField);
            }
        }
        else
        {
            //la key si riferisce ad una specializzazione

            System.out.println("Inserimento Key per specializzazione (superclasse "+entity.toString()+") - caso flat");

            // The name joins the superclass and the specialization name, and the flat keyref
            // refers to it by this exact string.
            nameString = "_key".concat(entity.getName()).concat(keyToAdd.nameSpecialization);
            Attribute name = new Attribute("name", nameString);
            key.setAttribute(name);

            Element selector = new Element("selector", constantsXML.XML_SCHEMA);

            String keyPath = new String();

            ArrayList<Entity> entities = keyToAdd.specializationEntities;

            // Specialization entities are compared by identity against the first one, so only the
            // first is written without a preceding " | " separator.
            for (Entity ent : entities)
            {
                if (ent!=entities.get(0))
                    keyPath = keyPath.concat(" | ");

                keyPath = keyPath.concat(".//").concat(ent.getName());
            }
            Attribute xpath = new Attribute("xpath", keyPath);

            selector.setAttribute(xpath);
            key.addContent(selector);

            ArrayList<com.zenvalix.constructs.attributes.Attribute> keyAttributes = entity.getKeyAttributes();

            ListIterator<com.zenvalix.constructs.attributes.Attribute> fieldIterator = keyAttributes.listIterator();

            while (fieldIterator.hasNext())
            {
                com.zenvalix.constructs.attributes.Attribute attribute = fieldIterator.next();

                String field = attribute.getName();

                Element keyField = new Element("field", constantsXML.XML_SCHEMA);

                Attribute fieldXpath = new Attribute("xpath", field);

                keyField.setAttribute(fieldXpath);

                key.addContent(keyField);
            }
        }

        // senza lista dei nomi già creati non si controllano i duplicati
        if (keyNamesCoded == null)
            return key;

        // The key is always fully built before the duplicate check. A name already in
        // keyNamesCoded gives null, and the caller must skip it. A new name is recorded, so a
        // second call with the same name gives null.
        if (keyNamesCoded.contains(nameString))
            return null;
        else
        {
            keyNamesCoded.add(nameString);
            return key;
        }

    }
    
    /**Metodo per la creazione dell'<element> xsd:keyref
     * @param keyrefToAdd le informazioni sull'elemento da inserire (che caratterizzano)
     * @return l'element relativo al constraint
     */
    public static Element createKeyRefElement(KeyRef keyrefToAdd, String schemaName)
    {
        // Without a list of names, no duplicate check is made and the keyref is always returned.
        return createKeyRefElement(keyrefToAdd, schemaName, null);
    }

    /**Metodo per la creazione dell'<element> xsd:keyref
     * @param keyrefToAdd le informazioni sull'elemento da inserire (che caratterizzano)
     * @param keyrefNamesCoded nomi delle keyref già create; se la keyref è già presente si ritorna null
     * @return l'element relativo al constraint
     */
    public static Element createKeyRefElement(KeyRef keyrefToAdd, String schemaName, ArrayList<String> keyrefNamesCoded)
    {
        String nameString = new String();

        Element keyref = new Element("keyref", constantsXML.XML_SCHEMA);

        // ottengo l'elemento che hanno assegnato al momento della costruzione
        Element elementNode = keyrefToAdd.node;

        // in Entity l'oggetto da cui il vincolo si riferisce, ossia i cui attributi sono key
        // dell'elemento coinvolto. Nel caso di keyref tra un'istanza di relazione ed entità
        // Entity entity sarà l'entità dalla quale proviene il vincolo
        Entity entity = keyrefToAdd.entity;
        
        Entity superEntity = keyrefToAdd.superEntity;

        // A null specializationEntities covers relation keyrefs and single specialization keyrefs.
        // A non-null list is the flat specialization case.
        if(keyrefToAdd.specializationEntities == null)
        {
            // caso in cui il vincolo keyref non riguarda una specializzazione
            // quindi nessun nome di specializzazione e nessuna super classe
            if(keyrefToAdd.relation != null) // relazione di cardinalità <* - <*/1 per entità
            // oppure
            // caso relazione 1-1, 1-* per tutte le entità, elemento da cui parte la freccia
            {
                // role and relation hold the same string, so names and selector paths append the
                // relation name as the role. With entity River and relation Flows the selector is
                // ".//RiverFlows".
                String role = (keyrefToAdd.relation);

                
                // keyref su un attributo di un'istanza della relazione
                // caso per ogni relazione tra entità
                String relation = (keyrefToAdd.relation);

                //entity è l'entità che riceve l'attributo dalla relazione
                String keyPath = ".//".concat(entity.getName()).concat(role);

                // Toward the attribute, the refer value points to the plain entity key "key" +
                // name, or the superclass key when specialization is set. Otherwise it points to
                // the relation key "_key" + relation + owner name + role, as createKeyElement
                // names it.
                Attribute refer;
                
                // caso relazione 1-N o 1-1 insieme all'attributo role
                if(!keyrefToAdd.specialization)
                {
                    //di solito l'inverso appartiene ad una specializzazione
                    if(keyrefToAdd.versoAttributo) //verso l'attributo <element> (role) della relazione
                        refer = new Attribute("refer", "key".concat(entity.getName()));
                    else //caso relazione 1-N o 1-1 inverso
                        refer = new Attribute("refer", "_key".concat(relation).concat(entity.getName()).concat(role));
                }
                // caso inverso della relazione 1-N o 1-1
                else // l'entità ha specializzazioni alla quale si riferisce il vincolo 
                {
                    //controllare quando si usa la specializzazione
                    if(keyrefToAdd.versoAttributo) //verso l'attributo <element> (role) della relazione
                        refer = new Attribute("refer", "key".concat(keyrefToAdd.superclass));
                    else //caso relazione 1-N o 1-1 inverso
                        refer = new Attribute("refer", "_key".concat(relation).concat(entity.getName()).concat(role));

                }

                // l'attributo _keyref è messo per distinguere tra gli attributi dell'entità e della relazione
                // nei casi di keyRef tra relation instances verso entità (cardinalità <* lato relazione (a eccezione delle ricorsive))
                Attribute name;
                // The leading underscore keeps the inverse keyref name apart from the direct one
                // built from the same entity and role.
                if (keyrefToAdd.versoAttributo)
                {
                    System.out.println("Inserimento KeyRef per relazione "+relation+" verso l'entità "+entity.toString());
                    nameString = "keyref".concat(entity.getName()).concat(role);
                    name = new Attribute("name", nameString); //TODO vedere keyref unici
                }
                else
                {
                    System.out.println("Inserimento KeyRef per relazione "+relation+" verso l'entità "+entity.toString()+"(inversa)");
                    nameString = "_keyref".concat(entity.getName()).concat(role);
                    name = new Attribute("name", nameString);
                }

                keyref.setAttribute(name);                

                Element selector = new Element("selector", constantsXML.XML_SCHEMA);

                Attribute xpath = new Attribute("xpath", keyPath);
                selector.setAttribute(xpath);

                keyref.setAttribute(refer);
                keyref.addContent(selector);


                ArrayList<com.zenvalix.constructs.attributes.Attribute> keys = entity.getKeyAttributes();

                for (com.zenvalix.constructs.attributes.Attribute attr : keys)
                {
                    Element keyField = new Element("field", constantsXML.XML_SCHEMA);

                    Attribute fieldXpath;
                    
                    // Only the inverse specialization case matches key fields as child elements.
                    // Every other case matches them as attributes of the selected element.
                    if (keyrefToAdd.specialization && !keyrefToAdd.versoAttributo)
                        fieldXpath = new Attribute("xpath", (attr.toString()));
                    else
                        fieldXpath = new Attribute("xpath", "@".concat(attr.toString()));
                    
                    keyField.setAttribute(fieldXpath);
                    keyref.addContent(keyField);

                }

            }
            else // esiste un riferimento derivante da una specializzazione
            {
                System.out.println("Inserimento KeyRef per la specializzazione verso l'entità "+entity.toString());

                // keyref della specializzazione di un entità (attributi che ereditano la key)
                // caso per ogni singola specializzazione
                String keyPath = ".//".concat(entity.getName());
                
                // For superclass Place and specialization City the name is "keyrefPlaceSpecCity".
                // It refers to "keyPlace", the name createKeyElement gives to the plain key of the
                // superclass. superEntity must be non-null on this branch.
                nameString = "keyref".concat(superEntity.getName()).concat("Spec").concat(entity.getName());
                        Attribute name = new Attribute("name", nameString);
                        Attribute refer = new Attribute("refer", "key".concat(superEntity.getName()));

                keyref.setAttribute(name);
                keyref.setAttribute(refer);

                Element selector = new Element("selector", constantsXML.XML_SCHEMA);

                Attribute xpath = new Attribute("xpath", keyPath);
                selector.setAttribute(xpath);
                
                keyref.addContent(selector);


                ArrayList<com.zenvalix.constructs.attributes.Attribute> keys = entity.getKeyAttributes();

                for (com.zenvalix.constructs.attributes.Attribute attr : keys)
                {
                    Element keyField = new Element("field", constantsXML.XML_SCHEMA);

                    Attribute fieldXpath = new Attribute("xpath", "@".concat(attr.toString()));
                    keyField.setAttribute(fieldXpath);
                    keyref.addContent(keyField);

                }
            }
            
        }
        else
        {
            //la keyref si riferisce ad una specializzazione (caso flat)

            System.out.println("Inserimento KeyRef per specializzazione (superclasse "+entity.toString()+") - caso flat");

            String keyPath = ".//".concat(entity.getName());

            nameString = "_keyref".concat(entity.getName()).concat(keyrefToAdd.nameSpecialization);
            Attribute name = new Attribute("name", nameString);
            // This refer value is the same string createKeyElement builds as the name of the flat
            // specialization key ("_key" + entity + nameSpecialization). The two must change
            // together.
            Attribute refer = new Attribute("refer", "_key".concat(entity.getName()).concat(keyrefToAdd.nameSpecialization));

            keyref.setAttribute(name);
            keyref.setAttribute(refer);

            Element selector = new Element("selector", constantsXML.XML_SCHEMA);
            
            Attribute xpath = new Attribute("xpath", keyPath);
            selector.setAttribute(xpath);

            
            
            keyref.addContent(selector);

            // nel caso flat l'xpath punterà semplicemente a <element> </element> a cui ci si riferisce
            // in caso la key si riferisce ad una specializzazione
            ArrayList<com.zenvalix.constructs.attributes.Attribute> keys = entity.getKeyAttributes(); // lista degli attributi che costituiscono la key sul genitore

            for (com.zenvalix.constructs.attributes.Attribute attr : keys)
            {
                Element keyField = new Element("field", constantsXML.XML_SCHEMA);
                
                // Flat fields are child element paths without "@", like the fields of the flat key
                // they refer to.
                Attribute fieldXpath = new Attribute("xpath", attr.toString());
                keyField.setAttribute(fieldXpath);
                keyref.addContent(keyField);

            }

        }

        // senza lista dei nomi già creati non si controllano i duplicati
        if (keyrefNamesCoded == null)
            return keyref;

        // Same rule as for keys: a repeated keyref name gives null, and a new one is added to
        // keyrefNamesCoded.
        if (keyrefNamesCoded.contains(nameString))
            return null;
        else
        {
            keyrefNamesCoded.add(nameString);
            return keyref;
        }
    }
    
    /**
     *
     * @param entity entità del cui vincolo key è da aggiungere
     * @return vero nel caso di aggiunta del vincolo key
     */

    public static boolean isToAddRelation(Entity entity,
                                          Relation relation,
                                     ArrayList<Entity> entitiesToInsert,
                                     ArrayList<Entity> firstLevelEntities,
                                     ArrayList<Relation> relationsToInsert)
    {
        // Relations not listed in relationsToInsert always give false.
        boolean isToAdd = false;

        // se è una relazione da inserire nella collection come vincolo
        if (relationsToInsert.contains(relation))
        {
            // ce is the cardinality of the given entity's link. After the entity is removed, the
            // first remaining entity is taken as the other side of a binary relation, and co is
            // its cardinality.
            Cardinality ce = relation.getFirstLinkTo(entity).getCardinality();
            ArrayList<Entity> entities = relation.getEntities();
            entities.remove(entity);

            // In the binary branch the rules only ever switch isToAdd on. Any rule that holds is
            // enough, and none clears it again.
            if (relation.isBinary()) // relazione binaria
            {
                            Cardinality co = relation.getFirstLinkTo(entities.get(0)).getCardinality();
                
                if (relation.is1to1())
                {
                    if ( (ce.getMinSnapShot() == 0) && (co.getMinSnapShot() == 1 ) ) 
                        isToAdd = true;

                    if ( (ce.getMinSnapShot() == 0) && !entitiesToInsert.contains(entities.get(0)) )
                        isToAdd = true;

                    if ( ( (ce.getMinSnapShot() == 1) &&
                           IC(relation, entities.get(0), entitiesToInsert, firstLevelEntities) ) || !entitiesToInsert.contains(entities.get(0)) )
                        {
                            isToAdd = true;
                        }
                }

                if (relation.is1toN())
                {
                    // A maximum of -1 is the unbounded side of the relation.
                    if ( (ce.getMaxSnapShot() == Cardinality.UNLIMITED) &&
                         IC(relation, entities.get(0), entitiesToInsert, firstLevelEntities) )
                        isToAdd = true;

                    if ( (ce.getMaxSnapShot() == 1) && relationsToInsert.contains(relation) )
                        isToAdd = true;
                }

                if (relation.isNtoN())
                {
                    if ( (ce.getMinSnapShot() == 0) && (co.getMinSnapShot() == 1 ) )
                        isToAdd = true;

                    if ( relationsToInsert.contains(relation) & !entitiesToInsert.contains(entities.get(0)) )
                        isToAdd = true;
                }
            }
        
            if (!relation.isBinary()) // relazione non binaria
            {
                // Non-binary case: a participation minimum other than 0 adds the constraint.
                // Otherwise it is added only when no participant is in entitiesToInsert.
                if ( (ce.getMinSnapShot() != 0) && relationsToInsert.contains(relation) )
                    isToAdd = true;

                else
                {
                    // caso dove tutti i partecipanti non hanno l'IC feature
                    ArrayList relationEntities = relation.getEntities();

                    ListIterator entityIterator = relationEntities.listIterator();

                    isToAdd = true;

                    while(entityIterator.hasNext())
                    {
                        Entity entityToCheck = (Entity)entityIterator.next();

                        if ( entitiesToInsert.contains(entityToCheck) )
                            isToAdd=false;
                    }

                }
            }
        }
        return isToAdd;
    }


    /**
     * Every condition must hold for true. The entity is to be inserted, has minimum participation
     * 1, is weak only through an identifying relation, has no specializations, is not first level,
     * and the relation is not temporal.
     */
    public static boolean IC(Relation relation, Entity entity, ArrayList<Entity> entitiesToInsert, ArrayList<Entity> firstLevelEntities)
    {
                            // caso binario o no binario

                            boolean IC = true;
                            
                            if (!entitiesToInsert.contains(entity))
                                IC = false;

                            if (relation.getFirstLinkTo(entity).getCardinality().getMinSnapShot() != 1 ) // partecipazione min 1 (totale)
                                IC = false;

                            if (entity.isWeak() && !relation.isIdentifying()) // relazione di identificazione
                                IC = false;

                            if (entity.getSpecializingNodes().size() != 0) // non ha specializzazioni
                                IC = false;

                            if (firstLevelEntities.contains(entity)) // se non è foglia
                                IC = false;

                            if (relation.isTemporal())
                                IC = false;

                            return IC;
    }

    /**
     * Same rules as the relation version, without the minimum participation check, since an
     * aggregation is checked with no cardinality.
     */
    public static boolean IC(AggregationNode aggregation, Entity entity, ArrayList<Entity> entitiesToInsert, ArrayList<Entity> firstLevelEntities)
    {
                            // caso binario o no binario

                            boolean IC = true;

                            if (!entitiesToInsert.contains(entity))
                                IC = false;

                            if (entity.isWeak() && !aggregation.isIdentifying()) // relazione di identificazione
                                IC = false;

                            if (entity.getSpecializingNodes().size() != 0) // non ha specializzazioni
                                IC = false;

                            if (firstLevelEntities.contains(entity)) // se non è foglia
                                IC = false;

                            if (aggregation.isTemporal())
                                IC = false;

                            return IC;
    }

   /**Metodo per l'individuazione di tutte le possibili combinazioni entità/relazione
    * come complemento delle n-uple da inserire, nel constraint key.
    *
    * @param entities lista delle entità con le relative relazioni delle n-uple
    * @return lista con tutte le possibili combinazioni entità "altre"/relazione
    */
    public static ArrayList<ArrayList<Entity>> combinazioni(ArrayList<Entity> entities)
    {
        ArrayList<ArrayList<Entity>> output = new ArrayList<ArrayList<Entity>>();
        
        System.out.println("chiamata su "+entities+"dim"+entities.size());
        
        // Lists of two or fewer entities are returned as they are, wrapped in a one-item list; the
        // input list itself is returned, not a copy. Larger lists yield every subset obtained by
        // dropping one entity at a time, repeated down to pairs. For {A,B,C,D} that is the 4
        // triples plus the 6 pairs, 10 lists in all.
        if (entities.size() > 2) //caso entities.size() =2 da scartare (sono coppie sulle quali non deve essere inserita la KEY)
        {
            for (Entity ent : entities) // per ogni entità nella collection
            {

                ArrayList<Entity> base = new ArrayList<Entity>(entities);
                base.remove(ent); // copia della collection di partenza e rimozione dell'entità object


                // Subsets keep the order of the input, so list equality is enough to drop the same
                // subset reached through different removal paths, such as {A,B} from both {A,B,C}
                // and {A,B,D}.
                if (!output.contains(base))
                {
                    output.add(base);
                    System.out.println(entities+" inserimento "+base);
                }

                ArrayList<ArrayList<Entity>> combs = combinazioni(base); //recursive call for the subset of entities

                for (ArrayList<Entity> c : combs)
                    if (!output.contains(c))
                    {
                        output.add(c);
                        System.out.println(entities+" inserimento "+c);
                    }
            }
            return output;
        }
        else
        {
            output.add(entities);
            return output;
        }
        
    }

    /** Metodo per la stampa sullo standard out del numero di vincoli key,
     * key-ref ed esterni
     *
     * @param vincoliKey vincoli di tipo key
     * @param vincoliKeyRef vincoli di tipo keyref
     * @param vincoliEsterni vincoli esterni (key-ref verso foglie o temporali)
     */
    public static void printNubmerOfConstraints(int vincoliKey, int vincoliKeyRef, int vincoliEsterni)
    {
            System.out.println("Vincoli Key: "+vincoliKey);
            System.out.println("Vincoli KeyRef: "+vincoliKeyRef);
            System.out.println("Vincoli Esterni: "+vincoliEsterni);
    }
    
     /** Metodo per la conversione della cardinalita da CGGML a XSD.
     * NB: in CGGML -1 è l'infinito.
     *
     * @param cggCard la cardinalità
     * @return la cardinalità in formato XSD.
     */
    public static String convertCardinality(int cggCard )
    {
        String occurs = new String();

        // The default is the decimal form of the value, e.g. 3 gives "3". Only -1 becomes
        // "unbounded", the XSD form of an unbounded maxOccurs.
        occurs = new Integer(cggCard).toString();
        
        if (Cardinality.UNLIMITED==cggCard)
            occurs="unbounded";
        
        if (1==cggCard)
            occurs="1";
        
        if(cggCard==0)
            occurs="0";

        return occurs;
    }
    
    /** Metodo per la conversione tra i tipi CGGML e quelli utilizzati in XML.
     * Se non riesce a convertire ritorna "" (stringa vuota)
     *
     * @param tipo il tipo di dato che si vuole convertire
     * @return il tipo di dato corretto, secondo la definizione di XSD
     */
    public static String convertType(String tipo)
    {
        String tipoXML = new String();
        
        // Each check compares against the enum constant's name, so the match is case-sensitive.
        // Unmatched or null input leaves the empty string. Char and VarChar both map to xs:string.
        if (CGG_Constants.DataTypes.Boolean.toString().equals(tipo))
            tipoXML = "xs:boolean";
        
        if (CGG_Constants.DataTypes.Char.toString().equals(tipo))
            tipoXML = "xs:string";
        
        if (CGG_Constants.DataTypes.DateTime.toString().equals(tipo))
            tipoXML = "xs:date";
        
        if (CGG_Constants.DataTypes.Decimal.toString().equals(tipo))
            tipoXML = "xs:decimal";
        
        if (CGG_Constants.DataTypes.FloatingPoint.toString().equals(tipo))
            tipoXML = "xs:float";
        
        if (CGG_Constants.DataTypes.Integer.toString().equals(tipo))
            tipoXML = "xs:integer";
        
        if (CGG_Constants.DataTypes.VarChar.toString().equals(tipo))
            tipoXML = "xs:string";

        return tipoXML;
    }

    /** Metodo per la conversione tra i tipi CGGML e quelli utilizzati in XML.
     * Se non riesce a convertire ritorna "xs:string"
     *
     * @param attributeType il tipo di dato che si vuole convertire
     * @return il tipo di dato corretto, secondo la definizione di XSD
     */
    public static String convertType(AbstractDataType attributeType )
    {
        String type = "xs:string";
        
        boolean hasType = false;
        
        String attrType;
        
        // A null type becomes a name that matches no check, so it ends as xs:string.
        if (attributeType!=null)
            attrType = attributeType.toString();
        else
            attrType = "no_type";

        if ( attrType.equals(CGG_Constants.DataTypes.Integer.toString()) )
        {
            type = "xs:integer";
            hasType = true;
        }

        if ( attrType.equals(CGG_Constants.DataTypes.Decimal.toString()) )
        {
            type = "xs:decimal";
            hasType = true;
        }
        
        if ( attrType.equals(CGG_Constants.DataTypes.FloatingPoint.toString()) )
        {
            type = "xs:float";
            hasType = true;
        }

        if (!hasType)
            type = "xs:string";

        return type;
    }

    /** Metodo per la conversione tra i tipi CGGML e quelli utilizzati in xml.xsd OGC.
     *
     * @param geometry la geometria che si vuole convertire
     * @return la geometria corretta, secondo la definizione di XSD
     */
    public static String convertGeometry(String geometry)
    {

        String newGeometry = geometry;
        System.out.println(geometry);
        // Matching is case-sensitive. Any unlisted value is returned unchanged, and a null
        // geometry fails at the first equals.
        if (geometry.equals("point"))
            newGeometry = "Point";

        if (geometry.equals("line"))
            newGeometry = "LineString";

        if (geometry.equals("polygon"))
            newGeometry = "Polygon";

        if (geometry.equals("multi-point"))
            newGeometry = "MultiPoint";

        if (geometry.equals("multi-line"))
            newGeometry = "MultiLineString";

        if (geometry.equals("multi-polygon"))
            newGeometry = "MultiPolygon";

        if (geometry.equals("collection"))
            newGeometry = "Collection";

        if (geometry.equals("unknown"))
            newGeometry = "Unknown";

        return newGeometry;
    }

    /** Metodo per la conversione dei tipi di campionamento in termini di
     * geometrie utilizzate secondo quanto specificato in xml.xsd OGC.
     * 
     *
     * @param sampling il fenomeno che si vuole convertire
     * @return il fenomeno corretto, secondo la definizione di XSD
     */
    public static String convertSampling(String sampling)
    {

        // Unlisted sampling names pass through unchanged. Both point sets map to Point, and grids
        // and irregular nets map to Polygon.
        String newSampling = sampling;

        if (sampling.equals("irregular point set"))
            newSampling = "Point";

        if (sampling.equals("regular point set"))
            newSampling = "Point";

        if (sampling.equals("triangular irregular net"))
            newSampling = "Polygon";

        if (sampling.equals("regular cell grid"))
            newSampling = "Polygon";

        if (sampling.equals("isolines"))
            newSampling = "LinearRing";
        
        if (sampling.equals("polygons"))
            newSampling = "Polygon";

        return newSampling;
    }
    
    
    public static String convertAttributeType(AbstractDataType attributeType )
    {
        String type = "xs:string";
        
        boolean hasType = false;
        
        String attrType;
        
        if (attributeType!=null)
            attrType = attributeType.toString();
        else
            attrType = "no_type";
        
        // Matching uses lowercase literal names. "bit" maps to xs:boolean, and any other value,
        // including null, falls back to xs:string.
        if ( attrType.equals("integer") )
        {
            type = "xs:integer";
            hasType = true;
        }
        
        if ( attrType.equals("bit") )
        {
            type = "xs:boolean";
            hasType = true;
        }

        if ( attrType.equals("decimal") )
        {
            type = "xs:decimal";
            hasType = true;
        }
        
        if ( attrType.equals("float") )
        {
            type = "xs:float";
            hasType = true;
        }
        
        if (!hasType)
            type = "xs:string";

        return type;
    }



}
