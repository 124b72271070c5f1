/*
 * Submenu that edits a fact's temporal support with four checkboxes: valid, transaction, event and
 * availability time. Each checkbox writes its new selection into the matching part of the
 * FactTimeSupport. Event time is enabled only when valid time is active, and availability time
 * only when transaction time is active. These enabled states are read once when the menu is built.
 */
package com.zenvalix.popups;

import com.zenvalix.ZenvaLix;
import com.zenvalix.temporal.FactTimeSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

//**************************************************************************
// Description:  Menu containing the temporal support options of a fact
//**************************************************************************

public class FactTimeSupportMenu extends JMenu {

	private JCheckBoxMenuItem itemValid;
	private JCheckBoxMenuItem itemTransaction;
	private JCheckBoxMenuItem itemEvent;
	private JCheckBoxMenuItem itemAvailability;

	private ZenvaLix graph;
	private FactTimeSupport timeSupport;

  /**
   * initialize() reads timeSupport, so it must be stored before the call.
   */
  public FactTimeSupportMenu( ZenvaLix graph, FactTimeSupport timeSupport) {
    this.graph = graph;
    this.timeSupport = timeSupport;
    initialize();
  }

	private void initialize() {
		setText("Temporal support");

		itemValid = new JCheckBoxMenuItem("Valid time", timeSupport.getValidTime().isActive());
		itemValid.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The checkbox has already toggled when the action fires, so isSelected() is the
				// new value.
				timeSupport.getValidTime().setActive(itemValid.isSelected());
			}
		});
		add(itemValid);

		itemTransaction = new JCheckBoxMenuItem("Transaction time", timeSupport.getTransactionTime().isActive());
		itemTransaction.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timeSupport.getTransactionTime().setActive(itemTransaction.isSelected());
			}
		});
		add(itemTransaction);

		itemEvent = new JCheckBoxMenuItem("Event time", timeSupport.getEventTime().isActive());
		// Turning valid time off in this menu does not disable this item until a new menu is
		// built.
		itemEvent.setEnabled(timeSupport.getValidTime().isActive());
		itemEvent.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timeSupport.getEventTime().setActive(itemEvent.isSelected());
			}
		});
		add(itemEvent);

		itemAvailability = new JCheckBoxMenuItem("Availability time", timeSupport.getAvailabilityTime().isActive());
		// Enabled only if transaction time was active when the menu was built.
		itemAvailability.setEnabled(timeSupport.getTransactionTime().isActive());
		itemAvailability.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timeSupport.getAvailabilityTime().setActive(itemAvailability.isSelected());
			}
		});
		add(itemAvailability);
	}

}
