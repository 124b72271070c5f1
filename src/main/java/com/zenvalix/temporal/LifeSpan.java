package com.zenvalix.temporal;

import com.zenvalix.ZenvaLix;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.LifeSpanSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

import java.io.Serializable;
import java.util.Observable;

/**
 * <pre>
 * CLASS
 * LifeSpan
 *
 * FUNCTIONS
 * Defines the lifespan time support for a concept (entity or relationship) or
 * attribute.
 * 
 * SYNTAX
 * Defines 5 basic modalities fo defining life span time support:
 * 1. no life span -- a LifeSpan object is null or set with null values.
 * 2. only active lifespan (ex.: LS).
 * 3. if using reference state-transaction diagrams, if they are well-defined (i.e.,
 * only one non-transitory initial state and only non-transitory final states -- 
 * an undefined state transition can be used as a stop state) one can use active
 * lifespan together with a reference to the begin and end states of the active
 * lifespan defined in the diagram (ex.: LS_EmployeeActivity, one assumes that
 * one has active lifespan s.t. the employee starts being active at the date in which
 * he signs his contract and stops being active at a date in which the employee status
 * is signed as retired, fired or resigned), i.e., we have begin and end states
 * and a state-transaction diagram;
 * 4. use only granularity as active;
 * 5. use an explicit state-transaction diagram and a time granularity but using
 * time stamps for the initial and final states and events (ex.: LS["01Jan2005",
 * "31Dec4712"](Y) -- this is an active lifespan starting at "01Jan2005" (first time
 * instant of 2005), finishing at "31Dec4712" (last time instant of "4712" (bce)) with
 * granularity "year" (Y) -- remember that these two dates are at time instant granularity,
 * i.e., they represent time instants, not time intervals).
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public class LifeSpan extends Observable implements Serializable, iSerializable {

	/**
	 * Whether it is active time support.
	 */
	protected boolean isActive;
	
	/** 
	 * Use this life span structure with state diagram? 
	 */
	protected boolean isActiveSD;
	
	/**
	 * Reference to State-Transaction Graph that defines the state transitions for
	 * the concept with this life span structure.
	 */
	protected transient StateTransactionGraph stateTransactionGraph;
	
	/**
	 * Time granularity for the lifespan -- see discussion about using time
	 * instant granularity (it is the granularity representing the time instant
	 * associated with the initial and the final state of the concept). If it is
	 * null, we assume time instant representing a chronon! Notice that it may
	 * be expressed as "isActive and granularity == null".
	 */
	protected TemporalGranularity granularity;
	
	/**
	 * Creates an inactive LifeSpan without state-transaction graph or
	 * granularity.
	 */
	public LifeSpan()
	{
		// Every setter below notifies observers only when the value changes, but a null graph or
		// granularity field always counts as changed. No observers are registered yet, so these
		// calls only set the fields.
		setActive(false);
		setStateTransactionGraph(null);
		setGranularity(null);
		setActiveSD(false);
	}
	
	/**
	 * Creates an inactive LifeSpan with the given granularity and without
	 * state-transaction graph.
	 * 
	 * @param granularity The reference TemporalGranularity for lifespan.
	 */
	public LifeSpan(TemporalGranularity granularity)
	{
		setActive(false);
		setStateTransactionGraph(null);
		setGranularity(granularity);
		setActiveSD(false);
	}
	
	/**
	 * LifeSpan constructor when the StateTransactionGraph is used and the time
	 * instant represents a chronon
	 * 
	 * @param activeSD When set to true, indicates that the StateTransactionGraph
	 * attribute refers to states that have non-undefined begin/end states that
	 * can be used to interpret lifespan as an interval.
	 *   @param stateTransactionGraph The reference StateTransactionGraph with
	 * the state transitions defined for lifespan.
	 */
	public LifeSpan(boolean activeSD, StateTransactionGraph stateTransactionGraph)
	{
		// Constructors without an isActive parameter always make the lifespan active. The activeSD
		// flag is stored separately from it.
		setActive(true);
		setStateTransactionGraph(stateTransactionGraph);
		setGranularity(null); // assume chronon (unknown)!
		setActiveSD(activeSD);
	}
	
	/**
	 * LifeSpan constructor without granularity (a chronon is assumed).
	 * 
	 * @param isActive When set to true, indicates that the lifespan is active.
	 * @param activeSD When set to true, indicates that the StateTransactionGraph
	 * attribute refers to states that have non-undefined begin/end states that
	 * can be used to interpret lifespan as an interval.
	 * @param stateTransactionGraph The reference StateTransactionGraph with
	 * the state transitions defined for lifespan.
	 */
	public LifeSpan(boolean isActive, boolean activeSD, StateTransactionGraph stateTransactionGraph)
	{
		setActive(isActive);
		setStateTransactionGraph(stateTransactionGraph);
		setGranularity(null); // assume chronon (unknown)
		setActiveSD(activeSD);
	}
	
	/**
	 * LifeSpan constructor when the StateTransactionGraph is used and the time
	 * instant may not represent a chronon.
	 * 
	 * @param activeSD When set to true, indicates that the StateTransactionGraph
	 * attribute refers to states that have non-undefined begin/end states that
	 * can be used to interpret lifespan as an interval.
	 * @param stateTransactionGraph The reference StateTransactionGraph with
	 * the state transitions defined for lifespan.
	 * @param granularity The reference TemporalGranularity for lifespan.
	 */
	public LifeSpan(boolean activeSD, StateTransactionGraph stateTransactionGraph, TemporalGranularity granularity)
	{
		setActive(true);
		setStateTransactionGraph(stateTransactionGraph);
		setGranularity(granularity);
		setActiveSD(activeSD);
	}
	
	/**
	 * All LifeSpan parameters defined.
	 * 
	 * @param isActive When set to true, indicates that the life span is actually
	 * being used.
	 * @param activeSD When set to true, indicates that the StateTransactionGraph
	 * attribute refers to states that have non-undefined begin/end states that
	 * can be used to interpret lifespan as an interval.
	 * @param stateTransactionGraph The reference StateTransactionGraph with
	 * the state transitions defined for lifespan.
	 * @param granularity The reference TemporalGranularity for lifespan.
	 */
	public LifeSpan(boolean isActive, boolean activeSD, StateTransactionGraph stateTransactionGraph, TemporalGranularity granularity)
	{
		setActive(isActive);
		setStateTransactionGraph(stateTransactionGraph);
		setGranularity(granularity);
		setActiveSD(activeSD);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		String ls = new String("");
		
		// Example: active, with the SD flag set, a graph named "EmployeeActivity" and granularity
		// abbreviation "Y", this gives "LS_EmployeeActivity(Y)". An inactive lifespan prints the
		// empty string whatever else is set.
		if(isActive())
		{
			ls = new String("LS");
			// The graph name is appended only when the SD flag is set and a graph is present.
			// Either one alone prints plain "LS".
			if(isActiveSD() && getStateTransactionGraph() != null)
				ls += "_" + stateTransactionGraph.getName();
			if(getGranularity() != null)
				ls += "(" + getGranularity().getAbbreviation() + ")";			
		}
		
		return ls;
	}
	
	/**
	 * Returns a reference to the state transition graph that defines lifespan.
	 * 
	 * @return A reference to State Transaction Graph used in life span.
	 */
	public StateTransactionGraph getStateTransactionGraph() {
		// The graph field is transient, so after standard Java deserialization this returns null
		// until a graph is set again. The granularity is serialized with the object.
		return stateTransactionGraph;
	}

	/**
	 * Sets the reference to a new State Transaction Graph used to define life
	 * span (or sets null to not to use it).
	 * 
	 * @param newStateTransactionGraph A reference to a StateTransactionGraph
	 * instance onto which life span will be associated (set null to not to use
	 * it).
	 */
	public void setStateTransactionGraph(
			StateTransactionGraph newStateTransactionGraph) {

		// When the current graph is null, the new value is always taken and observers are
		// notified, even if that value is also null. Otherwise a graph equal to the current one is
		// ignored.
		if(this.stateTransactionGraph == null || !this.stateTransactionGraph.equals(newStateTransactionGraph)) {
			this.stateTransactionGraph = newStateTransactionGraph;

	        setChanged();
	        notifyObservers();
		}	
	}

	/**
	 * Returns a reference to the time granularity used to register the asserted
	 * times when in the context of a modal logic.
	 * 
	 * @return A reference to the TemporalGranularity instance (or null, if
	 * chronon is assumed).
	 */
	public TemporalGranularity getGranularity() {
		return granularity;
	}

	/**
	 * Sets a reference to a new TemporalGranularity instance.
	 * 
	 * @param newGranularity The reference to a TemporalGranularity instance to
	 * be associated (set null if chronon is to be assumed). 
	 */
	public void setGranularity(TemporalGranularity newGranularity) {
		
		// Same rule as the graph setter. Equality uses TemporalGranularity.equals, so a different
		// instance with the same description, abbreviation and chronons is not stored and fires no
		// notification.
		if(this.granularity == null || !this.granularity.equals(newGranularity)) {
			this.granularity = newGranularity;

	        setChanged();
	        notifyObservers();
		}	
	}

	/**
	 * Indicates whether life span is actually being used.
	 * 
	 * @return True if life span is used indeed.
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Indicates whether state diagram must be used to interpret life span.
	 * 
	 * @return True if the life span concept uses the state transition diagram. 
	 */
	public boolean isActiveSD() {
		return isActiveSD;
	}
	
	/**
	 * Turns on/off life span support.
	 * 
	 * @param newActive Sets new lifespan support activation state.
	 */
	public void setActive(boolean newActive) {
		
		// Observers hear only of a real flip, so repeated calls with the same value fire no
		// update.
		if(this.isActive != newActive) {
			this.isActive = newActive;

	        setChanged();
	        notifyObservers();
		}	
	}
	
	/**
	 * Turns on/off State Transaction Graph usage.
	 * 
	 * @param newActive Sets the state transition support to new value.
	 */
	public void setActiveSD(boolean newActive) {
		
		if(this.isActiveSD != newActive) {
			this.isActiveSD = newActive;

	        setChanged();
	        notifyObservers();
		}	
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#clone()
	 */
	@Override
	public LifeSpan clone()
	{
		// The graph and the granularity each go through their own clone, and null parts stay null.
		// The copy is a new Observable, so it starts with no observers.
		return new LifeSpan(isActive(),
							isActiveSD(),
							getStateTransactionGraph() != null ? getStateTransactionGraph().clone() : null,
							getGranularity() != null ? getGranularity().clone() : null);
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getContextKey()
	 */
	@Override
	public String getContextKey() 
	{
		// Format: simple class name, colon, graph key, "|", then the granularity key or "(none)".
		return new String(getClass().getSimpleName()
			+ ":"
			+ (stateTransactionGraph != null? stateTransactionGraph.getContextKey() : "(none)")
			+ "|"
			+ (granularity != null? granularity.getContextKey() : "(none)")
		);
  	}

	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getSkeleton()
	 */
	@Override
	public SerializationSkeleton getSkeleton() 
	{
		LifeSpanSkeleton skeleton = new LifeSpanSkeleton();
		// The skeleton holds context keys, not the referenced objects. createFromSkeleton turns
		// those keys back into objects through the owning ZenvaLix.
		skeleton.KEY = getContextKey();
		skeleton.IsActive = isActive();
		skeleton.IsActiveSD = isActiveSD();
		skeleton.StateTransactionGraphKey = (stateTransactionGraph != null? stateTransactionGraph.getContextKey() : "");
		// A missing granularity is written here as an empty key, unlike the "(none)" marker inside
		// the context key.
		skeleton.TemporalGranularityKey = (granularity != null? granularity.getContextKey() : "");
		
		return skeleton;
	}
	
	/**
	 * Creates a LifeSpan object according to a SerializationSkeleton instance.
	 * 
	 * @param graph
	 * @param skeleton
	 * @return A LifeSpan object.
	 */
	public static LifeSpan createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton)
	{
		// A skeleton of any other type yields null rather than an exception, so callers must check
		// the result.
		if(skeleton instanceof LifeSpanSkeleton)
		{
			LifeSpanSkeleton lsSkeleton = (LifeSpanSkeleton)skeleton;
			// The graph and granularity are looked up by their stored keys in the given
			// ZenvaLix, not rebuilt from skeleton data.
			LifeSpan newLifeSpan = new LifeSpan(lsSkeleton.IsActive, 
												lsSkeleton.IsActiveSD,
												graph.getStateTransactionGraph(lsSkeleton.StateTransactionGraphKey),
												graph.getTemporalGranularity(lsSkeleton.TemporalGranularityKey));
			
			return newLifeSpan;
		}
		
		return null;
	}
}
