/*
 * Edge view for a LinkToTemporalCollection cell, adding only a constructor of that type.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.collections.LinkToTemporalCollection;

public class LinkToTemporalCollectionView extends AbstractConnectionView {

	public LinkToTemporalCollectionView(final LinkToTemporalCollection cell) {
		super(cell);
	}

}
