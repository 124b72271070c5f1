package com.zenvalix.views;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.iBaseCell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.EdgeView;

/**
 * A cell view for a connection cell.
 */
public abstract class AbstractConnectionView extends EdgeView
{
  /** the connection cell */
  protected iBaseCell connection;
  /** renderer */
  protected CellViewRenderer renderer;

  /**
   * Constructor
   * @param cell connection cell
   */
  public AbstractConnectionView(iBaseCell cell)
  {
    super(cell);
    connection = cell;
    this.initialize();
  }

  /**
   * Hook run at the end of the constructor, after the connection field is set. It is empty here so
   * subclasses can add setup.
   */
  protected void initialize()
  {   	
  }

  /**
   * Draws the phantom form for the concrete construct.
   * 
   * @param graphics  graphics
   * @param startLocation start location of the phantom
   * @param mouseLocation mouse location
   * @param endLocation end location of the phantom
   */
  public static void drawPhantom(Graphics graphics, Point startLocation, Point mouseLocation, Point endLocation)
  {
    Color lastColor = graphics.getColor();
    graphics.setColor(CGG_Constants.PHANTOM_COLOR);
    if (startLocation != null)
    {
      // The start dot is 11 pixels wide and centred on the point: 5 pixels each side plus the
      // centre pixel.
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
    // Restores the caller's colour so later painting keeps it.
    graphics.setColor(lastColor);
  }
}
