package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.specializations.LinkToGeneralization;
import com.zenvalix.constructs.specializations.LinkToSpecialization;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.utils.Geometric;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexRenderer;

/**
 * A view for a specialization By default has a (30x30) square or triangle
 * shaped vertex Handles special painting and connection point calculation
 * 
 */

public class SpecializationView extends AbstractConstructView {
	
	/**
	 * ctor taking the specialization node
	 */
	public SpecializationView(SpecializationNode cell) {
		super(cell);
	}
	
	/**
	 * ctor taking the specialization node and its position
	 */
	public SpecializationView(SpecializationNode cell, Point center) {
		super(cell, center);
	}
	
	/**
	 * initializer, setups renderer and dimension
	 */
	protected void initialize() {
		super.initialize();
		renderer = new SpecializationRenderer((SpecializationNode) construct);
		// Assigned after super.initialize(), so this 30x30 size is what every later shape and
		// phantom computation uses.
		PREFERRED_DIMENSION = new Dimension(30, 30);
	}
	
	/**
	 * draws the phantom of a specialization being created, halfway between the
	 * specialized and the generalized points
	 */
	public void drawPhantom(Graphics g, Point specializationCenterPoint,
	    Point generalTarget, Point specTarget) {
		Color c = g.getColor();
		g.setColor(CGG_Constants.PHANTOM_COLOR);
		// Graph zoom. The phantom shape is scaled by it, but the dots keep a fixed 11-pixel size.
		double scale = construct.getGraph().getScale();

		if (specializationCenterPoint != null) {
			
			// Dot 11 pixels wide centred on the point, covering x-5 through x+5.
			g.fillOval(specializationCenterPoint.x - 5,
			    specializationCenterPoint.y - 5, 11, 11);
			if (generalTarget != null) {

				// Midpoint by integer division, which truncates: (10,0) and (31,0) give (20,0).
				Point diamondCenter = new Point(
				    (specializationCenterPoint.x + generalTarget.x) / 2,
				    (specializationCenterPoint.y + generalTarget.y) / 2);

				// The same angle feeds the shape and both perimeter points, so the two lines meet
				// the drawn polygon.
				double diamondAngle = Geometric.getAngle(generalTarget,
				    specializationCenterPoint);
				Polygon diamond = getShape(diamondCenter, scale
				    * PREFERRED_DIMENSION.getWidth(), scale
				    * PREFERRED_DIMENSION.getHeight(), diamondAngle);
				
				Point2D specPoint = getPerimeterPoint(
				    specializationCenterPoint, diamondCenter, scale
				        * PREFERRED_DIMENSION.getWidth(), scale
				        * PREFERRED_DIMENSION.getHeight(), diamondAngle);
				 
				Point2D genPoint = getPerimeterPoint(generalTarget,
				    diamondCenter, scale * PREFERRED_DIMENSION.getWidth(), scale
				        * PREFERRED_DIMENSION.getHeight(), diamondAngle);

				// drawing geodiamond phantom
				g.drawLine(specializationCenterPoint.x,
				    specializationCenterPoint.y, (int) specPoint.getX(),
				    (int) specPoint.getY());
				g.drawPolygon(diamond);
				g.drawLine((int) genPoint.getX(), (int) genPoint.getY(),
				    generalTarget.x, generalTarget.y);

				if (specTarget != null) {
					g.fillOval(specTarget.x - 5, specTarget.y - 5, 11, 11);
				}
			}
		}
		g.setColor(c);
	}
	
	/**
	 * Overrides getPerimeterPoint to return good points for generalized and
	 * specialized, otherwise computes the point on the shape
	 */
	public Point2D getPerimeterPoint(EdgeView edge, Point2D source,
	    Point2D next) {
		
		// Links to the generalized and specialized side attach at fixed points of the shape rather
		// than where the line crosses it. Both return null while the view has no bounds.
		if (edge.getCell() instanceof LinkToGeneralization) {
			return getPointG();
		} else if (edge.getCell() instanceof LinkToSpecialization) {
			return getPointS();
		} else {
			return getPerimeterPoint(source, next);
		}
	}
	
	/**
	 * Overriden so the point is calculated on the right form
	 */
	public Point2D getPerimeterPoint(Point2D source, Point2D p) {
		// source is ignored; only p and the current bounds decide the point.
		return getPerimeterPoint(p, getCenter(), getBounds().getWidth(),
		    getBounds().getHeight());
	}
	
	/**
	 * returns point on border of the shape intersecting with a line
	 * 
	 * @param p
	 *          second point on line (first is center of the shape) 1st parameter
	 *          to be transformed in java.awt.Point because it it used to create
	 *          a line later
	 * @param center
	 *          center of the shape
	 * @param width
	 *          width the shape
	 * @param height
	 *          height of the shape
	 * @return null if no intersection, intersection point otherwise
	 */
	public Point2D getPerimeterPoint(Point2D p, Point2D center, double width,
	    double height) {
		// Coordinates are truncated to ints, so the result can be off by up to a pixel.
		Point pP = new Point((int) p.getX(), (int) p.getY());
		Point pCenter = new Point((int) center.getX(), (int) center.getY());
		// The rotation points toward the generalized entity, as the renderer draws it.
		Polygon polygon = getShape(pCenter, width, height, getAngle(pCenter));
		return Geometric.polygonIntersection(pP, polygon, pCenter);
	}
	
	/**
	 * same as above but with the rotation angle
	 */
	public Point2D getPerimeterPoint(Point2D p, Point2D center, double width,
	    double height, double angle) {
		Point pP = new Point((int) p.getX(), (int) p.getY());
		Point pCenter = new Point((int) center.getX(), (int) center.getY());
		Polygon polygon = getShape(pCenter, width, height, angle);
		return Geometric.polygonIntersection(pP, polygon, pCenter);
	}
	
	/**
	 * Calculates the angle of this view towards its generalized entity
	 */
	public double getAngle(Point centerPoint) {
		if (construct != null) {
			SpecializationNode spec = (SpecializationNode) construct;
			if (spec.getGeneralizedEntity() != null) {
				Point genCenter = spec.getGeneralizedEntity().getView().getCenter();
				// Screen y grows downward, so a generalized entity straight below gives π/2.
				return Math.atan2(genCenter.y - centerPoint.y, genCenter.x
				    - centerPoint.x);
			}
		}
		// π/2: with no generalized entity the shape points straight down the screen.
		return 1.5707963267948966D;
	}
	
	/**
	 * returns the polygon that describes the specialization, depending on the
	 * type
	 */
	protected Polygon getShape(Point centerPoint, double width, double height,
	    double angle) {
		
		if (((SpecializationNode) construct).isCartographic()) {
			// Distance from the center to each corner, 10 for 30x30. Corners sit at angle ±π/4 and
			// ±3π/4, so the direction angle hits the middle of an edge, not a corner.
			double squareDiag = Math.min(width, height) / 3d;
			double angles[] = new double[4];
			for (int i = 0; i < 4; i++) {
				angles[i] = angle - Math.PI / 4 + i * Math.PI / 2;
			}
			int[] x = new int[4];
			int[] y = new int[4];
			for (int i = 0; i < 4; i++) {
				x[i] = centerPoint.x + (int) (squareDiag * Math.cos(angles[i]));
				y[i] = centerPoint.y + (int) (squareDiag * Math.sin(angles[i]));
			}
			return new Polygon(x, y, 4);
		} else {
			
			// triangle drawing
			double distant_1 = Math.min(height, width) * 0.5d - 1d;
			double distant_2 = Math.min(height, width) * 0.5d - 1d;
			
			// The apex lies at angle, 14 pixels out for 30x30. The other two corners lie at angle
			// ±0.8π (±144°) at the same distance.
			double angle_1 = angle + Math.PI * 0.8f;
			double angle_2 = angle + Math.PI * 1.2f;
			
			int[] xTriangle = new int[3];
			int[] yTriangle = new int[3];
			
			xTriangle[0] = (int) (centerPoint.x + Math.cos(angle) * distant_1);
			yTriangle[0] = (int) (centerPoint.y + Math.sin(angle) * distant_1);
			xTriangle[1] = (int) (centerPoint.x + Math.cos(angle_1) * distant_2);
			yTriangle[1] = (int) (centerPoint.y + Math.sin(angle_1) * distant_2);
			xTriangle[2] = (int) (centerPoint.x + Math.cos(angle_2) * distant_2);
			yTriangle[2] = (int) (centerPoint.y + Math.sin(angle_2) * distant_2);
			
			return new Polygon(xTriangle, yTriangle, 3);
		}
	}
	
	/**
	 * Returns the point on the view where the specialized edge connects
	 */
	public Point getPointS() {
		
		if (getBounds() != null) {
			Point realCenter = new Point((int) getBounds().getCenterX(),
			    (int) getBounds().getCenterY());
			Dimension preferredDimension = new Dimension((int) getBounds().getWidth(),
			    (int) getBounds().getHeight());

			// opposite side to the generalized entity
			double angle = getAngle(realCenter) + Math.PI;

			
			Point progeniture;
			
			if (((SpecializationNode) construct).isCartographic()) {
				double squareDiag = Math.min(preferredDimension.getWidth(),
				    preferredDimension.getHeight()) / 3d;
				
				// Center to edge midpoint of the square: 10/√2 ≈ 7.07 for 30x30. With the angle
				// reversed this is the middle of the edge facing away from the generalized entity.
				double squareEdge = squareDiag / Math.sqrt(2d);
				progeniture = new Point((int) (realCenter.x + (squareEdge * Math
				    .cos(angle))), (int) (realCenter.y + (squareEdge * Math.sin(angle))));
			} else {
				
				double distant = (double) Math.min(preferredDimension.height,
				    preferredDimension.width) * 0.5f - 1f;
				// Scaling by cos(0.2π) ≈ 0.809 lands on the midpoint of the triangle's base: 14 ×
				// 0.809 ≈ 11.3 for 30x30.
				distant *= Math.cos(Math.PI * 0.2f);
				progeniture = new Point((int) (realCenter.x + (distant * Math
				    .cos(angle))), (int) (realCenter.y + (distant * Math.sin(angle))));
			}
			return progeniture;
		}
		// No bounds yet, so callers get null.
		return null;
	}
	
	/**
	 * Returns the point on the view where the generalized edge connects
	 */
	public Point getPointG() {
		if (getBounds() != null) {
			Point realCenter = new Point((int) getBounds().getCenterX(),
			    (int) getBounds().getCenterY());
			Dimension preferredDimension = new Dimension((int) getBounds().getWidth(),
			    (int) getBounds().getHeight());

			// Toward the generalized entity: the middle of the near square edge, or the triangle
			// apex.
			double angle = getAngle(realCenter);
			
			Point progeniture;
			if (((SpecializationNode) construct).isCartographic()) {
				double squareDiag = Math.min(preferredDimension.getWidth(),
				    preferredDimension.getHeight()) / 3d;
				
				double squareEdge = squareDiag / Math.sqrt(2d);
				progeniture = new Point((int) (realCenter.x + (squareEdge * Math
				    .cos(angle))), (int) (realCenter.y + (squareEdge * Math.sin(angle))));
			} else {
				
				double distant = (double) Math.min(preferredDimension.height,
				    preferredDimension.width) * 0.5f - 1f;
				// The full distance reaches the apex, 14 pixels for 30x30.
				progeniture = new Point((int) (realCenter.x + (distant * Math
				    .cos(angle))), (int) (realCenter.y + (distant * Math.sin(angle))));
			}
			return progeniture;
		}
		return null;
	}
	

	/**
	 * class that does painting job
	 */
	public class SpecializationRenderer extends VertexRenderer {

		/**
		 * the rendered specialization node
		 */
		protected SpecializationNode specialization;
		
		public SpecializationRenderer(SpecializationNode specialization) {
			this.specialization = specialization;
		}
		
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;	

			Dimension d = getSize();
			// The shape is centred on half the renderer's own size, while the angle is measured
			// from realCenter.
			Point origin = new Point((int) d.getWidth() / 2, (int) d.getHeight() / 2);
			Point realCenter = new Point((int) getBounds().getCenterX(),
			    (int) getBounds().getCenterY());
			Polygon diamond = getShape(origin, d.width, d.height, getAngle(realCenter));
			// An overlapped specialization is filled with the foreground color. Otherwise the fill
			// matches the background and only the outline shows.
			g.setColor(specialization.isOverlapped() ? getForeground() : getBackground());
			g.fillPolygon(diamond);
			g.setColor(getForeground());
			// Drawn after the fill so the outline stays on top.
			paintBorder(g2);
		}
		
		protected void paintBorder(Graphics g) {

			// The border color shows whether the specialization is consistent.
			g.setColor(specialization.isConsistent() ? CGG_Constants.BORDER_COLOR
			    : CGG_Constants.NONCONSINSTENT_COLOR);
			Dimension d = getSize();
			
			
			Point origin = new Point((int) d.getWidth() / 2, (int) d.getHeight() / 2);
			Point realCenter = new Point((int) getBounds().getCenterX(),
			    (int) getBounds().getCenterY());
			Polygon forme = getShape(origin, d.width, d.height, getAngle(realCenter));
			g.drawPolygon(forme);
		}
	}
}
