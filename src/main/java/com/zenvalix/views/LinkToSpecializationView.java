/*
 * Edge view for a LinkToSpecialization cell, adding only a constructor of that type.
 */
package com.zenvalix.views;

import com.zenvalix.constructs.specializations.LinkToSpecialization;

public class LinkToSpecializationView extends AbstractConnectionView {

	public LinkToSpecializationView(final LinkToSpecialization cell) {
		super(cell);
	}

}
