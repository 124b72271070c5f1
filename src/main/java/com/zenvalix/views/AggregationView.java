package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.aggregations.AggregationNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexRenderer;

/**
 * A vertex cell view for a Aggregation cell.
 */
public class AggregationView extends AbstractConstructView
{

  /**
   * Constructor
   * @param cell underlying construct
   */
  public AggregationView(AggregationNode cell)
  {
    super(cell);
  }

  public AggregationView(AggregationNode cell, Point location)
  {
    super(cell, location);
  }

  protected void initialize()
  {
    super.initialize();
    renderer = new AggregationRenderer((AggregationNode)construct);
    // Replaces the 100x100 default before the location constructor sets the bounds, so new
    // aggregations start at 25x25.
    this.PREFERRED_DIMENSION = new Dimension(25, 25);
  }

  /**
   * Draws the phantom form for the concrete construct.
   * 
   * @param graphics  graphics
   * @param startLocation start location of the phantom
   * @param mouseLocation mouse location
   * @param endLocation end location of the phantom
   */
  public void drawPhantom(Graphics graphics, Point startLocation, Point mouseLocation, Point endLocation)
  {
    Color lastColor = graphics.getColor();
    graphics.setColor(CGG_Constants.PHANTOM_COLOR);
    if (startLocation != null)
    {
      // Uses the same 11-pixel dots as AbstractConnectionView.drawPhantom: 5 pixels each side of
      // the point.
      graphics.fillOval(startLocation.x - 5, startLocation.y - 5, 11, 11);
      if (mouseLocation != null)
      {
        graphics.drawLine(startLocation.x, startLocation.y, mouseLocation.x, mouseLocation.y);
        if (endLocation != null)
        {
          graphics.fillOval(endLocation.x - 5, endLocation.y - 5, 11, 11);
        }
      }
    }
    graphics.setColor(lastColor);
  }

  /**
   * Get the point where a line starting at source and ending in point <code>p<code> intersects its perimeter.
   * Delegates to the static variant.
   */
  public Point2D getPerimeterPoint(EdgeView edgeView, Point2D source, Point2D p)
  {
    return this.getPerimeterPoint(source, p);
  }

  /**
   * Gets the point where a line between <code>source<code> and center point of
   * this <code>VertexView</code> intersects its perimeter.
   * Delegates to the static variant.
   */
  public Point2D getPerimeterPoint(Point2D source, Point2D p)
  {
    // Width and height are passed to keep the signature shared with the other views, but the
    // result depends only on the centre.
    return AggregationView.getPerimeterPoint(p, this.getCenter(), this.getBounds().getWidth(), this.getBounds().getHeight());
  }

  /**
   * The same method as for <code>getPermiterPoint</code> but static.
   * Connections of an aggregation always end in its center.
   * @param p point on the perimeter
   * @param center center where the aggregation is placed
   * @param width width of the bounds
   * @param height height of the bounds
   * @return the center
   */
  public static Point2D getPerimeterPoint(Point2D p, Point2D center, double width, double height)
  {
	return center;
  }

  /**
   * Inner class bound to this view. It draws the aggregation as an oval.
   */
  public class AggregationRenderer extends VertexRenderer
  {
    protected com.zenvalix.constructs.aggregations.AggregationNode aggregation;

    public AggregationRenderer(com.zenvalix.constructs.aggregations.AggregationNode aggregation)
    {
      this.aggregation = aggregation;
    }

    public void paint(Graphics g)
    {
      Graphics2D g2 = (Graphics2D)g;
      Dimension d = getSize();

      // Paint the background
      g.setColor(selected ? CGG_Constants.SELECTION_COLOR : getBackground());
      // The inside is filled only when selected. Otherwise only the dashed border is visible and
      // the interior is left as it is.
      if (selected)
      {
        g.fillOval(1, 1, (int)d.getWidth() - 1, (int)d.getHeight() - 1);
      }

      // paintBorder replaces this colour with the consistency colour before drawing.
      g.setColor(getForeground());
      paintBorder(g);
    }

    protected void paintBorder(Graphics g)
    {
      g.setColor(aggregation.isConsistent() ? CGG_Constants.BORDER_COLOR : CGG_Constants.NONCONSINSTENT_COLOR);
      Dimension d = getSize();
      Graphics2D g2 = (Graphics2D)g;
      // Dashed stroke: 5 pixels drawn, 5 pixels skipped.
      g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, new float[] {5f, 5f}, 1f));
      g.drawOval(1, 1, (int)(d.getWidth() - 1), (int)(d.getHeight() - 1));
    }
  }
}
