package com.zenvalix.translation.oracle;

import com.zenvalix.CGG_Constants;

/**
 * Classe che modella l'indice di tipo spaziale (su attributi geometrici), specializza l'indice relazionale.
 * 
 */
public class SpatialIndex extends Index  {
	
	/**
	 * tipo di geometrie indicizzate.
	 */
	private final CGG_Constants.GeometryType type;
	
	/**
	 * tipo di rappresentazione dell'indice spaziale.
	 */
	private IdxRappresentation rappresentation;

	/**
	 * tipologia di indice spaziale: RTree o Quadtree.
	 * 
	 */
	public enum IdxRappresentation {
		/** indice di tipo Quadtree. */
		Quadtree, 
		/** indice di tipo RTree. */
		RTree;
	};
	
	/**
	 * Costruttore principale.
	 * @param name
	 *            nome dell'indice spaziale
	 * @param relation
	 *            relazione per cui è definito l'indice
	 * @param attribute
	 *            attributo di tipo geometrico su cui viene definito l'indice
	 * @param type
	 *            tipologia di geometrie indicizzate
	 * @param rappresentation
	 * 			  rappresentazione utilizzata per l'indice spaziale.
	 */
	public SpatialIndex(final String name, final RelationalRelation relation,
			final RelationalAttribute attribute, final CGG_Constants.GeometryType type,
			final IdxRappresentation rappresentation) {
		super(name, relation, attribute);
		this.rappresentation = rappresentation;
		this.type = type;
	}
	
	
	/**
	 * Chiamata a <code>SpatialIndex(name, relation, attribute, type, IdxRappresentation.RTree)</code>.
	 * @param name
	 *            nome dell'indice spaziale
	 * @param relation
	 *            relazione per cui è definito l'indice
	 * @param attribute
	 *            attributo di tipo geometrico su cui viene definito l'indice
	 * @param type
	 *            tipologia di geometrie indicizzate
	 */
	public SpatialIndex(final String name, final RelationalRelation relation,
			final RelationalAttribute attribute, final CGG_Constants.GeometryType type) {
		this(name, relation, attribute, type, IdxRappresentation.RTree);
	}
	
	/**
	 * Chiamata a <code>SpatialIndex(name, relation, attribute, GeometryType.None)</code>
	 * @param name
	 *            nome dell'indice spaziale.
	 * @param relation
	 *            relazione per cui è definito l'indice.
	 * @param attribute
	 *            attributo di tipo geometrico su cui viene definito l'indice.
	 */
	public SpatialIndex(final String name, final RelationalRelation relation,
			final RelationalAttribute attribute) {
		this(name, relation, attribute, CGG_Constants.GeometryType.None);
	}
	
	@Override
	public String toSql() {
		String sql = new String();
		sql += "-- metadato per l'indice spaziale\n";
		sql += "INSERT INTO USER_SDO_GEOM_METADATA VALUES(\n  '";
		sql += getRelation().getName() + "', \n ";
		sql += " '" + getAttribute().getName() + "', \n ";
		sql += " MDSYS.SDO_DIM_ARRAY( \n ";
		sql += "   MDSYS.SDO_DIM_ELEMENT('X',-1000,1000,0.0005), \n ";
		sql += "   MDSYS.SDO_DIM_ELEMENT('Y',-1000,1000,0.0005)), \n ";
		sql += " null);";
		sql += "\n-- indice \n";
		sql += "CREATE INDEX " + getName() + "SU ON " + getRelation().getName() + "(" + getAttribute().getName() + ") INDEXTYPE IS MDSYS.SPATIAL_INDEX;";
		sql += "\n--TIPO GEOMETRIA: " + type + " Rappresentazione: " + rappresentation;
		return sql;
	}
}
