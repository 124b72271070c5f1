/*
 * Extends JGraph's default model with a helper that inserts a transaction edge together with its
 * port connections. It also adds connection rules based on the cell that owns a port.
 * acceptsSource rejects ports of dead states, and acceptsTarget rejects ports of scheduled states.
 * Ports owned by other cells fall back to the default rules.
 */
package com.zenvalix.temporal.stg;

import java.util.Map;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;

public class STG_Model extends DefaultGraphModel {
	
	/**
	 * Either port may be null, which leaves that end of the edge unconnected; the edge, its view
	 * attributes in viewMap and the connections go in through a single insert.
	 */
	public void addConnection(Transaction transaction, DefaultPort fromPort, DefaultPort toPort, Map viewMap) {
		
		Transaction[] transactions = new Transaction[]
          { transaction };
      
			ConnectionSet cs = new ConnectionSet();
			
			if (fromPort != null) {
				// The boolean picks the end: true binds the source, false the target.
				cs.connect(transaction, fromPort, true);
			}
			if (toPort != null) {
				cs.connect(transaction, toPort, false);
			}
			insert(transactions, viewMap, cs, null, null);
		}

	@Override
	public boolean acceptsSource(Object edge, Object port) {
		if (edge != null && port != null) {
			// A non-null port must be a DefaultPort, or the cast throws.
			DefaultPort p = (DefaultPort) port;
			DefaultGraphCell cell = (DefaultGraphCell) p.getParent();
			if (cell instanceof State) {
				State state = (State) cell;
				return !state.isDead();
			}else 
				return super.acceptsSource(edge, port);
		}
		// A null edge or a null port is never accepted.
		return false;
	}

	@Override
	public boolean acceptsTarget(Object edge, Object port) {
		if (edge != null && port != null) {
			DefaultPort p = (DefaultPort) port;
			DefaultGraphCell cell = (DefaultGraphCell) p.getParent();
			if (cell instanceof State) {
				State state = (State) cell;
				return !state.isScheduled();
			} else {
				return super.acceptsTarget(edge, port);
			}
		}
		return false;
	}
}
