/*
 * Holds shared, unchangeable names for building or reading XML Schema documents with JDOM. These
 * include two namespaces, two schema file locations, XML Schema element and attribute names,
 * built-in xs: type names and occurrence bounds. They also include the words of a vocabulary of
 * geometries, relations, roles and column types. Every member is a public static final field, so
 * any class reads it without an instance and none can reassign it. Several fields share one value,
 * so they compare equal with equals.
 */
package com.zenvalix.translation.xml;

import org.jdom.Namespace;

/**
 * Only the static fields matter here; the class declares no methods or state of its own.
 */
public class constantsXML {

    /**
     * The "xs" prefix bound here matches the prefix already written into the XS_ type strings
     * below, so elements created in this namespace and their type values agree.
     */
    public final static Namespace XML_SCHEMA = Namespace.getNamespace("xs", "http://www.w3.org/2001/XMLSchema");
    public final static Namespace GML = Namespace.getNamespace("gml", "http://www.opengis.net/gml");
    
    /**
     * Absolute local file paths rather than network URIs; moving those schema files means changing
     * these values.
     */
    public final static String GMLIMPORT = "C:/gml/GML-3.1.0/base/gml.xsd";
    public final static String SPATIALIMPORT = "C:/spatial/spatialType.xsd";
    
    public final static String CHIAVE = "key";
    public final static String CHIAVEEXT = "keyref";
    public final static String TIPO = "type";
    public final static String IMPORT = "import";
    public final static String NAMESPACE="namespace";
    public final static String SCHEMA_LOCATION="schemaLocation";
    public final static String COMPLEX_TYPE = "complexType";
    public final static String SEQUENCE = "sequence";
    public final static String CHOICE = "choice";
    public final static String SIMPLE_CONTENT = "simpleContent";
    public final static String EXTENSION = "extension";
    public final static String ELEMENT = "element";
    public final static String ATTRIBUTE = "attribute";
    public final static String ANNOTATION = "annotation";
    public final static String APPINFO = "appinfo";
    public final static String DOCUMENTATION = "documentation";
    /**
     * In XML Schema these attributes take values such as ZERO, UNO or UNBOUNDED defined below.
     */
    public final static String MIN_OCCURS = "minOccurs";
    public final static String MAX_OCCURS = "maxOccurs";
    public final static String PARTECIPATION = "partecipationToRelation";
    public final static String p1N = "1:N";
    

    public final static String TYPE = "type";
    public final static String NAME = "name";
    public final static String REF = "ref";
    public final static String BASE = "base";
    public final static String USE = "use";
    public final static String REQUIRED = "required";

    /**
     * Qualified names that already carry the "xs:" prefix, so they can be written as attribute
     * values as they stand; NO_TYPE has no prefix.
     */
    public final static String XS_STRING = "xs:string";
    public final static String XS_DECIMAL = "xs:decimal";
    public final static String XS_INTEGER = "xs:integer";
    public final static String XS_FLOAT = "xs:float";
    public final static String XS_BOOLEAN = "xs:boolean";
    public final static String XS_DATE = "xs:date";
    public final static String NO_TYPE = "no_type";

    /**
     * Kept as strings because XML attributes hold text; "unbounded" is the XML Schema keyword for
     * no upper limit.
     */
    public final static String ZERO = "0";
    public final static String UNO = "1";
    public final static String UNBOUNDED = "unbounded";

    /**
     * XML Schema identity constraint names: key and keyref hold selector and field children with
     * an xpath attribute, and keyref names its key through the refer attribute.
     */
    public final static String KEYREF = "keyref";
    public final static String KEY = "key";
    public final static String SELECTOR = "selector";
    public final static String FIELD = "field";
    public final static String XPATH = "xpath";
    public final static String REFER = "refer";

    // tipi predefiniti;
    public static final String POINT = "Point";
    /**
     * Underscore-prefixed fields hold lowercase or hyphenated words, while the others match GML
     * geometry names such as LineString and MultiPolygon; _MULTI_LINE pairs with MULTI_LINESTRING,
     * and _LINE has no capitalized partner.
     */
    public static final String _POINT = "point";
    public static final String _LINE = "line";
    public static final String LINEARING = "LinearRing";
    public static final String LINESTRING = "LineString";
    public static final String POLYGON = "Polygon";
    public static final String _POLYGON = "polygon";
    public static final String _MULTI_POINT = "multi-point";
    public static final String MULTI_POINT = "MultiPoint";
    public static final String _MULTI_LINE = "multi-line";
    public static final String MULTI_LINESTRING = "MultiLineString";
    public static final String _MULTI_POLYGON = "multi-polygon";
    public static final String MULTI_POLYGON = "MultiPolygon";
    public static final String _COLLECTION = "collection";
    public static final String COLLECTION = "Collection";
    public static final String _UNKNOWN = "unknown";
    public static final String UNKNOWN = "Unknown";

    /**
     * These values contain spaces, so they cannot be XML element or attribute names and can only
     * appear as text or attribute values.
     */
    public static final String IRREGULAR_POINT_SET = "irregular point set";
    public static final String REGULAR_POINT_SET = "regular point set";
    public static final String TRINAGULAR_IRREGULAR_NET = "triangular irregular net";
    public static final String REGULAR_CELL_GRID = "regular cell grid";
    public static final String ISOLINES = "isolines";
    public static final String POLYGONS = "polygons";

    public static final String SCHEMA_TERRITORY = "schematerritory";
    public static final String GEOMETRY = "geometry";
    public static final String VALUE = "value";
    public static final String ENTITY = "entity";
    public static final String SAMPLING = "sampling";
    public static final String ENTITIES_LIST = "entitieslist";
    public static final String SPECIALIZED = "specialized";
    public static final String WEAK = "weak";
    public static final String TRUE = "true";
    public static final String NONE = "none";
    public static final String RELATION = "relation";

    public static final String TYPE_TOPOLOGICAL = "typet";
    public static final String TYPE_SYNCRONIZATION = "types";
    public static final String PROLE_SYNCRONIZATION = "prSyncronization";
    public static final String SROLE_SYNCRONIZATION = "srSyncronization";
    public static final String PROLE_TOPOLOGICAL = "prTopological";
    public static final String SROLE_TOPOLOGICAL = "srTopological";
    public static final String SYNCRONIZATION = "syncronization";
    public static final String AGGREGATION = "aggregation";
    public static final String SPECIALIZATION = "specialization";
    public static final String SYNCHRONIZATION = "syncronization";
    public static final String TOPOLOGICAL = "topological";
    public static final String INCLUSION = "inclusion";
    /**
     * Also contains spaces, like the phrases above.
     */
    public static final String IS_COVERED_BY = "is covered by";

    public static final String LIFESPAN = "lifespan";
    public static final String TEMPORAL_SUPPORT = "temporalSupport";
    public static final String ED = "existenceDependent";

    public static final String TYPE_TR = "typetr";
    public static final String TYPE_SR = "typesr";
    public static final String TYPE_SP = "typesp";
    public static final String OVERLAPED = "overlaped";
    public static final String DISJOINT = "disjoint";
    
    /**
     * STRING holds "varchar", not "string", so it never equals XS_STRING or the plain word
     * "string".
     */
    public static final String BIT = "bit";
    public static final String CHAR = "char";
    public static final String DATETIME = "datetime";
    public static final String DECIMAL = "decimal";
    public static final String FLOAT = "float";
    public static final String GEOMETRIC = "geometric";
    public static final String INTEGER = "integer";
    public static final String STRING = "varchar";
    
    /**
     * Paired codes whose values end in i or f; EI and EF hold "eti" and "etf", one letter longer
     * than their names.
     */
    public static final String LSI = "lsi";
    public static final String LSF = "lsf";
    public static final String VTI = "vti";
    public static final String VTF = "vtf";
    public static final String TTI = "tti";
    public static final String TTF = "ttf";
    public static final String ATI = "ati";
    public static final String ATF = "atf";
    public static final String EI = "eti";
    public static final String EF = "etf";
    
    /**
     * Occurrence attribute names with LS and SS suffixes, distinct from MIN_OCCURS and MAX_OCCURS.
     */
    public static final String MIN_OCCURS_LS = "minOccursLS";
    public static final String MAX_OCCURS_LS = "maxOccursLS";
    public static final String MIN_OCCURS_SS = "minOccursSS";
    public static final String MAX_OCCURS_SS = "maxOccursSS";
    
    /**
     * Joins the GEOMETRIC and KEY words into one value, "geometrickey", which equals neither of
     * them.
     */
    public final static String GEOMETRIC_KEY = "geometrickey";
}
