/*
 * A Swing graph editor built on JGraph that holds states as vertices and transactions as edges
 * between each state's center port. States enter through insertStateIntoModel, which adds the
 * center port if it is missing, inserts the cell and notifies listeners. Transactions are added
 * through connect or connectUsing, and both first check isInsertionAllowed. Each graph event fires
 * its specific listener callback and then the general change callback. Cloning and deserialization
 * rebuild all states first and then find transaction endpoints by context key, so states must
 * exist before their transactions.
 */
package com.zenvalix.temporal.stg;

import com.zenvalix.CGG_Constants;
import com.zenvalix.utils.Utils;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.StateSkeleton;
import com.zenvalix.utils.serialization.skeletons.StateTransactionGraphSkeleton;
import com.zenvalix.utils.serialization.skeletons.TransactionSkeleton;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Edge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.Port;
import org.jgraph.graph.PortView;
import org.jgraph.graph.VertexView;

/**
 * The graph listens to its own mouse events, builds cell views through createView, and forwards
 * changes from its states to its own listeners.
 */
public class StateTransactionGraph extends JGraph implements MouseListener, CellViewFactory, iSerializable, iStateListener
{
	
	public enum Modes { AddTransaction, AddState, Selection }
	/**
	 * Returns a new ImageIcon on each call. For any of the three modes the switch returns, so the
	 * trailing null is reached only for a non-null value outside these cases; a null mode throws
	 * from the switch.
	 */
	public static Icon getIcon (Modes m)
	{
		switch (m)
		{
		case AddTransaction: return new ImageIcon(CGG_Constants.getImageURL("connspec.gif"));
		case AddState: return new ImageIcon(CGG_Constants.getImageURL("attributo.gif"));
		case Selection: return new ImageIcon(CGG_Constants.getImageURL("select.gif"));
		}
		return null;
	}
	
	
	/**
	 * Set by addNewState and addStateAtPoint just before createView reads it to place the new
	 * StateView, so it must be assigned right before each state's view is built.
	 */
	Point pointOfInsertion;
	STG_Model model;
	private String name;
	private Modes currentMode = Modes.Selection;
	
	protected boolean isModified;
	protected ArrayList<iStgModeListener> modeListeners;
	protected ArrayList<iStgListener> stgListeners;
	
	
	
	public StateTransactionGraph ()
	{
		initialize();
	}
	
	public StateTransactionGraph (String name)
	{
		setName(name);
		initialize();
	}
	
	/**
	 * The model is created before the marquee handler, and the layout cache factory makes State
	 * cells use a StateView with no insertion point. The listener lists are created here, so the
	 * fire methods can iterate them right after construction.
	 */
	private void initialize ()
	{
		this.addMouseListener(this);
		this.setModel(model = new STG_Model());
		this.setMarqueeHandler(new STG_MarqueeHandler(this));
		this.getGraphLayoutCache().setFactory(new DefaultCellViewFactory() {
			protected org.jgraph.graph.VertexView createVertexView(Object v) {
				if (v instanceof State)
				return new StateView((State) v, null);
				return super.createVertexView(v);
			}
		});
		this.modeListeners = new ArrayList<iStgModeListener>();
		this.stgListeners = new ArrayList<iStgListener>();
		
		this.setDisconnectable(true);
		this.setEditable(true);
		this.setMoveable(true);
		this.setHandleSize(5);
	}
	
	protected void insertStateIntoModel(State state, Map viewMap)
	{
		// A state gets only one port, added once. Its id is the state's toString plus "/Center",
		// and its view attributes go into the same view map so the port is inserted together with
		// the state.
		if (state.getCenterPort() == null)
		{
			DefaultPort centerPort = new DefaultPort(state.toString() + "/Center");
			PortView centerPortView = (PortView) createView(getModel(), centerPort);
				viewMap.put(centerPort, centerPortView.getAttributes());
			state.add(centerPort);
		}
		
		getModel().insert(
				Utils.singleton(state),
				viewMap,
				null,
				null,
				null);
		
		// Listeners are notified only after the model insert, so they already find the state among
		// the graph roots.
		this.fireStateAdded(state);
	}
	
	//state methods
	public State addNewState (Point point)
	{
		// The name comes from getNextAccessibleName. For example, with State_1 and State_2
		// present, the new state is State_3.
		Map viewMap = getGraphLayoutCache().createNestedMap();
		pointOfInsertion = point;
		State state = new State(getNextAccessibleName(), this);
		
		VertexView stateView = (VertexView) createView(getModel(), state);
			viewMap.put(state, stateView.getAttributes());
		
		insertStateIntoModel(state, viewMap);

		return state;
	}	
	
	/**
	 * Inserts an existing State object, as used for clones, deserialized states and missing
	 * transaction endpoints. No name check is made here.
	 */
	public void addStateAtPoint (Point point, State state)
	{
		Map viewMap = getGraphLayoutCache().createNestedMap();
		pointOfInsertion = point;
		
		VertexView stateView = (VertexView) createView(getModel(), state);
		viewMap.put(state, stateView.getAttributes());
		
		insertStateIntoModel(state, viewMap);		
	}
	
	/**
	 * Does a linear search by context key. States with a null key are skipped, the first match
	 * wins, and null means no match.
	 */
	public State getState (String stateContextKey)
	{
		for (State s : getStates())
		{
			String stateKey = s.getContextKey();
			if (stateKey != null && stateKey.equals(stateContextKey))
				return s;
		}
		return null;
	}
	
	/**
	 * Compares names with equals on each state's name and returns the first match, or null.
	 */
	public State containsStateWithName (String name)
	{
		for (State s : getStates())
			if (s.getName().equals(name))
				return s;
		return null;
	}
	
	public void deleteState (State state)
	{
		if (state == null) return;
		
		// The list is copied before removal because the events are fired afterwards. Edges are
		// removed first, then the state's children (its port), then the state itself, and the
		// state-removed event comes last.
		ArrayList<Transaction> removedTransactions = (ArrayList<Transaction>)this.getTransactionsForState(state).clone();
		
		getModel().remove(this.getTransactionsForState(state).toArray());
		for (Transaction t : removedTransactions)
			fireTransactionRemoved(t);
		getModel().remove(state.getChildren().toArray());
		getModel().remove( Utils.singleton(state) );
		
		fireStateRemoved (state);
	}
	
	public ArrayList<Transaction> getTransactionsForState (State state)
	{
		if (state == null) return null;
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		
		// Collects every edge on the center port in both directions. Each edge is cast to
		// Transaction.
		for (Iterator iter = getModel().edges(state.getCenterPort()); iter.hasNext();)
		{
			Transaction t = (Transaction)iter.next();
			transactions.add(t);
		}
		
		return transactions;
	}
	
	/**
	 * Keeps only the edges whose source is this exact state object, compared by identity.
	 */
	public ArrayList<Transaction> getOutgoingTransactionForState (State state)
	{
		if (state == null) return null;
		ArrayList<Transaction> outgoing = new ArrayList<Transaction>();
		
		for (Transaction t : this.getTransactionsForState(state))
			if (t.getSourceState() == state)
				outgoing.add(t);
		
		return outgoing;
	}
	
	/**
	 * Keeps only the edges whose target is this exact state object, compared by identity.
	 */
	public ArrayList<Transaction> getIncomingTransactionForState (State state)
	{
		if (state == null) return null;
		ArrayList<Transaction> incoming = new ArrayList<Transaction>();
		
		for (Transaction t : this.getTransactionsForState(state))
			if (t.getTargetState() == state)
				incoming.add(t);
		
		return incoming;
	}

	/**
	 * Direction matters because only from's outgoing edges are scanned. Null endpoints give false.
	 */
	public boolean containsTransactionBetween (State from, State to)
	{
		if (from == null || to == null)
		{
			return false;
		}
		
		for (Transaction t : getOutgoingTransactionForState(from))
			if (t.getTargetState() == to)
				return true;
		return false;
	}
	
	public Transaction addNewTransaction (State from, State to)
	{
		return connect (from, to);
	}
	
	/** Check if two state are already connected from 'from' to 'to' */
	public boolean containsTransactionBetweenStateNames (String from, String to)
	{
		State fromState = containsStateWithName(from);
		State toState = containsStateWithName(to);
		return containsTransactionBetween(fromState, toState);
	}
	
	/**
	 * Self-loops are rejected, as are edges into a scheduled state, edges out of a dead state and
	 * duplicates in the same direction. For example, with A to B present, B to A is still allowed,
	 * because B's edges have no target A.
	 */
	public boolean isInsertionAllowed (State from, State to)
	{
		if (from == null || to == null)
			return false;
		
		if (from == to) return false;
		
		if (to.isScheduled()) return false;	//we can't put transaction towards a state that is already 'scheduled'
		
		if (from.isDead()) return false;    //same story and outgoing transaction
		
		for (Transaction t : getTransactionsForState(from))
			if (t.getTargetState() == to)
				return false;
		
		return true;
	}
	
	//transaction methods
	public Transaction connect(State from, State to)
	{
		if (this.isInsertionAllowed(from, to))
		{
			Transaction transaction = new Transaction(this);
			transaction.setSource(from);
			transaction.setTarget(to);
			
			Map viewMap = new Hashtable();
			
			TransactionView transactionView = (TransactionView) createView(getModel(), transaction);
				viewMap.put(transaction, transactionView.getAttributes());
				
			model.addConnection(
					transaction, 
					from.getCenterPort(),
					to.getCenterPort(),
					viewMap);
			
			fireTransactionAdded(transaction);
			
			return transaction;
		}
		return null;
	}
	
	/**
	 * Reuses a transaction that already has its endpoints set. Endpoints not yet in the graph are
	 * inserted at their own center points first. This path fires no transaction-added event,
	 * unlike connect.
	 */
	public void connectUsing(Transaction transaction)
	{
		State from = transaction.getSourceState();
		State to = transaction.getTargetState();
		if (isInsertionAllowed(from, to))
		{
			if (!getStates().contains(from)) addStateAtPoint(from.getCenterPoint(), from);
			if (!getStates().contains(to)) addStateAtPoint(to.getCenterPoint(), to);
			
			Map viewMap = new Hashtable();
			
			TransactionView transactionView = (TransactionView) createView(getModel(), transaction);
				viewMap.put(transaction, transactionView.getAttributes());
				
			model.addConnection(
					transaction, 
					from.getCenterPort(),
					to.getCenterPort(),
					viewMap);
		}
	}
	
	/**
	 * The edge's children are removed before the edge, and listeners are told afterwards. Null is
	 * ignored.
	 */
	public void deleteTransaction (Transaction transaction)
	{
		if (transaction != null)
		{
			getModel().remove(transaction.getChildren().toArray());
			getModel().remove( new Object[] { transaction } );
			fireTransactionRemoved (transaction);
		}
	}
	
	/**
	 * Only top-level cells are scanned, in the order the roots are returned.
	 */
	public ArrayList<State> getStates ()
	{
		ArrayList<State> states = new ArrayList<State>();
		for (Object cell : getRoots())
			if (cell instanceof State) states.add((State)cell);
		return states;
	}
	
	public ArrayList<Transaction> getTransactions ()
	{
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		for (Object cell : getRoots())
			if (cell instanceof Transaction) transactions.add((Transaction)cell);
		return transactions;
	}
	
	/**
	 * An empty graph counts as consistent.
	 */
	public boolean isConsistent ()
	{
		for (Transaction t : getTransactions())
			if (t.isInvalid())
				return false;
		return true;
	}
	
	/**
	 * Tries State_1, State_2 and so on until checkNameValidity accepts one. The loop ends because
	 * the existing states are finite.
	 */
	public String getNextAccessibleName ()
	{
		int counter = 1;
		boolean found = false;
		String candidate = "";
		while (!found)
		{
			candidate = "State_" + String.valueOf(counter); 
			if (checkNameValidity(candidate)) found = true;
			else counter++;
		}
		return candidate;
	}
	
	/**
	 * Matches on each state's toString, not getName. If the scan throws, the trace is printed and
	 * the name is accepted.
	 */
	public boolean checkNameValidity (String name)
	{
		try {
			for ( Object object: DefaultGraphModel.getRoots(model))
				if (object instanceof State)
				{
					State state = (State)object;
					if (state.toString().equals(name))
						return false;
				}
			
			return true;
		
			} catch (Exception e) { e.printStackTrace(); }
			return true;
	}
	

	/**
	 * The first matching type wins. Only StateView uses pointOfInsertion, so a stale point affects
	 * any state whose view is created here.
	 */
	@Override public CellView createView(GraphModel model, Object cell) {
		if (cell instanceof State) return new StateView((State)cell, pointOfInsertion);
		else if (cell instanceof Transaction) return new TransactionView((Transaction)cell);
		else if (cell instanceof Port) return new PortView(cell);
		else if (cell instanceof Edge) return new EdgeView(cell);
		else return new VertexView(cell);
	}
	
	/**
	 * These mouse handlers are empty; the marquee handler set in initialize does the editing work.
	 */
	@Override public void mouseClicked(MouseEvent e) {}
	@Override public void mousePressed(MouseEvent e) {}
	@Override public void mouseReleased(MouseEvent e) {}
	@Override public void mouseEntered(MouseEvent e) {}
	@Override public void mouseExited(MouseEvent e) {}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Modes getCurrentMode ()
	{
		return currentMode;
	}
	
	/**
	 * Listeners are notified even when the new mode equals the old one.
	 */
	public void setCurrentMode (Modes newMode)
	{
		Modes oldMode = this.currentMode;
		this.currentMode = newMode;
		fireModeChanged(oldMode, newMode);
	}
	
	public void addModeListener (iStgModeListener newListener)
	{
		if (modeListeners == null)
			modeListeners = new ArrayList<iStgModeListener>(1);
		
		modeListeners.add(newListener);
	}
	
	public void removeModeListener (iStgModeListener listenerToRemove)
	{
		if (modeListeners == null || !modeListeners.contains(listenerToRemove)) return;
		
		modeListeners.remove(listenerToRemove);
	}
	
	protected void fireModeChanged (Modes oldMode, Modes newMode)
	{
		for (iStgModeListener ml : modeListeners)
			ml.onModeChanged(this, oldMode, newMode);
	}
	
	public void addStateTransactionListener (iStgListener newListener)
	{
		if (stgListeners == null)
			stgListeners = new ArrayList<iStgListener>(1);
		
		stgListeners.add(newListener);
	}
	
	public void removeStateTransactionGraphListener (iStgListener listenerToRemove)
	{
		if (stgListeners == null || !stgListeners.contains(listenerToRemove)) return;
		
		stgListeners.remove(listenerToRemove);
	}
	
	/**
	 * Returns the live list, so changes made by callers affect later events.
	 */
	public ArrayList<iStgListener> getStateTransactionGraphListeners ()
	{
		return stgListeners;
	}
	
	
	/**
	 * The general change callback, fired after each specific event.
	 */
	protected void fireStgChanged ()
	{
		if (stgListeners == null) return;
		for (iStgListener l : stgListeners)
			l.onStateTransactionGraphChange(this);
	}
	
	/**
	 * Specific callbacks run first, then fireStgChanged, so each listener is called twice per
	 * addition.
	 */
	protected void fireStateAdded (State newState)
	{
		if (stgListeners == null) return;
		for (iStgListener l : stgListeners)
			l.onStateAdded(this, newState);
		fireStgChanged();
	}
	
	protected void fireStateRemoved (State removedState)
	{
		if (stgListeners == null) return;
		for (iStgListener l : stgListeners)
			l.onStateRemoved(this, removedState);
		fireStgChanged();
	}
	
	protected void fireStateChanged (State s)
	{
		if (stgListeners == null) return;
		for (iStgListener l : stgListeners)
			l.onStateChanged(this, s);
		fireStgChanged();
	}
	
	/**
	 * The kind of change is ignored; every state change is re-fired as a generic state-changed
	 * event.
	 */
	@Override
	public void onStateChanged(State state, StateChange change) {
		fireStateChanged(state);
	}
	
	protected void fireTransactionAdded (Transaction t)
	{
		if (stgListeners == null) return;
		for (iStgListener l : stgListeners)
			l.onTransactionAdded(this, t);
		fireStgChanged();
	}
	
	protected void fireTransactionRemoved (Transaction t)
	{
		if (stgListeners == null) return;
		for (iStgListener l : stgListeners)
			l.onTransactionRemoved(this, t);
		fireStgChanged();
	}

	/**
	 * States are cloned and placed at their current centers. Transactions are rebuilt as fresh
	 * objects between the states found by context key, so only their endpoints carry over. The
	 * listener lists are copied last, which means the rebuild fires no events to them, and the
	 * clone then shares the same listener objects.
	 */
	@Override public StateTransactionGraph clone ()
	{
		StateTransactionGraph newGraph = new StateTransactionGraph(this.getName());
		
		for (State s : this.getStates())
			newGraph.addStateAtPoint(s.getCenterPoint(), s.clone());
		for (Transaction t : this.getTransactions())
		{
			String stateFromKey = t.getSourceState().getContextKey();
			String stateToKey = t.getTargetState().getContextKey();
			State stateFrom = newGraph.getState(stateFromKey);
			State stateTo = newGraph.getState(stateToKey);
			newGraph.addNewTransaction(stateFrom, stateTo);
		}
		
		newGraph.stgListeners = this.stgListeners == null ? null : (ArrayList<iStgListener>)this.stgListeners.clone();
		newGraph.modeListeners = this.modeListeners == null ? null : (ArrayList<iStgModeListener>)this.modeListeners.clone();

		
		return newGraph;
	}
	
	@Override
	public String toString ()
	{
		return this.getName();
	}
	
	/**
	 * Compares state counts, then matches each state by name using equals. Transactions are then
	 * checked both ways by endpoint names, so extra edges on either side give false.
	 */
	public boolean isEqualTo (Object obj)
	{
		if (obj == null || !(obj instanceof StateTransactionGraph)) return false;
		StateTransactionGraph stg = (StateTransactionGraph)obj;
		
		if (this.getStates().size() != stg.getStates().size()) return false;
		
		for (State s : this.getStates())
		{
			State corresponding = stg.containsStateWithName(s.getName());
			if (!s.equals(corresponding))
				return false;
		}
		
		for (Transaction t : this.getTransactions())
			if (!stg.containsTransactionBetweenStateNames(t.getSourceState().getName(), t.getTargetState().getName()))
				return false;
		
		for (Transaction t : stg.getTransactions())
			if (!this.containsTransactionBetweenStateNames(t.getSourceState().getName(), t.getTargetState().getName()))
				return false;
	
		return true;
	}
	
	/**
	 * The graph's name doubles as its context key, so two graphs with the same name share a key.
	 */
	@Override
	public String getContextKey() {
		return getName();
	}
	
	// SERIALIZZAZIONE
	@Override
	public SerializationSkeleton getSkeleton() {
		StateTransactionGraphSkeleton skeleton = new StateTransactionGraphSkeleton();
		
		skeleton.KEY = this.getContextKey();
		skeleton.Name = this.getName();
		skeleton.States = new ArrayList<StateSkeleton>();
		skeleton.Transactions = new ArrayList<TransactionSkeleton>();
		
		for (State s : this.getStates())
		{
			StateSkeleton ss = s.getSkeleton();
			skeleton.States.add(ss);
		}
		
		for (Transaction t : this.getTransactions())
		{
			skeleton.Transactions.add(t.getSkeleton());
		}
		
		return skeleton;
	}
	
	// DESERIALIZZAZIONE
	public static StateTransactionGraph createFromSkeleton (StateTransactionGraphSkeleton skeleton)
	{
		if (skeleton != null)
		{
			StateTransactionGraph newSTG = new StateTransactionGraph(skeleton.Name);
			// Riproduce l'aggiunta degli stati avvenuta in fase di edit, posizionandoli al centro dei bounds salvati
			for (StateSkeleton ss : skeleton.States)
			{
				Point p = new Point((int)ss.Bounds.getCenterX(), (int)ss.Bounds.getCenterY());
				newSTG.addStateAtPoint(p, State.createFromSkeleton(newSTG, ss));
			}
			for (TransactionSkeleton ts : skeleton.Transactions)
			{
				// If a key matches no state, the lookup gives null, and addNewTransaction then
				// returns null through isInsertionAllowed, so that transaction is dropped without
				// notice.
				State source = newSTG.getState(ts.SourceStateKey);
				State target = newSTG.getState(ts.TargetStateKey);
				newSTG.addNewTransaction(source, target);
			}
			return newSTG;
		}
		return null;
	}
	
}
