package com.zenvalix.constructs;

import com.zenvalix.ZenvaLix;
import com.zenvalix.utils.Utils;
import com.zenvalix.views.AbstractConnectionView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.Port;

/**
 * Abstract class for all kinds of connections within the ZenvaLix modeling language.
 * This object encapsulates common features of all connections.
 *
 */
public abstract class AbstractConnection extends DefaultEdge implements iBaseCell {

	/**
	 * The ZenvaLix object on which this connection operates.
	 */
	protected ZenvaLix graph;

	/**
	 * The view of this connection in the graph. 
	 */
	protected AbstractConnectionView view;

	/**
	 * A common predefined dash pattern used for connections representation 
	 */
	protected static final float[] PATTERN_DASHED = {10f,5f};

	/**
	 * A common predefined continuous pattern used for connections representation
	 */
	protected static final float[] PATTERN_CONTINUOUS = {100f,0f};

	/**
	 * Default constructor
	 * @param graph the ZenvaLix to which this connection refers.
	 */
	public AbstractConnection(ZenvaLix graph){
		super("");
		this.graph=graph;
		// initialize() runs inside this constructor. A subclass override therefore runs before the
		// subclass's own field initializers.
		initialize();
	}

	public AbstractConnectionView getView() {
		return view;
	}

	/**
	 * Initialization method.
	 * It can be used both at constructor time or to refresh base graph/model references and so on.
	 */
	protected void initialize(){
		GraphConstants.setSelectable(getAttributes(), true);
		GraphConstants.setOpaque(getAttributes(), true);
		GraphConstants.setBendable(getAttributes(), true);
		GraphConstants.setLineStyle(getAttributes(), 13); 
	}

	/**
	 * Creates the JGraph view of this connection.
	 * Abstract method to be implemented by all connection subtypes.
	 * @return the view for this construct
	 */
	public abstract AbstractConnectionView createView();

	/**
	 * Verifies if this connection is consistent.
	 * Connection subtypes may override it to perform connection consistency checks.
	 * @return <code>true</code> if the connection is correctly defined, false otherwise 
	 */
	public boolean isConsistent(){
		return true;
	}

	/**
	 * Get the graph to which this connection refers.
	 * @return the graph referred by this connection
	 */
	@Override
	public ZenvaLix getGraph(){
		return graph;
	}

	/**
	 * Insert immediately this connection in the JGraph model.
	 * If the view is not yet defined this method is responsible for creating it.
	 * Also the two endpoints are automatically connected with their referred constructs. 
	 */
	@Override
	public void addToGraph() {		
		// This guard makes a repeated call do nothing. Either setSourceConstruct or
		// setTargetConstruct may trigger the insert, whichever completes the pair.
		if(!graph.getModel().contains(this)){ 
			// The result of createView() is discarded. The subclass implementation must assign
			// view itself, or view.getAttributes() below throws a NullPointerException.
			if(view==null) 
				createView();

			Map viewMap=graph.getGraphLayoutCache().createNestedMap();
			viewMap.put(this, view.getAttributes());

			graph.getModel().insert(Utils.singleton(this), viewMap, null, null, null);

			// The endpoints are connected only when both are set. An edge with one end missing is
			// inserted without being connected.
			if(this.getSource()!=null && this.getTarget()!=null) 
				graph.connect(this, (DefaultPort) this.getSource(), (DefaultPort) this.getTarget());

			show();
		}
	}

	/**
	 * Check whether this connection is inserted in the graph model or not.
	 * @return <code>true</code> if this connection is present, <code>false</code> otherwise
	 */
	@Override
	public boolean belongsToItsGraph() {
		return graph.getModel().contains(this);
	}

	/**
	 * Check whether this connection is visible in the current graph layout or not
	 */
	@Override
	public boolean isVisible() {
		return graph.getGraphLayoutCache().isVisible(this);
	}

	/**
	 * Hide this connection from the current graph layout 
	 */
	@Override
	public void hide() {
		graph.getGraphLayoutCache().setVisible(this, false);

	}

	/**
	 * Make visible this connection in the current graph layout 
	 */
	@Override
	public void show() {
		graph.getGraphLayoutCache().setVisible(this, true);  
	}

	/**
	 * Remove immediately this connection in the JGraph model
	 */
	@Override
	public void removeFromGraph() {
		// Only this edge is removed. Its endpoint constructs and their ports stay in the model.
		graph.getModel().remove(this);  
	}

	/**
	 * Removes the connection from the model.
	 */
	@Override
	public boolean delete() {
		removeFromGraph();
		return true;
	}


	/**
	 * Refresh the view of this connection
	 */
	@Override
	public void refresh() {		
		graph.getModel().cellsChanged(Utils.singleton(this));
	}

	/**
	 * Get the construct associated with the source of this connection, when present.
	 * @return The construct which is the source of this connection
	 */
	public AbstractConstruct getSourceConstruct() {
		// The result is null when there is no source, when the source is not a DefaultPort, or
		// when the port's parent is not a construct.
		if (this.getSource()!=null && this.getSource() instanceof DefaultPort) {
			TreeNode parent=((DefaultPort)this.getSource()).getParent();
			if(parent instanceof AbstractConstruct)
				return (AbstractConstruct) parent;
			else return null;
		}
		else return null;
	}

	/**
	 * Set the first point of this connection on a construct at creation time.
	 * If a second point is already present, then the connection is entirely added to the graph.
	 * @param sourceObject
	 */
	public void setSourceConstruct(Object sourceObject) {
		// Null and non-construct arguments are ignored without error. The edge always attaches to
		// the construct's center port.
		if(sourceObject!=null && sourceObject instanceof AbstractConstruct){
			AbstractConstruct sourceConstruct=(AbstractConstruct)sourceObject;		
			Port sourcePort=sourceConstruct.getCenterPort();

			super.setSource(sourcePort);

			if(this.getTarget()!=null)
				this.addToGraph(); 
		}
	}

	/**
	 * Get the construct associated with the target of this connection, when present.
	 * @return the construct which is the target of this connection
	 */
	public AbstractConstruct getTargetConstruct() {
		if (this.getTarget()!=null && this.getTarget() instanceof DefaultPort) {
			TreeNode parent=((DefaultPort)this.getTarget()).getParent();
			if(parent instanceof AbstractConstruct)
				return (AbstractConstruct) parent;
			else return null;
		}
		else return null;
	}

	/**
	 * Set the second point of this connection on a construct at creation time.
	 * If a first point is already present, then the connection is entirely added to the graph.
	 * @param targetObject
	 */
	public void setTargetConstruct(Object targetObject) {
		if(targetObject!=null && targetObject instanceof AbstractConstruct){
			AbstractConstruct targetConstruct=(AbstractConstruct) targetObject;		
			Port targetPort=targetConstruct.getCenterPort();
			super.setTarget(targetPort);

			if(this.getSource()!=null)
				this.addToGraph();
		}

	}

	/**
	 * Set the first point of this connection on a construct at creation time.
	 * Does nothing by default.
	 * @param sourceConstruct
	 */
	public void setFirstConstructAtCreation(AbstractConstruct sourceConstruct) {
	}

	/**
	 * Set the second point of this connection on a construct at creation time.
	 * Does nothing by default.
	 * @param targetConstruct
	 */
	public void setSecondConstructAtCreation(AbstractConstruct targetConstruct) {
	}

	/**
	 * Verify whether a certain construct can be connected as first target of this connection or not.
	 * @param sourceConstruct The construct to be evaluated
	 * @return true if the connection is allowed, false otherwise
	 */
	public boolean isFirstConstructAllowed(AbstractConstruct sourceConstruct) {
		return true;
	}

	/**
	 * Verify whether a certain construct can be connected as second target of this connection or not.
	 * @param targetConstruct The construct to be evaluated
	 * @return true if the connection is allowed, false otherwise
	 */
	public boolean isSecondConstructAllowed(AbstractConstruct targetConstruct) {
		return true;
	}

	/**
	 * Method that implements a single step during the connection creation process.
	 */
	public void creationStep(Graphics graphics, Point sourceLinkPoint, Point mousePosition, Point targetLinkPoint) {
		// The view is created on the first creation step, so it exists before the drag finishes.
		if(view==null) createView();
		AbstractConnectionView.drawPhantom(graphics, sourceLinkPoint, mousePosition, targetLinkPoint);
	}

}
