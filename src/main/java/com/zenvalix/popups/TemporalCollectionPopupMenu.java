/*
 * Builds the popup for a temporal collection: the inherited edit, hide and delete items, a
 * time-support submenu and a color submenu. Each color item carries its own listener that sets the
 * collection's background to that color, so actionPerformed has nothing to dispatch.
 */
package com.zenvalix.popups;

import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.utils.ColorCollection;
import com.zenvalix.utils.IconCollection;
import com.zenvalix.utils.Utils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class TemporalCollectionPopupMenu extends AbstractPopupMenu {

	JMenu menuColorChoice;

	/**
	 * creates a temporalcollection popup menu using the parent.
	 * 
	 * @param collection
	 */
	public TemporalCollectionPopupMenu(TemporalCollection collection) {
		super(collection);
	}

	@Override
	public void initialize() {
		super.initialize();

		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		add(new FactTimeSupportMenu(graph, getTemporalCollection().getTimeSupport()));

		addSeparator();

		// submenu to change the background color of the collection
		menuColorChoice = new JMenu("Change color");
		menuColorChoice.setIcon(IconCollection.COLORS_16);
		add(menuColorChoice);

		// One item per predefined color; the final loop variable lets each anonymous listener
		// capture its own color.
		for (final Color color : ColorCollection.TEMPORAL_COLLECTION_COLORS) {
			JMenuItem itemColor = new JMenuItem("<html><b><font color = " + Utils.getHtmlColor(color) + ">select</font></b></html>");
			itemColor.setBackground(color);
			// Swing menu items paint their background only when opaque, so without this the color
			// swatch would not show.
			itemColor.setOpaque(true);
			itemColor.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getTemporalCollection().setBackgroundColor(color);
			    }
			});
			menuColorChoice.add(itemColor);
		}
	}

	/**
	 * retrieves the temporal collection this menu belongs to
	 * @return the temporal collection
	 */
	public TemporalCollection getTemporalCollection() {
		return (TemporalCollection) construct;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}
}
