package com.zenvalix.translation.oracle;

import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.spatial.Geometry;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.temporal.iTemporalConcept;
import com.zenvalix.temporal.iTemporalFact;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Traduttore da CGG a Oracle spatial.
 */
public class traduttoreOracle {

    /*Attributes*/
    private RelationalSchema dbSchema;
    private Constrainter constrainter; 
    private Augmenter augmenter; 
    
    /**
     * Costruttore, che traduce lo schema in ingresso.
     * @param graph schema concettuale CGG
     * @param error presenza di errori nello schema
     * @param dirName prefisso dei file generati
     * @throws Exception 
     */
    public traduttoreOracle(ZenvaLix graph, boolean error, String dirName) throws Exception {
        // When this returns early, dbSchema, constrainter and augmenter stay null and no file is
        // written, but the object is still constructed.
        if (error || graph.getEntities().isEmpty()) {
            System.out.println("Ci sono degli errori nello schema concettuale CGG o lo schema è vuoto.");
            System.out.println("Lo schema non può essere tradotto su uno schema logico Oracle.");
            return;
        }

        this.dbSchema = new RelationalSchema(graph.getName());
        this.constrainter = new Constrainter(dbSchema);
        this.augmenter = new Augmenter(dbSchema, constrainter);

        if (graph.isSpatial()) {
            SchemaTerritory ST = graph.getSchemaTerritory();

            // The territory table is added before any entity table, so it comes first in schema
            // order.
            translateSchemaTerritory(ST);
        }

        ArrayList<EntityRappresentation> translatedEntities = new ArrayList<>();
        ArrayList<Entity> entList = graph.getEntities();
        // Every entity is translated before any relation, because a relation's kernel looks up
        // each participating entity's kernel in dbSchema by the name "<entity>_kernel", and
        // getEntity searches translatedEntities.
        for (Entity ent : entList) {
            translatedEntities.add(translateEntity(ent));
        }
        ArrayList<Relation> relList = graph.getRelations();
        for (Relation rel : relList) {
            translateRelation(rel, translatedEntities);
        }
        makeOutput(dirName);
    }

    /**
     * Genera il file.
     * @throws IOException 
     */
    private void makeOutput(String dirName) throws IOException {
        // Each file name is the prefix plus a suffix. For example, prefix "out/db" gives
        // "out/db_structure.sql". FileWriter overwrites existing files.
        FileWriter fStructure = new FileWriter(dirName + "_structure.sql");
        FileWriter fTriggers = new FileWriter(dirName + "_triggers.sql");
        FileWriter dropFile = new FileWriter(dirName + "_drop.sql");
        // Index 0 holds the structure, 1 the triggers and 2 the drop script.
        String[] sql = dbSchema.toSqlSeparateTrigger();
        
        fStructure.append(sql[0]);
        fTriggers.append(sql[1]);
        dropFile.append(sql[2]);

        fStructure.close();
        fTriggers.close();
        dropFile.close();
    }

    /**
     * Traduce lo schema territory si schema logico relazionale con geolocalizzazione.
     * @param ST territory da tradurre
     */
    private void translateSchemaTerritory(SchemaTerritory ST) {
        RelationalRelation territorySchema = new RelationalRelation("SchemaTerritory", "Tabella del territorio di schema");

        RelationalAttribute id = new RelationalAttribute("id", "NUMBER");
        // The territory table is keyed by an id that defaults to 1.
        id.setDefaultValue("1");

        territorySchema.addKeyAttribute(id);

        RelationalAttribute geom = new RelationalAttribute("geom", "SDO_GEOMETRY", true);
        territorySchema.addAttribute(geom);

        // The relation is added before its spatial index, which refers to it.
        dbSchema.addRelation(territorySchema);
        SpatialIndex sIdx = new SpatialIndex("territorySchemaIndex", territorySchema, geom, ST.getGeometryType());
        dbSchema.addIndex(sIdx);

        constrainter.constrSchemaTerritory(territorySchema);
    }
 
    /**
     * Traduce un tipo di entità.
     * @param entity entità da tradurre
     * @return entità tradotta
     */
    private EntityRappresentation translateEntity(Entity entity) {
        ArrayList<Attribute> keyAttributes = entity.getKeyAttributes();
        RelationalRelation kernel = createKernel(entity, keyAttributes);
        ArrayList<Attribute> attrsToTranslate = entity.getContainedAttributes();
        ArrayList<TemporalCollection> tcs = entity.getTemporalCollections();
        Geometry geometry = entity.getGeometry();
        RelationalRelation geometrySchema = null;        
        RelationalRelation temporality = null;
        
        if (temporality == null) {
           // The temporality schema is built before the geometry, the collections and the
           // attributes, because all of them receive it as a parameter.
           temporality = createTemporality(entity, kernel);
        }

        // A geometry with its own temporal collection gets its table from
        // translateCollectionWithGeometry. That collection's attributes are removed from the list
        // so they are not translated again as plain attributes.
        if (geometry.getTemporalCollection() != null) {
            TemporalCollection geoTc = geometry.getTemporalCollection();
            geometrySchema = translateCollectionWithGeometry(entity, geometry, geoTc, kernel);
            for (Attribute att : geoTc.getContainedAttributes()) {
                attrsToTranslate.remove(att);
            }
        }

        // The plain geometry table is built only when the collection branch above produced none,
        // so an entity never gets two "<entity>_geometry" tables.
        if (entity.isGeometric() && geometrySchema == null) {
            geometrySchema = translateGeometry(entity, geometry, kernel, temporality);
        }

        for (TemporalCollection tc : tcs) {
            translateTemporalCollection(tc, entity, kernel, temporality);
            // The first-level attributes of each collection are already columns of that
            // collection's tables, so they leave the list of attributes still to translate.
            attrsToTranslate.removeAll(tc.getFirstLevelAttributes());
        }

        RelationalRelation atemporal = new RelationalRelation(entity.getName() + "_atemporal", "Schema per gli attributi atemporali di " + entity.getName());
        for (int i = 0; i < attrsToTranslate.size(); i++) {
            Attribute attribute = attrsToTranslate.get(i);
            // Key attributes already live in the kernel as non-updatable columns, so they are
            // skipped here.
            if (keyAttributes.contains(attribute)) {
                continue;
            }
            translateAttribute(attribute, entity, kernel, temporality, atemporal);
        }
        // This becomes null when the entity has no atemporal attribute. The returned
        // EntityRappresentation can therefore hold a null atemporal and a null geometrySchema.
        atemporal = addAtemporalSchema(atemporal, kernel, temporality);

        return new EntityRappresentation(entity, kernel, temporality, atemporal, geometrySchema);
    }

    /**
     * Esegue la traduzione di una collezione temporale.
     * @param tc collezione da tradurre
     * @param C costrutto che contiene la collezione
     * @param kernel kernel schema
     * @param temporality temporality schema
     */
    private void translateTemporalCollection(TemporalCollection tc, AbstractConstruct C, RelationalRelation kernel, RelationalRelation temporality) {
        ArrayList<Attribute> comps = tc.getFirstLevelAttributes();

        // Creo lo schema della collezione
        String collectionSchemaName = C.getName() + "_collection_" + comps.get(0).getName();
        RelationalRelation collectionSchema = new RelationalRelation(collectionSchemaName, "Tabella per la collezione " + comps.get(0).getName());
        addKernelPrimaryKey(kernel, collectionSchema);
        dbSchema.addRelation(collectionSchema);

        ArrayList<MultivalAttributeRappresentation> tables = new ArrayList<MultivalAttributeRappresentation>();
        ArrayList<RelationalAttribute> simpleAttrs = new ArrayList<RelationalAttribute>();

        RelationalAttribute idCollection = null;
        // The sequence is only a placeholder here. tcTranslateAttribute renames it and registers
        // it the first time it meets a multivalued component.
        Sequence seq = new Sequence(collectionSchema + "_seq", "Sequenza per gli attributi multivalore della collezione temporale " + collectionSchemaName);

        for (Attribute c : comps) {
            // idCollection is passed through every iteration, so all multivalued components of one
            // collection share a single id column and sequence. It stays null when no component is
            // multivalued.
            idCollection = tcTranslateAttribute(c, C, collectionSchema, idCollection, seq, tables, simpleAttrs);
        }

        // The augmenter and the constraints run after the loop so they see the final columns and
        // the full list of multivalued tables.
        augmenter.augment(tc, collectionSchema, kernel);
        constrainter.constrTCSchema(tc, collectionSchema, idCollection, seq, tables, simpleAttrs, kernel, temporality);
    }
    
    /**
     * Traduce una relazione
     * @param relation relazione da tradurre
     * @param translatedEntities entità CGG
     */
    private void translateRelation(Relation relation, ArrayList<EntityRappresentation> translatedEntities) {
        ArrayList<Entity> entities = relation.getEntities();
        ArrayList<EntityRappresentation> relEntities = new ArrayList<>();
        for (Entity e : entities) {
            EntityRappresentation er = getEntity(e,translatedEntities);
            relEntities.add(er);
        }

        // The relation's key is built from the kernels of its entities, not from its own
        // attributes.
        RelationalRelation kernel = createKernel(relation, entities);
        RelationalRelation temporality = createTemporality(relation, kernel);
        
        relManageAttribute(relation,kernel,temporality);
        constrainter.constrCardRelation(relation, relEntities, kernel, temporality);
        // This prints the first entity's roles, so the relation must have at least one entity.
        System.out.println(entities.get(0).getName()+ " ruolo: "+ relation.getRoles(entities.get(0)));
    }
    
    /**
     * Cerca una entità.
     * @param e entità
     * @param translatedEntities entità CGG
     * @return entità cercata
     */
    private EntityRappresentation getEntity(Entity e, ArrayList<EntityRappresentation> translatedEntities){
        Iterator<EntityRappresentation> itr = translatedEntities.iterator();
        EntityRappresentation er;
        int i = 1;
        // This is a linear search using equals on the wrapped entity, and i counts the element
        // currently held. The first next() runs before any check, so the list must not be empty.
        for (er = itr.next(); !er.entity.equals(e) && i <= translatedEntities.size(); er = itr.next(),i++);
        if(i > translatedEntities.size())
            return null;
        return er;
    }
    
    /**
     * Gestisce gli attributi di una relazione
     * @param relation relazione considerata
     * @param kernel schema kernel
     * @param temporality schema delle temorità
     */
    private void relManageAttribute(Relation relation,RelationalRelation kernel, RelationalRelation temporality){
        // This follows the same path as for entities but without skipping key attributes, because
        // a relation's key comes from the entity kernels. The atemporal schema's return value is
        // not used here.
        ArrayList<Attribute> attrsToTranslate = relation.getContainedAttributes();
        ArrayList<TemporalCollection> tcs = relation.getTemporalCollections();
        for (TemporalCollection tc : tcs) {
            translateTemporalCollection(tc, relation, kernel, temporality);
            attrsToTranslate.removeAll(tc.getFirstLevelAttributes());
        }

        RelationalRelation atemporal = new RelationalRelation(relation.getName() + "_atemporal", "Schema per gli attributi atemporali di " + relation.getName());
        for (int i = 0; i < attrsToTranslate.size(); i++) {
            Attribute attribute = attrsToTranslate.get(i);
            translateAttribute(attribute, relation, kernel, temporality, atemporal);
        }
        addAtemporalSchema(atemporal, kernel, temporality);
    }

    /**
     * Aggiunge una rappresentazione atemporale.
     * @param atemporal rappresentazione atemporale
     * @param kernel schema kernel
     * @param temporality schema delle temporalità
     * @return lo schema atemporale aggiunto, oppure null se non ha attributi
     */
    private RelationalRelation addAtemporalSchema(RelationalRelation atemporal, RelationalRelation kernel, RelationalRelation temporality) {
        // The atemporal table is created only when it has at least one attribute. Its key is a
        // non-insertable copy of the kernel key.
        if (atemporal.getAttributes().size() > 0) {
            for (RelationalAttribute k : kernel.getKeyAttributes()) {
                RelationalAttribute k1 = k.clone();
                k1.isInsertable = false;
                atemporal.addKeyAttribute(k1);
            }

            // The relation is added to dbSchema before the constraints that reference it.
            dbSchema.addRelation(atemporal);

            constrainter.foreignKeyDeleteCascade(kernel, atemporal);
            constrainter.constr8n33(kernel, atemporal);
            constrainter.constrSnapshotSimpleAtemp(atemporal, temporality, kernel);
          constrainter.conditionalDeletion(atemporal, kernel);

            return atemporal;
        }
         return null;
    }
    
    /**
     * Creal lo schema delle temporalità.
     * @param construct costrutto considerato
     * @param kernel schema kernel
     * @return lo schema delle temporalità
     */
    private RelationalRelation createTemporality(AbstractConstruct construct, RelationalRelation kernel) {
        // The assert runs only with -ea. Without it, a construct that is not iTemporal fails at
        // the cast with ClassCastException.
        assert construct instanceof com.zenvalix.temporal.iTemporal;
        iTemporal itmp = (iTemporal) construct;

        RelationalRelation temporality = new RelationalRelation(construct.getName() + "_temporality", "Schema delle temporalità di " + construct.getName());
        addForeignPrimaryKey(kernel, temporality, null);
        augmenter.augment(itmp, temporality, kernel);
        dbSchema.addRelation(temporality);

        // A construct that is not an iTemporalConcept is cast to iTemporalFact. Concepts are
        // checked on lifespan and facts on valid time.
        boolean hasVT = construct instanceof iTemporalConcept ?
                ((iTemporalConcept) construct).getTimeSupport().getLifeSpan().isActive()
                : ((iTemporalFact) construct).getTimeSupport().getValidTime().isActive();
        // With neither valid time/lifespan nor availability time, the temporality key columns are
        // marked not insertable and constr8n32 is applied. Otherwise a violations table
        // "<temporality>_V" is created, taking its name from the relation's string form.
        if (!hasVT
                && !itmp.getTimeSupport().getAvailabilityTime().isActive()) {
            constrainter.constr8n32(temporality, kernel);

            for (RelationalAttribute k : temporality.getKeyAttributes()) {
                k.isInsertable = false;
            }
        } else {
            RelationalRelation violations = new RelationalRelation(temporality + "_V", "Schema delle violazioni per la tabella " + temporality);
            addForeignPrimaryKey(kernel, violations, null);
            dbSchema.addRelation(violations);

            constrainter.foreignKeyDeleteCascade(kernel, violations);
            constrainter.foreignKeyInsert(kernel, temporality);
            constrainter.temporalityViolations(kernel, temporality, violations);
        }

        // Conditional deletion is added only when transaction time is off. Delete-cascade from the
        // kernel is always added.
        if (!itmp.getTimeSupport().getTransactionTime().isActive()) {
            constrainter.conditionalDeletion(temporality, kernel);
        }
        constrainter.foreignKeyDeleteCascade(kernel, temporality);

        return temporality;
    }
    
    /**
     * Traduce una geometria.
     * @param entity entità considerata
     * @param geo geometria considerata
     * @param kernel schema kernel
     * @param temporality schema delle temporalità
     * @return lo schema della geometria tradotta
     */
    private RelationalRelation translateGeometry(Entity entity, Geometry geo, RelationalRelation kernel, RelationalRelation temporality) {
        RelationalRelation geoSchema = createGeometrySchema(entity, geo, kernel);
        // The snapshot constraints are built before augmenting, and the relation is added to
        // dbSchema last.
        constrainter.constrSnapshotGeometry(geo, geoSchema, kernel, temporality);
        augmenter.augment(geo, geoSchema, kernel);
        dbSchema.addRelation(geoSchema);
        return geoSchema;
    }

    /**
     * Crea il kernel di una relazione.
     * @param relation relazione
     * @param components componenti della relazione
     * @return lo schema kernel della relazione
     */
    private RelationalRelation createKernel(Relation relation, ArrayList<Entity> components) {
        // The key is the union of the participating entities' kernel keys. For example, relation
        // "R" between "A" and "B" reads "A_kernel" and "B_kernel", and both must already be in
        // dbSchema.
        RelationalRelation relKernel = new RelationalRelation(relation.getName() + "_kernel", "Schema kernel per la relazione " + relation.getName());

        for (Entity c : components) {
            RelationalRelation compKernel = dbSchema.getRelation(c.getName() + "_kernel");
            addKernelPrimaryKey(compKernel, relKernel);

        }
        dbSchema.addRelation(relKernel);
        return relKernel;
    }

    /**
     * Crea il kernel di un costrutto.
     * @param entity entità considerata
     * @param keyAttributes costrutti chiave
     * @return lo schema kernel dell'entità
     */
    private RelationalRelation createKernel(Entity entity, ArrayList<Attribute> keyAttributes) {
        RelationalRelation kernel = new RelationalRelation(entity.getName() + "_kernel", "Schema kernel per l'entità " + entity.getName());

        for (Attribute a : keyAttributes) {
            RelationalAttribute ra = new RelationalAttribute(a.getName(), TypeTranslator.convertType(a.getDataType()));
            ra.isUpdatable = false;
            kernel.addKeyAttribute(ra);
        }
        // When the geometry is part of the key, a non-updatable CHAR(50) column named "geometry"
        // joins the key.
        if (entity.getGeometry().isKey()) {
            RelationalAttribute ra = new RelationalAttribute("geometry", "CHAR(50)");
            ra.isUpdatable = false;
            kernel.addKeyAttribute(ra);
        }
        dbSchema.addRelation(kernel);
        return kernel;
    }

    /**
     * Traduce una collezione temporale con geometria.
     * @param entity entità considerata
     * @param geometry geometria considerata
     * @param geoTc collezione temporale
     * @param kernelSchema kernel Schema
     * @return lo schema della geometria
     */
    private RelationalRelation translateCollectionWithGeometry(Entity entity, Geometry geometry, TemporalCollection geoTc, RelationalRelation kernelSchema) {
        RelationalRelation geoRel = createGeometrySchema(entity, geometry, kernelSchema);
        augmenter.augment(geoTc, geoRel, kernelSchema);

        return geoRel;
    }
    
    /**
     * Traduce un attributo con in input anche uno schema delle tabelle.
     * @param c contructi
     * @param C costrutti temporali
     * @param collectionSchema schema della collezione
     * @param idCollection id della collezione
     * @param seq sequenza
     * @param tables tabella
     * @param simpleAttrs attributi semplici tradotti
     * @return l'id della collezione
     */
    private RelationalAttribute tcTranslateAttribute(Attribute c, AbstractConstruct C, RelationalRelation collectionSchema, RelationalAttribute idCollection, Sequence seq, ArrayList<MultivalAttributeRappresentation> tables, ArrayList<RelationalAttribute> simpleAttrs) {
        if (c.isMultivalue()) {
            RelationalRelation C_a = new RelationalRelation(C.getName() + "_" + c.getName(), "Tabella per l'attributo " + c.getName());
            // Only the first multivalued component creates the unique id column, named
            // "idCollection" plus that component's name. Later components reuse it.
            if (idCollection == null) {
                idCollection = new RelationalAttribute("idCollection" + c.getName(), "NUMBER", true);
                collectionSchema.addAttribute(idCollection);
                collectionSchema.addUnique(new Unique(idCollection));
                seq.rename(collectionSchema + "_" + c);
                bindSequenceTo(idCollection, collectionSchema, seq);
            }
            // Each multivalued table is keyed by (idCollection, value), so one collection row
            // cannot hold the same value twice.
            RelationalAttribute idA1 = idCollection.clone();
            C_a.addKeyAttribute(idA1);

            dbSchema.addRelation(C_a);

            constrainter.constr15(collectionSchema, C_a, idA1);
            constrainter.foreignKeyDeleteCascade(collectionSchema, idCollection, C_a, idA1);

            RelationalAttribute A = new RelationalAttribute(c.getName(), TypeTranslator.convertType(c.getDataType()));
            C_a.addKeyAttribute(A);

            // The support table and the violations table are both keyed by a copy of idCollection.
            // The violations table also has a NUMBER "violation" column.
            RelationalRelation support = new RelationalRelation(C_a + "_S", "Schema di supporto per l'attributo multivalore " + A + " della collezione temporale " + collectionSchema);
            support.addKeyAttribute(idCollection.clone());
            dbSchema.addRelation(support);

            // Creo la tabella per le violazioni della cardinalità:
            RelationalRelation violations = new RelationalRelation(C.getName() + "_" + c.getName() + "_V", "Schema delle violazioni dei vincoli di cardinalità snapshot dell'attributo " + c.getName());
            violations.addAttribute(new RelationalAttribute("violation", "NUMBER"));
            violations.addKeyAttribute(idCollection.clone());
            dbSchema.addRelation(violations);

            MultivalAttributeRappresentation cr = new MultivalAttributeRappresentation(c, C_a, support, violations);
            tables.add(cr);
        } else {
            RelationalAttribute A = new RelationalAttribute(c.getName(), TypeTranslator.convertType(c.getDataType()));
            // A non-multivalued component becomes a column of the collection table, and its
            // optionality is carried by isSingleValueMandatory.
            A.isSingleValueMandatory = !c.isOptional();
            collectionSchema.addAttribute(A);
            simpleAttrs.add(A);
        }

        return idCollection;
    }

    /**
     * Metodo chiamato da *translateCollectionWithGeometry* e *translateGeometry*. Crea lo schema della geometria.
     * @param entity entità
     * @param geometry geometria
     * @param kernel kernel Schema
     * @return lo schema della geometria
     */
    private RelationalRelation createGeometrySchema(Entity entity, Geometry geometry, RelationalRelation kernel) {
        RelationalRelation geoRel = new RelationalRelation(entity.getName() + "_geometry", "Schema della geometria del costrutto " + entity.getName());
        addForeignPrimaryKey(kernel, geoRel, null);

        RelationalAttribute geo = new RelationalAttribute("geometry", "SDO_GEOMETRY");
        geo.isSingleValueMandatory = true;

        geoRel.addAttribute(geo);
        dbSchema.addRelation(geoRel);

        constrainter.foreignKeyDeleteCascade(kernel, geoRel);
        // A non-temporal geometry gets constr8n33, non-insertable key columns and conditional
        // deletion. A temporal one gets an insert foreign key and a NOT NULL geometry column.
        if (!geometry.isTemporal()) {
            constrainter.constr8n33(kernel, geoRel);
            for (RelationalAttribute ra : geoRel.getKeyAttributes()) {
                ra.isInsertable = false;
            }
            constrainter.conditionalDeletion(geoRel, kernel);

        } else {
            constrainter.foreignKeyInsert(kernel, geoRel);

            geo.setNotNull(true);
        }
        // The spatial index is named from the relation's string form plus "_idx" and uses the
        // entity's geometry type.
        SpatialIndex sIdx = new SpatialIndex(geoRel + "_idx", geoRel, geo, entity.getGeometryType());
        dbSchema.addIndex(sIdx);

        return geoRel;
    }

    /**
     * Traduce un attributo attinente a un construtto.
     * @param a attributo
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     * @param atemporal schema di rappresnetazione atemporale
     */
    private void translateAttribute(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality, RelationalRelation atemporal) {
        if (a.isTemporal()) {
            transAttTemp(a, c, kernel, temporality);
        }else {
            transAttAtemp(a, c, kernel, temporality, atemporal);
        }
    }
    
    /**
     * Chiamato da: translateAttribute. Traduze un attributo temporale.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void transAttTemp(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
        if (a.isComposite()) {
            aTempComp(a, c, kernel, temporality);
        }else if (a.isMultivalue()) {
            aTempMulti(a, c, kernel, temporality);
        }else {
            aTempSimple(a, c, kernel, temporality);
        }
    }
    
    /**
     * Chiamato da: transateAttTemp. Traduce un attributo temporale composito.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aTempComp(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
        if(a.isMultivalue()){
            aTempCompMulti(a, c, kernel, temporality);
        }else {
            aTempCompSimple(a, c, kernel, temporality);
        }
    }

    /**
     * Per il momento nessuna implementazione.
     * Chiamato da `aTempComp`. Traduce un attributo temporale composito multivalore.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aTempCompMulti(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {  
    }

    /**
     * Chiamato da `aTempComp`. Traduce un attributo temporale composito semplice.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aTempCompSimple(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
        RelationalRelation c_temp_a = new RelationalRelation(c.getName() + "_temp_" + a.getName(), "Tabella per l'attributo composto temporale " + a.getName());
        addKernelPrimaryKey(kernel, c_temp_a);
        dbSchema.addRelation(c_temp_a);
        ArrayList<Attribute> components = a.getContainedAttributes();

        for (Attribute cmp : components) {
            RelationalAttribute tmp = new RelationalAttribute(cmp.getName(),TypeTranslator.convertType(cmp.getDataType()));
            // A multivalued component gets an id column fed by a new sequence and a
            // "<construct>_<component>_values" table keyed by (id, value).
            if(cmp.isMultivalue()) {
                RelationalAttribute id = new RelationalAttribute("id"+cmp.getName(), "NUMBER");
                c_temp_a.addAttribute(id);
                bindSequenceTo(id, c_temp_a);
                RelationalRelation cmpValues = new RelationalRelation(c.getName() + "_" + cmp.getName() + "_values", "Relazione per i valori della componente multivalore " + cmp.getName() + " dell'attributo " + a.getName());
                RelationalAttribute id1 = id.clone();
                cmpValues.addKeyAttribute(id1);
                cmpValues.addKeyAttribute(tmp);
                
                constrainter.chkMinSnapAttTempCompMulti(c_temp_a, cmpValues, id, kernel, temporality);
                // With transaction time on, only constr16 links the values. Otherwise constr15 and
                // delete-cascade are used.
                if(cmp.getTimeSupport().getTransactionTime().isActive())
                    constrainter.constr16(c_temp_a, cmpValues, id1);
                else {
                    constrainter.constr15(c_temp_a, cmpValues, id1);
                    constrainter.foreignKeyDeleteCascade(c_temp_a, id,cmpValues,id1);
                }
                dbSchema.addRelation(cmpValues);
            }else {
                tmp.setNotNull(!cmp.isOptional());
                c_temp_a.addAttribute(tmp);
            }
        }

        constrainter.constrSnapshotSimpleTemporal(a, c_temp_a, kernel, temporality);
        if (a.getTimeSupport().getValidTime().isActive()) {
            constrainter.constrLifeSpanSimple(a, c_temp_a, kernel, temporality);
        }
        augmenter.augment(a, c_temp_a, kernel);
    }

    /**
     * Chiamato da `transAttTemp`. Traduce attributo temporale multivalore.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aTempMulti(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
        RelationalRelation c_temp_a = new RelationalRelation(c.getName() + "_temp_" + a.getName(), "Relazione per l'attributo temporale " + a.getName());

        // idA is unique and generated by a sequence. The values table is keyed by (idA, value),
        // and the same sequence is passed on to the transaction-time constraints.
        RelationalAttribute idA = new RelationalAttribute("id" + a.getName(), "NUMBER", true);
        c_temp_a.addAttribute(idA);
        c_temp_a.addUnique(new Unique(idA));

        addKernelPrimaryKey(kernel, c_temp_a);
        
        Sequence seq = bindSequenceTo(idA,c_temp_a);
        dbSchema.addRelation(c_temp_a);

        RelationalRelation values = new RelationalRelation(c.getName() + "_temp_" + a.getName() + "_values", "Schema dei valori per l'attributo " + a.getName());

        RelationalAttribute idA1 = idA.clone();
        idA1.isUpdatable = false;
        values.addKeyAttribute(idA1);

        RelationalAttribute A = new RelationalAttribute(a.getName(), TypeTranslator.convertType(a.getDataType()), !a.isOptional());
        values.addKeyAttribute(A);
        dbSchema.addRelation(values);

        augmenter.augment(a, c_temp_a, kernel);
        constrainter.constr15(c_temp_a, values, idA1);
        constrainter.foreignKeyDeleteCascade(c_temp_a, idA, values, idA1);
        // With transaction time, the snapshot and lifespan constraints are replaced by
        // constrMultivalTT.
        if(a.getTimeSupport().getTransactionTime().isActive())
            aTempMultiTT(a, c_temp_a, values, idA, A, seq, kernel, temporality);
        else{
            constrainter.constrSnapshotMultivalTemporal(a, idA, c_temp_a, values, kernel, temporality);
            if (a.getTimeSupport().getValidTime().isActive()) {
                constrainter.constrLifeSpanMultival(a, c_temp_a, values, idA, kernel, temporality);
            }
        }

    }

    /**
     * Chiamato da `aTempMulti`. Traduce un attributo temporale multivalore con TT.
     * @param a attributo da tradurre
     * @param c_temp_a tabella dell'attributo
     * @param values tabella dei valori dell'attributo
     * @param idA id dell'attributo
     * @param A attributo da tradurre
     * @param seq sequenza
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aTempMultiTT(Attribute a,RelationalRelation c_temp_a, RelationalRelation values, RelationalAttribute idA, RelationalAttribute A, Sequence seq, RelationalRelation kernel, RelationalRelation temporality) {
        constrainter.constrMultivalTT(a, idA, c_temp_a, values, seq, kernel, temporality);
    }
    
    /**
     * Chiamato da `transAttTemp`. Traduce attributo temporale semplice.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aTempSimple(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
        RelationalRelation c_temp_a = new RelationalRelation(c.getName() + "_temp_" + a.getName(), "Relazione per l'attributo temporale semplice" + a.getName());
        // The third argument is true when the attribute is not optional.
        RelationalAttribute A = new RelationalAttribute(a.getName(), TypeTranslator.convertType(a.getDataType()), !a.isOptional());
        addKernelPrimaryKey(kernel, c_temp_a);
        c_temp_a.addAttribute(A);

        constrainter.constrSnapshotSimpleTemporal(a, c_temp_a, kernel, temporality);
        if (a.getTimeSupport().getValidTime().isActive()) {
            constrainter.constrLifeSpanSimple(a, c_temp_a, kernel, temporality);
        }
        augmenter.augment(a, c_temp_a, kernel);
        // The relation is added after its constraints and augmentation have been built.
        dbSchema.addRelation(c_temp_a);
    }

    /**
     * Traduce un attributo atemporale.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     * @param atemporal atemporal Schema
     */
    private void transAttAtemp(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality, RelationalRelation atemporal) {
        if (a.isComposite()) {
            aAtempComp(a, c, kernel, temporality, atemporal);
        }else if (a.isMultivalue()) {
            aAtempMulti(a, c, kernel, temporality);
        }else {
            aAtempSimple(a, c, kernel, temporality, atemporal);
        }
    }
    
    /**
     * Chiamato da `transAttAtemp`. Traduce attributo composito.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     * @param atemporal atemporal Schema
     */
    private void aAtempComp(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality, RelationalRelation atemporal) {
        if(a.isMultivalue()){
            aAtempCompMulti(a, c, kernel, temporality);
        }else {
            try {
                for (Attribute comp : a.getContainedAttributes()) {
                    RelationalAttribute roComp = new RelationalAttribute(comp+"",TypeTranslator.convertType(comp.getDataType()));
                    if (comp.isMultivalue()){
                        // A multivalued component of a single-valued composite is turned into its
                        // own multivalued table with minimum 0. This overwrites the component's
                        // cardinality in the conceptual model.
                        Cardinality card = new Cardinality(0,-1,comp.getCardinality().getMinLifeSpan(),-1);
                        comp.setCardinality(card);
                        aAtempMulti(comp, c, kernel, temporality);
                    }else{
                        // The column is left nullable, and the mandatory rule goes into
                        // isSingleValueMandatory instead. The column name comes from the
                        // component's string form, not from getName().
                        roComp.isSingleValueMandatory = !comp.isOptional();
                        roComp.setNotNull(false);
                        atemporal.addAttribute(roComp);
                    }
                }
            }catch (Exception ce) {
                System.err.println("Eccezione di cardinalità: " + ce);
            }
        }
    }
    
    /**
     * Chiamato da `transAttAtemp`. Traduce attributo composito multivalore.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aAtempCompMulti(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
        boolean hasMultiComps = false;

        RelationalRelation schemaComp = new RelationalRelation(c.getName() + "_" + a.getName(), "Tabella per l'attributo " + a.getName());

        addKernelPrimaryKey(kernel, schemaComp);

        // The id column takes the attribute's own name and is part of the key, unique and fed by a
        // sequence named "<schemaComp>_<attribute>".
        RelationalAttribute id = new RelationalAttribute(a.getName(), "NUMBER");
        schemaComp.addKeyAttribute(id);
        schemaComp.addUnique(new Unique(id));
        bindSequenceTo(id,schemaComp);
        
        RelationalRelation compositeValues = new RelationalRelation(c.getName() + "_" + a.getName() + "_values", "Schema per i valori dell'attributo composto atemporale " + a.getName());
        RelationalAttribute id1 = id.clone();
        compositeValues.addKeyAttribute(id1);

        for (Attribute att : a.getContainedAttributes()) {
            RelationalAttribute rAtt = new RelationalAttribute(att.getName(), TypeTranslator.convertType(att.getDataType()));
            if (att.isMultivalue()) {
                hasMultiComps = true;

                compositeValues.addKeyAttribute(rAtt);
            } else {
                rAtt.setNotNull(!att.isOptional());
                schemaComp.addAttribute(rAtt);
            }
        }

        dbSchema.addRelation(schemaComp);
        // The values table and its constraints are added only when at least one component is
        // multivalued. The schemaComp table is always added.
        if (hasMultiComps) {
                constrainter.foreignKeyDeleteCascade(schemaComp, id, compositeValues, id1);
                constrainter.foreignKeyInsert(schemaComp, id, compositeValues, id1);
                constrainter.chkMinSnapAttAtempCompMulti(schemaComp, compositeValues, id, kernel,temporality);
            dbSchema.addRelation(compositeValues);
        }

        constrainter.constrSnapshotMultivalAtemp(a, schemaComp, temporality, kernel);
    }
    
    /**
     * Chiamato da `transAttAtemp`. Traduze un attributo multivalore.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     */
    private void aAtempMulti(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality) {
       RelationalRelation c_a = new RelationalRelation(c.getName() + "_" + a.getName(), "Tabella per l'attributo " + a.getName());
       RelationalAttribute A = new RelationalAttribute(a.getName(), TypeTranslator.convertType(a.getDataType()), !a.isOptional());

       addKernelPrimaryKey(kernel, c_a);
       // The key is the kernel key plus the value, so the same value cannot appear twice for one
       // instance.
       A.isSingleValueMandatory = false;
       c_a.addKeyAttribute(A);
       dbSchema.addRelation(c_a);

       constrainter.constrSnapshotMultivalAtemp(a, c_a, temporality, kernel);
    }
    
    /**
     * Chiamato da `transAttAtemp`. Traduce attributi atemporali semplici.
     * @param a attributo da tradurre
     * @param c costrutto
     * @param kernel kernel Schema
     * @param temporality temporality Schema
     * @param atemporal atemporal Schema
     */
    private void aAtempSimple(Attribute a, AbstractConstruct c, RelationalRelation kernel, RelationalRelation temporality, RelationalRelation atemporal) {
        RelationalAttribute A = new RelationalAttribute(a.getName(), TypeTranslator.convertType(a.getDataType()), !a.isOptional());
        A.isSingleValueMandatory = !a.isOptional();
        // Nullability is handled by isSingleValueMandatory, not by a NOT NULL column.
        A.setNotNull(false);

        atemporal.addAttribute(A);
    }
    
    /**
     * Aggiunge una chiave primaria esterna.
     * @param from da
     * @param to a
     * @param action operazione su ForeignKey
     */
    private void addForeignPrimaryKey(RelationalRelation from, RelationalRelation to, ForeignKey.Action action) {
        for (RelationalAttribute pk : from.getKeyAttributes()) {
            RelationalAttribute pk1 = pk.clone();
            to.addKeyAttribute(pk1);
            // With a null action, only the key columns are copied and no foreign key is declared.
            // Every call in this class passes null.
            if (action != null) {
                to.addForeignKey(new ForeignKey(pk1, pk, from, action));
            }
        }
    }

    /**
     * Aggiunge una chiave primaria Kernel.
     * @param kernel kernel Schema
     * @param to  parametro di output
     */
    private void addKernelPrimaryKey(RelationalRelation kernel, RelationalRelation to) {
        constrainter.makeKernelForeignPrimaryKey(kernel, to);

    }
    
    /**
     * Aggiunge una sequenza esistente allo schema e la lega all'attributo.
     * @param attribute attributo da valorizzare
     * @param ofRelation relazione dell'attributo
     * @param seq sequenza
     */
    private void bindSequenceTo(RelationalAttribute attribute, RelationalRelation ofRelation, Sequence seq) {
        // The sequence is registered in the schema before being bound, so it appears among the
        // schema's sequences.
        dbSchema.addSequence(seq);
        constrainter.idSetter(ofRelation, attribute, seq);
    }
    
    /**
     * Crea una nuova sequenza all'interno dello schema e la lega all'attributo.
     * @param attribute attributo da valorizzare
     * @param ofRelation relazione dell'attributo
     * @return la sequenza creata
     */
    private Sequence bindSequenceTo(RelationalAttribute attribute, RelationalRelation ofRelation) {
        // The sequence is named "<relation>_<attribute>" and has an empty description.
        Sequence s = new Sequence(ofRelation + "_" + attribute.getName(), "");
        dbSchema.addSequence(s);
        constrainter.idSetter(ofRelation, attribute, s);

        return s;
    }
}
