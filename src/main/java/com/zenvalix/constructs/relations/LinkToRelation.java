/*
 * Connects a relation, held as the source construct, to one participant, held as the target
 * construct, and carries the link's role, description, optional name and cardinality. Interactive
 * creation goes in two steps: an Entity is accepted first as the participant, then a Relation is
 * accepted only if its canLinkTo approves that participant. Setting the relation lets the relation
 * assign this link's role through setRoleFor. The context key and the serialization skeleton are
 * both built from the relation and participant keys, and createFromSkeleton resolves those keys
 * through the graph to rebuild the link. The label text combines the description, a role phrase
 * derived from the relation's kind and this link's role, and either the name or the cardinality.
 */
package com.zenvalix.constructs.relations;

import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.temporal.AbstractTimeSupport;
import com.zenvalix.temporal.ConceptTimeSupport;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporal;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.CardinalitySkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToRelationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.BaseConnectionView;

import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.GraphConstants;

public class LinkToRelation extends AbstractConnection implements iSerializable, Observer
{
	protected String description = "";

	/**
	 * Role.None yields no role phrase on its own; a relation with a set type can still produce
	 * one.
	 */
	protected Role role = Role.None;

	protected String name = "";

	/**
	 * Switches toString between the name-based label and the cardinality-based label.
	 */
	protected boolean nameVisible = false;

	/**
	 * Stays null until setCardinality runs (initialize calls it); toString tolerates null, but
	 * getSkeleton dereferences it directly.
	 */
	protected Cardinality cardinality;

	public Role getRole()
	{
		return role;
	}

	public void setRole(Role role)
	{
		this.role = role;
	}

	@Override
	public String getContextKey()
	{
		// Gives a key such as "LinkToRelation:<relation key>|<participant key>|Role:First"; both
		// ends must be set, and the role keeps two links between the same pair apart when their
		// roles differ.
		return String.format("%s:%s|%s|Role:%s", //
				this.getClass().getSimpleName(), //
				getRelation().getContextKey(), //
				((AbstractConstruct) getParticipant()).getContextKey(), //
				getRole());
	}

	@Override
	public SerializationSkeleton getSkeleton()
	{
		LinkToRelationSkeleton skeleton = new LinkToRelationSkeleton();

		// Only keys are stored, so createFromSkeleton can later resolve both ends against the
		// graph; the participant must also be an AbstractConstruct for this cast.
		skeleton.ParticipantKey = ((AbstractConstruct) getParticipant()).getContextKey();
		skeleton.RelationKey = getRelation().getContextKey();
		skeleton.Description = getDescription();
		skeleton.Role = getRole();

		// Requires a cardinality to be set, otherwise this call fails on null.
		skeleton.Cardinality = (CardinalitySkeleton) getCardinality().getSkeleton();

		return skeleton;
	}

	public static LinkToRelation createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton)
	{
		// Any other skeleton type gives null rather than an exception.
		if (skeleton instanceof LinkToRelationSkeleton)
		{
			LinkToRelationSkeleton ltrSkeleton = (LinkToRelationSkeleton) skeleton;

			// The construct found under the participant key is cast to iRelationParticipant, so it
			// must implement that interface.
			AbstractConstruct construct = graph.getConstruct(ltrSkeleton.ParticipantKey);
			LinkToRelation newLinkToRelation = new LinkToRelation( //
					graph.getRelation( //
							ltrSkeleton.RelationKey), //
					(iRelationParticipant) construct, graph);

			newLinkToRelation.setDescription(ltrSkeleton.Description);
			// Set after construction, so it replaces any role the relation assigned through
			// setRoleFor inside setRelation.
			newLinkToRelation.setRole(ltrSkeleton.Role);
			// Replaces the cardinality with one rebuilt from the stored skeleton.
			newLinkToRelation.setCardinality(Cardinality.createFromSkeleton(ltrSkeleton.Cardinality));

			return newLinkToRelation;
		}
		return null;
	}

	public LinkToRelation(ZenvaLix graph)
	{
		super(graph);
	}

	/**
	 * Leaves the participant unset; it can be supplied later through setParticipant or
	 * setFirstConstructAtCreation.
	 */
	public LinkToRelation(Relation relation, ZenvaLix graph)
	{
		super(graph);
		setRelation(relation);
	}

	public LinkToRelation(Relation relation, iRelationParticipant participant, ZenvaLix graph)
	{
		super(graph);
		// The participant is stored before the relation, so the relation's setRoleFor call runs
		// with both ends already in place.
		setParticipant(participant);
		setRelation(relation);
	}

	@Override
	public void initialize()
	{
		super.initialize();

		// Each initialized link starts from a fresh Cardinality built with false.
		this.setCardinality(new Cardinality(false));

		// Marks the edge's JGraph attributes so its ends can be detached and reattached in the
		// graph view.
		GraphConstants.setDisconnectable(getAttributes(), true);
		GraphConstants.setConnectable(getAttributes(), true);
	}

	@Override
	public String toString()
	{
		String roleDescription = getRoleDescription();
		// Cardinality may still be null here, in which case it contributes nothing.
		String card = cardinality == null ? "" : cardinality.toString();

		// Example: name "n", description "d", role phrase "contains" gives "n (d) (contains)";
		// with the name hidden the same values and cardinality text C give "d (contains) C". The
		// name form omits the cardinality.
		if (nameVisible)
			return name //
					+ (description.equals("") ? "" :  (" (" + description + ")")) //
					+ (roleDescription.equals("") ? "" : (" (" + roleDescription + ")"));
		else
			return (description.equals("") ? "" : (description + " ")) //
					+ (roleDescription.equals("") ? "" : "(" + roleDescription + ") ") //
					+ card;
	}

	/**
	 * Relation kinds are checked in the order topology, orientation, synchronization; a case that
	 * ends in break falls through to the later kinds, and a null relation skips every block and
	 * yields "".
	 */
	private String getRoleDescription()
	{
		// return empty if all is default
		if ((getRelation() != null && !getRelation().isTopological())
				&& (getRelation() != null && !getRelation().isOrientation())
				&& (getRelation() != null && !getRelation().isSynchronization()) && getRole() == Role.None)
			return "";

		// topology
		if (getRelation() != null && getRelation().isTopological())
		{
			// Example: a Contains relation with Role.Second gives "is contained by"; with
			// Role.None it breaks out and continues to the orientation check.
			switch (getRelation().getTopologicalType())
			{
			// Equals, Disjoint and Touches read the same from either side, so they add no phrase.
			case Equals:
				return "";
			case Disjoint:
				return "";
			case Touches:
				return "";
			case Contains:
				if (getRole() == Role.First)
					return "contains";
				else if (getRole() == Role.Second)
					return "is contained by";
				break;
			case Covers:
				if (getRole() == Role.First)
					return "covers";
				else if (getRole() == Role.Second)
					return "is covered by";
				break;
			// Both overlap variants share one pair of phrases.
			case OverlapsWithDisjointBorders:
			case OverlapsWithBorderIntersection:
				if (getRole() == Role.First)
					return "overlaps";
				else if (getRole() == Role.Second)
					return "is overlapped by";
				break;
			}
		}

		// orientation
		if (getRelation() != null && getRelation().isOrientation())
			switch (getRelation().getOrientationType())
			{
			// Orientation cases label only the First side with its direction; the Second side gets
			// no phrase.
			case NW:
				if (getRole() == Role.First)
					return "NW";
				else if (getRole() == Role.Second)
					return "";
				break;
			case N:
				if (getRole() == Role.First)
					return "N";
				else if (getRole() == Role.Second)
					return "";
				break;
			case NE:
				if (getRole() == Role.First)
					return "NE";
				else if (getRole() == Role.Second)
					return "";
				break;
			case W:
				if (getRole() == Role.First)
					return "W";
				else if (getRole() == Role.Second)
					return "";
				break;
			case E:
				if (getRole() == Role.First)
					return "E";
				else if (getRole() == Role.Second)
					return "";
				break;
			case SW:
				if (getRole() == Role.First)
					return "SW";
				else if (getRole() == Role.Second)
					return "";
				break;
			case S:
				if (getRole() == Role.First)
					return "S";
				else if (getRole() == Role.Second)
					return "";
				break;
			case SE:
				if (getRole() == Role.First)
					return "SE";
				else if (getRole() == Role.Second)
					return "";
				break;
			}

		// synchronization
		if (getRelation() != null && getRelation().isSynchronization())
			switch (getRelation().getSynchronizationType())
			{
			case Same:
				// return empty - do not show same + same role
				return "";

			// Each temporal case gives the First side the forward phrase and the Second side its
			// converse, e.g. Before gives "before" and "after".
			case Before:
				if (getRole() == Role.First)
					return "before";
				else if (getRole() == Role.Second)
					return "after";
				break;
			case Meets:
				if (getRole() == Role.First)
					return "meets";
				else if (getRole() == Role.Second)
					return "is met by";
				break;
			case Overlaps:
				if (getRole() == Role.First)
					return "overlaps";
				else if (getRole() == Role.Second)
					return "is overlapped by";
				break;
			case During:
				if (getRole() == Role.First)
					return "during";
				else if (getRole() == Role.Second)
					return "embraces";
				break;
			case Starts:
				if (getRole() == Role.First)
					return "starts";
				else if (getRole() == Role.Second)
					return "is started by";
				break;
			case Finishes:
				if (getRole() == Role.First)
					return "finishes";
				else if (getRole() == Role.Second)
					return "is finished by";
				break;
			// StartsBefore, StartsDuring, FinishesDuring and FinishesAfter give a phrase only to
			// the First side.
			case StartsBefore:
				if (getRole() == Role.First)
					return "starts before";
				else if (getRole() == Role.Second)
					return "";
				break;
			case StartsDuring:
				if (getRole() == Role.First)
					return "starts during";
				else if (getRole() == Role.Second)
					return "";
				break;
			case StartsAfter:
				if (getRole() == Role.First)
					return "starts after";
				else if (getRole() == Role.Second)
					return "precedes";
				break;
			case FinishesBefore:
				if (getRole() == Role.First)
					return "finishes before";
				else if (getRole() == Role.Second)
					return "follows";
				break;
			case FinishesDuring:
				if (getRole() == Role.First)
					return "finishes during";
				else if (getRole() == Role.Second)
					return "";
				break;
			case FinishesAfter:
				if (getRole() == Role.First)
					return "finishes after";
				else if (getRole() == Role.Second)
					return "";
				break;
			}

		// Reached for Role.None under a typed relation or for a type value not listed above.
		return "";
	}

	@Override
	public boolean isFirstConstructAllowed(AbstractConstruct construct)
	{
		// Only an Entity can be the first end picked, and it becomes the participant.
		if (construct == null)
			return false;

		return construct instanceof Entity;
	}

	@Override
	public void setFirstConstructAtCreation(AbstractConstruct construct)
	{
		// A construct that is not an Entity is ignored and the participant stays unchanged.
		if (isFirstConstructAllowed(construct))
			setParticipant((Entity) construct);
	}

	@Override
	public boolean isSecondConstructAllowed(AbstractConstruct relation2)
	{
		// The participant has to be chosen first because the relation's canLinkTo check is made
		// against it.
		if (getParticipant() == null)
			return false;

		if (relation2 == null)
			return false;

		if (!(relation2 instanceof Relation))
			return false;

		Relation relation = (Relation) relation2;

		return relation.canLinkTo(getParticipant());
	}

	@Override
	public void setSecondConstructAtCreation(AbstractConstruct construct)
	{
		if (isSecondConstructAllowed(construct))
			setRelation((Relation) construct);
	}

	public iRelationParticipant getParticipant()
	{
		// The participant is the target construct; the cast fails if the target does not implement
		// iRelationParticipant.
		return (iRelationParticipant) getTargetConstruct();
	}

	public void setParticipant(iRelationParticipant newParticipant)
	{
		// remove listener from old temporal support first 
		if (getParticipant() != null && getParticipant() instanceof iTemporal)
			((iTemporal) getParticipant()).getTimeSupport().deleteObserver(this);

		// Only the old participant's observer is removed here; setTargetConstruct then stores the
		// new end.
		setTargetConstruct(newParticipant);
	}

	public AbstractConstruct getConstruct()
	{
		return getTargetConstruct();
	}

	public Relation getRelation()
	{
		// The relation is the source construct of this connection.
		return (Relation) getSourceConstruct();
	}

	public void setRelation(Relation newRelation)
	{
		setSourceConstruct(newRelation);

		// A null relation just clears the source; otherwise the relation decides this link's role.
		if (newRelation != null)
			newRelation.setRoleFor(this);
	}

	public Cardinality getCardinality()
	{
		return cardinality;
	}

	public void setCardinality(Cardinality cardinality)
	{
		this.cardinality = cardinality;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isNameVisible()
	{
		return nameVisible;
	}

	public void setNameVisible(boolean nameVisible)
	{
		this.nameVisible = nameVisible;
		// toString output depends on this flag, so refresh() follows the change.
		refresh();
	}

	@Override
	public AbstractConnectionView createView()
	{
		// The view is kept in the inherited view field as well as returned.
		view = new BaseConnectionView(this);
		return view;
	}

	@Override
	public void update(@SuppressWarnings("unused") Observable o, @SuppressWarnings("unused") Object arg)
	{
	}

	private void checkForLifeSpanCardinality(AbstractTimeSupport support)
	{
		// enable / disable usage of lifespan only for cardinality
		if (support != null)
			if (support instanceof FactTimeSupport)
			{
				FactTimeSupport ft = (FactTimeSupport) support;
				getCardinality().setUseLifeSpan(ft.getValidTime().isActive());
			}
			else if (support instanceof ConceptTimeSupport)
			{
				ConceptTimeSupport ct = (ConceptTimeSupport) support;
				getCardinality().setUseLifeSpan(ct.getLifeSpan().isActive());
			}
	}
}
