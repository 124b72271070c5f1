/*
 * Popup for an aggregation node. It adds the shared edit, hide and delete items. For spatial nodes
 * only, it adds two coverage checkboxes whose clicks come back through this class's
 * actionPerformed. It then adds a fact temporal-support submenu and the auto line-up toggle. Both
 * checkboxes show the negation of the node's stored flag, and the handler negates the selection
 * again when writing it back.
 */
package com.zenvalix.popups;

import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.utils.IconCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

//***************************************************************************
// Description:  Popup containing all option items for an Aggregated Entity
// 			   								from the Conceptual Layer    	    *
//**************************************************************************

public class AggregationPopupMenu extends AbstractPopupMenu implements ActionListener{

	//***********************************************************
	//*****	CONSTRUCTOR
	//***********************************************************

	public AggregationPopupMenu( AggregationNode aggregationNode ) {
		super(aggregationNode);
	}

	//***********************************************************
	//*****	MODEL
	//***********************************************************

	JCheckBoxMenuItem itemNonTotalCover;
	JCheckBoxMenuItem itemCanOverlap;

	//***********************************************************
	//*****	INITIALIZE
	//***********************************************************

	public void initialize() {
		// super.initialize() must come first so the shared items exist before they are added.
		super.initialize();

		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		// The coverage items exist only for spatial nodes. Otherwise both fields stay null, and no
		// event can match them in actionPerformed.
		if (getAggregationNode().isSpatial()) {
			// The label states the opposite of the stored flag. A node with total cover shows this
			// box unchecked.
			itemNonTotalCover = new JCheckBoxMenuItem("Non-total cover", IconCollection.NONTOTAL_COVER_16, !getAggregationNode().isTotalCover());
			itemNonTotalCover.addActionListener(this);
			add(itemNonTotalCover);

			// Same inversion as above: "Parts can overlap" is checked when isNoOverlapping() is
			// false.
			itemCanOverlap = new JCheckBoxMenuItem("Parts can overlap", IconCollection.PARTS_CAN_OVERLAP_16, !getAggregationNode().isNoOverlapping());
			itemCanOverlap.addActionListener(this);
			add(itemCanOverlap);

			addSeparator();
		}

		// Temporal
		add(new FactTimeSupportMenu(graph, getAggregationNode().getTimeSupport()));

		addSeparator();

		// itemAutoLineUp is created by the base class only when the construct is an
		// i2ConnectionsConstruct; otherwise it is null.
		add(itemAutoLineUp);
	}


	//***********************************************************
	//*****	GET AGGREGATION NODE
	//***********************************************************

	public AggregationNode getAggregationNode() {
		// The cast matches the type the constructor accepts and hands to super.
		return (AggregationNode)construct;
	}

	//***********************************************************
	//*****	iACTIONLISTENER
	//***********************************************************

	public void actionPerformed(ActionEvent e) {
		// Sources are compared by reference to the fields set in initialize(). Example: checking
		// "Non-total cover" gives isSelected() true, so setTotalCover(false) is called.
		if (e.getSource()==itemNonTotalCover) {
			getAggregationNode().setTotalCover(itemNonTotalCover.isSelected()==false);
		}
		else if (e.getSource()==itemCanOverlap) {
			// Unchecking "Parts can overlap" gives isSelected() false, so setNoOverlapping(true)
			// is called.
			getAggregationNode().setNoOverlapping(itemCanOverlap.isSelected()==false);
		}
	}
}
