/*
 * Draws an entity node as a rectangle and works out where edges meet its outline. getShape gives
 * the one rectangle outline that the perimeter lookup, the drag outline drawn by drawPhantom and
 * the renderer's border all use. initialize installs the nested renderer and the 100x60 preferred
 * size that drawPhantom scales by the graph's zoom. When painting, the renderer fills the
 * background and draws the border first. It then picks a vertical layout for the icon, name, time
 * support and resolution rows, based on whether the entity has a geometry, temporality and spatial
 * granularity, and draws each enabled row.
 */
package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.utils.ColorCollection;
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

import org.jgraph.graph.VertexRenderer;

public class EntityView extends AbstractConstructView
{ 
  public EntityView(Entity cell)
  {
    super(cell);
  }

  public EntityView(Entity cell, Point point)
  {
    super(cell, point);
  }

  // *****************************************************************************************************

  @Override
  protected void initialize()
  {
    super.initialize();
    // The cast assumes the construct handed to the constructor is an Entity, as both constructors
    // require.
    this.renderer = new EntityRenderer((Entity)this.construct);
    this.PREFERRED_DIMENSION = new Dimension(100, 60);
  }

  // *****************************************************************************************************

  public void drawPhantom(Graphics g, Point entityCenterPoint)
  {
    Color previousColor = g.getColor();
    g.setColor(CGG_Constants.PHANTOM_COLOR);
    
    // Multiplying by the graph scale makes the outline match the size the entity will have at the
    // current zoom level.
    double scale = this.construct.getGraph().getScale();
    g.drawPolygon(EntityView.getShape(entityCenterPoint, (int)(scale * PREFERRED_DIMENSION.getWidth()), (int)(scale * PREFERRED_DIMENSION.getHeight())));
    // Restores the caller's colour so the phantom colour does not leak into later drawing.
    g.setColor(previousColor);
  }

  // ***************************************************************************************************

  @Override
  public Point2D getPerimeterPoint(Point2D source, Point2D p)
  {
    // Uses the view's current bounds rather than the preferred size, so edges meet the outline as
    // it is actually laid out.
    return EntityView.getPerimeterPoint(p, this.getCenter(), this.getBounds().getWidth(), this.getBounds().getHeight());
  }

  public static Point2D getPerimeterPoint(Point2D p, Point2D center, double width, double height)
  {
    // Both points are truncated to whole pixels because the shape and the intersection helper work
    // on integer Points.
    Point pP = new Point((int)p.getX(), (int)p.getY());
    Point pCenter = new Point((int)center.getX(), (int)center.getY());
    
    Polygon polygon = EntityView.getShape(pCenter, (int)width, (int)height);
    return Geometric.polygonIntersection(pP, polygon, pCenter); 
  }

  /** Returns a Polygon instance with its state according to the parameters. */
  protected static Polygon getShape(Point centerPoint, int width, int height)
  {
    // The outline is inset by one pixel on each side. For example, centre (50,30) with size 100x60
    // gives halfWidth 49 and halfHeight 29, so x runs from 1 to 99 and y from 1 to 59.
    int halfWidth = width / 2 - 1;
    int halfHeight = height / 2 - 1;
    int[] xpoints = { -halfWidth, halfWidth, halfWidth,  -halfWidth };
    int[] ypoints = { -halfHeight, -halfHeight, halfHeight,  halfHeight };

    // The corners are built around the origin and then shifted onto the centre point.
    for (int i = 0; i < 4; i++)
    {
      xpoints[i] += centerPoint.x;
      ypoints[i] += centerPoint.y;
    }

    return new Polygon(xpoints, ypoints, 4);
  }
  
  // ***************************************************************************************************
  
  public class EntityRenderer extends VertexRenderer 
  {
    /**
     * Inset in pixels, on each side, of the second border drawn for weak entities.
     */
    protected final int WEAK_ENTITY_INNER_BORDER_GAP = 4;
    /**
     * The padding and splitter values are fractions of the component's width or height, not pixel
     * counts.
     */
    protected final float HORIZONTAL_PADDING = 0.05f;

    protected final float VERTICAL_PADDING = 0.1f;
    protected final float VERTICAL_SPLITTER = 0.1f;
    
    protected Entity entity;
    
    public EntityRenderer(Entity entity)
    {
      this.entity = entity;
    }
    
    @Override
    public void paint(Graphics g) 
    {
      Graphics2D g2 = (Graphics2D)g;
      Dimension d = this.getSize();

      int horizontalPadding = (int)(d.getWidth() * HORIZONTAL_PADDING);
      int verticalPadding = (int)(d.getHeight() * VERTICAL_PADDING);
      int verticalSplitter = (int)(d.getHeight() * VERTICAL_SPLITTER);
      
      // Painting the background first means the border and text drawn afterwards stay on top.
      g.setColor(this.selected ? CGG_Constants.SELECTION_COLOR : getBackground());
      // The fill starts at borderWidth so it does not cover the border's edge.
      g.fillRect(this.borderWidth, this.borderWidth, d.width - this.borderWidth, d.height - this.borderWidth);

      this.paintBorder(g);
      
      Point iconLocation = new Point();
      Point nameLocation = new Point();
      Point temporalSupportLocation = new Point();
      Point geometryTimeLocation = new Point(); 
      int resolutionLine = 0;
      Point resolutionSupportLocation = new Point(); 

      int iconSize;
      int nameHeight;
      int temporalSupportHeight;
      int resolutionSupportHeight;

      // Four layouts are possible: geometry plus time, geometry only, time only, or neither.
      // Within each, spatial granularity adds a resolution row under a dividing line. For a
      // 60-pixel height with both geometry and time and granularity on: the available height is
      // 30, icon 12, name 7, time 4 and resolution 6, with padding and splitter 6. The icon then
      // sits at y 6, the name at 24, the time at 37, the line at 44 and the resolution at 47.
      if(entity.getGeometry() != null && 
              entity.getGeometry().getType() != CGG_Constants.GeometryType.None && 
              entity.getTimeSupport().hasTemporality())
      {
        if(this.entity.getGraph().isUseSpatialGranularity())
        {
          double availableHeight = d.getHeight() * 0.5;
          iconSize = (int)(availableHeight * 0.4f);
          nameHeight = (int)(availableHeight * 0.25);
          temporalSupportHeight = (int)(availableHeight * 0.15f);
          resolutionSupportHeight = (int)(availableHeight * 0.2f);

          iconLocation.y = verticalPadding;
          nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
          temporalSupportLocation.y = nameLocation.y + nameHeight + verticalSplitter;
          resolutionLine = temporalSupportLocation.y + temporalSupportHeight + verticalSplitter/2;
          resolutionSupportLocation.y = resolutionLine + verticalSplitter/2;
        }
        else
        {
          double availableHeight = d.getHeight() * 0.6f;
          iconSize = (int)(availableHeight * 0.5);
          nameHeight = (int)(availableHeight * 0.3f);
          temporalSupportHeight = (int)(availableHeight * 0.2f);
          resolutionSupportHeight = 0;

          iconLocation.y = verticalPadding;
          nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
          temporalSupportLocation.y = nameLocation.y + nameHeight + verticalSplitter;
        }
      }
      else if(entity.getGeometry() != null && entity.getGeometry().getType() != CGG_Constants.GeometryType.None)
      {
        if(this.entity.getGraph().isUseSpatialGranularity())
        {
          double availableHeight = d.getHeight() * 0.5;
          iconSize = (int)(availableHeight * 0.45f);
          nameHeight = (int)(availableHeight * 0.3f);
          temporalSupportHeight = 0;
          resolutionSupportHeight = (int)(availableHeight * 0.25);

          iconLocation.y = verticalPadding;
          nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
          temporalSupportLocation.y = 0;
          resolutionLine = nameLocation.y + nameHeight + verticalSplitter/2;
          resolutionSupportLocation.y = resolutionLine + verticalSplitter/2;
        }
        else
        {
          double availableHeight = d.getHeight() * 0.7f;
          iconSize = (int)(availableHeight * 0.6f);
          nameHeight = (int)(availableHeight * 0.4f);
          temporalSupportHeight = 0;
          resolutionSupportHeight = 0;

          iconLocation.y = verticalPadding;
          nameLocation.y = iconLocation.y + iconSize + verticalSplitter;
          temporalSupportLocation.y = 0;
        }
      }
      else if(entity.getTimeSupport().hasTemporality())
      {
        double availableHeight = d.getHeight() * 0.7f;

        iconSize = 0;
        nameHeight = (int)(availableHeight * 0.5);
        temporalSupportHeight = (int)(availableHeight * 0.2f);
        resolutionSupportHeight = 0;

        iconLocation.y = 0;
        // With no icon row, the name is pushed down by a quarter of the available height so it
        // sits nearer the middle.
        nameLocation.y = verticalPadding + (int)(availableHeight * 0.25);
        temporalSupportLocation.y = nameLocation.y + nameHeight + verticalSplitter;
      }
      else
      {
        double availableHeight = d.getHeight() * 0.8f;

        iconSize = 0;
        nameHeight = (int)(availableHeight * 0.5f);
        temporalSupportHeight = 0;
        resolutionSupportHeight = 0;
        iconLocation.y = 0;
        nameLocation.y = verticalPadding + (int)(availableHeight * 0.25);
        temporalSupportLocation.y = 0;
      }

      // Text for the geometry's own time support is drawn beside the icon at half the icon's
      // height.
      int geometryTimeHeight = iconSize / 2; 

      // A row height of zero gives a zero-size font. Rows that are switched off therefore have no
      // height, and the drawing code below also skips them.
      Font largeFont = new Font(g.getFont().getName(), g.getFont().getStyle(), nameHeight);
      Font mediumFont = new Font(g.getFont().getName(), g.getFont().getStyle(), resolutionSupportHeight);
      Font smallFont = new Font(g.getFont().getName(), g.getFont().getStyle(), temporalSupportHeight);
      Font geometryTimeFont = new Font(g.getFont().getName(), g.getFont().getStyle(), geometryTimeHeight);

      // Every string is shortened to fit the width minus padding on both sides before its size is
      // measured, so later centring uses the shortened width.
      String ellipsedName = Geometric.ellipseString(this.entity.toString(), largeFont, (int)d.getWidth() - 2 * horizontalPadding, g);
      Dimension nameSize = g.getFontMetrics(largeFont).getStringBounds(ellipsedName, g).getBounds().getSize();

      String ellipsedTemporal = Geometric.ellipseString(this.entity.getTimeSupport().toString(), smallFont, (int)d.getWidth() - 2 * horizontalPadding, g);
      Dimension temporalSupportSize = g.getFontMetrics(smallFont).getStringBounds(ellipsedTemporal, g).getBounds().getSize();

      String ellipsedResolution = Geometric.ellipseString(this.entity.getResolution().toString(), mediumFont, (int)d.getWidth() - 2 * horizontalPadding, g);
      Dimension resolutionSupportSize = g.getFontMetrics(mediumFont).getStringBounds(ellipsedResolution, g).getBounds().getSize();

      // This text shares the row with the icon, so its width budget also subtracts the icon and a
      // third padding.
      String ellipsedGeometryTime = Geometric.ellipseString(this.entity.getGeometry().getTimeSupport().toString(), geometryTimeFont, (int)d.getWidth() - iconSize - 3 * horizontalPadding, g);
      Dimension geometryTimeSize = g.getFontMetrics(geometryTimeFont).getStringBounds(ellipsedGeometryTime, g).getBounds().getSize();

      // The geometry's time is shown beside the icon only when the geometry has temporality and no
      // temporal collection.
      boolean geometryTimeDisplayed = this.entity.getGeometry().getTimeSupport().hasTemporality() && this.entity.getGeometry().getTemporalCollection() == null;

      if(geometryTimeDisplayed)
      {
        // The icon and its time text are centred together as one group, with the text placed one
        // padding to the right of the icon and a quarter of the icon's height down.
        iconLocation.x = (int)((d.getWidth() - iconSize - horizontalPadding - geometryTimeSize.getWidth()) / 2);
        geometryTimeLocation.y = iconLocation.y + iconSize / 4;
        geometryTimeLocation.x = iconLocation.x + iconSize + horizontalPadding;
      }
      else
      {
        iconLocation.x = (int)((d.getWidth() - iconSize) / 2);
      }
      
      nameLocation.x = (int)((d.getWidth() - nameSize.getWidth()) / 2);
      // The entity's time support is right-aligned against the horizontal padding; the name and
      // resolution are centred.
      temporalSupportLocation.x = (int)(d.getWidth() - horizontalPadding - temporalSupportSize.getWidth());
      resolutionSupportLocation.x = (int)((d.getWidth() - resolutionSupportSize.getWidth()) / 2);

      //Paint the spatial icon
      if(this.entity.isGeometric())
      {
        g.setColor(this.selected ? CGG_Constants.SELECTION_COLOR : getBackground());

        // The icon is fetched at 48 pixels and scaled to iconSize by drawImage. Passing the
        // current colour as the image background fills transparent pixels with the selection or
        // background colour.
        ImageIcon icon = CGG_Constants.getIcon(this.entity.getGeometry().getType(), 48);
        Image image = icon.getImage();

        g.drawImage(image, iconLocation.x, iconLocation.y, iconSize, iconSize, g.getColor(), null);
        g.setColor(ColorCollection.BLACK);

        // A key geometry is marked by a frame drawn around its icon.
        if(this.entity.getGeometry().isKey())
        {
          g2.drawRect(iconLocation.x, iconLocation.y, iconSize, iconSize);
        }

        //Paint the geometry time support String
        if(geometryTimeDisplayed)
        {
          g.setColor(this.getForeground());
          g.setFont(geometryTimeFont);
          // Each row's y value marks the top of its text, and adding 70% of the text height gives
          // an approximate baseline for drawString.
          g.drawString(ellipsedGeometryTime, geometryTimeLocation.x, geometryTimeLocation.y + (int)(geometryTimeSize.getHeight() * 0.7));
        }

        if(this.entity.getGraph().isUseSpatialGranularity())
        {
          //Paint the line
          g.drawLine(0, resolutionLine, (int)d.getWidth(), resolutionLine);

          //Paint the granularity text
          g.setFont(mediumFont);
          g.drawString(ellipsedResolution, resolutionSupportLocation.x, resolutionSupportLocation.y + (int)(resolutionSupportSize.getHeight() * 0.7));
        }
      }

      //Paint the name String
      g.setColor(this.getForeground());
      g.setFont(largeFont);
      g.drawString(ellipsedName, nameLocation.x, nameLocation.y + (int)(nameSize.getHeight() * 0.7));

      //Paint the time support String
      if(this.entity.isTemporal())
      {
        g.setFont(smallFont);
        g.drawString(ellipsedTemporal, temporalSupportLocation.x, temporalSupportLocation.y + (int)(temporalSupportSize.getHeight() * 0.7));
      }
    }

    @Override
    protected void paintBorder(Graphics g) 
    {
      // The border colour marks whether the entity is consistent.
      g.setColor(this.entity.isConsistent() ? CGG_Constants.BORDER_COLOR : CGG_Constants.NONCONSINSTENT_COLOR);

      Dimension d = this.getSize();
      Point center = new Point((int)d.getWidth() / 2, (int)d.getHeight() / 2);
      g.drawPolygon(EntityView.getShape(center, (int)d.getWidth(), (int)d.getHeight()));

      if(this.entity.isWeak())
      {
        // A weak entity gets a second rectangle inset by the gap on every side, so the total size
        // shrinks by twice the gap.
        g.drawPolygon(EntityView.getShape(center, (int)d.getWidth() - WEAK_ENTITY_INNER_BORDER_GAP * 2, (int)d.getHeight() - WEAK_ENTITY_INNER_BORDER_GAP * 2));
      }
    }
  }
}
