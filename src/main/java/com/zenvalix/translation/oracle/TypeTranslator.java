package com.zenvalix.translation.oracle;

import static com.zenvalix.translation.oracle.traduttoreConstants.*;

import com.zenvalix.CGG_Constants;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.datatypes.CGG_Char;
import com.zenvalix.datatypes.CGG_Decimal;
import com.zenvalix.datatypes.CGG_FloatingPoint;
import com.zenvalix.datatypes.CGG_Integer;
import com.zenvalix.datatypes.CGG_VarChar;
import com.zenvalix.datatypes.Dimension;

/**
 * Convertitore tra tipi di dato.
 *
 */
public final class TypeTranslator {

	/**
	 * Metodo che converte il tipo Abstract conforme agli standard del nostro sistema in oracle;
	 * attraverso una serie di controlli riesce a capire a quale tipo appartiene l'Abstract Type e 
	 * in base a tale tipo lo converte.
	 * @param attributeType
	 *            tipo da convertire nel formato oracle
	 * @return tipo di dato convertito conforme alla notazione di oracle
	 * @see AbstractDataType
	 */
	public static String convertType(AbstractDataType attributeType) {
		String type = ORA_STRING;
		boolean hasType = false;
		String attrType = attributeType != null ? attributeType
				.toString() : ORA_STRING;

		if (attrType.equals(BIT)) {
			type = ORA_BIT;
			hasType = true;
		}
		if (attrType.equals(CHAR)) {
			type = ORA_CHAR + "(" + ((CGG_Char) attributeType).getDataLength() + ")";
			hasType = true;
		}
		if (attrType.equals(DATETIME)) {
			type = ORA_DATETIME;
			hasType = true;
		}

		if (attrType.equals(DECIMAL)) {
			type = ORA_DECIMAL + "(" + ((CGG_Decimal) attributeType).getDataLength() + "," +
							((CGG_Decimal) attributeType).getScale() + ")";
			hasType = true;
		}
		if (attrType.equals(FLOAT)) {
			String suffix = new String();
			if ( ((CGG_FloatingPoint) attributeType).getDimension() == Dimension.Small) {
				suffix = "_FLOAT";
			} else {
					suffix = "_DOUBLE";
			}
		
			type = ORA_FLOAT + suffix;
			hasType = true;
		}
		if (attrType.equals(GEOMETRIC)) {
			type = ORA_GEOMETRIC;
			hasType = true;
		}
		if (attrType.equals(INTEGER)) {
			String precision = new String();
			if ( ((CGG_Integer) attributeType).getDimension() == Dimension.Small) {
						precision = "(5,0)";
			} else {
						precision = "(10,0)";
			}
			type = ORA_INTEGER + precision;
			hasType = true;
		}
		if (attrType.equals(STRING)) {
			type = ORA_STRING + "(" + ((CGG_VarChar) attributeType).getDataLength() + ")";
			hasType = true;
		}
		if (!hasType) {
			type = ORA_STRING;
		}
		return type;
	}
	
	
	/**
	 * Metodo che converte il tipo di relazione topologica conforme agli standard del nostro sistema in oracle;
	 * attraverso una serie di controlli riesce a capire a quale tipo appartiene la relazione e 
	 * in base a tale tipo la converte.
	 * @param topoType
	 *            tipo da convertire nel formato oracle
	 * @return tipo di relazione convertito conforme alla notazione di oracle
	 */
	public static String convertType(CGG_Constants.TopologicalRelationType topoType) {
		String type = new String();
		boolean hasType = false;
		
		String attrType = topoType != null ? topoType.toString() : ORA_CONTAINS;
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Equals.toString())) {
			type = ORA_EQUAL;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Disjoint.toString())) {
			type = ORA_DISJOINT;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Touches.toString())) {
			type = ORA_TOUCH;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Contains.toString())) {
			type = ORA_CONTAINS;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Covers.toString())) {
			type = ORA_COVER;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.OverlapsWithDisjointBorders.toString())) {
			type = ORA_OverlapsWithDisjointBorders;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.OverlapsWithBorderIntersection.toString())) {
			type = ORA_OverlapsWithBorderIntersection;
			hasType = true;
		}
		return type;
	}
	
	
	/**
	 * Metodo che converte il tipo di relazione topologica conforme agli standard del nostro sistema in 
	 * oracle nella relazione inversa; attraverso una serie di controlli riesce a capire a 
	 * quale tipo appartiene la relazione e in base a tale tipo la converte.
	 * @param topoType
	 *            tipo da convertire nel formato oracle
	 * @return tipo di relazione inversa conforme alla notazione di oracle
	 * @see CGG_Constants
	 */
	public static String convertType2(CGG_Constants.TopologicalRelationType topoType) {
		String type = ORA_INSIDE;
		boolean hasType = false;
		
		String attrType = topoType != null ? topoType.toString() : ORA_INSIDE;
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Equals.toString())) {
			type = ORA_EQUAL;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Disjoint.toString())) {
			type = ORA_DISJOINT;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Touches.toString())) {
			type = ORA_TOUCH;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Contains.toString())) {
			type = ORA_INSIDE;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.Covers.toString())) {
			type = ORA_COVEREDBY;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.OverlapsWithDisjointBorders.toString())) {
			type = ORA_OverlapsWithDisjointBorders;
			hasType = true;
		}
		if (attrType.equals(CGG_Constants.TopologicalRelationType.OverlapsWithBorderIntersection.toString())) {
			type = ORA_OverlapsWithBorderIntersection;
			hasType = true;
		}
		return type;
	}

	
}
