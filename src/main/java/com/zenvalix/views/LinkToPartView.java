/*
 * Edge view for a LinkToPart cell; its constructor keeps the superclass renderer, and the nested
 * LinkToPartRenderer only records the link given to it.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.aggregations.LinkToPart;

import org.jgraph.graph.EdgeRenderer;

public class LinkToPartView extends AbstractConnectionView {

	public LinkToPartView(final LinkToPart cell) {
		super(cell);

	}

	protected class LinkToPartRenderer extends EdgeRenderer {
		protected LinkToPart link;

		public LinkToPartRenderer(final LinkToPart cell) {
			this.link = cell;
		}
	}

}
