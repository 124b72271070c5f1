/*
 * Popup for an attribute. It adds the shared items, a key checkbox when the owning construct is an
 * entity, and a fact temporal-support submenu. It also adds a "Move to temporal collection"
 * submenu whenever that submenu has any entry. initializeMoveToTemporalCollection fills the
 * submenu and reports whether it is non-empty, and initialize adds it only then. The key checkbox
 * is handled in actionPerformed; every other item carries its own anonymous listener.
 */
package com.zenvalix.popups;

import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.attributes.iAttributeContainer;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.collections.iTemporalCollectionContainer;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.utils.IconCollection;
import com.zenvalix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

//****************************************************************************
// Description:  Popup containing all option items for a attribute from the
// 			   		Conceptual Layer.
//****************************************************************************

public class AttributePopupMenu extends AbstractPopupMenu implements ActionListener{

	//***********************************************************
	//*****	CONSTRUCTOR //
	//***********************************************************

	public AttributePopupMenu( Attribute attribute ) {
		super(attribute);
	}

	//***********************************************************
	//*****	MODEL
	//***********************************************************

	JCheckBoxMenuItem itemKey;
	JMenu itemMoveToCollection;


	//***********************************************************
	//*****	INITIALIZER
	//***********************************************************

	public void initialize() {
		super.initialize();
		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		// KEY
		if (getAttribute().getTrueLeader() instanceof Entity) {
			// For a weak entity the label reads "Belongs to partial key"; otherwise it reads
			// "Belongs to key".
			Entity e = (Entity)getAttribute().getTrueLeader();
			String partial = (e.isWeak() ? "partial " : "");
			itemKey = new JCheckBoxMenuItem("Belongs to " + partial + "key", IconCollection.KEY_16, getAttribute().isKey());
			itemKey.addActionListener(this);
			add(itemKey);
		}

		addSeparator();

		// Temporal
		add(new FactTimeSupportMenu(graph, getAttribute().getTimeSupport()));

		// Move To Collection
		itemMoveToCollection = new JMenu("Move to temporal collection");
		// The submenu is created first because the helper adds entries to it. It is attached to
		// the popup only if the helper returns true.
		if (initializeMoveToTemporalCollection()) add(itemMoveToCollection);

		addSeparator();

		add(itemResetDimension);
	}

	//-------------------------------------------------------------
	//		Move to temporal collection menu
	//-------------------------------------------------------------

	protected boolean initializeMoveToTemporalCollection() {
		// The attribute's true leader is cast to both collection and attribute container
		// interfaces, so it must implement both or a ClassCastException is thrown.
		final Attribute attribute = (Attribute)construct;
		final iTemporalCollectionContainer container = (iTemporalCollectionContainer)attribute.getTrueLeader();
		// The list is cloned so that removing the attribute's own collection does not change the
		// container's list.
		ArrayList<TemporalCollection> otherCollections = (ArrayList<TemporalCollection>)container.getContainedCollections().clone();
		// The attribute's current collection is dropped from the choices, since moving there would
		// change nothing.
		if (attribute.getTemporalCollection()!=null) otherCollections.remove(attribute.getTemporalCollection());
		int countCollections = 0;
		int countTemporalAttributes = 0;
		for (final TemporalCollection collection: otherCollections) {
			// The label is HTML with a bullet drawn in the collection's background colour,
			// followed by the collection's name.
			JMenuItem itemCollection = new JMenuItem("<html><b><font color = " +
					Utils.getHtmlColor(collection.getBackgroundColor()) + ">&#8226;</font></b> " +
					collection.toString() + "</html>");
			itemCollection.setBackground(collection.getBackgroundColor());
			itemCollection.setOpaque(true);
			itemCollection.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The collection is set to null before the new one, so the switch first passes
					// through the same state as a plain removal.
					attribute.setTemporalCollection(null);
					attribute.setTemporalCollection(collection);
				}
			});
			itemMoveToCollection.add(itemCollection);
			countCollections++;
		}

		JSeparator separator1 = new JSeparator();
		itemMoveToCollection.add(separator1);

		// The sibling attributes are cloned for the same reason as above, and the attribute itself
		// is removed so it cannot pair with itself.
		ArrayList<Attribute> otherTemporalAttributes = (ArrayList<Attribute>)((iAttributeContainer)attribute.getTrueLeader()).getContainedAttributes().clone();
		otherTemporalAttributes.remove(attribute);

		for (final Attribute otherAttribute: otherTemporalAttributes) {
			// Only temporal siblings that are not yet in any collection are offered.
			if (otherAttribute.getTemporalCollection()==null && otherAttribute.isTemporal()) {

				JMenuItem itemAttribute = new JMenuItem(otherAttribute.toString());
				itemAttribute.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// Choosing a sibling creates a new, unnamed collection in the same
						// container. The collection copies the sibling's time support and is added
						// to the graph before both attributes are assigned to it.
						TemporalCollection collection = new TemporalCollection("", container, graph);
						collection.setTimeSupport(otherAttribute.getTimeSupport());
						collection.addToGraph();
						otherAttribute.setTemporalCollection(collection);
						attribute.setTemporalCollection(collection);
					}
				});
				itemMoveToCollection.add(itemAttribute);
				countTemporalAttributes++;
			}
		}

		JSeparator separator2 = new JSeparator();
		itemMoveToCollection.add(separator2);

		TemporalCollection collection = attribute.getTemporalCollection();
		// The remove entry appears only when the attribute already belongs to a collection.
		boolean removeFromCollection = collection!=null;
		if (removeFromCollection) {
			JMenuItem itemRemoveFromTemporalCollection = new JMenuItem("Remove from temporal collection", IconCollection.REMOVE_16);
			itemRemoveFromTemporalCollection.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					attribute.setTemporalCollection(null);
				}
			});
			itemMoveToCollection.add(itemRemoveFromTemporalCollection);
		}

		// A separator is shown only when it has entries on both sides. Example: 2 collections, 0
		// free siblings and a current collection give counts 2, 0 and true. Both separators are
		// hidden, and the method returns true.
		if (countCollections==0 || countTemporalAttributes==0) separator1.setVisible(false);
		if (countTemporalAttributes==0 || !removeFromCollection) separator2.setVisible(false);
		// With nothing to offer in any group, the method returns false and initialize leaves the
		// submenu out.
		if (countCollections==0 && countTemporalAttributes==0 && !removeFromCollection) return false;
		return true;
	}

	//***********************************************************
	//*****	GET ATTRIBUTE
	//***********************************************************

	public Attribute getAttribute() { return (Attribute)construct; }

	//***********************************************************
	//*****	ACTIONLISTENER
	//***********************************************************

	public void actionPerformed(ActionEvent e) {
		// itemKey is null when the leader is not an Entity, so no event matches it then.
		if (e.getSource()==itemKey) {
			getAttribute().setKey(itemKey.isSelected());
		}
	}
}
