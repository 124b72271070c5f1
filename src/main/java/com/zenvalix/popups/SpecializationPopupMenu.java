package com.zenvalix.popups;

import com.zenvalix.constructs.specializations.SpecializationNode;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class is for the construction of a SpecializationNode's popup menu
 */
public class SpecializationPopupMenu extends AbstractPopupMenu {

	JCheckBoxMenuItem	itemCartographic;							// items definition

	ButtonGroup			groupPartialTotal;
	JRadioButtonMenuItem	itemPartial;
	JRadioButtonMenuItem	itemTotal;

	ButtonGroup			groupOverlappedDisjoint;
	JRadioButtonMenuItem	itemOverlapped;
	JRadioButtonMenuItem	itemDisjoint;

	/**
	 * creates the specilization popup menu using the parent AbstractPopupMenu
	 * 
	 * @param specialization
	 */
	public SpecializationPopupMenu(SpecializationNode specialization) {
		super(specialization);
	}

	@Override
	public void initialize() {
		super.initialize();

		// The cast relies on the construct being the SpecializationNode passed to the constructor.
		SpecializationNode specialization = (SpecializationNode) construct;

		// adds general items
		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		// adds the Cartographic item
		itemCartographic = new JCheckBoxMenuItem("Cartographic", 
				specialization.isCartographic());
		itemCartographic.addActionListener(this);

		add(itemCartographic);

		addSeparator();

		// adds the Partial or Total item
		groupPartialTotal = new ButtonGroup();

		// if the specialization is not cartographic add the Partial or Total
		// item
		if (!specialization.isCartographic()) {
			// Partial/Total is offered only for non-cartographic specializations; otherwise these
			// items stay null and never match an event source.
			itemPartial = new JRadioButtonMenuItem("Partial");
			itemPartial.addActionListener(this);
			// The ButtonGroup keeps Partial and Total mutually exclusive.
			groupPartialTotal.add(itemPartial);
			add(itemPartial);

			itemTotal = new JRadioButtonMenuItem("Total");
			itemTotal.addActionListener(this);
			groupPartialTotal.add(itemTotal);
			add(itemTotal);

			// Exactly one of the pair starts selected, matching the node's partial flag.
			if (specialization.isPartial()) {
				itemPartial.setSelected(true);
			} else {
				itemTotal.setSelected(true);
			}

			addSeparator();
		}

		// adds the Overlapped or Disjoint item
		groupOverlappedDisjoint = new ButtonGroup();
		// Cartographic nodes show the same overlapped flag as shape/scale variation; the actions
		// still call setOverlapped.
		itemOverlapped = new JRadioButtonMenuItem(
				specialization.isCartographic() ? "Shape variation"
						: "Overlapped");
		itemOverlapped.addActionListener(this);
		groupOverlappedDisjoint.add(itemOverlapped);
		add(itemOverlapped);

		itemDisjoint = new JRadioButtonMenuItem(
				specialization.isCartographic() ? "Scale variation" : "Disjoint");
		itemDisjoint.addActionListener(this);
		groupOverlappedDisjoint.add(itemDisjoint);
		add(itemDisjoint);

		addSeparator();

		// adds other items
		add(itemDelete);

		addSeparator();

		add(itemAutoLineUp);
		add(itemResetDimension);

		// selectes one of the radio button according to the specilization
		// property
		if (specialization.isOverlapped()) {
			// Selection is set once both items are in the group, so exactly one is checked.
			itemOverlapped.setSelected(true);
		} else {
			itemDisjoint.setSelected(true);
		}
	}

	public SpecializationNode getSpecializationNode() {
		return (SpecializationNode) construct;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == itemCartographic) {
			// Partial/Total items are added only when initialize runs, so toggling here does not
			// change the menu already shown.
			getSpecializationNode().setCartographic(
				itemCartographic.isSelected());
		} else if (e.getSource() == itemPartial) {
			getSpecializationNode().setPartial(true);
		} else if (e.getSource() == itemTotal) {
			getSpecializationNode().setPartial(false);
		} else if (e.getSource() == itemOverlapped) {
			getSpecializationNode().setOverlapped(true);
		} else if (e.getSource() == itemDisjoint) {
			// Disjoint, or Scale variation for cartographic nodes, clears the overlapped flag.
			getSpecializationNode().setOverlapped(false);
		}
	}

}
