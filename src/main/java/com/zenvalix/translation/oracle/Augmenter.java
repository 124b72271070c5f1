package com.zenvalix.translation.oracle;

import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.temporal.iTemporalFact;

import java.util.ArrayList;

/**
 * Classe che rappresenta un augmenter
 */
public class Augmenter {

    private RelationalSchema db;
    private Constrainter constrainter;

    /**
     * Costruttore dell'augmenter
     * @param db La base di dati
     * @param constrainter Costrainter della base di dati
     */
    public Augmenter(RelationalSchema db, Constrainter constrainter) {
    	this.db = db;
    	this.constrainter = constrainter;
    }
    
    
    /**
     * Applica l'augment ad un construct rispetto alla sua relazione.
     * @param construct Il construct originale.
     * @param rel La rel corrispondente al costruto.
     */
    // metodo public che smista tra metodi privati, mantiene le diverse relazioni
    // tra time support e vincoli
    public void augment(iTemporal construct, RelationalRelation rel, RelationalRelation kernel) {

        // applicazione augment vt entity
        if (construct instanceof Entity && ((Entity) construct).getTimeSupport().getLifeSpan().isActive()) {
            // Entities take valid time from their lifespan, facts from their valid-time setting.
            augmentVTEntity(rel);
        }

        // applicazione augment vt
        if (construct instanceof iTemporalFact && ((iTemporalFact) construct).getTimeSupport().getValidTime().isActive()) {
            augmentVT(rel);
        }

        // applicazione augment et start e/o augment et end
        // 3 casi possibili: attivo inizio, fine, entrambi
        boolean hasETstart = construct.getTimeSupport().getEventTime().isActiveStart();
        boolean hasETend = construct.getTimeSupport().getEventTime().isActiveEnd();

        // Event time start and end are independent: either, both or neither column may be added.
        if (hasETstart) {
            augmentETstart(rel);
        }
        if (hasETend) {
            augmentETend(rel);
        }

        // applicazione augment tt
        if (construct.getTimeSupport().getTransactionTime().isActive()) {
            // TT must be handled before AT: augmentAT adds its columns to the "_history" relation,
            // and only augmentTT creates that relation in this class.
            augmentTT(rel, kernel);
        }

        // applicazione augment at
        if (construct.getTimeSupport().getAvailabilityTime().isActive()) {
            augmentAT(rel, kernel);
        }

    }

    /**
     * Aggiunge gli data constraints per attribuire il valid time ad un entity.
     * @param rel la relazione dell'entità
     * @see #constrainVT(RelationalRelation)
     */
    public void augmentVTEntity(RelationalRelation rel) {

        // creo i due attributi VT_start e VT_end
        RelationalAttribute vtStart = new RelationalAttribute("VT_start", "TIMESTAMP");
        RelationalAttribute vtEnd = new RelationalAttribute("VT_end", "TIMESTAMP");

        // aggiorno la relazione
        rel.addAttribute(vtStart);
        // Unlike augmentVT, VT_start stays out of the key here. The duplicate triggers therefore
        // compare the whole entity key and test only interval overlap.
        rel.addAttribute(vtEnd);
 
        // imposto i constraints sulla relazione con la versione del metodo senza
        // temporal duplicates prevention
        constrainVT(rel);
        
        // temporal duplicates prevention
        temporalDuplicatesPrevention(rel);
    }
    
    /**
     * Aggiunge gli data constraints per attribuire il valid time ad un fatto temporale,
     * quindi ad una relazionship o ad un attributo temporale.
     * @param rel la relazione dell'entità
     * @see #constrainVT(RelationalRelation)
     */
    public void augmentVT(RelationalRelation rel) {

        // creo i due attributi VT_start e VT_end
        RelationalAttribute vtStart = new RelationalAttribute("VT_start", "TIMESTAMP");
        RelationalAttribute vtEnd = new RelationalAttribute("VT_end", "TIMESTAMP");

        // aggiorno la relazione aggiungendo VT_start alla chiave primaria.
        rel.addKeyAttribute(vtStart);
        rel.addAttribute(vtEnd);
 
        // imposto i constraints sulla relazione con la versione del metodo senza
        // temporal duplicates prevention
        constrainVT(rel);
        
        // temporal duplicates prevention
        temporalDuplicatesPrevention(rel);
    }
    
    /**
     * Aggiunge i data constraint per attribuire il transaction time alla tabella.
     * @param rel la relazione assegnata ad un costrutto.
     * @param kernel La relazione corrispondente a quel costrutto.
     * @see #constrainTT(RelationalRelation, RelationalRelation)
     */
    public void augmentTT(RelationalRelation rel, RelationalRelation kernel) {

        RelationalAttribute ttStart = new RelationalAttribute("TT_start", "TIMESTAMP", false, true, true, false);      
        // TT_start must be added before the copy loops below so the history receives it too.
        rel.addAttribute(ttStart);

        /*
         * Le tuple modificate o eliminate dalla tabella corrente sono allocate
         * allo schema storico
         */
        // creo la history
        RelationalRelation history = new RelationalRelation(rel.getName() + "_history", "Schema storico per la tabella " + rel.getName(), true, false, false);

        // The history key is the current key plus TT_start, so successive versions of one row
        // differ by TT_start.
        for (RelationalAttribute att: rel.getKeyAttributes()) {
            // clono lo specifico attributo per copiarlo in history
            RelationalAttribute cloned = att.clone();

            // imposto isupdatable e isinsertable a false sul clone
            cloned.isUpdatable = false;
            // The flags are changed on the clones only; the attributes of rel keep their own
            // flags.
            cloned.isInsertable = false;

            // aggiungo lo specifico attributo alla tabella
            history.addKeyAttribute(cloned);

        }

        for (RelationalAttribute att: rel.getAttributes()) {
            RelationalAttribute cloned = att.clone();
            
            cloned.isUpdatable = false;
            cloned.isInsertable = false;
            // TT_start is promoted to key in the history. All other copied attributes stay
            // non-key.
            if (att.getName().equalsIgnoreCase("TT_start")) {
                history.addKeyAttribute(cloned); 
            } else {
                history.addAttribute(cloned);
            }
        }


        // aggiungo l'attributo tt_end, come not updatable e not insertable
        RelationalAttribute ttEnd = new RelationalAttribute("TT_end", "TIMESTAMP", false, false, true, false);
        // TT_end exists only in the history; the current table carries only TT_start. The triggers
        // added by constrainTT insert into this relation.
        history.addAttribute(ttEnd);

        // aggiungo la relazione al db
        db.addRelation(history);
        
        // modificare la reference esistente con DELETE CASCADE
        constrainter.foreignKeyDeleteCascade(kernel, history);
        
        
        /* 
         * Costrain sul transaction time
         */
        constrainTT(rel, kernel);
    }
    
    /**
     * Aggiunge l'attributo per attribuire l'event time start al costrutto.
     * @param rel la relazione dell'entità
     */
    public void augmentETstart(RelationalRelation rel) {
        // creo l'attributo ET_start
        RelationalAttribute etStart = new RelationalAttribute("ET_start", "TIMESTAMP");
        
        // aggiorno la relazione
        rel.addAttribute(etStart);    
    }

    /**
     * Aggiunge l'attributo per attribuire l'event time end al costrutto.
     * @param rel la relazione dell'entità
     */
    public void augmentETend(RelationalRelation rel) {
        // creo l'attributo ET_end
        RelationalAttribute etEnd = new RelationalAttribute("ET_end", "TIMESTAMP");

        // aggiorno la relazione
        rel.addAttribute(etEnd);

    }
    
    /**
     * Aggiunge i data constraints per attribuire l'availability time al costrutto.
     * @param rel la relazione dell'entità
     */
    public void augmentAT(RelationalRelation rel, RelationalRelation kernel) { 
        // creo i due attributi AT_start e AT_end
        RelationalAttribute atStart = new RelationalAttribute("AT_start", "TIMESTAMP");
        RelationalAttribute atEnd = new RelationalAttribute("AT_end", "TIMESTAMP");
        
        // aggiorno la relazione. Aggiungo AT_start e AT_end
        rel.addAttribute(atStart);
        rel.addAttribute(atEnd);

        // recupero lo schema storico della relazione
        RelationalRelation relHistory = this.db.getRelation(rel.getName() + "_history");
        // Clones are added to the history, so AT_start and AT_end in rel keep their own insertable
        // and updatable flags.
        atStart = atStart.clone();
        atStart.isUpdatable = false;
        atStart.isInsertable = false;
        atEnd = atEnd.clone();
        atEnd.isUpdatable = false;
        atEnd.isInsertable = false;
        
        relHistory.addAttribute(atStart);
        relHistory.addAttribute(atEnd);
        
        // applico i vincoli sulla tabella
        constrainAT(rel, kernel);
    }

    /**
     * Aggiunge i data constraints per limitare temporalmente il valid time.
     * I constraints applicati sono:
     *      1. constraint 8.1
     *      2. constraint 8.2
     *      3. constraint 8.3
     * @param table La tabella a cui assegnare i constraint.
     */
    private void constrainVT(RelationalRelation table) {
    	// aggiunta del vincolo 8.1
        constrain8n001(table);

        // aggiunta del vincolo 8.2
        constrain8n002(table);

        // aggiunta del vincolo 8.3
        constrain8n003(table);
    }

    /**
     * Aggiunge il constraint 8.3
     * @param table la tabella a cui assegnare il vincolo
     */
    private void constrain8n003(RelationalRelation table) {
        // nome tabella
        String nameTable = table.getName();

        // creo un trigger di mnemo $nome_tabella_check_VT
        String name = Utility.createTriggerName(nameTable, "_check_VT");
        Trigger trigger = new Trigger(name, "constrain 8.3");

        // genero il codice per la funzione che è parte del vincolo
        String sql = new String("CREATE OR REPLACE TRIGGER " + name);
        sql += "\n  BEFORE INSERT OR UPDATE OF VT_start, VT_end ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        // systimestamp(0) keeps no fractional seconds, so now is to the whole second. A VT equal
        // to now is rejected as future.
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        // A null VT_end makes the comparison unknown, so open intervals pass. VT_start cannot be
        // null because of constraint 8.2.
        sql += "\n   IF (:new.VT_end >= now)";
        sql += "\n      THEN raise_application_error(-20001,'VT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n   IF (:new.VT_start >= now)";
        sql += "\n      THEN raise_application_error(-20001,'VT_start non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";

        // aggiungo il codice al trigger
        trigger.setCode(sql);

        // aggiungo il trigger alla tabella
        table.addTrigger(trigger);
    }

    /**
     * Aggiunge il constraint 8.2
     * @param table la tabella a cui assegnare il vincolo
     */
    private void constrain8n002(RelationalRelation table) {
        // VT_start must already be on the table, so both VT augment methods add it before calling
        // constrainVT.
        table.getAttribute("VT_start").setNotNull(true);
    }

    /**
     * Aggiunge il constraint 8.1
     * @param table la tabella a cui assegnare il vincolo
     */
    private void constrain8n001(RelationalRelation table) {
        // A CHECK passes when its expression is unknown, so a row with VT_end null satisfies it.
        table.addCheckOption(new CheckOption("Constrain8n001", "VT_start <= VT_end", "constrain 8.1"));
    }

    /**
     * Applica i data constraints per impedire la duplicazione temporale
     * nel caso di time support VT.
     * I constraints sono:
     *      1. constraint 8.21
     *      2. constraint 8.22
     * @param rel
     */
    private void temporalDuplicatesPrevention(RelationalRelation rel) {
        // data constraints per il vincolo constraint 8.21
        constrain8n021(rel);

        // data constraints per il vincolo constraint 8.22
        constrain8n022(rel);
    }
    
    /**
     * Funzione che elimina la duplicazione temporale sull'update di una tabella.
     * L'idea è selezionare tutte le tuple appartenenti alla tabella oggetto del trigger
     * e controllare che per tutte le tuple comprese nelle condizioni previste non siano
     * verificate condizioni di sovrapposizione temporale tra quest'ultime e le altre
     * tuple della tabella in cui siano presenti nello stesso intervallo tutte le chiavi
     * primarie compreso l'intervallo temporale.
     * @param rel la tabella oggetto del vincolo
     */
    private void constrain8n022(RelationalRelation rel) {
        // data constraints per l'update
        String sql1 = new String("");
        String name = Utility.createTriggerName(rel + "", "_check_up_dup");
        sql1 += "CREATE OR REPLACE TRIGGER " + name;
        // There is no FOR EACH ROW, so this runs once per UPDATE statement and rescans every row
        // of the table.
        sql1 += "\n  AFTER UPDATE ON " + rel.getName();
        sql1 += "\n DECLARE";
        sql1 += "\n   CURSOR c IS SELECT ";
        
        // vt_start è tra le chiavi primaria?
        boolean vtstart = false;
        
        for (RelationalAttribute att : rel.getKeyAttributes()) {
            vtstart = att.nameIs("VT_start");
            
            sql1 += att.getName();
            sql1 += ", ";
        }

        // This makes sure the cursor selects VT_start, which the overlap test reads from riga.
        if (!vtstart) {
            sql1 += "VT_start,";
        }
        
        sql1 += " VT_end FROM " + rel.getName() + ";";
        sql1 += "\n   riga c%ROWTYPE;";
        sql1 += "\n   num NUMBER;";
        sql1 += "\n BEGIN";
        sql1 += "\n   OPEN c;";
        sql1 += "\n   LOOP";
        sql1 += "\n     FETCH c INTO riga;";
        sql1 += "\n     EXIT WHEN c%NOTFOUND;";
        sql1 += "\n     SELECT count(*) INTO num";
        sql1 += "\n     FROM " + rel.getName();
        sql1 += "\n     WHERE ";

        for (RelationalAttribute att : rel.getKeyAttributes()) {
            if (!att.getName().equalsIgnoreCase("VT_start")) {
                sql1 += att.getName() + "= riga." + att.getName();
                sql1 += " AND ";
            }
        }
        sql1 += "CGG.sincro_intersect(riga.VT_start, riga.VT_end, VT_start, VT_end) = 1;";
        // The cursor also returns the updated row, which always overlaps its own interval. So one
        // match is expected, and only a second one is a duplicate.
        sql1 += "\n  \tIF (num>1) THEN";
        sql1 += "\n\t\t\traise_application_error(-20001,'Errore: duplicazione temporale!');";
        sql1 += "\n\t\tEND IF;";
        sql1 += "\n\t  END LOOP;";
        sql1 += "\n END;";
        
        rel.addTrigger(new Trigger(name, sql1, "Vincolo 7 -  8.22 - Constrain update"));
        
    }

    /**
     * Data constraints per l'inserimento relativo al vincolo 8.21
     * @param rel La tabella su cui bisogna mettere il vincolo.
     */
    private void constrain8n021(RelationalRelation rel) {
        String sql = new String("");
        String name = Utility.createTriggerName(rel + "", "_check_dup");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE INSERT ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   n NUMBER;";
        sql += "\n BEGIN";
        sql += "\n     SELECT count(*) INTO n";
        sql += "\n       FROM " + rel.getName();
        sql += "\n       WHERE ";

        // VT_start is left out of the equality test because sincro_intersect checks overlap of the
        // whole interval instead. With keys ID and VT_start the clause reads "ID= :new.ID AND
        // CGG.sincro_intersect(...) = 1".
        for (RelationalAttribute att : rel.getKeyAttributes()) {
            if (!att.getName().equalsIgnoreCase("VT_start")) {
                sql += att.getName() + "= :new." + att.getName();
                sql += " AND ";
            }
        }

        sql += "CGG.sincro_intersect(:new.VT_start,:new.VT_end,VT_start,VT_end) = 1;";
        // The trigger fires before the new row is stored, so that row is not counted. Any single
        // overlapping row is already a duplicate.
        sql += "\n  IF (n > 0) THEN";
        sql += "\n\t\t\traise_application_error(-20001,'Errore: duplicazione temporale!');";
        sql += "\n\t END IF;";
        sql += "\n END;";

        rel.addTrigger(new Trigger(name, sql, "Vincolo 7 - 8.21"));
    }
    
    /**
     * Applica i data constraints per la logica del transaction time.
     * Nello specifico si applicano i constraints 8.9 8.10 e 8.11.
     * @param rel La tabella oggetto del vincolo.
     * @param kernel La tabella originale del costrutto.
     */
    private void constrainTT(RelationalRelation rel, RelationalRelation kernel) {
        // aggiungo il vincolo 8.9
        constrain8n009(rel);

        // aggiungo il vincolo 8.10
        constrain8n010(rel, kernel);

        // aggiungo il vincolo 8.11
        constrain8n011(rel);
    }

    /**
     * Applica il constraint 8.11
     * @param rel la tabella a cui applicare il vincolo.
     */
    private void constrain8n011(RelationalRelation rel) {
        String name = Utility.createTriggerName(rel + "", "_update");

        String code = "CREATE OR REPLACE TRIGGER " + name;
        code += "\n  BEFORE UPDATE ON " + rel;
        code += "\n  FOR EACH ROW";
        code += "\nDECLARE now TIMESTAMP;";
        code += "\nBEGIN  ";
        code += "\n  SELECT systimestamp(0) INTO now FROM dual;";
        code += "\n  INSERT INTO " + rel + "_history" + "(";

        // The history column list is every attribute of rel followed by TT_end, so the history
        // must hold the same attribute names. For ID and TT_start this inserts (ID, TT_start,
        // TT_end) from :old.ID, :old.TT_start and now.
        for (RelationalAttribute att : rel.getAllAttributes()) {
            code += att + ", ";
        }

        code += "TT_end) VALUES (";

        for (RelationalAttribute att : rel.getAllAttributes()) {
            code += ":old." + att + ", ";
        }

        code += "now);";
        // The new version starts at the same instant the old one was closed in the history.
        code += "\n  :new.TT_start:= now;";
        code += "\nEND;";

        // aggiungo il trigger alla relazione
        rel.addTrigger(new Trigger(name, code, "Trigger 8.11 per lo spostamento nello" +
                " schema storico dopo un aggiornamento."));

    }    
    
    /**
     * Applica il constraint 8.10
     * @param rel la tabella a cui applicare il vincolo
     * @param kernel il kernel di chiavi primare della tabella.
     */
    private void constrain8n010(RelationalRelation rel, RelationalRelation kernel) {
        String sql = new String("");
        String name = Utility.createTriggerName(rel + "", "_delete");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE DELETE ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n   num number;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) INTO num FROM " + kernel;
        sql += "\n   WHERE ";

        for (RelationalAttribute pk : kernel.getKeyAttributes()) {
            sql += pk + " = :old." + pk + " AND ";
        }

        // This strips the trailing " AND " (five characters). It needs at least one kernel key
        // attribute.
        sql = sql.substring(0, sql.length() - 5) + ";"; // rimuovo l'ultimo and
        // The old row is copied to history only while its key is still in the kernel. Without a
        // kernel match the delete leaves no history version.
        sql += "\n   IF( num > 0) THEN";
        sql += "\n      SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n      INSERT INTO " + rel.getName() + "_history" + " (";

        ArrayList<RelationalAttribute> attributes = rel.getAllAttributes();

        for (RelationalAttribute att : attributes) {
            sql += att;
            sql += ",";
        }

        sql += "TT_end)\n\t\tVALUES (";

        for (RelationalAttribute att : attributes) {
            sql += ":old." + att.getName();
            sql += ",";
        }

        sql += "now);";
        sql += "      END IF;";
        sql += "\n END;";
        Trigger trigger = new Trigger(name, sql,
                "Vincolo 2 - Constrain 8.10 - Cancellazione logica di una tupla dallo schema corrente");

        // aggiungo il trigger
        rel.addTrigger(trigger);
    }
    
    /**
     * Applica il constraint 8.9
     * @param rel la tabella oggetto del vincolo.
     */
    private void constrain8n009(RelationalRelation rel) {
        String sql = new String("");

        // creo un trigger di mnemo $nome_tabella_insertTT
        String name = Utility.createTriggerName(rel + "", "_insertTT");
        Trigger trigger = new Trigger(name, "--Vincolo 1 - Constrain 8.9"
                + " - Assegnazione automatica a TT_start all'inserimento"
                + " di una tupla nello schema corrente");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE INSERT ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n BEGIN";
        // TT_start is always set by the database on insert, replacing any supplied value.
        sql += "\n   SELECT systimestamp(0) INTO :new.TT_start FROM dual;";
        sql += "\n END;";

        // aggiungo il codice al trigger
        trigger.setCode(sql);

        // aggiunta trigger alla tabella dell'entità
        rel.addTrigger(trigger);

    }
    
    
    /**
     * Applica i data constraints per la logica dell'availability time.
     * Nello specifico si applicano i constraints 8.4, 8.5, 8.16, 8.17, 8.18, 8.19 e 8.20.
     * @param rel La tabella oggetto del vincolo
     * @param kernel La relazione corrispondente alla chiave primaria.
     */
    private void constrainAT(RelationalRelation rel, RelationalRelation kernel) {
        // constraint 8.4
        constrain8n004(rel);

        // constraint 8.5
        constrain8n005(rel);

        // constraint 8.16
        constrain8n016(rel, kernel);
        
        // constraint 8.17
        constrain8n017(rel);

        // constraint 8.18
        constrain8n018(rel);

        // constraint 8.19
        constrain8n019(rel);

        // constraint 8.20
        constrain8n020(rel, kernel);
    }

    /**
     * Applica il constraint 8.18
     * @param rel la tabella a cui applicare il vincolo
     */
    private void constrain8n018(RelationalRelation rel) {
        String sql = new String("");
        sql += "CREATE OR REPLACE TRIGGER " + rel.getName() + "_update2";
        sql += "\n  AFTER UPDATE ON " + rel.getName();
        sql += "\n BEGIN"; 
        // This statement trigger runs after every update and removes any row whose AT_end is set,
        // so only rows with a null AT_end remain in the current table.
        sql += "\n     DELETE FROM " + rel.getName() + " WHERE AT_end IS NOT NULL;";
        sql += "\n END;";

        rel.addTrigger(new Trigger(rel.getName() + "_update2", sql, "Vincolo 8.18"));
    }

    /**
     * Applica il constraint 8.20
     * @param rel la tabella a cui applicare il vincolo
     * @param kernel il kernel di chiavi primare della tabella.
     */
    private void constrain8n020(RelationalRelation rel, RelationalRelation kernel) {
        String sql = new String("");
        // This runs alongside the _insert trigger of constraint 8.19, which rejects the same
        // past-AT_end rows from the current table.
        String name = Utility.createTriggerName(rel + "", "_insert_autonomous");
        sql = "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE INSERT ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        // An autonomous transaction must commit or roll back before the trigger returns. The
        // COMMIT below makes the history row independent of the outcome of the triggering insert.
        sql += "\n   PRAGMA autonomous_transaction;";
        sql += "\n   num number;";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) INTO num FROM " + kernel + " WHERE ";

        for (RelationalAttribute pk : kernel.getKeyAttributes()) {
            sql += pk + " = :new." + pk + " AND ";
        }

        // This strips the trailing " AND " (five characters) left by the loop. The kernel needs at
        // least one key attribute, or the cut eats into the WHERE keyword.
        sql = sql.substring(0, sql.length() - 5) + ";"; // rimuovo l'ultimo and
        // Only rows whose key exists in the kernel are handled. num is 0 when no kernel row
        // matches.
        sql += "\n   IF num > 0 THEN";
        // A row inserted with AT_end already set is copied straight to the history. AT_end must be
        // in the past and not before AT_start, otherwise the insert is rejected.
        sql += "\n \tIF(:new.AT_end IS NOT NULL) THEN";

        sql += "\n\t\t\tSELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n\t\t\tIF (:new.AT_start IS NOT NULL) AND";
        sql += "\n\t\t\t\t(:new.AT_end < now) AND";
        sql += "\n\t\t\t\t(:new.AT_start <= :new.AT_end) THEN";
        sql += "\n\t\t\t\t\tINSERT INTO " + rel.getName() + "_history" + "(";

        ArrayList<RelationalAttribute> attributes = rel.getAllAttributes();
        for (RelationalAttribute att : attributes) {
            // A separator is written before every attribute except the first, matched by name, so
            // no trailing comma needs removing. For ID, NAME and TT_start it yields "ID, NAME,
            // TT_start".
            if (!att.getName().equalsIgnoreCase(attributes.get(0).getName())) {
                sql += ", ";
            }
            sql += att.getName();
        }

        sql += ", TT_end)";
        sql += "\n\t\t\t\t\t\tVALUES (";

        for (RelationalAttribute att : attributes) {
            if (!att.getName().equalsIgnoreCase(attributes.get(0).getName())) {
                sql += ", ";
            }

            // The history copy gets the current time as TT_start instead of the inserted value,
            // and now as TT_end.
            if (att.getName().equalsIgnoreCase("TT_start")) {
                sql += "now";
            } else {
                sql += ":new." + att.getName();
            }
        }

        sql += ", now);";
        sql += "\n\t\t\tELSE";
        sql += "\n\t\t\t\traise_application_error(-20001, 'Valore non valido per AT_start o per AT_end: potrebbero non rappresentare un intervallo oppure VT_end potrebbe rappresentare un istante temporale futuro.');";
        sql += "\n\t\t\tEND IF;";
        sql += "\n\t\t\tCOMMIT WORK;";
        sql += "\n\t\tEND IF;";
        sql += "\n   END IF;";
        sql += "\n\tEND;";
        rel.addTrigger(new Trigger(name, sql, "Vincolo 6 - Constrain 8.20"));
    }
    
    
    /**
     * Applica il constraint 8.16
     * @param rel la tabella oggetto del vincolo.
     * @param kernel la tabella padre.
     */
    private void constrain8n016(RelationalRelation rel, RelationalRelation kernel) {
        String sql = new String("");
        String name = Utility.createTriggerName(rel + "", "_delete");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE DELETE ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n   fine timestamp;";
        sql += "\n   num number;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) INTO num FROM " + kernel + " WHERE ";

        for (RelationalAttribute pk : kernel.getKeyAttributes()) {
            sql += pk + " = :old." + pk + " AND ";
        }

        sql = sql.substring(0, sql.length() - 5) + ";"; // rimuovo l'ultimo and
        sql += "\n  IF( num > 0 ) THEN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        // A row that was still available (AT_end null) is closed at the deletion time. Otherwise
        // its own AT_end becomes TT_end in the history.
        sql += "\n  \tIF(:old.AT_end IS NULL) THEN";
        sql += "\n\t\t\tfine := now;";
        sql += "\n\t\tELSE";
        sql += "\n\t\t\tfine := :old.AT_end;";
        sql += "\n\t\tEND IF;";
        sql += "\n   \tINSERT INTO " + rel.getName() + "_history" + "(";

        ArrayList<RelationalAttribute> attributes = rel.getAllAttributes();
        for (RelationalAttribute att : attributes) {
            sql += att.getName();
            sql += ",";
        }

        // TT_end is the value computed in fine, not the plain deletion time.
        sql += "TT_end)\n\t\tVALUES (";
        
        for (RelationalAttribute att : attributes) {
            sql += ":old." + att.getName();
            sql += ",";
        }

        sql += "fine);";
        sql += "\n  END IF;";
        sql += "\n END;";

        // aggiungo il trigger alla relazione
        rel.addTrigger(new Trigger(name, sql, "Vincolo 5b -  8.16"));
    }

    /**
     * Applica il constraint 8.19
     * @param rel la tabella a cui applicare il vincolo
     */
    private void constrain8n019(RelationalRelation rel) {
        String sql = new String("");
        String name = Utility.createTriggerName(rel + "", "_insert");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE INSERT ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n     SELECT systimestamp INTO now FROM dual;";
        sql += "\n     :new.TT_start:= now;";
        // A missing AT_start defaults to the TT_start assigned above.
        sql += "\n  \tIF(:new.AT_start IS NULL) THEN";
        sql += "\n\t\t\t:new.AT_start := :new.TT_start;";
        sql += "\n\t\tEND IF;";
        // A row whose AT_end is already past is rejected from the current table. The copy made by
        // the _insert_autonomous trigger is committed in its own transaction, so this error does
        // not undo it.
        sql += "\n   \tIF(:new.AT_end IS NOT NULL) AND (:new.AT_end < now) THEN";
        sql += "\n\t\t\traise_application_error(-20001,'La tupla sarà inserita direttamente nello schema storico');";
        sql += "\n\t\tEND IF;";
        sql += "\n END;";

        // aggiungo il trigger alla relazione
        rel.addTrigger(new Trigger(name, sql, "Vincolo 6 - 8.19"));
    }

    /**
     * Applica il constraint 8.17
     * @param rel la tabella a cui applicare i vincoli.
     */
    private void constrain8n017(RelationalRelation rel) {
        String sql = new String("");
        String name = Utility.createTriggerName(rel + "", "_update");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE UPDATE ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        // An update that touches AT_end is undone: every column of :new is reset to :old, so the
        // row stays as it was.
        sql += "\n   IF UPDATING('AT_end') THEN";

        ArrayList<RelationalAttribute> attributes = rel.getAllAttributes();
        for (RelationalAttribute att : attributes) {
            sql += "\n    :new." + att.getName();
            sql += ":= :old." + att.getName() + ";";
        }

        sql += "\n   ELSE";
        sql += "\n     SELECT systimestamp(0) INTO now FROM dual;";
        // Any other update archives the old version only if it was still available, with both
        // TT_end and AT_end set to now.
        sql += "\n  \tIF(:old.AT_end IS NULL) THEN";
        sql += "\n   \t  INSERT INTO " + rel.getName() + "_history" + "(";
        
        for (RelationalAttribute att : attributes) {
            // TT_end and AT_end are skipped here because the history receives now for both.
            if (!att.getName().equalsIgnoreCase("TT_end") && !att.getName().equalsIgnoreCase("AT_end")) {
                sql += att.getName();
                sql += ",";
            }
        }

        sql += "TT_end, AT_end)\n      VALUES\n      (";

        for (RelationalAttribute att : attributes) {
            if (!att.getName().equalsIgnoreCase("TT_end") && !att.getName().equalsIgnoreCase("AT_end")) {
                sql += ":old." + att.getName();
                sql += ",";
            }
        }

        sql += "now, now);";
        sql += "\n     END IF;";
        // The new version gets TT_start now, and AT_start now if none was supplied.
        sql += "\n     :new.TT_start := now;";
        sql += "\n     IF( :new.AT_start IS NULL) THEN ";
        sql += "\n       :new.AT_start:= now;";
        sql += "\n     END IF; ";
        sql += "\n   END IF; ";
        sql += "\n END;";

        // aggiungo il trigger alla relazione
        rel.addTrigger(new Trigger(name, sql, "Vincolo 5a - 8.17"));
    }

    /**
     * Applica il constraint 8.5
     * @param rel la tabella a cui applicare il vincolo.
     */
    private void constrain8n005(RelationalRelation rel) {
        String sql = new String("");

        // creo un trigger di mnemo $nome_tabella_check_AT
        String name = Utility.createTriggerName(rel + "", "_check_AT");
        sql += "CREATE OR REPLACE TRIGGER " + name;
        sql += "\n  BEFORE INSERT OR UPDATE OF AT_start, AT_end ON " + rel.getName();
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        // A null AT_end compares as unknown and passes. AT_start is only checked when set, and a
        // value equal to now counts as future.
        sql += "\n   IF (:new.AT_end >= now)";
        sql += "\n      THEN raise_application_error(-20001,'AT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n   IF (:new.AT_start >= now AND :new.AT_start IS NOT NULL)";
        sql += "\n      THEN raise_application_error(-20001,'AT_start non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";

        Trigger trigger = new Trigger(name, sql, "Constrain 8.5");

        // aggiunta trigger alla tabella dell'entità
        rel.addTrigger(trigger);
    }
    
    /**
     * Applica il constraint 8.4
     * @param rel La tabella a cui applicare il vincolo
     */
    private void constrain8n004(RelationalRelation rel) {
        String name = "constr8n004";
        // As with the VT check, a null AT_end makes the expression unknown and the row passes.
        CheckOption c = new CheckOption(name, "AT_start <= AT_end", "Constrain 8.4");

        // aggiungo il check option
        rel.addCheckOption(c);
    }

}
