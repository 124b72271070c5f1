/*
 * Submenu that edits a concept's temporal support. It has a lifespan submenu with "None" plus one
 * entry per state transaction graph of the graph, followed by transaction, event and availability
 * time checkboxes. Each item writes straight into the ConceptTimeSupport passed in. Checked and
 * enabled states are read once, when the menu is built, so later changes are not reflected until a
 * new menu is made.
 */
package com.zenvalix.popups;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.temporal.ConceptTimeSupport;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.utils.IconCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class ConceptTimeSupportMenu extends JMenu {

  private JCheckBoxMenuItem itemTransaction;
  private JCheckBoxMenuItem itemEvent;
  private JCheckBoxMenuItem itemAvailability;

  private ZenvaLix graph;
  private ConceptTimeSupport timeSupport;

  /**
   * The graph is needed during initialize() to list the state transaction graphs, so it is stored
   * first.
   */
  public ConceptTimeSupportMenu( ZenvaLix graph, ConceptTimeSupport timeSupport) {
    this.graph = graph;
    this.timeSupport = timeSupport;
    initialize();
  }

  private void initialize() {
    setText("Temporal support");

    JMenu menuLifeSpan = new JMenu("Lifespan");
    // "None" is checked exactly when the lifespan is inactive.
    JCheckBoxMenuItem itemNone = new JCheckBoxMenuItem("None", IconCollection.BLANK_16, !timeSupport.getLifeSpan().isActive());
    itemNone.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        timeSupport.getLifeSpan().setActive(false);
      }
    });
    menuLifeSpan.add(itemNone);
    menuLifeSpan.addSeparator();
     // A graph's entry is checked only when the lifespan is active and points to that same graph
     // object. Exactly one lifespan entry is checked as long as the active lifespan's graph is in
     // this list.
     for (final StateTransactionGraph stg: graph.getStateTransactionGraphs()) {
       JCheckBoxMenuItem itemStg = new JCheckBoxMenuItem(stg.getName(),
           (timeSupport.getLifeSpan().isActive() && (timeSupport.getLifeSpan().getStateTransactionGraph()==stg)));
       // The delta-0 graph, compared by reference, gets its own icon.
       itemStg.setIcon((stg==CGG_Constants.getDelta0StateTransactionGraph() ? IconCollection.DELTA0_16 : IconCollection.STATE_TRANSACTION_GRAPH_16));
       itemStg.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           // The graph is set before the lifespan is activated.
           timeSupport.getLifeSpan().setStateTransactionGraph(stg);
           timeSupport.getLifeSpan().setActive(true);
         }
       });
       menuLifeSpan.add(itemStg);
     }
    add(menuLifeSpan);

    itemTransaction = new JCheckBoxMenuItem("Transaction time", timeSupport.getTransactionTime().isActive());
    itemTransaction.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        timeSupport.getTransactionTime().setActive(itemTransaction.isSelected());
      }
    });
    add(itemTransaction);

    itemEvent = new JCheckBoxMenuItem("Event time", timeSupport.getEventTime().isActive());
    // Event time can be changed only when a lifespan was active at build time.
    itemEvent.setEnabled(timeSupport.getLifeSpan().isActive());
    itemEvent.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        timeSupport.getEventTime().setActive(itemEvent.isSelected());
      }
    });
    add(itemEvent);

    itemAvailability = new JCheckBoxMenuItem("Availability time", timeSupport.getAvailabilityTime().isActive());
    // Availability time can be changed only when transaction time was active at build time.
    itemAvailability.setEnabled(timeSupport.getTransactionTime().isActive());
    itemAvailability.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        timeSupport.getAvailabilityTime().setActive(itemAvailability.isSelected());
      }
    });
    add(itemAvailability);
  }

}
