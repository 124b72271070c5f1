package com.zenvalix.temporal;

import com.zenvalix.ZenvaLix;
import com.zenvalix.utils.serialization.skeletons.EventTimeSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

import java.util.Observable;

/**
 * The EventTime dimension allows the representation of the time in which an event observed in the real world occurred.
 */
public class EventTime extends Observable
{

  /** Specifies if the event time dimension is active for the start event in the current object. */
  protected boolean startevent; 
  
  /** Specifies if the event time dimension is active end event in the current object. */
  protected boolean endevent;
  
  /** Temporal granularity associated to the dimension. */
  protected TemporalGranularity granularity;
  
  /**
   * Instantiates a new event time.
   */
  public EventTime()
  {
	// Starts with both events inactive and no granularity.
	setActiveStart(false);
	setActiveEnd(false);
	setGranularity(null);
  }
  
  /**
   * Instantiates a new event time, with the specified activation status.
   *
   * @param active the active parameter of the time dimension. 
   */
  public EventTime(boolean active)
  {
	setActiveStart(active);
	setActiveEnd(active);
    setGranularity(null);
  }
  
  /**
   * Instantiates a new event time, with the specified activation status for both events.
   *
   * @param start the active status for the start event parameter of the time dimension. 
   * @param end the active status for the end event parameter of the time dimension. 
   */
  public EventTime(boolean start, boolean end)
  {
	setActiveStart(start);
	setActiveEnd(end);
    setGranularity(null);
  }
  
  /**
   * Both events receive the same activation.
   */
  public EventTime(boolean active, TemporalGranularity granularity)
  {
	setActiveStart(active);
	setActiveEnd(active);
    setGranularity(granularity);
  }
  
  /**
   * Instantiates a new event time, with the specified activation status for both events.
   *
   * @param start the active status for the start event parameter of the time dimension. 
   * @param end the active status for the end event parameter of the time dimension. 
   */
  public EventTime(boolean start, boolean end, TemporalGranularity granularity)
  {
	setActiveStart(start);
	setActiveEnd(end);
    setGranularity(granularity);
  }
  
  /**
   * Returns a string representation of the event time dimension information and its temporal granularity (if active).
   *
   * @return the string information about this time dimension.
   */
  public String toString()
  {
	String et = new String("");
	
	// The result is "E" or "E(x)", where x is the granularity abbreviation. It does not show which
	// of the start and end events is active.
	if(isActive())
	{
		et = new String("E");
		if(getGranularity() != null)
			et += "(" + getGranularity().getAbbreviation() + ")"; 	
	}
	
	return et;
  }
  
  /**
   * Gets a value indicating if the event time dimension is active (at least one of the event is active).
   *
   * @return true, if the dimension is active for at least one of the events. 
   */
  public boolean isActive() 
  { 
	// The dimension is active when either event is. For example, start on and end off gives true.
	if(!isActiveStart() && !isActiveEnd())
		return false;
	return true; 
  }

  /**
   * Gets a value indicating if the event time dimension is active for the start event.
   *
   * @return true, if the dimension is active for the start event. 
   */
  public boolean isActiveStart() { return startevent; }

  /**
   * Gets a value indicating if the event time dimension is active for the end event.
   *
   * @return true, if the dimension is active for the end event. 
   */
  public boolean isActiveEnd() { return endevent; }

  /**
   * Sets a value indicating if the event time dimension is active - both events.
   * 
   * @param newActive the new value indicating if the dimension is active.
   */
  public void setActive(boolean newActive) 
  {
	// Both flags are written together, and a single notification is sent even when only one of
	// them differed.
	if(startevent != newActive || endevent != newActive)
	{
		startevent = newActive;
		endevent = newActive;
		setChanged();
		notifyObservers();
	}
  }
  
  /**
   * Sets a value indicating if the event time dimension is active for the start event.
   * 
   * @param newActive the new value indicating if the dimension is active.
   */
  public void setActiveStart(boolean newActive) 
  {
	// Only the start flag changes, and the end flag keeps its value.
	if(startevent != newActive)
	{
		startevent = newActive;	
		setChanged();
		notifyObservers();
	}
  }
  
  /**
   * Sets a value indicating if the event time dimension is active for the end event.
   * 
   * @param newActive the new value indicating if the dimension is active.
   */
  public void setActiveEnd(boolean newActive) 
  {
	// Only the end flag changes, and the start flag keeps its value.
	if(endevent != newActive)
	{
		endevent = newActive;	
		setChanged();
		notifyObservers();
	}
  }
  
  /**
   * Gets the temporal granularity associated to the event time.
   *
   * @return the temporal granularity. 
   */
public TemporalGranularity getGranularity() { return granularity; }

  /**
   * Sets the temporal granularity associated to the event time.
   *
   * @param newGranularity the new temporal granularity.
   */
  public void setGranularity(TemporalGranularity newGranularity)
  {
	// A change is reported whenever the current granularity is null, or when it differs by equals
	// from the new one.
	if(granularity == null || !granularity.equals(newGranularity))
	{
		granularity = newGranularity;
		setChanged();
		notifyObservers();
	}
  }

  /**
   * Clones the event time dimension.
   *
   * @return the cloned EventTime object.
   */
  public EventTime clone()
  {
	// Both event flags and the granularity carry over to the copy.
	return new EventTime(startevent, endevent, granularity);
  }
  
  //context key: EventTime:(G)
  /**
   * Gets the context key for the EventTime object.
   *
   * @return the context key string.
   */
  public String getContextKey()
  {
	// With no granularity the key is "EventTime:(none)". The event flags are not part of the key.
	return getClass().getSimpleName() + ":" + (granularity != null ? granularity.getContextKey() : "(none)");
  }

  /**
   * Creates a copy of the object as a <b>SerializationSkeleton</b> subclass.
   *
   * @return the serialization skeleton.
   */
  public SerializationSkeleton getSkeleton()
  {
	EventTimeSkeleton skeleton = new EventTimeSkeleton();
	
	skeleton.KEY = getContextKey();
	// Start and end are stored separately, so a dimension with only one active event is restored
	// exactly.
	skeleton.startevent = startevent;
	skeleton.endevent = endevent;
	skeleton.TemporalGranularityKey = (granularity != null ? granularity.getContextKey() : "");
	
	return skeleton;
  }
  
  /**
   * Creates an EventTime instance from the specified skeleton
   *
   * @param graph the graph which will use the created object
   * @param skeleton the skeleton
   * @return the EventTime instance; null, if failure occurs.
   */
  public static EventTime createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton)
  {
	if(skeleton instanceof EventTimeSkeleton)
	{
		EventTimeSkeleton etSkeleton = (EventTimeSkeleton)skeleton;
		
		// Granularity is resolved through the graph by its key. A skeleton of any other type gives
		// null.
		EventTime newEventTime = new EventTime(etSkeleton.startevent, etSkeleton.endevent, graph.getTemporalGranularity(etSkeleton.TemporalGranularityKey));
		
		return newEventTime;
	}
	
	return null;
  }
}
