package com.zenvalix.translation.oracle;

import java.util.ArrayList;

/**
 * Classe che modella alcuni attributi (vincolati) di tipo unique.
 * Ogni attributo unique deve avere valori distinti sulle tuple della 
 * relazione.
 * 
 */
public class Unique extends DatabaseObject {
	
    /**
     * insieme di attributi unique.
     */
    private ArrayList <RelationalAttribute> attributes;

    /**
     * Costruttore principale; passato come parametro l'attributo unique.
     * @param attribute
     *            attributo unique.
     * 
     */
    public Unique(final RelationalAttribute attribute) {
        super("");
        attributes = new ArrayList <RelationalAttribute>();
        attributes.add(attribute);
    }

    /**
     * Costruttore secondario.
     * @param attribute
     *            attributo.
     * @param name
     *            nome da assegnare al vincolo unique.
     */
    public Unique(final RelationalAttribute attribute, final String name) {
        super(name);
        attributes = new ArrayList <RelationalAttribute>();
        attributes.add(attribute);
    }

    /**
     * Costruttore secondario.
     * @param attributes
     *            lista di attributi.
     * @param name
     *            nome da assegnare al vincolo unique.
     */
    public Unique(final ArrayList <RelationalAttribute> attributes,
            final String name) {
        super(name);
        this.attributes = attributes;
    }

    /**
     * Metodo che aggiunge un attributo all'insieme di
     * attributi unique.
     * @param att
     *            nuovo attributo unique.
     */
    public void addAttribute(final RelationalAttribute att) {
        attributes.add(att);
    }

    /**
     *  Metodo che traduce il frammento di codice relativo agli attributi unique
     *  in SQL.
     */
    @Override
    public String toSql() {
        if (attributes.size() == 0) {
            return "";
        }
        String attrList = "UNIQUE( ";
        for (RelationalAttribute attribute : attributes) {
        	attrList += attribute + ", ";
        }
        attrList = attrList.substring(0, attrList.length() - 2) + " )";
        return attrList;
    }

}
