/*
 * Turns mouse gestures on a ZenvaLix graph into new diagram constructs and connections, and
 * broadcasts a status message describing the current tool. The graph reports mode changes to
 * onModeChanged, and restart then builds a fresh, unattached prototype construct or connection for
 * that mode. The four mouse handlers track a first and a second port view and point, and ask the
 * prototype to draw a preview through creationStep. On release a completed prototype is added to
 * the graph and the mode switches back to Selection; an incomplete one is discarded and rebuilt.
 * In Selection mode, events the handler does not consume go to the jgraph base handler, and
 * setMessage notifies listeners only when the text actually changes.
 */
package com.zenvalix;

import com.zenvalix.cardinalities.CardinalityException;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.LinkToPart;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.attributes.iAttributeContainer;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.fields.LinkToField;
import com.zenvalix.constructs.i0ConnectionsConstruct;
import com.zenvalix.constructs.i1ConnectionConstruct;
import com.zenvalix.constructs.i2ConnectionsConstruct;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.LinkToSpecialization;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.utils.Geometric;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.PortView;

public class CGG_MarqueeHandler extends BasicMarqueeHandler implements iCGG_ModeListener {
	/**
	 * Graph the handler draws on, places constructs into and reads the current mode and tool
	 * selections from.
	 */
	protected ZenvaLix graph;
	/**
	 * Receivers of status text; kept free of duplicates by addMessageListener.
	 */
	ArrayList<iCGG_MessageListener> messageListeners;
	/**
	 * Port under the cursor that the first end of the gesture snaps to, or null when the cursor is
	 * over no acceptable construct.
	 */
	protected PortView firstPortView;
	/**
	 * Port picked during dragging for the second end; mouseReleased completes a construct or
	 * connection only when this is non-null.
	 */
	protected PortView secondPortView;
	/**
	 * Screen-space anchor: a snapped construct centre, or the raw press point for
	 * single-connection constructs.
	 */
	protected Point firstPoint;
	protected Point secondPoint;
	/**
	 * Prototype being created in an add mode; restart clears it first, so at most one of this and
	 * newConnection is set.
	 */
	protected AbstractConstruct newConstruct;
	/**
	 * Prototype link being created in a connect mode.
	 */
	protected AbstractConnection newConnection;
	 
	/**
	 * Last status text sent; compared by setMessage so that listeners hear only real changes.
	 */
	protected String currentMessage;
	
	public CGG_MarqueeHandler(ZenvaLix graph) {
		super();
		// Starts as an empty string rather than null, because setMessage calls equals on this
		// field.
		currentMessage = "";
		this.graph = graph;
		// Registering here routes the graph's mode changes to onModeChanged.
		this.graph.addModeListener(this);
        messageListeners = new ArrayList<iCGG_MessageListener>();
	}
	
	/**
	 * A listener already present is not added again, so it gets each message once.
	 */
	public void addMessageListener(iCGG_MessageListener listener) {
		if (!messageListeners.contains(listener))
			this.messageListeners.add(listener);
	}
	
	public void removeMessageListener(iCGG_MessageListener listener) {
		// Removing a listener that is not registered does nothing.
		if (messageListeners.contains(listener))
			this.messageListeners.remove(listener);
	}
	
	protected void onMessageChanged(String newMessage) {
		// Listeners are called in the order they were registered.
		for (iCGG_MessageListener listener : this.messageListeners) {
			listener.messageChanged(newMessage);
		}
	}
	
	@Override
	public void onModeChanged(Modes newMode) {
		restart(newMode);
	}

	/**
	 * Returns the construct owning the port, or null when the port's parent cell is not an
	 * AbstractConstruct; the caller must pass a non-null port view.
	 */
	protected static AbstractConstruct getConstructForPort(PortView portView) {
		Object object = portView.getParentView().getCell();
		if (object instanceof AbstractConstruct)
			return (AbstractConstruct)object;
		return null;
	}

	/**
	 * Discards any prototype, then builds a new one configured from the mode and the graph's
	 * current selections. Selection and Zoom leave both prototypes null, so the mouse handlers
	 * fall through to default behaviour. The final reset ensures no port or point from an earlier
	 * gesture leaks into the new one.
	 */
	private void restart(Modes newMode) {
		this.newConstruct = null;
        this.newConnection = null;
		switch (newMode) {
		case Selection:
			setMessage("Selection mode.");
			break;
		case Zoom:
			setMessage("Zoom mode.");
			break;
		case AddEntity:
		case AddWeakEntity:
			// Plain and weak entities share one prototype type; the weak flag comes from the mode,
			// and the geometry type is read once here and kept until restart runs again.
			this.newConstruct = new Entity(this.graph);
			((Entity)this.newConstruct).setGeometryType(this.graph.getCurrentGeometryTypeSelected());
			((Entity)this.newConstruct).setWeak(newMode == Modes.AddWeakEntity);
			// Only the non-spatial case mentions weakness in the message; an unmatched geometry
			// type leaves the previous message in place.
			switch (this.graph.getCurrentGeometryTypeSelected()) {
			case None:
				setMessage("Creates a new " + (newMode == Modes.AddWeakEntity ? "<b>weak </b>" : "") + "<b>entity</b>.");
				break;
			case Point:
				setMessage("Creates a new <b><i>point</i></b> spatial entity.");
				break;
			case MultiPoint:
				setMessage("Creates a new <b><i>multipoint</i></b> spatial entity.");
				break;
			case Line:
				setMessage("Creates a new <b><i>line</i></b> spatial entity.");
				break;
			case MultiLine:
				setMessage("Creates a new <b><i>mulitline</i></b> spatial entity.");
				break;
			case Polygon:
				setMessage("Creates a new <b><i>polygon</i></b> spatial entity.");
				break;
			case MultiPolygon:
				setMessage("Creates a new <b><i>multipolygon</i></b> spatial entity.");
				break;
			case Collection:
				setMessage("Creates a new <b><i>collection</i></b> spatial entity.");
				break;
			case Unknown:
				setMessage("Creates a new <b><i>unknown geometry</i></b> spatial entity.");
				break;
			default:
				break;
			}
			break;
		case AddAttribute:
		case AddKeyAttribute:
		case AddMultivalueAttribute:
		case AddDerivedAttribute:
			// All four attribute modes start from one Attribute; only the flag or cardinality
			// matching the mode is changed.
			this.newConstruct = new Attribute(this.graph);
			switch (newMode) {
			case AddAttribute:
				setMessage("Creates a new <b>attribute</b>.");
				break;
			case AddKeyAttribute:
				((Attribute)this.newConstruct).setKey(true);
				setMessage("Creates a new <b>key attribute</b>.");
				break;
			case AddMultivalueAttribute:
				// A maximum snapshot cardinality of -1 is what this code reports as 1:M; if
				// setting it throws, the error is printed and the message is not updated, but the
				// attribute stays the prototype.
				try {
					((Attribute)this.newConstruct).getCardinality().setMaxSnapShot(-1);
					setMessage("Creates a new <b>multivalued attribute</b> (with a cardinality of 1:M).");
				} catch (CardinalityException cce) {
					System.out.print(cce.getMessage());
				}
				break;
			case AddDerivedAttribute:
				((Attribute)this.newConstruct).setDerived(true);
				setMessage("Creates a new <b>derived attribute</b>.");
				break;
			default:
				break;
			}
			break;
		case AddEvent:
			this.newConstruct = new Event(this.graph);
			setMessage("Creates a new <b>event</b>.");
			break;
		case ConnectToEvent:
			this.newConnection = new LinkToEvent(this.graph);
			setMessage("Connects an event to an existing <b>temporal construct<b>.");
			break;
		case AddRelation:
			// Both the topological and the synchronization type are copied from the graph, but the
			// message depends only on the topological type.
			this.newConstruct = new Relation(this.graph);
			((Relation)this.newConstruct).setTopologicalType(this.graph.getCurrentTopologicalRelationTypeSelected());
			((Relation)this.newConstruct).setSynchronizationType(this.graph.getCurrentSynchronizationRelationTypeSelected());
			switch (this.graph.getCurrentTopologicalRelationTypeSelected()) {
			case None:
				setMessage("Creates a new <b>relation</b>.");
				break;
			case Equals:
				setMessage("Creates a new <i><b>equals</b></i> topological relation.");
				break;
			case Disjoint:
				setMessage("Creates a new <i><b>disjoint</b></i> topological relation.");
				break;
			case Touches:
				setMessage("Creates a new <i><b>touches</b></i> topological relation.");
				break;
			case Contains:
				setMessage("Creates a new <i><b>contains</b></i> topological relation.");
				break;
			case Covers:
				setMessage("Creates a new <i><b>covers</b></i> topological relation.");
				break;
			case OverlapsWithDisjointBorders:
				setMessage("Creates a new <i><b>overlaps with disjoint borders</b></i> topological relation.");
				break;
			case OverlapsWithBorderIntersection:
				setMessage("Creates a new <i><b>overlaps with border intersection</b></i> topological relation.");
				break;
			default:
				break;
			}
			break;
		case ConnectToRelation:
			this.newConnection = new LinkToRelation(this.graph);
			setMessage("Connects an entity to an existing relation.");
			break;
		case AddDisjointGeneralization:
		case AddOverlappedGeneralization:
		case AddDisjointCartographicGeneralization:
		case AddOverlappedCartographicGeneralization:
			// Overlapped is true for both overlapped modes and cartographic is true for both
			// cartographic modes; for example, AddOverlappedCartographicGeneralization sets both
			// flags, while AddDisjointGeneralization sets neither.
			this.newConstruct = new SpecializationNode(this.graph);
			((SpecializationNode)this.newConstruct).setOverlapped((newMode == Modes.AddOverlappedGeneralization || newMode == Modes.AddOverlappedCartographicGeneralization ));
			((SpecializationNode)this.newConstruct).setCartographic((newMode == Modes.AddDisjointCartographicGeneralization || newMode == Modes.AddOverlappedCartographicGeneralization));
			switch (newMode) {
			case AddDisjointGeneralization:
				setMessage("Creates a new <b>disjoint specialization</b>.");
				break;
			case AddOverlappedGeneralization:
				setMessage("Creates a new <b>overlapped specialization</b>.");
				break;
			case AddDisjointCartographicGeneralization:
				setMessage("Creates a new <b>disjoint cartographic specialization</b>.");
				break;
			case AddOverlappedCartographicGeneralization:
				setMessage("Creates a new <b>overlapped cartographic specialization</b>.");
				break;
			default:
				break;
			}
			break;
		case ConnectToGeneralization:
			this.newConnection = new LinkToSpecialization(this.graph);
			setMessage("Connects an entity to an existing specialization.");
			break;
		case AddAggregation:
			this.newConstruct = new AggregationNode("", this.graph);
			setMessage("Creates a new <b>aggregation</b>.");
			break;
		case ConnectToAggregation:
			this.newConnection = new LinkToPart(this.graph);
			setMessage("Connects a construct to an existing <b>aggregation</b>.");
			break;
		// Field modes set no message, so the previous status text stays visible.
		case AddField:
			this.newConstruct = new Field(this.graph);
			((Field)this.newConstruct).setSamplingType(CGG_Constants.SamplingType.IrregularPointSet);
			break;
		case ConnectToField:
			this.newConnection = new LinkToField(this.graph);
			break;
		
		default:
			break;
		}
		reset();
	}
	
	/**
	 * Clears only the gesture state; the prototypes stay, so the same tool can be reused.
	 */
	public void reset() {
		this.secondPortView = null;
		this.firstPortView = null;
		this.secondPoint = null;
		this.firstPoint = null;
	}
	
	/**
	 * Returns an empty menu whatever point and cell are passed.
	 */
	public JPopupMenu createPopupMenu(final Point pt, final DefaultGraphCell cell) {
        return new JPopupMenu();
    }
	
	/**
	 * Hit-testing works through ports: a construct is found only where the graph reports a port
	 * view, and null is returned when there is none or its owner is not an AbstractConstruct.
	 */
	public AbstractConstruct getConstructAt(int x, int y) {
		PortView portView = this.graph.getPortViewAt(x, y);
		if (portView == null)
			return null;
		CellView cellView = portView.getParentView();
		Object cell = cellView.getCell();
        if (cell instanceof AbstractConstruct)
        	return (AbstractConstruct)cell;
        
        return null;
	}
	
	@Override
	public void mouseMoved(final MouseEvent mouseEvent) {
		// Before any button is pressed this only previews: it finds where the gesture would start
		// and lets the prototype draw itself at the cursor.
		Point c = mouseEvent.getPoint();
		Graphics g =this.graph.getGraphics();
		String newMessage = getCurrentMessage();
		if ((this.newConstruct != null) && ((!mouseEvent.isConsumed()) && (isForceMarqueeEvent(mouseEvent)))) {
			// Repainting first erases the previous preview, so the one drawn by creationStep below
			// does not leave trails.
			this.graph.update(g);
			if (this.newConstruct instanceof i0ConnectionsConstruct) {
				i0ConnectionsConstruct noConnectionsConstruct = (i0ConnectionsConstruct)this.newConstruct;
				newMessage = noConnectionsConstruct.creationStep(g, c);
			} else if (this.newConstruct instanceof i1ConnectionConstruct) {
				i1ConnectionConstruct singleConnectionConstruct = (i1ConnectionConstruct)this.newConstruct;
				// A single-connection construct has no anchor yet, so only the cursor position is
				// passed.
				newMessage = singleConnectionConstruct.creationStep(g, c, null, null);
			} else if (this.newConstruct instanceof i2ConnectionsConstruct) {
				i2ConnectionsConstruct twoConnectionsConstruct = (i2ConnectionsConstruct)this.newConstruct;
				// Hovering decides the first end: only a visible construct that accepts being the
				// first connection is snapped to; otherwise both first fields are cleared so a
				// later press fixes nothing.
				AbstractConstruct targetConstruct = getConstructAt(c.x, c.y);
				if (targetConstruct != null 
						&& targetConstruct.isVisible()
						&& twoConnectionsConstruct.isFirstConnectionAllowed(targetConstruct)) {
					this.firstPortView = this.graph.getPortViewAt(c.x, c.y);
					// The centre is converted to screen coordinates to match mouse points;
					// mouseReleased converts back with unscale before placing.
					this.firstPoint = this.graph.scale(targetConstruct.getView().getCenter());					
				} else {
					this.firstPortView = null;
					this.firstPoint = null;
				}
				newMessage = twoConnectionsConstruct.creationStep(g, this.firstPoint, false, null, null);
			}
			mouseEvent.consume();
		}
		// The consumed check means this branch runs only when the construct branch above did not
		// handle the event.
		if (this.newConnection != null && (!mouseEvent.isConsumed() && isForceMarqueeEvent(mouseEvent))) {
			this.graph.update(g);
			AbstractConstruct targetConstruct = getConstructAt(c.x, c.y);
			if (targetConstruct != null 
					&& this.newConnection.isFirstConstructAllowed(targetConstruct) 
					&& targetConstruct.isVisible()) {
				this.firstPortView = this.graph.getPortViewAt(c.x, c.y);
				this.firstPoint = this.graph.scale(targetConstruct.getView().getCenter());
			} else {
				this.firstPortView = null;
				this.firstPoint = null;
			}
			this.newConnection.creationStep(g, this.firstPoint, null, null);
			mouseEvent.consume();
		}
		// Only unclaimed events in Selection mode reach the base handler, and the cursor is reset
		// first if a tool had changed it.
		if ((this.graph.getCurrentMode() == Modes.Selection) && (!mouseEvent.isConsumed())) {
			if (this.graph.getCursor().getType() != Cursor.DEFAULT_CURSOR)
				this.graph.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			super.mouseMoved(mouseEvent);
		}
		setMessage(newMessage);
		// getGraphics hands out a new context on each event, so it is disposed after every
		// handler.
		g.dispose();
	}
	
	@Override
	public void mousePressed(final MouseEvent mouseEvent) {
		Point c = mouseEvent.getPoint();
		Graphics g = this.graph.getGraphics();
		String newMessage = getCurrentMessage();
		if ((this.newConstruct != null) && ((!mouseEvent.isConsumed()) && (isForceMarqueeEvent(mouseEvent)))) {
			this.graph.update(g);
			// Constructs without connections are placed on release, so a press has nothing to
			// record.
			if (this.newConstruct instanceof i0ConnectionsConstruct) {
				// Do nothing...
			} else if (this.newConstruct instanceof i1ConnectionConstruct) {
				i1ConnectionConstruct singleConnectionConstruct = (i1ConnectionConstruct)this.newConstruct;
				// For a single-connection construct the press point itself, not a snapped centre,
				// becomes the anchor, and creationStep receives the anchor and the cursor.
				this.firstPoint = c;
				newMessage = singleConnectionConstruct.creationStep(g, this.firstPoint, c, null);
			} else if (this.newConstruct instanceof i2ConnectionsConstruct && this.firstPortView != null) {
				i2ConnectionsConstruct twoConnectionsConstruct = (i2ConnectionsConstruct)this.newConstruct;
				twoConnectionsConstruct.setFirstConnectionAtCreation((DefaultPort)this.firstPortView.getCell());
				newMessage = twoConnectionsConstruct.creationStep(g, this.firstPoint, true, null, null);
			}
			mouseEvent.consume();
		}
		// Unlike the construct branch, this ignores consumption and the force-marquee test; a
		// hovered valid first port alone starts the connection.
		if (this.newConnection != null && this.firstPortView != null) {
			this.graph.update(g);
			if (getConstructForPort(this.firstPortView) != null)
				this.newConnection.setFirstConstructAtCreation(getConstructForPort(this.firstPortView));
			this.newConnection.creationStep(g, this.firstPoint, null, null);
			mouseEvent.consume();
		}
		if ((this.graph.getCurrentMode() == Modes.Selection) && (!mouseEvent.isConsumed()))
			super.mousePressed(mouseEvent);
		setMessage(newMessage);
		g.dispose();
	}
	
	@Override
	public void mouseDragged(final MouseEvent mouseEvent) {
		Point c = mouseEvent.getPoint();
		Graphics g =this.graph.getGraphics();
		String newMessage = getCurrentMessage();
		if ((this.newConstruct != null) && ((!mouseEvent.isConsumed()) && (isForceMarqueeEvent(mouseEvent)))) {
			this.graph.update(g);
			if (this.newConstruct instanceof i0ConnectionsConstruct) {
				// Do nothing...
			} else if (this.newConstruct instanceof i1ConnectionConstruct) {
				i1ConnectionConstruct singleConnectionConstruct = (i1ConnectionConstruct)this.newConstruct;
				// While dragging, the second end snaps to a visible construct that accepts the
				// connection; creationStep receives the anchor, the raw cursor and the snapped
				// point, which is null when no target qualifies.
				AbstractConstruct targetConstruct = getConstructAt(c.x, c.y);
				if (targetConstruct != null 
						&& targetConstruct.isVisible()
						&& singleConnectionConstruct.isConnectionAllowed(targetConstruct)) {
					this.secondPortView = this.graph.getPortViewAt(c.x, c.y);
					this.secondPoint = this.graph.scale(targetConstruct.getView().getCenter());
				} 
				else {
					this.secondPortView = null;
					this.secondPoint = null;
				}
				newMessage = singleConnectionConstruct.creationStep(g, this.firstPoint, c, this.secondPoint);
			} else if (this.newConstruct instanceof i2ConnectionsConstruct) {
				i2ConnectionsConstruct twoConnectionsConstruct = (i2ConnectionsConstruct)this.newConstruct;				
				// Same search for the second end; true is passed because the first end was fixed
				// at press, whereas mouseMoved passes false.
				AbstractConstruct targetConstruct = getConstructAt(c.x, c.y);
				if (targetConstruct != null 
						&& targetConstruct.isVisible()
						&& twoConnectionsConstruct.isSecondConnectionAllowed(targetConstruct)) {
					this.secondPortView = this.graph.getPortViewAt(c.x, c.y);
					this.secondPoint = this.graph.scale(targetConstruct.getView().getCenter());					
				} else {
					this.secondPortView = null;
					this.secondPoint = null;
				}
				newMessage = twoConnectionsConstruct.creationStep(g, this.firstPoint, true, c, this.secondPoint);
			}
			mouseEvent.consume();
		}
		if (this.newConnection != null && (!mouseEvent.isConsumed() && isForceMarqueeEvent(mouseEvent))) {
			this.graph.update(g);
			// The second port is whatever qualifies under the cursor at the last drag event, and
			// mouseReleased relies on it.
			AbstractConstruct targetConstruct = getConstructAt(c.x, c.y);
			if (targetConstruct != null 
					&& this.newConnection.isSecondConstructAllowed(targetConstruct)
					&& targetConstruct.isVisible()) {
				this.secondPortView = this.graph.getPortViewAt(c.x, c.y);
				this.secondPoint = this.graph.scale(targetConstruct.getView().getCenter());
			} else {
				this.secondPortView = null;
				this.secondPoint = null;
			}
			this.newConnection.creationStep(g, this.firstPoint, c, this.secondPoint);
			mouseEvent.consume();
		}
		if ((this.graph.getCurrentMode() == Modes.Selection) && (!mouseEvent.isConsumed())) {
			super.mouseDragged(mouseEvent);
		}
		setMessage(newMessage);
		g.dispose();
	}
	
	@Override
	public void mouseReleased(final MouseEvent mouseEvent) {
		Point c = mouseEvent.getPoint();
		Graphics g =this.graph.getGraphics();
		// Decides whether the gesture is finished with Selection mode or the tool is restarted for
		// another try.
		boolean actuallyAdded = false;
		if ((this.newConstruct != null) 
				&& (!mouseEvent.isConsumed()) 
				&& (isForceMarqueeEvent(mouseEvent))) 
		{
			this.graph.update(g);
			if (this.newConstruct instanceof i0ConnectionsConstruct) {
				// The release point is converted back to model coordinates before placing.
				newConstruct.addToGraphAtPoint(this.graph.unscale(c));
				actuallyAdded = true;
			} else if (this.newConstruct instanceof i1ConnectionConstruct && this.secondPortView != null) {
				i1ConnectionConstruct singleConnectionConstruct = (i1ConnectionConstruct)this.newConstruct;
				singleConnectionConstruct.setConnectionAtCreation((DefaultPort)this.secondPortView.getCell());
				newConstruct.addToGraphAtPoint(this.graph.unscale(this.firstPoint));
				actuallyAdded = true;
				
				// Special cases - non AbstractConnection implementations
				if ( this.newConstruct instanceof Attribute) {
					Attribute attribute = (Attribute)this.newConstruct;
					if (attribute.getContainer() != null) {
						// The container's attribute list is cloned and the new attribute removed
						// from the clone, so its own placeholder name is not counted when picking
						// the next free name among its siblings.
						ArrayList<AbstractConstruct> context = (ArrayList<AbstractConstruct>) ((iAttributeContainer)attribute.getContainer()).getContainedAttributes().clone();
						context.remove(this.newConstruct);
						this.newConstruct.setName(ZenvaLix.getNextAccessibleName(context, Attribute.class));
						if (attribute.getContainer() instanceof Attribute) {
							Attribute oldAttribute = (Attribute)attribute.getContainer();
							if (oldAttribute.getTimeSupport().hasTemporality() 
									&& oldAttribute.getTemporalCollection() == null) { 						
								// A temporal containing attribute gets its own temporal collection with the same time support
								TemporalCollection newCollection = new TemporalCollection(this.graph);
								newCollection.setTimeSupport(oldAttribute.getTimeSupport());
								newCollection.addToGraph();
								newCollection.addAttribute(oldAttribute);
								newCollection.refresh();
							}						
						}
					}
					
				}
			} else if (this.newConstruct instanceof i2ConnectionsConstruct && this.firstPortView != null && this.secondPortView != null) {
				i2ConnectionsConstruct twoConnectionsConstruct = (i2ConnectionsConstruct)this.newConstruct;
				twoConnectionsConstruct.setSecondConnectionAtCreation((DefaultPort)this.secondPortView.getCell());
				// The construct is placed at the point Geometric.findMiddlePoint computes from the
				// two snapped screen centres, converted to model coordinates.
				newConstruct.addToGraphAtPoint(this.graph.unscale(Geometric.findMiddlePoint(this.firstPoint, this.secondPoint)));
				actuallyAdded = true;
				mouseEvent.consume();
			}
		}
		// Unlike the construct branch, this does not check consumption or force-marquee. A
		// connection completes when the press was on an accepted first port and a valid second
		// port was found during the drag.
		if (this.newConnection != null && this.firstPortView != null && this.secondPortView != null) {
			this.graph.update(g);
			if (getConstructForPort(this.secondPortView) != null)
				this.newConnection.setSecondConstructAtCreation(getConstructForPort(this.secondPortView));
			actuallyAdded = true;
			mouseEvent.consume();
		}
		// On success the prototypes are shown and the mode returns to Selection; on failure the
		// same mode restarts with a fresh prototype and cleared gesture state, and the abandoned
		// one is never added.
		if (actuallyAdded) {
			if (this.newConstruct != null)
				this.newConstruct.show();
			if (this.newConnection != null )
				this.newConnection.show();
			this.newConstruct = null;
			this.graph.setCurrentMode(Modes.Selection);
		} else
			restart(this.graph.getCurrentMode());
		if ((this.graph.getCurrentMode() == Modes.Selection) && (!mouseEvent.isConsumed())) {
			super.mouseReleased(mouseEvent);
		}
		// The status text is cleared after every release, whether the gesture succeeded or not.
		setMessage("");
		g.dispose();
	}
	
	@Override
	public boolean isForceMarqueeEvent(final MouseEvent mouseEvent) {
		// In any add mode the marquee handler captures the mouse events
		if ((this.graph.getCurrentMode() != Modes.Selection) || (super.isForceMarqueeEvent(mouseEvent)))
			return true;
		return false;
	}

	public String getCurrentMessage() {
		return this.currentMessage;
	}
	
	protected void setMessage(String currentMessage) {
		// Equal text is ignored, so repeated events with the same preview message do not notify
		// listeners again.
		if (!this.currentMessage.equals(currentMessage)) {
			this.currentMessage = currentMessage;
			this.onMessageChanged(currentMessage);
		}
	}
}
