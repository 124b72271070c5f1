package com.zenvalix.constructs.events;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constraints.construct.EventConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.i1ConnectionConstruct;
import com.zenvalix.constructs.iFollower;
import com.zenvalix.constructs.iLeader;
import com.zenvalix.constructs.iMultiFollower;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.serialization.skeletons.EventSkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToEventSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.EventView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;

/**
 * An event. 
 * The event - as in the UML well-known meaning - represents the occurrence of something 
 * at a specific point in time. The linked constructs are those which are related to this 
 * something which has happened. An event may involve 1..n entities.
 */
public class Event extends AbstractConstruct implements i1ConnectionConstruct, iMultiFollower
{

	/**
	 * Instances a new empty {@link Event}, given its owner {@link ZenvaLix}.
	 * 
	 * @param graph the owner {@link ZenvaLix} of this instance.
	 */
	public Event(ZenvaLix graph)
	{
		// The name is taken from the owner graph with Event.class as the key, so events are named
		// from their own sequence.
		super(graph.getNextAccessibleName(Event.class), graph);
	}
	
	/**
	 * Instances a new empty {@link Event}, given its name and its owner {@link ZenvaLix}.
	 * 
	 * @param name the name of this new instance of event.
	 * @param graph the owner {@link ZenvaLix} of this instance.
	 */
	public Event(String name, ZenvaLix graph)
	{
		super(name, graph);
	}

	/**
	 * {@inheritDoc}<br><br>Remarks:<br>-the {@link EventConstraint} is added.
	 */
	public void initialize()
	{
		super.initialize();
		// super.initialize() runs first, and the event constraint is added to whatever the base
		// class has set up.
		constraints.add(new EventConstraint(this));
	}
	
	//--------------------------------------- OVERRIDDEN METHODS ---------------------------------------
	
	/**
	 * {@inheritDoc}<br><br> 
	 * Remarks:<br>-the event center position is saved as the relative position with 
	 * respect to the first linked construct center position.<br>-all connections to 
	 * this event are apparently removed.
	 */
	public void hide()
	{
		// The saved offset is this event's center minus the first linked construct's center. For
		// example, (300,200) - (250,180) = (50,20). If the offset is still null, or there is no
		// linked construct, or that construct has no view, it falls back to 120 px to the right.
		// This happens before super.hide(), while this event's view center is still read here.
		if((relativePosition != null) && (getConstructs().size() > 0) && (getConstructs().get(0).getView() != null))
			relativePosition = Geometric.subtractPoints(getView().getCenter(), getConstructs().get(0).getView().getCenter());
		else
			relativePosition = new Point(120, 0);
		super.hide();
		// Links are hidden after the event, so none stays on screen pointing at a hidden event.
		for(LinkToEvent link : getLinks())
			link.hide();
	}
	
	/**
	 * {@inheritDoc}<br><br> 
	 * Remarks:<br>-the event center position is restored as the sum of the relative 
	 * position and the first linked construct center position.<br>-all connections to 
	 * this event are apparently restored.
	 */
	public void show()
	{
		// This is the same 120 px fallback as hide(), so show() can run on an event that was never
		// hidden.
		if(relativePosition == null)
			relativePosition = new Point(120, 0);
		// The event is shown again only when it is hidden and has at least one linked construct, so
		// an event with no links stays hidden. It is placed at the first construct's center plus
		// the offset, e.g. (250,180) + (50,20) = (300,200).
		if(!isVisible() && (getConstructs().size() > 0))
		{
			// The cell stays in the model while hidden: it is moved and made visible again. Adding
			// it to the graph would call this method again through addToGraph.
			moveTo(Geometric.sumPoints(getConstructs().get(0).getView().getCenter(), relativePosition));
			super.show();
			// The graph is repainted so the re-added cell is drawn at once.
			graph.update(graph.getGraphics());
		}
		// A link is shown only if its construct is visible, so links to hidden constructs stay
		// hidden.
		for(LinkToEvent link : getLinks())
			if(link.getConstruct().isVisible())
				link.show();
	}

	/**
	 * {@inheritDoc}<br><br> 
	 * Remarks:<br>-the check pass if the new name is not empty and it is unique in
	 * terms of events existing in the schema.
	 */
	public String checkName(String newName)
	{
		// An empty return means the name is accepted, and any other return is the HTML message to
		// show. The match is exact and case-sensitive, so a blank-but-spaced name passes. newName
		// must not be null.
		if(newName.equals(""))
			return "<html>A name must be assigned.</html>";
		// Uniqueness is checked only against other events, so an event may share a name with a
		// construct of another kind.
		for(Event anotherEvent : graph.getEvents())
			if((anotherEvent != this) && anotherEvent.getName().equals(newName))
				return String.format("<html><i>%s</i> already exists into this schema.</html>", newName);
		return "";
	}
	
	/**
	 * {@inheritDoc}<br><br> 
	 * Remarks:<br>-while deserializing, the relative position with respect to the first 
	 * linked construct center position is updated.
	 */
	public void moveTo(Point centerPoint)
	{
		super.moveTo(centerPoint);
		// The offset is recomputed only while deserializing, using the same guards as hide().
		// Interactive moves leave relativePosition unchanged.
		if(graph.isDeserializing())
			if((relativePosition != null) && (getConstructs().size() > 0) && (getConstructs().get(0).getView() != null))
				relativePosition = Geometric.subtractPoints(centerPoint, getConstructs().get(0).getView().getCenter());
	}
	
	/**
	 * {@inheritDoc}<br><br> 
	 * Remarks:<br>-all the incoming and outgoing links to this event are removed too.
	 */
	public void removeFromGraph()
	{
		// getLinks() is rebuilt from the model on every pass. The loop ends only because each
		// link's removeFromGraph() takes its edge out of the model. Links go before the event
		// itself so none is left dangling.
		while(getLinks().size() > 0)
			getLinks().get(0).removeFromGraph();
		super.removeFromGraph();
	}
	
	//---------------------------------- LINKS AND CONSTRUCTS MANAGEMENT ----------------------------------
	
	/**
	 * Returns all the {@link LinkToEvent} involving this event.
	 * 
	 * @return the list of all the links to this event.
	 */
	public ArrayList<LinkToEvent> getLinks()
	{
		// A new list is built from the model on each call, which holds only outgoing edges that
		// are LinkToEvent. This event is always the source of its links.
		ArrayList<LinkToEvent> links = new ArrayList<LinkToEvent>();
		for(Object link : DefaultGraphModel.getOutgoingEdges(getGraph().getModel(), this))
			if(link instanceof LinkToEvent)
				links.add((LinkToEvent)link);

		return links;
	}
	
	/**
	 * Returns the linked constructs.
	 * 
	 * @return the linked constructs.
	 */
	public ArrayList<AbstractConstruct> getConstructs()
	{
		// Links with no construct yet are skipped. Order follows the model's edges, and index 0 is
		// the "first linked construct" that the relative position refers to.
		ArrayList<AbstractConstruct> constructs = new ArrayList<AbstractConstruct>(getLinks().size());
		for(LinkToEvent link : getLinks())
			if(link.getConstruct() != null)
				constructs.add(link.getConstruct());
		return constructs;
	}
	
	/**
	 * Creates a new {@link LinkToEvent} connecting this {@link Event} to the 
	 * specified {@link AbstractConstruct}.
	 * 
	 * @param newConstruct the construct this {@link Event} is connected to.
	 * @return the new {@link LinkToEvent}.
	 */
	public LinkToEvent connectTo(AbstractConstruct newConstruct)
	{
		// Returns null for a null construct, one already linked, or one without temporality. The
		// new link adds itself to the graph once both of its ends are set.
		if((newConstruct != null) && isConnectionAllowed(newConstruct))
			return new LinkToEvent(this, newConstruct, getGraph());
		return null;
	}
	
	//---------------------------------------- CONSTRUCT CREATION ----------------------------------------

	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-a 'phantom' version of this 
	 * {@link Event} is drawn onto the {@link Graphics graphics} and the suitable instructions are 
	 * returned.
	 */
	public String creationStep(Graphics g, Point center, Point lineEnd, Point catchedPortCenter)
	{
		// The first call creates the view at (0,0), and later steps of the same creation reuse it.
		// The returned instruction depends on how far the drag has got.
		if(view == null)
			createView(new Point(0, 0));								// First creation step, creating the view
		((EventView)view).drawPhantom(g, center, lineEnd, catchedPortCenter);
		if(lineEnd == null)
			return "Move the mouse to the point where you wish to create the new event.";
		if(catchedPortCenter == null)
			return "Drag the mouse onto the a temporal object (an entity, a relation, a temporal collection, an attribute, or the schema territory) you wish the new event has to be attached to.";
		return "Release the mouse to create the event";
	}

	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-returns true if the construct is an 
	 * {@link iTemporal} and yet it has not be already connected. Additionally, if the 
	 * construct is an {@link Entity}, only temporal entities are allowed.
	 */
	public boolean isConnectionAllowed(AbstractConstruct toConstruct)
	{
		// A construct that is already linked is refused, so the same construct never gets two
		// links from one event.
		if(toConstruct == null)
			return false;
		if(getConstructs().contains(toConstruct))
			return false;
		// Entity is tested first so that an entity whose geometry carries temporality is accepted
		// even when the entity itself is not temporal. Other iTemporal constructs are judged by
		// their own time support, and anything else is refused.
		if(toConstruct instanceof Entity)
		{
			Entity e = (Entity)toConstruct;
			if(!e.isTemporal() && !e.getGeometry().getTimeSupport().hasTemporality())
				return false;
		}
		else if(toConstruct instanceof iTemporal)
		{
			return ((iTemporal)toConstruct).getTimeSupport().hasTemporality();
		}
		else
			return false;
		return true;
	}
	
	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-the description is 'event'.
	 */
	public void setDescription()
	{
		description = "event";
	}

	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-The connection is only created if this 
	 * {@link Event} is not already connected and the {@link DefaultPort} of the 
	 * specified construct is allowed to this construct.
	 */
	public void setConnectionAtCreation(DefaultPort port)
	{
		// The port's parent cell is the construct under the mouse. A connection is made only while
		// the event has no links, so creation attaches it to exactly one construct.
		Object cell = port.getParent();
		if((getLinks().size() == 0) && (cell instanceof AbstractConstruct) && isConnectionAllowed(((AbstractConstruct)cell)))
			connectTo(((AbstractConstruct)cell));
	}

	//---------------------------------------- EVENT VIEW METHODS ----------------------------------------
	
	/**
	 * Returns an {@link EventView} representing this {@link Event}.
	 * 
	 * @return an {@link EventView} representing this {@link Event}.
	 */
	public AbstractConstructView createView(Point point)
	{
		// Each call replaces the current view.
		view = new EventView(this, point);
		return view;
	}
	
	//--------------------------------------- LAYOUTABLE METHODS ----------------------------------------
	
	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-returns the center {@link Point point} of 
	 * this {@link Event} position relative to the first construct
	 */
	public Point getRelativePosition()
	{
		return relativePosition;
	}

	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-sets this {@link Event} relative position
	 */
	public void setRelativePosition(Point newPosition)
	{
		relativePosition = newPosition;
	}
	
	//---------------------------------------- FOLLOWER METHODS ----------------------------------------
	
	/**
	 * {@inheritDoc}<br><br> Remarks:<br>-returns the linked constructs that are leaders
	 */
	public ArrayList<iLeader> getLeaders()
	{
		// Only linked constructs that implement iLeader are returned, in link order. The add,
		// remove and set leader methods store nothing, because leaders come from the links.
		ArrayList<iLeader> leaders = new ArrayList<iLeader>(getLinks().size());
		for(LinkToEvent link : getLinks())
			if((link.getConstruct() != null) && (link.getConstruct() instanceof iLeader))
				leaders.add((iLeader)link.getConstruct()); 
		return leaders;
	}
	
	/** {@inheritDoc} */
	public void addLeader(iLeader leader)
	{
	}
	
	/** {@inheritDoc} */
	public void removeLeader(iLeader leader)
	{
	}
	
	/** {@inheritDoc} */
	public iLeader getLeader()
	{
		// The first leader in link order is returned, or null when there is none.
		if(getLeaders().size() > 0)
			return getLeaders().get(0);
		return null;
	}
	
	/**
	 * {@inheritDoc}<br><br> 
	 * Remarks:<br>-retrieves the ultimate leader that is not follower.
	 */
	public iLeader getTrueLeader()
	{
		// The walk follows leaders through followers until it reaches one that is not a follower.
		// A chain that loops back to itself would recurse without end.
		if(getLeader() != null)
			if(!(getLeader() instanceof iFollower))
				return getLeader();
			else
				return ((iFollower)getLeader()).getTrueLeader();
		else
			return null;
	}
	
	/** {@inheritDoc} */
	public void setLeader(iLeader leader)
	{
	}

	//---------------------------------------- SERIALIZATION METHODS ----------------------------------------
	
	/**
	 * Returns the {@link Event} reference key for the {@link ZenvaLix} it is assigned 
	 * to.<br><br>Remarks:<br>-the key has the form 'Event:&lt;name&gt;'.
	 * 
	 * @return the {@link Event} reference key for the {@link ZenvaLix} it is assigned 
	 * to: 'Event:&lt;name&gt;'.
	 */
	public String getContextKey()
	{
		// The runtime class name is used, so an event named "E1" gives "Event:E1".
		return String.format("%s:%s", getClass().getSimpleName(), getName());
	}
	
	/**
	 * {@inheritDoc}<br><br>Remarks:<br>-a {@link EventSkeleton} is returned.
	 */
	public SerializationSkeleton getSkeleton()
	{
		EventSkeleton skeleton = new EventSkeleton();
		skeleton.KEY = getContextKey();
		skeleton.Name = getName();
		skeleton.Links = new ArrayList<LinkToEventSkeleton>();
		for(LinkToEvent link : getLinks())
			skeleton.Links.add((LinkToEventSkeleton)link.getSkeleton());
		skeleton.Visible = isVisible();
		// Only visibility and bounds are stored for layout; the relative offset is rebuilt from
		// the bounds by moveTo() during deserialization.
		skeleton.Bounds = getBounds();
		return skeleton;
	}
	
	/**
	 * Returns a new {@link Event} having a specified {@link EventSkeleton skeleton} and 
	 * belonging to a specified {@link ZenvaLix instance}.
	 * 
	 * @param graph the {@link ZenvaLix instance} this event belongs to.
	 * @param skeleton the serialization structure based on which the new {@link Event} has 
	 * to be built.
	 * @return a new {@link Event} having a specified {@link EventSkeleton skeleton} and 
	 * belonging to a specified {@link ZenvaLix instance}.
	 */
	public static Event createFromSkeleton(ZenvaLix graph, EventSkeleton skeleton)
	{
		if(graph != null)
		{
			// Constructs named by each link's ConstructKey have to be registered in the graph
			// already for the lookup to find them. A null skeleton fails on the first access.
			Event event = new Event(skeleton.Name, graph);
			for(LinkToEventSkeleton ltes : skeleton.Links)
			{
				LinkToEvent link = LinkToEvent.createFromSkeleton(graph, event, ltes);
				// The construct is set again after the link is in the model, which reruns the
				// geometry-flag rules of setConstruct.
				link.addToGraph();
				link.setConstruct(graph.getConstruct(ltes.ConstructKey));
			}
			// Bounds are applied after the links exist, so a moveTo() during deserialization can
			// find the first linked construct.
			event.setBounds(skeleton.Bounds);
			return event;
		}
		return null;
	}
	
}
