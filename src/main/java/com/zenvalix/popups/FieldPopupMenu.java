/*
 * Popup for a field. It adds the shared edit, hide and delete items, a sampling-type submenu, a
 * fact temporal-support submenu and the reset-size item. Each sampling item has its own listener
 * that writes the chosen type to the field. This class's actionPerformed is therefore left empty,
 * and the field's current sampling type decides which item starts checked.
 */
package com.zenvalix.popups;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

//****************************************************************************
// Description:  Popup containing all option items for a field from the
// 			   		Conceptual Layer.
//****************************************************************************

public class FieldPopupMenu extends AbstractPopupMenu implements ActionListener{

	//***********************************************************
	//*****	CONSTRUCTOR //
	//***********************************************************

	public FieldPopupMenu( Field field ) {
		super(field);
	}

	//***********************************************************
	//*****	MODEL
	//***********************************************************

	JMenu menuSamplingType;

	//***********************************************************
	//*****	INITIALIZER
	//***********************************************************

	public void initialize() {
		// super.initialize() creates the shared items before they are added here.
		super.initialize();
		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		// Sampling Type
		initializeSamplingMenu();

		addSeparator();

		// Temporal
		add(new FactTimeSupportMenu(graph, getField().getTimeSupport()));

		addSeparator();

		add(itemResetDimension);
	}

	private void initializeSamplingMenu(){
		menuSamplingType = new JMenu("Sampling type");
		// There is one check item per SamplingType in enum order, with no separators. Only the
		// field's current type starts checked, but nothing unchecks the others on click, since
		// they share no ButtonGroup.
		for (final CGG_Constants.SamplingType type: CGG_Constants.SamplingType.values()) {
			JCheckBoxMenuItem itemType = new JCheckBoxMenuItem(
					Utils.capitalizeFirstChar(type.toString()),
					CGG_Constants.getIcon(type, 16),
					getField().getSamplingType()==type);
			itemType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// getField() is evaluated when the item is clicked, so it reads the construct
					// field at that moment.
					getField().setSamplingType(type);
				}
			});
			menuSamplingType.add(itemType);
		}
		add(menuSamplingType);
	}

	//***********************************************************
	//*****	GET FIELD
	//***********************************************************

	public Field getField() { return (Field)construct; }

	//***********************************************************
	//*****	ACTIONLISTENER
	//***********************************************************

	public void actionPerformed(ActionEvent e) {

	}
}
