package com.zenvalix.temporal.stg;

import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.StateSkeleton;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

/**
 * Vertex of a state transaction graph whose status flags notify the owning graph on every real
 * change. setDead(true) clears active and scheduled, setScheduled(true) clears active and dead,
 * and setActive(true) clears dead only.
 */
public class State extends DefaultGraphCell implements iSerializable {

	protected boolean isEntryPoint;

	protected boolean isActive;

	protected boolean isDead;

	protected boolean isScheduled;

	protected StateTransactionGraph stateTransactionGraph;

	// Constructs an empty vertex.
	public State() {
		initialize();
	}

	public State(String name) {
		super(name);
		initialize();
	}

	public State(String name, StateTransactionGraph parent) {
		super(name);

		setStateTransactionGraph(parent);

		initialize();
	}

	/**
	 * Each setter below reports through stateTransactionGraph, when one is set, as the value
	 * changes.
	 */
	protected void initialize() {
		setEntryPoint(true);
		setActive(true);
		setDead(false);
		setScheduled(false);
	}

	// ******************* Getter and Setter Interface ***********************************************
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getName() {
		return (String) getUserObject();
	}

	public void setName(String name) {

		// Don't do anything if the user object is still the same.
		if (!name.equals(getUserObject())) {

			this.setUserObject(name);

			// notify the listeners about status change!
			stateTransactionGraph.onStateChanged(this,
					iStateListener.StateChange.NameChanged);
		}
	}

	public boolean isEntryPoint() {
		return isEntryPoint;
	}

	public void setEntryPoint(boolean entryPoint) {
		// Don't do anything if the value has not changed!
		if (entryPoint != isEntryPoint) {
			isEntryPoint = entryPoint;

			// notify the listeners about status change!
			if (stateTransactionGraph != null)
				stateTransactionGraph.onStateChanged(this,
						iStateListener.StateChange.EntryPointChanged);
		}
	}

	public boolean isActive() {
		return this.isActive;
	}

	public void setActive(boolean isActive) {
		// Turning a state active takes it out of the dead status first.
		if (isActive && this.isDead())
			this.setDead(false);

		// Don't do anything if the value has not changed!
		if (isActive != this.isActive) {
			this.isActive = isActive;

			// notify the listeners about status change!
			if (stateTransactionGraph != null)
				stateTransactionGraph.onStateChanged(this,
						iStateListener.StateChange.ActiveChanged);
		}
	}

	public boolean isDead() {
		return this.isDead;
	}

	public void setDead(boolean isDead) {
		// Dead excludes both active and scheduled, so those are cleared before the flag changes.
		if (isDead && this.isActive())
			this.setActive(false);

		if (isDead && this.isScheduled())
			this.setScheduled(false);

		// Don't do anything if the value has not changed!
		if (isDead != this.isDead) {
			this.isDead = isDead;

			// notify the listeners about status change!
			stateTransactionGraph.onStateChanged(this,
					iStateListener.StateChange.DeadChanged);
		}
	}

	public boolean isScheduled() {
		return this.isScheduled;
	}

	public void setScheduled(boolean isScheduled) {
		// Scheduled excludes both active and dead.
		if (isScheduled && this.isActive())
			this.setActive(false);

		if (isScheduled && this.isDead())
			this.setDead(false);

		// Don't do anything if the value has not changed!
		if (isScheduled != this.isScheduled) {
			this.isScheduled = isScheduled;

			// notify the listeners about status change!
			stateTransactionGraph.onStateChanged(this,
					iStateListener.StateChange.ScheduledChanged);
		}
	}

	// Retrieves the managing graph for this state
	public StateTransactionGraph getStateTransactionGraph() {
		return stateTransactionGraph;
	}

	public void setStateTransactionGraph(
			StateTransactionGraph stateTransactionGraph) {
		this.stateTransactionGraph = stateTransactionGraph;
	}

	// Return the central port of a state (or null) by convention that is the
	// first child.
	public DefaultPort getCenterPort() {
		try{
			// A state without children has no center port and yields null.
			return (DefaultPort) getChildAt(0);
		}catch(java.lang.ArrayIndexOutOfBoundsException oob)
		{
			return null;
		}
	}
	
	
	public Rectangle2D getBounds()
	{
		return GraphConstants.getBounds(getAttributes());
	}
	
	public void setBounds(Rectangle2D bounds)
	{
		GraphConstants.setBounds(getAttributes(), bounds);
	}
	
	public Point getCenterPoint() {
		// Center coordinates are truncated to int.
		return new Point((int)getBounds().getCenterX(), (int)getBounds().getCenterY());
	}

	// ************************ Cloning Methods *****************************
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public State clone() {
		// Setter order matters because a later true flag clears conflicting earlier ones: if the
		// source is dead, the final setDead(true) wins.
		State newState = new State(this.toString(),
				this.getStateTransactionGraph());
		newState.setActive(this.isActive());
		newState.setScheduled(this.isScheduled());
		newState.setDead(this.isDead());
		newState.setEntryPoint(this.isEntryPoint());
		newState.setAttributes((AttributeMap) this.getAttributes().clone());
		newState.setBounds((Rectangle2D) this.getBounds().clone());

		return newState;
	}

	// ************************ Serialization Methods ****************************************************
	// ////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String getContextKey() {
		// Example: a state named "Open" in a graph keyed "G" gives "State:G.Open".
		return this.getClass().getSimpleName() + ":"
				+ getStateTransactionGraph().getContextKey() + "."
				+ this.getName();
	}

	@Override
	public StateSkeleton getSkeleton() {
		StateSkeleton skeleton = new StateSkeleton();
		skeleton.KEY = this.getContextKey();
		skeleton.Name = (String)getUserObject();
		skeleton.IsActive = this.isActive();
		skeleton.IsDead = this.isDead();
		skeleton.IsEntryPoint = this.isEntryPoint();
		skeleton.IsScheduled = this.isScheduled();
		skeleton.Bounds = this.getBounds();

		return skeleton;
	}

	public static State createFromSkeleton(StateTransactionGraph stg,
			SerializationSkeleton skeleton) {
		if (skeleton instanceof StateSkeleton) {
			StateSkeleton stateSkeleton = (StateSkeleton) skeleton;
			State newState = new State(stateSkeleton.Name, stg);
			// As in clone, the flag set last wins: a skeleton with both IsActive and IsScheduled
			// true ends up scheduled only.
			newState.setActive(stateSkeleton.IsActive);
			newState.setDead(stateSkeleton.IsDead);
			newState.setEntryPoint(stateSkeleton.IsEntryPoint);
			newState.setScheduled(stateSkeleton.IsScheduled);
			newState.setBounds(stateSkeleton.Bounds);
			return newState;
		}
		// Any other skeleton type gives null.
		return null;
	}
	
	// *********************** Comparison interface methods ***************************************
	// ////////////////////////////////////////////////////////////////////////////////////////

	public boolean equals(Object obj) {
		// Equality covers the name and the four status flags only, not bounds or the owning graph.
		if (obj != null && obj instanceof State) {
			State state = (State) obj;

			if (!state.getName().equals(this.getName()))
				return false;

			if (state.isActive() != this.isActive())
				return false;

			if (state.isDead() != this.isDead())
				return false;

			if (state.isEntryPoint() != this.isEntryPoint())
				return false;

			if (state.isScheduled() != this.isScheduled())
				return false;

			return true;
		}
		return false;
	}
}
