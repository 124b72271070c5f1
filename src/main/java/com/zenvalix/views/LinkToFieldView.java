/*
 * Edge view for a LinkToField cell, adding only a typed constructor.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.fields.LinkToField;

public class LinkToFieldView extends AbstractConnectionView {

	public LinkToFieldView(final LinkToField cell) {
		super(cell);
	}

}
