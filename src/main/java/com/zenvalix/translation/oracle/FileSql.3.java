package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileSql extends FileWriter {

    /**
     * AT_start and AT_end are registered in the schema even if writing to the file fails. They
     * must be added before constrainTT runs, or the history triggers will not copy them.
     */
    public void alterTableAddAttributeAT(String tabella, ArrayList<schema> listaTabelle) {
        String sql = new String("ALTER TABLE " + tabella + "\n ADD AT_start timestamp;");
        schema s = getSchema(tabella, listaTabelle);
        s.addAttribute("AT_start");
        System.out.println(sql);
        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }

        sql = new String("ALTER TABLE " + tabella + "\n ADD AT_end timestamp;");
        s.addAttribute("AT_end");
        System.out.println(sql);
        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * The 8.4, 8.5 and 8.6 blocks are written in that order. 8.6 catches its own IOException, so a
     * failure there is printed and does not reach the caller.
     */
    public void alterTableAddAttributeATconstraints(String tabella) throws IOException {
        constrain8n004(tabella);
        constrain8n005(tabella);
        constrain8n006(tabella);

    }

    public void alterTableNotNul(String tabella, Attribute ann, Integer indice) throws IOException {

        String listAtt = new String();
        if (ann.isComposite()) {
            ArrayList<Attribute> attributes = ann.getContainedAttributes();
            for (Attribute att : attributes) {
                if (attributes.lastIndexOf(att) == attributes.size())
                    listAtt = new String(att.getName() + ",");
                else listAtt = att.getName();
            }
        } else listAtt = ann.getName();
        String sql = new String("ALTER TABLE " + tabella + "\n ADD CONSTRAINT fk" + indice.toString() + "  NOT NULL (" + listAtt + ");");
        System.out.println(sql);
        append(sql+"\n");
    }

    /**
     * This removes the first element from the caller's list, so the list is one element shorter
     * afterwards. An empty list throws IndexOutOfBoundsException. [a, b, c] gives "a, b, c".
     */
    public void alterTableNotNul(String tabella, ArrayList<Attribute> ann) throws IOException {


        String listAtt = (ann.get(0)).getName();
        ann.remove(0);
        for (Attribute att : ann)
            listAtt=listAtt + ", " + att.getName();
        String sql = new String("ALTER TABLE " + tabella + "\n ADD CONSTRAINT NOT NULL (" + listAtt + ");");
        System.out.println(sql);
        append(sql+"\n");
    }

    /**
     * The USER_SDO_GEOM_METADATA row has to exist before the spatial index is created. X and Y
     * both range from -1000 to 1000 with tolerance 0.0005, and the SRID is null.
     */
    private void createSpatialIndex(String name, String attribute, CGG_Constants.GeometryType geo) throws IOException {
        //Sintassi per palying with spatial data in oracle
        //1 registrare gli indici, indicare il range di valori
        String sql1 = new String("INSERT INTO USER_SDO_GEOM_METADATA VALUES(\n  '" + name + "', \n " +
                " '" + attribute + "', \n " +
                " MDSYS.SDO_DIM_ARRAY( \n " +
                "   MDSYS.SDO_DIM_ELEMENT('X',-1000,1000,0.0005), \n " +
                "   MDSYS.SDO_DIM_ELEMENT('Y',-1000,1000,0.0005)), \n " +
                " null);");
        System.out.println(sql1);
        append(sql1+"\n");

        //2 effettivamente indicizzare
        String sql = new String("CREATE INDEX " + name + attribute + "Index ON " + name +
                "(" + attribute + ") \n " +
                "INDEXTYPE IS MDSYS.SPATIAL_INDEX PARAMETERS ('layer_gtype=" + geo + "');");
        System.out.println(sql);
        append(sql+"\n");


    }

    private void constrain8n001(String nameTable) throws IOException {

        String constrain = new String("--Constrain 8.1 \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (VT_start <= VT_end);";
        System.out.println(constrain);
        append(constrain+"\n");
    }


    private void constrain8n002(String nameTable) throws IOException {

        String constrain = new String("--Constrain 8.2* \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (VT_start IS NOT NULL);";
        System.out.println(constrain);
        append(constrain+"\n");
    }


    /**
     * systimestamp(0) truncates to whole seconds. A VT value equal to or later than that second is
     * rejected with -20001, which is in Oracle's user-defined error range.
     */
    private void constrain8n003(String nameTable) throws IOException {

        String sql = new String("--Constrain 8.3 \n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_check_VT ";
        sql += "\n  BEFORE INSERT OR UPDATE OF VT_start, VT_end ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   IF (:new.VT_end >= now)";
        sql += "\n      THEN raise_application_error(-20001," + "'VT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n   IF (:new.VT_start >= now)";
        sql += "\n      THEN raise_application_error(-20001,'VT_start non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";
        sql += "\n/;";
        System.out.println(sql);
        append(sql+"\n");

    }

    /**
     * Constraint 8.2 is written only when t8_2 is true. 8.1 and 8.3 are always written.
     */
    public void constrainVT(String nameTable, boolean t8_2) throws IOException {

        constrain8n001(nameTable);
        if (t8_2)
            constrain8n002(nameTable);
        constrain8n003(nameTable);
    }

    private void constrain8n004(String nameTable) throws IOException {

        String constrain = new String("--Constrain 8.4 \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (AT_start <= AT_end);";
        System.out.println(constrain);
        append(constrain+"\n");
    }

    /**
     * A row passes when AT_start is null, and also when AT_end is null, because a comparison with
     * NULL is not true.
     */
    private void constrain8n005(String nameTable) throws IOException {

        String sql = new String("--Constrain 8.5 \n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_check_AT ";
        sql += "\n  BEFORE INSERT OR UPDATE OF AT_start, AT_end ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   IF (:new.AT_end >= now)";
        sql += "\n      THEN raise_application_error(-20001," + "'AT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n   IF (:new.AT_start >= now AND :new.AT_start IS NOT NULL)";
        sql += "\n      THEN raise_application_error(-20001,'AT_start non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";
        System.out.println(sql);
        append(sql+"\n");


    }


    private void constrain8n006(String nameTable) {

        String constrain = new String("--Constrain 8.6 \n");
        constrain += "ALTER TABLE " + nameTable + "\n ADD CHECK (AT_start <= TT_start);\n";
        System.out.println(constrain);

        try {
            append(constrain+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    public void constrain8n008(String nameTable, ArrayList<Attribute> attributesKey) {

        String sql = new String("--Constrain 8.8 \n");

        System.out.println(sql);

        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    /**
     * Unlike the VT and AT checks, this rejects TT_end only when it is strictly later than now.
     * The checks apply to the _history table, apart from TT_start NOT NULL, which applies to the
     * current table.
     */
    public void constrain8n008dona(String nameTable) throws IOException {
        String sql = new String("--Constrain 8.8 dona\n");

        sql += "ALTER TABLE " + nameTable + "_history" +
                "\n ADD CHECK (TT_start <= TT_end);\n";
        sql += "ALTER TABLE " + nameTable + "\n ADD CHECK (TT_start NOT NULL);";


        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_check_TT ";
        sql += "\n  BEFORE INSERT OR UPDATE OF TT_end ON " + nameTable + "_history";
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   IF (:new.TT_end > now)";
        sql += "\n      THEN raise_application_error(-20001," + "'TT_end non può assumere valori futuri');";
        sql += "\n   END IF;";
        sql += "\n END;";


        append(sql+"\n");


        System.out.println(sql);


    }

    /**
     * Any TT_start supplied on insert is overwritten with the current second.
     */
    private void constrain8n009(String nameTable) {


        String sql = new String("--Vincolo 1 - Constrain 8.9 - Assegnazione automatica a TT_start all'inserimento di una tupla nello schema corrente\n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_insertTT";
        sql += "\n  BEFORE INSERT ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO :new.TT_start FROM dual;";
        sql += "\n END;";
        sql += "\n/;";
        System.out.println(sql);
        try {
            append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }


    /**
     * The column list and the VALUES list are built from the same s.attributes in the same order,
     * so each column lines up with its :old value, and TT_end comes last, paired with now. For
     * attributes [id, VT_start] this gives INSERT INTO t_history (id,VT_start,TT_end) VALUES
     * (:old.id,:old.VT_start,now).
     */
    private void constrain8n010(String nameTable, ArrayList<schema> listaTabelle) throws IOException {

        String sql = new String("--Vincolo 2 - Constrain 8.10 - Cancellazione logica di una tupla dallo schema corrente\n");

        schema s = getSchema(nameTable, listaTabelle);
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_delete ";
        sql += "\n  BEFORE DELETE ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";


        sql += "\n   INSERT INTO " + nameTable + "_history" + " (";
        for (String att : s.attributes) {
            sql += att;
            sql += ",";
        }

        sql += "TT_end)\n\t\tVALUES (";
        for (String att : s.attributes) {
            sql += ":old." + att;
            sql += ",";
        }
        sql += "now);";
        sql += "\n END;";
        sql += "\n/";
        System.out.println(sql);
        append(sql+"\n");


    }


    /**
     * The history row is built the same way as in constrain8n010. The new row's TT_start is then
     * set to the same now, so the archived TT_end and the current TT_start are equal.
     */
    private void constrain8n011(String nameTable, ArrayList<schema> listaTabelle) throws IOException {

        String sql = new String("--Vincolo 3 - Constrain 8.11 - Modifica di una tupla dallo schema corrente\n");


        schema s = getSchema(nameTable, listaTabelle);
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_update ";
        sql += "\n  BEFORE UPDATE ON " + nameTable;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   now timestamp;";
        sql += "\n BEGIN";
        sql += "\n   SELECT systimestamp(0) INTO now FROM dual;";
        sql += "\n   INSERT INTO " + nameTable + "_history" + " (";
        System.out.println(" ");
        System.out.println("numero attributi: " + s.attributes.size());
        System.out.println(" ");
        for (String att : s.attributes) {
            sql += att;

            sql += ",";
        }

        sql += "TT_end)\n\t\tVALUES (";
        for (String att : s.attributes) {
            sql += ":old." + att;
            sql += ",";
        }
        sql += "now);";
        sql += "\n   :new.TT_start := now;";
        sql += "\n END;";
        sql += "\n/;";
        System.out.println(sql);
        append(sql+"\n");


    }


    /**
     * Every update or delete on the history table raises an error, so the table can only be
     * appended to.
     */
    private void constrain8n012(String nameTable) throws IOException {

        String sql = new String("--Vincolo 4 - Constrain 8.12/13 - immodificabilità delle tabelle storiche\n");
        sql += "CREATE OR REPLACE TRIGGER " + nameTable + "_history" + "_up";
        sql += "\n  BEFORE UPDATE OR DELETE ON " + nameTable + "_history";
        sql += "\n  FOR EACH ROW";
        sql += "\n BEGIN";


        sql += "\n   raise_application_error(-20001,'Historic table cannot be updated or deleted');";
        sql += "\n END;";
        sql += "\n/";
        sql += "\n";

        System.out.println(sql);
        append(sql+"\n");

    }


    /**
     * The insert, delete and update triggers go to this file. The privilege statements go to outU,
     * a separate writer.
     */
    public void constrainTT(String nameTable, ArrayList<schema> listaTabelle, FileSql outU) throws IOException {
        constrain8n009(nameTable);
        constrain8n010(nameTable, listaTabelle);
        constrain8n011(nameTable, listaTabelle);
        constrainUser(nameTable, listaTabelle, outU);

    }

    /**
     * Only UPDATE is limited to a column list. TT_start is left out of that list so users cannot
     * change it directly.
     */
    private void constrainUser(String nameTable, ArrayList<schema> listaTabelle, FileSql outU) {

        String sql = new String("--Revoca di privilegi per implementare i vincoli del tempo di transazione\n");


        schema s = getSchema(nameTable, listaTabelle);
        // The grant list puts a separator before each listed attribute except the first.
        sql += "\n REVOKE ALL PRIVILEGES ON " + nameTable + " FROM CGGAdmin;";
        sql += "\n GRANT SELECT, DELETE, INSERT, REFERENCES, UPDATE(";


        // every attribute except TT_start may be updated
        for (String att : s.attributes) {
            if (att != s.attributes.get(0) && att != "TT_start") {

                sql += ", ";
            }

            if (att != "TT_start")
                sql += att;
        }
        sql += ") WITH GRANT OPTION;";
        sql += "\n REVOKE ALL PRIVILEGES ON " + nameTable + "_history" + " FROM CGGAdmin;";
        sql += "\n GRANT SELECT ON " + nameTable + "_history" + " TO CGGAdmin WITH GRANT OPTION;";


        System.out.println(sql);
        try {
            outU.append(sql+"\n");
        } catch (IOException e) {

            e.printStackTrace();
        }


    }


}
