package com.zenvalix.views;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.utils.ColorCollection;
import com.zenvalix.utils.Geometric;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexView;

/**
 * A vertex cell view for a construct cell.
 */
public abstract class AbstractConstructView extends VertexView
{
  /** the underlying construct */
  protected AbstractConstruct construct;
  /** renderer */
  protected CellViewRenderer renderer;
  /** The prefered size */
  public Dimension PREFERRED_DIMENSION = new Dimension(100, 100);

  /**
   * Constructor
   * @param cell underlying construct
   */
  public AbstractConstructView(AbstractConstruct cell)
  {
    super(cell);
    construct = cell;
    // The construct field must be set first because initialize() writes into its attributes.
    // Subclass overrides of initialize() may replace PREFERRED_DIMENSION here.
    this.initialize();
  }

  /**
   * Constructor
   * @param cell underlying construct
   * @param location location for the construct on the drawing area
   */
  public AbstractConstructView(AbstractConstruct cell, Point location)
  {
    super(cell);
    construct = cell;
    this.initialize();
    // Bounds are set only after initialize(), so a subclass's own preferred size (for example
    // 25x25) is used instead of the 100x100 default.
    GraphConstants.setBounds(this.getAttributes(), new Rectangle(Geometric.getTopLeft(location, PREFERRED_DIMENSION), PREFERRED_DIMENSION));
  }

  protected void initialize()
  {    
    // These styles go into the construct's attributes, not into this view's attributes.
    GraphConstants.setOpaque(construct.getAttributes(), true);
    GraphConstants.setForeground(construct.getAttributes(), ColorCollection.BLACK);
    GraphConstants.setBackground(construct.getAttributes(), ColorCollection.WHITE);
  }

  /**
   * gets the preferred dimension
   * @return dimension
   */
  public Dimension getPreferredDimension()
  {
    return PREFERRED_DIMENSION;
  }

  /**
   * Get the underlying Construct
   */
  public AbstractConstruct getConstruct()
  {
    return construct;
  }

  /**
   * get the renderer
   */
  public CellViewRenderer getRenderer()
  {
    return renderer;
  }

  /**
   * This method returns the center point for this construct view
   * @return returns the center point for this vertex
   */
  public Point getCenter()
  {
    Rectangle2D bounds = this.getBounds();
    return new Point((int)bounds.getCenterX(), (int)bounds.getCenterY());
  }

  /**
   * moves the view to a new position
   * @param location new position
   */
  public void moveTo(Point location)
  {
    // Keeps the current size when bounds already exist and falls back to the preferred size
    // otherwise. Width and height are truncated to int.
    Dimension dim = null;
    if (GraphConstants.getBounds(this.getAttributes()) != null)
    {
      Rectangle2D bounds = GraphConstants.getBounds(this.getAttributes());
      dim = new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
    }
    if (dim == null)
    {
      dim = PREFERRED_DIMENSION;
    }
    GraphConstants.setBounds(this.getAttributes(), new Rectangle(Geometric.getTopLeft(location, dim), dim));
  }

  /**
   * Get the point where a line starting at source and ending in point <code>p<code> intersects its perimeter.
   */
  public Point2D getPerimeterPoint(EdgeView edgeView, Point2D source, Point2D p)
  {
    // Delegates to the VertexView version.
    return super.getPerimeterPoint(edgeView, source, p);
  }

  /**
   * Gets the point where a line between <code>source<code> and center point of
   * this <code>VertexView</code> intersects its perimeter.
   * Implementation based on Geometric.intersection with the sides of the bounds.
   */
  public Point2D getPerimeterPoint(Point2D source, Point2D p)
  {
    // The three cases below cover every point, so one branch always replaces this initial
    // value.
    Point2D i = getCenter();
    Point2D center = getCenter();
    double halfWidth = this.getBounds().getWidth() / 2.0;
    double halfHeight = this.getBounds().getHeight() / 2.0;
    int top = (int)(center.getY() - halfHeight);
    int bottom = (int)(center.getY() + halfHeight);
    int left = (int)(center.getX() - halfWidth);
    int right = (int)(center.getX() + halfWidth);
    Point2D topLeft = new Point(left, top);
    Point2D topRight = new Point(right, top);
    Point2D bottomLeft = new Point(left, bottom);
    Point2D bottomRight = new Point(right, bottom);
    boolean steep = Math.abs(p.getY() - center.getY()) * halfWidth > Math.abs(p.getX() - center.getX()) * halfHeight;

    // Points right of the centre take the right branch, all others the left one. Points whose
    // direction from the centre passes through the top use the top edge, those passing through
    // the bottom use the bottom edge, and all others the side of their branch. For example,
    // with bounds (0,0,100,100), centre (50,50) and p (200,60), the right edge at x=100 is used.
    if (p.getX() > center.getX())
    {
      if (steep && p.getY() < center.getY())
      {
        i = Geometric.intersection(topLeft, topRight, center, p);
      }
      if (!steep)
      {
        i = Geometric.intersection(topRight, bottomRight, center, p);
      }
      if (steep && p.getY() >= center.getY())
      {
        i = Geometric.intersection(bottomRight, bottomLeft, center, p);
      }
    }
    else
    {
      if (steep && p.getY() < center.getY())
      {
        i = Geometric.intersection(topLeft, topRight, center, p);
      }
      if (!steep)
      {
        i = Geometric.intersection(topLeft, bottomLeft, center, p);
      }
      if (steep && p.getY() >= center.getY())
      {
        i = Geometric.intersection(bottomRight, bottomLeft, center, p);
      }
    }
    return i;
  }
}
