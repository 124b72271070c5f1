/*
 * Tree node that pairs a schema construct with optional display text; toString supplies the label
 * the tree shows, preferring the text and otherwise using the construct's own toString.
 */
package com.zenvalix.treemodel;

import com.zenvalix.constructs.AbstractConstruct;

public class CGG_TreeNode
extends CGG_TreeLabel
{
	protected AbstractConstruct construct;

	public CGG_TreeNode(AbstractConstruct construct)
	{
		this.construct	= construct;
	}

	public CGG_TreeNode(String textShown)
	{
		this.textShown  = textShown;
	}

	public CGG_TreeNode(AbstractConstruct construct, String textShown)
	{
		this.construct	= construct;
		this.textShown	= textShown;
	}
	
	public String toString()
	{
		if(textShown==null)
			return getConstruct().toString();
		else
			return textShown;
	}

	// GETTERS & SETTERS

	public AbstractConstruct getConstruct ()
	{return construct;	}
	public void setConstruct (AbstractConstruct construct)
	{this.construct = construct;}
}
