package com.zenvalix.constructs.events;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.temporal.iTemporalConcept;
import com.zenvalix.temporal.stg.State;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.temporal.stg.Transaction;
import com.zenvalix.temporal.stg.iStgListener;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.LinkToEventSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToEventView;

import java.util.ArrayList;

import org.jgraph.graph.GraphConstants;

/**
 * A link to connect an event to a temporal construct.
 */
public class LinkToEvent extends AbstractConnection implements iSerializable, iStgListener
{
	
	/**
	 * The list of {@link iTemporalConcept state-dependent} {@link Transaction}s that are 
	 * involved within this event link.
	 */
	protected ArrayList<Transaction> transactions;
	/**
	 * {@code true} if this link fires this event time initiating, {@code false} otherwise.
	 */
	protected boolean firesEventTimeInitiating;
	/**
	 * {@code true} if this link fires this event time terminating, {@code false} otherwise.
	 */
	protected boolean firesEventTimeTerminating;
	/**
	 * {@code true} if this link fires this event availability time initiating, {@code false} otherwise.
	 */
	protected boolean firesAvailabilityTimeInitiating;
	/**
	 * {@code true} if this link fires this event availability time terminating, {@code false} otherwise.
	 */
	protected boolean firesAvailabilityTimeTerminating;
	/**
	 * The optional name of this link.
	 */
	private String name;

	/**
	 * {@code true} if this link shows its name, {@code false} otherwise.
	 */
	private boolean isNameVisible;
	/**
	 * {@code true} if this link connects an event to the constructs geometry, {@code false} otherwise.
	 */
	private boolean isConnectsToGeometry;
	
	/**
	 * Instances a new empty {@link LinkToEvent} unassigned to the event and the 
	 * construct, given the owner {@link ZenvaLix}.
	 * 
	 * @param graph the owner {@link ZenvaLix}.
	 */
	public LinkToEvent(ZenvaLix graph)
	{
		super(graph);
	}
	
	/**
	 * Instances a new empty {@link LinkToEvent} unassigned to the construct, given the 
	 * {@link Event} to connect, and the owner {@link ZenvaLix}.
	 * 
	 * @param event the {@link Event} to connect.
	 * @param graph the owner {@link ZenvaLix}.
	 */
	public LinkToEvent(Event event, ZenvaLix graph)
	{
		super(graph);
		setEvent(event);
	}
	
	/**
	 * Instances a new empty {@link LinkToEvent} linking a specified {@link Event} to a  
	 * specified {@link AbstractConstruct}, given the owner {@link ZenvaLix}.
	 * 
	 * @param event the {@link Event} to connect.
	 * @param construct the {@link AbstractConstruct} to connect.
	 * @param graph the owner {@link ZenvaLix}.
	 */
	public LinkToEvent(Event event, AbstractConstruct construct, ZenvaLix graph)
	{
		super(graph);
		// The event is set before the construct. setConstruct may change the geometry flag and
		// refresh the view.
		setEvent(event);
		setConstruct(construct);
	}
	
	/** {@inheritDoc} */
	public String toString()
	{
		// When the name is shown, the name is returned even if it is null. Otherwise the computed
		// fire label is used.
		return isNameVisible() ? getName() : getLabel();
	}
	
	// ----------------------------------------------------------------
	//                                                  INITIALIZATION
	// ----------------------------------------------------------------
	/**
	 * {@inheritDoc}<br><br> Remarks:<br> - an empty list of {@link Transaction}s is 
	 * created<br> - fires ET-i, ET-t, AT-i, and AT-t are initialized as {@code false}<br> 
	 * - the link has an empty arrow at its end<br> - the line is dashed
	 */
	protected void initialize()
	{
		// All four fire flags start false and the transaction list starts empty. The arrow end is
		// a technical arrow left unfilled, and the line is dashed with 5 px on and 5 px off.
		super.initialize();
		setTransactions(new ArrayList<Transaction>());
		setFiresEventTimeInitiating(false);
		setFiresEventTimeTerminating(false);
		setFiresAvailabilityTimeInitiating(false);
		setFiresAvailabilityTimeTerminating(false);
		GraphConstants.setLineEnd(getAttributes(), GraphConstants.ARROW_TECHNICAL);
		GraphConstants.setEndFill(getAttributes(), false);
		GraphConstants.setDashPattern(getAttributes(), new float[] { 5f, 5f });
	}
	
	// ----------------------------------------------------------------
	//                                      OVERRIDDEN JGRAPH METHODS
	// ----------------------------------------------------------------
	/** {@inheritDoc} */
	public void show()
	{
		super.show();
		// Both ends must be set. The edge joins the center ports of the event and the construct.
		if((getEvent() != null) && (getConstruct() != null))
			graph.connect(this, getEvent().getCenterPort(), getConstruct().getCenterPort());
	}
	
	// ----------------------------------------------------------------
	//                                      CONSTRUCTS SETUP METHODS
	// ----------------------------------------------------------------
	/** {@inheritDoc} */
	public void setFirstConstructAtCreation(AbstractConstruct construct)
	{
		// A construct that is not allowed is ignored silently, leaving the end unset.
		if(isFirstConstructAllowed(construct))
			setEvent((Event)construct);
	}
	
	/** {@inheritDoc} */
	public void setSecondConstructAtCreation(AbstractConstruct construct)
	{
		if(isSecondConstructAllowed(construct))
			setConstruct(construct);
	}
	
	/**
	 * {@inheritDoc}<br><br> Remarks:<br> - the specified {@link AbstractConstruct} is 
	 * allowed if it is an {@link Event}
	 */
	public boolean isFirstConstructAllowed(AbstractConstruct construct)
	{
		if(construct == null)
			return false;
		return construct instanceof Event;
	}
	
	/**
	 * {@inheritDoc}<br><br> Remarks:<br> - the specified {@link AbstractConstruct} is 
	 * allowed if it is an {@link iTemporal}
	 */
	public boolean isSecondConstructAllowed(AbstractConstruct construct)
	{
		// These are the same temporal rules as Event.isConnectionAllowed, but without the
		// duplicate check.
		if(construct == null)
			return false;
		if(construct instanceof Entity)
		{
			Entity e = (Entity)construct;
			if((!e.isTemporal()) && (!e.getGeometry().getTimeSupport().hasTemporality()))
				return false;
		}
		else if(construct instanceof iTemporal)
		{
			iTemporal temporal = (iTemporal)construct;
			return temporal.getTimeSupport().hasTemporality();
		}
		else
			return false;
		return true;
	}
	
	// ----------------------------------------------------------------
	//                                             WORKING ON CONCEPTS
	// ----------------------------------------------------------------
	/**
	 * Returns {@code true} if the {@link LinkToEvent} is currently connected to an {@link iTemporalConcept}; 
	 * {@code false} otherwise.
	 * 
	 * @return {@code true} if the {@link LinkToEvent} is currently connected to an {@link iTemporalConcept}; 
	 * {@code false} otherwise.
	 */
	public boolean isConcept()
	{
		if((getConstruct() != null) && (getConstruct() instanceof iTemporalConcept))
			return true;
		return false;
	}
	
	/**
	 * Returns {@code true} if the {@link LinkToEvent} is currently connected to an {@link iTemporalConcept}
	 * whose life span is state-dependent; {@code false} otherwise.
	 * 
	 * @return {@code true} if the {@link LinkToEvent} is currently connected to an {@link iTemporalConcept}
	 * whose life span is state-dependent; {@code false} otherwise.
	 */
	public boolean isConceptWithSD()
	{
		// Returns false when nothing is attached or the construct is not an iTemporalConcept.
		// Otherwise it reports whether the concept's life span is state-dependent.
		boolean hasSD = false;
		AbstractConstruct ac = getConstruct();
		if((ac != null) && (ac instanceof iTemporalConcept))
		{
			Entity ent = (Entity)ac;
			hasSD = ent.getTimeSupport().getLifeSpan().isActiveSD();
		}
		return hasSD;
	}
	
	// ----------------------------------------------------------------
	//                                             BASIC GETTER/SETTER
	// ----------------------------------------------------------------
	/**
	 * Returns the list of {@link iTemporalConcept state-dependent} {@link Transaction}s that are involved within this 
	 * event link.
	 * 
	 * @return the list of {@link iTemporalConcept state-dependent} {@link Transaction}s that are involved within this 
	 * event link.
	 */
	public ArrayList<Transaction> getTransactions()
	{
		// The live list is returned, so callers that add to it change this link directly, as
		// createFromSkeleton does.
		return this.transactions;
	}

	/**
	 * Sets a list of {@link iTemporalConcept state-dependent} {@link Transaction}s to be involved within this 
	 * event link.
	 * 
	 * @param transactions a list of {@link iTemporalConcept state-dependent} {@link Transaction}s to be involved 
	 * within this event link.
	 */
	public void setTransactions(ArrayList<Transaction> transactions)
	{
		this.transactions = transactions;
	}

	/**
	 * Returns {@code true} if this link fires this event time initiating, {@code false} otherwise.
	 * 
	 * @return {@code true} if this link fires this event time initiating, {@code false} otherwise.
	 */
	public boolean isFiresEventTimeInitiating()
	{
		return this.firesEventTimeInitiating;
	}

	/**
	 * Sets whether this link fires this event time initiating or not.
	 * 
	 * @param firesEventTimeInitiating {@code true} if this link fires this event time 
	 * initiating, {@code false} otherwise.
	 */
	public void setFiresEventTimeInitiating(boolean firesEventTimeInitiating)
	{
		this.firesEventTimeInitiating = firesEventTimeInitiating;
	}

	/**
	 * Returns {@code true} if this link fires this event time terminating, {@code false} otherwise.
	 * 
	 * @return {@code true} if this link fires this event time terminating, {@code false} otherwise.
	 */
	public boolean isFiresEventTimeTerminating()
	{
		return this.firesEventTimeTerminating;
	}

	/**
	 * Sets whether this link fires this event time terminating or not.
	 * 
	 * @param firesEventTimeTerminating {@code true} if this link fires this event time 
	 * terminating, {@code false} otherwise.
	 */
	public void setFiresEventTimeTerminating(boolean firesEventTimeTerminating)
	{
		this.firesEventTimeTerminating = firesEventTimeTerminating;
	}

	/**
	 * Returns {@code true} if this link fires this event availability time initiating, {@code false} otherwise.
	 * 
	 * @return {@code true} if this link fires this event availability time initiating, {@code false} otherwise.
	 */
	public boolean isFiresAvailabilityTimeInitiating()
	{
		return this.firesAvailabilityTimeInitiating;
	}

	/**
	 * Sets whether this link fires this event availability time initiating or not.
	 * 
	 * @param firesAvailabilityTimeInitiating {@code true} if this link fires this event
	 * availability time initiating, {@code false} otherwise.
	 */
	public void setFiresAvailabilityTimeInitiating(boolean firesAvailabilityTimeInitiating)
	{
		this.firesAvailabilityTimeInitiating = firesAvailabilityTimeInitiating;
	}

	/**
	 * Returns {@code true} if this link fires this event availability time terminating, {@code false} otherwise.
	 * 
	 * @return {@code true} if this link fires this event availability time terminating, {@code false} otherwise.
	 */
	public boolean isFiresAvailabilityTimeTerminating()
	{
		return this.firesAvailabilityTimeTerminating;
	}

	/**
	 * Sets whether this link fires this event availability time terminating or not.
	 * 
	 * @param firesAvailabilityTimeTerminating {@code true} if this link fires this event
	 * availability time terminating, {@code false} otherwise.
	 */
	public void setFiresAvailabilityTimeTerminating(boolean firesAvailabilityTimeTerminating)
	{
		this.firesAvailabilityTimeTerminating = firesAvailabilityTimeTerminating;
	}
	
	/**
	 * Returns {@code true} if this link connects to the geometric support of the attached construct, {@code false} 
	 * otherwise.<br><br> Remarks:<br> - if the event is not connected to a construct yet, this always returns {@code
	 * false}<br> - if it is connected to a non-{@link Entity entity} construct, this is always {@code false}
	 * 
	 * @return {@code true} if this link connects to the geometric support of the attached construct, {@code false} 
	 * otherwise.
	 */
	public boolean isConnectsToGeometry()
	{
		return this.isConnectsToGeometry;
	}
	
	/**
	 * Sets whether this link connects to the geometric support of the attached construct or not.<br><br> Remarks:<br>
	 *  - the attached construct have to be an {@link Entity entity}, otherwise nothing is set<br> - the view is refreshed
	 * 
	 * @param newConnectsToGeometry {@code true} if this link connects to the geometric support of the attached 
	 * construct, {@code false} otherwise.
	 */
	public void setConnectsToGeometry(boolean newConnectsToGeometry)
	{
		// false is always accepted. true is accepted only when the construct is an Entity, and
		// otherwise the call does nothing, including no refresh. The line end becomes a circle for
		// geometry and a technical arrow otherwise.
		if(!newConnectsToGeometry || ((getConstruct() != null) && (getConstruct() instanceof Entity)))
		{
			this.isConnectsToGeometry = newConnectsToGeometry;
			GraphConstants.setLineEnd(getAttributes(), newConnectsToGeometry ? GraphConstants.ARROW_CIRCLE : GraphConstants.ARROW_TECHNICAL);
			refresh();
		}
	}
	
	// ----------------------------------------------------------------
	//                                         VISIBILITY AND NAMING
	// ----------------------------------------------------------------
	/**
	 * Returns the name of this link, namely a concise label.
	 * 
	 * @return the name of this link, namely a concise label.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets a name for this link, namely a concise label. Refreshes the view.
	 * 
	 * @param name the name to be set.
	 */
	public void setName(String name)
	{
		// The view is refreshed because the shown text may depend on the name.
		this.name = name;
		refresh();
	}

	/**
	 * Returns {@code true} if this link shows its name, {@code false} otherwise.
	 * 
	 * @return {@code true} if this link shows its name, {@code false} otherwise.
	 */
	public boolean isNameVisible()
	{
		return this.isNameVisible;
	}

	/**
	 * Sets whether this link shows its name or not. Refreshes the view.
	 * 
	 * @param visible {@code true} if this link shows its name, {@code false} otherwise.
	 */
	public void setNameVisible(boolean visible)
	{
		this.isNameVisible = visible;
		refresh();
	}
	
	// ----------------------------------------------------------------
	//                                                ATTACHMENT SETUP
	// ----------------------------------------------------------------
	/**
	 * Returns the connected {@link Event}.
	 * 
	 * @return the connected {@link Event}.
	 */
	public Event getEvent()
	{
		// The cast relies on the source having been set through setEvent, or being null.
		return (Event)getSourceConstruct();
	}

	/**
	 * Sets an {@link Event} as the source construct to connect to.<br><br> Remarks:<br>
	 *  - does not add this connection to the graph
	 * 
	 * @param newEvent the {@link Event} to be connected.
	 */
	public void setEvent(Event newEvent)
	{
		setSourceConstruct(newEvent);
	}

	/**
	 * Returns the connected {@link AbstractConstruct}.
	 * 
	 * @return the connected {@link AbstractConstruct}.
	 */
	public AbstractConstruct getConstruct()
	{
		return getTargetConstruct();
	}

	/**
	 * Sets an {@link AbstractConstruct} as the destination construct to connect to.<br>
	 * <br> Remarks:<br> - adds this connection to the graph if its event is already set
	 * 
	 * @param newConstruct the {@link AbstractConstruct} to be connected.
	 */
	public void setConstruct(AbstractConstruct newConstruct)
	{
		// For an Entity, the flag becomes true if only its geometry is temporal and false if only
		// the entity is temporal. If both or neither are temporal, the previous flag is kept. A
		// null or non-Entity construct always clears it.
		setTargetConstruct(newConstruct);
		if((newConstruct != null) && (newConstruct instanceof Entity))
		{
			Entity e = (Entity)newConstruct;
			if((!e.isTemporal()) && e.getGeometry().getTimeSupport().hasTemporality())
				setConnectsToGeometry(true);
			if(e.isTemporal() && !e.getGeometry().getTimeSupport().hasTemporality())
				setConnectsToGeometry(false);
		}
		else
			setConnectsToGeometry(false);
	}
	
	// ----------------------------------------------------------------
	//                                                          LABEL
	// ----------------------------------------------------------------
	/**
	 * Returns the label of this {@link LinkToEvent}, that is a suitable combination of 
	 * event time and eventually availability time initiating/terminating fires. 
	 * 
	 * @return the label of this {@link LinkToEvent}.<br><br>Remarks:<br>-the label is returned 
	 * already formatted (if the fires are more than one, the related labels are suitably 
	 * separated)
	 */
	protected String getLabel()
	{
		// A concept reached directly shows its transactions as "source->target" and hides the ETi
		// and ETt flags. Otherwise ETi and ETt are listed. ATi and ATt are appended in both cases.
		// For example, transactions S1->S2 plus ATi give "S1->S2, ATi", and ETi plus ATt give
		// "ETi, ATt".
		String label = "";
		boolean first = true;
		if(isConcept() && !isConnectsToGeometry())
		{
			for(Transaction transaction : getTransactions())
			{
				// first stays true when there are no transactions, so a following ATi gets no
				// leading comma.
				if(!first)																			// not first element
					label += ", ";
				label += String.format("%s->%s", transaction.getSourceState().toString(), transaction.getTargetState().toString());
				first = false;
			}
		}
		else
		{
			if(isFiresEventTimeInitiating())
			{
				label += "ETi";
				first = false;
			}
			if(isFiresEventTimeTerminating())
			{
				if(!first)																			// not first element
					label += ", ";
				label += "ETt";
				first = false;
			}
		}
		if(isFiresAvailabilityTimeInitiating())
		{
			if(!first)																				// not first element
				label += ", ";
			label += "ATi";
			first = false;
		}
		if(isFiresAvailabilityTimeTerminating())
		{
			if(!first)																				// not first element
				label += ", ";
			label += "ATt";
		}
		return label;
	}
	
	// ----------------------------------------------------------------
	//                                        VIEW RELATED OPERATIONS
	// ----------------------------------------------------------------
	/** {@inheritDoc} */
	public AbstractConnectionView createView()
	{
		this.view = new LinkToEventView(this);
		return this.view;
	}
	
	// ----------------------------------------------------------------
	//                                         SERIALIZATION METHODS
	// ----------------------------------------------------------------
	/**
	 * Returns the {@link LinkToEvent} reference key for the {@link ZenvaLix} it is
	 * assigned to.<br><br>Remarks:<br>-the key has the form
	 * 'LinkToEvent:Event:&lt;nameOfTheSource&gt;-&gt;&lt;type
	 * of the target&gt;:&lt;nameOfTheTarget&gt;'.
	 * 
	 * @return the {@link LinkToEvent} reference key for the {@link ZenvaLix} it is
	 * assigned to: 'LinkToEvent:Event:&lt;nameOfTheSource&gt;-&gt;&lt;type
	 * of the target&gt;:&lt;nameOfTheTarget&gt;'.
	 */
	public String getContextKey()
	{
		// Both ends must be set. For an event "E1" the key is "LinkToEvent:Event:E1->" followed by
		// the construct's own context key.
		return String.format("%s:%s->%s", getClass().getSimpleName(), getEvent().getContextKey(), getConstruct().getContextKey());
	}
	
	/**
	 * {@inheritDoc}<br><br>Remarks:<br>-a {@link LinkToEventSkeleton} is returned.
	 */
	public SerializationSkeleton getSkeleton()
	{
		LinkToEventSkeleton skeleton = new LinkToEventSkeleton();
		skeleton.KEY = getContextKey();
		skeleton.ETi = isFiresEventTimeInitiating();
		skeleton.ETt = isFiresEventTimeTerminating();
		skeleton.ATi = isFiresAvailabilityTimeInitiating();
		skeleton.ATt = isFiresAvailabilityTimeTerminating();
		// Transactions are stored by key, in list order, and resolved again through the graph on
		// load.
		skeleton.TransactionKeys = new ArrayList<String>();
		for(Transaction t : getTransactions())
			skeleton.TransactionKeys.add(t.getContextKey());
		// The geometry flag is not stored. On load it is derived again from the construct by
		// setConstruct.
		skeleton.ConstructKey = getConstruct().getContextKey();
		return skeleton;
	}
	
	/**
	 * Returns a new {@link LinkToEvent} having a specified {@link LinkToEventSkeleton 
	 * skeleton} and belonging to a specified {@link ZenvaLix instance}.<br><br> 
	 * Remarks:<br>-the returned link is not added to the graph.
	 * 
	 * @param graph the {@link ZenvaLix instance} this event-link belongs to.
	 * @param event the {@link Event} involved in the link.
	 * @param skeleton the serialization structure based on which the new 
	 * {@link LinkToEvent} has to be built.
	 * @return a new {@link LinkToEvent} having a specified {@link LinkToEventSkeleton 
	 * skeleton} and belonging to a specified {@link ZenvaLix instance}.
	 */
	public static LinkToEvent createFromSkeleton(ZenvaLix graph, Event event, SerializationSkeleton skeleton)
	{
		// Returns null for a null graph or a skeleton of another type. The link is built but not
		// added to the graph.
		if((graph != null) && (skeleton instanceof LinkToEventSkeleton))
		{
			LinkToEventSkeleton sk = (LinkToEventSkeleton)skeleton;
			LinkToEvent lte = new LinkToEvent(event, graph);
			lte.setFiresEventTimeInitiating(sk.ETi);
			lte.setFiresEventTimeTerminating(sk.ETt);
			lte.setFiresAvailabilityTimeInitiating(sk.ATi);
			lte.setFiresAvailabilityTimeTerminating(sk.ATt);
			// Transaction keys are looked up in the graph and added in stored order. Each key must
			// resolve there when this runs.
			for(String tKey : sk.TransactionKeys)
				lte.getTransactions().add(graph.getTransaction(tKey));
			// The construct is set after the flags, and from it the geometry flag is re-derived.
			// An entity that is both temporal and geometrically temporal keeps the initial false.
			lte.setConstruct(graph.getConstruct(sk.ConstructKey));
			return lte;
		}
		return null;
	}
	
	/** {@inheritDoc} */
	public void onStateTransactionGraphChange(StateTransactionGraph stg)
	{
	}
	
	/** {@inheritDoc} */
	public void onStateAdded(StateTransactionGraph stg, State stateAdded)
	{
	}

	/** {@inheritDoc} */
	public void onStateRemoved(StateTransactionGraph stg, State stateRemoved)
	{
	}

	/** {@inheritDoc} */
	public void onStateChanged(StateTransactionGraph stg, State stateChanged)
	{
	}

	/** {@inheritDoc} */
	public void onTransactionAdded(StateTransactionGraph stg, Transaction transactionAdded)
	{
	}

	/**
	 * {@inheritDoc}<br><br>Remarks:<br> - removes from this link the {@link Transaction}s 
	 * that are removed from the {@link StateTransactionGraph} of the connected concept.
	 */
	public void onTransactionRemoved(StateTransactionGraph stg, Transaction transactionRemoved)
	{
		// Only links attached to an iTemporalConcept hold transactions, so other links ignore the
		// event.
		if((getConstruct() == null) || !(getConstruct() instanceof iTemporalConcept))
			return;
		StateTransactionGraph current = ((iTemporalConcept)getConstruct()).getTimeSupport().getLifeSpan().getStateTransactionGraph();
		// The graphs are compared by identity. Removals from any graph other than the concept's
		// current life-span graph are ignored.
		if(stg == current)
		{
			// List.remove drops only the first equal entry.
			transactions.remove(transactionRemoved);
		}
	}

}
