package com.zenvalix.temporal;

import com.zenvalix.ZenvaLix;
import com.zenvalix.utils.serialization.skeletons.AvailabilityTimeSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

import java.util.Observable;

/**
 * The AvailabilityTime dimension allows the representation of information which is provided for potential future use.
 * It can be seen as the notion of a scheduled future transaction time.
 */
public class AvailabilityTime extends Observable 
{

	/** Specifies if the dimension is active in the current object. */
	protected boolean active;  
	  
	/** Temporal granularity associated to the dimension. */
	protected TemporalGranularity granularity;
  
	/**
	 * Instantiates a new availability time.
	 */
	public AvailabilityTime()
	{
		// No observer can be attached yet, so the notifications these setters may send reach no
		// one.
		setActive(false);
		setGranularity(null);
	}
	
	/**
	 * Instantiates a new availability time, with the specified activation status.
	 *
	 * @param active the active parameter of the time dimension. 
	 */
	public AvailabilityTime(boolean active)
	{
		setActive(active);
		setGranularity(null);
	}
	
	/**
	 * Instantiates a new availability time, with the specified activation status and temporal granularity.
	 *
	 * @param active the active parameter of the time dimension.
	 * @param granularity the temporal granularity.
	 */
	public AvailabilityTime(boolean active, TemporalGranularity granularity)
	{
		setActive(active);
		setGranularity(granularity);
	}
	
	/**
	 * Returns a string representation of the availability time dimension information and its temporal granularity (if active).
	 *
	 * @return the string information about this time dimension.
	 */
	public String toString()
	{
		String at = new String("");
		
		if(isActive())
		{
			// The result is "A" or "A(x)", where x is the granularity abbreviation. An inactive
			// dimension yields an empty string, which the time support toString methods leave out.
			at = new String("A");
			if(getGranularity() != null)
				at += "(" + getGranularity().getAbbreviation() + ")"; 	
		}
		
		return at;
	}
	
	/**
	 * Gets a value indicating if the availability time dimension is active.
	 *
	 * @return true, if the dimension is active. 
	 */
	public boolean isActive() { return active; }

	/**
	 * Sets a value indicating if the availability time dimension is active.
	 *
	 * @param newActive the new value indicating if the dimension is active.
	 */
	public void setActive(boolean newActive) 
	{
		// Observers are notified only on a real change, so repeated calls with the same value send
		// nothing.
		if(active != newActive)
		{
			active = newActive;
			setChanged();
			notifyObservers();
		}
	}
  
	/**
	 * Gets the temporal granularity associated to the availability time.
	 *
	 * @return the temporal granularity. 
	 */
	public TemporalGranularity getGranularity() { return granularity; }

	/**
	 * Sets the temporal granularity associated to the availability time.
	 *
	 * @param newGranularity the new temporal granularity.
	 */
	public void setGranularity(TemporalGranularity newGranularity)
	{
		// A change is reported whenever the current granularity is null, or when it differs by
		// equals from the new one.
		if(granularity == null || !granularity.equals(newGranularity))
		{
			granularity = newGranularity;
			setChanged();
			notifyObservers();
		}
	}
	
	/**
	 * Clones the availability time dimension.
	 *
	 * @return the cloned AvailabilityTime object.
	 */
	public AvailabilityTime clone() { return new AvailabilityTime(isActive(), getGranularity()); }
	   
	/** 
	 * Compares if this availability time has equal parameters as the specified object.
	 *
	 * @param obj the object to compare to.
	 * @return true, if both temporal dimensions have equal parameters.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof AvailabilityTime))
			return false;
		
		AvailabilityTime at = (AvailabilityTime)obj;
		
		// Granularity is not compared, so two availability times are equal when their active flags
		// match.
		if(at.isActive() == this.isActive())
			return true;
		
		return false;
	}
	
	//context key: AvailabilityTime:(G)
	/**
	 * Gets the context key for the AvailabilityTime object.
	 *
	 * @return the context key string.
	 */
	public String getContextKey()
	{
		// With no granularity the key is "AvailabilityTime:(none)".
		return getClass().getSimpleName() + ":" + (granularity != null ? granularity.getContextKey() : "(none)");
	}
	
	
	/**
	 * Creates a copy of the object as a <b>SerializationSkeleton</b> subclass.
	 *
	 * @return the serialization skeleton.
	 */
	public SerializationSkeleton getSkeleton()
	{
		AvailabilityTimeSkeleton skeleton = new AvailabilityTimeSkeleton();
		
		skeleton.KEY = getContextKey();
		skeleton.IsActive = isActive();
		// An absent granularity is stored as an empty key.
		skeleton.TemporalGranularityKey = (granularity != null ? granularity.getContextKey() : "");
		
		return skeleton;
	}
	
	/**
	 * Creates an AvailabilityTime instance from the specified skeleton
	 *
	 * @param graph the graph which will use the created object
	 * @param skeleton the skeleton
	 * @return the AvailabilityTime instance; null, if failure occurs.
	 */
	public static AvailabilityTime createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton)
	{
		if(skeleton instanceof AvailabilityTimeSkeleton)
		{
			AvailabilityTimeSkeleton atSkeleton = (AvailabilityTimeSkeleton)skeleton;
			
			// Granularity is looked up in the graph by the stored key. An inactive skeleton still
			// produces an instance, while a skeleton of any other type produces null.
			AvailabilityTime newAvailabilityTime = new AvailabilityTime(atSkeleton.IsActive, graph.getTemporalGranularity(atSkeleton.TemporalGranularityKey));
			
			return newAvailabilityTime;
		}
		
		return null;
	}
}
