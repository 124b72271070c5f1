/*
 * Builds the popup for the empty schema area, with items to toggle the schema territory, re-show
 * hidden constructs and reset every construct's size. The constructor reads the graph's current
 * state to set the initial check and enabled states, and actionPerformed applies the chosen change
 * to the graph.
 */
package com.zenvalix.popups;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

public class SchemaPopupMenu extends JPopupMenu implements ActionListener {

	JCheckBoxMenuItem itemShowSchemaTerritory;
	JCheckBoxMenuItem itemShowAll;
	JCheckBoxMenuItem itemResetAllDimensions;
	ZenvaLix graph;	

	public SchemaPopupMenu(ZenvaLix graph) {
		this.graph = graph;

		itemShowSchemaTerritory = new JCheckBoxMenuItem("Show the schema territory", graph.getSchemaTerritory().isVisible());
		itemShowSchemaTerritory.addActionListener(this);
		add(itemShowSchemaTerritory);

		itemShowAll = new JCheckBoxMenuItem("Show all");
		itemShowAll.addActionListener(this);
		// test if there are hidden constructs : it there are, not counting the schema territory, activates the button
		int hName = graph.getHiddenConstructs().size() - (graph.getSchemaTerritory().isVisible()?0:1);
		itemShowAll.setEnabled(hName > 0);
		add(itemShowAll);
		
		itemResetAllDimensions = new JCheckBoxMenuItem("Reset all dimensions");
		itemResetAllDimensions.addActionListener(this);
		add(itemResetAllDimensions);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == itemShowSchemaTerritory) {
			if(itemShowSchemaTerritory.isSelected()) {
				// Moves the territory to the current mouse position over the graph before showing
				// it.
				graph.getSchemaTerritory().moveTo(graph.getMousePosition());
			}
			graph.getSchemaTerritory().setVisible(itemShowSchemaTerritory.isSelected());
		} else if (e.getSource() == itemShowAll) {
			for(AbstractConstruct c : graph.getHiddenConstructs()) {
				if(c!=graph.getSchemaTerritory())
					c.show();
			}
		} else if (e.getSource() == itemResetAllDimensions) {
			for(AbstractConstruct c : graph.getConstructs()) {
				c.resetDimension();
			}
			// One change notification after all constructs are reset, not one per construct.
			graph.fireGraphChange();
		}
	}

}
