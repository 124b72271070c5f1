/*
 * Edge view for a LinkToWhole cell whose public initialize override only runs the superclass
 * initialization.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.aggregations.LinkToWhole;

public class LinkToWholeView extends AbstractConnectionView {

	public LinkToWholeView(final LinkToWhole cell) {
		super(cell);
	}

	@Override
	public void initialize() {
		super.initialize();
	}

}
