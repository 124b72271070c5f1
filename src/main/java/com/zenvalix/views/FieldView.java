/*
 * Draws a field construct as an eight-cornered outline that looks like two overlapping boxes,
 * holding a sampling-type icon, the field's name and, for temporal fields, its time support. The
 * static getShape builds that outline, and it is used for edge clipping (getPerimeterPoint), the
 * preview outline (drawPhantom) and the FieldRenderer's fill and border, so all of them share one
 * shape. initialize installs a FieldRenderer bound to the view's construct and sets the 100x70
 * preferred size that drawPhantom scales by the graph zoom.
 */
package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.utils.Geometric;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexRenderer;

public class FieldView extends AbstractConstructView {

	protected static final float BORDER_GAP = 0.1f;

	@Override
	@SuppressWarnings("synthetic-access")
	protected void initialize() {
		super.initialize();
		this.renderer = new FieldRenderer((Field) this.construct);
		// drawPhantom reads this size, so its outline has the right size only after initialize has
		// run.
		PREFERRED_DIMENSION = new Dimension(100, 70);
	}

	public FieldView(final Field cell) {
		super(cell);
	}

	public FieldView(final Field cell, final Point center) {
		super(cell, center);
	}

	/**
	 * Outlines a preview at the preferred size times the graph scale, then adds a line from
	 * lineEnd to center and, only when lineEnd is given, an 11-pixel dot centered on the caught
	 * port; the caller's color is restored.
	 */
	public void drawPhantom(final Graphics g, final Point center, final Point lineEnd, final Point catchedPortCenter) {
		final Color previous = g.getColor();
		g.setColor(CGG_Constants.PHANTOM_COLOR);
		final double scale = this.construct.getGraph().getScale();
		final Polygon polygon = getShape(center, (int) (scale * PREFERRED_DIMENSION.getWidth()), (int) (scale * PREFERRED_DIMENSION.getHeight()));
		g.drawPolygon(polygon);
		if (lineEnd != null) {
			g.drawLine(lineEnd.x, lineEnd.y, center.x, center.y);
			if (catchedPortCenter != null) {
				g.fillOval(catchedPortCenter.x - 5, catchedPortCenter.y - 5, 11, 11);
			}
		}
		g.setColor(previous);
	}

	@Override
	public Point2D getPerimeterPoint(@SuppressWarnings("unused") final EdgeView edgeView, final Point2D source, final Point2D p) {
		return this.getPerimeterPoint(source, p);
	}

	@Override
	public Point2D getPerimeterPoint(@SuppressWarnings("unused") final Point2D source, final Point2D p) {
		return getPerimeterPoint(p, this.getCenter(), this.getBounds().getWidth(), this.getBounds().getHeight());
	}

	/**
	 * Builds the outline at center with the given size, with every coordinate truncated to int,
	 * and hands the outside point, outline and center to Geometric.polygonIntersection for the
	 * edge's end point.
	 */
	public static Point2D getPerimeterPoint(final Point2D p, final Point2D center, final double width, final double height) {
		final Point pP = new Point((int) p.getX(), (int) p.getY());
		final Point pCenter = new Point((int) center.getX(), (int) center.getY());
		final Polygon polygon = getShape(pCenter, (int) width, (int) height);
		return Geometric.polygonIntersection(pP, polygon, pCenter);
	}

	/**
	 * Corners run clockwise on screen from the top-left, with a b-by-b step cut from the top-right
	 * and bottom-left, b being 10% of the smaller side; for 100x70, hw=49, hh=34, b=7 gives x
	 * -49,42,42,49,49,-42,-42,-49 and y -34,-34,-27,-27,34,34,27,27 before the center shift, and
	 * the -1 keeps the outline inside a component of that size.
	 */
	protected static Polygon getShape(final Point centerPoint, final int width, final int height) {
		final int hw = width / 2 - 1;
		final int hh = height / 2 - 1;
		final int b = (int) (Math.min(width, height) * .1f);
		final int[] xpoints = { -hw, hw - b, hw - b, hw, hw, -hw + b, -hw + b, -hw };
		final int[] ypoints = { -hh, -hh, -hh + b, -hh + b, hh, hh, hh - b, hh - b };
		for (int i = 0; i < 8; i++) {
			xpoints[i] += centerPoint.x;
			ypoints[i] += centerPoint.y;
		}
		return new Polygon(xpoints, ypoints, 8);
	}

	public class FieldRenderer extends VertexRenderer {

		protected Field field;
		protected static final float HORIZONTAL_PADDING = .05f;
		protected static final float VERTICAL_PADDING = .1f;
		protected static final float VERTICAL_SPLITTER = .1f;

		public FieldRenderer(final Field field) {
			this.field = field;
		}

		@Override
		public void paint(final Graphics g) {
			final Graphics2D g2 = (Graphics2D) g;
			final Dimension d = this.getSize();
			final int borderGap = (int) (Math.min(this.getWidth(), this.getHeight()) * .05f);
			final int horizontalPadding = (int) (d.getWidth() * HORIZONTAL_PADDING);
			final int verticalPadding = (int) (d.getHeight() * VERTICAL_PADDING);
			final int verticalSplitter = (int) (d.getHeight() * VERTICAL_SPLITTER);
			int iconSize, nameHeight, temporalSupportHeight;
			final Point center = new Point((int) d.getWidth() / 2, (int) d.getHeight() / 2);
			final Polygon polygon = getShape(center, (int) d.getWidth(), (int) d.getHeight());
			g.setColor(this.selected ? CGG_Constants.SELECTION_COLOR : this.getBackground());
			g.fillPolygon(polygon);
			this.paintBorder(g);
			// Inner edges from corner 2 down to corner 6's height, then across to corner 6, so the
			// outline reads as two overlapping boxes.
			g.drawLine(polygon.xpoints[2], polygon.ypoints[2], polygon.xpoints[2], polygon.ypoints[6]);
			g.drawLine(polygon.xpoints[2], polygon.ypoints[6], polygon.xpoints[6], polygon.ypoints[6]);
			Point iconLocation = new Point(), nameLocation = new Point(), temporalSupportLocation = new Point();
			// For a 100x70 renderer, borderGap is 3 and padding and splitter are 7 each; temporal
			// gives about 39 available, so icon 19, name 11, support 7 at y 7, 33 and 51;
			// otherwise about 46, so icon 27 and name 18 at y 7 and 41.
			if (this.field.isTemporal()) {
				// ICON ---- NAME ---- TEMPORAL SUPPORT
				// 60 % ------------- 40 %
				// 50 % -- 30 % ---- 20 %
				final double availableHeight = d.getHeight() * (1 - (2 * VERTICAL_PADDING + 2 * VERTICAL_SPLITTER)) - borderGap;
				iconSize = (int) (availableHeight * .5);
				nameHeight = (int) (availableHeight * .3f);
				temporalSupportHeight = (int) (availableHeight * .2f);
				iconLocation.y = verticalPadding;
				nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
				temporalSupportLocation.y = nameLocation.y + nameHeight + verticalSplitter;
			} else {
				// ICON ---- NAME
				// 70 % -- 30 %
				// 60 % -- 40 %
				final double availableHeight = d.getHeight() * (1 - (2 * VERTICAL_PADDING + VERTICAL_SPLITTER)) - borderGap;
				iconSize = (int) (availableHeight * .6f);
				nameHeight = (int) (availableHeight * .4f);
				temporalSupportHeight = 0;
				iconLocation.y = verticalPadding;
				nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
				temporalSupportLocation.y = 0;
			}

			// Font sizes equal the row heights, so for a non-temporal field the small font has
			// size 0; the support text is drawn only for temporal fields.
			final Font largeFont = new Font(g.getFont().getName(), g.getFont().getStyle(), nameHeight);
			final Font smallFont = new Font(g.getFont().getName(), g.getFont().getStyle(), temporalSupportHeight);
			final String ellipsedName = Geometric.ellipseString(this.field.toString(), largeFont, (int) d.getWidth() - 2 * horizontalPadding - borderGap, g);
			final Dimension nameSize = g.getFontMetrics(largeFont).getStringBounds(ellipsedName, g).getBounds().getSize();

			final Dimension temporalSupportSize;
			final String ellipsedSupport = Geometric.ellipseString(this.field.getTimeSupport().toString(), smallFont, (int) d.getWidth() - 2 * horizontalPadding - borderGap, g);
			temporalSupportSize = g.getFontMetrics(smallFont).getStringBounds(ellipsedSupport, g).getBounds().getSize();

			// Icon and name are centered across the width minus borderGap, while the support text
			// is right-aligned.
			iconLocation.x = (int) ((d.getWidth() - borderGap - iconSize) / 2.0);
			nameLocation.x = (int) ((d.getWidth() - borderGap - nameSize.getWidth()) / 2.0);
			temporalSupportLocation.x = (int) (d.getWidth() - horizontalPadding - 2 * borderGap - temporalSupportSize.getWidth());

			g.setColor(this.selected ? CGG_Constants.SELECTION_COLOR : this.getBackground());
			// The fill color passed as background paints the icon's transparent pixels in the
			// shape's own color.
			final ImageIcon icon = CGG_Constants.getIcon(this.field.getSamplingType(), 48);
			final Image image = icon.getImage();
			g.drawImage(image, iconLocation.x, iconLocation.y, iconSize, iconSize, g.getColor(), null);

			g.setColor(this.getForeground());
			g.setFont(largeFont);
			// Adding 70% of the measured height approximates the baseline, so the text's top sits
			// near nameLocation.y.
			g.drawString(ellipsedName, nameLocation.x, nameLocation.y + (int) (nameSize.getHeight() * .7));

			if (this.field.isTemporal()) {
				g.setFont(smallFont);
				g.drawString(ellipsedSupport, temporalSupportLocation.x, temporalSupportLocation.y + (int) (temporalSupportSize.getHeight() * .7));
			}
		}

		@Override
		protected void paintBorder(final Graphics g) {
			// paint calls this before drawing the inner lines, which therefore take the
			// consistency-dependent border color too.
			g.setColor(this.field.isConsistent() ? CGG_Constants.BORDER_COLOR : CGG_Constants.NONCONSINSTENT_COLOR);
			final Dimension d = this.getSize();
			final Point center = new Point((int) d.getWidth() / 2, (int) d.getHeight() / 2);
			g.drawPolygon(getShape(center, (int) d.getWidth(), (int) d.getHeight()));
		}

	}

}
