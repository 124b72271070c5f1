package com.zenvalix.treemodel;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree entry shown as a text with an optional icon, such as the group labels of the tree.
 */
public class CGG_TreeLabel
extends DefaultMutableTreeNode
{
	protected String textShown;
	protected Icon icon;

	public CGG_TreeLabel()
	{
	}

	public CGG_TreeLabel(String textShown, Icon icon)
	{
		this.textShown	= textShown;
		this.icon		= icon;
	}

	public String toString()
	{return textShown;	}

	// GETTERS & SETTERS

	public Icon getIcon ()
	{return icon;	}
}
