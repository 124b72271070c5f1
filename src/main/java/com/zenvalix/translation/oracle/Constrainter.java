package com.zenvalix.translation.oracle;

import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.spatial.Geometry;
import com.zenvalix.temporal.FactTimeSupport;

import java.util.ArrayList;

/**
 * Vincoli della traduzione spazio-temporale (traduttoreOracle): aggiunge alle relazioni
 * chiavi esterne, check, unique e trigger, e allo schema le procedure di controllo.
 * Nulla viene eseguito qui: i trigger e le procedure sono testo PL/SQL.
 * Le tabelle figlie di un kernel hanno copie della sua chiave con gli stessi nomi, e i
 * trigger confrontano le colonne per nome. Gli intervalli usano il package CGG del database
 * (sincro_current, sincro_intersect, sincro_is_covered), come fa l'Augmenter.
 */
public class Constrainter {

    private RelationalSchema db;

    /**
     * Costruttore del constrainter
     * @param db La base di dati a cui aggiungere le procedure
     */
    public Constrainter(RelationalSchema db) {
        this.db = db;
    }

    /**
     * Il territorio di schema ha un'unica istanza, quella con id 1.
     * @param rel la tabella del territorio di schema
     */
    public void constrSchemaTerritory(RelationalRelation rel) {
        rel.addCheckOption(new CheckOption("idCheck", "id=1", "Unicità dell'istanza del territorio di schema"));
    }

    // ========== Chiavi e cancellazioni ==========

    /**
     * Chiave esterna dalla copia della chiave di parent in child, con cancellazione a cascata.
     * @param parent la tabella riferita (di solito il kernel)
     * @param child la tabella che ne copia la chiave
     */
    public void foreignKeyDeleteCascade(RelationalRelation parent, RelationalRelation child) {
        child.addForeignKey(new ForeignKey("fk_" + child + "_" + parent, copiesOf(parent, child),
                parent.getKeyAttributes(), parent, ForeignKey.Action.CASCADE));
    }

    /**
     * Chiave esterna child.childAttr -> parent.parentAttr con cancellazione a cascata.
     */
    public void foreignKeyDeleteCascade(RelationalRelation parent, RelationalAttribute parentAttr,
            RelationalRelation child, RelationalAttribute childAttr) {
        child.addForeignKey(new ForeignKey("fk_" + child + "_" + parent, childAttr, parentAttr, parent,
                ForeignKey.Action.CASCADE));
    }

    /**
     * Le tuple di child si inseriscono solo per istanze già presenti in parent: il trigger
     * rifiuta l'inserimento con un messaggio che nomina la tabella mancante.
     */
    public void foreignKeyInsert(RelationalRelation parent, RelationalRelation child) {
        referenceCheck(child, child + "_ins_" + parent, parent.getKeyAttributes(), parent.getName());
    }

    /**
     * Come sopra, sulla sola colonna childAttr che riferisce parentAttr.
     */
    public void foreignKeyInsert(RelationalRelation parent, RelationalAttribute parentAttr,
            RelationalRelation child, RelationalAttribute childAttr) {
        referenceCheck(child, child + "_ins_" + parent, single(childAttr), parent.getName());
    }

    /**
     * Copia la chiave del kernel nella chiave di to e la lega al kernel con cancellazione a
     * cascata.
     * @param kernel il kernel del costrutto
     * @param to la tabella da legare
     */
    public void makeKernelForeignPrimaryKey(RelationalRelation kernel, RelationalRelation to) {
        for (RelationalAttribute k : kernel.getKeyAttributes()) {
            to.addKeyAttribute(k.clone());
        }
        foreignKeyDeleteCascade(kernel, to);
    }

    /**
     * Vincolo 8.28: all'inserimento l'attributo prende il valore successivo della sequenza.
     */
    public void idSetter(RelationalRelation table, RelationalAttribute id, Sequence seq) {
        trigger(table, table + "_" + id + "_set", "BEFORE INSERT", true, "",
                "\n   SELECT " + seq + ".NEXTVAL INTO :new." + id + " FROM dual;",
                "id-setter - vincolo 8.28: " + id + " preso dalla sequenza " + seq);
    }

    /**
     * Una tupla di rel si cancella solo insieme all'istanza del kernel: la cancellazione
     * diretta, con la tupla del kernel ancora presente, è rifiutata.
     */
    public void conditionalDeletion(RelationalRelation rel, RelationalRelation kernel) {
        refuseWhileParent(rel, rel + "_cond_del", "BEFORE DELETE", kernel, keyMatch(kernel, "", ":old."),
                rel + ": cancellare l istanza dal kernel " + kernel,
                "Cancellazione condizionata: " + rel + " segue le cancellazioni di " + kernel);
    }

    // ========== Temporalità ==========

    /**
     * Vincolo 8.32: senza tempo di validità né di disponibilità, la temporalità di un'istanza
     * nasce con la sua tupla nel kernel.
     */
    public void constr8n32(RelationalRelation temporality, RelationalRelation kernel) {
        insertWithKernel(kernel, temporality, "Vincolo 8.32 - la temporalità nasce con l'istanza del kernel");
    }

    /**
     * Vincolo 8.33: la tupla di rel (atemporale o geometria non temporale) nasce con la tupla
     * del kernel.
     */
    public void constr8n33(RelationalRelation kernel, RelationalRelation rel) {
        insertWithKernel(kernel, rel, "Vincolo 8.33 - " + rel + " nasce con l'istanza del kernel");
    }

    /**
     * Un'istanza del kernel senza temporalità è una violazione: entra in violations quando
     * nasce e ne esce quando riceve la prima tupla di temporalità. La procedura di controllo
     * fallisce finché resta una violazione.
     */
    public void temporalityViolations(RelationalRelation kernel, RelationalRelation temporality, RelationalRelation violations) {
        trigger(kernel, violations + "_ins", "AFTER INSERT", true, "",
                "\n   INSERT INTO " + violations + " (" + keyList(kernel, "") + ")"
                + "\n     VALUES (" + keyList(kernel, ":new.") + ");",
                "Istanza di " + kernel + " ancora senza temporalità");
        trigger(temporality, violations + "_del", "AFTER INSERT", true, "",
                "\n   DELETE FROM " + violations + " WHERE " + keyMatch(kernel, "", ":new.") + ";",
                "La temporalità risolve la violazione in " + violations);
        procedure(violations + "_check", "\n   num NUMBER;",
                "\n   SELECT count(*) INTO num FROM " + violations + ";"
                + raiseIf("num > 0", "istanze di " + kernel + " senza temporalita"),
                "Controllo delle istanze di " + kernel + " senza temporalità");
    }

    // ========== Attributi atemporali e geometria ==========

    /**
     * Gli attributi atemporali obbligatori non restano nulli mentre l'istanza è in vita. La
     * tupla nasce vuota con il kernel (8.33), quindi il controllo è sugli aggiornamenti.
     */
    public void constrSnapshotSimpleAtemp(RelationalRelation atemporal, RelationalRelation temporality, RelationalRelation kernel) {
        ArrayList<RelationalAttribute> mandatory = new ArrayList<RelationalAttribute>();
        for (RelationalAttribute a : atemporal.getAttributes()) {
            if (a.isSingleValueMandatory) {
                mandatory.add(a);
            }
        }
        if (!mandatory.isEmpty()) {
            notNullWhileAlive(atemporal, mandatory, kernel, temporality);
        }
    }

    /**
     * La geometria è obbligatoria in ogni istante di vita dell'istanza. Una geometria non
     * temporale non resta nulla; una temporale con tempo di validità sta nella vita
     * dell'istanza e la copre.
     */
    public void constrSnapshotGeometry(Geometry geo, RelationalRelation geoSchema, RelationalRelation kernel, RelationalRelation temporality) {
        if (geo.isTemporal()) {
            snapshotTemporal(geoSchema, hasVT(geo.getTimeSupport()), true, kernel, temporality);
        } else {
            notNullWhileAlive(geoSchema, single(geoSchema.getAttribute("geometry")), kernel, temporality);
        }
    }

    // ========== Collezioni temporali e relazioni ==========

    /**
     * Vincoli della tabella di una collezione temporale: le componenti semplici obbligatorie
     * non sono nulle, il tempo di validità sta nella vita dell'istanza e ogni componente
     * multivalore rispetta la propria cardinalità snapshot per tupla della collezione.
     * Le violazioni della cardinalità stanno nella tabella _V della componente; la tabella di
     * supporto _S raccoglie gli id toccati da un'istruzione.
     */
    public void constrTCSchema(TemporalCollection tc, RelationalRelation collection, RelationalAttribute idCollection, Sequence seq,
            ArrayList<MultivalAttributeRappresentation> tables, ArrayList<RelationalAttribute> simpleAttrs,
            RelationalRelation kernel, RelationalRelation temporality) {
        for (RelationalAttribute a : simpleAttrs) {
            if (a.isSingleValueMandatory) {
                collection.addCheckOption(new CheckOption(collection + "_" + a + "_nn", a + " IS NOT NULL",
                        "componente obbligatoria della collezione " + tc));
            }
        }
        snapshotTemporal(collection, hasVT(tc.getTimeSupport()), false, kernel, temporality);

        for (MultivalAttributeRappresentation cr : tables) {
            Cardinality card = cr.construct.getCardinality();
            String outside = outside(card.getMinSnapShot(), card.getMaxSnapShot());
            if (outside == null) {
                continue;
            }
            String id = idCollection.getName();
            // Le tuple senza valori restano alla procedura: i trigger contano solo quelle con
            // almeno un valore, e servono se un numero positivo di valori può violare i limiti.
            if (card.getMaxSnapShot() != Cardinality.UNLIMITED || card.getMinSnapShot() > 1) {
                trigger(cr.mainTable, cr.mainTable + "_touch", "AFTER INSERT OR UPDATE OR DELETE", true, "",
                        "\n   IF DELETING OR UPDATING THEN" + touch(cr.support, id, ":old.")
                        + "\n   END IF;"
                        + "\n   IF INSERTING OR UPDATING THEN" + touch(cr.support, id, ":new.")
                        + "\n   END IF;",
                        "Registra in " + cr.support + " le tuple della collezione toccate");
                trigger(cr.mainTable, cr.mainTable + "_card", "AFTER INSERT OR UPDATE OR DELETE", false, "\n   num NUMBER;",
                        "\n   FOR s IN (SELECT " + id + " FROM " + cr.support + ") LOOP"
                        + "\n     SELECT count(*) INTO num FROM " + cr.mainTable + " WHERE " + id + " = s." + id + ";"
                        + "\n     DELETE FROM " + cr.violations + " WHERE " + id + " = s." + id + ";"
                        + "\n     IF (num > 0 AND num " + outside + ") THEN"
                        + "\n       INSERT INTO " + cr.violations + " (" + id + ", violation) VALUES (s." + id + ", num);"
                        + "\n     END IF;"
                        + "\n   END LOOP;"
                        + "\n   DELETE FROM " + cr.support + ";",
                        "Cardinalità snapshot " + card.getSnapshot() + " di " + cr.construct + " per tupla della collezione");
            }
            String body = "\n   SELECT count(*) INTO num FROM " + cr.violations + ";";
            if (card.getMinSnapShot() > 0) {
                body += "\n   SELECT num + count(*) INTO num FROM " + collection + " o"
                        + "\n     WHERE (SELECT count(*) FROM " + cr.mainTable + " c WHERE c." + id + " = o." + id + ") < "
                        + card.getMinSnapShot() + ";";
            }
            procedure(cr.violations + "_check", "\n   num NUMBER;",
                    body + raiseIf("num > 0", cr.construct + ": cardinalita snapshot " + card.getSnapshot() + " violata"),
                    "Controllo della cardinalità snapshot di " + cr.construct);
        }
    }

    /**
     * Cardinalità di partecipazione delle entità alla relazione. Massimo 1: unique sulla chiave
     * dell'entità nel kernel della relazione o, con tempo di validità, nessuna sovrapposizione
     * tra coppie diverse. Minimo e massimo finito: procedura che conta le partecipazioni
     * correnti di ogni istanza.
     */
    public void constrCardRelation(Relation relation, ArrayList<EntityRappresentation> entities,
            RelationalRelation kernel, RelationalRelation temporality) {
        for (LinkToRelation link : relation.getRelationLinks()) {
            EntityRappresentation er = null;
            for (EntityRappresentation e : entities) {
                if (e != null && e.entity == link.getParticipant()) {
                    er = e;
                }
            }
            if (er == null) {
                continue;
            }
            Cardinality card = link.getCardinality();
            String name = relation.getName() + "_" + er.entity.getName();
            if (card.getMaxSnapShot() == 1) {
                if (hasVT(temporality)) {
                    String others = "";
                    for (RelationalAttribute k : kernel.getKeyAttributes()) {
                        if (er.kernel.getAttribute(k.getName()) == null) {
                            others += (others.isEmpty() ? "" : " OR ") + "t1." + k + " <> t2." + k;
                        }
                    }
                    trigger(temporality, name + "_max", "AFTER INSERT OR UPDATE", false, "\n   num NUMBER;",
                            "\n   SELECT count(*) INTO num FROM " + temporality + " t1, " + temporality + " t2"
                            + "\n     WHERE " + keyMatch(er.kernel, "t1.", "t2.") + " AND (" + others + ")"
                            + "\n       AND CGG.sincro_intersect(t1.VT_start, t1.VT_end, t2.VT_start, t2.VT_end) = 1;"
                            + raiseIf("num > 0", er.entity.getName() + " partecipa a " + relation.getName() + " al massimo una volta per istante"),
                            "Cardinalità massima 1 di " + er.entity.getName() + " nella relazione " + relation.getName());
                } else {
                    kernel.addUnique(new Unique(copiesOf(er.kernel, kernel), name + "_max"));
                }
            }
            int max = card.getMaxSnapShot() == 1 ? Cardinality.UNLIMITED : card.getMaxSnapShot();
            String outside = outside(card.getMinSnapShot(), max);
            if (outside != null) {
                countProcedure(name + "_card", "cardinalità " + card.getSnapshot() + " di " + er.entity.getName()
                        + " nella relazione " + relation.getName(), er.kernel, alive(er.kernel, er.temporality),
                        "(SELECT count(*) FROM " + temporality + " c WHERE " + current(temporality, "c")
                        + keyMatch(er.kernel, "c.", "o.") + ")", outside);
            }
        }
    }

    // ========== Attributi multivalore e composti ==========

    /**
     * Vincolo 15: un valore di child appartiene a una tupla esistente di parent.
     */
    public void constr15(RelationalRelation parent, RelationalRelation child, RelationalAttribute id) {
        referenceCheck(child, child + "_c15", single(id), parent.getName());
    }

    /**
     * Vincolo 16: con tempo di transazione la tupla di parent può essere passata nello storico,
     * quindi un valore di child appartiene a una tupla corrente o storica di parent.
     */
    public void constr16(RelationalRelation parent, RelationalRelation child, RelationalAttribute id) {
        referenceCheck(child, child + "_c16", single(id), parent.getName(), parent + "_history");
    }

    /**
     * Ogni tupla dell'attributo temporale composto ha almeno un valore della componente
     * multivalore.
     */
    public void chkMinSnapAttTempCompMulti(RelationalRelation rel, RelationalRelation values, RelationalAttribute id,
            RelationalRelation kernel, RelationalRelation temporality) {
        countProcedure(values + "_min_check", "valori mancanti della componente multivalore di " + rel, rel, "",
                "(SELECT count(*) FROM " + values + " v WHERE v." + id + " = o." + id + ")", "< 1");
    }

    /**
     * Ogni tupla dell'attributo atemporale composto di un'istanza in vita ha almeno un valore
     * della componente multivalore.
     */
    public void chkMinSnapAttAtempCompMulti(RelationalRelation rel, RelationalRelation values, RelationalAttribute id,
            RelationalRelation kernel, RelationalRelation temporality) {
        countProcedure(values + "_min_check", "valori mancanti della componente multivalore di " + rel, rel,
                alive(kernel, temporality), "(SELECT count(*) FROM " + values + " v WHERE v." + id + " = o." + id + ")", "< 1");
    }

    // ========== Attributi temporali ==========

    /**
     * Cardinalità snapshot di un attributo temporale semplice: i suoi intervalli di validità
     * stanno nella vita dell'istanza e, se obbligatorio, la coprono.
     */
    public void constrSnapshotSimpleTemporal(Attribute a, RelationalRelation rel, RelationalRelation kernel, RelationalRelation temporality) {
        snapshotTemporal(rel, hasVT(a.getTimeSupport()), !a.isOptional(), kernel, temporality);
    }

    /**
     * Cardinalità lifespan di un attributo temporale semplice: numero di valori distinti
     * assunti nella vita dell'istanza.
     */
    public void constrLifeSpanSimple(Attribute a, RelationalRelation rel, RelationalRelation kernel, RelationalRelation temporality) {
        String value = rel.getAttribute(a.getName()) != null ? "count(DISTINCT c." + a.getName() + ")" : "count(*)";
        lifespan(a, rel + "_lifespan", "(SELECT " + value + " FROM " + rel + " c WHERE " + keyMatch(kernel, "c.", "o.") + ")", temporality);
    }

    /**
     * Cardinalità snapshot di un attributo temporale multivalore: le versioni stanno nella vita
     * dell'istanza (e la coprono se il minimo è positivo) e ogni versione ha tra minimo e
     * massimo valori.
     */
    public void constrSnapshotMultivalTemporal(Attribute a, RelationalAttribute idA, RelationalRelation rel, RelationalRelation values,
            RelationalRelation kernel, RelationalRelation temporality) {
        Cardinality card = a.getCardinality();
        snapshotTemporal(rel, hasVT(a.getTimeSupport()), card.getMinSnapShot() > 0, kernel, temporality);
        if (card.getMaxSnapShot() != Cardinality.UNLIMITED) {
            trigger(values, values + "_max", "AFTER INSERT OR UPDATE", false, "\n   num NUMBER;",
                    "\n   SELECT count(*) INTO num FROM (SELECT " + idA + " FROM " + values
                    + " GROUP BY " + idA + " HAVING count(*) > " + card.getMaxSnapShot() + ");"
                    + raiseIf("num > 0", a.getName() + ": troppi valori per versione"),
                    "Cardinalità snapshot massima " + card.getMaxSnapShot() + " di " + a.getName());
        }
        if (card.getMinSnapShot() > 0) {
            countProcedure(values + "_min_check", "cardinalità snapshot minima di " + a.getName(), rel, "",
                    "(SELECT count(*) FROM " + values + " v WHERE v." + idA + " = o." + idA + ")", "< " + card.getMinSnapShot());
        }
    }

    /**
     * Cardinalità lifespan di un attributo temporale multivalore: numero di valori distinti
     * nelle versioni di un'istanza.
     */
    public void constrLifeSpanMultival(Attribute a, RelationalRelation rel, RelationalRelation values, RelationalAttribute idA,
            RelationalRelation kernel, RelationalRelation temporality) {
        lifespan(a, values + "_lifespan", "(SELECT count(DISTINCT v." + a.getName() + ") FROM " + rel + " c, " + values + " v"
                + " WHERE c." + idA + " = v." + idA + " AND " + keyMatch(kernel, "c.", "o.") + ")", temporality);
    }

    /**
     * Attributo temporale multivalore con tempo di transazione: lo storico conserva l'id della
     * versione, quindi i valori di una versione non cambiano più e si cancellano solo con la
     * versione. Seguono i vincoli snapshot e, con tempo di validità, lifespan.
     */
    public void constrMultivalTT(Attribute a, RelationalAttribute idA, RelationalRelation rel, RelationalRelation values, Sequence seq,
            RelationalRelation kernel, RelationalRelation temporality) {
        refuseWhileParent(values, values + "_frozen", "BEFORE UPDATE OR DELETE", rel, idA + " = :old." + idA,
                a.getName() + ": i valori di una versione non si modificano, inserire una nuova versione",
                "Valori immutabili delle versioni di " + a.getName());
        constrSnapshotMultivalTemporal(a, idA, rel, values, kernel, temporality);
        if (hasVT(a.getTimeSupport())) {
            constrLifeSpanMultival(a, rel, values, idA, kernel, temporality);
        }
    }

    /**
     * Cardinalità snapshot di un attributo atemporale multivalore (o composto multivalore):
     * righe per istanza tra minimo e massimo.
     */
    public void constrSnapshotMultivalAtemp(Attribute a, RelationalRelation rel, RelationalRelation temporality, RelationalRelation kernel) {
        Cardinality card = a.getCardinality();
        if (card.getMaxSnapShot() != Cardinality.UNLIMITED) {
            trigger(rel, rel + "_max", "AFTER INSERT OR UPDATE", false, "\n   num NUMBER;",
                    "\n   SELECT count(*) INTO num FROM (SELECT " + keyList(kernel, "") + " FROM " + rel
                    + " GROUP BY " + keyList(kernel, "") + " HAVING count(*) > " + card.getMaxSnapShot() + ");"
                    + raiseIf("num > 0", a.getName() + ": troppi valori per istanza"),
                    "Cardinalità snapshot massima " + card.getMaxSnapShot() + " di " + a.getName());
        }
        if (card.getMinSnapShot() > 0) {
            countProcedure(rel + "_min_check", "cardinalità snapshot minima di " + a.getName(), temporality, current(temporality, "o"),
                    "(SELECT count(*) FROM " + rel + " c WHERE " + keyMatch(kernel, "c.", "o.") + ")", "< " + card.getMinSnapShot());
        }
    }

    // ========== Forme ricorrenti ==========

    /**
     * Intervalli di rel nella vita dell'istanza e, se obbligatorio, copertura della vita;
     * senza tempo di validità, obbligatorio vuol dire una tupla per ogni istanza in vita.
     */
    private void snapshotTemporal(RelationalRelation rel, boolean vt, boolean mandatory, RelationalRelation kernel, RelationalRelation temporality) {
        boolean inLifespan = vt && hasVT(temporality);
        if (inLifespan) {
            trigger(rel, rel + "_in_life", "BEFORE INSERT OR UPDATE OF VT_start, VT_end", true, "\n   num NUMBER;",
                    "\n   SELECT count(*) INTO num FROM " + temporality + " t"
                    + "\n     WHERE " + keyMatch(kernel, "t.", ":new.") + " AND t.VT_start <= :new.VT_start"
                    + "\n       AND (t.VT_end IS NULL OR (:new.VT_end IS NOT NULL AND :new.VT_end <= t.VT_end));"
                    + raiseIf("num = 0", rel + ": tempo di validita fuori dalla vita dell istanza"),
                    "Il tempo di validità di " + rel + " sta nella vita dell'istanza");
        }
        if (!mandatory) {
            return;
        }
        if (inLifespan) {
            procedure(rel + "_cover",
                    "\n   intervals cgg.time_intervals;"
                    + "\n   holes cgg.time_intervals;"
                    + "\n   t_int cgg.time_interval;",
                    "\n   FOR o IN (SELECT " + keyList(kernel, "") + ", VT_start, VT_end FROM " + temporality + ") LOOP"
                    + "\n     intervals := cgg.time_intervals();"
                    + "\n     holes := cgg.time_intervals();"
                    + "\n     FOR r IN (SELECT VT_start, VT_end FROM " + rel + " c WHERE " + keyMatch(kernel, "c.", "o.") + ") LOOP"
                    + "\n       intervals.extend(1);"
                    + "\n       t_int.t_start := r.VT_start;"
                    + "\n       t_int.t_end := r.VT_end;"
                    + "\n       intervals(intervals.last) := t_int;"
                    + "\n     END LOOP;"
                    + "\n     t_int.t_start := o.VT_start;"
                    + "\n     t_int.t_end := o.VT_end;"
                    + "\n     cgg.sincro_is_covered(t_int, intervals, 1, holes);"
                    + "\n     IF (holes.COUNT > 0) THEN"
                    + "\n       raise_application_error(-20001,'" + rel + ": la vita dell istanza non e coperta');"
                    + "\n     END IF;"
                    + "\n   END LOOP;",
                    "Copertura della vita delle istanze di " + kernel + " da parte di " + rel);
        } else {
            countProcedure(rel + "_min_check", "valore obbligatorio in " + rel, temporality, current(temporality, "o"),
                    "(SELECT count(*) FROM " + rel + " c WHERE " + keyMatch(kernel, "c.", "o.") + ")", "< 1");
        }
    }

    /**
     * Procedura della cardinalità lifespan dell'attributo, contata per tupla di temporality.
     */
    private void lifespan(Attribute a, String name, String count, RelationalRelation temporality) {
        Cardinality card = a.getCardinality();
        String outside = outside(card.getMinLifeSpan(), card.getMaxLifeSpan());
        if (outside != null) {
            countProcedure(name, "cardinalità lifespan " + card.getLifespan() + " di " + a.getName(), temporality, "", count, outside);
        }
    }

    /**
     * Gli attributi di rel non diventano nulli mentre l'istanza è in vita.
     */
    private void notNullWhileAlive(RelationalRelation rel, ArrayList<RelationalAttribute> attrs, RelationalRelation kernel, RelationalRelation temporality) {
        String anyNull = "";
        for (RelationalAttribute a : attrs) {
            anyNull += (anyNull.isEmpty() ? "" : " OR ") + ":new." + a + " IS NULL";
        }
        trigger(rel, rel + "_mandatory", "BEFORE UPDATE", true, "\n   num NUMBER;",
                "\n   IF (" + anyNull + ") THEN"
                + "\n     SELECT count(*) INTO num FROM " + temporality + " t"
                + "\n       WHERE " + current(temporality, "t") + keyMatch(kernel, "t.", ":new.") + ";"
                + "\n     IF (num > 0) THEN"
                + "\n       raise_application_error(-20001,'" + rel + ": valore obbligatorio mancante');"
                + "\n     END IF;"
                + "\n   END IF;",
                "Attributi obbligatori di " + rel + " mentre l'istanza è in vita");
    }

    /**
     * Alla nascita di un'istanza nel kernel la tupla con la stessa chiave entra in rel.
     */
    private void insertWithKernel(RelationalRelation kernel, RelationalRelation rel, String comment) {
        trigger(kernel, rel + "_from_kernel", "AFTER INSERT", true, "",
                "\n   INSERT INTO " + rel + " (" + keyList(kernel, "") + ")"
                + "\n     VALUES (" + keyList(kernel, ":new.") + ");",
                comment);
    }

    /**
     * Le colonne attrs di child riferiscono una tupla esistente in una delle tabelle parents.
     */
    private void referenceCheck(RelationalRelation child, String name, ArrayList<RelationalAttribute> attrs, String... parents) {
        String where = "";
        String columns = "";
        for (RelationalAttribute a : attrs) {
            where += (where.isEmpty() ? "" : " AND ") + a + " = :new." + a;
            columns += (columns.isEmpty() ? "" : ", ") + a;
        }
        String body = "\n   num := 0;";
        String names = "";
        for (String p : parents) {
            body += "\n   SELECT num + count(*) INTO num FROM " + p + " WHERE " + where + ";";
            names += (names.isEmpty() ? "" : " o ") + p;
        }
        trigger(child, name, "BEFORE INSERT OR UPDATE OF " + columns, true, "\n   num NUMBER;",
                body + raiseIf("num = 0", child + ": nessuna tupla corrispondente in " + names),
                "Riferimento di " + child + " a " + names);
    }

    /**
     * Rifiuta l'evento su rel finché la tupla corrispondente di parent esiste. Mentre parent
     * stesso cambia (la cancellazione a cascata da parent) non si può leggere (ORA-04091): la
     * tupla se ne va con la sua.
     */
    private void refuseWhileParent(RelationalRelation rel, String name, String event, RelationalRelation parent, String where,
            String message, String comment) {
        trigger(rel, name, event, true, "\n   num NUMBER;\n   parent_changing EXCEPTION;\n   PRAGMA EXCEPTION_INIT(parent_changing, -4091);",
                "\n   SELECT count(*) INTO num FROM " + parent + " WHERE " + where + ";"
                + raiseIf("num > 0", message)
                + "\n EXCEPTION\n   WHEN parent_changing THEN NULL;",
                comment);
    }

    /**
     * Procedura di controllo: fallisce se qualche tupla o di owner (che soddisfa ownerCondition)
     * ha un conteggio count che soddisfa outside.
     */
    private void countProcedure(String name, String comment, RelationalRelation owner, String ownerCondition, String count, String outside) {
        procedure(name, "\n   num NUMBER;",
                "\n   SELECT count(*) INTO num FROM " + owner + " o"
                + "\n     WHERE " + ownerCondition + count + " " + outside + ";"
                + raiseIf("num > 0", name + ": " + comment.replace("'", " ")),
                comment);
    }

    private void trigger(RelationalRelation table, String name, String event, boolean forEachRow, String declare, String body, String comment) {
        String sql = "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  " + event + " ON " + table;
        if (forEachRow) {
            sql += "\n  FOR EACH ROW";
        }
        if (!declare.isEmpty()) {
            sql += "\n DECLARE" + declare;
        }
        sql += "\n BEGIN" + body;
        sql += "\n END;";
        table.addTrigger(new Trigger(name, sql, comment));
    }

    private void procedure(String name, String declare, String body, String comment) {
        String sql = "CREATE OR REPLACE PROCEDURE " + name + " AS" + declare;
        sql += "\n BEGIN" + body;
        sql += "\n END;";
        db.addPlSql(new Procedure(name, sql, comment));
    }

    private String raiseIf(String condition, String message) {
        return "\n   IF (" + condition + ") THEN"
                + "\n     raise_application_error(-20001,'" + message + "');"
                + "\n   END IF;";
    }

    /**
     * Una copia della riga in touch: inserisce l'id in support se non c'è già.
     */
    private String touch(RelationalRelation support, String id, String row) {
        return "\n     INSERT INTO " + support + " (" + id + ") SELECT " + row + id + " FROM dual"
                + "\n       WHERE NOT EXISTS (SELECT * FROM " + support + " WHERE " + id + " = " + row + id + ");";
    }

    /**
     * Condizione sul conteggio fuori dai limiti, o null se i limiti non vincolano nulla.
     */
    private String outside(int min, int max) {
        if (max == Cardinality.UNLIMITED) {
            return min > 0 ? "< " + min : null;
        }
        return "NOT BETWEEN " + min + " AND " + max;
    }

    /**
     * "alias.VT_start..." corrente, seguito da AND, se la temporalità ha il tempo di validità.
     */
    private String current(RelationalRelation temporality, String alias) {
        return hasVT(temporality) ? "cgg.sincro_current(" + alias + ".VT_start, " + alias + ".VT_end) = 1 AND " : "";
    }

    /**
     * La tupla o appartiene a un'istanza in vita, seguito da AND.
     */
    private String alive(RelationalRelation kernel, RelationalRelation temporality) {
        return "EXISTS (SELECT * FROM " + temporality + " t WHERE " + current(temporality, "t")
                + keyMatch(kernel, "t.", "o.") + ") AND ";
    }

    private boolean hasVT(RelationalRelation temporality) {
        return temporality.getAttribute("VT_start") != null;
    }

    private boolean hasVT(FactTimeSupport ts) {
        return ts != null && ts.getValidTime().isActive();
    }

    /**
     * "left k1 = right k1 AND ..." sulla chiave di kernel.
     */
    private String keyMatch(RelationalRelation kernel, String left, String right) {
        String sql = "";
        for (RelationalAttribute k : kernel.getKeyAttributes()) {
            sql += (sql.isEmpty() ? "" : " AND ") + left + k + " = " + right + k;
        }
        return sql;
    }

    private String keyList(RelationalRelation kernel, String prefix) {
        String sql = "";
        for (RelationalAttribute k : kernel.getKeyAttributes()) {
            sql += (sql.isEmpty() ? "" : ", ") + prefix + k;
        }
        return sql;
    }

    /**
     * Le copie in child della chiave di parent, nello stesso ordine.
     */
    private ArrayList<RelationalAttribute> copiesOf(RelationalRelation parent, RelationalRelation child) {
        ArrayList<RelationalAttribute> copies = new ArrayList<RelationalAttribute>();
        for (RelationalAttribute k : parent.getKeyAttributes()) {
            copies.add(child.getAttribute(k.getName()));
        }
        return copies;
    }

    private ArrayList<RelationalAttribute> single(RelationalAttribute a) {
        ArrayList<RelationalAttribute> list = new ArrayList<RelationalAttribute>();
        list.add(a);
        return list;
    }
}
