/*
 * Builds the shared pieces of a right-click menu for one diagram construct: edit, hide, delete,
 * reset-size and, for i2ConnectionsConstruct instances only, an auto line-up toggle. The
 * constructor stores the construct and its graph, then calls the overridable initialize(). Each
 * subclass overrides initialize(), calls super.initialize() first, and then chooses which of these
 * prepared items to add and in what order. The base class creates the items but never adds them
 * itself, so an item only appears if a subclass adds it.
 */
package com.zenvalix.popups;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.i2ConnectionsConstruct;
import com.zenvalix.utils.IconCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/***************************************************************************
 * Description:  Abstract class from which all popup menu classes inherit
 * 				 several common functionalities of the renderers        	   *
 ***************************************************************************/


public abstract class AbstractPopupMenu extends JPopupMenu implements ActionListener {

	//***********************************************************
	//*****	CONSTRUCTOR
	//***********************************************************

	public AbstractPopupMenu( AbstractConstruct construct ) {
		// The construct and graph must be set before initialize() runs, because the item listeners
		// and subclass initialize() methods read them. Subclass initialize() runs before the
		// subclass's own field initializers. Subclass fields must therefore stay without
		// initializers, or they would overwrite the items built here.
		this.construct = construct;
		this.graph = construct.getGraph();
		initialize();
	}

	//***********************************************************
	//*****	MODEL
	//***********************************************************

	ZenvaLix graph;
	protected AbstractConstruct construct;

	// Main general menu items
	protected JMenuItem itemEdit;
	protected JMenuItem itemDelete;
	protected JMenuItem itemHide;
	protected JMenuItem itemResetDimension;
	protected JCheckBoxMenuItem itemAutoLineUp;


	//***********************************************************
	//*****	INITIALIZE
	//***********************************************************

	public void initialize() {

		// Each listener below acts on the construct directly, so a menu instance is tied to the
		// one construct it was built for.
		itemEdit = new JMenuItem("Edit...", IconCollection.EDIT_16);
		itemEdit.addActionListener ( new ActionListener () {
			public void actionPerformed(ActionEvent e) { construct.getGraph().getEditorManager().open(construct); }
		});

		itemDelete = new JMenuItem("Delete", IconCollection.REMOVE_16);
		itemDelete.addActionListener ( new ActionListener () {
			public void actionPerformed(ActionEvent e) { construct.delete(); }
		});

		itemHide = new JMenuItem("Hide", IconCollection.MASK_16);
		itemHide.addActionListener ( new ActionListener () {
			public void actionPerformed(ActionEvent e) { construct.hide(); }
		});

		// itemAutoLineUp stays null unless the construct is an i2ConnectionsConstruct. The box
		// starts checked if auto line-up is already on.
		if (construct instanceof i2ConnectionsConstruct){
			final i2ConnectionsConstruct i2cc = (i2ConnectionsConstruct) construct;
			itemAutoLineUp = new JCheckBoxMenuItem("Auto line-up",IconCollection.AUTO_LINEUP_16, i2cc.isAutoLineUp());
			itemAutoLineUp.addActionListener ( new ActionListener () {
				// Swing toggles the checkbox before firing the action, so isSelected() already
				// holds the new state the user picked.
				public void actionPerformed(ActionEvent e) { i2cc.setAutoLineUp(itemAutoLineUp.isSelected()); }
			});
		}

		itemResetDimension = new JMenuItem("Standard dimension",IconCollection.BLANK_16);
		itemResetDimension.addActionListener ( new ActionListener () {
			// refresh() runs after resetDimension() so the construct is redrawn at its standard
			// size.
			public void actionPerformed(ActionEvent e) { construct.resetDimension(); construct.refresh();}
		});
	}

	//***********************************************************
	//*****	iactionlistener
	//***********************************************************

	public void actionPerformed(ActionEvent e) {

	}



}
