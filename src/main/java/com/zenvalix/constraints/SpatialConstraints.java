/*
 * Answers schema rules about which geometry types may contain which, and which topological
 * relations may link two geometry types. Containment rests on the inclusionCouples table.
 * getDirectSubGeometries reads one container's rows, canInclude checks one pair against them, and
 * getSubGeometries gathers the types reached through repeated lookups. Relation rules are a fixed
 * nested switch on the two types, and the schema variant narrows them to Contains and Covers. The
 * only state is the static inclusionCouples table, with None refused and Unknown accepted by
 * canInclude before the table is read.
 */
package com.zenvalix.constraints;

import com.zenvalix.CGG_Constants.GeometryType;
import com.zenvalix.CGG_Constants.TopologicalRelationType;

import java.util.ArrayList;

/**
 * Utility class that contains various constraint information related to
 * spatial entities
 */
public class SpatialConstraints {
	
	/**
	 * List of all spatial entities type containers inclusion into spatial entities.
	 */
	protected static final GeometryType[][] inclusionCouples =
	{
		{GeometryType.Collection,GeometryType.Collection},
		{GeometryType.Collection,GeometryType.MultiPolygon},
		{GeometryType.Collection,GeometryType.MultiLine},
		{GeometryType.Collection,GeometryType.MultiPoint},
		{GeometryType.Collection,GeometryType.Polygon},
		{GeometryType.Collection,GeometryType.Line},
		{GeometryType.Collection,GeometryType.Point},
		{GeometryType.MultiPolygon,GeometryType.Collection},
		{GeometryType.MultiPolygon,GeometryType.MultiPolygon},
		{GeometryType.MultiPolygon,GeometryType.MultiLine},
		{GeometryType.MultiPolygon,GeometryType.MultiPoint},
		{GeometryType.MultiPolygon,GeometryType.Polygon},
		{GeometryType.MultiPolygon,GeometryType.Line},
		{GeometryType.MultiPolygon,GeometryType.Point},
		{GeometryType.Polygon,GeometryType.Collection},
		{GeometryType.Polygon,GeometryType.MultiPolygon},
		{GeometryType.Polygon,GeometryType.MultiLine},
		{GeometryType.Polygon,GeometryType.MultiPoint},
		{GeometryType.Polygon,GeometryType.Polygon},
		{GeometryType.Polygon,GeometryType.Line},
		{GeometryType.Polygon,GeometryType.Point},
		{GeometryType.MultiLine,GeometryType.MultiLine},
		{GeometryType.MultiLine,GeometryType.Line},
		{GeometryType.MultiLine,GeometryType.MultiPoint},
		{GeometryType.MultiLine,GeometryType.Point},
		{GeometryType.Line,GeometryType.MultiLine},
		{GeometryType.Line,GeometryType.Line},
		{GeometryType.Line,GeometryType.MultiPoint},
		{GeometryType.Line,GeometryType.Point},
		{GeometryType.MultiPoint,GeometryType.MultiPoint},
		{GeometryType.MultiPoint,GeometryType.Point},
	};
	
	/**
	 * Get all direct sub-geometries of a geometry.
	 * @param type
	 * @return the list of sub-geometries
	 */
	protected static ArrayList<GeometryType> getDirectSubGeometries(GeometryType type){
		// Seven is the most rows any container has in the table, since Collection, MultiPolygon
		// and Polygon each list seven, so the list never grows past its initial capacity.
		ArrayList<GeometryType> subTypes = new ArrayList<GeometryType>(7);
		// Linear scan of every row, keeping table order. For MultiLine the result is MultiLine,
		// Line, MultiPoint, Point, and a type with no rows as container, such as Point, gets an
		// empty list.
		for(GeometryType[] couple : inclusionCouples) if(couple[0]==type) subTypes.add(couple[1]);
		return subTypes;
	}
	
	/**
	 * Get all sub-geometries of a geometry.<br/>
	 * eg : <i>MultiLine</i> = <i>MultiLine</i> -> <i>Line</i> -> <i>MultiPoint</i> -> <i>Point</i>
	 * @param type
	 * @return the list of sub-geometries
	 */
	public static ArrayList<GeometryType> getSubGeometries(GeometryType type){
		// A null or None input yields an empty list, without even Unknown. Unknown as input has no
		// rows of its own, so it skips the loop's work and returns just Unknown.
		if(type==null || type==GeometryType.None) return new ArrayList<GeometryType>();
		GeometryType current=type;
		// used and scanned are indexed by position in values(): used marks types found as
		// sub-geometries, and scanned marks those whose own rows have been looked up.
		final GeometryType types[]=GeometryType.values();
		final int length=types.length;
		final boolean used[]=new boolean[length];
		final boolean scanned[]=new boolean[length];
		boolean change=true;
		// Each pass marks the current type's direct subs, then moves current to the first marked
		// but unscanned type in declaration order. A pass that marks nothing new ends the loop,
		// even if marked types remain unscanned. In the table above, each container's row list
		// already holds every type reachable from it, so the first pass settles the result.
		while(change){
			change=false;
			ArrayList<GeometryType> subTypes =getDirectSubGeometries(current);
			// change is set only for newly marked types, so each continuing pass marks at least
			// one more of a finite set of types, and the loop must end.
			for(int i=0; i<length; i++) if(subTypes.contains(types[i]) && !used[i]){
				used[i]=true;
				change=true;
			}
			boolean found=false;
			// The !found guard stops at the first candidate, so one type is scanned per pass; when
			// none is left, current keeps its value and the next pass marks nothing new.
			for(int i=0; !found && i<length; i++) if(used[i] && !scanned[i]){
				current=types[i];
				scanned[i]=true;
				found=true;
			}
		}
		ArrayList<GeometryType> allSubTypes =new ArrayList<GeometryType>(7);
		// The result follows enum declaration order, not discovery order, and always includes
		// Unknown. The input type appears only through a row of its own: MultiLine gives
		// MultiLine, Line, MultiPoint and Point plus Unknown, while Point gives only Unknown.
		for(int i=0; i<length; i++) if(used[i] || types[i]==GeometryType.Unknown) allSubTypes.add(types[i]);
		return allSubTypes;
	}
	
	/**
	 * Indicates if a given geometry may contain another.
	 * @param superGeometry : the container
	 * @param subGeometry : the embedded object
	 * @return true if inclusion is valid, false if it isn't
	 */
	public static boolean canInclude(GeometryType superGeometry, GeometryType subGeometry){
		// None is checked first, so a pair of None and Unknown is refused rather than accepted.
		if(superGeometry==GeometryType.None || subGeometry==GeometryType.None) return false;
		// Unknown on either side passes without consulting the table.
		if(superGeometry==GeometryType.Unknown || subGeometry==GeometryType.Unknown) return true;
		// Only direct rows count: canInclude(MultiLine, Point) is true through MultiLine's own
		// row, while canInclude(Point, Point) is false because Point has no rows.
		ArrayList<GeometryType> subTypes =getDirectSubGeometries(superGeometry);
		return subTypes.contains(subGeometry);
	}
	
	/**
	 * Says if an entity type might be sub-geometry with another
	 * @param subType the entity type you want to be the part
	 * @param superType the entity type you want to be the whole
	 * @return true if inclusion is licit on this two types.
	 */
	public static boolean isSpatialAggregationAllowed(GeometryType subType, GeometryType superType) {
		// The argument order is swapped: the part comes first here but second in canInclude.
		return canInclude(superType, subType);
	}
	
	/**
	 * Says if we are allowed to define a given topological relation between two 
	 * entities of given primitive types
	 * @param first
	 * @param relationType
	 * @param second
	 * @return true if definition is possible
	 */
	public static boolean isTopologicalRelationAllowed(GeometryType first, TopologicalRelationType relationType, GeometryType second) {
		// Rules are a nested switch on first, then second, and they are not symmetric. For
		// example, (Line, Contains, Point) is true while (Point, Contains, Line) is false.
		switch (first) {
			case Point:
				switch (second) {
					case Point:
						// Two points may only be Disjoint or Equals; any other relation, or a null
						// relationType, gives false since every comparison fails.
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Equals);
					case Line:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches);
					case Polygon:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches);
					case MultiPoint:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches || relationType==TopologicalRelationType.Equals);
					case MultiLine:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches);
					case MultiPolygon:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches);
					default:
						// Any other second type, such as Collection or Unknown, allows every
						// relation for a Point first.
						return true;
				}
			case MultiPoint:
				switch (second) {
					case Point:
						// MultiPoint to Point also admits Covers, which the reverse Point to
						// MultiPoint pair does not.
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches || relationType==TopologicalRelationType.Equals || relationType==TopologicalRelationType.Covers);
					case Line:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches);
					case Polygon:
						return (relationType==TopologicalRelationType.Disjoint 
								|| relationType==TopologicalRelationType.Touches
								|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
								|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
								);
					case MultiPoint:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches 
								|| relationType==TopologicalRelationType.Equals 
								|| relationType==TopologicalRelationType.Contains
								|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
								);
					case MultiLine:
						return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches);
					case MultiPolygon:
						return (relationType==TopologicalRelationType.Disjoint 
								|| relationType==TopologicalRelationType.Touches 
								|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
								|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders);
					default:
						return true;
				}
			case Line:
				switch (second) {
				case Point:
					return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Contains);
				case Line:
					// Line with Line, like every other branch returning true outright, accepts any
					// relation value, including null.
					return true;
				case Polygon:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				case MultiPoint:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches 
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				case MultiLine:
					return true;
				case MultiPolygon:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders);
				// This default has no return, so an unlisted second such as Collection runs into
				// the Polygon case's switch. Its default runs on the same way through MultiLine
				// and MultiPolygon until the outer default returns true. The net effect is that
				// unlisted second types allow any relation for Line, Polygon, MultiLine and
				// MultiPolygon.
				default:
				}
			case Polygon:
				switch (second) {
				case Point:
					// A polygon may contain or touch a point, but the reverse Point to Polygon
					// pair allows only Disjoint and Touches.
					return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Contains || relationType==TopologicalRelationType.Touches);
				case Line:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				case Polygon:
					return true;
				case MultiPoint:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches 
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				case MultiLine:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches 
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				case MultiPolygon:
					return true;
				default:
				}
			case MultiLine:
				switch (second) {
				case Point:
					return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Contains);
				case Line:
					return true;
				case Polygon:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				// MultiLine repeats Line's rules for every second type except MultiPoint, where it
				// drops Covers and both overlap kinds.
				case MultiPoint:
					return (relationType==TopologicalRelationType.Disjoint || relationType==TopologicalRelationType.Touches || relationType==TopologicalRelationType.Contains);
				case MultiLine:
					return true;
				case MultiPolygon:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders);
				default:
				}
			case MultiPolygon:
				switch (second) {
				// MultiPolygon repeats Polygon's rule for each second type. Where the two overlap
				// kinds are listed in swapped order, the result is unchanged.
				case Point:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Touches);
				case Line:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection);
				case Polygon:
					return true;
				case MultiPoint:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders);
				case MultiLine:
					return (relationType==TopologicalRelationType.Disjoint 
							|| relationType==TopologicalRelationType.Touches
							|| relationType==TopologicalRelationType.Contains 
							|| relationType==TopologicalRelationType.Covers
							|| relationType==TopologicalRelationType.OverlapsWithBorderIntersection
							|| relationType==TopologicalRelationType.OverlapsWithDisjointBorders);
				case MultiPolygon:
					return true;
				default:
				}
			default:
				// Collection, Unknown, None and any other first type not listed above allow every
				// relation.
				return true;
		}
	}
	
	/**
	 * Says if we are allowed to define a given topological relation between two 
	 * entities of given primitive types
	 * @param schemaType
	 * @param relationType : Contains or Covers only
	 * @param entityType 
	 * @return true if definition is possible
	 */
	public static boolean isTopologicalRelationWithSchemaAllowed(GeometryType schemaType, TopologicalRelationType relationType, GeometryType entityType) {
		// Only Contains and Covers are considered between a schema and an entity, checked with the
		// same rules, schema type first. So (Polygon, Covers, Line) is true, and any other
		// relation is false even when the pair would allow it.
		if (relationType==TopologicalRelationType.Covers || relationType==TopologicalRelationType.Contains) return isTopologicalRelationAllowed(schemaType, relationType, entityType);
		return false;
	}
}
