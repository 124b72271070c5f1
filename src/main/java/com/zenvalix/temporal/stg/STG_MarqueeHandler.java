/*
 * Routes mouse input on a StateTransactionGraph by its current mode. In Selection mode it defers
 * to JGraph's marquee behaviour. In AddState mode it previews and places a state. In
 * AddTransaction mode it follows a press-drag-release gesture from one port to another. The port
 * views and the two caught flags carry that gesture across mouseMoved, mousePressed, mouseDragged
 * and mouseReleased, so a transaction is only created when these events arrive in that order.
 */
package com.zenvalix.temporal.stg;

import com.zenvalix.CGG_Constants;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.PortView;

public class STG_MarqueeHandler extends BasicMarqueeHandler {

	protected StateTransactionGraph graph;

	/**
	 * Port under the snapped mouse position from the latest move or drag, or null; mousePressed
	 * reads it to decide whether a gesture starts.
	 */
	protected PortView currentPortView;

	/**
	 * Port the transaction starts from; it is set while moving over a port, so it holds the last
	 * port hovered before the press.
	 */
	protected PortView firstPortView;

	protected PortView secondPortView;

	/**
	 * Set by a press over a port and cleared on every release; mouseDragged draws nothing without
	 * it.
	 */
	protected boolean firstPortCatched = false;

	/**
	 * Set once the drag reaches a port other than the first one; only then does release create a
	 * transaction.
	 */
	protected boolean secondPortCatched = false;

	public STG_MarqueeHandler(StateTransactionGraph _graph) {
		graph = _graph;
	}

	/**
	 * Outside Selection mode this handler claims every event, so the graph's own selection and
	 * move handling never sees it; in Selection mode the base class decides.
	 */
	@Override
	public boolean isForceMarqueeEvent(MouseEvent event) {
		if (graph.getCurrentMode() == StateTransactionGraph.Modes.Selection)
		{
			if(!super.isForceMarqueeEvent(event))
				return false;
		}
		return true;
	}

	public void mouseMoved(MouseEvent e) {
		// Previews are painted straight onto a fresh Graphics from the graph, which is disposed of
		// at the end.
		Graphics g = graph.getGraphics();
		setCurrentPoint(e.getPoint());
		Point2D actualPoint = graph.snap(e.getPoint());
		switch (graph.getCurrentMode()) {
		case AddTransaction: {
			if (!e.isConsumed() && isForceMarqueeEvent(e)) {
				this.currentPortView = graph.getPortViewAt(
						actualPoint.getX(),
						actualPoint.getY());
				// Repainting first wipes out the phantom drawn on the previous move.
				graph.update(g);
				if (this.currentPortView != null) {
					this.firstPortView = this.currentPortView;
					Point2D location = firstPortView.getLocation();
					g.setColor(CGG_Constants.PHANTOM_COLOR);
					// The 10x10 oval offset by 5 is centred on the port; a port at (50,30) gets a
					// dot spanning (45,25) to (55,35).
					g.fillOval((int) location.getX() - 5, (int) location.getY()
							- 5, 10, 10);
				}
				e.consume();
			}
			break;
		}
		case AddState: {
			graph.update(g);
			// The 80x80 outline is centred on the snapped point; for (100,60) it is drawn from
			// (60,20).
			int top = (int) actualPoint.getY() - 40;
			int left = (int) actualPoint.getX() - 40;
			g.setColor(CGG_Constants.PHANTOM_COLOR);
			g.drawOval(left, top, 80, 80);
			break;
		}
		case Selection:
			if (graph.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
				graph.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			super.mouseMoved(e);
		}
		g.dispose();
	}

	public void mousePressed(MouseEvent event) {
		switch (graph.getCurrentMode()) {
			case AddTransaction: {
				if (!event.isConsumed() && isForceMarqueeEvent(event)) {
					if (this.currentPortView != null) {
						// The start is the unsnapped point recorded by the last mouseMoved;
						// mouseDragged snaps it before drawing the rubber-band line.
						setStartPoint(getCurrentPoint());
						firstPortCatched = true;
					}
					event.consume();
				}
				break;
			}
			case Selection:
				super.mousePressed(event);
				break;
		}
	}

	public void mouseDragged(MouseEvent e) {
		Graphics g = graph.getGraphics();
		Point2D actualPoint = graph.snap(e.getPoint());
		switch (graph.getCurrentMode()) {
		case AddTransaction: {
			if (!e.isConsumed() && isForceMarqueeEvent(e) && firstPortCatched) {
				this.currentPortView = graph.getPortViewAt(
						actualPoint.getX(), 
						actualPoint.getY());
				graph.update(g);
				g.setColor(CGG_Constants.PHANTOM_COLOR);
				Point2D actualStartPoint = graph.snap(getStartPoint());
				Point2D location = firstPortView.getLocation();
				g.fillOval((int) location.getX() - 5, (int) location.getY() - 5,
						10, 10);
				g.drawLine((int) actualStartPoint.getX(),
						(int) actualStartPoint.getY(), (int) actualPoint.getX(),
						(int) actualPoint.getY());
				// Hovering back over the first port is ignored, so a transaction cannot start and
				// end on the same port.
				if (this.currentPortView != null && firstPortCatched
						&& this.currentPortView != firstPortView) {
					secondPortCatched = true;
					this.secondPortView = this.currentPortView;
					location = secondPortView.getLocation();
					g.fillOval((int) location.getX() - 5, (int) location.getY()
							- 5, 10, 10);
				}
				e.consume();
			}
			break;
		}
		case AddState:
			graph.update(g);
			int top = (int) actualPoint.getY() - 40;
			int left = (int) actualPoint.getX() - 40;
			g.setColor(CGG_Constants.PHANTOM_COLOR);
			g.drawOval(left, top, 80, 80);
			break;
		case Selection:
			super.mouseDragged(e);
			break;
		}
		g.dispose();
	}

	public void mouseReleased(MouseEvent event) {
		switch (graph.getCurrentMode()) {
		case AddTransaction: {
			// If valid event, add the transaction and consume the event
			if (!event.isConsumed() && isForceMarqueeEvent(event)
					&& secondPortCatched) {
				Transaction transaction = new Transaction();
				DefaultPort firstPort = (DefaultPort) firstPortView.getCell();
				DefaultPort secondPort = (DefaultPort) secondPortView.getCell();
				// The model refuses a dead source state or a scheduled target state, and in that
				// case the gesture ends with nothing added.
				if (graph.getModel().acceptsSource(transaction, firstPort)
						&& graph.getModel().acceptsTarget(transaction,
								secondPort)) {
					// Ports are children of states, so their parents are the endpoints handed to
					// addNewTransaction.
					State sourceState = (State) firstPort.getParent();
					State targetState = (State) secondPort.getParent();
					graph.addNewTransaction(sourceState, targetState);
				}
				secondPortCatched = false;
				firstPortCatched = false;
				event.consume();
			} else {
				// Both flags are cleared on every release so that a stale first port cannot start
				// the next gesture.
				secondPortCatched = false;
				firstPortCatched = false;
			}
			break;
		}
		case AddState:
			if (!event.isConsumed() && isForceMarqueeEvent(event)) {
				// This receives the raw mouse point, not the snapped point the preview was drawn
				// at.
				graph.addNewState(event.getPoint());
			}
			break;
		case Selection:
			super.mouseReleased(event);
			Object cellUnderMouse = 
				graph.getFirstCellForLocation(event.getX(), event.getY());
			// Releasing over empty space clears the selection after the base class has finished
			// the marquee.
			if (cellUnderMouse == null) {
				graph.setSelectionCells(new Object[] {});
			}
			break;
		}
	}
}
