/*
 * Static 2D helpers for drawing a graph: point arithmetic, spreading parallel links, and finding
 * where a line from a shape's center toward a target crosses the shape's outline. intersection
 * computes line crossings. For a polygon, getAngle and isBetween find the edge whose angular span
 * holds the target's direction. A rounded rectangle is approximated by a 20-point polygon and
 * takes the same path, while an ellipse is solved directly. Text can also be shortened with
 * trailing dots to fit a pixel width.
 */
package com.zenvalix.utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;

public class Geometric
{
	public static boolean pointEquality(Point A, Point B)
	{
		if(A.x == B.x && A.y == B.y)
			return true;
		return false;
	}
	/**
	 * Spaces total links 60 pixels apart along the perpendicular to from-to, centered on the
	 * midpoint. For total 2 the half width is 30, so index 0 sits 30 pixels to one side and index
	 * 1 sits 30 pixels to the other; total 1 gives the midpoint itself.
	 */
	public static Point findLinkMiddlePoint(Point from, Point to, int index, int total)
	{
		int step = 60;
		int halfWidth =(step*(total-1))/2;
		
		Point middle =findMiddlePoint(from, to);
		double alpha= Math.PI/2+Math.atan2(from.y-to.y, from.x-to.x);
		Point starting =new Point((int) (middle.x-Math.cos(alpha)*halfWidth),
				(int) (middle.y-Math.sin(alpha)*halfWidth));
		int offset = step*index;
		Point result =new Point((int) (starting.x+Math.cos(alpha)*offset),
				(int) (starting.y+Math.sin(alpha)*offset));
		return result;
	}
	public static Point findMiddlePoint(Point A, Point B)
	{ return new Point((A.x+B.x)/2,  (A.y+B.y)/2);	}
	public static Point sumPoints(Point point, Point offset)
	{ return new Point(point.x+offset.x, point.y+offset.y);	}
	public static Point subtractPoints(Point point, Point offset)
	{ return new Point(point.x-offset.x, point.y-offset.y);	}
	public static Point perScalar(Point point, double scalar)
	{ 
		if(point==null) return null;
		return new Point((int)(scalar*point.x),(int) (scalar*point.y));
	}
    public static double getAngle(Point start, Point end)
    { return Math.atan2(start.y-end.y, start.x-end.x); }	//atan2() returns angle in all quadrants
	/**
	 * Intersects the infinite lines through A1-A2 and B1-B2 in slope-intercept form and truncates
	 * the result to integer coordinates. For (0,0)-(2,2) and (0,2)-(2,0), slopes 1 and -1 with
	 * offsets 0 and 2 give x=(0-2)/(-1-1)=1 and y=1.
	 */
	public static Point2D intersection(Point2D A1, Point2D A2, Point2D B1, Point2D B2)
	{
		double mA=1d;
		double mB=1d;
		double oA =0;
		double oB =0;
		double dxA = A2.getX ()-A1.getX ();
		double dyA = A2.getY ()-A1.getY ();
		double dxB = B2.getX ()-B1.getX ();
		double dyB = B2.getY ()-B1.getY ();
		
		boolean verticalA =false;
		boolean verticalB =false;
		
		if(dxA == 0 ) verticalA=true;
		else
		{
			mA = dyA / dxA;
			oA = A1.getY ()-mA*A1.getX ();
		}
		if(dxB == 0 ) verticalB=true;
		else
		{
			mB = dyB / dxB;
			oB = B1.getY ()-mB*B1.getX ();
		}
		
		if(!verticalA && !verticalB)
		{
			// find intersection point
			
			double xinter= (oA-oB) / (mB-mA);
			double yinter= mA*xinter + oA;
			
			// round to ints
			
			return new Point((int)xinter,(int)yinter);
		}else if(verticalA && !verticalB)
		{
			// A vertical first line fixes x, and y comes from the other line. When only the second
			// line is vertical, the call swaps the arguments to reach this case, and two vertical
			// lines give (0,0).
			double xinter= A1.getX ();
			double yinter= mB*xinter + oB;
			return new Point((int)xinter,(int)yinter);
		}else if(!verticalA)
			return intersection(B1 ,B2 ,A1 ,A2);
		else
			return new Point(0,0);
	}
	
	/**
	 * Vertex angles are measured about center in the same way as the target angle, so they compare
	 * consistently. The first edge from vertex i to i+1 (wrapping to 0) whose span contains the
	 * target angle is intersected with the center-target line; if no edge matches, edge 0-1 is
	 * used.
	 */
	public static Point	polygonIntersection(Point target, Polygon polygon, Point center)
	{
		// find polygon line pieces
	    	
		int n	= polygon.xpoints.length;
		double angles[] = new double[n];
		
    	double targetAngle		= getAngle(center, target);
    	
	    for(int i=0; i<n; i++)
	    {
	    	angles[i]	= getAngle(center, new Point(polygon.xpoints[i], polygon.ypoints[i]));
	    }

	    int from=0, to=1;
	    boolean found=false;
	    while(from<n && !found)
	    {
	    	if(isBetween(angles[from], targetAngle, angles[to]))
	    		found	= true;
	    	
	    	if(!found)
	    	{
	    		from++;
		    	if(++to >= n) to=0;
	    	}
	    }
	    if(from>=n)
	    {
	    	from=0; to=1;
	    }
	    
    	Point fromPoint	= new Point(polygon.xpoints[from], polygon.ypoints[from]);
    	Point toPoint	= new Point(polygon.xpoints[to  ], polygon.ypoints[to  ]);

    	return (Point) intersection(center, target, fromPoint, toPoint);
	}
	public static Point	ellipseIntersection	(Point target, double width, double height, Point center)
	{
		// Coordinates
		
		double a=width/2d, b=height/2d;
		double x=center.getX () - a, y= center.getY () - b;
		
		double x0 = center.getX ();
		double y0 = center.getY ();
		
		double x1 = target.getX ();
		double y1 = target.getY ();
		
		double dx = x1-x0;
		double dy = y1-y0;

		// special case, to prevent infinity slope
		// same x as center
		
		if(dx==0d)
			return new Point((int) x0, (int) (y0 + b*dy/Math.abs(dy)));
		
		// angular coefficient of the main line

		double d= dy/dx;
		double h= y0-d*x0;
		
		// Substituting y-y0 = d(x-x0) into the ellipse equation gives e x² + f x + g = 0. For
		// center (0,0), width 4, height 2 and target (4,0): d=0, e=1, f=0 and g=-4, so x=±2, and
		// the root nearer the target, (2,0), is returned.
		double e= a*a*d*d + b*b;
		double f= -2d*x0*e;
		double g= a*a*d*d*x0*x0 + b*b*x0*x0 - a*a*b*b;
		
		double det= Math.sqrt(f*f - 4d*e*g);
		
		double xout1 = (-f + det) / (2d*e);
		double xout2 = (-f - det) / (2d*e);
		
		double yout1 = d*xout1 + h;
		double yout2 = d*xout2 + h;
		
		double dist1 = Math.sqrt(Math.pow((xout1-x1),2) + Math.pow((yout1-y1),2));
		double dist2 = Math.sqrt(Math.pow((xout2-x1),2) + Math.pow((yout2-y1),2));
		
		double xout,yout ;
		if(dist1 < dist2)
		{
			xout= xout1;
			yout= yout1;
		}else
		{
			xout= xout2;
			yout= yout2;
		}

		// return intersection point
		
		return new Point((int) xout, (int) yout);
	}
	public static Point	roundedRectangleIntersection(Point target, double width, double height, double arcRadius, Point center)
	{
		Polygon rect	= getRoundedRectangleSurrogate(width, height, arcRadius, center); 
		
		return polygonIntersection(target, rect, center);
	}
	
	/**
	 * Approximates a rounded rectangle with five points per corner arc, stepping π/10 from -π so
	 * that the four corners together sweep a full turn; straight polygon edges join consecutive
	 * corners.
	 */
	protected static Polygon getRoundedRectangleSurrogate(double width, double height, double arcRadius, Point center)
	{
		int n=20;
		int[] xs= new int[n];
		int[] ys= new int[n];
		
		// find angle offset (20 points, 4 quarters)
		
		double alphaStep= Math.PI/10d;
		
		// start at the arc center of the north west corner
		
		Point angleCenter= new Point((int) (center.x	- width/2d + arcRadius), 
									 (int) (center.y	- height/2d + arcRadius));
		
		double currentAlpha= -Math.PI;

		// NorthWest corner
		
		for(int i=0; i<5; i++)
		{
			xs[i]	= (int) (angleCenter.x + Math.cos(currentAlpha) * arcRadius);
			ys[i]	= (int) (angleCenter.y + Math.sin(currentAlpha) * arcRadius);
			
			currentAlpha+=alphaStep;
		}
		
		angleCenter.x= (int) (center.x + width/2d - arcRadius);
		
		// NorthEast corner
		
		for(int i=5; i<10; i++)
		{
			xs[i]	= (int) (angleCenter.x + Math.cos(currentAlpha) * arcRadius);
			ys[i]	= (int) (angleCenter.y + Math.sin(currentAlpha) * arcRadius);
	
			currentAlpha+=alphaStep;
		}
		
		angleCenter.y= (int) (center.y + height/2d - arcRadius);
		
		// SouthEast corner
		
		for(int i=10; i<15; i++)
		{
			xs[i]	= (int) (angleCenter.x + Math.cos(currentAlpha) * arcRadius);
			ys[i]	= (int) (angleCenter.y + Math.sin(currentAlpha) * arcRadius);
	
			currentAlpha+=alphaStep;
		}

		angleCenter.x= (int) (center.x - width/2d + arcRadius);

		// SouthWest corner
		
		for(int i=15; i<20; i++)
		{
			xs[i]	= (int) (angleCenter.x + Math.cos(currentAlpha) * arcRadius);
			ys[i]	= (int) (angleCenter.y + Math.sin(currentAlpha) * arcRadius);
	
			currentAlpha+=alphaStep;
		}
		
		return new Polygon(xs, ys, n);
	}
	/**
	 * Tests whether alpha lies in the range from startAngle up to endAngle, wrapping through 2π.
	 * For example, start 6.0, alpha 0.1 and end 0.5 shift to 0.383 and 0.783, so the result is
	 * true.
	 */
	public static boolean isBetween(double startAngle, double alpha, double endAngle)
    {
		// shift angles relative to startAngle

		alpha-= startAngle;
    	endAngle	-= startAngle;
    	
    	// Normalize

    	alpha		= normalizeAngle(alpha);
    	endAngle	= normalizeAngle(endAngle);
    	
    	if(0d<=alpha && alpha<=endAngle) return true;
    	else							 return false;
    }
	/**
	 * Brings any angle into [0, 2π) by adding or subtracting 2π, one turn per recursive call.
	 */
	public static double normalizeAngle(double alpha)
	{
    	if(alpha<0d)
    	{
    		alpha+= 2d*Math.PI;
    		
    		return normalizeAngle(alpha);
    	}else if(alpha>=2d*Math.PI)
    	{
    		alpha-= 2d*Math.PI;
    		
    		return normalizeAngle(alpha);
    	}else return alpha;
	}
	/**
	 * Removes one character at a time while the text plus dots is wider than maxWidth, then
	 * removes dots once the text is empty, and returns an empty string if even that does not fit;
	 * text that fits at once comes back unchanged.
	 */
	public static String ellipseString(String text, Font font, int maxWidth, Graphics g)
	{
		// start with the full text
		
		String aux 		= text;
		String ellipse	= "...";
		
		boolean truncated=false;
		
		// does it fit?
		
		int textWidth	=
			g.getFontMetrics (font ).getStringBounds (text, g).getBounds ().getSize ().width;
		
		while(textWidth>maxWidth)
		{
			truncated=true;
			
			if(aux.length ()>0)
				aux	= aux.substring(0, aux.length () - 1);
			else if(aux.length ()<=0 && ellipse.length ()>0)
				ellipse= ellipse.substring(0, ellipse.length () - 1);
			else
				return "";
			
			// measure the shortened text
			
			textWidth	=
				g.getFontMetrics (font ).getStringBounds (aux+ellipse, g).getBounds ().getSize ().width;
		}
		
		if(truncated)
			return aux+ellipse;
		else
			return text;
	}
	/**
	 * Top-left corner of a box of the given size centered on center; center (100,50) with 40x20
	 * gives (80,40).
	 */
	public static Point getTopLeft(Point center, Dimension dimension)
	{
		return new Point(
				(int) (center.getX() - dimension.getWidth () /2d),
				(int) (center.getY() - dimension.getHeight() /2d));
	}
}
