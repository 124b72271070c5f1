/*
 * Draws a state-graph vertex as a circle with its name and a status tag, and finds where edges
 * meet its outline. The view sets default bounds and colors in its attribute map, and hands its
 * inner renderer to JGraph for painting. It answers perimeter queries using the ellipse that fits
 * inside its current bounds.
 */
package com.zenvalix.temporal.stg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;

public class StateView extends VertexView 
{
	 /**
	  * Built once per view and bound to the same State, so every repaint reads that state's
	  * current flags.
	  */
	 public StateRenderer renderer;

	 public StateView(State state) {
	    super(state);
	    renderer = new StateRenderer(state);
	 }
	
	 public StateView(State state, Point point)
	 {
		 super(state);
	        
		 renderer = new StateRenderer(state);
	    
	     // The size is a fixed 80 by 80 and the given point becomes the center, so a point of
	     // (200, 150) gives bounds starting at (160, 110); with no point, no bounds are set here.
	     Dimension csize = new Dimension(80, 80);
	        
	     if(point != null)
	     {   
	     	Point RenderPoint = new Point((int)point.getX() - csize.width/2, (int)point.getY() - csize.height/2);
	     	GraphConstants.setBounds(attributes, new Rectangle(RenderPoint, csize));
	     }
	     
	     GraphConstants.setConstrained(getAttributes(), true);
	     GraphConstants.setBorderColor(getAttributes(), Color.BLACK);
	     GraphConstants.setBackground(getAttributes(), Color.WHITE);
	  
	 }
	 
	 public CellViewRenderer getRenderer() {
	    return renderer;
	 }
	 
	 /**
	  * Treats the bounds as an ellipse with semi-axes rH and rV around its center, and intersects
	  * it with the line from that center to point; source and edgeView are not read.
	  */
	 public Point2D getPerimeterPoint(EdgeView edgeView, Point2D source, Point2D point) {
		    Rectangle2D r = getBounds();
		    double x = r.getX();
		    double y = r.getY();
		    double rH = (r.getWidth() + 1) / 2;
		    double rV = (r.getHeight() + 1) / 2;
		    double x0 = x + rH;
		    double y0 = y + rV;
		    double x1 = point.getX();
		    double y1 = point.getY();
		    double dx = x1 - x0; // x offset
		    double dy = y1 - y0; // y offset
		    // A vertical line has no slope, so the result is taken straight above or below the
		    // center at distance rV, following the sign of dy.
		    if (dx == 0) // Check for vertical line
		        return new Point((int) x0, (int) (y0 + rV * dy / Math.abs(dy)));
		    double d = dy / dx;
		    double h = y0 - d * x0;
		    // Substituting y = d*x + h into the ellipse equation gives a*x^2 + b*x + c = 0; both
		    // roots lie on the perimeter, on opposite sides of the center.
		    double a = rH * rH * d * d + rV * rV;
		    double b = -2 * x0 * a;
		    double c = rH * rH * d * d * x0 * x0 + rV * rV * x0 * x0 - rH * rH
		        * rV * rV;
		    double det = Math.sqrt(b * b - 4 * a * c);
		    double xout1 = (-b + det) / (2 * a);
		    double xout2 = (-b - det) / (2 * a);
		    double yout1 = d * xout1 + h;
		    double yout2 = d * xout2 + h;
		    double dist1 = Math.sqrt(Math.pow(xout1 - x1, 2)
		        + Math.pow(yout1 - y1, 2));
		    double dist2 = Math.sqrt(Math.pow(xout2 - x1, 2)
		        + Math.pow(yout2 - y1, 2));
		    double xout, yout;
		    // Keeps the root nearer the outside point: for 80 by 80 bounds at the origin and point
		    // (140.5, 40.5), d is 0, the roots are 81 and 0, and (81, 40) is returned after
		    // truncation to int.
		    if (dist1 < dist2) {
		        xout = xout1;
		        yout = yout1;
		    } else {
		        xout = xout2;
		        yout = yout2;
		    }
		    return new Point((int) xout, (int) yout);
	}

	/**
	 * Same ellipse intersection as the three-argument version, with a and b as the semi-axes;
	 * source is likewise unused.
	 */
	public Point2D getPerimeterPoint(Point2D source, Point2D p)
	{
		Rectangle2D r = getBounds();
		
		double x = r.getX();
		double y = r.getY();
		double a = (r.getWidth() + 1) / 2;
		double b = (r.getHeight() + 1) / 2;
		double x0 = x + a;
		double y0 = y + b;
		double px = p.getX();
		double py = p.getY();
		
		// Calculate direction vector of line to perimeter
		
		double dx = px - x0;
		double dy = py - y0;
		
		// Check for vertical line
		
		if (dx == 0)
		{
			return new Point((int) x0, (int) (y0 + b * dy / Math.abs(dy)));
		}
		
		// y = d * x + h
		
		double d = dy / dx;
		double h = y0 - d * x0;
		double e = a * a * d * d + b * b;
		double f = -2 * x0 * e;
		double g = a * a * d * d * x0 * x0 + b * b * x0 * x0 - a * a * b * b;
		double det = Math.sqrt(f * f - 4 * e * g);
		
		// Two solutions (perimeter points)
		
		double xout1 = (-f + det) / (2 * e);
		double xout2 = (-f - det) / (2 * e);
		double yout1 = d * xout1 + h;
		double yout2 = d * xout2 + h;
		double dist1 = Math.sqrt(Math.pow((xout1 - px), 2)
				+ Math.pow((yout1 - py), 2));
		double dist2 = Math.sqrt(Math.pow((xout2 - px), 2)
				+ Math.pow((yout2 - py), 2));
		double xout, yout;
		
		if (dist1 < dist2)
		{
			xout = xout1;
			yout = yout1;
		}
		else
		{
			xout = xout2;
			yout = yout2;
		}
		
		return new Point((int) xout, (int) yout);
	}
	
	public class StateRenderer extends VertexRenderer 
    {
		protected State state;
		
		public StateRenderer(State state)
		{
			this.state = state;
		}
		
		public void paint(Graphics g) 
		 {
			 int b = borderWidth;
			 Graphics2D g2 = (Graphics2D)g;
			 Dimension d = getSize();
			 
			 // Draw border
			 
			 g.setColor(GraphConstants.getBorderColor(getAttributes()));
			 // The border color fills the whole oval first, and the smaller background oval drawn
			 // over it leaves only a ring of it visible.
			 g.fillOval(b-1,b-1,d.width-b,d.height-b);
			 
			 // Entry-point states get an inner oval inset by one more pixel on each side, which
			 // thickens the ring; with b = 1 and an 80 by 80 cell, the inner oval is 77 wide
			 // normally and 75 for an entry point.
			 g.setColor(getBackground());
			
			 // Draw Circle
			 
			 if (!this.state.isEntryPoint())
				 g.fillOval(b,b,d.width-b-2,d.height-b-2);
			 else
				 g.fillOval(b+1,b+1,d.width-b-4,d.height-b-4);
			 
			 // Dead takes precedence over scheduled, and a state with neither flag shows no tag.
			 String accessor = state.isDead() ? "[d]" : state.isScheduled() ? "[s]" : "";
			 
			 Point nlocation = new Point();
			 Point alocation = new Point();
			 
			 // Both fonts are 20 percent of the cell height, so an 80-pixel cell draws 16-point
			 // text; the name font turns bold for active states.
			 int nheight = (int)(d.height*0.2F);
			 int aheight = (int)(d.height*0.2F);
			 
			 Font nfnt = new Font(g.getFont().getName(), g.getFont().getStyle(), nheight);
			 if ( this.state.isActive() ) nfnt = nfnt.deriveFont( Font.BOLD );
			 Font afnt = new Font(g.getFont().getName(), g.getFont().getStyle(), aheight);
			 
			 Dimension nsz = g.getFontMetrics(nfnt).getStringBounds(state.toString(), g).getBounds().getSize();
			 Dimension asz = g.getFontMetrics(afnt).getStringBounds(accessor, g).getBounds().getSize();
			 
			 // Centers the name's box in the cell; the tag is centered horizontally, but its box
			 // ends at 95 percent of the height, near the bottom of the circle.
			 nlocation.x = (int)((d.getWidth() - nsz.getWidth())/2);
			 nlocation.y = (int)((d.getHeight() - nsz.getHeight())/2);
			 
			 alocation.x = (int)((d.getWidth() - asz.getWidth())/2);
			 alocation.y = (int)(( d.getHeight() * 0.95f) - asz.getHeight());
			 
			 // Draw label
			 
			 g2.setColor(getForeground());
			 g2.setFont(nfnt);
			 // drawString takes a baseline, so 70 percent of the text height is added to move from
			 // the box's top edge down to a rough baseline.
			 g2.drawString(state.toString(), nlocation.x, nlocation.y + (int)(nsz.getHeight() * 0.7f));
			 
			 g2.setFont(afnt);
			 g2.drawString(accessor, alocation.x, alocation.y + (int)(asz.getHeight() * 0.7f));
			 
			 // A selected state gets the outer oval outlined again in green over its border ring.
			 if (selected) 
			 {
				g2.setStroke(GraphConstants.SELECTION_STROKE);
				g.setColor(Color.GREEN);
				
				g.drawOval(b-1,b-1,d.width-b,d.height-b);
			}
		 }
    }
	
}
