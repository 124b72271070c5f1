package com.zenvalix.constraints;

import com.zenvalix.utils.IconCollection;

import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Base class for constraint checking classes
 */
public abstract class AbstractConstraint 
extends JLabel {
	
	/**
	 * initialize() is public and overridable, and it runs here before any subclass field
	 * initializers, so an override sees those fields unset.
	 */
	public AbstractConstraint(){
		initialize();
	}
	
	/**
	 * Sets the default description, suggestion, severity and colors.
	 */
	public void initialize(){
		// Only the fields are set here, not through the setters, so the label text and tooltip
		// stay empty until setDescription or setToDo is called.
		description="Not implemented constraint";
		toDo="Implement this constraint";
		// This also sets the label icon. A subclass calling setType later replaces both the
		// severity and the icon.
		setType(ConstraintType.Error);
		setForeground(SystemColor.infoText);
		setBackground(SystemColor.info);
		setOpaque(true);
	}
	
	/**
	 * Constraint violation level
	 */
	public static enum ConstraintType {
		/**
		 * Minor issue regarding the consistency of a schema.
		 */
		Warning,
		/**
		 * A major issue regarding a schema consistency.
		 */
		Error,
		/**
		 * This is a coding bug.
		 */
		Bug;
		
		/**
		 * Get the icon matching to this ConstraintType
		 * @return icon or null
		 */
		public Icon getIcon(){
			// The default branch is reached only by a constant added later without an icon. The
			// label then shows no icon.
			switch(this){
			case Warning:
				return IconCollection.WARNING_16;
			case Error:
				return IconCollection.ERROR_16;
			case Bug:
				return IconCollection.BUG_16;
			default:
				return null;
			}
		}
	};
	
	/**
	 * Description of the constraint, the problem and perhaps its most probable causes.<br>
	 * Should be short.
	 */
	protected String description;
	
	/**
	 * Description of the actions that can be done to change this constraint state.<br>
	 * Should be short.
	 */
	protected String toDo;
	
	/**
	 * Constraint importance level
	 */
	protected ConstraintType type;
	
	/**
	 * Apply this constraint check.
	 * @return true if no problem found, false if an exception was found
	 */
	public abstract boolean check();
	
	public String toString(){
		return getDescription();
	}
	
	/**
	 * 
	 * @return a short description of the non-conformity in HTML
	 */
	public String getDescription() {
		// The text goes inside the HTML as it is, so any markup in description is rendered by the
		// label, not shown literally.
		return "<html><p>"+description+"</p></html>";
	}

	/**
	 * Set the description of this snippet
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
		setText(getDescription());
	}

	/**
	 * 
	 * @return short suggestions about how the non-conformity can be fixed. (in HTML)
	 */
	public String getToDo() {
		return "<html><p>"+toDo+"</p></html>";
	}

	/**
	 * Set the suggestions of this snippet
	 * @param toDo
	 */
	public void setToDo(String toDo) {
		this.toDo = toDo;
		setToolTipText(getToDo());
	}

	/**
	 * Snippet severity : minor, major or critical
	 * @return the type
	 */
	public ConstraintType getType() {
		return type;
	}

	/**
	 * Set snippet severity
	 * @param type the type to set
	 */
	protected void setType(ConstraintType type) {
		this.type = type;
		// type must not be null, because getIcon() is called on it.
		setIcon(type.getIcon());
	}
}
