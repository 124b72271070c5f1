package com.zenvalix.temporal;

import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The abstract class used to create ConceptTimeSupport and FactTimeSupport.
 * The AbstractTimeSupport class contains an ArrayList object which stores the links to the events in which the
 * concept or fact (instance for which the child of this class will be created) occurs.
 */
public abstract class AbstractTimeSupport extends Observable implements Observer
{
	/** The transaction time dimension associated. */
	protected TransactionTime transactionTime;
	
	/** The event time dimension associated. */
	protected EventTime eventTime;
	
	/** The availability time associated. */
	protected AvailabilityTime availabilityTime;
	
	/** Defines if, when the temporal dimensions are updated, an exception must be thrown if the current combination isn't supported. */
	protected boolean throwExceptionOnDimensionInconsistency = false;
	
	/** Stores the links to event. */
	protected ArrayList<LinkToEvent> eventLinks = new ArrayList<LinkToEvent>();
	
	/**
	 * Indicates if this class is under a temporal context.
	 *
	 * @return true, if at least one kind of time dimension is activated.
	 */
	public abstract boolean hasTemporality();

	/**
	 * Resets the temporal dimensions.
	 */
	public void reset()
	{
		// Each setActive call notifies only on an actual change, so dimensions that are already
		// inactive send no update. All three dimensions must be non-null here.
		getTransactionTime().setActive(false);
		getEventTime().setActive(false);
		getAvailabilityTime().setActive(false);
	}

	/**
	 * Gets the transaction time dimension.
	 *
	 * @return the transaction time 
	 */
	public TransactionTime getTransactionTime() { return transactionTime; }

	/**
	 * Sets the transaction time dimension.
	 *
	 * @param newTransactionTime the new transaction time dimension 
	 */
	public void setTransactionTime(TransactionTime newTransactionTime)
	{
		// Detach from the old dimension first so that its later changes stop reaching update.
		if(transactionTime != null)
			transactionTime.deleteObserver(this);
		
		transactionTime = newTransactionTime;
		
		if(newTransactionTime != null)
		{
			// Observing the new dimension lets its activation and granularity changes reach this
			// object's observers through update.
			newTransactionTime.addObserver(this);
			
			//availability time cannot stay active without transaction time
			if(!newTransactionTime.isActive() && availabilityTime != null)
				availabilityTime.setActive(false);
		}
	}

	/**
	 * Gets the event time dimension.
	 *
	 * @return the event time
	 */
	public EventTime getEventTime() { return eventTime; }
	
	/**
	 * Sets the event time dimension.
	 *
	 * @param newEventTime the new event time dimension
	 */
	public void setEventTime(EventTime newEventTime)
	{
		if(eventTime != null)
			eventTime.deleteObserver(this);
		
		eventTime = newEventTime;
		
		if(newEventTime != null)
			newEventTime.addObserver(this);
	}
	
	/**
	 * Gets the availability time dimension.
	 *
	 * @return the availability time
	 */
	public AvailabilityTime getAvailabilityTime() 
	{ 
		// Enforced on every read, so availability time is turned off even when transaction time
		// was deactivated after both were attached. The deactivation notifies observers as a side
		// effect of this getter.
		if(transactionTime != null && !transactionTime.isActive() && availabilityTime != null)
			availabilityTime.setActive(false);
		return availabilityTime; 
	}

	/**
	 * Sets the availability time dimension.
	 *
	 * @param newAvailabilityTime the new availability time dimension
	 */
	public void setAvailabilityTime(AvailabilityTime newAvailabilityTime)
	{
		if(availabilityTime != null)
			availabilityTime.deleteObserver(this);
		
		availabilityTime = newAvailabilityTime;
		
		if(newAvailabilityTime != null)
			newAvailabilityTime.addObserver(this);
		
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Adds a link to event (actually, the instance of LinkToEvent class pointers to an event object).
	 *
	 * @param eventLink the event's link to add.
	 */
	public void addLinkToEvent(LinkToEvent eventLink)
	{
		// Duplicates are ignored, with membership decided by LinkToEvent.equals.
		if(!eventLinks.contains(eventLink))
			eventLinks.add(eventLink);
	}
	
	/**
	 * Removes a link to an event.
	 *
	 * @param eventLink the event's link to be removed.
	 */
	public void removeLinkToEvent(LinkToEvent eventLink)
	{
		// Removing a link that is not in the list does nothing.
		if(eventLinks.contains(eventLink))
			eventLinks.remove(eventLink);
	}
	
	/**
	 * Gets the links to events.
	 */
	public ArrayList<LinkToEvent> getEventLinks() { return eventLinks; }
	
	/**
	 * Gets the events, without the links.
	 */
	public ArrayList<Event> getEvents()
	{
		// The capacity is the link count, which is an upper bound because links with no event are
		// skipped. The result is a new list, so changing it leaves eventLinks untouched.
		ArrayList<Event> events = new ArrayList<Event>(eventLinks.size());
		
		for(LinkToEvent link : eventLinks)
		{
			if(link.getEvent() != null)
				events.add(link.getEvent());
		}
		
		return events;
	}
		
	/**
	 * Gets a value indicating if, when the temporal combination isn't supported, an exception must be thrown.
	 *
	 * @return true, if the dimensions must be checked and if the combination isn't supported, an exception must be thrown.
	 */
	public boolean getThrowExceptionOnDimensionInconsistency() { return throwExceptionOnDimensionInconsistency; }
	
	/**
	 * Sets a value indicating if, when the temporal combination isn't supported, an exception must be thrown.
	 *
	 * @param throwExceptionOnDimensionInconsistency the new value indicating if, when the temporal dimensions
	 * change, the combination must be checked and if it isn't supported, an exception must be thrown.
	 */
	public void setThrowExceptionOnDimensionInconsistency(boolean throwExceptionOnDimensionInconsistency) 
	{
		this.throwExceptionOnDimensionInconsistency = throwExceptionOnDimensionInconsistency;
	}
	
	/**
	 * Checks if the temporal dimensions are still in a supported combination.
	 *
	 * @throws TemporalSupportException the temporal support exception.
	 */
	public abstract void checkDimensionConsinstency() throws TemporalSupportException;
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg)
	{
		// Only the dimensions currently attached are forwarded, so a late notice from a replaced
		// dimension is ignored. setChanged is required, or notifyObservers sends nothing.
		if(o == transactionTime || o == eventTime || o == availabilityTime) 
		{
			setChanged();
			notifyObservers();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if(!(obj instanceof AbstractTimeSupport))
			return false;
		
		AbstractTimeSupport ats = (AbstractTimeSupport)obj;
		
		// Event links play no part in equality. The getters may deactivate availability time
		// before it is compared.
		if(ats.getTransactionTime().equals(this.getTransactionTime()) &&
		   ats.getEventTime().equals(this.getEventTime()) &&
		   ats.getAvailabilityTime().equals(this.getAvailabilityTime()))
			return true;
		
		return false;
	}
}
