/*
 * Edge view for a LinkToEvent cell, adding only a typed constructor.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.events.LinkToEvent;

public class LinkToEventView extends AbstractConnectionView {

	public LinkToEventView(final LinkToEvent cell) {
		super(cell);
	}
}
