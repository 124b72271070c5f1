/*
 * Edge view for LinkToAttribute cells, adding only a constructor of that type.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.attributes.LinkToAttribute;

public class LinkToInformationTagView extends AbstractConnectionView {

	public LinkToInformationTagView(final LinkToAttribute cell) {
		super(cell);
	}

}
