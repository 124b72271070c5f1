package com.zenvalix.constructs.specializations;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.LinkToSpecializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToSpecializationView;

/**
 * This class represents a link between a specialization node and a
 * specialized entity.
 * 
 */
public class LinkToSpecialization extends AbstractConnection implements iSerializable
{

	//////////////////////////////////////////
	// ATTRIBUTES
	protected String description = "";
	/**
	 * The label text is kept while hidden, so turning visibility back on shows it again.
	 */
	protected String label = "";
	/**
	 * Hidden by default, so a new link shows no text until setLableVisible(true).
	 */
	protected boolean isLableVisible = false;
	
	
	//////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////
	
	/**
	 * Instantiates a new link to specialization.
	 * @param graph The graph to which this link is added
	 */
	public LinkToSpecialization(ZenvaLix graph) {
		super(graph);
	}
	
	/**
	 * Instantiates a new link to specialization and sets the linked specialization
	 * node.
	 * @param specialNode The specialization node source which is linked to this link.
	 * @param graph The graph to which this link is added
	 */
	public LinkToSpecialization(SpecializationNode specialNode, ZenvaLix graph) {
		super(graph);
		setSpecializationNode(specialNode);
	}
	
	/**
	 * Instantiates a new link to specialization and sets the linked specialization
	 * node and linked entity.
	 * @param specialNodeSource The specialization node source which is linked to this link.
	 * @param specializedEntity The specialized entity which is linked to this link.
	 * @param graph The graph to which this link is added
	 */
	public LinkToSpecialization(SpecializationNode specialNodeSource, Entity specializedEntity, ZenvaLix graph) {
		super(graph);
		setSpecializationNode(specialNodeSource);
		setEntity(specializedEntity);
	}
	

	//////////////////////////////////////////
	// TO-STRING METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#toString()
	 */
	@Override
	public String toString() {
		// This string is the text shown along the link.
		if (isLableVisible()) {
			return label;
		}
		else {
			return "";
		}
	}
	
	
	//////////////////////////////////////////
	// CREATION METHODS
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#setFirstConstructAtCreation(com.zenvalix.constructs.AbstractConstruct)
	 */
	@Override
	public void setFirstConstructAtCreation(AbstractConstruct aConstruct) {
		// The first construct clicked is the entity, which becomes the target, so creation order
		// runs opposite to the link's source-to-target direction.
		if (isFirstConstructAllowed(aConstruct)) {
			// The cast only runs after the type check; a construct that is not allowed leaves the
			// link unchanged.
			setEntity((Entity)aConstruct);
		}
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#setSecondConstructAtCreation(com.zenvalix.constructs.AbstractConstruct)
	 */
	@Override
	public void setSecondConstructAtCreation(AbstractConstruct aConstruct) {
		if (isSecondConstructAllowed(aConstruct)) {
			// The second click supplies the source; a construct that is not allowed is ignored.
			setSpecializationNode((SpecializationNode)aConstruct);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#isFirstConstructAllowed(com.zenvalix.constructs.AbstractConstruct)
	 */
	@Override
	public boolean isFirstConstructAllowed(AbstractConstruct first) 
	{
		// The type test comes first, so the general rules are checked only for entities.
		if (!(first instanceof Entity)) return false;
		return super.isFirstConstructAllowed(first);
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#isSecondConstructAllowed(com.zenvalix.constructs.AbstractConstruct)
	 */
	 @Override
	public boolean isSecondConstructAllowed(AbstractConstruct second) 
	 {
		 // Only a specialization node may be the second end.
		 if (!(second instanceof SpecializationNode)) return false;
		 
		 return super.isSecondConstructAllowed(second);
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
	 * Gets the specialized entity target.
	 * @return The entity target which is the specialized entity or null if 
	 * no specialized entity is set for this link.
	 *  
	 */
	public Entity getEntity() {
		return (Entity)getTargetConstruct();
	}

	/**
	 * Sets the link specialized entity target.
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
	
	/**
	 * Returns the link label that is the text which must be visualized
	 * along the link.
	 * @return the link label that is the text which must be visualized
	 * along the link.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the new link label that is the text which must be visualized
	 * along the link.
	 * @param newLabel the new link label that is the text which must be visualized
	 * along the link.
	 */
	public void setLabel(String newLabel) {
		this.label = newLabel;
		// Redraws so the new label appears right away when it is visible.
		refresh();
	}

	/**
	 * Returns true if the link lable is visible on the screen.
	 * @return true if the link lable is visible on the screen.
	 */
	public boolean isLableVisible() {
		return isLableVisible;
	}

	/**
	 * Sets if the link lable is visible on the screen.
	 * @param isLableVisibleNew true if the link lable is visible on the screen.
	 */
	public void setLableVisible(boolean isLableVisibleNew) {
		this.isLableVisible = isLableVisibleNew;
		// Redraws so the label appears or disappears at once.
		refresh();
	}


	//////////////////////////////////////////
	// VIEW MANIPULATION METHODS

	/* (non-Javadoc)
	 * @see com.zenvalix.constructs.AbstractConnection#createView()
	 */
	@Override
	public AbstractConnectionView createView() {
		view = new LinkToSpecializationView(this);
		return view;
	}
	
	
	//////////////////////////////////////////
	// SERIALIZATION METHODS
	
	/**
	 * Format: ClassName:EntityKey->SpecializationNodeKey
	 */
	@Override
	public String getContextKey() {
		// With an entity key E and a node key N this gives "LinkToSpecialization:E->N"; both ends
		// must be set, or this throws.
		return this.getClass().getSimpleName()+":"+getEntity().getContextKey()+"->"+getSpecializationNode().getContextKey();
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getSkeleton()
	 */
	@Override
	public SerializationSkeleton getSkeleton() {
		LinkToSpecializationSkeleton s = new LinkToSpecializationSkeleton();
		s.KEY = getContextKey();
		// Both end keys are stored so createFromSkeleton can find the ends again in the graph.
		s.SpecializationNodeKey = getSpecializationNode().getContextKey();
		s.SpecializedEntityKey = getEntity().getContextKey();
		s.Description = getDescription();
		return s;
	}
	
	 /**
	  * Creates a new link from the given skeleton, in the given graph.
	  * If a null graph or an incompatible skeleton is given null is returned.
	  * @param g The graph in which the link will be created
	  * @param s The skeleton from which link info are extracted
	  * @return The new link created.
	  */
	public static LinkToSpecialization createFromSkeleton(ZenvaLix g, SerializationSkeleton s) {
		// A null graph returns null before the skeleton is looked at.
		if (g==null) return null;
		
		// Any other kind of skeleton returns null.
		if (s instanceof LinkToSpecializationSkeleton) {
 			LinkToSpecializationSkeleton aSkeleton = (LinkToSpecializationSkeleton)s;
			
			// in order to create the new link from skeleton, we assume that both specialization node and entity
			// are actually in the graph, and then we search them
					
			LinkToSpecialization newLink = new LinkToSpecialization((SpecializationNode)g.getConstruct(aSkeleton.SpecializationNodeKey), g.getEntity(aSkeleton.SpecializedEntityKey), g);
			newLink.setDescription(aSkeleton.Description);
			// The node and the entity must already be in g, so links have to be restored after the
			// constructs they join.
			return newLink;
		}
		return null;
	}
}
