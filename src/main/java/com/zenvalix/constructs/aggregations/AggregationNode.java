package com.zenvalix.constructs.aggregations;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constraints.SpatialConstraints;
import com.zenvalix.constraints.construct.AggregationConstraint;
import com.zenvalix.constraints.construct.SpatialAggregationConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.i2ConnectionsConstruct;
import com.zenvalix.constructs.iIdentifying;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.utils.Geometric;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.AggregationNodeSkeleton;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToPartSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.AggregationView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

/**
 * The class implementing the ChronoGeoUML aggregation
 * 
 */
public class AggregationNode extends AbstractConstruct implements Observer, i2ConnectionsConstruct,
		iIdentifying, iTemporalFact, iSerializable {
	/**
	 * Set only by setFirstConnectionAtCreation while the user draws the aggregation. Once set,
	 * isFirstConnectionAllowed rejects every further first connection.
	 */
	protected transient iPart firstPart;

	protected boolean totalCover;
	protected boolean noOverlapping;

	protected FactTimeSupport timeSupport;

	/**
	 * Recomputed on every isSecondConnectionAllowed call and read by creationStep to word the
	 * prompt. It is true only when both the first part and the candidate whole are geometric.
	 */
	protected transient boolean willBeSpatial = false;
	private boolean autoLineUp = true;


	/**
	 * Base constructor for permiting the deserialization
	 */
	public AggregationNode() {
		super();
	}

	/**
	 * The constructor for the ChronoGeoUML aggregation.
	 * 
	 * @param graph
	 *            The context graph.
	 */
	public AggregationNode(ZenvaLix graph) {
		super(graph);
	}

	/**
	 * The constructor for the ChronoGeoUML aggregation.
	 * 
	 * @param name
	 *            The connection label.
	 * @param graph
	 *            The context graph.
	 */
	public AggregationNode(String name, ZenvaLix graph) {
		super(name, graph);
	}

	@Override
	public void initialize() {
		super.initialize();

		// initialize the time support and spatial temporal flags
		setTotalCover(true);
		setNoOverlapping(true);
		setTimeSupport(new FactTimeSupport());

		constraints.add(new SpatialAggregationConstraint(this));
		constraints.add(new AggregationConstraint(this));

		// disable resizing
		GraphConstants.setSizeable(getAttributes(), false);
	}

	/**
	 * The name is this node's index in the graph's aggregation list, so it shifts when an earlier
	 * aggregation is removed. It is -1 when the node is not listed, and null without a graph.
	 * getContextKey embeds it, so saved keys follow list order.
	 */
	@Override
	public String getName() {
		if (graph == null)
			return null;
		return Integer.toString(graph.getAggregations().indexOf(this));
	}

	
	
	
	/**
	 * Method that returns true if the whole is geometric and at least one of
	 * the parts is geometric
	 * @return
	 */
	public boolean isSpatial() {
		if (getWhole() == null)
			return false;

		if (!(getWhole() instanceof iSpatial))
			return false;

		if (!((iSpatial) getWhole()).isGeometric())
			return false;

		boolean hasSomeSpatialPart = false;

		for (iPart part : getParts()) {
			if (part == null)
				continue;
			if (!(part instanceof iSpatial))
				continue;
			if (!((iSpatial) part).isGeometric())
				continue;

			hasSomeSpatialPart = true;
		}

		return hasSomeSpatialPart;
	}
	
	/**
	 * Can the part be linked to the aggregation at this point in time.
	 * 
	 * @param part
	 *            The part.
	 * @return True if the part can be linked to the aggregation.
	 */
	public boolean canLinkToPart(iPart part) {

		// While loading, every check is skipped so saved part links are restored as they were.
		if (graph.isDeserializing())
			return true;

		if (part == null)
			return false;

		// A non-spatial aggregation accepts any non-null part. A spatial one also needs the part
		// and whole geometry types to be an allowed pairing.
		if (isSpatial()) {

			if (!(part instanceof iSpatial))
				return false;

			if (!((iSpatial) part).isGeometric())
				return false;

			if (getWhole() == null)
				return false;

			if (!(getWhole() instanceof iSpatial))
				return false;

			if (!((iSpatial) getWhole()).isGeometric())
				return false;

			if (!SpatialConstraints.isSpatialAggregationAllowed(
					((iSpatial) part).getGeometryType(),
					((iSpatial) getWhole()).getGeometryType()))
				return false;

		}

		return true;
	}

	/**
	 * Can the whole be linked to the aggregation at this point in time.
	 * 
	 * @param whole
	 *            The whole.
	 * @return True if the whole can be linked to the aggregation.
	 */
	public boolean canLinkToWhole(iWhole whole) {

		// Wholes are accepted in every case, while loading or not.
		if (graph.isDeserializing())
			return true;

		return true;
	}

	/**
	 * @return True if the aggregation is total cover.
	 */
	public boolean isTotalCover() {
		return totalCover;
	}

	/**
	 * @param totalCover
	 *            The new total cover state.
	 */
	public void setTotalCover(boolean totalCover) {
		this.totalCover = totalCover;
		refresh();
	}

	/**
	 * @return true if the aggregation is non-overlapping.
	 */
	public boolean isNoOverlapping() {
		return noOverlapping;
	}

	/**
	 * @param noOverlapping
	 *            The new non-overlapping state.
	 */
	public void setNoOverlapping(boolean noOverlapping) {
		this.noOverlapping = noOverlapping;
		refresh();
	}

	/**
	 * @return The aggregation link to the whole.
	 */
	public LinkToWhole getWholeLink() {
		// Returns the first outgoing LinkToWhole, or null when the node has no whole yet.
		for (Object link : DefaultGraphModel.getOutgoingEdges(
				graph.getModel(), this))
			if (link instanceof LinkToWhole)
				return (LinkToWhole) link;

		return null;
	}

	/**
	 * @return The aggregation whole.
	 */
	public iWhole getWhole() {
		if (getWholeLink() != null)
			return getWholeLink().getWhole();
		return null;
	}

	/**
	 * @return The aggregation links to the parts.
	 */
	public ArrayList<LinkToPart> getPartLinks() {
		ArrayList<LinkToPart> links = new ArrayList<LinkToPart>();

		for (Object link : DefaultGraphModel.getOutgoingEdges(getGraph()
				.getModel(), this))
			if (link instanceof LinkToPart)
				links.add((LinkToPart) link);

		return links;
	}
	
	/**
	 * Matches the part by identity and returns the first such link if the part is linked more than
	 * once.
	 */
	public LinkToPart getFirstLinkToPart(iPart p){
		for(LinkToPart part:getPartLinks()){
			if (part.getPart()==p){
				return part;
			}			
		}
		return null;
	}

	/**
	 * @return The aggregation parts.
	 */
	public ArrayList<iPart> getParts() {
		// Follows the order of outgoing edges, and keeps a null entry for a link that has no part.
		ArrayList<iPart> part = new ArrayList<iPart>(1);
		for (LinkToPart linkToPart : getPartLinks())
			part.add(linkToPart.getPart());
		return part;
	}

	@Override
	public AbstractConstructView createView(Point point) {
		view = new AggregationView(this);

		if (getWholeLink() != null)
			getWholeLink().createView();
		for (LinkToPart partLink : getPartLinks())
			partLink.createView();

		return view;
	}

	@Override
	public String creationStep(Graphics g, Point firstPort,
			boolean firstPortCatched, Point lineEnd, Point secondPort) {
		// set the partial view if not already defined
		if (view == null)
			createView(new Point(0, 0));

		((AggregationView) view).drawPhantom(g, firstPort, lineEnd, secondPort);

		if (firstPort == null || !firstPortCatched)
			return "Select the entity you wish to be the <b>part</b>.";

		return (secondPort == null) ? "Select the entity (or schema) you wish to be the <b>whole</b>."
				: "Release mouse button to create the <b>"
						+ ((willBeSpatial) ? "spatial " : "") + "aggregation</b>.";
	}

	/**
	 * Before any link exists isSpatial is false, so only the iPart check applies to the first
	 * pick.
	 */
	@Override
	public boolean isFirstConnectionAllowed(AbstractConstruct toConstruct) {
		if (firstPart != null)
			return false;

		if (!(toConstruct instanceof iPart))
			return false;

		if (isSpatial()) {
			if (!(toConstruct instanceof iSpatial))
				return false;
			iSpatial spatial = (iSpatial) toConstruct;
			if (!spatial.isGeometric())
				return false;
		}

		return true;
	}

	@Override
	public boolean isSecondConnectionAllowed(AbstractConstruct toConstruct) {
		// Reset first so a true left over from a previous candidate never reaches the creation
		// prompt.
		willBeSpatial = false;

		if (firstPart == null)
			return false;

		if (toConstruct == null)
			return false;

		if (!(toConstruct instanceof iWhole))
			return false;

		//check spatial
		if (firstPart instanceof iSpatial) {
			if (((iSpatial) firstPart).isGeometric()) {
				if (toConstruct instanceof iSpatial) {
					if (((iSpatial) toConstruct).isGeometric()) {
						willBeSpatial = true;
						return true;
					}
				}
				if (toConstruct instanceof Entity) {
					return true;
				} else
					return false;
			}
		}

		return true;
	}

	@Override
	public void setFirstConnectionAtCreation(DefaultPort firstPort) {
		Object firstCell = firstPort.getParent();

		if (firstCell != null && firstCell instanceof AbstractConstruct)
			if (isFirstConnectionAllowed((AbstractConstruct) firstCell))
				this.firstPart = (iPart) firstCell;
	}

	@Override
	public void setSecondConnectionAtCreation(DefaultPort secondPort) {
		Object secondCell = secondPort.getParent();

		if (secondCell != null && secondCell instanceof AbstractConstruct)
			if (isSecondConnectionAllowed((AbstractConstruct) secondCell)) {
				// The part link is created before the whole link. Weak identification below
				// applies only when both part and whole are entities.
				new LinkToPart(this, firstPart, getGraph());
				new LinkToWhole(this, ((iWhole) secondCell), getGraph());

				
				if (firstPart instanceof Entity) {
					if(secondCell instanceof Entity) {
						Entity e1 = ((Entity) firstPart);
						
						// a weak part without identifier is identified by this aggregation
						if (e1.isWeak() && e1.getIdentifyingConstruct() == null) {
							e1.setIdetifyingConstruct(this);
						}
					}
				}
			}
	}

	@Override
	public void setDescription() {
		this.description = "aggregation";
	}

	@Override
	public void setAutoLineUp(boolean newAutoLineUp) {
		this.autoLineUp = newAutoLineUp;

		if (isAutoLineUp()) {
			lineUp();
		}
	}

	@Override
	public boolean isAutoLineUp() {
		return autoLineUp;
	}

	/**
	 * The node is placed only when there is a whole and exactly one part. With zero or several
	 * parts it stays where it is.
	 */
	@Override
	public void lineUp() {
		Point W = null;
		Point P = null;
		if (getWhole() != null)
			W = ((AbstractConstruct) getWhole()).getCenterPoint();
		if (getParts().size() == 1)
			P = ((AbstractConstruct) getParts().get(0)).getCenterPoint();

		if (W != null && P != null) {
			this.moveTo(Geometric.findMiddlePoint(W, P));
			refresh();
		}
	}

	@Override
	public boolean isIdentifying() {
		// getPartLinks always returns a new list, so this test never succeeds.
		if (getPartLinks() == null)
			return false;

		for (LinkToPart link : getPartLinks()) {
			if (link.isIdentifying())
				return true;
		}
		return false;
	}

	@Override
	public AbstractConstruct getIdentifier() {
		// The whole is returned only when at least one part link is identifying and the whole is
		// an Entity.
		if (!isIdentifying())
			return null;

		// an entity may identify another
		if (getWhole() != null && getWhole() instanceof Entity)
			return (AbstractConstruct) getWhole();

		return null;
	}

	@Override
	public ArrayList<AbstractConstruct> getIdentified() {
		ArrayList<AbstractConstruct> parts = new ArrayList<AbstractConstruct>();

		// an aggregation may identify many parts
		for (LinkToPart link : getPartLinks())
			if (link.isIdentifying() && link.getPart() != null)
				parts.add((AbstractConstruct) link.getPart());

		return parts;
	}

	@Override
	public void registerIdentifiedEntity(Entity entity) {
		// refresh the links members (show the new identification arrow)
		for (LinkToPart link : getPartLinks()) {
			if (link.getPart() == entity) {
				// Gives the identified part's link its identification line end.
				// unregisterIdentifiedEntity resets it to ARROW_NONE.
				GraphConstants.setLineEnd(link.getAttributes(), 8);
				link.refresh();
			}
		}
	}

	@Override
	public void unregisterIdentifiedEntity(Entity entity) {
		// refresh the whole
		refresh();

		// refresh the links members (remove the old identification arrow)
		for (LinkToPart link : getPartLinks()) {
			if (link.getPart() == entity) {
				GraphConstants.setLineEnd(link.getAttributes(),
						GraphConstants.ARROW_NONE);
				link.refresh();
			}
		}
	}

	@Override
	public boolean isTemporal() {
		return timeSupport.hasTemporality();
	}

	@Override
	public FactTimeSupport getTimeSupport() {
		return timeSupport;
	}

	/**
	 * The observer moves from the old support to the new one. A null argument keeps the current
	 * support, which is removed and then observed again.
	 */
	@Override
	public void setTimeSupport(FactTimeSupport newTimeSupport) {
		if (getTimeSupport() != null)
		 getTimeSupport().deleteObserver(this);

		if (newTimeSupport != null) {
			this.timeSupport = newTimeSupport;
			refresh();
		}

		if (getTimeSupport() != null)
			getTimeSupport().addObserver(this);
	}
	
	@Override
	public String getContextKey(){
		return this.getClass().getSimpleName()+":"+this.getName();
	}
	
	@Override
	public SerializationSkeleton getSkeleton(){
		AggregationNodeSkeleton skeleton=new AggregationNodeSkeleton();
		skeleton.KEY=this.getContextKey();
		skeleton.Name=this.getName();
		skeleton.IsTotalCover=this.isTotalCover();
		skeleton.IsNoOverlapping=this.isNoOverlapping();
		
		skeleton.Temporality=(FactTimeSupportSkeleton)this.getTimeSupport().getSkeleton();
		
		skeleton.WholeKey=((AbstractConstruct)this.getWhole()).getContextKey();
		
		skeleton.Parts=new ArrayList<LinkToPartSkeleton>();
		
		for(LinkToPart partLink:this.getPartLinks())
			skeleton.Parts.add((LinkToPartSkeleton)partLink.getSkeleton());
		
		skeleton.AutoLineup=this.isAutoLineUp();
		
		skeleton.Visible=this.isVisible();
		
		skeleton.Bounds=this.getBounds();
		
		return skeleton;
		
	}
	/**
	 * Static method that create an aggregation based on a skeleton
	 * 
	 * @param graph
	 * @param skeleton
	 * @return
	 */
	public static AggregationNode createFromSkeleton(
			ZenvaLix graph,
			AggregationNodeSkeleton skeleton
			){
		// Constructs named by WholeKey and each PartKey must already be in the graph, so wholes
		// and parts have to be restored before aggregations.
		if(graph==null || skeleton==null)
			return null;
		
		AggregationNode aggregationNode=new AggregationNode(graph);
		
		//configure the aggregation node
		aggregationNode.setName(skeleton.Name);
		aggregationNode.setTotalCover(skeleton.IsTotalCover);
		aggregationNode.setNoOverlapping(skeleton.IsNoOverlapping);
		aggregationNode.setTimeSupport(FactTimeSupport.createFromSkeleton(graph, skeleton.Temporality));
		
		//whole link
		new LinkToWhole(aggregationNode, ((iWhole)graph.getConstruct(skeleton.WholeKey)), graph);
		
		//part links
		for(LinkToPartSkeleton partSkeleton:skeleton.Parts){
			LinkToPart linkToPart=LinkToPart.createFromSkeleton(graph, partSkeleton);
			//register
			linkToPart.setAggregationNode(aggregationNode);
			linkToPart.setPart((iPart)graph.getConstruct(partSkeleton.PartKey));
		}
		
		//configure display
		aggregationNode.setBounds(skeleton.Bounds);
		aggregationNode.setAutoLineUp(skeleton.AutoLineup);
		
		return aggregationNode;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o == null)
			return;

		// link the cardinality to the temporal flag
		ArrayList<LinkToPart> links = getPartLinks();
		for (LinkToPart x : links) {
			x.getCardinality().setUseLifeSpan(isTemporal());

		}
	}
}
