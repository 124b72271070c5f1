/*
 * Shows a ZenvaLix schema as a Swing tree and keeps tree selection in step with the graph. update
 * rebuilds every node from the graph's entities, relations, fields and events under four reused
 * group labels, then reloads the model and, if enabled, expands everything. Entity and relation
 * nodes carry their attributes and non-trivial temporal collections, and getChildAttributes adds
 * nested attributes recursively. valueChanged takes the construct held by the selected node, then
 * selects that construct in the graph stored by the last update and scrolls to it.
 */
package com.zenvalix.treemodel;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.attributes.iAttributeContainer;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.relations.Relation;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Swing tree that mirrors a ZenvaLix schema as four groups (entities, relations, fields,
 * events) under one root. Selecting a node that holds a construct selects and scrolls to that cell
 * in the graph.
 */
public class CGG_TreeModel
extends JTree
implements TreeSelectionListener
{
	// PROPERTIES
	
	protected boolean expandAll=true;
	
	/**
	 * Each group header is created once and reused by every update, which empties it and attaches
	 * it again.
	 */
	CGG_TreeLabel entities	= new CGG_TreeLabel("Entities",
			new ImageIcon(CGG_Constants.getImageURL("entities 16x16.png")));
	
	CGG_TreeLabel relations	= new CGG_TreeLabel("Relations",
			new ImageIcon(CGG_Constants.getImageURL("relations 16x16.png")));
	
	CGG_TreeLabel fields	= new CGG_TreeLabel("Fields",
			new ImageIcon(CGG_Constants.getImageURL("fields 16x16.png")));
	
	CGG_TreeLabel events	= new CGG_TreeLabel("Events",
			new ImageIcon(CGG_Constants.getImageURL("events 16x16.png")));
	
	/**
	 * Graph from the last update call, to which valueChanged forwards selections; nodes holding
	 * constructs exist only after an update with a non-null graph.
	 */
	ZenvaLix graph;
	
	// CONSTRUCTOR
	
	public CGG_TreeModel()
	{
		// JTree wraps this root in a DefaultTreeModel, which the cast in update relies on; the
		// root keeps its fixed text even when update gives it a construct.
		super(new CGG_TreeNode("Conceptual Model"));
		
		setCellRenderer(new CGG_TreeRenderer());
		addTreeSelectionListener(this);
		setExpandsSelectedPaths(true);
	}
	
	// METHODS
	
	// Update methods
	
	public void update(ZenvaLix graph)
	{
		this.graph = graph;
		
		CGG_TreeNode conceptual = (CGG_TreeNode)getModel().getRoot();
		
		// full reset
		
		conceptual.removeAllChildren();
		// The root's construct is cleared first, so a null graph or one without a schema territory
		// leaves no stale territory on the root.
		conceptual.setConstruct(null);
		entities.removeAllChildren();
		relations.removeAllChildren();
		fields.removeAllChildren();
		events.removeAllChildren();
		
		if(graph!=null)
		{
			for(Entity e : graph.getEntities())
			{
				CGG_TreeNode eNode = new CGG_TreeNode(e);
				entities.add(eNode);
				// Null and unnamed attributes are dropped, and attributes that belong to a
				// temporal collection are left out of this direct list.
				for(Attribute a : e.getContainedAttributes())
					if(a!=null && a.getName()!=null)
						if(a.getTemporalCollection()==null)
						{
							CGG_TreeNode aNode	= new CGG_TreeNode(a, a.getName());
							getChildAttributes(aNode);
							eNode.add(aNode);
						}
				// Trivial collections get no node; the others are labelled by their time support
				// and, if they are attribute containers, list their attributes through
				// getChildAttributes.
				for(TemporalCollection tc : e.getContainedCollections())
					if(!tc.isTrivial())
					{
						CGG_TreeNode cNode	= new CGG_TreeNode(tc, tc.getTimeSupport().toString());
						getChildAttributes(cNode);
						eNode.add(cNode);
					}
			}
	
			for(Relation r : graph.getRelations())
	    	{
				CGG_TreeNode rNode = new CGG_TreeNode(r);
				relations.add(rNode);
				for(Attribute a : r.getContainedAttributes())
					if(a!=null && a.getName()!=null)
						if(a.getTemporalCollection()==null)
						{
							CGG_TreeNode aNode	= new CGG_TreeNode(a, a.getName());
							getChildAttributes(aNode);
							rNode.add(aNode);
						}
				for(TemporalCollection tc : r.getContainedCollections())
					if(!tc.isTrivial())
					{
						CGG_TreeNode cNode	= new CGG_TreeNode(tc, tc.getTimeSupport().toString());
						getChildAttributes(cNode);
						rNode.add(cNode);
					}
	    	}
			
			for(Field f : graph.getFields())
			{
				CGG_TreeNode fNode = new CGG_TreeNode(f);
				fields.add(fNode);
			}
			
			for(Event e : graph.getEvents())
			{
				CGG_TreeNode eNode = new CGG_TreeNode(e);
				events.add(eNode);
			}
			
			// Attaching the schema territory to the root lets a click on the root select the
			// territory in the graph, and lets the renderer pick its icon.
			if(graph.getSchemaTerritory()!=null)
				conceptual.setConstruct(graph.getSchemaTerritory ());
		}
		
		// Groups are attached only after they are filled, and the root was emptied above, so each
		// group appears once even across repeated updates.
		conceptual	.add(entities);
		conceptual	.add(relations);
		conceptual	.add(fields   );
		conceptual	.add(events   );
		// The JTree only sees the rebuilt nodes once its model reports the change.
		((DefaultTreeModel) getModel()).reload();
		
		// expand all if set
		
		if(isExpandAll())
			expandAll();
	}
	
	/**
	 * Adds a child node for each attribute of a construct that is an attribute container,
	 * recursing so that attributes nested at any depth show up; any other construct ends the
	 * recursion.
	 */
	protected void getChildAttributes(CGG_TreeNode node)
	{
		if(!(node.getConstruct() instanceof iAttributeContainer)) return;
		
		iAttributeContainer container = (iAttributeContainer) node.getConstruct();
		
		for(Attribute attribute : container.getContainedAttributes())
		{
			CGG_TreeNode childNode = new CGG_TreeNode(attribute, attribute.getName());
			getChildAttributes(childNode);
			node.add(childNode);
		}
	}
	
	// tree methods
	
	public void expandAll()
	{
		expandNode((DefaultMutableTreeNode) getModel().getRoot());
	}
	
	/**
	 * Expands the children before the node itself, so every node with children ends up open;
	 * leaves have nothing to show and are never expanded.
	 */
	public void expandNode(DefaultMutableTreeNode node)
	{
		if(node.getChildCount()>0)
		{
			for(int i=0; i<node.getChildCount(); i++)
				expandNode((DefaultMutableTreeNode) node.getChildAt (i));
			
			expandPath(new TreePath(node.getPath()));
		}
	}
	
	// Listener
	
	public void valueChanged(TreeSelectionEvent e)
	{
		// The path is null when the selection is cleared; group headers are plain labels rather
		// than CGG_TreeNode, so they are ignored, as are nodes with no construct.
		TreePath path = e.getNewLeadSelectionPath();
		if(path !=null
			&& path.getLastPathComponent() instanceof CGG_TreeNode)
		{
			CGG_TreeNode node	= (CGG_TreeNode) path.getLastPathComponent();
			
			if(node.getConstruct ()!=null)
			{
				// activate selected
				
				graph.setSelectionCell(node.getConstruct());
				graph.scrollCellToVisible(node.getConstruct());
			}
		}
	}

	// GETTERS & SETTERS
	
	// Boolean attributes
	
	public boolean isExpandAll ()
	{return expandAll ;	}
	public void setExpandAll (boolean expandAll)
	{this.expandAll = expandAll ;}
}
