/*
 * Edge view for a LinkToGeneralization cell that installs its own renderer, whose paint only calls
 * EdgeRenderer's, so the link is drawn the way EdgeRenderer draws it.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.specializations.LinkToGeneralization;

import java.awt.Graphics;

import org.jgraph.graph.EdgeRenderer;

public class LinkToGeneralizationView extends AbstractConnectionView {

	public LinkToGeneralizationView(final LinkToGeneralization cell) {
		super(cell);
		this.renderer = new LinkToGeneralizationRenderer();
	}

	public class LinkToGeneralizationRenderer extends EdgeRenderer {
		@Override
		public void paint(final Graphics graphics) {
			super.paint(graphics);
		}

	}

}
