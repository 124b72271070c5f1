package com.zenvalix.constraints.construct;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.temporal.iTemporalConcept;
import com.zenvalix.temporal.iTemporalFact;

/**
 * This class represents event constraints in CGG: constraints on events.
 * This class is in charge of testing if something invalid and forbidden is happening to any 
 *   event or other time dimension or element related change trigger points.
 */
public class EventConstraint extends AbstractConstructConstraint {
	/**
	 * Constructor of an event constraint.
	 * 
	 * @param 	evt 	The <code>Event</code> for which to create the constraint.
	 */
	public EventConstraint(Event evt) { super(evt); }

	/** 
	 * Check if the event is in valid state and does not prevent the existence of other objects.
	 * Validation criteria for time triggers
	 * <ul> 
	 *   <li>triggers must link only temporal constructs
	 *   <li>the indicated time dimensions in the linked constructs must be activated
	 *   <li>each link must trigger at least one change
	 * </ul>
	 */
	public boolean check() {
		Event		evt = (Event)construct;
		setDescription("");
		setToDo("");
		
		//check if the right triggers exist
		LinkToEvent l;
		AbstractConstruct edge2;
		// Links are checked in order and the first failing link ends the check, so only one
		// problem is reported at a time. An event with no links passes.
		for (Object lObj: evt.getLinks()) {
			l = (LinkToEvent) lObj;
			edge2 = l.getConstruct();
			//the linked edge must be temporal
			if (!(edge2 instanceof iTemporal)) {
				setDescription(getConstructName()+" connects to <i>"+edge2.getName()+"</i>, " +
						"which isn't temporal.");
				setToDo("<u>Remove the link</u> to <i>"+edge2.getName()+"</i>.");
				return false;
			} 
			else {
				iTemporal temporalEdge = (iTemporal)edge2;
				// Concept links drive state transactions and need an iTemporalConcept. Other links
				// drive event time and need an iTemporalFact.
				if (l.isConcept()) {
					if (!(temporalEdge instanceof iTemporalConcept)) {
						setDescription(getConstructName()+" triggers state transactions changes on " +
								"<i>"+edge2.getName()+"</i>, but <i>"+edge2.getName()+"</i> does not " +
										"support lifespan temporal dimension.");
						setToDo("<u>Remove the link</u> to <i>"+edge2.getName()+"</i>.");
						return false;
					} else {
						iTemporalConcept tC = (iTemporalConcept)temporalEdge;
						//check if the lifespan of the edge is active, else put error
						if (!tC.getTimeSupport().getLifeSpan().isActive() 
							// and there are state transactions on the link
							&& l.getTransactions().size() > 0) {
							setDescription(getConstructName()+" triggers state transactions changes on " +
									"<i>"+edge2.getName()+"</i>, but <i>"+edge2.getName()+
									"</i> hasn't the lifespan temporal dimension.");
							setToDo("Either <u>remove the state transactions changes</u> on <i>"
									+evt.getName()+"</i> or <u>add the lifespan time" +
											" dimension</u> to <i>"+edge2.getName()+"</i>.");
							return false;
						}
					}		
				} else {
					if (!(temporalEdge instanceof iTemporalFact)) {
						setDescription(getConstructName()+" triggers availability time changes on " +
								"<i>"+edge2.getName()+"</i>, but <i>"+edge2.getName()+"</i> does not " +
										"support valid time temporal dimension.");
						setToDo("<u>Remove the link</u> to <i>"+edge2.getName()+"</i>.");
						return false;
					} else {
						iTemporalFact tF = (iTemporalFact)temporalEdge;
						//check if the valid time dimension of the edge is active, else put error
						if (!tF.getTimeSupport().getValidTime().isActive()
							// and the event triggers something related to valid time
							&& (l.isFiresEventTimeInitiating() || l.isFiresEventTimeTerminating())) {
							setDescription(getConstructName()+" triggers event time changes on " +
									"<i>"+edge2.getName()+"</i>, but <i>"+edge2.getName()+
									"</i> hasn't the valid time temporal dimension.");
							setToDo("Either <u>remove the event changes</u> on <i>"
									+evt.getName()+"</i> or <u>add the valid time" +
											" dimension</u> to <i>"+edge2.getName()+"</i>.");
							return false;
						}
					}
				}
				//check if the transaction time dimension of the edge is active, else put error
				if ((l.isFiresAvailabilityTimeInitiating() || l.isFiresAvailabilityTimeTerminating()) 
					&& !temporalEdge.getTimeSupport().getTransactionTime().isActive()) {
					setDescription(getConstructName()+" triggers availability time changes on " +
							"<i>"+edge2.getName()+"</i>, but <i>"+edge2.getName()+
							"</i> hasn't the transaction time temporal dimension.");
					setToDo("Either <u>remove the availability time triggers</u> from <i>"
							+evt.getName()+"</i> or <u>add the transaction time" +
									" dimension</u> to <i>"+edge2.getName()+"</i>.");
					return false;
				}
				//check that the event triggers at least one time dimension option
				if (	!l.isFiresAvailabilityTimeInitiating() && !l.isFiresAvailabilityTimeTerminating()
					&&	!l.isFiresEventTimeInitiating() && !l.isFiresEventTimeTerminating()
					&&	l.getTransactions().size() == 0) { //state transactions
					setDescription(getConstructName()+" does not trigger any temporal dimension " +
							"change on <i>"+edge2.getName()+"</i>.");
					setToDo("Either <u>remove the event</u> from <i>"
							+edge2.getName()+"</i> or <u>add some trigger</u> to <i>"+evt.getName()+"</i>.");
					return false;
				}
			}
		}

		return true;
	}
	
}
