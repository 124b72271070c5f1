package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writer for generated Oracle trigger DDL. Each method appends its triggers as text and also
 * prints each one to standard output. The methods never flush or close the writer.
 */
public class FileSql extends FileWriter
{

    /**
     * Emits two triggers for a 1-to-N topological relation. ent1 must hold key2's attributes under
     * the same column names. Both key lists must be non-empty, because only the first condition is
     * written without a separator.
     */
    public void creaVincoloTopologico1toN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2,
        String rel, CGG_Constants.TopologicalRelationType topo) throws IOException
    {
        String sql = new String();
        sql += "CREATE OR REPLACE TRIGGER " + rel + "_insert";
        sql += "\n  BEFORE INSERT OR UPDATE OF ";
        for (Attribute key : key2)
        {
            // The separator test compares by reference, so a comma goes before every entry except
            // the first object of the list.
            if (key != key2.get(0))
                sql += ", ";
            sql += key.getName();
        }
        sql += " ON " + ent1;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   num numeric;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) into num";
        sql += "\n      FROM " + ent1 + ", " + ent2;
        sql += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql += " AND ";
            sql += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key2)
        {
            sql += " AND ";
            sql += ent2 + "." + key.getName() + "=:new." + key.getName();
        }
        // The mask text comes from convertType. A count of 0 means the new row links to no ent2
        // row satisfying it, so the statement is rejected with error -20001.
        sql += " AND SDO_RELATE(" + ent1 + ".geometry," + ent2 + ".geometry,'mask=" + convertType(topo, true) + "')='TRUE'; ";
        sql += "\n   IF num=0 THEN";
        sql += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql += "\n   END IF;";
        sql += "\n END;";
        System.out.println(sql);
        append(sql + "\n");


        // Second trigger: rechecks every ent1 row that references an ent2 row whose geometry
        // changes.
        String sql2 = new String();
        sql2 += "CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
        sql2 += "\n  BEFORE UPDATE OF geometry ON " + ent2;
        sql2 += "\n  FOR EACH ROW";
        sql2 += "\n DECLARE";
        sql2 += "\n   num1 numeric;";
        sql2 += "\n   num2 numeric;";
        sql2 += "\n BEGIN";
        // num1 counts the related rows, num2 those that still satisfy the relation
        sql2 += "\n   SELECT count(*) into num1";
        sql2 += "\n      FROM " + ent1;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        sql2 += ";";
        sql2 += "\n   SELECT count(*) into num2";
        sql2 += "\n      FROM " + ent1 + ", " + ent2;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        sql2 += " AND SDO_RELATE(" + ent1 + ".geometry, :new.geometry,'mask=" + convertType(topo, true) + "')='TRUE'; ";
        // If any related row no longer satisfies the mask against the new geometry, the two counts
        // differ and the update is blocked.
        sql2 += "\n   IF num1<>num2 THEN";
        sql2 += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql2 += "\n   END IF;";
        sql2 += "\n END;";
        System.out.println(sql2);
        append(sql2 + "\n");

    }

    /**
     * Emits three triggers for an N-to-N metric relation stored in table rel. rel must hold the
     * key1 and key2 columns under the same names. One trigger guards rel rows, and one per entity
     * guards geometry changes.
     */
    public void creaVincoloMetricoNtoN(String ent1, ArrayList<Attribute> key1, String ent2, ArrayList<Attribute> key2,
        String rel, int min, int max) throws IOException
    {
        String sql = new String();
        sql += "CREATE OR REPLACE TRIGGER " + rel + "_IU";
        sql += "\n  BEFORE INSERT OR UPDATE ON " + rel;
        sql += "\n  FOR EACH ROW";
        sql += "\n DECLARE";
        sql += "\n   num numeric;";
        sql += "\n BEGIN";
        sql += "\n   SELECT count(*) into num";
        sql += "\n      FROM " + ent1 + ", " + ent2;
        sql += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql += " AND ";
            sql += ent1 + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key2)
        {
            sql += " AND ";
            sql += ent2 + "." + key.getName() + "=:new." + key.getName();
        }
        // Accepted pairs lie farther apart than min and no farther than max. With min=10 and
        // max=50, distances of 30 or 50 pass, while 10 or 60 fail.
        sql += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + max + "')='TRUE'";
        sql += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry," + ent2 + ".geometry,'distance=" + min + "')='FALSE'; ";
        sql += "\n   IF num=0 THEN";
        sql += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql += "\n   END IF;";
        sql += "\n END;";
        System.out.println(sql);
        append(sql + "\n");

        String sql1 = new String();
        sql1 += "CREATE OR REPLACE TRIGGER " + rel + "_" + ent1;
        sql1 += "\n  BEFORE UPDATE OF geometry ON " + ent1;
        sql1 += "\n  FOR EACH ROW";
        sql1 += "\n DECLARE";
        sql1 += "\n   num1 numeric;";
        sql1 += "\n   num2 numeric;";
        sql1 += "\n BEGIN";
        sql1 += "\n   SELECT count(*) into num1";
        sql1 += "\n      FROM " + rel;
        sql1 += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql1 += " AND ";
            // Filters rel by the moved ent1 row's key, so num1 counts all of that row's links.
            sql1 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        sql1 += ";";
        sql1 += "\n   SELECT count(*) into num2";
        sql1 += "\n      FROM " + ent2 + ", " + rel;
        sql1 += "\n      WHERE ";
        for (Attribute key : key1)
        {
            if (key != key1.get(0))
                sql1 += " AND ";
            sql1 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key2)
        {
            sql1 += " AND ";
            // Joins each link to its ent2 partner. num2 keeps only the links still within the
            // bounds with the new geometry, so a smaller num2 rejects the update.
            sql1 += ent2 + "." + key.getName() + "=" + rel + "." + key.getName();
        }
        sql1 += " AND SDO_WITHIN_DISTANCE(" + ent2 + ".geometry, :new.geometry,'distance=" + max + "')='TRUE'";
        sql1 += " AND SDO_WITHIN_DISTANCE(" + ent2 + ".geometry, :new.geometry,'distance=" + min + "')='FALSE'; ";
        sql1 += "\n   IF num1<>num2 THEN";
        sql1 += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql1 += "\n   END IF;";
        sql1 += "\n END;";
        System.out.println(sql1);
        append(sql1 + "\n");

        // Mirrors the previous trigger with the roles of ent1 and ent2 swapped.
        String sql2 = new String();
        sql2 += "CREATE OR REPLACE TRIGGER " + rel + "_" + ent2;
        sql2 += "\n  BEFORE UPDATE OF geometry ON " + ent2;
        sql2 += "\n  FOR EACH ROW";
        sql2 += "\n DECLARE";
        sql2 += "\n   num1 numeric;";
        sql2 += "\n   num2 numeric;";
        sql2 += "\n BEGIN";
        // num1 counts the related rows, num2 those that still satisfy the distance bounds
        sql2 += "\n   SELECT count(*) into num1";
        sql2 += "\n      FROM " + rel;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        sql2 += ";";
        sql2 += "\n   SELECT count(*) into num2";
        sql2 += "\n      FROM " + ent1 + ", " + rel;
        sql2 += "\n      WHERE ";
        for (Attribute key : key2)
        {
            if (key != key2.get(0))
                sql2 += " AND ";
            sql2 += rel + "." + key.getName() + "=:new." + key.getName();
        }
        for (Attribute key : key1)
        {
            sql2 += " AND ";
            sql2 += ent1 + "." + key.getName() + "=" + rel + "." + key.getName();
        }
        sql2 += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + max + "')='TRUE'";
        sql2 += " AND SDO_WITHIN_DISTANCE(" + ent1 + ".geometry, :new.geometry,'distance=" + min + "')='FALSE'; ";
        sql2 += "\n   IF num1<>num2 THEN";
        sql2 += "\n      raise_application_error(-20001,'Vincolo topologico non rispettato!');";
        sql2 += "\n   END IF;";
        sql2 += "\n END;";
        System.out.println(sql2);
        append(sql2 + "\n");


    }

}
