package com.zenvalix.constructs;

import com.zenvalix.CGG_Model;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constraints.construct.AbstractConstructConstraint;
import com.zenvalix.editors.AbstractEditor;
import com.zenvalix.utils.Utils;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.views.AbstractConstructView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Map;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.PortView;

/**
 * The abstract class that identifies all elements of this modeling language.
 * All construct in the ZenvaLix modelling language encapsulates common features, which are declared here.
 */

public abstract class AbstractConstruct extends DefaultGraphCell implements iBaseCell, iSerializable {

	/**
	 * initialize() overwrites this with the default text. All constructors run initialize(), so
	 * every construct starts with that text.
	 */
	protected String description;

	/**
	 * The graph to which this construct refers.
	 */
	protected transient ZenvaLix graph;

	/**
	 * The view of the construct in the graph.
	 */
	protected transient AbstractConstructView view;


	/**
	 * The editor of this construct.
	 * May be null if no editor has been defined for this construct.
	 */
	protected transient AbstractEditor editor=null;

	/**
	 * The current relative position of this construct.
	 * Defined only for "follower" Constructs
	 */
	protected transient Point relativePosition=null;

	/**
	 * The current position of this construct.
	 */
	protected transient Point currentPosition=null;

	/**
	 * The set of constraints associated with the actual instance of this construct.
	 */
	protected transient ArrayList<AbstractConstructConstraint> constraints;

	/**
	 * Default constructor.
	 * @param userObject of parameter for the <code>DefaultGraphCell</code> class. Generally it represents the name of this construct, but it could be also something else.
	 * @param graph Each construct needs a <code>ZenvaLix</code> instance to operate correctly.
	 */
	public AbstractConstruct(String userObject, ZenvaLix graph){
		super(userObject);
		this.graph=graph;
		initialize();
	}

	/**
	 * Default constructor.
	 * @param graph Each construct needs a <code>ZenvaLix</code> instance to operate correctly.
	 */
	public AbstractConstruct(ZenvaLix graph){
		super();
		this.graph = graph;
		initialize();
	}

	/**
	 * Default constructor.
	 * Each construct has an associated ZenvaLix, but this particular constructor allows to do not specify it.
	 */
	public AbstractConstruct(){		
		// This constructor leaves graph null. setGraph must be called before any method that uses
		// the graph model.
		initialize();		
	}

	/**
	 * Initialization method.
	 * It is used in all constructor and can be used also to set base references used for serialization/deserialization.
	 */
	public void initialize(){
		// The port is created first. createCenterPort uses only toString() and add(), so this also
		// works when graph is null.
		createCenterPort();
		setConstraints(new ArrayList<AbstractConstructConstraint>());
		setDescription();
	}

	/**
	 * Getter method for the <code>userObject</code> associated to this construct.
	 * @return The name of this construct.
	 */
	public String getName(){
		// This needs a non-null user object. A construct named by toString() of something else
		// returns that text.
		return getUserObject().toString();
	}

	/**
	 * Setter method for the name of this construct.
	 * @param newName the new name to be associated to this construct.
	 */
	public void setName(String newName){
		// An empty string from checkName means the name is accepted. Any other text rejects the
		// name without an exception, and no refresh happens.
		if(checkName(newName).equals("")){
			setUserObject(newName);
			refresh();
		}
	}

	/**
	 * Edit the data associated to this construct.
	 */
	public void startEditing(){
		if(getEditor()!=null) getEditor().open(this); //it passes itself as parameter
	}

	/**
	 * Checks all the constraints associated with this construct.
	 * @return <code>true</code> if all constraints are satisfied, <code>false</code> otherwise
	 */
	public boolean isConsistent(){
		// A null constraint list counts as consistent.
		if(getConstraints()==null) return true;
		boolean result=true;
		// &= is used instead of && so every constraint is checked and records its own result, even
		// after one fails.
		for(AbstractConstructConstraint constraint : getConstraints())
			result&= constraint.check();
		return result;
	}

	/**
	 * If you want to do some particular operation when renaming a construct, you have to override this method.
	 */
	public String checkName(String newName){
		return "";
	}

	/**
	 * Creates the JGraph view for this construct.
	 * @param position the initial position of the construct, expressed in pixels.
	 * @return the view for this construct
	 */
	public abstract AbstractConstructView createView(Point position);

	public AbstractConstructView getView(){
		// The view is created lazily at the origin the first time it is needed.
		if(view==null) view=createView(new Point(0,0));
		return view;
	}

	public AbstractEditor getEditor(){
		return editor;
	}

	/**
	 * Get the bounds of this construct.
	 * @return the <code>Rectangle2D</code> defining the dimensions of the construct
	 */
	public Rectangle2D getBounds(){
		return GraphConstants.getBounds(getView().getAttributes());
	}

	/**
	 * Set the bounds of this construct.
	 * @param bounds the new <code>Rectangle2D</code> defining the new dimensions of the construct
	 */
	public void setBounds(Rectangle2D bounds){		
		GraphConstants.setBounds(getView().getAttributes(), bounds);
	}

	/**
	 * Get the center of the bounds of this construct.
	 * @return the <code>Point</code> defining the center position for this construct.
	 */
	public Point getCenterPoint(){
		// The center coordinates are truncated to int. For example, bounds from 0 to 21 wide give
		// a center x of 10.
		return new Point((int)this.getBounds().getCenterX(),(int)this.getBounds().getCenterY());
	}

	/**
	 * Returns the default port used by the construct.
	 */
	public DefaultPort getCenterPort() {
		for(int i=0;i<graph.getModel().getChildCount(this);i++)
		{
			if(graph.getModel().getChild(this, i) instanceof DefaultPort)
			{
				return (DefaultPort) graph.getModel().getChild(this, i);
			}
		}
		// When the model reports no port child, a new port is created and added on every call.
		return createCenterPort();
	}

	/**
	 * Create a new port for this construct.
	 */
	protected DefaultPort createCenterPort() {
		// The port label is derived from toString(). For example, a construct printing "River"
		// gets the port "River/Center".
		DefaultPort centerPort=new DefaultPort(this.toString()+"/Center");
		this.add(centerPort);
		return centerPort;
	}

	@Override
	public ZenvaLix getGraph(){
		return graph;
	}

	public void setGraph(ZenvaLix newGraph){
		graph=newGraph;
	}

	/**
	 * Move this construct to a given center position.
	 * @param centerPoint:  the new position of the center of the label
	 */
	public void moveTo(Point centerPoint) {
		if(centerPoint!=null){
			// The first move creates the view at the point. Later moves shift the existing view.
			if(view==null) view=createView(centerPoint);
			else view.moveTo(centerPoint);
			// The position is stored after the view moves, because setCurrentPosition also lines
			// up neighboring constructs.
			this.setCurrentPosition(centerPoint);
		}
	}

	/**
	 * Insert immediately this construct in the JGraph model, after changing its center position.
	 * If the view is not yet defined this method is responsible for creating it.
	 * @param centerPoint: the position of the center of the construct's label
	 */
	public void addToGraphAtPoint(Point centerPoint) {		    
		moveTo(centerPoint);
		addToGraph();
	}

	/**
	 * Check whether this construct is inserted in the graph model or not.
	 * @return <code>true</code> if this construct is present, <code>false</code> otherwise
	 */
	@Override
	public boolean belongsToItsGraph() {
		return graph.getModel().contains(this);
	}

	/**
	 * Insert immediately this construct in the JGraph model.
	 * Construct is moved to its current position, when one is set.
	 * This method also inserts the center port when the construct has no children.
	 */
	@Override
	public void addToGraph() {		
		// A null current position leaves the construct where it is. If no view exists, the cell is
		// then inserted without view attributes.
		moveTo(this.getCurrentPosition());

		Map viewMap=graph.getGraphLayoutCache().createNestedMap();
		if(view!=null) viewMap.put(this, view.getAttributes());
		// If the cell is already in the model, the attributes are not applied again.
		if(!graph.getModel().contains(this)) graph.getModel().insert(Utils.singleton(this), viewMap, null, null, null);

		// ensure the presence of the center port in the graph
		if(this.getChildCount()==0){
			viewMap=graph.getGraphLayoutCache().createNestedMap();		 		 
			PortView portView=new PortView(this.getCenterPort());		 		 
			viewMap.put(this.getCenterPort(), portView.getAttributes());
			if(!graph.getModel().contains(this.getCenterPort())) graph.getModel().insert(Utils.singleton(this.getCenterPort()), viewMap, null, null, null);
		}

		show();
	}

	/**
	 * Check whether this construct is visible in the current graph layout or not
	 */
	@Override
	public boolean isVisible() {
		return graph.getGraphLayoutCache().isVisible(this);
	}

	/**
	 * Get the set of all the connections incident to this construct
	 */
	protected ArrayList<AbstractConnection> getIncidentConnections(){
		ArrayList<AbstractConnection> links=new ArrayList<AbstractConnection>();

		for (Object link:DefaultGraphModel.getIncomingEdges(this.getGraph().getModel(), getCenterPort()))
			if(link instanceof AbstractConnection) links.add((AbstractConnection) link);

		for (Object link:DefaultGraphModel.getOutgoingEdges(this.getGraph().getModel(), getCenterPort()))
			if(link instanceof AbstractConnection) links.add((AbstractConnection) link);

		return links;
	}

	/**
	 * Get the set of all the constructs incident to this construct (via some type of connection)
	 */
	protected ArrayList<AbstractConstruct> getNeighborough(){

		ArrayList<AbstractConstruct> neighborough=new ArrayList<AbstractConstruct>();
		for(Object link : getIncidentConnections())
			if(link instanceof AbstractConnection){
				DefaultGraphCell port=CGG_Model.getOpposite(this.getCenterPort(), (AbstractConnection) link);
				if(port instanceof DefaultPort){
					DefaultGraphCell cell=(DefaultGraphCell) ((DefaultPort) port).getParent();
					if(cell!=null && cell instanceof AbstractConstruct && !neighborough.contains(cell)) neighborough.add((AbstractConstruct) cell);
				}
			}
		return neighborough;
	}

	/**
	 * Hide this construct from the current graph layout 
	 */
	@Override
	public void hide() {
		// Followers are hidden first, through their own hide(), so their connections are hidden as
		// well.
		if(this instanceof iLeader)
			for(iFollower c : ((iLeader)this).getVisibleFollowers())
				((AbstractConstruct)c).hide();

		for (AbstractConnection link : getIncidentConnections())
			link.hide();

		graph.getGraphLayoutCache().setVisible(this, false);
	}

	/**
	 * Make visible this construct in the current graph layout 
	 */
	@Override
	public void show() {
		graph.getGraphLayoutCache().setVisible(this, true); 
		for (AbstractConnection link : getIncidentConnections())
			link.show();   
	}

	/**
	 * Remove immediately this construct in the JGraph model.
	 */
	@Override
	public void removeFromGraph() {
		// The incident set is queried again on each pass because each removal changes it.
		while(getIncidentConnections().size()>0)
			getIncidentConnections().get(0).removeFromGraph();

		// The cell is removed only after all its incident connections have been taken out.
		graph.getModel().remove(this);  
	}

	/**
	 * Removes the construct from the model after disconnecting it from other elements.
	 */
	@Override
	public boolean delete(){
		removeFromGraph();
		return true;
	}


	/**
	 * Refresh the view of this construct
	 */
	@Override
	public void refresh() {

		// Nothing is redrawn while deserializing, including the incident connections.
		if(graph.isDeserializing()) return; // redrawing only for effective changes

		for(AbstractConnection link : getIncidentConnections()){			
			link.refresh();
		}

		graph.getModel().cellsChanged(Utils.singleton(this));
	}

	public Point getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Set the current position of this construct, and automatically line up neighbor constructs
	 * @param newCurrentPosition
	 */
	public void setCurrentPosition(Point newCurrentPosition) {
		// The position is assigned before the line-up, so the lined-up neighbors see the new
		// position.
		this.currentPosition=newCurrentPosition;

		ArrayList<AbstractConstruct> neighborough=getNeighborough();
		for(AbstractConstruct construct:neighborough)
			if(construct instanceof i2ConnectionsConstruct && ((i2ConnectionsConstruct)construct).isAutoLineUp())
				((i2ConnectionsConstruct)construct).lineUp();
	}

	/**
	 * Resets the original dimensions of the construct (equal to default/preferred size)
	 * keeping its center point.
	 */
	public void resetDimension(){
		// If there is no preferred dimension, or no bounds of its own (a temporal collection takes
		// those of its attributes), the construct is left unchanged.
		Dimension preferred=getView().PREFERRED_DIMENSION;
		if(preferred!=null && getBounds()!=null){
			// The center is captured before setBounds, because the new rectangle sits at the
			// origin. For example, 80x40 bounds become (0,0,80,40) and are then moved back around
			// the saved center.
			Point center=(Point) this.getCenterPoint().clone();
			setBounds(new Rectangle((int)preferred.getWidth(),(int)preferred.getHeight()));
			moveTo(center);
		}
	}

	/**
	 * Changes the visible (true) or hidden (false) state of the construct.
	 * @param value true to set the construct visible, false to set it hidden
	 */
	public void setVisible(boolean value){
		if(value) show(); else hide();
	}

	public ArrayList<AbstractConstructConstraint> getConstraints() {
		return constraints;
	}

	public void setConstraints(ArrayList<AbstractConstructConstraint> constraints) {
		this.constraints = constraints;
	}

	/**
	 * Get the background color of this construct
	 * @return the java.awt.Color of this construct
	 */
	public Color getBackgroundColor(){
		return GraphConstants.getBackground(getAttributes());
	}

	/**
	 * Sets the background color of this construct and of its view.
	 */
	public void setBackgroundColor(Color newColor){
		GraphConstants.setBackground(getAttributes(), newColor);
		// The color is written to both the cell attributes and the view attributes.
		// getBackgroundColor reads only the cell attributes.
		GraphConstants.setBackground(this.getView().getAttributes(), newColor);
		refresh();
	}

	/**
	 * A brief inline description of the Construct.
	 * @param descrizione
	 */
	public void setDescription(String descrizione){
		description=descrizione;
	}

	public void setDescription(){
		// This is the default description text used by initialize().
		description="construt";
	}

	public String getDescription(){
		return description;
	}

}
