package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.ImageIcon;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexRenderer;

/**
 * A view for a temporal collection private class to do the painting, and
 * resizing
 * 
 */
public class TemporalCollectionView extends AbstractConstructView {
	
	/**
	 * diameter of the rounded corners
	 */
	public static final int ARC_DIAMETER = 30;
	
	/**
	 * 15. This is also the extra room getContainedBounds adds at the bottom.
	 */
	public static final int ARC_RADIUS = ARC_DIAMETER / 2;
	
	public static final int INSET = 5;
	
	/**
	 * point where the link to the construct meets the border
	 */
	private Point2D knob;
	
	/**
	 * constructor taking the entity as a parameter
	 */
	public TemporalCollectionView(TemporalCollection cell) {
		super(cell);
	}
	
	/**
	 * constructor taking the entity and its position
	 */
	public TemporalCollectionView(TemporalCollection cell, Point center) {
		super(cell, center);
	}
	
	/**
	 * Initializer to define correct renderer
	 */
	protected void initialize() {
		super.initialize();
		renderer = new TemporalCollectionRenderer((TemporalCollection) construct);
	}

	/**
	 * draws the phantom at defined points
	 */
	public void drawPhantom(Graphics g, Point center, Point labelPoint,
	    Point constructPoint, double scale) {
		Color c = g.getColor();
		g.setColor(CGG_Constants.PHANTOM_COLOR);
		// Top-left corner chosen so the scaled rectangle is centred on center.
		Point tl = new Point((int) (center.x - scale * PREFERRED_DIMENSION.getWidth() / 2.0),
		    (int) (center.y - scale * PREFERRED_DIMENSION.getHeight() / 2.0));
		// An arc of height-1 rounds the ends almost fully. Math.max keeps it from going negative
		// when the height is 0. The arc uses the unscaled height.
		int max = Math.max(0, (int) PREFERRED_DIMENSION.getHeight() - 1);
		g.drawRoundRect(tl.x, tl.y, (int) (scale * PREFERRED_DIMENSION.getWidth()),
		    (int) (scale * PREFERRED_DIMENSION.getHeight()), max, max);
		if (labelPoint != null) {
			g.drawLine(labelPoint.x, labelPoint.y, center.x, center.y);
			if (constructPoint != null) {
				g.fillOval(constructPoint.x - 5, constructPoint.y - 5, 11, 11);
			}
		}
		g.setColor(c);
	}

	/**
	 * Overrides getPerimeterPoint to return good points with edges
	 */
	public Point2D getPerimeterPoint(EdgeView edge, Point2D source, Point2D next) {
		// The edge is ignored: every link meets the rounded rectangle.
		return getPerimeterPoint(source, next);
	}
	
	/**
	 * Overriden so the point is calculated on a rounded rectangle shape
	 */
	public Point2D getPerimeterPoint(Point2D source, Point2D p) {
		Rectangle2D rect = getBounds();
		return getPerimeterPoint(p, new Point((int) rect.getCenterX(),
		    (int) rect.getCenterY()), rect.getWidth(), rect.getHeight());
	}
	
	/**
	 * returns point on border of a rounded rectangle intersecting with a line
	 * 
	 * @param p
	 *          second point on line (first is center of rounded rectangle) 1st
	 *          parameter to be transformed in java.awt.Point because it it used to
	 *          create a line later
	 * @param center
	 *          center of the rectangle
	 * @param width
	 *          width the rectangle
	 * @param height
	 *          height of the rectangle
	 * @return null if no intersection, intersection point otherwise
	 */
	public static Point2D getPerimeterPoint(Point2D p, Point2D center, double width,
	    double height) {
		Point pP = new Point((int) p.getX(), (int) p.getY());
		// Matches the area the renderer paints: shifted by ARC_DIAMETER, 60 narrower and 40
		// shorter. For 200x100 bounds the drawn rectangle is 140x60, centred at (100,60) in bounds
		// coordinates. That is 10 below the bounds center, hence the +10.
		Point pCenter = new Point((int) center.getX(), (int) center.getY() + 10);
		return Geometric.roundedRectangleIntersection(pP,
		    width - 2 * ARC_DIAMETER, height - 40, ARC_RADIUS, pCenter);
	}
	
	/**
	 * Computes the knob where the link to the construct meets the border and
	 * stores it as relative offset of the center port
	 */
	public void setOffset() {
		TemporalCollection tc = (TemporalCollection) construct;
		
		// Without a linked construct the knob and the port offset are left unchanged.
		if (tc.getConstruct() != null) {
			Point lCenter = tc.getConstruct().getCenterPoint();
			Point fCenter = tc.getCenterPoint();

			// Unlike getPerimeterPoint, this uses the full bounds with no shrink or shift.
			knob = Geometric.roundedRectangleIntersection(lCenter, getBounds().getWidth(),
			    getBounds().getHeight(), ARC_RADIUS, fCenter);
			
			// The knob as a fraction of the bounds, scaled to 0..1000 for the relative port
			// offset. A knob 50 right of minX in 200-wide bounds gives 250.
			double rw = (knob.getX() - getBounds().getMinX()) / getBounds().getWidth();
			double rh = (knob.getY() - getBounds().getMinY()) / getBounds().getHeight();
			Point2D relativeKnob = new Point((int) (rw * 1000), (int) (rh * 1000));
			GraphConstants.setOffset(construct.getCenterPort().getAttributes(),
			    relativeKnob);
		}
	}

	/**
	 * Resizes the frame to the smallest possible bounds
	 * @return True if changed, False otherwise
	 */
	public boolean resizeToContained() {
		
		Rectangle newBounds = ((TemporalCollectionRenderer) getRenderer()).getContainedBounds();
		// Bounds are written only when they differ from the stored ones.
		boolean changed = !newBounds.equals(GraphConstants.getBounds(getAttributes()));
		if (changed) {
			GraphConstants.setBounds(getAttributes(), newBounds);
		}
		// Sent to the back on every call, whether or not the bounds changed.
		construct.getGraph().getGraphLayoutCache().toBack(Utils.singleton(construct));
		
		return changed;
	}
	
	/**
	 * getter for the knob
	 * @return knob
	 */
	public Point2D getKnob() {
		return knob;
	}
	

	/**
	 * class that does the rendering job
	 */
	public class TemporalCollectionRenderer extends VertexRenderer {
		
		/**
		 * abstract representation of the rendered entity
		 */
		protected TemporalCollection temporalCollection;
		
		/**
		 * horizontal and vertical padding percentage (border gaps)
		 */
		protected static final float HORIZONTAL_PADDING = 0.1f;
	
		protected static final float VERTICAL_PADDING = 0.1f;
		
		public TemporalCollectionRenderer(TemporalCollection temporalCollection) {
			this.temporalCollection = temporalCollection;
		}
		
		public void paint(Graphics g) {
			// Everything below draws in the inner area: 30 in from the left and top, 60 narrower
			// and 40 shorter than the component.
			g.translate(ARC_DIAMETER, ARC_DIAMETER);
			Dimension d = new Dimension(getSize().width - 2 * ARC_DIAMETER, getSize().height
			    - 40);
			Graphics2D g2 = (Graphics2D) g;
			
			int verticalPadding = 10;
			int horizontalPadding = 10;
			String support = temporalCollection.getTimeSupport().toString();
			g.setColor(getBackground());
			// Outside preview, a cyclic diagonal gradient replaces the plain background.
			if ((gradientColor != null) && !preview) {

				setOpaque(false);
				g2.setPaint(new GradientPaint(0, 0, getBackground(), (float) d
				    .getWidth(), (float) d.getHeight(), gradientColor, true));
			}
			// Inset one pixel on each side. paintBorder draws the same rectangle.
			g.fillRoundRect(1, 1, d.width - 2, d.height - 2, ARC_DIAMETER, ARC_DIAMETER);
			paintBorder(g);
			
			// support text
			Point supportPosition = new Point();
			int supportHeight = 0;
			double availableHeight = 0f;
			availableHeight = (d.getHeight() * (0.8f));
			supportHeight = 10;
			// The text box sits 20 above the inner bottom: 10 of padding plus the 10-point font.
			supportPosition = new Point(0, (int) d.getHeight() - verticalPadding - supportHeight);
			Font font = new Font(g.getFont().getName(), g.getFont().getStyle(), supportHeight);
			// Shortened to fit 15 pixels less than the inner width.
			String ellipsedSupport = Geometric.ellipseString(support, font, (int) (d.getWidth()-15), g);
			Dimension supportSize = g.getFontMetrics(font).getStringBounds(
			    ellipsedSupport, g).getBounds().getSize();

			// Right-aligned, 17 pixels from the inner right edge (padding 10 plus 7).
			supportPosition.x = (int) (d.getWidth() - supportSize.getWidth()
			    - horizontalPadding-7);
			g.setColor(getForeground());
			g.setFont(font);
			// Baseline at 70% of the text height below the top of the box.
			g.drawString(ellipsedSupport, supportPosition.x, supportPosition.y
			    + (int) (supportSize.getHeight() * 0.7));

			if (temporalCollection.getGeometry() != null) {
				// The icon is a square as tall as the text, placed INSET to its left. The 48-pixel
				// image is scaled to that size.
				int iconSize = (int) supportSize.getHeight();
				Point iconLocation = new Point(supportPosition.x - INSET - iconSize, supportPosition.y);
				// When selected, the selection color is painted behind the image.
				g.setColor(this.selected ? CGG_Constants.SELECTION_COLOR : getBackground());
				ImageIcon icon = CGG_Constants.getIcon(temporalCollection.getGeometry()
				    .getType(), 48);
				
				Image i = icon.getImage();
				g.drawImage(i, iconLocation.x, iconLocation.y, iconSize, iconSize, g.getColor(), null);
			}
		}
		
		/**
		 * Give the smallest possible vertex size, to contain all the children
		 * 
		 * @return Rectangle maximum bounds of contained children
		 */
		public Rectangle getContainedBounds() {
			// The same inset is used on every side.
			int verticalPadding = GraphConstants.getInset(getAttributes());
			int horizontalPadding = GraphConstants.getInset(getAttributes());
			int minx = Integer.MAX_VALUE;
			int miny = Integer.MAX_VALUE;
			int maxx = Integer.MIN_VALUE;
			int maxy = Integer.MIN_VALUE;
			Iterator it = temporalCollection.getChildren().iterator();
			while (it.hasNext()) {
				Object e = it.next();
				// Only Attribute children count toward the bounds.
				if (e instanceof Attribute) {
					Attribute a = (Attribute) e;
					Rectangle2D r = a.getView().getBounds();
					if (r.getMinX() < minx)
				    minx = (int) r.getMinX();
					if (r.getMinY() < miny)
				    miny = (int) r.getMinY();
					if (r.getMaxX() > maxx)
				    maxx = (int) r.getMaxX();
					if (r.getMaxY() > maxy)
				    maxy = (int) r.getMaxY();
				}
			}
				
			// no children found
			if (minx == Integer.MAX_VALUE)
				minx = horizontalPadding;
			if (miny == Integer.MAX_VALUE)
				miny = verticalPadding;
			// With no children, minx and miny were set to the padding and become 0 here. maxx and
			// maxy stay near Integer.MIN_VALUE, so the result falls back to PREFERRED_DIMENSION at
			// (0,0).
			minx -= horizontalPadding;
			miny -= verticalPadding;
			maxx += horizontalPadding;
			// Extra ARC_RADIUS of room at the bottom.
			maxy += verticalPadding + ARC_RADIUS;
			
			// Never smaller than PREFERRED_DIMENSION. Attributes spanning x 100..180 with inset 5
			// give minx 95 and width max(preferred, 90).
			int width = (int) Math.max(PREFERRED_DIMENSION.getWidth(), maxx - minx);
			int height = (int) Math.max(PREFERRED_DIMENSION.getHeight(), maxy - miny);
			return new Rectangle(minx, miny, width, height);
		}
	
		/**
		 * Override needed for changing border color when the collection is
		 * not consistent
		 */
		protected void paintBorder(Graphics g) {
			Dimension d = new Dimension(getSize().width - 2 * ARC_DIAMETER, getSize().height
			    - 40);
			// A consistent collection's border matches the background, so it does not show.
			// Otherwise it is drawn in the inconsistency color.
			g.setColor(temporalCollection.isConsistent() ? getBackground()
			    : CGG_Constants.NONCONSINSTENT_COLOR);
			g.drawRoundRect(1, 1, d.width - 2, d.height - 2, ARC_DIAMETER, ARC_DIAMETER);
		}
	}
}
