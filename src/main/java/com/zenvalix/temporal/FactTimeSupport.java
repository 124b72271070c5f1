package com.zenvalix.temporal;

import com.zenvalix.ZenvaLix;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.AvailabilityTimeSkeleton;
import com.zenvalix.utils.serialization.skeletons.EventTimeSkeleton;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.ValidTimeSkeleton;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The FactTimeSupport class extends the AbstractTimeSupport class with the valid time dimension required by facts.
 * The valid time constrains the event time dimension (event time cannot be active while the valid time is inactive).
 */
public class FactTimeSupport extends AbstractTimeSupport implements iSerializable
{
	/** The valid time dimension. */
	private ValidTime validTime;
	
	/**
	 * Instantiates a new FactTimeSupport object, setting all dimensions as inactive.
	 */
	public FactTimeSupport()
	{
		// All four dimensions start inactive, with valid time attached first.
		setValidTime(new ValidTime(false));
		setTransactionTime(new TransactionTime(false));
		setEventTime(new EventTime(false));
		setAvailabilityTime(new AvailabilityTime(false));
	}
	
	/**
	 * Instantiates a new FactTimeSupport object with the specified dimensions' parameters.
	 *
	 * @param validTime the valid time dimension to associate with the object
	 * @param transactionTime the transaction time dimension to associate with the object
	 * @param eventTime the event dimension to associate with the object
	 * @param availabilityTime the availability dimension to associate with the object
	 * @throws TemporalSupportException if the the combination of temporal dimensions parameters is not supported.
	 */
	public FactTimeSupport(ValidTime validTime, TransactionTime transactionTime, 
			                  EventTime eventTime, AvailabilityTime availabilityTime) throws TemporalSupportException
	{
		// The setters only deactivate dependent dimensions that are already attached. Here event
		// time and availability time are attached last, so their flags arrive unchanged.
		setValidTime(validTime);
		setTransactionTime(transactionTime);
		setEventTime(eventTime);
		setAvailabilityTime(availabilityTime);
		
		// The check tests only when throwExceptionOnDimensionInconsistency is true. That flag is
		// still false while the object is being built.
		checkDimensionConsinstency();
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#hasTemporality()
	 */
	public boolean hasTemporality()
	{
		// Event time and availability time do not count, because each depends on valid time or
		// transaction time being active. Throws if either of those two is null.
		if(!validTime.isActive() && !transactionTime.isActive())
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#reset()
	 */
	public void reset()
	{
		super.reset();
		// The base reset does not touch valid time. Turning valid time off also forces event time
		// off on its next read.
		getValidTime().setActive(false);
	}
	
	/**
	 * Checks if the temporal dimensions are in a supported combination. 
	 * The exception is thrown only if the exception thrown parameter is set to true.
	 *
	 * @throws TemporalSupportException if the the combination of temporal dimensions parameters is not supported.
	 */
	public void checkDimensionConsinstency() throws TemporalSupportException
	{
		if(throwExceptionOnDimensionInconsistency)
		{
			boolean eventException, availabilityException;
			
			if(!getValidTime().isActive() && getEventTime().isActive())
				eventException = true;
			else
				eventException = false;
			
			if(!getTransactionTime().isActive() && getAvailabilityTime().isActive())
				availabilityException = true;
			else
				availabilityException = false;
			
			if(eventException || availabilityException)
				throw new TemporalSupportException(eventException, availabilityException);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		//use arraylist to make string (similar to string builder)
		ArrayList<String> s = new ArrayList<String>(4);
		
		// Parts appear in the order valid, event, transaction, availability, joined by " / ".
		// Inactive dimensions are left out.
		if(getValidTime().isActive())
			s.add(getValidTime().toString());
		if(getEventTime().isActive())
			s.add(getEventTime().toString());
		if(getTransactionTime().isActive())
			s.add(getTransactionTime().toString());
		if(getAvailabilityTime().isActive())
			s.add(getAvailabilityTime().toString());
			
		
		
		String returns = "";
		for(int i = 0; i < s.size(); i++)
		{
			if(i > 0)
				returns += " / ";
			returns += s.get(i);
		}
		return returns;
	}
	
	/**
	 * Gets the valid time dimension of the class.
	 *
	 * @return the valid time object.
	 */
	public ValidTime getValidTime() { return validTime; }

	/**
	 * Sets the valid time dimension of the class.
	 * The changes are propagated to the event time dimension
	 * (if the valid time is not active, the event time dimension is deactivated).
	 *
	 * @param newValidTime the new valid time dimension to associate with the object
	 */
	public void setValidTime(ValidTime newValidTime)
	{
		// Detach from the old valid time so that its changes stop reaching update.
		if(validTime != null)
			validTime.deleteObserver(this);
		
		// Unlike ConceptTimeSupport.setLifeSpan, a null argument clears the field.
		validTime = newValidTime;
		
		if(newValidTime != null)
		{
			// Valid time is observed before the event time rule runs, and event time is only
			// deactivated if it is already attached.
			newValidTime.addObserver(this);
			
			//event time cannot stay active without valid time
			if(!newValidTime.isActive() && eventTime != null)
				eventTime.setActive(false);
		}
		
		setChanged();
		notifyObservers();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#getEventTime()
	 */
	public EventTime getEventTime()
	{
		// Enforced on every read, so event time is turned off even when valid time was deactivated
		// after event time was attached.
		if(validTime != null && !validTime.isActive() && eventTime != null)
			eventTime.setActive(false);
		return super.getEventTime();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);
		
		// Valid time changes are forwarded here because the base update only recognises the three
		// shared dimensions.
		if(o != null && o == validTime)
		{
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * Clones the FactTimeSupport object.
	 *
	 * @return the cloned FactTimeSupport object.
	 */
	public FactTimeSupport clone()
	{
		try 
		{
			// Each dimension is cloned, so observer wiring stays independent. The eventLinks list
			// is shared, so adding or removing links on either object affects both.
			FactTimeSupport copy = new FactTimeSupport(getValidTime().clone(), getTransactionTime().clone(), getEventTime().clone(), getAvailabilityTime().clone());
			copy.eventLinks = eventLinks; //the copy shares the same event links list
			return copy;
		} 
		catch (TemporalSupportException e)
		{
			e.printStackTrace();
			// Callers receive null if the copied combination is rejected.
			return null;
		}
	}
	
	// context key: FactTimeSupport:V|T|E|A
	/**
	 * Gets the context key for the FactTimeSupport object.
	 *
	 * @return the context key string.
	 */
	public String getContextKey()
	{
		// With valid time and event time active and the others inactive, the key is
		// "FactTimeSupport:V|t|E|a".
		return getClass().getSimpleName() + ":" + (getValidTime().isActive() ? "V" : "v") + "|" +
											(getTransactionTime().isActive() ? "T" : "t") + "|" + 
											(getEventTime().isActive() ? "E" : "e") + "|" +  
											(getAvailabilityTime().isActive() ? "A" : "a");
	}
	
	/**
	 * Creates a copy of the object as a <b>SerializationSkeleton</b> subclass.
	 *
	 * @return the serialization skeleton.
	 */
	public SerializationSkeleton getSkeleton()
	{
		FactTimeSupportSkeleton skeleton = new FactTimeSupportSkeleton();
		skeleton.KEY = getContextKey();
		skeleton.ValidTime = (ValidTimeSkeleton)getValidTime().getSkeleton();
		// Only the active flag of transaction time is stored.
		skeleton.HasTransactionTime = getTransactionTime().isActive();
		skeleton.EventTime = (EventTimeSkeleton)getEventTime().getSkeleton();
		skeleton.AvailabilityTime = (AvailabilityTimeSkeleton)getAvailabilityTime().getSkeleton();
		return skeleton;
	}
	
	/**
	 * Creates an FactTimeSupport instance from the specified skeleton
	 *
	 * @param graph the graph which will use the created object
	 * @param skeleton the skeleton
	 * @return the FactTimeSupport instance; null, if failure occurs.
	 */
	public static FactTimeSupport createFromSkeleton(ZenvaLix graph, FactTimeSupportSkeleton skeleton)
	{
		// Given the parameter type, this test fails only for a null skeleton, which yields null.
		if(skeleton instanceof FactTimeSupportSkeleton)
		{
			FactTimeSupportSkeleton ftSkeleton = skeleton;
			
			FactTimeSupport factTime = new FactTimeSupport();
			
			// Valid time is set before event time, so the restored event flags are kept until the
			// next getEventTime read applies the valid time rule.
			factTime.setValidTime(ValidTime.createFromSkeleton(graph, ftSkeleton.ValidTime));
			// Transaction time is restored on the default instance rather than being replaced.
			factTime.getTransactionTime().setActive(skeleton.HasTransactionTime);
			factTime.setEventTime(EventTime.createFromSkeleton(graph, ftSkeleton.EventTime));
			factTime.setAvailabilityTime(AvailabilityTime.createFromSkeleton(graph, ftSkeleton.AvailabilityTime));
			
			return factTime;
		}
		
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if(!(obj instanceof FactTimeSupport))
			return false;
		
		FactTimeSupport factTime = (FactTimeSupport)obj;
		
		// The shared dimensions are compared through the base class, then the valid times.
		if(super.equals(obj) && factTime.getValidTime().equals(this.getValidTime()))
			return true;
		
		return false;
	}
}
