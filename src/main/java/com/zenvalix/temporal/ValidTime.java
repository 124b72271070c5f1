package com.zenvalix.temporal;

import com.zenvalix.ZenvaLix;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.ValidTimeSkeleton;

import java.io.Serializable;
import java.util.Observable;

/**
 * <pre>
 * CLASS
 * ValidTime
 *
 * FUNCTIONS
 * Defines the valid time time support for a concept (entity or relationship) or 
 * attribute. A ValidTime object may be in two modes: (1) can assume values
 * and, therefore, can be used when accessing or modifying the database or (2)
 * cannot assume values and, therefore, cannot be used when accessing or modifying
 * the database -- in this way, the assumed values are clear for the user when
 * accessing/updating the database, but no constants need such values when constructing
 * a ZenvaLix diagram.
 * 
 * SYNTAX
 * Defines the following basic temporal support classes:
 * 1. no valid time, called type-1 in [Jensen et al1995] -- a ValidTime object
 * is null or inactive (ex.: CityAliases -- the alias to a city is not present in
 * ACTUAL world and will never be, i.e., once asserted, it is kept in the database
 * until the user explicitly decides to remove it; the database always shows these
 * names from alias in use -- in a sense, it assumes a row in the data base for
 * the data being queried or updated in a data base state that is NOW for both
 * valid and transaction times)
 * 2. continuous valid time, called type-2 in [Jensen et al1995] -- a ValidTime
 * object is active (ex.: PhysicalAddresses -- the addresses that are available
 * for correspondence with a given entity -- the address at a given chronon may
 * be present or not)
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public class ValidTime extends Observable implements Serializable {

	/** 
	 * Indicates whether the valid time support is active.
	 */
	protected boolean isActive;
	
	/**
	 * Time granularity for the valid time. If it is null, we assume time
	 * instant representing a chronon!
	 */
	protected TemporalGranularity granularity;
	
	/**
	 * Creates an active ValidTime object without granularity.
	 */
	public ValidTime() {
		// Unlike TransactionTime and LifeSpan, the no-argument form starts active. The granularity
		// stays null, which means a chronon.
		setActive(true);
	}
	
	/**
	 * Creates a ValidTime object with given active value.
	 */
	public ValidTime(boolean isActive) {
		
		setActive(isActive);
	}
	
	/**
	 * Creates an active ValidTime object with given granularity.
	 */
	public ValidTime(TemporalGranularity granularity) {
		
		setActive(true);
		setGranularity(granularity);
	}
	
	/**
	 * Creates a ValidTime object with given active value and granularity.
	 * 
	 * @param isActive Flags valid time as active (or not) in the
	 * context of a ZenvaLix diagram.
	 * @param granularity The valid time granularity.
	 */
	public ValidTime(boolean isActive, TemporalGranularity granularity) {
		
		setActive(isActive);
		setGranularity(granularity);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Example: active with granularity "d" prints "V(d)", active without a granularity prints
		// "V", inactive prints "".
		String vt = new String("");
		
		if(isActive())
		{
			vt = new String("V");
			
			if(getGranularity() != null)
				vt += "(" + getGranularity().getAbbreviation() + ")";			
		}
		
		return vt;
	}

	/**
	 * Returns whether the valid time support is active.
	 * 
	 * @return Returns whether the valid time support is active.
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Sets valid time as active (or not).
	 * 
	 * @param active Activates (or set off) valid time values.
	 */
	public void setActive(boolean active) {
		if(this.isActive != active) {
			this.isActive = active;
	        setChanged();
	        notifyObservers();
		}			
	}

	/**
	 * Get valid time granularity (may be null if not in use or if chronon is
	 * assumed).
	 * 
	 * @return Get valid time granularity.
	 */
	public TemporalGranularity getGranularity() {
		return granularity;
	}
	
	/**
	 * Sets new valid time granularity (set null to define a chronon).
	 * 
	 * @param newGranularity Sets valid time granularity.
	 */
	public void setGranularity(TemporalGranularity newGranularity) {
		// A null current granularity always takes the new value and notifies, even if that value
		// is null. Otherwise an equal granularity is ignored.
		if(granularity == null || !granularity.equals(newGranularity)) {
			granularity = newGranularity;
	        setChanged();
	        notifyObservers();
		}			
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public ValidTime clone()
	{
		// A null granularity stays null in the copy. Otherwise the copy gets its own
		// TemporalGranularity instance.
		if(getGranularity() == null)
			return new ValidTime(isActive());
		
		return new ValidTime(isActive(), getGranularity().clone());
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) 
	{
		// check if the other is of correct type
		if(!(obj instanceof ValidTime)) return false;

		// compare activation state and granularity
		ValidTime vt = (ValidTime)obj;
		
		// A null granularity on the other side is accepted only when this one is also null.
		if(vt.getGranularity() == null)
		{
			if(getGranularity() != null)
				return false;
		}
		
		if(vt.isActive() == this.isActive() && (vt.getGranularity() == null || vt.getGranularity().equals(getGranularity())))
			return true;

		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Uses only what equals compares: the activation state and whether a granularity is set.
		return (isActive() ? 2 : 0) + (getGranularity() == null ? 0 : 1);
	}

	/**
	 * Alternative way to represent a unique definition for this object: the
	 * class simple name, followed by a colon and the granularity context key
	 * (or "(none)").
	 * 
	 * @return The object unique context key.
	 */
	public String getContextKey() 
	{
		// The key ignores the active flag, so active and inactive instances without granularity
		// both give "ValidTime:(none)". With a "year" granularity the key is
		// "ValidTime:TemporalGranularity:year".
		return new String(getClass().getSimpleName()
			+ ":"
			+ (granularity != null? granularity.getContextKey() : "(none)")
		);
  	}
	
	/**
	 * Returns a SerializationSkeleton that reflects the ValidTime.
	 * 
	 * @return The given SerializationSkeleton according to ValidTime.
	 */
	public SerializationSkeleton getSkeleton() 
	{
		ValidTimeSkeleton skeleton = new ValidTimeSkeleton();
		skeleton.KEY = getContextKey();
		skeleton.IsActive = isActive();
		// A missing granularity is written as an empty key, unlike the "(none)" marker in the
		// context key.
		skeleton.TemporalGranularityKey = (granularity != null? granularity.getContextKey() : "");
		
		return skeleton;
	}
	
	/**
	 * Creates a ValidTime object according to a SerializationSkeleton instance.
	 * 
	 * @param graph
	 * @param skeleton
	 * @return A ValidTime object.
	 */
	public static ValidTime createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton)
	{
		// Other skeleton types yield null. The granularity is looked up by its stored key in the
		// given graph.
		if(skeleton instanceof ValidTimeSkeleton)
		{
			ValidTimeSkeleton atSkeleton = (ValidTimeSkeleton)skeleton;
			ValidTime newValidTime = new ValidTime(atSkeleton.IsActive, 
												   graph.getTemporalGranularity(atSkeleton.TemporalGranularityKey));
			
			return newValidTime;
		}
		
		return null;
	}
}
