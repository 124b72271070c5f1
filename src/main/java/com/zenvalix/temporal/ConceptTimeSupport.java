package com.zenvalix.temporal;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.AvailabilityTimeSkeleton;
import com.zenvalix.utils.serialization.skeletons.ConceptTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.EventTimeSkeleton;
import com.zenvalix.utils.serialization.skeletons.LifeSpanSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The ConceptTimeSupport class extends the AbstractTimeSupport class with the lifespan dimension required by concepts.
 * The lifespan constrains the event time dimension (event time cannot be active while the lifespan is inactive).
 */
public class ConceptTimeSupport extends AbstractTimeSupport implements iSerializable
{
	/** The lifespan dimension. */
	protected LifeSpan lifeSpan;
	
	/**
	 * Instantiates a new ConceptTimeSupport object, setting all dimensions as inactive.
	 */
	public ConceptTimeSupport()
	{
		// Lifespan is attached before event time, and all four dimensions start inactive.
		setLifeSpan(new LifeSpan(false, false, CGG_Constants.getDelta0StateTransactionGraph()));
		setTransactionTime(new TransactionTime(false));
		setEventTime(new EventTime(false));
		setAvailabilityTime(new AvailabilityTime(false));
	}
	
	/**
	 * Instantiates a new ConceptTimeSupport object with the specified dimensions' parameters.
	 *
	 * @param lifeSpan the lifespan dimension to associate with the object
	 * @param transactionTime the transaction time dimension to associate with the object
	 * @param eventTime the event dimension to associate with the object
	 * @param availabilityTime the availability dimension to associate with the object
	 * @throws TemporalSupportException if the the combination of temporal dimensions parameters is not supported.
	 */
	public ConceptTimeSupport(LifeSpan lifeSpan, TransactionTime transactionTime, 
			                  EventTime eventTime, AvailabilityTime availabilityTime) throws TemporalSupportException
	{
		// The setters only deactivate dependent dimensions that are already attached. Here event
		// time and availability time are attached last, so their flags arrive unchanged.
		setLifeSpan(lifeSpan);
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
		// Event time and availability time do not count, because each depends on lifespan or
		// transaction time being active. Throws if either of those two is null.
		if(!lifeSpan.isActive() && !transactionTime.isActive())
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#reset()
	 */
	public void reset()
	{
		super.reset();
		// The base reset does not touch lifespan. Turning lifespan off also forces event time off
		// on its next read.
		getLifeSpan().setActive(false);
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
			
			if(!getLifeSpan().isActive() && getEventTime().isActive())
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
		
		// Parts appear in the order lifespan, event, transaction, availability, joined by " / ".
		// Inactive dimensions are left out, so with none active the result is empty.
		if(getLifeSpan().isActive())
			s.add(getLifeSpan().toString());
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
	 * Gets the lifespan dimension of the class.
	 *
	 * @return the lifespan object.
	 */
	public LifeSpan getLifeSpan() { return lifeSpan; }

	/**
	 * Sets the lifespan dimension of the class.
	 * The changes are propagated to the event time dimension
	 * (if the lifespan is not active, the event time dimension is deactivated).
	 *
	 * @param newLifeSpan the new lifespan dimension to associate with the object
	 */
	public void setLifeSpan(LifeSpan newLifeSpan)
	{
		// Detach from the old lifespan so that its changes stop reaching update.
		if(getLifeSpan() != null && newLifeSpan != null)
			getLifeSpan().deleteObserver(this);
		
		// A null argument leaves the current lifespan in place.
		if(newLifeSpan != null)
		{
			lifeSpan = newLifeSpan;
			
			//event time cannot stay active without lifespan
			if(!getLifeSpan().isActive() && eventTime != null)
				eventTime.setActive(false);
			
			getLifeSpan().addObserver(this);
			
			// Unlike the base setters, replacing the lifespan notifies this object's observers
			// directly.
			setChanged();
			notifyObservers();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#getEventTime()
	 */
	public EventTime getEventTime()
	{
		// Enforced on every read, so event time is turned off even when the lifespan was
		// deactivated after event time was attached.
		if(lifeSpan != null && !lifeSpan.isActive() && eventTime != null)
			eventTime.setActive(false);
		return super.getEventTime();
	}
	
	/**
	 * Clears the transactions of every link to event.
	 */
	public void flushTransactions()
	{
		// Each link's transaction collection is cleared in place and the links remain. Clones
		// share this list, so they are flushed as well.
		for(LinkToEvent link : getEventLinks())
			link.getTransactions().clear();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);
		
		// Lifespan changes are forwarded here because the base update only recognises the three
		// shared dimensions.
		if(o != null && o == getLifeSpan())
		{
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * Clones the ConceptTimeSupport object.
	 *
	 * @return the cloned ConceptTimeSupport object.
	 */
	public ConceptTimeSupport clone()
	{
		try 
		{
			// Each dimension is cloned, so observer wiring stays independent. The eventLinks list
			// is shared, so adding or removing links on either object affects both.
			ConceptTimeSupport copy = new ConceptTimeSupport(getLifeSpan().clone(), getTransactionTime().clone(), getEventTime().clone(), getAvailabilityTime().clone());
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
	
	// context key: ConceptTimeSupport:(lifespan key)|T|E|A
	/**
	 * Gets the context key for the ConceptTimeSupport object.
	 *
	 * @return the context key string.
	 */
	public String getContextKey()
	{
		// With a lifespan key L, transaction time active and the other dimensions inactive, the
		// key is "ConceptTimeSupport:L|T|e|a".
		return getClass().getSimpleName() + ":" + getLifeSpan().getContextKey() + "|" + 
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
		ConceptTimeSupportSkeleton skeleton = new ConceptTimeSupportSkeleton();
		skeleton.KEY = getContextKey();
		skeleton.LifeSpan = (LifeSpanSkeleton)getLifeSpan().getSkeleton();
		// Only the active flag of transaction time is stored.
		skeleton.HasTransactionTime = getTransactionTime().isActive();
		skeleton.EventTime = (EventTimeSkeleton)getEventTime().getSkeleton();
		skeleton.AvailabilityTime = (AvailabilityTimeSkeleton)getAvailabilityTime().getSkeleton();
		return skeleton;
	}
	
	/**
	 * Creates an ConceptTimeSupport instance from the specified skeleton
	 *
	 * @param graph the graph which will use the created object
	 * @param skeleton the skeleton
	 * @return the ConceptTimeSupport instance; null, if failure occurs.
	 */
	public static ConceptTimeSupport createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton)
	{
		if(skeleton instanceof ConceptTimeSupportSkeleton)
		{
			ConceptTimeSupportSkeleton ctSkeleton = (ConceptTimeSupportSkeleton)skeleton;
			ConceptTimeSupport newConceptTime = new ConceptTimeSupport();
			// Dimensions are replaced through their setters so that observers are rewired. A null
			// lifespan from the skeleton keeps the default one.
			newConceptTime.setLifeSpan(LifeSpan.createFromSkeleton(graph, ctSkeleton.LifeSpan));
			// Transaction time is restored on the default instance rather than being replaced.
			newConceptTime.getTransactionTime().setActive(ctSkeleton.HasTransactionTime);
			newConceptTime.setEventTime(EventTime.createFromSkeleton(graph, ctSkeleton.EventTime));
			newConceptTime.setAvailabilityTime(AvailabilityTime.createFromSkeleton(graph, ctSkeleton.AvailabilityTime));
			return newConceptTime;
		}
		
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenvalix.temporal.AbstractTimeSupport#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
			return false;
		if(!(obj instanceof ConceptTimeSupport))
			return false;
		
		ConceptTimeSupport factTime = (ConceptTimeSupport)obj;
		
		// The shared dimensions are compared through the base class, then the lifespans.
		if(super.equals(obj) && factTime.getLifeSpan().equals(this.getLifeSpan()))
			return true;
		
		return false;
	}
}
