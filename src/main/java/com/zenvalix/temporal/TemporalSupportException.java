package com.zenvalix.temporal;

/**
 * <pre>
 * CLASS
 * TemporalSupportException
 *
 * FUNCTIONS
 * A temporal support exception instance is a object reserved for handling
 * exceptional cases when trying to set temporal search parameters for some non
 * temporal concept. It may be:
 * 
 * 1) Attempt to set AvailabilityTime that involves ValidTime even when ValidTime
 *    is not present.
 * 2) Attempt to create a EventTime that involves ValidTime even when ValidTime
 *    is not present.
 * 3) Attempt to delete ValidTime support when AvailabilityTime or EventTime
 *    support is present.
 * 4) Attempt to delete TransactionTime support when AvailabilityTime or
 *    EventTime support is present.
 * 5) Others.
 * 
 * SYNTAX
 * null
 *
 * EXCEPTIONS
 * null
 * </pre>
 */
public class TemporalSupportException extends Exception {

	/**
	 * When set to true, indicates that it attempts to add EventTime when there is
     * no ValidTime for the concept. When set to false, indicates no such attempt.
	 */
	protected boolean eventWithoutValid = true;

	/**
	 * When set to true, indicates that it attempts to add AvailabilityTime when there is
     * no TransactionTime for the concept. When set to false, indicates no such attempt.
	 */
	protected boolean availabilityWithoutTransaction;
	
	/**
	 * TemporalSupportException default constructor.
	 * 
	 * @see Exception#Exception()
	 */
	public TemporalSupportException() {
		// The event flag keeps its initializer true here, so getMessage reports event time without
		// valid time.
		super();
	}
	
	/**
	 * TemporalSupportException constructor with parameters.
	 * 
	 * @param event Indicates if it attempts to add EventTime when without
	 * presence of ValidTime.
	 * @param availability Indicates if it attempts to add AvailabilityTime when without
	 * presence of TransactionTime.
	 */
	public TemporalSupportException(boolean event, boolean availability) {
		super();
		eventWithoutValid = event;
		availabilityWithoutTransaction = availability;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// Example: event false and availability true give "Temporal support exception:
		// availability time defined without temporal support for transaction time." Both false
		// give just "Temporal support exception."
		return new String("Temporal support exception"+ 
				(availabilityWithoutTransaction || eventWithoutValid ? 
						":" : "") + 
				(eventWithoutValid ? 
						" event time defined without temporal support for valid time" : 
						"") + 
				(eventWithoutValid && availabilityWithoutTransaction ? 
				 		"," : 
						"") + 
				(availabilityWithoutTransaction ? 
						" availability time defined without temporal support for transaction time" : 
						"") + "."
		);
	}

	/**
	 * Indicates if it attempts to add EventTime when without
	 * presence of ValidTime.
	 * 
	 * @return True if there was attempt to define EventTime without ValidTime.
	 */
	public boolean getEventWithoutValid() {
		return eventWithoutValid;
	}

	/**
	 * Indicates if it attempts to add AvailabilityTime when without
	 * presence of TransactionTime.
	 * 
	 * @return True if there was attempt to define AvailabilityTime without TransactionTime.
	 */
	public boolean getAvailabilityWithoutTransaction() {
		return availabilityWithoutTransaction;
	}	
}
