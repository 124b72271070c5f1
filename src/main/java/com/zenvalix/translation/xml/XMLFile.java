/*
 * Writes an XML Schema document to a file as text, one hand-built fragment per method call. Begin
 * methods leave a tag open, so callers must pair them with the matching end methods in properly
 * nested order, starting with insertXSDef and ending with endXSschema. Every method catches
 * IOException, prints the stack trace and returns normally, so a failed write can leave a partial
 * fragment that the caller never hears about. Several builders turn a max of "-1" into
 * "unbounded". The temporal variants add pairs of dateTime attributes chosen by four boolean
 * flags.
 */
package com.zenvalix.translation.xml;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Because it extends FileWriter, the constructor creates or truncates the file, and output only
 * reaches disk once the writer is flushed or closed.
 */
public class XMLFile extends FileWriter {

	public XMLFile(String fn) throws IOException 
	{
		super(fn);
		// This line is reached only if super succeeded; a file that cannot be opened throws
		// IOException first.
		System.out.println("Created file " + fn);
	}

	/**
	 * Must be the first call: it writes the declaration, opens xs:schema with the xs and gml
	 * prefixes, and imports the GML schema whose element refs are used by the geometry methods.
	 */
	public void insertXSDef(){
		try {
			this.append("<?xml version = \"1.0\"?>\n");
			this.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:gml=\"http://www.opengis.net/gml\">\n");
		 
			this.append("<xs:import namespace=\"http://www.opengis.net/gml\" schemaLocation=\"http://schemas.opengis.net/gml/3.1.1/base/gml.xsd\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSschema(){
		try {
			this.append("</xs:schema>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens an element and its complexType, to be closed by endXScompexElement or by
	 * endXScompexElement1 followed by endXScompexElement2. A max of "-1" is written as
	 * maxOccurs="unbounded", while "3" stays "3"; the resolved max is also printed to stdout.
	 */
	public void beginXScompexElement(String name, String min, String max) {
		if("-1".equals(max)){max="unbounded";}
		System.out.println(max);
		try {this.append("<xs:element name=\""+name+"\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:complexType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as beginXScompexElement, but first writes an annotation whose minOccursLS and
	 * maxOccursSS entries are left empty.
	 */
	public void beginXScomplexElementTemporal(String name, String min, String max) {
		if("-1".equals(max)){max="unbounded";}
		System.out.println(max);
		try {this.append("<xs:element name=\""+name+"\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<minOccursLS></minOccursLS>\n");
			this.append("<maxOccursSS></maxOccursSS>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:complexType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Self-contained: it writes and closes a whole element whose text content has the type given
	 * verbatim, with no xs: prefix added. The appinfo is filled with 1 and unbounded. Each true
	 * flag adds a required start and an optional end dateTime attribute; for example, vt and at
	 * true give vti, vtf, ati, atf in that order.
	 */
	public void insertXScomplexElementLS(String name, String min, String max,String type, boolean vt, boolean tt, boolean et,boolean at) {
		if("-1".equals(max)){max="unbounded";}
		System.out.println(max);
		try {this.append("<xs:element name=\""+name+"\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<minOccursLS>1</minOccursLS>\n");
			this.append("<maxOccursSS>unbounded</maxOccursSS>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:complexType>\n");
			this.append("<xs:simpleContent>\n");
			this.append("<xs:extension base=\""+type+"\">\n");
			if(vt){this.append("<xs:attribute name=\"vti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"vtf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(tt){this.append("<xs:attribute name=\"tti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"ttf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(et){this.append("<xs:attribute name=\"eti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"etf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(at){this.append("<xs:attribute name=\"ati\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"atf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			this.append("</xs:extension>\n");
			this.append("</xs:simpleContent>\n");
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like beginXScomplexElementTemporal, with an extra typeTR entry holding the given text; it
	 * also leaves the complexType open.
	 */
	public void beginXScomplexElementSpatioTemporal(String name, String min, String max, String typeTR) {
		if("-1".equals(max)){max="unbounded";}
		System.out.println(max);
		try {this.append("<xs:element name=\""+name+"\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<minOccursLS></minOccursLS>\n");
			this.append("<maxOccursSS></maxOccursSS>\n");
			this.append("<typeTR>"+typeTR+"</typeTR>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:complexType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Carries only the typeTR annotation, without the empty occurrence entries of the
	 * spatio-temporal variant.
	 */
	public void beginXScomplexElementSpatio(String name, String min, String max, String typeTR) {
		if("-1".equals(max)){max="unbounded";}
		System.out.println(max);
		try {this.append("<xs:element name=\""+name+"\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<typeTR>"+typeTR+"</typeTR>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:complexType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Writes the closing sequence tag itself, so the caller must have opened one with
	 * beginXSsequence and not closed it. Closing it first also puts the attributes after the
	 * content model, the order XSD requires inside a complexType.
	 */
	public void endXScomplexElementTemporal(boolean vt, boolean tt, boolean et,boolean at) {
		try {
			this.append("</xs:sequence>\n");
			if(vt){this.append("<xs:attribute name=\"vti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"vtf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(tt){this.append("<xs:attribute name=\"tti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"ttf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(et){this.append("<xs:attribute name=\"eti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"etf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(at){this.append("<xs:attribute name=\"ati\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"atf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike insertXScomplexElementLS, this method prefixes type with "xs:", leaves the appinfo
	 * entries empty and writes max exactly as given, so "-1" is not turned into "unbounded".
	 */
	public void insertXScompexElementTemporal(String name, String type, String min, String max,boolean vt, boolean tt, boolean et,boolean at) {
		try {this.append("<xs:element name=\""+name+"\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<minOccursLS></minOccursLS>\n");
			this.append("<maxOccursSS></maxOccursSS>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:complexType>\n");
			this.append("<xs:simpleContent>\n");
			this.append("<xs:extension base=\"xs:"+type+"\">\n");
			if(vt){this.append("<xs:attribute name=\"vti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"vtf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(tt){this.append("<xs:attribute name=\"tti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"ttf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(et){this.append("<xs:attribute name=\"eti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"etf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(at){this.append("<xs:attribute name=\"ati\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"atf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			this.append("</xs:extension>\n");
			this.append("</xs:simpleContent>\n");
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Closes both tags opened by either beginXScompexElement overload.
	 */
	public void endXScompexElement() {
		try {
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Together with endXScompexElement2, this splits the close in two so that identity constraints
	 * such as xs:key, which XSD places after the type inside an element, can be written in
	 * between.
	 */
	public void endXScompexElement1() {
		try {
			this.append("</xs:complexType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void endXScompexElement2() {
		try {
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void beginXSsequence(){
		try {
			this.append("<xs:sequence>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSsequence(){
		try {
			this.append("</xs:sequence>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a self-closing leaf element whose type gets the "xs:" prefix; a max of "-1" becomes
	 * "unbounded".
	 */
	public void insertXSelement(String name, String type, String min,  String max){
		if("-1".equals(max)){max="unbounded";}
		System.out.println(max);
		try {
			this.append("<xs:element name=\""+ name + "\" type=\"xs:" + type + "\" minOccurs=\""+ min + "\" maxOccurs=\""+ max + "\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no use attribute, so under XSD rules the attribute is optional.
	 */
	public void insertXSattribute(String name, String type){
		try {
			this.append("<xs:attribute name=\""+name+"\" type=\"xs:"+type+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void insertXSattribute(String name, String type, String req){
		try {
			this.append("<xs:attribute name=\""+name+"\" type=\"xs:"+type+"\" use=\""+req+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens an attribute with an anonymous simpleType, usually filled by a restriction with
	 * enumerations; close it with endXScomplexAttribute.
	 */
	public void beginXScomplexAttribute(String name){
		try {
			this.append("<xs:attribute name=\""+name+"\">\n");
			this.append("<xs:simpleType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXScomplexAttribute(){
		try {
			this.append("</xs:simpleType>\n");
			this.append("</xs:attribute>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void insertXSenumerationDef(String value){
		try {
			this.append("<xs:enumeration value=\""+value+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Uses ent verbatim as the key name; follow it with insertXSkeyDef and then endXSkeyDef.
	 */
	public void beginXSkeyDef(String ent){
		try {
			this.append("<xs:key name=\""+ent+"\">\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one selector and then a single field, both XPath strings taken as given.
	 */
	public void insertXSkeyDef(String selector, String att){
		try {
			this.append("<xs:selector xpath=\""+selector+"\" />\n"); 
		    this.append("<xs:field xpath=\""+att+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSkeyDef(){
		try {
			this.append("</xs:key>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the names by concatenation: ent "Order" and entRef "Customer" give name
	 * "KeyRefOrderCustomer", refer "keyCustomer" and selector "Order/fkCustomer". One field is
	 * written per entry of atts, in list order, and an empty list writes none.
	 */
	public void insertXSkeyRefDef(String ent, String entRef, ArrayList<String> atts){
		try {
			this.append("<xs:keyref name=\"KeyRef"+ent+entRef+"\" refer=\"key"+entRef+"\">\n");
			this.append("<xs:selector xpath=\""+ent+"/fk"+entRef+"\" />\n");
			for (String att:atts){
				this.append("<xs:field xpath=\""+att+"\" />\n");
			}
			this.append("</xs:keyref>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
/**
 * Open form of a keyref with the selector already written; endXSkeyRef closes it.
 */
public void beginXSkeyRef(String name,String refer, String ent){
		
		try {
			this.append("<xs:keyref name=\""+name+"\" refer=\""+refer+"\">\n");
			this.append("<xs:selector xpath=\""+ent+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSkeyRef(){
		try {
			this.append("</xs:keyref>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The constraint name is ent followed by "KeyRef", so "Order" gives "OrderKeyRef"; one field
	 * is written per entry of atts, in list order.
	 */
	public void insertXSuniqueDef(String ent, String entRef, ArrayList<String> atts){
		try {
			this.append("<xs:unique name=\""+ent+"KeyRef\">\n");
			this.append("<xs:selector xpath=\""+ent+"\" />\n");
			for (String att:atts){
				this.append("<xs:field xpath=\""+att+"\" />\n");
			}
			this.append("</xs:unique>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes no type and max exactly as given, so "-1" is not translated here.
	 */
	public void insertXSemptyElement(String name, String min, String max){
		try {
			this.append("<xs:element name=\""+ name + "\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a non-self-closing enumeration for nested content, closed by endXSenumeration. By
	 * contrast, insertXSenumeration and insertXSenumerationDef both write the same self-closing
	 * tag.
	 */
	public void beginXSenumeration(String name){
		try {
			this.append("<xs:enumeration value=\""+name+"\">\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSenumeration(){
		try {
			this.append("</xs:enumeration>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void insertXSenumeration(String value){
		try {
			this.append("<xs:enumeration value=\""+value+"\" />\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens an element with an anonymous simpleType, normally followed by beginXSrestrictionDef;
	 * min and max are written as given.
	 */
	public void beginXSsimpleElement(String name, String min, String max){
		try {
			this.append("<xs:element name=\""+ name + "\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:simpleType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSsimpleElement(){
		try {
			this.append("</xs:simpleType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Temporal form of beginXSsimpleElement with empty appinfo entries; close it with
	 * endXSsimpleElementTemporal.
	 */
	public void beginXSsimpleElementTemporal(String name, String min, String max){
		try {
			this.append("<xs:element name=\""+ name + "\" minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<minOccursLS></minOccursLS>\n");
			this.append("<maxOccursSS></maxOccursSS>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:simpleType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void endXSsimpleElementTemporal(){
		try {
			this.append("</xs:simpleType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prefixes base with "xs:", so only built-in XSD types can be named here.
	 */
	public void beginXSrestrictionDef(String base){
		try {
			this.append("<xs:restriction base=\"xs:"+base+"\">\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSrestrictionDef(){
		try {
			this.append("</xs:restriction>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes min and max exactly as given, with no "-1" translation.
	 */
	public void beginXSchoiseDef(String min, String max){
		try {
			this.append("<xs:choice minOccurs=\""+min+"\" maxOccurs=\""+max+"\">\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void endXSchoiseDef(){
		try {
			this.append("</xs:choice>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only "point" and "multi-polygon" are renamed, to Point and Polygon; any other value goes
	 * verbatim after "gml:". With no occurrence attributes, the element takes the XSD default of
	 * exactly one.
	 */
	public void insertGMLgeometry(String geometry){
		if("point".equals(geometry)){geometry="Point";}
		if("multi-polygon".equals(geometry)){geometry="Polygon";}
		try {
			this.append("<xs:element name=\"geometry\">\n");
			this.append("<xs:complexType>\n");
			this.append("<xs:sequence>\n");
			this.append("<xs:element ref = \"gml:"+geometry+"\"/>\n");
			this.append("</xs:sequence>\n");
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same name mapping as insertGMLgeometry, but the GML ref may repeat without bound,
	 * and the attributes chosen by the flags follow the sequence as XSD requires.
	 */
	public void insertGMLgeometryTemporal(String geometry, boolean vt, boolean tt, boolean et, boolean at){
		if("point".equals(geometry)){geometry="Point";}
		if("multi-polygon".equals(geometry)){geometry="Polygon";}
		try {
			this.append("<xs:element name=\"geometry\">\n");
			this.append("<xs:annotation>\n");
			this.append("<xs:appinfo>\n");
			this.append("<minOccursLS>1</minOccursLS>\n");
			this.append("<maxOccursSS>unbounded</maxOccursSS>\n");
			this.append("</xs:appinfo>\n");
			this.append("</xs:annotation>\n");
			this.append("<xs:complexType>\n");
			this.append("<xs:sequence>\n");
			this.append("<xs:element ref = \"gml:"+geometry+"\" maxOccurs=\"unbounded\"/>\n");
			this.append("</xs:sequence>\n");
			if(vt){this.append("<xs:attribute name=\"vti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"vtf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(tt){this.append("<xs:attribute name=\"tti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"ttf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(et){this.append("<xs:attribute name=\"eti\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"etf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			if(at){this.append("<xs:attribute name=\"ati\" type=\"xs:dateTime\" use=\"required\" />\n"); this.append("<xs:attribute name=\"atf\" type=\"xs:dateTime\" use=\"optional\" />\n");}
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a fixed element named geometria occurring exactly once; unlike the geometry methods,
	 * it passes the GML name through without any mapping.
	 */
	public void insertXSelementGeo(String geometria){
		try {
			this.append("<xs:element name=\"geometria\" minOccurs=\"1\" maxOccurs=\"1\">\n");
			this.append("<xs:complexType>\n");
			this.append("<xs:sequence>\n");
			this.append("<xs:element ref=\"gml:"+geometria+"\" />\n");
			this.append("</xs:sequence>\n");
			this.append("</xs:complexType>\n");
			this.append("</xs:element>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * This overload omits minOccurs and maxOccurs, so XSD treats the element as occurring exactly
	 * once; close it with endXScompexElement.
	 */
	public void beginXScompexElement(String name) {
		try {
			this.append("<xs:element name=\""+name+"\">\n");
			this.append("<xs:complexType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a named simpleType that other declarations can refer to by name; close it with
	 * endXSsimpleType.
	 */
	public void beginXSsimpleType(String name) {
		try {
			this.append("<xs:simpleType name=\""+name+"\">\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void endXSsimpleType() {
		try {
			this.append("</xs:simpleType>\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
