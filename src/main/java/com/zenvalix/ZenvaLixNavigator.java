package com.zenvalix;

import org.jgraph.JGraph;

/**
 * Extension of JGraph
 * Mainly here to override the setSelection-Methods, to disable selection
 *
 */
public class ZenvaLixNavigator extends JGraph {
    public ZenvaLixNavigator(CGG_Model model) {
        super(model);
    }

    /**
     * Both setters do nothing, so selection calls on this graph leave its selection unchanged.
     */
    public void setSelectionCells(Object[] cell) {

    }

    public void setSelectionCell(Object cell) {

    }
}
