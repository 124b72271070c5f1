package com.zenvalix;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.UIManager;

import org.jgraph.JGraph;

public class Test {
    public static void main(String[] args) {
        try  {
            // A failure is only printed, and the default look and feel stays in use.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.print(e.toString());
        }

        // Relative path: the file lands in the working directory and overwrites any earlier one.
        String filename = "guru.xml";

        XStream xstream = new XStream();
        // reads back only the file it has just written, so every type of the graph is allowed
        xstream.addPermission(AnyTypePermission.ANY);

        try {
            // save an empty graph to an xml file via xstream and read it back
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(filename));
            xstream.toXML(new JGraph(), out);
            out.close();

            try (InputStreamReader in = new InputStreamReader(new FileInputStream(filename))) {
                JGraph stg = (JGraph) xstream.fromXML(in);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ue) {
            ue.printStackTrace();
        }
    }
}
