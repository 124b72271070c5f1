/*
 * Popup for an event with only the shared edit, hide and delete items, a separator and the
 * reset-size item. It adds no listener of its own; each item acts through the listener set by the
 * base class.
 */
package com.zenvalix.popups;

import com.zenvalix.constructs.events.Event;

//**************************************************************************
// Description:  Popup containing all option items for an Event from the
// 			   		Conceptual Layer                                      *
//**************************************************************************

public class EventPopupMenu extends AbstractPopupMenu {

	//***********************************************************
	//*****	CONSTRUCTOR
	//***********************************************************

	public EventPopupMenu( Event entity ) {
		 // The base constructor calls initialize(), so the items are added during construction.
		 super(entity);
	}

	//***********************************************************
	//*****	INITIALIZE
	//***********************************************************

	public void initialize() {
		super.initialize();
		add(itemEdit);
		add(itemHide);
		add(itemDelete);

		addSeparator();

		add(itemResetDimension);
	}

	//***********************************************************
	//*****	GET EVENT
	//***********************************************************

	public Event getEvent() {
		// The cast matches the Event the constructor passes to super.
		return (Event) construct;
	}
}
