package com.zenvalix.translation.oracle;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Classe che modella lo schema di un database.
 *
 */
public class schema {
	/**
	 * nome assegnato allo schema.
	 */
	String name;
	
	/**
	 * attributi inseriti all'interno dello schema.
	 */
	ArrayList<String> attributes;
	
	/**
	 * attributi chiave inseriti all'interno dello schema.
	 */
	ArrayList<String> keyattributes;
	
	public schema(String name, FileSql out) {
		this.name=name;
		this.attributes=new ArrayList<String>();
		this.keyattributes=new ArrayList<String>();
		try{
			String sql;
			sql="GRANT SELECT, INSERT, DELETE, REFERENCES, UPDATE ON "+name+" TO CGGAdmin WITH GRANT OPTION;"+"\n";
			out.append(sql);
		}catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * aggiunge un attributo.
	 * @param attribute
	 *            attributo.
	 */
	public void addAttribute(String attribute){
		attributes.add(attribute);
	}
	
	/**
	 * aggiunge un set di attributi.
	 * @param attributes
	 *            insieme di attributi.
	 */
	public void addAttributes(ArrayList<String> attributes){
		for (String att : attributes){
			this.attributes.add(att);
		}
	}
	
	/**
	 * aggiunge un attributo chiave.
	 * @param attribute
	 *            attributo chiave.
	 */
	public void addKeyAttribute(String attribute){
		keyattributes.add(attribute);
	}
	
	/**
	 * aggiunge un insieme di attributi chiave.
	 * @param attributes
	 *            insieme di attributi chiave.
	 */
	public void addKeyAttributes(ArrayList<String> attributes){
		for (String att : attributes){
			this.keyattributes.add(att);
		}
	}
	
}
