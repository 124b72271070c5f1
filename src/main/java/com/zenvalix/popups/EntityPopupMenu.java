/*
 * Popup for an entity. It adds the shared items and a "Show all attributes" action, then weak and
 * geometry-as-key checkboxes, a geometry-type submenu, a concept temporal-support submenu and the
 * reset-size item. The plain items route clicks through this class's actionPerformed, while each
 * geometry type item has its own listener. Checkbox states come from the entity when the popup is
 * built.
 */
package com.zenvalix.popups;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.utils.IconCollection;
import com.zenvalix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

//**************************************************************************
// Description:  Popup containing all option items for an Entity from the
// 			   		Conceptual Layer                                      *
//**************************************************************************

public class EntityPopupMenu extends AbstractPopupMenu {

	//***********************************************************
	//*****	CONSTRUCTOR
	//***********************************************************

	public EntityPopupMenu( Entity entity ) {
		super(entity);
	}

	//***********************************************************
	//*****	MODEL
	//***********************************************************

	JMenuItem itemShowAllAttributes;
	JCheckBoxMenuItem itemWeak;
	JCheckBoxMenuItem itemGeometryAsKey;
	JMenu menuGeometry;

	//***********************************************************
	//*****	INITIALIZE
	//***********************************************************

	public void initialize() {
		// super.initialize() must run first so the shared items exist.
		super.initialize();
		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		itemShowAllAttributes = new JMenuItem("Show all attributes");
		itemShowAllAttributes.addActionListener(this);
		add(itemShowAllAttributes);

		addSeparator();

		// Is weak?
		itemWeak = new JCheckBoxMenuItem("Is weak", IconCollection.WEAK_ENTITY_16, getEntity().isWeak());
		itemWeak.addActionListener(this);
		add(itemWeak);

		// Geometry is key?
		itemGeometryAsKey = new JCheckBoxMenuItem("Geometry is key", IconCollection.KEY_16, getEntity().getGeometry().isKey());
		// getGeometry() is called even when the entity is not geometric, so it must return an
		// object then too. The box is only clickable for geometric entities.
		itemGeometryAsKey.setEnabled(getEntity().isGeometric());
		itemGeometryAsKey.addActionListener(this);
		add(itemGeometryAsKey);

		addSeparator();

		// Geometry type menu
		initializeGeometryMenu();

		addSeparator();

		// Temporal
		add(new ConceptTimeSupportMenu(getEntity().getGraph(), getEntity().getTimeSupport()));

		addSeparator();

		add(itemResetDimension);
	}

	private void initializeGeometryMenu(){
		menuGeometry = new JMenu("Geometry type");
		// There is one check item per GeometryType in enum order, and the current type is checked.
		// The items share no ButtonGroup, so clicking one does not uncheck the others here; the
		// exclusive choice is the entity's single geometry type.
		for (final CGG_Constants.GeometryType type: CGG_Constants.GeometryType.values()) {
			JCheckBoxMenuItem itemType = new JCheckBoxMenuItem(
					Utils.capitalizeFirstChar(type.toString()),
					CGG_Constants.getIcon(type, 16),
					getEntity().getGeometryType()==type);
			itemType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getEntity().setGeometryType(type);
				}
			});
			menuGeometry.add(itemType);
			// A separator follows "None" to set it apart from the real geometry types.
			if (type == CGG_Constants.GeometryType.None) menuGeometry.addSeparator();
		}
		add(menuGeometry);
	}

	//***********************************************************
	//*****	GET ENTITY
	//***********************************************************

	public Entity getEntity() {
		return (Entity) construct;
	}

	//***********************************************************
	//*****	iACTIONLISTENER
	//***********************************************************

	public void actionPerformed(ActionEvent e) {
		Entity entity = (Entity) construct;
		if (e.getSource() == itemShowAllAttributes) {
			// Every contained attribute is shown, including ones that are already visible.
			for (Attribute attribute : entity.getContainedAttributes()) { attribute.show(); }
		}
		else if (e.getSource()==itemWeak) {
			getEntity().setWeak(itemWeak.isSelected());
		}
		else if (e.getSource()==itemGeometryAsKey) {
			getEntity().getGeometry().setKey(itemGeometryAsKey.isSelected());
		}
	}
}
