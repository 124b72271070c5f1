/*
 * Edge view for a LinkToRelation cell, adding only a typed constructor.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.relations.LinkToRelation;

public class LinkToRelationView extends AbstractConnectionView {

	public LinkToRelationView(final LinkToRelation cell) {
		super(cell);
	}

}
