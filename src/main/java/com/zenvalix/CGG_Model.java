/*
 * Graph model that decides which connections may attach to which constructs and sends deletion
 * through the cells themselves. acceptsTarget and acceptsSource ask an AbstractConnection edge
 * whether the construct owning the port may sit at that end. delete passes each cell either to its
 * own delete method or to the model's remove.
 */
package com.zenvalix;

import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.iBaseCell;

import java.io.Serializable;
import java.util.ArrayList;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;

public class CGG_Model extends DefaultGraphModel implements GraphModelListener, Serializable {
    private ZenvaLix graph;

    /**
     * Registers the model as its own listener, so graphChanged receives every change to this
     * model.
     */
    public CGG_Model(ZenvaLix graph) {
        this.graph = graph;
        addGraphModelListener(this);
    }

    @Override
    public boolean acceptsTarget(Object edge, Object port) {
        // Only AbstractConnection edges can be accepted; any other edge, or a port whose parent is
        // not an AbstractConstruct, yields false. The port is cast to DefaultPort before the
        // parent check, so it must be one.
        if (edge instanceof AbstractConnection) {
            AbstractConnection e = (AbstractConnection)edge;
            DefaultPort p = (DefaultPort)port;
            DefaultGraphCell next;
            next = (DefaultGraphCell)p.getParent();

            if (next instanceof AbstractConstruct) {
                AbstractConstruct a = (AbstractConstruct)next;
                // The target end is checked with isFirstConstructAllowed, while acceptsSource
                // checks the source end with isSecondConstructAllowed.
                return e.isFirstConstructAllowed(a);
            }
        }

        return false;
    }

    @Override
    public boolean acceptsSource(Object edge, Object port) {
        if (edge instanceof AbstractConnection) {
            AbstractConnection e = (AbstractConnection)edge;
            DefaultPort p = (DefaultPort)port;
            DefaultGraphCell next;
            next = (DefaultGraphCell)p.getParent();

            if (next instanceof AbstractConstruct) {
                AbstractConstruct a = (AbstractConstruct)next;
                return e.isSecondConstructAllowed(a);
            }
        }

        return false;
    }

    /**
     * Returns the other end of the edge as seen from pivot, or null when pivot is neither end. For
     * a loop whose source and target are both pivot, the target is returned because the source
     * test runs first.
     */
    public static DefaultGraphCell getOpposite(DefaultGraphCell pivot, DefaultEdge edge) {
        if (pivot == edge.getSource()) {
            return (DefaultGraphCell) edge.getTarget();            
        } else if (pivot == edge.getTarget()) {
            return (DefaultGraphCell) edge.getSource();
        } else {
            return null;
        }
    }



    @Override
    public void graphChanged(GraphModelEvent graphModelEvent) {

    }

    public void remove(Object cell) {
        Object[] cells = new Object[1];
        cells[0] = cell;

        remove(cells);
    }

    public void delete(ArrayList cells) {
        for (Object cell: cells) {
            // Elements that are not DefaultGraphCell are skipped without notice.
            if (cell instanceof DefaultGraphCell) {
                delete((DefaultGraphCell)cell);
            }
        }       
    }

    public void delete(DefaultGraphCell cell) {
        // Cells implementing iBaseCell delete themselves; any other cell is removed through
        // remove(Object), which wraps it in a one-element array.
        if (cell instanceof iBaseCell) {
            ((iBaseCell)cell).delete();
        } else {
            remove(cell);
        }
    }



}
