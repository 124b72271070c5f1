/*
 * Renders list cells by handing back each AbstractConstraint itself, since it is a JLabel,
 * recolored for the selection state. Any other value is cast and returned as the component
 * unchanged.
 */
package com.zenvalix.constraints;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Display constraints from a list.
 * @see AbstractConstraint
 */
public class ConstraintListCellRenderer implements ListCellRenderer {

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof AbstractConstraint) {
			AbstractConstraint cstr = (AbstractConstraint) value;
			// Recoloring the constraint object replaces the info colors set in initialize, and the
			// new colors stay on it after painting.
			cstr.setBackground(isSelected ? SystemColor.textHighlight : SystemColor.window );
			cstr.setForeground(isSelected ? SystemColor.textHighlightText : SystemColor.controlText);
			return cstr;
		}else return (Component) value;
	}
}
