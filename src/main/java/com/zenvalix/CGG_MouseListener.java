/*
 * Reacts to mouse events on the schema graph. A right click opens the context menu that matches
 * the clicked construct, a double click opens the editor of the selected construct, and a single
 * click can add an iLeader's visible followers to the selection. Releasing the mouse saves the
 * centre of every selected construct. The fields carry state from one event to the next, and
 * mouseExited repaints the graph only while no popup is marked as shown.
 */
package com.zenvalix;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.popups.AbstractPopupMenu;
import com.zenvalix.popups.AggregationPopupMenu;
import com.zenvalix.popups.AttributePopupMenu;
import com.zenvalix.popups.EntityPopupMenu;
import com.zenvalix.popups.EventPopupMenu;
import com.zenvalix.popups.FieldPopupMenu;
import com.zenvalix.popups.RelationPopupMenu;
import com.zenvalix.popups.SchemaPopupMenu;
import com.zenvalix.popups.SpecializationPopupMenu;
import com.zenvalix.popups.TemporalCollectionPopupMenu;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Mouselistener for graph events
 *
 */
public class CGG_MouseListener implements MouseListener {
    ZenvaLix graph;
    /**
     * While true, a single click with one iLeader selected adds that leader's visible followers to
     * the selection. It is cleared once followers are added and set again when a different cell is
     * clicked or the click falls through to the last branch.
     */
    boolean selectFollowersToo = true;
    /**
     * Cell under the previous click, used to tell that the user has moved on to a different cell.
     */
    Object selectedCell = null;
    /**
     * Set when a popup opens or when the mouse enters a JPopupMenu this listener is attached to,
     * and cleared at the start of every click.
     */
    boolean isPopupShown = false;

    public CGG_MouseListener(ZenvaLix graph) {
        this.graph = graph;
    }

    /**
     * The mouse was clicked
     * Here it is decided which popup menu is shown and it is decided what happens with child cells
     * @param e             The MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        isPopupShown = false;
        Object cell = graph.getFirstCellForLocation(e.getX(), e.getY());

        // Clicking a different cell from last time re-enables follower selection; a click on empty
        // space after a cell also counts as different.
        if (selectedCell != null && selectedCell != cell) {
            selectFollowersToo = true;
        }

        selectedCell = cell;

        // A right click with a click count of 2 or more does not match this test and falls into
        // the double-click branch instead.
        if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
            AbstractPopupMenu p = null;

            // Empty space gets the schema menu, which is shown directly and so skips the repaint
            // that follows construct menus below.
            if (cell == null) {
                SchemaPopupMenu schemaMenu = new SchemaPopupMenu(graph);
                schemaMenu.show(graph, e.getX(), e.getY());
                isPopupShown = true;
            }

            // popup menu for attribute
            else if (cell instanceof Attribute) {
                // The else-if chain picks the first type that matches; a cell of none of these
                // types gets no menu and leaves isPopupShown false.
                p = new AttributePopupMenu((Attribute)cell);
            }
            else if (cell instanceof Entity) {
                p = new EntityPopupMenu((Entity)cell);
            }
            else if (cell instanceof Relation) {
                p = new RelationPopupMenu((Relation)cell);
            }
            else if (cell instanceof TemporalCollection) {
                p = new TemporalCollectionPopupMenu((TemporalCollection)cell);
            }
            else if (cell instanceof AggregationNode) {
                p = new AggregationPopupMenu((AggregationNode)cell);
            }
            else if (cell instanceof SpecializationNode) {
                p = new SpecializationPopupMenu((SpecializationNode)cell);
            }
            else if (cell instanceof Field) {
                p = new FieldPopupMenu((Field)cell);
            }
            else if (cell instanceof Event) {
                p = new EventPopupMenu((Event)cell);
            }

            if (p != null) {
                p.show(graph, e.getX(), e.getY());
                isPopupShown = true;
                graph.update(graph.getGraphics());
            }
        } else if (e.getClickCount() > 1) {
            // double clicked
            Object selection = graph.getSelectionCell();

            // Works on the current selection rather than the cell under the cursor, and only when
            // it is an AbstractConstruct. The event is consumed either way.
            if (selection instanceof AbstractConstruct) {
                AbstractConstruct ac = (AbstractConstruct)selection;
                ac.getGraph().getEditorManager().open(ac);
            }

            e.consume();

            graph.updateUI();
        } else {
            // single click
            if (cell == null) {
                graph.setSelectionCells(new Object[0]);
            } else if (((graph.getSelectionCells().length == 1) && selectFollowersToo)
                    || (graph.getSelectionCell() instanceof TemporalCollection)) {

                // The check uses the selected cell, not the clicked one. A TemporalCollection
                // selection qualifies even when several cells are selected.
                if (graph.getSelectionCell() instanceof iLeader) {
                    iLeader l = (iLeader)graph.getSelectionCell();

                    if (l.getVisibleFollowers().size() > 0) {
                        graph.addSelectionCells(l.getVisibleFollowers().toArray());
                        selectFollowersToo = false;
                    }
                }
            } else {
                selectFollowersToo = true;
            }
        }
    }

    /**
     * The mouse was pressed
     * @param e             The MouseEvent
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * The mouse is released - store the new position of the selected constructs and
     * refresh the temporal collection of moved attributes
     * @param e             The MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
        // Runs on every release, so after a drag each selected construct stores the centre its
        // view now has. Cells that are not AbstractConstruct are skipped.
        for (Object cell: graph.getSelectionCells()) {
            if (cell instanceof AbstractConstruct) {
                AbstractConstruct ac = (AbstractConstruct)cell;
                ac.setCurrentPosition(ac.getView().getCenter());

                if (cell instanceof Attribute) {
                    Attribute a = (Attribute)cell;

                    // Attributes without a temporal collection skip the refresh.
                    if (a.getTemporalCollection() != null) {
                        a.getTemporalCollection().refresh();
                    }
                }
            }
        }
    }

    /**
     * Set the popup as shown
     * @param e             The MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getComponent() instanceof JPopupMenu) {
            isPopupShown = true;
        }
    }

    /**
     * If the popup is shown, there is no need to update the graph. The value is reset
     * on the next click
     * @param e             The MouseEvent
     */
    public void mouseExited(MouseEvent e) {
        if (!isPopupShown) {
            graph.update(graph.getGraphics());
        }
    }
}
