/*
 * Draws an event node as a rectangle with its top-left corner cut off, and works out where edges
 * meet that outline. getShape builds the five-point outline, which is shared by both
 * edge-perimeter overrides, the drag preview drawn by drawPhantom and the nested renderer's fill
 * and border. initialize installs the renderer and a 90x25 preferred size, which drawPhantom
 * scales by the graph's zoom. The renderer fills the outline, draws the border and then draws the
 * event's name once, centred.
 */
package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.utils.Geometric;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexRenderer;

public class EventView extends AbstractConstructView
{
  public EventView(AbstractConstruct cell)
  {
    super(cell);
  }
  
  public EventView(AbstractConstruct cell, Point point)
  {
    super(cell, point);
  }
  
  //*****************************************************************************************************
  
  @Override
  protected void initialize()
  {
    super.initialize();
    // The cast assumes the construct is an Event, even though the constructors accept any
    // AbstractConstruct.
    this.renderer = new EventRenderer((Event)this.construct);
    this.PREFERRED_DIMENSION = new Dimension(90, 25);
  }
  
  //*****************************************************************************************************

  
  @Override
  public Point2D getPerimeterPoint(EdgeView edgeView, Point2D source, Point2D p)
  { 
    // Both overrides ignore the source and edge arguments and intersect the outline, built from
    // the current bounds, along the line from the centre toward p.
    return EventView.getPerimeterPoint(p, this.getCenter(), this.getBounds().getWidth(), this.getBounds().getHeight());
  }

  @Override
  public Point2D getPerimeterPoint(Point2D source, Point2D p) 
  { 
    return EventView.getPerimeterPoint(p, this.getCenter(), this.getBounds().getWidth(), this.getBounds().getHeight());
  }
  
  public static Point2D getPerimeterPoint(Point2D p, Point2D center, double width, double height)
  {
    Point pP = new Point((int)p.getX(), (int)p.getY());
    Point pCenter = new Point((int)center.getX(), (int)center.getY());
    Polygon polygon = EventView.getShape(pCenter, (int)width, (int)height);
    
    return Geometric.polygonIntersection(pP, polygon, pCenter);
  }
  
  // ***************************************************************************************************
  
  /** Returns a Polygon instance with its state according to the parameters. */
  protected static Polygon getShape(Point centerPoint, int width, int height)
  {
    // The cut corner's size is 30% of the smaller side. For 90x25, clip is 7, giving the points
    // (7,0), (89,0), (89,24), (0,24) and (0,7) before they are shifted so the shape is centred on
    // the given point.
    int clip = (int)(Math.min(width, height) * 0.3);
    
    //clipped rectangle
    int[] xpoints = new int[] { clip, width - 1, width - 1, 0, 0 };
    int[] ypoints = new int[] { 0, 0, height -1, height - 1, clip };

    for (int i = 0; i < 5; i++)
    {
      xpoints[i] += centerPoint.x - width/2;
      ypoints[i] += centerPoint.y - height/2;
    }

    return new Polygon(xpoints, ypoints, 5);
  }
  
  // ***************************************************************************************************
  
  public void drawPhantom(Graphics g, Point center, Point lineEnd, Point catchedPortCenter)
  {
    Color previous = g.getColor();
    g.setColor(CGG_Constants.PHANTOM_COLOR);
    
    double scale = this.construct.getGraph().getScale();
    Polygon polygon = EventView.getShape(center, (int)(scale * PREFERRED_DIMENSION.getWidth()), (int)(scale * PREFERRED_DIMENSION.getHeight()));
    
    g.drawPolygon(polygon);
    
    // The connecting line is drawn only when a line end is given. The port marker appears only on
    // top of that line.
    if(lineEnd != null)
    {
      g.drawLine(lineEnd.x, lineEnd.y, center.x, center.y);
  
      if(catchedPortCenter != null)
      {
        // An 11-pixel disc centred on the port covers five pixels either side of its centre.
        g.fillOval(catchedPortCenter.x - 5, catchedPortCenter.y - 5, 11, 11);
      }
    }
    
    g.setColor(previous);
  }

  
  // ***************************************************************************************************

  public class EventRenderer extends VertexRenderer 
  {
    protected final float VERTICAL_PADDING = 0.2f;
    protected final float HORIZONTAL_SEPARATOR = 0.1f;

    protected Event event;

    public EventRenderer(Event event) 
    {
      this.event = event;
    }

    @Override
    public void paint(Graphics g) 
    {
      Graphics2D g2 = (Graphics2D)g;
      Dimension d = this.getSize();
      String visualizedName = this.event.toString();
      
      int verticalPadding = (int)(d.getHeight() * VERTICAL_PADDING);
      // The arc diameter is the height minus one, never below zero. Half of it is taken off the
      // name's width budget.
      int arcDiameter = Math.max(0, d.height - 1);
      Point center = new Point((int)d.getWidth() / 2, (int)d.getHeight() / 2);
      Polygon polygon = EventView.getShape(center, (int)d.getWidth(), (int)d.getHeight());

      //background color
      g.setColor(this.selected ? CGG_Constants.SELECTION_COLOR : getBackground());
      g.fillPolygon(polygon);

      this.paintBorder(g);

      Point nameLocation = new Point();
      int nameHeight = 0;
      double availableHeight = 0;
      
      //Paint the name String
      availableHeight = d.getHeight() * 0.6f; 
      nameHeight = (int)(availableHeight * 1f);
      nameLocation.y = verticalPadding + (int)(availableHeight * 0f);

      Font font = new Font(g.getFont().getName(), g.getFont().getStyle(), nameHeight);
      String ellipsedName = Geometric.ellipseString(visualizedName, font, (int)(d.getWidth() - arcDiameter * 0.5), g);
      Dimension nameSize = g.getFontMetrics(font).getStringBounds(ellipsedName, g).getBounds().getSize();
      nameLocation.x = (int)((d.getWidth() - nameSize.getWidth()) / 2);

      g.setColor(this.getForeground());
      g.setFont(font);
      // The string's top is at nameLocation.y; adding 70% of the text height gives an approximate
      // baseline.
      g.drawString(ellipsedName, nameLocation.x, nameLocation.y + (int)(nameSize.getHeight() * 0.7));
    }

    @Override
    protected void paintBorder(Graphics g)
    {
      // As with entities, the border colour marks whether the event is consistent.
      g.setColor(this.event.isConsistent() ? CGG_Constants.BORDER_COLOR : CGG_Constants.NONCONSINSTENT_COLOR);
      
      Dimension d = this.getSize();
      Point center = new Point((int)d.getWidth() / 2, (int)d.getHeight() / 2);
      g.drawPolygon(EventView.getShape(center, (int)d.getWidth(), (int)d.getHeight()));
    }
  }
}
