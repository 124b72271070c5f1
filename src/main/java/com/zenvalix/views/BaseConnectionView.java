package com.zenvalix.views;

import com.zenvalix.constructs.iBaseCell;

/**
 * A cell view for a base connection cell.
 */
public class BaseConnectionView extends AbstractConnectionView
{

  /**
   * Constructor
   * @param cell connection cell
   */
  public BaseConnectionView(iBaseCell cell)
  {
    // Only passes the cell on; all behaviour comes from AbstractConnectionView.
    super(cell);
  }
}
