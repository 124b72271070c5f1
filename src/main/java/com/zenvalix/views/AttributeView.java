package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.utils.Geometric;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.ImageIcon;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexRenderer;

/**
 * A vertex cell view for an Attribute cell.
 */
public class AttributeView extends AbstractConstructView
{
  /**
   * Constructor
   * @param cell underlying construct
   */
  public AttributeView(Attribute cell)
  {
    super(cell);
  }

  public AttributeView(Attribute cell, Point location)
  {
    super(cell, location);
  }

  protected void initialize()
  {
    super.initialize();
    renderer = new AttributeRenderer((Attribute)construct);
    // Attributes default to 80x20. This is set before the location constructor applies the bounds.
    PREFERRED_DIMENSION = new Dimension(80, 20);
  }

  /**
   * Get the point where a line starting at source and ending in point <code>p<code> intersects its perimeter.
   * If the attribute belongs to a temporal collection that contains it, the line is directed
   * to the knob of the collection instead.
   */
  public Point2D getPerimeterPoint(EdgeView edgeView, Point2D source, Point2D p)
  {
    Point2D truePoint = p;
    // If p lies inside one of the contained attributes, the line keeps aiming at p.
    Attribute a = this.hitsAttribute(p);
    Attribute attribute = (Attribute)construct;
    TemporalCollection tc = attribute.getTemporalCollection();
    if (a == null && tc != null)
    {
      // The line is redirected to the collection's knob only when the temporal collection is also
      // this attribute's container. Its view must be a TemporalCollectionView.
      if (tc == attribute.getContainer())
      {
        TemporalCollectionView tcview = (TemporalCollectionView)tc.getView();
        truePoint = tcview.getKnob();
      }
    }
    return this.getPerimeterPoint(source, truePoint);
  }

  /**
   * Helper method for hit detection. Gets the contained attibutes of this Attribute and
   * check if one of those attributes is at the given point.
   * @param p The point.
   * @return The attribute at given point; <code>null</code> if any contained attribute does not hit the point.
   */
  protected Attribute hitsAttribute(Point2D p)
  {
    if (p == null)
    {
      return null;
    }

    // Iterate over the contained attributes of the current attribute
    Iterator iterator = ((Attribute)construct).getContainedAttributes().iterator();
    while (iterator.hasNext())
    {
      Attribute a = (Attribute)iterator.next();
      // Entries that are null or have no bounds are skipped. The first hit in iteration order
      // wins.
      if (a != null && a.getBounds() != null)
      {
        if (a.getBounds().contains(p))
        {
          return a;
        }
      }
    }
    return null;
  }

  /**
   * Gets the point where a line between <code>source<code> and center point of
   * this <code>VertexView</code> intersects its perimeter.
   * Delegates to the static variant.
   */
  public Point2D getPerimeterPoint(Point2D source, Point2D p)
  {
    return AttributeView.getPerimeterPoint(p, this.getCenter(), this.getBounds().getWidth(), this.getBounds().getHeight());
  }

  /**
   * The same method as for <code>getPermiterPoint</code> but static.
   * @param p point on the perimeter
   * @param center center where the attribute is placed
   * @param width width of the bounds
   * @param height height of the bounds
   * @return point of intersection
   */
  public static Point2D getPerimeterPoint(Point2D p, Point2D center, double width, double height)
  {
    // Missing input yields (0,0) rather than an exception.
    if (p == null || center == null)
    {
      return new Point(0, 0);
    }
    Point pP = new Point((int)p.getX(), (int)p.getY());
    Point pCenter = new Point((int)center.getX(), (int)center.getY());
    // A radius of half of (height - 1) fully rounds the short ends. For example, height 20 gives
    // 9. Heights under 1 give 0.
    int arcRadius = (int)(Math.max(0, height - 1.0) / 2.0);
    return Geometric.roundedRectangleIntersection(pP, width, height, arcRadius, pCenter);
  }

  /**
   * Draws the phantom form for the concrete construct.
   * 
   * @param graphics  graphics
   * @param startLocation center of the phantom
   * @param mouseLocation mouse location
   * @param endLocation end location of the phantom
   */
  public void drawPhantom(Graphics graphics, Point startLocation, Point mouseLocation, Point endLocation)
  {
    Color lastColor = graphics.getColor();
    graphics.setColor(CGG_Constants.PHANTOM_COLOR);
    // The size of the phantoms should depend on the scale
    double currentScale = construct.getGraph().getScale();
    // Top-left corner that centres the scaled rectangle on startLocation. For example, scale 1
    // with 80x20 at (100,50) gives (60,40).
    Point centerPoint = new Point((int)(startLocation.x - (currentScale*PREFERRED_DIMENSION.getWidth()/2.0)), (int)(startLocation.y - (currentScale*PREFERRED_DIMENSION.getHeight()/2.0)));
    // An arc equal to the height minus 1 gives semicircular ends. At scale 1 this is 19.
    int maxArc = Math.max(0, (int)(currentScale*PREFERRED_DIMENSION.getHeight() - 1));
    graphics.drawRoundRect(centerPoint.x, centerPoint.y, (int)(currentScale*PREFERRED_DIMENSION.getWidth()), (int)(currentScale*PREFERRED_DIMENSION.getHeight()), maxArc, maxArc);
    if (mouseLocation != null)
    {
      graphics.drawLine(mouseLocation.x, mouseLocation.y, startLocation.x, startLocation.y);
      if (endLocation != null)
      {
        graphics.fillOval(endLocation.x - 5, endLocation.y - 5, 11, 11);
      }
    }
    graphics.setColor(lastColor);
  }

  public class AttributeRenderer extends VertexRenderer
  {
    /** the part of the space in the upper area that is left blank */
    protected final float VERTICAL_PADDING = 0.2f;
    /** the part of the width left blank left and right */
    protected final float HORIZONTAL_SEPARATOR = 0.1f;
    protected Attribute attribute;

    public AttributeRenderer(Attribute attribute)
    {
      this.attribute = attribute;
    }

    public void paint(Graphics g)
    {
      Graphics2D g2 = (Graphics2D)g;
      Dimension d = getSize();
      String visualizedName = attribute.toString();

      // the area where the icon and the name is drawn
      int verticalPadding = (int)(d.getHeight() * VERTICAL_PADDING);
      int horizontalSeparator = (int)(d.getWidth() * HORIZONTAL_SEPARATOR);
      // Same full rounding as the phantom: an arc of height minus 1.
      int maxArc = Math.max(0, d.height - 1);

      if (attribute.getField() != null)
      {
        // The derivation function is shown only for attributes with a field.
        visualizedName += " | " + attribute.getDerivationFunction();
      }
      TemporalCollection tc = attribute.getTemporalCollection();
      FactTimeSupport ts = attribute.getTimeSupport();
      // Time support is shown only for simple attributes outside a temporal collection. ts must be
      // non-null here.
      if (!attribute.isComposite() && tc == null)
      {
        if (ts.hasTemporality())
        {
          visualizedName += " | " + ts.toString();
        }
      }

      g.setColor(selected ? CGG_Constants.SELECTION_COLOR : getBackground());
      // setPaint replaces the colour set above, so the gradient wins over the selection colour.
      // Preview painting keeps the flat colour.
      if (gradientColor != null && !preview)
      {
        setOpaque(false);
        // Define a linear gradient from the upper left to the lower right corner
        GradientPaint gradient = new GradientPaint(0f, 0f, getBackground(), getWidth(), getHeight(), gradientColor, true);
        g2.setPaint(gradient);
      }

      // Fill rounded rectangle
      g.fillRoundRect(1, 1, d.width - 2, d.height - 2, maxArc, maxArc);

      g.setColor(super.getForeground());
      paintBorder(g);

      Point nameLocation = new Point();
      int nameHeight = 0;
      double availableHeight = 0;

      // Text takes 60% of the height. For example, height 20 gives a 12-pixel font.
      availableHeight = d.getHeight() * 0.6f;
  	  nameHeight = (int)(availableHeight * 1);
      nameLocation.y = verticalPadding + (int)(availableHeight * 0);
      // The icon is square, with its side equal to the font size.
      int iconSize = nameHeight;

      // Very addhoc method for arranging the label and the icon if any. One could be more flexible
      Font font = new Font(g.getFont().getName(), g.getFont().getStyle(), nameHeight);
      // The name is shortened to fit the width minus half the arc.
      visualizedName = Geometric.ellipseString(visualizedName, font, (int)(d.getWidth() - maxArc*0.5), g);
      Dimension nameSize = g.getFontMetrics(font).getStringBounds(visualizedName, g).getBounds().getSize();
      nameLocation.x = (int)((d.getWidth() - nameSize.getWidth()) / 2.0);

      // Paint the text in the middle
      g.setColor(getForeground());
      g.setFont(font);
      // The 0.7 factor moves the baseline down into the text box.
      g.drawString(visualizedName, nameLocation.x, nameLocation.y + (int)(nameSize.getHeight()*0.7));
      if (attribute.isKey())
      {
        int linePosition = nameLocation.y + (int)(nameSize.getHeight()*0.80);
        // The underline starts and ends inside the rounded ends.
        int x1 = Math.max(maxArc / 2, nameLocation.x);
        int x2 = Math.min((int)d.getWidth() - maxArc / 2, nameLocation.x + (int)nameSize.getWidth());
        g.drawLine(x1, linePosition, x2, linePosition);
      }
      if (attribute.isGeometric())
      {
        CGG_Constants.GeometryType geo = attribute.getGeometryType();
        Point iconLocation = new Point((int)(maxArc * 0.5), verticalPadding);
        g.setColor(selected ? CGG_Constants.SELECTION_COLOR : getBackground());
        // The 48-pixel icon is scaled down to iconSize. Transparent pixels are filled with the
        // background or selection colour set above.
        ImageIcon icon = CGG_Constants.getIcon(geo, 48);
        Image image = icon.getImage();
        g.drawImage(image, iconLocation.x, iconLocation.y, iconSize, iconSize, g.getColor(), null);
      }
    }

    protected void paintBorder(Graphics g)
    {
      g.setColor(this.attribute.isConsistent() ? CGG_Constants.BORDER_COLOR : CGG_Constants.NONCONSINSTENT_COLOR);
      Graphics2D g2 = (Graphics2D)g;
      Dimension d = getSize();
      int maxArc = Math.max(0, d.height - 1);

      // Make a dotted line if derived
      if (attribute.isDerived())
      {
        // The stroke stays set on this Graphics for any drawing after the border.
        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, new float[] {5f, 5f}, 1f));
      }
      g.drawRoundRect(1, 1, d.width - 2, d.height - 2, maxArc, maxArc);
    }
  }
}
