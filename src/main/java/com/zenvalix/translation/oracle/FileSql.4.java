package com.zenvalix.translation.oracle;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Generates Oracle trigger DDL for a table. Each method builds the script text, echoes it to
 * standard output and appends it to this file.
 */
public class FileSql extends FileWriter {

	private void constrain8n015(String nameTable) {
		String sql = new String ("--Vincolo 5a - Constrain 8.15 \n");

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_insertTTAT";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n BEGIN";
		sql +="\n   SELECT systimestamp INTO :new.TT_start FROM dual;";
		sql +="\n   IF (:new.AT_start IS NULL) :new.AT_start := :new.TT_start;";
		sql +="\n END;";
		System.out.println( sql);

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.append(sql +"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Before a delete, copies the old row into <table>_history. TT_end is set to the old AT_end,
	 * or to the current time when AT_end is null.
	 */
	public void constrain8n016(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 5b - Constrain 8.16 \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_delete ";
		sql +="\n  BEFORE DELETE ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   now timestamp;";
		sql +="\n   end timestamp;";
		sql +="\n BEGIN";
		sql +="\n   SELECT systimestamp(0) INTO now FROM dual;";
		sql +="\n  	IF(:old.AT_end IS NULL) THEN";
		sql +="\n			end := now;";
		sql +="\n		ELSE";
		sql +="\n			end := :old.AT_end;";
		sql +="\n		END IF";
		sql +="\n   	INSERT INTO "+nameTable+"_history"+"(";
		// The column list and the VALUES list are built from the same attribute list in the same
		// order, so each value lines up with its column; TT_end goes last in both.
		for( String att: s.attributes) {
			sql +=att +",";
		}
		sql += "TT_end)";
		sql +="\n		VALUES (";
		for( String att: s.attributes) {
			sql +=":old."+att+",";
		}
		sql += "end);";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");
	}
	/**
	 * Emits two triggers. The first restores the old column values when AT_end is in the SET
	 * clause; otherwise it archives the old row and restarts TT_start. The second deletes rows
	 * whose AT_end is set after each update.
	 */
	public void constrain8n017(String nameTable, ArrayList<schema> tabelle) throws IOException {
		String sql = new String ("--Vincolo 5a - Constrain  \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_update ";
		sql +="\n  BEFORE UPDATE ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   now timestamp;";
		sql +="\n BEGIN";
		sql +="\n   IF UPDATING('AT_end') THEN";
		for( String att: s.attributes) {
			sql +=":new."+att;
			sql +=":= :old."+att+";";
		}
		sql +="\n   ELSE";
		sql +="\n     SELECT systimestamp INTO now FROM dual;";
		sql +="\n  	IF(:old.AT_end IS NULL) THEN";
		sql +="\n			end := now;";
		sql +="\n		ELSE";
		sql +="\n			end := :old.AT_end;";
		sql +="\n		END IF";
		sql +="\n   	  INSERT INTO "+nameTable+"_history"+"(";
		for( String att: s.attributes) {
			sql +=att +",";
		}
		sql += "TT_end)";
		sql +="\n		VALUES (";
		for( String att: s.attributes) {
			sql +=":old."+att+",";
		}
		sql += "end);";
		sql +="\n :new.TT_start := now;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");

		//vincolo 8.18
		sql = new String ("--Vincolo 8.18  \n");

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_update2";
		sql +="\n  AFTER UPDATE ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n BEGIN";
		sql +="\n     DELETE FROM "+nameTable+" WHERE AT_end IS NOT NULL;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");
	}
	/**
	 * Writes the header line for constrain 1em; no trigger is generated.
	 * @param nameTable name of the table
	 */
	public void constrain01em(String nameTable) {
		//Vincolo 1 - Constrain 1em
		String sql = new String ("--Vincolo 1em - Constrain  \n");

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stamps TT_start on insert, defaults AT_start to it, and rejects rows that arrive with AT_end
	 * already set. -20001 lies in Oracle's user error range of -20000 to -20999.
	 */
	public void constrain8n019(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 6 - Constrain  \n");

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_insert ";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   now timestamp;";
		sql +="\n BEGIN";
		sql +="\n     SELECT systimestamp INTO :new.TT_start FROM dual;";
		sql +="\n  	IF(:new.AT_start IS NULL) THEN";
		sql +="\n			:new.AT_start := :new.TT_start;";
		sql +="\n		END IF";
		sql +="\n   	IF(:new.AT_end IS NOT NULL) THEN";
		sql +="\n			raise_application_error(-20001,'Errore AT_end is not null');";
		sql +="\n		END IF";
		sql +="\n END;";
		// The lone "/" ends the PL/SQL block for script runners.
		sql +="\n/";
		System.out.println( sql);
		this.append(sql+"\n");

	}
	public void constrain8n020(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 6 - Constrain  \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_insert_autonomous";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		// The autonomous transaction lets the trigger COMMIT the history row independently of the
		// triggering insert. A plain trigger cannot COMMIT.
		sql +="\n   PRAGMA autonomous_transaction;";
		sql +="\n   num number;";
		sql +="\n   now timestamp;";
		sql +="\n BEGIN";
		sql +="\n 	IF(:new.AT_end IS NOT NULL) THEN";
		sql +="\n			SELECT systimestamp(0) INTO now FROM dual;";
		sql +="\n			IF (:new.AT_start IS NOT NULL) AND";
		sql +="\n				(:new.AT_end < now) AND";
		sql +="\n				(:new.AT_start <= :new.AT_end) THEN";
		sql +="\n					INSERT INTO "+nameTable+"_history"+"(";
		for( String att: s.attributes) {
			if (att != s.attributes.get(0)) sql +=", ";
			sql +=att;
		}
		sql += ", TT_end);";
		sql +="\n						VALUES (";
		for( String att: s.attributes) {
			if (att != s.attributes.get(0)) sql +=", ";
			// In the history copy, TT_start is replaced by the current timestamp.
			if( att == "TT_start") {
				sql +="now";
			}
			else sql +=":new."+att;
		}
		sql += ", now)";
		sql +="\n			ELSE";
		sql +="\n				raise_application_error(-20001, 'Valore non valido per AT_start o per AT_end: potrebbero non rappresentare un intervallo oppure VT_end potrebbe rappresentare un istante temporale futuro.');";
		sql +="\n			END IF;";
		sql +="\n			COMMIT WORK;";
		sql +="\n		END IF";
		sql +="\n	END";
		sql +="\n/";
		System.out.println( sql);
		this.append(sql+"\n");

	}
	/**
	 * An IOException from any step stops the remaining triggers from being written.
	 */
	public void constrainAT(String nameTable, ArrayList<schema> tabelle) throws IOException {
		constrain8n004(nameTable);
		constrain8n005(nameTable);
		constrain8n016(nameTable, tabelle);
		constrain8n017(nameTable, tabelle);
		constrain8n019(nameTable, tabelle);
		constrain8n020(nameTable, tabelle);
	}
	private void constrain8n021(String nameTable, ArrayList<schema> tabelle)throws IOException {
		String sql = new String ("--Vincolo 7 - Constrain  \n");
		/* ottiene lo schema corretto */
		schema s = getSchema(nameTable, tabelle);

		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_check_dup";
		sql +="\n  BEFORE INSERT ON "+nameTable;
		sql +="\n  FOR EACH ROW";
		sql +="\n DECLARE";
		sql +="\n   numt number;";
		sql +="\n   num number;";
		sql +="\n BEGIN";
		sql +="\n     SELECT count(*) INTO numt";
		sql +="\n       FROM "+nameTable;
		sql +="\n       WHERE ";
		for (String att : s.keyattributes) {
			// VT_start is left out of the key equality because the validity period is compared by
			// interval intersection instead.
			if (att != "VT_start") {
				if (att != s.keyattributes.get(0)) sql +=" AND ";
				sql += att+"= :new."+att ;
			}
		}
		sql +=";";
		sql +="\n     SELECT count(*) INTO num";
		sql +="\n       FROM "+nameTable;
		sql +="\n       WHERE ";
		for (String att : s.keyattributes) {
			if (att != "VT_start") {
				sql += att+"= :new."+att ;
				sql +=" AND ";
			}
		}
		sql +="CGG.sincro_intersect(:new.VT_start,:new.VT_end,VT_start,VT_end)=1;";
		sql +="\n  	IF (num=0 AND numt>0) THEN";
		sql +="\n			raise_application_error(-20001,'Errore: duplicazione temporale!');";
		sql +="\n		END IF;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");

		// updates
		sql = new String ("--Vincolo 7 - Constrain update \n");

		// This is a statement-level trigger with no FOR EACH ROW, so it rescans the whole table
		// once per UPDATE statement. A row's own match counts as one, so num>1 means another row
		// with the same key overlaps its period.
		sql +="CREATE OR REPLACE TRIGGER "+nameTable+"_check_up_dup";
		sql +="\n  AFTER UPDATE ON "+nameTable;
		sql +="\n DECLARE";
		// The cursor holds the key attributes plus VT_end. riga.VT_start below therefore resolves
		// only if VT_start is among keyattributes.
		sql +="\n   CURSOR c IS SELECT ";
		for (String att : s.keyattributes) {
			sql +=att;
			sql +=", ";
		}
		sql+=" VT_end FROM " + nameTable +";";
		sql +="\n   riga c%ROWTYPE;";
		sql +="\n   num NUMBER;";
		sql +="\n BEGIN";
		sql +="\n   OPEN c;";
		sql +="\n   LOOP";
		sql +="\n     FETCH c INTO riga;";
		sql +="\n     EXIT WHEN c%NOTFOUND;";
		sql +="\n     SELECT count(*) INTO num";
		sql +="\n     FROM "+nameTable;
		sql +="\n     WHERE ";
		for (String att : s.keyattributes) {
			if (att != "VT_start") {
				sql += att+"= riga."+att ;
				sql +=" AND ";
			}
		}
		sql +="CGG.sincro_intersection(riga.VT_start, riga.VT_end, VT_start, VT_end) = 1;";
		sql +="\n  	IF (num>1) THEN";
		sql +="\n			raise_application_error(-20001,'Errore: duplicazione temporale!');";
		sql +="\n		END IF;";
		sql +="\n	  END LOOP;";
		sql +="\n END;";
		System.out.println( sql);
		this.append(sql+"\n");
	}
	public void constrainPDT(String nameTable, ArrayList<schema> tabelle) throws IOException {
		constrain8n021(nameTable, tabelle);
	}
	public void constrain09(String nameTable) {

		String sql = new String ("--Vincolo 9 - Constrain  \n");

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void constrain10(String nameTable) {
		String sql = new String ("--Vincolo 10 - Constrain  \n");

		try {
			this.append(sql+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
