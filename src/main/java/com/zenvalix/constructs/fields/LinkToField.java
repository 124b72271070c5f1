/*
 * Defines the edge that ties a Field, as its source, to a spatial construct with geometry, as its
 * target. The field and construct accessors map onto AbstractConnection's source and target. Each
 * at-creation setter checks its construct against the matching is-allowed rule and ignores a
 * construct that fails. The target rule matches Field.isConnectionAllowed.
 */
package com.zenvalix.constructs.fields;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.spatial.iSpatial;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToFieldView;

import org.jgraph.graph.GraphConstants;

public class LinkToField extends AbstractConnection {
	public LinkToField(ZenvaLix graph) {
		super(graph);
	}
	
	public LinkToField(Field field, ZenvaLix graph) {
		super(graph);
		this.setField(field);
	}

	public LinkToField(Field field, AbstractConstruct target,
			ZenvaLix graph) {
		super(graph);
		this.setField(field);
		this.setConstruct(target);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Drawing line-end
		GraphConstants.setLineEnd(this.getAttributes(), 5);
		GraphConstants.setEndFill(this.getAttributes(), true);
	}

	@Override
	public AbstractConnectionView createView() {
		this.view = new LinkToFieldView(this);
		return this.view;
	}

	public Field getField() {
		// The cast holds as long as the source was set through setField or the first-construct
		// check.
		return (Field)this.getSourceConstruct();
	}

	public void setField(Field newField) {
		this.setSourceConstruct(newField);
	}

	public AbstractConstruct getConstruct() {
		return this.getTargetConstruct();
	}
	
	public void setConstruct(AbstractConstruct newConstruct) {
		this.setTargetConstruct(newConstruct);
	}

	@Override
	public void setFirstConstructAtCreation(AbstractConstruct construct) {
		if (this.isFirstConstructAllowed(construct))
			this.setField((Field)construct);
	}

	@Override
	public void setSecondConstructAtCreation(AbstractConstruct construct) {
		if (this.isSecondConstructAllowed(construct))
			this.setConstruct(construct);
	}

	@Override
	public boolean isFirstConstructAllowed(AbstractConstruct construct) {
		if (construct == null)
			return false;
		return construct instanceof Field;
	}

	@Override
	public boolean isSecondConstructAllowed(AbstractConstruct construct) {
		if (construct == null)
			return false;
		// The same rule as Field.isConnectionAllowed: only an iSpatial construct that reports
		// geometry is accepted.
		if (construct instanceof iSpatial)
			return ((iSpatial)construct).isGeometric();
		else
			return false;
	}

	@Override
	public String toString() {
		// Every link returns empty text.
		return "";
	}
}
