/*
 * Draws a schema territory node as an octagon with cut corners, and draws its phantom outline. The
 * static getShape builds the octagon, and the static getPerimeterPoint passes it to
 * Geometric.polygonIntersection to find where an edge meets the node; the instance overloads
 * supply this view's center and bounds. initialize installs SchemaTerritoryRenderer with a 100x60
 * preferred size. The renderer fills and outlines the octagon and sizes an icon, name and time
 * support according to the territory's geometric and temporal flags. It then draws the icon only
 * when geometric and the support only when temporal.
 */
package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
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

public class SchemaTerritoryView extends AbstractConstructView {

    public SchemaTerritoryView(SchemaTerritory schemaTerritory) {
        super(schemaTerritory);
    }

    public SchemaTerritoryView(SchemaTerritory schemaTerritory, Point pos_InitialPosition) {
        super(schemaTerritory, pos_InitialPosition);

    }

    /**
     * The superclass runs first; the renderer and preferred size set here are then used by paint
     * and drawPhantom.
     */
    protected void initialize() {
        super.initialize();
        renderer = new SchemaTerritoryRenderer((SchemaTerritory)construct);
        PREFERRED_DIMENSION = new Dimension(100, 60);
    }

    /**
     * Draws only the octagon outline, centered on the given point and scaled by the graph's zoom.
     */
    public void drawPhantom(Graphics g, Point schemaTerritoryCenterPoint) {

        Color previousColor;
        previousColor = g.getColor();
        g.setColor(CGG_Constants.PHANTOM_COLOR);

        double scale = construct.getGraph().getScale();

        g.drawPolygon(getShape(schemaTerritoryCenterPoint,
                               (int)(scale * PREFERRED_DIMENSION.getWidth()),
                               (int)(scale * PREFERRED_DIMENSION.getHeight())));
        g.setColor(previousColor);
    }

    /**
     * The edge argument is unused; the point p alone decides the result.
     */
    public Point2D getPerimeterPoint(EdgeView edge, Point2D source, Point2D p) {
        return getPerimeterPoint(source, p);
    }

    /**
     * source is ignored; the octagon is sized from the view's current bounds.
     */
    public Point2D getPerimeterPoint(Point2D source, Point2D p) {
        return getPerimeterPoint(p, getCenter(), getBounds().getWidth(), getBounds().getHeight());
    }

    /**
     * Truncates both points to integers and returns Geometric.polygonIntersection of p with the
     * octagon around the center.
     */
    public static Point2D getPerimeterPoint(Point2D p, Point2D center, double width, double height) {
        Point pP = new Point((int)p.getX(), (int)p.getY());
        Point pCenter = new Point((int)center.getX(), (int)center.getY());
        Polygon poly = getShape(pCenter, (int) width, (int) height);
        return Geometric.polygonIntersection(pP, poly, pCenter);
    }

    /**
     * The corner cut is 20% of the smaller side. For 100x60 the half sizes are 49 and 29 with a
     * cut of 12. That gives vertices (-37,-29), (37,-29), (49,-17), (49,17), (37,29), (-37,29),
     * (-49,17), (-49,-17): along the top, down the right side, back along the bottom and up the
     * left side.
     */
    protected static Polygon getShape(Point centerPoint, int width, int height) {

        int halfWidth, halfHeight, corner;
        halfWidth = width / 2 - 1;
        halfHeight = height / 2 - 1;
        // size of the cut corners of the octagon
        corner = (int)(Math.min(width, height) * 0.2);

        int[] xpoints;
        int[] ypoints;
        xpoints = new int[]{-halfWidth + corner, halfWidth - corner, halfWidth, halfWidth,
                            halfWidth - corner, -halfWidth + corner, -halfWidth, -halfWidth};
        ypoints = new int[]{-halfHeight, -halfHeight, -halfHeight + corner, halfHeight - corner,
                            halfHeight, halfHeight, halfHeight - corner, -halfHeight + corner};

        // Offsets are relative to the origin until the center is added.
        for (int i = 0; i < 8; i++) {
            xpoints[i] += centerPoint.x;
            ypoints[i] += centerPoint.y;
        }

        return new Polygon(xpoints, ypoints, 8);
    }

    public class SchemaTerritoryRenderer extends VertexRenderer {

        protected final int WEAK_ENTITY_INNER_BORDER_GAP = 4;
        /**
         * Fractions of the cell width and height, recomputed into pixels on each paint.
         */
        protected final float HORIZONTAL_PADDING = 0.05F, VERTICAL_PADDING =
                0.10F;
        protected final float VERTICAL_SPLITTER = 0.10F;

        protected SchemaTerritory schemaTerritory;

        public SchemaTerritoryRenderer(SchemaTerritory schema) {
            this.schemaTerritory = schema;
        }

        public void paint(Graphics g) {
            int horizontalPadding, verticalPadding, verticalSplitter;

            Graphics2D g2 = (Graphics2D) g;
        
            Dimension d = getSize();

            //PINTA ICONO Y NOMBRE!!!! ASOCIADOS A LA INFORMACION...


            horizontalPadding = (int) (d.getWidth() * HORIZONTAL_PADDING);
            // For height 60, both the top padding and the gap between rows come to 6 pixels.
            verticalPadding = (int)(d.getHeight() * VERTICAL_PADDING);
            verticalSplitter = (int)(d.getHeight() * VERTICAL_SPLITTER);

            Point center = new Point((int) d.getWidth() / 2,
                                     (int) d.getHeight() / 2);
            Polygon octagon = getShape(center, (int) d.getWidth(),
                                       (int) d.getHeight());

            g.setColor(selected ? CGG_Constants.SELECTION_COLOR
                       : getBackground());
            g.fillPolygon(octagon);

            // paintBorder sets its own color, so it can run right after the fill.
            paintBorder(g);

            //Set height and position for the three elements (icon, name and temporal support)
            Point iconLocation = new Point(), nameLocation = new Point(),
                temporalSupportLocation = new Point();
            int iconSize, nameHeight, temporalSupportHeight;
            //Depending on the availability of spatial and temporal data, redraw sizes
            if (schemaTerritory.isGeometric() && schemaTerritory.isTemporal()) {
                // Geometric and temporal: 60% of the height is shared among the rows. At height 60
                // that is 36 pixels: icon 18, name 10 and support 7, at y 6, 30 and 46.
                double availableHeight = d.getHeight() * 0.6F;
                iconSize = (int) (availableHeight * 0.5F);
                nameHeight = (int) (availableHeight * 0.3F);
                temporalSupportHeight = (int) (availableHeight * 0.2F);

                //make position
                iconLocation.y = verticalPadding;
                nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
                temporalSupportLocation.y = nameLocation.y + nameHeight +
                                            verticalSplitter;
            }
            else if (schemaTerritory.isGeometric()) {
                // Geometric only: 70% of the height goes to the icon (60%) and the name (40%). At
                // height 60 that gives 25 and 16, with the name at y 37.
                double availableHeight = d.getHeight() * 0.7F;
                iconSize = (int) (availableHeight * 0.6F);
                nameHeight = (int) (availableHeight * 0.4F);
                temporalSupportHeight = 0;

                //make position
                iconLocation.y = verticalPadding;
                nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
                temporalSupportLocation.y = 0;

            }
            else {
                // Not geometric: the icon is sized but never drawn, and the name is moved down by
                // a quarter of the space. At height 60 the name is 12 pixels at y 16 and the
                // support 8 pixels at y 34.
                double availableHeight = d.getHeight() * 0.7F;
                iconSize = (int) (availableHeight * 0.5F);
                nameHeight = (int) (availableHeight * 0.3F);
                temporalSupportHeight = (int) (availableHeight * 0.2F);

                //make position
                iconLocation.y = 0;
                nameLocation.y = verticalPadding + (int) (availableHeight * 0.25F);
                temporalSupportLocation.y = nameLocation.y + nameHeight +
                                            verticalSplitter;
            }

            //Get truncated texts
            Font largeFont = new Font(g.getFont().getName(),
                                      g.getFont().getStyle(), nameHeight);
            Font smallFont = new Font(g.getFont().getName(),
                                      g.getFont().getStyle(),
                                      temporalSupportHeight);
            // Matches the octagon's corner cut, so text does not run into the slanted corners. At
            // 100x60 the text width becomes 100 - 10 - 12 = 78.
            int anglesPadding = (int)(Math.min(this.getWidth(), this.getHeight()) * 0.2);
            String ellipsedName = Geometric.ellipseString(schemaTerritory.toString(),
                largeFont, (int) d.getWidth() - 2 * horizontalPadding - anglesPadding, g);
            Dimension nameSize = g.getFontMetrics(largeFont).getStringBounds(
                    ellipsedName, g).getBounds().getSize();
            String ellipsedSupport = Geometric.ellipseString(schemaTerritory.getTimeSupport().
                                                      toString(), smallFont,
                                                      (int) d.getWidth() -
                                                      2 * horizontalPadding - anglesPadding, g);
            Dimension temporalSupportSize = g.getFontMetrics(smallFont).
                    getStringBounds(ellipsedSupport, g).getBounds().getSize();

            //Change x coordinates
            iconLocation.x = (int) ((d.getWidth() - iconSize) / 2.0);
            nameLocation.x = (int) ((d.getWidth() - nameSize.getWidth()) / 2.0);
            // The support text is right-aligned, inset by the padding and half the corner cut,
            // while the name is centered.
            temporalSupportLocation.x = (int) (d.getWidth() -
                         horizontalPadding - temporalSupportSize.getWidth() - anglesPadding / 2);

            //PAINT
            //paints icon
            if (schemaTerritory.isGeometric()) {
                // The fill color passed to drawImage colors the icon's transparent pixels to match
                // the node.
                g.setColor(selected ? CGG_Constants.SELECTION_COLOR :
                           getBackground());
                ImageIcon icon = CGG_Constants.getIcon(schemaTerritory.
                        getGeometryType(), 48);
                Image image = icon.getImage();
                g.drawImage(image, iconLocation.x, iconLocation.y,
                            iconSize, iconSize, g.getColor(), null);
            }

            //Paint name string
            g.setColor(getForeground());
            g.setFont(largeFont);

            // The baseline sits at 70% of the measured text height below the row top.
            g.drawString(ellipsedName, nameLocation.x,
                         nameLocation.y + (int) (nameSize.getHeight() * 0.7));

            if (schemaTerritory.isTemporal()) {

                //paints temporal support
                g.setFont(smallFont);
                // Drawn only for temporal territories, though its text is measured in every case.
                g.drawString(ellipsedSupport, temporalSupportLocation.x,
                             temporalSupportLocation.y +
                             (int) (temporalSupportSize.getHeight() * 0.7));

            }

        }

        /**
         * The outline color shows whether the territory is consistent, and the outline uses the
         * same octagon as the fill.
         */
        protected void paintBorder(Graphics g) {

            g.setColor(schemaTerritory.isConsistent() ? CGG_Constants.
                       BORDER_COLOR : CGG_Constants.NONCONSINSTENT_COLOR);
            Dimension d = getSize();

            Point center = new Point((int) d.getWidth() / 2,
                                     (int) d.getHeight() / 2);
            g.drawPolygon(getShape(center, (int) d.getWidth(),
                                   (int) d.getHeight()));

        }

    }

}
