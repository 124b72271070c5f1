/*
 * Static Swing helpers with no shared state: small string and array utilities, recursive
 * radio-button grouping, tooltip styling of labels, color-to-hex conversion and pixel-width word
 * wrapping into HTML. The one-argument tooltip overloads delegate with a 16-pixel icon size, and
 * icons are loaded through CGG_Constants.getImageURL by a file name built from that size.
 */
package com.zenvalix.utils;

import com.zenvalix.CGG_Constants;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

public class Utils {
	public static Object[] singleton(Object obj) {
		return new Object[] { obj };
	}
	
	/**
	 * Change the first character of <code>str</code> to uppercase.
	 * 
	 * @param str the string to be modified
	 * @return a new string without modifying the parameter passed.
	 */
	public static String capitalizeFirstChar(String str) {
		// A null str throws, and so does an empty one, since substring(0, 1) needs at least one
		// character; "tree" becomes "Tree".
		return new StringBuilder(str.substring(0, 1).toUpperCase()).append(str.substring(1)).toString();
	}

	/**
	 * Tells whether an <code>Object</code> is an element of a
	 * <code>ButtonGroup</code>.
	 * 
	 * @param buttonGroup
	 *            the <code>ButtonGroup</code> to inspect
	 * @param button
	 *            the <code>Button</code> to look for
	 * @return true if the <code>Button</code> is an element of the
	 *         <code>ButtonGroup</code>, false otherwise.
	 */
	public static boolean isIn(ButtonGroup buttonGroup, Object button) {
		Enumeration<?> buttons = buttonGroup.getElements();

		while (buttons.hasMoreElements()) {
			Object currentButton = buttons.nextElement();
			// Identity comparison, so an equal but distinct object does not count as a member.
			if (currentButton == button)
				return true;
		}
		return false;
	}
	
	public static void groupRadioButtonsIn(JComponent component,
			ButtonGroup buttonGroup) {
		for (Component c: component.getComponents()) {
			if (c instanceof JRadioButton) {
				buttonGroup.add((AbstractButton) c);
			}
			// A JRadioButton is also a JComponent, so its own children are searched too; only
			// JComponent children are descended into, not plain AWT containers.
			if (c instanceof JComponent) {
				groupRadioButtonsIn((JComponent) c, buttonGroup);
			}
		}
	}
	
	public static void makeInfoTooltipStyle(JLabel tooltip) {
		makeInfoTooltipStyle(tooltip, 16);
	}
	
	public static void makeInfoTooltipStyle(JLabel tooltip, int iconSize) {
		// The icon name follows the size, so 24 loads "info 24x24.png".
		tooltip.setIcon(new ImageIcon(CGG_Constants.getImageURL("info "+iconSize+"x"+iconSize+".png")));
		tooltip.setOpaque(true);
		tooltip.setBackground(SystemColor.info);
		tooltip.setForeground(SystemColor.infoText);
		LineBorder lb = new LineBorder(SystemColor.controlDkShadow, 1, true);
		// A 1-pixel rounded line outside, then padding of 5 pixels top and bottom and 10 left and
		// right.
		tooltip.setBorder(BorderFactory.createCompoundBorder(lb, BorderFactory.createEmptyBorder(5, 10, 5, 10)));
	}
	
	public static void makeWarningTooltipStyle(JLabel tooltip) {
		makeWarningTooltipStyle(tooltip, 16);
	}
	
	public static void makeWarningTooltipStyle(JLabel tooltip, int iconSize) {
		tooltip.setIcon(new ImageIcon(CGG_Constants.getImageURL("warning "+iconSize+"x"+iconSize+".png")));
		tooltip.setOpaque(true);
		tooltip.setBackground(SystemColor.info);
		tooltip.setForeground(SystemColor.infoText);
		LineBorder lb = new LineBorder(SystemColor.controlDkShadow, 1, true);
		tooltip.setBorder(BorderFactory.createCompoundBorder(lb, BorderFactory.createEmptyBorder(5, 10, 5, 10)));
	}
	
	public static String getHtmlColor(Color color) {
		String htmlColor = "#";
		String red = Integer.toHexString(color.getRed());
		String green = Integer.toHexString(color.getGreen());
		String blue = Integer.toHexString(color.getBlue());
		// toHexString drops leading zeros, so each channel (0 to 255) is padded to two digits:
		// Color(10, 255, 0) gives "#0aff00".
		if (red.length() == 1)
			red = "0" + red;
		if (green.length() == 1)
			green = "0" + green;
		if (blue.length() == 1)
			blue = "0" + blue;
		htmlColor += red + green + blue;
		return htmlColor;
	}
	
	// wraps the words of str into html lines narrower than width, separated by <br>
	public static String convertStringToHtml(String str, int width, JComponent component) {
		String returnStr = "";
		// Four pixels are kept back from the allowed width as a margin.
		width = width - 4;
		
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			FontMetrics fm = component.getFontMetrics(component.getFont());
			String strBuilder = "";
			while (st.hasMoreTokens()) {
				String currentStr = st.nextToken();
				// A word joins the current line only if the line plus a space and the word stays
				// under width; otherwise the line is closed with <br> and the word starts the next
				// one, even if it alone is wider.
				if (fm.stringWidth(strBuilder + " " + currentStr) < width) {
					strBuilder += " " + currentStr;
				} else {
					returnStr += strBuilder + "<br>";
					strBuilder = currentStr;
				}
			}
			returnStr = "<html>" + returnStr + strBuilder + "</html>";
		}
		// A null str yields an empty string with no html tags.
		return returnStr;
	}
}
