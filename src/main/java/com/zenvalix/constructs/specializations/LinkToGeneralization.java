package com.zenvalix.constructs.specializations;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToGeneralizationView;

import javax.swing.JOptionPane;

/**
 * This class represents a link from a specialization node to the generalizing
 * entity thus the entity which is specialized by a specialization node.
 * 
 */
public class LinkToGeneralization extends AbstractConnection {

	//////////////////////////////////////////
	// ATTRIBUTES
	protected String description = "";
	
	
	//////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////

	/**
	 * Instantiates a new link to generalization.
	 * @param specialNodeSource The specialization node source construct of the link.
	 * @param graph The graph to which this link is added
	 */
	public LinkToGeneralization(SpecializationNode specialNodeSource, ZenvaLix graph) {
		super(graph);
		// Only the source is set here; the generalizing entity is expected to be attached later.
		setSpecializationNode(specialNodeSource);
	}
	
	/**
	 * Instantiates a new link to generalization.
	 * @param specialNodeSource The specialization node source construct of the link.
	 * @param generalizingEntity The generalizing entity of this link.
	 * @param graph The graph to which this link is added
	 */
	public LinkToGeneralization(SpecializationNode specialNodeSource, Entity generalizingEntity, ZenvaLix graph) {
		super(graph);
		setSpecializationNode(specialNodeSource);
		setEntity(generalizingEntity);
	}

	
	//////////////////////////////////////////
	// TO-STRING METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#toString()
	 */
	@Override
	public String toString() {
		// Always empty, so no text is drawn along this link.
		return "";
	}
	
	
	//////////////////////////////////////////
	// SPECIALIZATION REMOVING METHODS
	
	/* 
	 * When the link to generalization is removed, the specialization node 
	 * is removed too (since a specialization without a generalizing entity 
	 * has no sense).
	 * @see com.zenvalix.constructs.AbstractConstruct#removeFromGraph()
	 */
	@Override
	public void removeFromGraph() {
		// The guard makes a repeated call do nothing, which matters if removing the node leads
		// back to this link.
		if (belongsToItsGraph()) {
			// backup the specialization node 
			SpecializationNode spNode = getSpecializationNode();
			// remove the link
			super.removeFromGraph();
			// since this link has been removed, we remove the whole specialization node too
			if (spNode!=null && spNode.belongsToItsGraph())	spNode.removeFromGraph();
		}	
	}	
		
	/*
	 * When the link to generalization is deleted, after the user's confirmation 
	 * the whole specialization is removed (since a specialization 
	 * without a generalizing entity has no sense).
	 * @see com.zenvalix.constructs.AbstractConstruct#delete()
	 */
	@Override
	public boolean delete() {
		// A link that is no longer in the graph returns false without showing the dialog.
		if (belongsToItsGraph()) {
			// ask user for confirm
			int result = JOptionPane.showConfirmDialog(null, "A specialization has no sense without a generalizing entity.\nDo you want to remove the specialization entirely?", CGG_Constants.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// if yes the link and its specialization node are removed from the graph
			if (result == JOptionPane.YES_OPTION) {
				// Removes the link and then its specialization node; No or closing the dialog
				// returns false and leaves both.
				removeFromGraph();
				return true;
			}
			else {
				return false;
			}
		}
		else {	// the construct is not in the graph
			return false;
		}
	}
	
	
	//////////////////////////////////////////
	// GETTERS AND SETTERS
	
	/**
	 * Gets the link specialization node source.
	 * @return The specializationNode source which is linked or null if no specialization node
	 * source is linked to this link.
	 *  
	 */
	public SpecializationNode getSpecializationNode() {
		// Throws ClassCastException if the source is not a SpecializationNode.
		return (SpecializationNode)getSourceConstruct();
	}

	/**
	 * Sets the link specialization node source.
	 * @param newSource The specialization node source which must be linked to this link.
	 */
	public void setSpecializationNode(SpecializationNode newSource) {
		setSourceConstruct(newSource);
	}
	
	/**
	 * Gets the generalizing entity target.
	 * @return The entity target which is the generalizing entity or null if 
	 * no generalizing entity is set for this link.
	 *  
	 */
	public Entity getEntity() {
		// Throws ClassCastException if the target is not an Entity.
		return (Entity)getTargetConstruct();
	}

	/**
	 * Sets the link generalizing entity target.
	 * @param entity The entity target which must be linked to this link.
	 */
	public void setEntity(Entity entity) {
		setTargetConstruct(entity);
	}

	/**
	 * Returns the link description.
	 * @return the link description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the link description.
	 * @param description the new link description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	//////////////////////////////////////////
	// VIEW MANIPULATION METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#createView()
	 */
	@Override
	public AbstractConnectionView createView() {
		view = new LinkToGeneralizationView(this);
		return view;
	}

}
