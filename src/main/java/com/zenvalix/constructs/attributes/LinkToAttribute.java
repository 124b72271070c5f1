package com.zenvalix.constructs.attributes;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToInformationTagView;

/**
 * This allows to create an association amongst an Attribute and other constructs belonging to the ZenvaLix model. It is a
 * directed graph link from the attribute to its container.
 */
public class LinkToAttribute extends AbstractConnection {

	public LinkToAttribute(Attribute attribute, ZenvaLix graph) {
		super(graph);
		this.setAttribute(attribute);
	}

	public LinkToAttribute(Attribute attribute, AbstractConstruct construct, ZenvaLix graph) {
		super(graph);
		this.setAttribute(attribute);
		this.setConstruct(construct);
	}

	/**
	 * Returns the cardinality of the attribute as a string, followed by '*' when the attribute is existence dependent.
	 */
	@Override
	public String toString() {
		// The cardinality text with a trailing "*" when existence dependent: cardinality text "c"
		// becomes "c*". Empty without an attribute or a cardinality.
		if (this.getAttribute() != null) {
			Attribute attribute = this.getAttribute();
			String car = new String();
			if (attribute.getCardinality() != null) {
				car = attribute.getCardinality().toString();
			}
			String ed = new String();
			if (attribute.getExistenceDependent()) {
				ed = "*";
			}
			
			return new StringBuilder(car).append(ed).toString();
		}
		return "";
	}

	/**
	 * When this connection is removed from the graph, the source construct is removed together with it.
	 */
	@Override
	public void removeFromGraph() {
		// The attribute is read first so it can still be removed once the connection is gone.
		// Removing the link always takes the attribute with it.
		Attribute attribute = this.getAttribute();

		super.removeFromGraph();
		if (attribute != null) {
			attribute.removeFromGraph();
		}
	}

	/**
	 * Access the source construct (the attribute).
	 */
	public Attribute getAttribute() {
		return (Attribute) this.getSourceConstruct();
	}

	/**
	 * The source is set only by the constructors.
	 */
	private void setAttribute(Attribute newAttribute) {
		this.setSourceConstruct(newAttribute);
	}

	public AbstractConstruct getConstruct() {
		return this.getTargetConstruct();
	}

	/**
	 * Attribute.setConstruct retargets through this instead of creating a new link.
	 */
	public void setConstruct(AbstractConstruct newConstruct) {
		this.setTargetConstruct(newConstruct);
	}

	@Override
	public AbstractConnectionView createView() {
		this.view = new LinkToInformationTagView(this);
		return view;
	}

}
