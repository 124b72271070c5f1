/*
 * Builds the right-click menu for a relation: initialize appends the inherited edit, hide and
 * delete items, a swap-roles item for binary relations, submenus for the topological and
 * synchronization types, a time-support submenu and the layout items. In the type submenus, each
 * enum value gets a checkbox with its own listener that writes the value back to the relation. The
 * remaining items are routed through actionPerformed by comparing the event source. getRelation
 * casts the inherited construct, so the menu must be built from a Relation.
 */
package com.zenvalix.popups;

import com.zenvalix.CGG_Constants;
import com.zenvalix.CGG_Constants.SynchronizationRelationType;
import com.zenvalix.CGG_Constants.TopologicalRelationType;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.utils.IconCollection;
import com.zenvalix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This class is for the construction of a Relation's popup menu
 */
public class RelationPopupMenu extends AbstractPopupMenu implements ActionListener {

	JMenuItem		itemSwapRoles;
	JMenu			menuTopological;
	JMenu			menuSynchronization;

	public RelationPopupMenu(Relation relation) {
		super(relation);
	}

	@Override
	public void initialize() {
		super.initialize();

		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		// if the relation has just two links (binary relation) adds the
		// item to swap from and to nodes
		if (getRelation().getRelationLinks().size() == 2) {
			itemSwapRoles = new JMenuItem("Swap roles", IconCollection.SWAP_16);
			itemSwapRoles.addActionListener(this);
			add(itemSwapRoles);
		}
		
		initializeTopologicalMenu();
		initializeSynchornizationMenu();

		addSeparator();

		add(new FactTimeSupportMenu(graph, getRelation().getTimeSupport()));
		
		addSeparator();

		add(itemAutoLineUp);
		add(itemResetDimension);
	}
	
	/**
	 * Initializes the menu for the topological type of the relation
	 */
	private void initializeTopologicalMenu() {
		menuTopological = new JMenu("Topological type");
		
		// One checkbox per enum value, checked only for the relation's current type; the loop
		// variable is final so each anonymous listener captures its own type.
		for (final TopologicalRelationType type : TopologicalRelationType.values()) {
			JCheckBoxMenuItem itemType = new JCheckBoxMenuItem(
					Utils.capitalizeFirstChar(type.toString()), 
					CGG_Constants.getIcon(type, 16),
					getRelation().getTopologicalType() == type);
			itemType.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getRelation().setTopologicalType(type);
			    }
			});
			menuTopological.add(itemType);
			// A separator follows None, splitting it from the values declared after it.
			if (type.equals(TopologicalRelationType.None)) {
				menuTopological.addSeparator();
			}
		}

		add(menuTopological);
	}
	
	/**
	 * Initializes the menu for the synchronization type of the relation
	 */
	private void initializeSynchornizationMenu() {
		menuSynchronization = new JMenu("Synchronization type");
		
		for (final SynchronizationRelationType type : 
			SynchronizationRelationType.values()) {
			JCheckBoxMenuItem itemType = new JCheckBoxMenuItem(
					Utils.capitalizeFirstChar(type.toString()), 
					CGG_Constants.getIcon(type, 16),
					getRelation().getSynchronizationType() == type);
			itemType.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getRelation().setSynchronizationType(type);
			    }
			});
			menuSynchronization.add(itemType);
			if (type.equals(SynchronizationRelationType.None)) {
				menuSynchronization.addSeparator();
			}
		}

		add(menuSynchronization);
	}

	/**
	 * Retrieves the relation this menu belongs to
	 * @return the relation
	 */
	public Relation getRelation() {
		return (Relation) construct;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Items are told apart by reference identity of the event source; the edit item opens the
		// attribute editor held by the relation's graph.
		if (e.getSource() == itemEdit) {
			getRelation().getGraph().getEditorManager().AttributeEditor.open(
					getRelation());
		} else if (e.getSource() == itemDelete) {
			getRelation().removeFromGraph();
		} else if (e.getSource() == itemHide) {
			getRelation().hide();
		} else if (e.getSource() == itemSwapRoles) {
			getRelation().swapRoles();
		} 
	}

}
