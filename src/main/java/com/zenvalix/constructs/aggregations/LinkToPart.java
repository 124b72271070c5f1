package com.zenvalix.constructs.aggregations;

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
import com.zenvalix.utils.serialization.skeletons.LinkToPartSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToPartView;

import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.GraphConstants;

/**
 * The class implementing the ChronoGeoUML aggregation to part connection.
 * 
 */
public class LinkToPart extends AbstractConnection implements iSerializable,
		Observer {
	/**
	 * Observed by this link. Each change refreshes the line.
	 */
	protected Cardinality cardinality;
	protected String name = "";
	protected boolean nameVisible = false;

	/**
	 * The constructor for the ChronoGeoUML aggregation to part connection.
	 * 
	 * @param graph
	 *            The context graph.
	 */
	public LinkToPart(ZenvaLix graph) {
		super(graph);
	}

	/**
	 * The constructor for the ChronoGeoUML aggregation to part connection.
	 * 
	 * @param aggregationNode
	 *            The source aggregation node.
	 * @param graph
	 *            The context graph.
	 */
	public LinkToPart(AggregationNode aggregationNode, ZenvaLix graph) {
		super(graph);
		setAggregationNode(aggregationNode);
	}

	/**
	 * The constructor for the ChronoGeoUML aggregation to part connection.
	 * 
	 * @param aggregationNode
	 *            The source aggregation node.
	 * @param part
	 *            The target part.
	 * @param graph
	 *            The context graph.
	 */
	public LinkToPart(AggregationNode aggregationNode, iPart part,
			ZenvaLix graph) {
		super(graph);
		setAggregationNode(aggregationNode);
		setPart(part);
	}

	@Override
	protected void initialize() {
		super.initialize();

		// Default cardinality. createFromSkeleton replaces it with the saved one.
		setCardinality(new Cardinality(true));

		// set the line style
		GraphConstants.setEndSize(getAttributes(), 15);
	}

	/**
	 * With a visible name "owns", the label reads "owns (" + cardinality + ")". Otherwise it shows
	 * the cardinality alone.
	 */
	@Override
	public String toString() {
		if (isNameVisible())
			return name + " (" + cardinality.toString() + ")";
		else
			return cardinality.toString();
	}

	@Override
	public void addToGraph() {
		// refresh the line style

		GraphConstants.setDashPattern(getAttributes(), (getAggregationNode()
				.isSpatial() && !getAggregationNode().isTotalCover()) ? PATTERN_DASHED
				: PATTERN_CONTINUOUS);
		super.addToGraph();
	}

	@Override
	public void refresh() {
		if (getAggregationNode() != null) {
			// refresh the line style
			GraphConstants
					.setDashPattern(
							getAttributes(),
							(getAggregationNode().isSpatial() && !getAggregationNode()
									.isTotalCover()) ? PATTERN_DASHED
									: PATTERN_CONTINUOUS);
		}
		super.refresh();
	}

	@Override
	public boolean isFirstConstructAllowed(AbstractConstruct construct) {
		if (construct == null)
			return false;

		return (construct instanceof iPart);
	}

	@Override
	public void setFirstConstructAtCreation(AbstractConstruct construct) {
		if (isFirstConstructAllowed(construct))
			this.setPart((iPart) construct);
	}

	@Override
	public boolean isSecondConstructAllowed(AbstractConstruct construct) {
		if (getPart() == null)
			return false;

		if (construct == null)
			return false;

		if (!(construct instanceof AggregationNode))
			return false;

		AggregationNode aggregation = ((AggregationNode) construct);

		// The node decides, so the spatial geometry rules in canLinkToPart apply here too.
		return aggregation.canLinkToPart(getPart());
	}

	@Override
	public void setSecondConstructAtCreation(AbstractConstruct construct) {
		if (isSecondConstructAllowed(construct))
			this.setAggregationNode((AggregationNode) construct);
	}

	/**
	 * @return The connection label.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The new connection label.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return True if the label is visible.
	 */
	public boolean isNameVisible() {
		return nameVisible;
	}

	/**
	 * @param nameVisible
	 *            The new label visibility state.
	 */
	public void setNameVisible(boolean nameVisible) {
		this.nameVisible = nameVisible;
	}

	/**
	 * @return The cardinality of the aggregation node to part link.
	 */
	public Cardinality getCardinality() {
		return cardinality;
	}

	/**
	 * @param cardinality
	 *            The new cardinality of the aggregation node to part link.
	 */
	public void setCardinality(Cardinality cardinality) {
		// The observer registration moves from the old cardinality to the new one. A null value
		// leaves none observed.
		if (getCardinality() != null)
			getCardinality().deleteObserver(this);

		this.cardinality = cardinality;

		if (getCardinality() != null)
			getCardinality().addObserver(this);
	}

	/**
	 * @return True if the aggregation node is identifying the part.
	 */
	public boolean isIdentifying() {
		if (!(getPart() instanceof Entity))
			return false;
		if (((Entity) getPart()).getIdentifyingConstruct() == getAggregationNode())
			return true;
		else
			return false;

	}

	/**
	 * @return The connection aggregation node.
	 */
	public AggregationNode getAggregationNode() {
		return (AggregationNode) getSourceConstruct();
	}

	/**
	 * @param newAggregationNode
	 *            The new connection aggregation node.
	 */
	public void setAggregationNode(AggregationNode newAggregationNode) {
		setSourceConstruct(newAggregationNode);
	}

	/**
	 * @return The connection part.
	 */
	public iPart getPart() {
		return (iPart) getTargetConstruct();
	}

	/**
	 * @param newPart
	 *            The new connection part.
	 */
	public void setPart(iPart newPart) {

		if (getPart() != null && getPart() instanceof iTemporal)
			((iTemporal) getPart()).getTimeSupport().deleteObserver(this);

		setTargetConstruct(newPart);

	}

	@Override
	public AbstractConnectionView createView() {
		view = new LinkToPartView(this);
		return view;
	}

	@Override
	public String getContextKey() {
		// Key format is "LinkToPart:" + part key + "->" + aggregation key, for example
		// "LinkToPart:<partKey>->AggregationNode:0". It changes whenever the aggregation's index
		// does.
		return this.getClass().getSimpleName() + ":"
				+ ((AbstractConstruct) getPart()).getContextKey() + "->"
				+ getAggregationNode().getContextKey();
	}

	@Override
	public SerializationSkeleton getSkeleton() {
		LinkToPartSkeleton skeleton = new LinkToPartSkeleton();

		skeleton.KEY = getContextKey();
		skeleton.AggregationNodeKey = getAggregationNode().getContextKey();
		skeleton.PartKey = ((AbstractConstruct) getPart()).getContextKey();
		skeleton.Cardinality = (CardinalitySkeleton) getCardinality()
				.getSkeleton();

		return skeleton;
	}

	/**
	 * Statically creates a aggregation node to part link based on a skeleton
	 * 
	 * @param graph
	 * @param skeleton
	 * @return
	 */
	public static LinkToPart createFromSkeleton(ZenvaLix graph,
			LinkToPartSkeleton skeleton) {
		// Returns null for a null graph or skeleton. Both keys are resolved through the graph, so
		// those constructs must already be registered.
		if (graph == null || skeleton == null)
			return null;

		LinkToPart link = new LinkToPart(
				(AggregationNode) graph.getConstruct(skeleton.AggregationNodeKey),
				(iPart) graph.getConstruct(skeleton.PartKey),
				graph);
		// Replaces the default cardinality from initialize and moves the observer onto the
		// restored one.
		link.setCardinality(Cardinality.createFromSkeleton(skeleton.Cardinality));

		return link;
	}

	private void checkForLifeSpanCardinality(
			AbstractTimeSupport abstractTimeSupport) {
		if (abstractTimeSupport == null)
			return;

		// determine if entity has a lifespan
		if (abstractTimeSupport instanceof FactTimeSupport) {
			FactTimeSupport ft = (FactTimeSupport) abstractTimeSupport;
			getCardinality().setUseLifeSpan(ft.getValidTime().isActive());
		} else if (abstractTimeSupport instanceof ConceptTimeSupport) {
			ConceptTimeSupport ct = (ConceptTimeSupport) abstractTimeSupport;
			getCardinality().setUseLifeSpan(ct.getLifeSpan().isActive());
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// exit if not from an object on which we subscribed
		if (o == null)
			return;

		// The observer is detached during refresh so that a cardinality notification raised while
		// refreshing does not re-enter update.
		if (o == getCardinality()) {
			getCardinality().deleteObserver(this);
			 refresh();
			getCardinality().addObserver(this);
		}
	}
}
