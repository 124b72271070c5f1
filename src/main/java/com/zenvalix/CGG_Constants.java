/*
 * Collects the application's fixed values: its name and file extensions, two prebuilt state
 * transaction graphs, highlight colors, shared datatype instances, the enums for geometry, spatial
 * and temporal relations and sampling, fixed temporal granularities, and icon loading. Static
 * fields are built once, in textual order, when the class is first initialized, so the graph
 * builders run then and the getters hand back the same shared graph objects on every call. Each
 * getIcon overload turns a requested size into a suffix such as " 16x16.png", picks a base name
 * from the enum value, and resolves the file through getImageURL.
 */
package com.zenvalix;

import com.zenvalix.datatypes.CGG_Boolean;
import com.zenvalix.datatypes.CGG_Char;
import com.zenvalix.datatypes.CGG_DateTime;
import com.zenvalix.datatypes.CGG_Decimal;
import com.zenvalix.datatypes.CGG_FloatingPoint;
import com.zenvalix.datatypes.CGG_Geometric;
import com.zenvalix.datatypes.CGG_Integer;
import com.zenvalix.datatypes.CGG_VarChar;
import com.zenvalix.temporal.TemporalGranularity;
import com.zenvalix.temporal.stg.State;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.utils.ColorCollection;

import java.awt.Color;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;

public class CGG_Constants
{
	public static Integer getDefaultResolution() { return 1000; }

	public static String getApplicationName() { return "ZenvaLix"; }
	public static String getFileExtension()    { return ".cgg"; }
	public static String getFileExtensionSQL() { return ".sql"; }
	public static String getFileExtensionXML() { return ".xsd"; }
	public static String getFileExtensionSVG() { return ".svg"; }
	public static String getFileExtensionPNG() { return ".png"; }
	/**
	 * The relative path "." resolves against the process working directory, not the location of
	 * the class files.
	 */
	public static String getApplicationDirectory() { return "."; }
	
	/**
	 * These are not final, so code in the package or a subclass can replace them; the two getters
	 * below then return the replacement.
	 */
	protected static StateTransactionGraph DELTA_0 = createDelta0Stg();
	protected static StateTransactionGraph DELTA_1 = createDelta1Stg();
	
	/**
	 * Builds a four-state graph laid out as a diamond: Scheduled on the left at (50,150), Active
	 * on top, Inactive at the bottom and Dead on the right at (250,150).
	 */
	private static StateTransactionGraph createDelta0Stg()
	{
		StateTransactionGraph delta0 = new StateTransactionGraph("Delta0");
		State scheduled = new State("Scheduled", delta0);
		State active = new State("Active", delta0);
		State inactive = new State("Inactive", delta0);
		State dead = new State("Dead", delta0);
		scheduled.setScheduled(true);
		inactive.setActive(false);
		dead.setDead(true);
		delta0.addStateAtPoint(new Point(50, 150), scheduled);
		delta0.addStateAtPoint(new Point(150, 50), active);
		delta0.addStateAtPoint(new Point(150, 250), inactive);
		delta0.addStateAtPoint(new Point(250, 150), dead);
		// Scheduled can only move to Active, Active and Inactive can alternate any number of
		// times, and either can end in Dead; nothing leaves Dead and nothing enters Scheduled.
		delta0.addNewTransaction(scheduled, active);
		delta0.addNewTransaction(active, inactive);
		delta0.addNewTransaction(inactive, active);
		delta0.addNewTransaction(active, dead);
		delta0.addNewTransaction(inactive, dead);
		return delta0;		
	}

	/**
	 * A three-state linear chain Scheduled to Existent to Dead, with Scheduled and Dead at the
	 * same points as in Delta0 so the two diagrams line up.
	 */
	private static StateTransactionGraph createDelta1Stg()
	{
		StateTransactionGraph delta1 = new StateTransactionGraph("Delta1");
		State scheduled = new State("Scheduled", delta1);
		State existent = new State("Existent", delta1);
		State dead = new State("Dead", delta1);
		scheduled.setScheduled(true);
		dead.setDead(true);
		delta1.addStateAtPoint(new Point(50, 150), scheduled);
		delta1.addStateAtPoint(new Point(150, 50), existent);
		delta1.addStateAtPoint(new Point(250, 150), dead);
		delta1.addNewTransaction(scheduled, existent);
		delta1.addNewTransaction(existent, dead);
		return delta1;
	}

	public static StateTransactionGraph getDelta0StateTransactionGraph() { return DELTA_0; }
	public static StateTransactionGraph getDelta1StateTransactionGraph() { return DELTA_1; }

	public static final Color PHANTOM_COLOR = ColorCollection.DARK_GREEN;
	public static final Color SELECTION_COLOR = ColorCollection.LIGHT_YELLOW;
	public static final Color NONCONSINSTENT_COLOR = ColorCollection.RED;
	public static final Color BORDER_COLOR = ColorCollection.BLACK;
	
	/**
	 * One shared instance per datatype. The field names reuse java.lang names such as Boolean and
	 * Integer; where a simple name could mean either, Java picks the variable, so code inside
	 * DataTypes that wants the wrapper class must qualify it.
	 */
	public static class DataTypes
	{
		public static CGG_Boolean      Boolean      = new CGG_Boolean();
		public static CGG_Char         Char         = new CGG_Char();
		public static CGG_DateTime     DateTime     = new CGG_DateTime();
		public static CGG_Decimal      Decimal      = new CGG_Decimal();
		public static CGG_FloatingPoint FloatingPoint = new CGG_FloatingPoint();
		public static CGG_Geometric    Geometric    = new CGG_Geometric();
		public static CGG_Integer      Integer      = new CGG_Integer();
		public static CGG_VarChar      VarChar      = new CGG_VarChar();
	}

	public enum GeometryType
	{
		None,
		Point,
		MultiPoint,
		Line,
		MultiLine,
		Polygon,
		MultiPolygon,
		Collection,
		Unknown;
	
		/**
		 * Hyphenates the three multi-part constants and lowercases the rest, so MultiPolygon gives
		 * "multi-polygon" and None gives "none".
		 */
		public String toString()
		{
			switch (this)
			{
				case MultiPoint : return "multi-point";
				case MultiLine: return "multi-line";
				case MultiPolygon: return "multi-polygon";
			}
			return super.toString().toLowerCase();
		}
	}
	
	public enum TopologicalRelationType
	{
		None,
		Equals,
		Disjoint,
		Touches,
		Contains,
		Covers,
		OverlapsWithDisjointBorders,
		OverlapsWithBorderIntersection;
		
		public String toString()
		{
			// Only the two overlap variants are spelled out with spaces; the others are
			// lowercased, so Covers gives "covers".
			if (this == OverlapsWithBorderIntersection) return "overlaps with border intersection";
			if (this == OverlapsWithDisjointBorders)    return "overlaps with disjoint borders";
			return super.toString().toLowerCase();
		}
	}
	
	public enum OrientationRelationType
	{
		None,
		NW,
		N,
		NE,
		W,
		E,
		SW,
		S,
		SE;
		
		public String toString()
		{
			// Compass points keep their upper-case names, which the lowercasing fallback would
			// lose; only None reaches the fallback and gives "none".
			switch (this)
			{
				case NW : return "NW";
				case N  : return "N";
				case NE : return "NE";
				case W  : return "W";
				case E  : return "E";
				case SW : return "SW";
				case S  : return "S";
				case SE : return "SE";
			}
			return super.toString().toLowerCase();
		}
	}

	/**
	 * No toString override, so values print exactly as declared, for example "Equ".
	 */
	public enum MetricRelationType
	{
		None,
		Min,
		Equ,
		Mag
	}
	
	public enum SynchronizationRelationType
	{
		None,
		Same,
		Before,
		Meets,
		Overlaps,
		During,
		Starts,
		Finishes,
		StartsBefore,
		StartsDuring,
		StartsAfter,
		FinishesBefore,
		FinishesDuring,
		FinishesAfter;
		
		public String toString()
		{
			// The six compound start and finish values get spaces between words; the rest are
			// lowercased, so Overlaps gives "overlaps".
			if (this == StartsBefore) return "starts before";
			if (this == StartsDuring) return "starts during";
			if (this == StartsAfter)  return "starts after";
			if (this == FinishesBefore) return "finishes before";
			if (this == FinishesDuring) return "finishes during";
			if (this == FinishesAfter)  return "finishes after";
			return super.toString().toLowerCase();
		}
	}

	public enum SamplingType
	{
		IrregularPointSet,
		RegularPointSet,
		Isolines,
		Polygons,
		TIN,
		RegularCellGrid;

		/**
		 * Isolines and Polygons fall through to the fallback, giving "isolines" and "polygons";
		 * TIN is spelled out as "triangular irregular net".
		 */
		public String toString()
		{
			switch (this)
			{
				case IrregularPointSet : return "irregular point set";
				case RegularPointSet   : return "regular point set";
				case TIN               : return "triangular irregular net";
				case RegularCellGrid   : return "regular cell grid";
			}
			return super.toString().toLowerCase();
		}
	}
	
	public static ImageIcon getIcon(GeometryType geometryType, int size)
	{
		String postfix = " ";
		switch (size)
		{
		  case 16 : postfix += "16x16"; break;			
		  case 24 : postfix += "24x24"; break;			
		  default : postfix += "48x48";
		}
		postfix += ".png";
		
		switch (geometryType)
		{
		  case Point        : return new ImageIcon(getImageURL("point"        + postfix));
		  case MultiPoint   : return new ImageIcon(getImageURL("multipoint"   + postfix));
		  case Line         : return new ImageIcon(getImageURL("line"         + postfix));
		  case MultiLine    : return new ImageIcon(getImageURL("multiline"    + postfix));
		  case Polygon      : return new ImageIcon(getImageURL("polygon"      + postfix));
		  case MultiPolygon : return new ImageIcon(getImageURL("multipolygon" + postfix));
		  case Collection   : return new ImageIcon(getImageURL("collection"   + postfix));
		  case Unknown      : return new ImageIcon(getImageURL("unknown"      + postfix));
		}
		return new ImageIcon(getImageURL("blank" + postfix));
	}

	/**
	 * Same size mapping as the geometry overload. The overlap variants use the short names
	 * "overlaps wbd" and "overlaps wbi", and None loads "blank".
	 */
	public static ImageIcon getIcon(TopologicalRelationType topologicalRelationType, int size)
	{
		String postfix = " ";
		switch (size)
		{
		  case 16 : postfix += "16x16"; break;
		  case 24 : postfix += "24x24"; break;
		  default : postfix += "48x48";
		}
		postfix += ".png";

		switch (topologicalRelationType)
		{
		  case Equals                    : return new ImageIcon(getImageURL("equals" + postfix));
		  case Disjoint                  : return new ImageIcon(getImageURL("disjoint" + postfix));
		  case Touches                   : return new ImageIcon(getImageURL("touches" + postfix));
		  case Contains                  : return new ImageIcon(getImageURL("contains" + postfix));
		  case Covers                    : return new ImageIcon(getImageURL("covers" + postfix));
		  case OverlapsWithDisjointBorders    : return new ImageIcon(getImageURL("overlaps wbd" + postfix));
		  case OverlapsWithBorderIntersection : return new ImageIcon(getImageURL("overlaps wbi" + postfix));
		}
		return new ImageIcon(getImageURL("blank" + postfix));
	}
	
	/**
	 * Every orientation value, None included, yields the same compass image; only the size changes
	 * the file name.
	 */
	public static ImageIcon getIcon(OrientationRelationType orientatioRelationType, int size)
	{
		String postfix = " ";
		switch (size)
		{
		  case 16 : postfix += "16x16"; break;
		  case 24 : postfix += "24x24"; break;
		  default : postfix += "48x48";
		}
		postfix += ".png";
		return new ImageIcon(getImageURL("compass" + postfix));
	}
	
	/**
	 * Takes no relation type and always loads "metric" at the requested size, with the same 16, 24
	 * or 48 mapping as the other overloads.
	 */
	public static ImageIcon getIcon(int size)
	{
		String postfix = " ";
		switch (size)
		{
		  case 16 : postfix += "16x16"; break;			
		  case 24 : postfix += "24x24"; break;			
		  default : postfix += "48x48";
		}
		postfix += ".png";
		return new ImageIcon(getImageURL("metric" + postfix));
	}
	
	/**
	 * Base names match the toString text of each value, so StartsBefore at size 16 loads "starts
	 * before 16x16.png"; None loads "blank".
	 */
	public static ImageIcon getIcon(SynchronizationRelationType synchronizationRelationType, int size)
	{
		String postfix = " ";
		switch (size)
		{
		  case 16 : postfix += "16x16"; break;
		  case 24 : postfix += "24x24"; break;
		  default : postfix += "48x48";
		}
		postfix += ".png";

		switch (synchronizationRelationType)
		{
		  case Same                : return new ImageIcon(getImageURL("same" + postfix));
		  case Before              : return new ImageIcon(getImageURL("before" + postfix));
		  case Meets               : return new ImageIcon(getImageURL("meets" + postfix));
		  case Overlaps            : return new ImageIcon(getImageURL("overlaps" + postfix));
		  case During              : return new ImageIcon(getImageURL("during" + postfix));
		  case Starts              : return new ImageIcon(getImageURL("starts" + postfix));
		  case Finishes            : return new ImageIcon(getImageURL("finishes" + postfix));
		  case StartsBefore        : return new ImageIcon(getImageURL("starts before" + postfix));
		  case StartsDuring        : return new ImageIcon(getImageURL("starts during" + postfix));
		  case StartsAfter         : return new ImageIcon(getImageURL("starts after" + postfix));
		  case FinishesBefore      : return new ImageIcon(getImageURL("finishes before" + postfix));
		  case FinishesDuring      : return new ImageIcon(getImageURL("finishes during" + postfix));
		  case FinishesAfter       : return new ImageIcon(getImageURL("finishes after" + postfix));
		}
		return new ImageIcon(getImageURL("blank" + postfix));
	}
	
	/**
	 * The size mapping differs from the other overloads: 24 and 48 match exactly and anything else
	 * falls back to 16x16, so size 32 gives "16x16" here but "48x48" elsewhere. TIN loads "tin",
	 * not its toString text.
	 */
	public static ImageIcon getIcon(SamplingType samplingType, int size)
	{
		String postfix = " ";
		switch (size)
		{
		  case 24 : postfix += "24x24"; break;
		  case 48 : postfix += "48x48"; break;
		  default : postfix += "16x16";
		}
		postfix += ".png";
		
		switch (samplingType)
		{
		  case IrregularPointSet : return new ImageIcon(getImageURL("irregular point set" + postfix));
		  case RegularPointSet   : return new ImageIcon(getImageURL("regular point set" + postfix));
		  case Isolines          : return new ImageIcon(getImageURL("isolines" + postfix));
		  case Polygons          : return new ImageIcon(getImageURL("polygons" + postfix));
		  case TIN               : return new ImageIcon(getImageURL("tin" + postfix));
		  case RegularCellGrid   : return new ImageIcon(getImageURL("regular cell grid" + postfix));
		}
		return new ImageIcon(getImageURL("blank" + postfix));
	}

	/**
	 * Each granularity carries a name, a short symbol and its length in milliseconds, with
	 * Milliseconds as the unit of 1.
	 */
	public static class TemporalGranularities
	{
		public static final TemporalGranularity Milliseconds = new TemporalGranularity("milliseconds","ms",1L);
		public static final TemporalGranularity Seconds = new TemporalGranularity("seconds","s",1000L);
		/**
		 * The long literal at the end makes the last multiplication long; the int part before it,
		 * at most 7*24*3600 = 604800 for Weeks, fits easily.
		 */
		public static final TemporalGranularity Minutes = new TemporalGranularity("minutes","m",60*1000L);
		public static final TemporalGranularity Hours = new TemporalGranularity("hours","h",3600*1000L);
		public static final TemporalGranularity Days = new TemporalGranularity("days","D",24*3600*1000L);
		public static final TemporalGranularity Weeks = new TemporalGranularity("weeks","W",7*24*3600*1000L);
		/**
		 * Starting with 28L keeps the whole product in long: 28 days is 2,419,200,000 ms, which is
		 * above Integer.MAX_VALUE, so an all-int product would wrap negative.
		 */
		public static final TemporalGranularity Months = new TemporalGranularity("months","M",28L*24*3600*1000); // !!! refine this
		/**
		 * This equals 365 days of 86,400,000 ms.
		 */
		public static final TemporalGranularity Years = new TemporalGranularity("years","Y",365L*24*3600*1000); // !!! refine this
	}

	/**
	 * Looks up aName as a resource relative to the root of the class loader's search path, with
	 * spaces kept as part of the name. A missing resource falls back to "add.gif"; if that is also
	 * absent the result is null, and every getIcon overload passes it straight to ImageIcon.
	 */
	public static URL getImageURL(String aName)
	{
		URL url = CGG_Constants.class.getClassLoader().getResource(aName);
		if (url == null) url = CGG_Constants.class.getClassLoader().getResource("add.gif");
		return url;
	}

}
