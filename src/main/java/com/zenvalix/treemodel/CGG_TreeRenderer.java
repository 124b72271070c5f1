/*
 * Draws each tree cell with the default Swing renderer, then swaps in an icon chosen from the
 * cell's value. Group labels use their own icon, and nodes holding a construct get an icon picked
 * by construct type and its flags. When no type matches, the icon set earlier is kept.
 */
package com.zenvalix.treemodel;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.schematerritory.SchemaTerritory;
import com.zenvalix.utils.IconCollection;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CGG_TreeRenderer
extends DefaultTreeCellRenderer
{
	DefaultMutableTreeNode model	= new DefaultMutableTreeNode();
	DefaultMutableTreeNode entity	= new DefaultMutableTreeNode();
	DefaultMutableTreeNode realtions= new DefaultMutableTreeNode();
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The superclass sets the text, colours and a default icon first, and everything below
		// only overrides the icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if(value instanceof CGG_TreeLabel)
		{
			CGG_TreeLabel label = (CGG_TreeLabel)value;
			if(label.getIcon()!=null)
				setIcon(label.getIcon());
			
			if(value instanceof CGG_TreeNode)
			{
				AbstractConstruct construct = ((CGG_TreeNode)value).getConstruct();
				
				// The type checks run in order and the first match wins; within each type, the
				// flags are also tested in priority order.
				if(construct instanceof SchemaTerritory)
				{
					SchemaTerritory schemaTerritory	= (SchemaTerritory) construct;
					// A schema with spatial entities shows the territory's geometry icon,
					// otherwise the application icon.
					if(schemaTerritory.getGraph().hasSpatialEntities())
						setIcon(CGG_Constants.getIcon(schemaTerritory.getGeometryType(), 16));
					else
						setIcon(IconCollection.ZENVALIX_16);
				}
				else if(construct instanceof Entity)
				{
					Entity entity	= (Entity) construct;
					// A weak entity wins over geometry, and a geometry type of None counts as no
					// geometry, giving the plain entity icon.
					if(entity.isWeak())
						setIcon(IconCollection.WEAK_ENTITY_16);
					else if(entity.getGeometryType()!=null && entity.getGeometryType()!=CGG_Constants.GeometryType.None)
						setIcon(CGG_Constants.getIcon(entity.getGeometryType(), 16));
					else
						setIcon(IconCollection.ENTITY_16);
				}
				else if(construct instanceof Attribute)
				{
					Attribute attribute	= (Attribute) construct;
					if(attribute.isKey())
						setIcon(IconCollection.KEY_16);
					else if(attribute.isDerived())
						setIcon(IconCollection.DERIVED_ATTRIBUTE_16);
					else
						setIcon(IconCollection.ATTRIBUTE_16);
				}
				else if(construct instanceof TemporalCollection)
					setIcon(IconCollection.CLOCK_16);
				else if(construct instanceof Relation)
				{
					Relation relation = (Relation) construct;
					// Identifying beats topological, which beats synchronization; only a relation
					// with none of these flags gets the plain icon.
					if(relation.isIdentifying())
						setIcon(IconCollection.IDENTIFYING_RELATION_16);
					else if(relation.isTopological())
						setIcon(CGG_Constants.getIcon(relation.getTopologicalType(), 16));
					else if(relation.isSynchronization())
						setIcon(CGG_Constants.getIcon(relation.getSynchronizationType(), 16));
					else
						setIcon(IconCollection.RELATION_16);
				}
				else if(construct instanceof Event)
					setIcon(IconCollection.EVENT_16);
				else if(construct instanceof Field)
					setIcon(CGG_Constants.getIcon(((Field)construct).getSamplingType(), 16));
			}
		}
		
		// The same component is returned for every cell, and each call configures it afresh.
		return this;
	}
}
