/*
 * Draws a relation node of the graph as a diamond whose four corners touch the midpoints of its
 * box, and draws the phantom outline shown while a relation is being placed. The static getShape
 * builds the diamond, and the static getPerimeterPoint passes that diamond to
 * Geometric.polygonIntersection to find where an edge meets the node; the instance overloads feed
 * it this view's center and current bounds. initialize installs an inner RelationRenderer, which
 * fills and outlines the diamond and splits its height among an icon, the name and the time
 * support according to the relation's spatial, synchronization and temporal flags. It narrows each
 * row to the diamond's width at that height, then sets bend points on groups of visible recursive
 * links.
 */
package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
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
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexRenderer;

public class RelationView
  extends AbstractConstructView {

    public RelationView(Relation relation) {
        super(relation);
    }

    public RelationView(Relation relation, Point pos_InitialPosition) {
        super(relation, pos_InitialPosition);
    }

    /**
     * Calls the superclass first, then installs the diamond renderer and a 130x70 preferred size;
     * drawPhantom scales that size by the graph scale.
     */
    protected void initialize() {
        super.initialize();
        renderer = new RelationRenderer((Relation)construct);
        PREFERRED_DIMENSION = new Dimension(130, 70);
    }

    /**
     * Draws a dot at position. Only when parentA is also given does it draw a diamond halfway
     * between the two, a line from position to the diamond's edge and a line from the diamond's
     * opposite edge to parentA. parentB only gets a dot. When position is null, nothing is drawn.
     */
    public void drawPhantom(Graphics g, Point position,
                            Point parentA, Point parentB) {
        Color previousColor;
        previousColor = g.getColor();
        g.setColor(CGG_Constants.PHANTOM_COLOR);

        Point relationCenterPoint;
        Point2D polygonIntersection, childPortPoint;
        Polygon diamond;
        // Scaling the preferred size makes the phantom match the current zoom; for example, scale
        // 0.5 gives a 65x35 diamond.
        double scale = construct.getGraph().getScale();

        if (position != null) {
            // An 11-pixel dot centered on the point, spanning x-5 to x+5.
            g.fillOval(position.x - 5, position.y - 5, 11, 11);
            if (parentA != null) {
                // The midpoint uses integer division: position (0,0) and parentA (100,40) give a
                // center at (50,20).
                relationCenterPoint = new Point( (position.x + parentA.x) / 2,
                                                (position.y + parentA.y) /
                                                2);
                // calculate intersection point of the edge with the relation user object
                childPortPoint = getPerimeterPoint(position, relationCenterPoint,
                                              scale *
                                              PREFERRED_DIMENSION.
                                              getWidth(), scale *
                                              PREFERRED_DIMENSION.
                                              getHeight());

                // Same computation from the parentA side, so the line to parentA stops at the
                // diamond border rather than at its center.
                polygonIntersection = getPerimeterPoint(parentA,
                                                 relationCenterPoint,
                                                 scale *
                                                 PREFERRED_DIMENSION.
                                                 getWidth(), scale *
                                                 PREFERRED_DIMENSION.
                                                 getHeight());

                diamond = getShape(relationCenterPoint,
                                   (int) (scale *
                                          PREFERRED_DIMENSION.getWidth()),
                                   (int) (scale *
                                          PREFERRED_DIMENSION.getHeight()));

                g.drawLine(position.x, position.y,
                           (int) childPortPoint.getX(),
                           (int) childPortPoint.getY());
                g.drawPolygon(diamond);
                g.drawLine((int) polygonIntersection.getX(),
                           (int) polygonIntersection.getY(),
                           parentA.x, parentA.y);

                if (parentB != null)
                    g.fillOval(parentB.x - 5, parentB.y - 5, 11, 11);

            }

        }

        // Restores the caller's color so later drawing with this Graphics is unaffected.
        g.setColor(previousColor);
    }

    /**
     * The edge argument is not used; the result depends only on the point p.
     */
    public Point2D getPerimeterPoint(EdgeView edge, Point2D source,
                                     Point2D p) {
        return getPerimeterPoint(source, p);
    }

    /**
     * source is ignored. p is the far point, and the diamond is sized from the view's current
     * bounds, not from the preferred size.
     */
    public Point2D getPerimeterPoint(Point2D source, Point2D p) {

        return getPerimeterPoint(p, getCenter(), getBounds().getWidth(),
                                 getBounds().getHeight());

    }

    /**
     * Truncates both points to integers, builds the diamond around the center, and returns
     * whatever Geometric.polygonIntersection gives for p, that diamond and the center.
     */
    public static Point2D getPerimeterPoint(Point2D p, Point2D center,
                                            double width, double height) {

        Point pP, pCenter;

        pP = new Point((int) p.getX(), (int) p.getY());
        pCenter = new Point((int) center.getX(), (int) center.getY());

        Polygon poly = getShape(pCenter, (int) width, (int) height);

        return Geometric.polygonIntersection(pP, poly, pCenter);

    }

    /**
     * Corners are right, bottom, left and top, at half of (size minus 1) from the center. A 130x70
     * box gives offsets of 64 horizontally and 34 vertically, so the diamond stays just inside the
     * box.
     */
    protected static Polygon getShape(Point centerPoint, int width, int height) {

        int width2, height2;
        width2 = (width - 1) / 2;
        height2 = (height - 1) / 2;

        int[] xpoints = new int[4];
        int[] ypoints = new int[4];

        xpoints[0] = width2;
        ypoints[0] = 0;

        xpoints[1] = 0;
        ypoints[1] = height2;

        xpoints[2] = -width2;
        ypoints[2] = 0;

        xpoints[3] = 0;
        ypoints[3] = -height2;

        // The offsets above are relative to the origin; adding the center moves them to absolute
        // coordinates.
        for (int i = 0; i < 4; i++) {
            xpoints[i] += centerPoint.x;
            ypoints[i] += centerPoint.y;
        }

        return new Polygon(xpoints, ypoints, 4);
    }


    /**
     * Paints one relation cell. Layout is recomputed from the cell's size on every paint, so the
     * node scales with it.
     */
    public class RelationRenderer
      extends VertexRenderer {

        /**
         * Pixel gap between the outer and inner borders of identifying relations. It also pushes
         * content down in paint and narrows the usable width in getWidthAtY.
         */
        protected final int IDENTIFYING_RELATION_INNER_BORDER_GAP = 4;
        /**
         * Fraction of the cell width kept empty on each side of the text rows.
         */
        protected final float HORIZONTAL_PADDING = 0.05F;

        protected Relation relation;

        public RelationRenderer(Relation entity) {
            this.relation = entity;
        }

        public void paint(Graphics g) {
            int horizontalPadding, verticalPadding, verticalSplitter,
              verticalGap;

            Graphics2D g2 = (Graphics2D) g;

            Dimension d = getSize();


            // For a 130-pixel-wide cell this gives 6 pixels per side.
            horizontalPadding = (int) (d.getWidth() * HORIZONTAL_PADDING);
            verticalGap = relation.isIdentifying() ?
              IDENTIFYING_RELATION_INNER_BORDER_GAP : 0;

            Point center = new Point( (int) d.getWidth() / 2,
                                     (int) d.getHeight() / 2);
            // Built from the renderer's own size, so the diamond fills the cell.
            Polygon octagon = getShape(center, (int) d.getWidth(),
                                       (int) d.getHeight());

            // A selected relation is filled with the selection color instead of the background.
            g.setColor(selected ? CGG_Constants.SELECTION_COLOR :
                       getBackground());
            g.fillPolygon(octagon);

            g.setColor(getForeground());
            paintBorder(g2);


            Point iconLocation = new Point(), nameLocation = new Point(),
              supportLocation = new Point();
            int iconSize, nameHeight, supportHeight;
            // Starting at zero matters for the topological case below: with no branch taken, every
            // row has zero height and sits at the origin.
            iconSize = nameHeight = supportHeight = 0;

            // When the graph uses spatial granularity, a topological relation gets no icon, name
            // or support rows.
            if (relation.getGraph().isUseSpatialGranularity() ? relation.isTopological() : false) {
                // there are NOT height elements to display

            }
            else {
                double availableHeight = 0;

                // Spatial or synchronization plus temporal uses three rows. For height 70 and no
                // gap: padding 14, splitter 1 and bottom padding 21 leave 33 pixels. That gives an
                // icon of 13, a name of 11 and a support row of 8, placed at y 14, 28 and 40.
                if ( (relation.isSpatial() || relation.isSynchronization()) && relation.isTemporal()) {
                    verticalPadding = (int) (d.getHeight() * 0.2F);
                    verticalSplitter = (int) (d.getHeight() * 0.02F);
                    int bottomVerticalPadding = (int) (d.getHeight() * 0.3F);

                    availableHeight = d.getHeight() -
                        verticalPadding - bottomVerticalPadding
                        - 2 * verticalSplitter - 2 * verticalGap;

                    iconSize = (int) (availableHeight * 0.4F);
                    nameHeight = (int) (availableHeight * 0.35F);
                    supportHeight = (int) (availableHeight * 0.25F);

                    iconLocation.y = verticalGap + verticalPadding;
                    nameLocation.y = iconLocation.y + iconSize +
                        verticalSplitter;
                    supportLocation.y = nameLocation.y + nameHeight +
                        verticalSplitter;
                }
                else if (relation.isSpatial() || relation.isSynchronization()) {
                    // Spatial or synchronization without time: the icon takes 60% and the name 40%
                    // of the space left, and there is no support row.
                    verticalPadding = (int) (d.getHeight() * 0.2F);
                    verticalSplitter = (int) (d.getHeight() * 0.02F);
                    int bottomVerticalPadding = (int) (d.getHeight() * 0.3F);

                    availableHeight = d.getHeight() -
                        verticalPadding - bottomVerticalPadding
                        - verticalSplitter - 2 * verticalGap;

                    iconSize = (int) (availableHeight * 0.6F);
                    nameHeight = (int) (availableHeight * 0.4F);

                    supportHeight = 0;

                    iconLocation.y = verticalGap + verticalPadding;
                    nameLocation.y = iconLocation.y + iconSize +
                        verticalSplitter;
                    supportLocation.y = 0;
                }

                else if (relation.isTemporal()) {
                    // Temporal only: no icon, with 30% padding above and below. At height 70, 27
                    // pixels remain, giving a name of 16 at y 21 and a support row of 10 at y 38.
                    verticalPadding = (int) (d.getHeight() * 0.3F);
                    verticalSplitter = (int) (d.getHeight() * 0.02F);
                    int bottomVerticalPadding = (int) (d.getHeight() * 0.3F);

                    availableHeight = d.getHeight() -
                        verticalPadding - bottomVerticalPadding
                        - verticalSplitter - 2 * verticalGap;

                    iconSize = 0;
                    nameHeight = (int) (availableHeight * 0.6F);
                    supportHeight = (int) (availableHeight * 0.4F);

                    iconLocation.y = 0;
                    nameLocation.y = verticalGap + verticalPadding;
                    supportLocation.y = nameLocation.y + nameHeight +
                        verticalSplitter;

                }
                else {
                    // No spatial, synchronization or temporal flag: the name alone fills the
                    // middle 20% of the height, for example 14 pixels at y 28 when the height is
                    // 70.
                    verticalPadding = (int) (d.getHeight() * 0.4F);
                    int bottomVerticalPadding = (int) (d.getHeight() * 0.4F);

                    availableHeight = d.getHeight() -
                        verticalPadding -
                        bottomVerticalPadding - verticalGap;

                    iconSize = 0;
                    nameHeight = (int) availableHeight;
                    supportHeight = 0;

                    iconLocation.y = 0;
                    nameLocation.y = verticalGap + verticalPadding;
                    supportLocation.y = 0;
                }



            }



            // shrink the icon to the diamond width, keeping its bottom edge
            int iconAspect = iconSize;

            // If the diamond is narrower at the icon's top than the icon is tall, the icon
            // shrinks, and the next line moves it down by the difference. At y 14 in a 130x70 cell
            // the width is 52, so a 13-pixel icon is unchanged.
            iconSize = Math.min(iconAspect, getWidthAtY(iconLocation.y));
            iconLocation.y += (iconAspect - iconSize);

            // The name width is the narrowest diamond width at the row's top, middle and bottom,
            // minus padding on both sides. For a row at y 28 of height 11 in 130x70, the widths
            // are 104, 122 and 114, so 104 - 12 = 92 is available.
            int y2 = nameLocation.y + (nameHeight / 2);
            int y3 = nameLocation.y + nameHeight;
            int nameVisible = Math.min(getWidthAtY(nameLocation.y),
                                       Math.min(getWidthAtY(y2),
                                                getWidthAtY(y3))) -
                2 * horizontalPadding;


            // y3 is reused for the bottom of the support row; only that row's top and bottom are
            // checked.
            y3 = supportLocation.y + supportHeight;
            int nameSupport = Math.min(getWidthAtY(supportLocation.y),
                                       getWidthAtY(y3)) - 2 * horizontalPadding;



            //Get truncated texts
            Font smallFont = new Font(g.getFont().getName(),
                                      g.getFont().getStyle(), nameHeight);
            // Font sizes equal the row heights in points, so a zero-height row gets a zero-size
            // font.
            Font supportFont = new Font(g.getFont().getName(),
                                        g.getFont().getStyle(), supportHeight);
            String ellipsedName = Geometric.ellipseString(relation.toString(),
              smallFont, nameVisible, g);
            // Metric relations show getNameMetric instead, overwriting the truncation already done
            // on toString().
            if (relation.isMetric()) {
              ellipsedName = Geometric.ellipseString(relation.getNameMetric(),
                  smallFont, nameVisible, g);
            }
            // The measured size of the truncated text is what centers it horizontally below.
            Dimension nameSize = g.getFontMetrics(smallFont).getStringBounds(
                ellipsedName, g).getBounds().getSize();
            String ellipsedSupport = Geometric.ellipseString(relation.
                getTimeSupport().toString(), supportFont, nameSupport, g);
            Dimension temporalSupportSize = g.getFontMetrics(supportFont).
                getStringBounds(ellipsedSupport, g).getBounds().getSize();
            iconLocation.x = (int) ( (d.getWidth() - iconSize) / 2.0);
            nameLocation.x = (int) ( (d.getWidth() - nameSize.getWidth()) / 2.0);
            supportLocation.x = (int) ( (d.getWidth() -
                                         temporalSupportSize.getWidth()) /
                                       2.0);




            //Paint name string
            g2.setColor(Color.black);
            g2.setFont(smallFont);
            // The baseline is placed at 70% of the measured text height below the row top.
            g2.drawString(ellipsedName, nameLocation.x,
                          nameLocation.y + (int) (nameSize.getHeight() * 0.70));

            //paints icon
            g.setColor(selected ? CGG_Constants.SELECTION_COLOR :
                       getBackground());
            // Spatial relations show their topological type icon. Non-topological ones instead
            // show the metric icon when metric, or else their orientation type icon. drawImage
            // fills transparent pixels with the current fill color.
            if (relation.isSpatial()) {
                ImageIcon icon;
                icon =
                    CGG_Constants.getIcon(relation.
                                                          getTopologicalType(),
                                                          48);
                if (!relation.isTopological()) {
                    if (relation.isMetric()) {
                      icon = CGG_Constants.getIcon(48);
                    }
                    else {
                      icon = CGG_Constants.getIcon(relation.
                          getOrientationType(), 48);
                    }
                }
                Image image = icon.getImage();
                g.drawImage(image, iconLocation.x, iconLocation.y,
                            iconSize, iconSize, g.getColor(), null);
            }
            else if (relation.isSynchronization()) {
                // Synchronization relations show the icon for their synchronization type, drawn in
                // the same icon slot.
                ImageIcon icon;
                icon =
                    CGG_Constants.getIcon(relation.
                                                          getSynchronizationType(),
                                                          48);
                Image image = icon.getImage();
                g.drawImage(image, iconLocation.x, iconLocation.y,
                            iconSize, iconSize, g.getColor(), null);
            }

            g2.setColor(Color.BLACK);
            // The support text is measured for every relation but drawn only for temporal ones.
            if (relation.isTemporal()) {
                g2.setFont(supportFont);
                g2.drawString(ellipsedSupport, supportLocation.x,
                              supportLocation.y +
                              (int) (temporalSupportSize.getHeight() * 0.7)
                        );
            }

            // Runs after the node is drawn, so each paint rewrites the link points.
            bendRecursiveLinks(g);
        }

        /**
         * Groups of fewer than two links are left untouched. Each link i of n in a larger group
         * gets three points: relation center, the midpoint from
         * Geometric.findLinkMiddlePoint(entity, relation, i, n), then the entity center, so the
         * links fan apart.
         */
        private void bendRecursiveLinks(Graphics g)
        {
          ArrayList<LinkToRelation> set;
          ArrayList<ArrayList<LinkToRelation>> listOfSets = relation.getVisibleRecursiveLinks();

          int n;

          if (listOfSets.size() > 0) {

            Iterator i = listOfSets.iterator();

            while (i.hasNext()) {

              set = (ArrayList<LinkToRelation>) i.next();
              n = set.size();

              if (n >= 2) {

                // Both end centers come from the first link and are used for every link in the
                // group.
                Point entityPoint = set.get(0).getConstruct().getView().getCenter();
                Point relationPoint = set.get(0).getRelation().getView().getCenter();

                for (int i1 = 0; i1 < n; i1++) {

                  LinkToRelation ltr;
                  ltr = set.get(i1);

                  Point2D midPoint = Geometric.findLinkMiddlePoint(entityPoint, relationPoint, i1, n);

                  Point2D s, e;
                  s = relationPoint;
                  e = entityPoint;

                  ArrayList l1 = new ArrayList(3);
                  l1.add(s);
                  l1.add(midPoint);
                  l1.add(e);

                  // Writes the three points into the link's attribute map through the JGraph
                  // GraphConstants.setPoints helper.
                  GraphConstants.setPoints(ltr.getAttributes(), l1);

                }
              }
            }
          }

        }

        /**
         * Gives the diamond's horizontal width at row y, less the inner border gap on each side
         * for identifying relations. The half-width shrinks linearly from half the cell width at
         * the middle to zero at the tips. In a 130x70 cell, y 14 gives r = 21/35 = 0.6, dx = 26
         * and a width of 52. A zero height, or y exactly at a tip, returns the full component
         * width minus both gaps.
         */
        protected int getWidthAtY(int y) {

            double alpha = Math.atan2(getSize().getHeight(),
                                      getSize().getWidth());

            double gap = relation.isIdentifying() ?
                (IDENTIFYING_RELATION_INNER_BORDER_GAP * Math.sin(alpha)) :
                0;

            double dy = Math.abs(y - getSize().getHeight() / 2.0);

            if (getSize().getHeight() / 2.0 == 0)
                return (int) (getWidth() - 2 * gap);
            double r = dy / (getSize().getHeight() / 2.0);
            if (1.0 - r == 0)
                return (int) (getWidth() - 2 * gap);
            double dx = (getSize().getWidth() / 2.0) * (1 - r);
            return (int) ( (dx - gap)) * 2;
        }

        /**
         * The border color shows whether the relation is consistent. Identifying relations get a
         * second, smaller diamond inside: for 130x70, cos and sin of the diagonal angle are about
         * 0.88 and 0.47, giving an inner diamond of 115x62.
         */
        protected void paintBorder(Graphics g) {

            g.setColor(relation.isConsistent() ?
                       CGG_Constants.BORDER_COLOR :
                       CGG_Constants.NONCONSINSTENT_COLOR);
            Dimension d = getSize();
            Point center = new Point( (int) d.getWidth() / 2,
                                     (int) d.getHeight() / 2);
            g.drawPolygon(getShape(center, (int) d.getWidth(),
                                   (int) d.getHeight()));
            if (relation.isIdentifying()) {
              double alpha = Math.atan2(d.getHeight(), d.getWidth());
                double cosAlpha = 2 * IDENTIFYING_RELATION_INNER_BORDER_GAP * Math.cos(
                    alpha);
                double sinAlpha = 2 * IDENTIFYING_RELATION_INNER_BORDER_GAP * Math.sin(
                    alpha);

                g.drawPolygon(getShape(center,
                                       (int) (d.getWidth() -
                                              2.0 *
                                              cosAlpha),
                                       (int) (d.getHeight() -
                                              2.0 *
                                              sinAlpha)));
            }

        }


    } //RelationRenderer


}
