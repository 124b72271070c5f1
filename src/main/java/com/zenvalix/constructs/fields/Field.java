/*
 * Models a field: a construct that holds a data type, a sampling type and a time support, and is
 * linked by LinkToField edges to spatial constructs that have geometry. The initialize method
 * fills in defaults: a floating-point data type, irregular point-set sampling and a new time
 * support. Links are not stored on the field; getLinks finds them each time among the field's
 * outgoing edges in the graph model. getSkeleton saves each link target by its context key, and
 * createFromSkeleton rebuilds the links from those keys. While the user is creating a field,
 * creationStep draws a preview and returns help text, and setConnectionAtCreation adds a link only
 * if the field has none.
 */
package com.zenvalix.constructs.fields;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.i1ConnectionConstruct;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.datatypes.CGG_FloatingPoint;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.utils.serialization.skeletons.DataTypeSkeleton;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.FieldSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConstructView;
import com.zenvalix.views.FieldView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;

public class Field extends AbstractConstruct implements iTemporalFact, i1ConnectionConstruct {
	protected FactTimeSupport timeSupport;
	protected CGG_Constants.SamplingType samplingType;
	protected AbstractDataType dataType;

	public Field(ZenvaLix graph) {
		// The default name comes from the graph, which is asked for the next free name for the
		// Field class.
		super(graph.getNextAccessibleName(Field.class), graph);
	}

	public Field(String name, ZenvaLix graph) {
		super(name, graph);
	}

	@Override
	public void initialize() {
		super.initialize();
		// setDataType stores a clone, so the field holds its own copy of this default.
		setDataType(new CGG_FloatingPoint());
		setSamplingType(CGG_Constants.SamplingType.IrregularPointSet);
		setTimeSupport(new FactTimeSupport());
	}

	/**
	 * Builds a new list on each call by filtering the model's outgoing edges, so it always matches
	 * the current graph. It returns an empty list when there are no links.
	 */
	private ArrayList<LinkToField> getLinks() {
		ArrayList<LinkToField> links = new ArrayList<LinkToField>();
		Object[] edges = DefaultGraphModel.getOutgoingEdges(getGraph()
				.getModel(), this);
		for (Object link : edges) {
			if (link instanceof LinkToField)
				links.add((LinkToField) link);
		}
		return links;
	}

	@Override
	public AbstractConstructView createView(Point p) {
		this.view = new FieldView(this, p);
		return this.view;
	}

	@Override
	public String checkName(String name) {
		if (name.equals(""))
			return "<html>A name must be assigned.</html>";
		for (Field f : this.graph.getFields()) {
			if (f == this)
				continue;
			if (f.getName().equals(name))
				return new StringBuilder("<html><i>").append(name)
						.append("</i> already exists into this schema.</html>")
						.toString();
		}
		return "";
	}

	public LinkToField connectTo(AbstractConstruct targetConstruct) {
		// Returns null when the target is null or not allowed. The new link adds itself to the
		// graph once both of its ends are set.
		if (targetConstruct == null || !this.isConnectionAllowed(targetConstruct))
			return null;
		else
			return new LinkToField(this, targetConstruct, getGraph());
	}

	public String creationStep(Graphics g, Point pivotPoint, Point p,
			Point portCenter) {
		// Creates a view at the origin if none exists, so drawPhantom always has a FieldView to
		// draw with.
		if (this.view == null)
			this.createView(new Point(0, 0));
		((FieldView) this.view).drawPhantom(g, pivotPoint, p, portCenter);
		// The help text follows the drag: with no mouse point yet it asks the user to move, with
		// no port under the mouse it asks for a target, and otherwise it asks the user to release.
		if (null == p)
			return "Move the mouse to the point where you wish to create the new field.";
		else if (null == portCenter)
			return "Drag the mouse onto the a spatial object (an entity or the schema territory) you wish the new field has to be attached to.";
		else
			return "Release the mouse to create the field";
	}

	/**
	 * Only an iSpatial construct whose isGeometric is true is accepted; any other construct gives
	 * false.
	 */
	public boolean isConnectionAllowed(AbstractConstruct targetConstruct) {
		if (targetConstruct == null)
			return false;
		if (targetConstruct instanceof iSpatial)
			return ((((iSpatial) targetConstruct).isGeometric()));
		else
			return false;
	}

	public void setConnectionAtCreation(DefaultPort port) {
		Object targetConstruct = port.getParent();
		// The target is the port's parent. The check on getLinks means this step links a new field
		// at most once.
		if (this.getLinks().size() == 0
				&& (targetConstruct instanceof AbstractConstruct)
				&& this.isConnectionAllowed((AbstractConstruct) targetConstruct))
			this.connectTo((AbstractConstruct) targetConstruct);
	}

	public AbstractDataType getDataType() {
		return this.dataType;
	}

	public void setDataType(AbstractDataType dataType) {
		// The argument is cloned, so later changes to the caller's object do not reach this field.
		this.dataType = dataType.clone();
	}

	public CGG_Constants.SamplingType getSamplingType() {
		return this.samplingType;
	}

	public void setSamplingType(CGG_Constants.SamplingType samplingType) {
		this.samplingType = samplingType;
		// The view is refreshed after the sampling type changes; setTimeSupport below does not
		// call refresh.
		refresh();
	}

	public boolean isTemporal() {
		// Needs timeSupport to be set first, by initialize or createFromSkeleton.
		return this.getTimeSupport().hasTemporality();
	}

	public FactTimeSupport getTimeSupport() {
		return this.timeSupport;
	}

	@Override
	public void setDescription() {
		this.description = "field";
	}

	public void setTimeSupport(FactTimeSupport timeSupport) {
		this.timeSupport = timeSupport;
	}

	@Override
	public String getContextKey() {
		// For a field named Rain this gives "Field:Rain". createFromSkeleton passes keys in this
		// form to graph.getConstruct.
		return this.getClass().getSimpleName() + ":" + this.getName();
	}

	@Override
	public SerializationSkeleton getSkeleton() {
		FieldSkeleton fs = new FieldSkeleton();
		fs.KEY = this.getContextKey();
		fs.Name = this.getName();
		fs.SamplingType = this.getSamplingType();
		// The casts expect the data type and the time support to return skeletons of these exact
		// types.
		fs.DataType = (DataTypeSkeleton)this.getDataType().getSkeleton();
		fs.Temporality = (FactTimeSupportSkeleton)this.getTimeSupport().getSkeleton();
		fs.ConstructKeys = new ArrayList<String>();
		// Each outgoing link adds one target key, in the order the graph model returns the edges.
		for (LinkToField link : this.getLinks())
			fs.ConstructKeys.add(link.getConstruct().getContextKey());
		fs.Visible = this.isVisible();
		fs.Bounds = this.getBounds();
		return fs;
	}
	
	public static Field createFromSkeleton(ZenvaLix graph, SerializationSkeleton skeleton) {
		// Returns null when there is no graph or the skeleton is not a FieldSkeleton.
		if (graph == null || !(skeleton instanceof FieldSkeleton))
			return null;
		FieldSkeleton fs = (FieldSkeleton)skeleton;
		Field field = new Field(fs.Name, graph);
		field.setSamplingType(fs.SamplingType);
		field.setDataType(AbstractDataType.createFromSkeleton(fs.DataType));
		field.setTimeSupport(FactTimeSupport.createFromSkeleton(graph, fs.Temporality));
		// Links are rebuilt from the saved keys, so the target constructs must already be in the
		// graph. A key that names no construct, or one without geometry, gives no link.
		for (String key : fs.ConstructKeys) {
			AbstractConstruct construct = graph.getConstruct(key);
			LinkToField link = field.connectTo(construct);
			// connectTo only builds the link object; addToGraph is called here to place it in the
			// graph.
			if (link != null)
				link.addToGraph();
		}
		return field;
	}
	
}
