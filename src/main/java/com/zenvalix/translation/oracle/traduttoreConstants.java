/*
 * Holds the fixed strings used when generating Oracle SQL: name fragments for support tables and
 * views, names of support attributes, Oracle type names, the internal type names those map from,
 * and Oracle topological relation names. TypeTranslator reads the type and relation constants,
 * comparing them with equals against toString values and returning or extending the matching
 * Oracle string. All fields are public static final Strings, so changing a value changes every
 * generated name or type that uses it.
 */
package com.zenvalix.translation.oracle;

/**
 * Classe che contiene i parametri usati nella traduzione ed i nomi delle tabelle/attributi di supporto.
 * 
 */
public class traduttoreConstants {

	//Nomi delle viste di supporto della GT
	/** Vista dei dati temporali di chiave primaria per il grafo della GT. */
    public static final String VIEW_TG_SchemaTerritory = "ST_GT";
    /** Vista dei dati temporali per il grafo della GT. */
    public static final String VIEW_TG_Entity = "_GT";

    //Nomi delle tabelle
    public static final String TABLE_SchemaTerritory = "SchemaTerritory";
    /**
     * Entity and relation kernel constants hold the same string, so this suffix alone cannot tell
     * the two kinds of kernel table apart.
     */
    public static final String TABLE_KernelEntity = "_kernel";
	public static final String TABLE_KernelRelation = "_kernel";
	public static final String TABLE_AtemporalAttributes = "_atemporal";	
	public static final String TABLE_history = "_history";
	public static final String TABLE_GeometryEntity = "_geometry";	
	public static final String TABLE_TemporalityEntity = "_temporality";
	public static final String TABLE_Values = "_values";

	public static final String TABLE_Temporal = "_temp_";	
	public static final String TABLE_Collection = "_collection_";	
	public static final String TABLE_Violations = "_V";
	public static final String TABLE_ViolationsLifeSpan = "_V_LS";
	public static final String TABLE_AttributeViolations = "V_";
	public static final String TABLE_AttributePartecipations = "P_";
	public static final String TABLE_AttributeCardinality = "_cardinality";	
	public static final String TABLE_AtemporalCheck = "_check";	
	public static final String TABLE_Support = "_S";
	public static final String TABLE_SupportTT = "_STT";
	public static final String TABLE_SupportLifeSpan = "_S_LS";
	public static final String TABLE_Participation_Snapshot = "_participation";
	
	
	//Nomi di alcuni attributi delle viste di supporto 
	public static final String ATTRIBUTE_VT_start = "VT_start";
	public static final String ATTRIBUTE_VT_end = "VT_end";
	public static final String ATTRIBUTE_TT_start = "TT_start";
	public static final String ATTRIBUTE_TT_end = "TT_end";
	public static final String ATTRIBUTE_ET_start = "ET_start";
	public static final String ATTRIBUTE_ET_end = "ET_end";
	public static final String ATTRIBUTE_AT_start = "AT_start";
	public static final String ATTRIBUTE_AT_end = "AT_end";
	public static final String ATTRIBUTE_violations = "violation";
	public static final String ATTRIBUTE_geometry = "geometry";
	public static final String ATTRIBUTE_ghost = "ghost";
	public static final String ATTRIBUTE_idCollection = "idCollection";	
	public static final String ATTRIBUTE_num = "num";
	
	//Tipi standard in formato ORACLE
	public static final String ORA_TIMESTAMP = "TIMESTAMP";	
	/**
	 * convertType returns this directly for the bit type; NUMBER(1,0) allows only one integer
	 * digit.
	 */
	public static final String ORA_BIT = "NUMBER(1,0)";
	public static final String ORA_CHAR = "CHAR";
	public static final String ORA_DATETIME = "DATE";
	/**
	 * Decimal and integer share the bare NUMBER; convertType appends the precision, e.g. a Small
	 * integer gives NUMBER(5,0), any other integer NUMBER(10,0), and a decimal gives
	 * NUMBER(length,scale).
	 */
	public static final String ORA_DECIMAL = "NUMBER";
	/**
	 * convertType appends _FLOAT for Dimension.Small and _DOUBLE otherwise, giving BINARY_FLOAT or
	 * BINARY_DOUBLE.
	 */
	public static final String ORA_FLOAT = "BINARY";
	public static final String ORA_GEOMETRIC = "SDO_GEOMETRY";
	public static final String ORA_INTEGER = "NUMBER";
	/**
	 * Gets a length suffix only for the varchar type; null or unmatched types come back as plain
	 * VARCHAR2.
	 */
	public static final String ORA_STRING = "VARCHAR2";
	

	//Tipi standard del nostro sistema
	public static final String BIT = "bit";
	/**
	 * convertType matches these with case-sensitive equals against the data type's toString, so a
	 * differing value silently falls back to VARCHAR2.
	 */
	public static final String CHAR = "char";
	public static final String DATETIME = "datetime";
	public static final String DECIMAL = "decimal";
	public static final String FLOAT = "float";
	public static final String GEOMETRIC = "geometric";
	public static final String INTEGER = "integer";
	public static final String STRING = "varchar";
	
	//relazioni topologiche supportate da Oracle
	public static final String ORA_CONTAINS 							= "contains";
	/**
	 * convertType2 returns the inverse relation, mapping Contains to inside and Covers to
	 * coveredby; the other relations map the same in both methods.
	 */
	public static final String ORA_COVER 								= "covers";
	public static final String ORA_DISJOINT 							= "disjoint";
	public static final String ORA_EQUAL 								= "equal";
	public static final String ORA_OverlapsWithBorderIntersection		= "overlapbdyintersect";
	public static final String ORA_OverlapsWithDisjointBorders			= "overlapbdydisjoint";
	public static final String ORA_TOUCH 								= "touch";
	/**
	 * convertType2 starts from this value, so a null or unmatched relation yields inside.
	 */
	public static final String ORA_INSIDE                               = "inside";
	public static final String ORA_COVEREDBY 							= "coveredby";
	public static final String ORA_ANYINTERACT							= "anyinteract";
	
}
