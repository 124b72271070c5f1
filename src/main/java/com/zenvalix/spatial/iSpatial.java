package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.fields.Field;

import java.util.ArrayList;

/**
 * As a spatial interface, this class represents a construct that can be treated as a geographic entity and contains geographic information.
 *
 */
public interface iSpatial {

    /**
     * Return the Geometry the Object possesses
     * @return The Geometry the object possesses
     */
	public Geometry getGeometry();

    /**
     * Return the GeometryType the Object possesses
     * @return The GeometryType the object possesses
     */
    public CGG_Constants.GeometryType getGeometryType();

    /**
     * Assign geometryType the Object possesses
     * @param geometryType The geometryType the object possesses
     */
    public void setGeometryType(CGG_Constants.GeometryType geometryType);

    /**
     * Check if the object possesses a Geometry
     * @return True if the object possesses a Geometry. False otherwise.
     */
    public boolean isGeometric();
    
	/**
	 * Attaches a field to the object.
	 * @param field The field to attach to this object
	 */
	public void addField(Field field);

	/**
	 * Detaches the field from this object. It does NOT modify the field itself, so this methods should be ONLY called from the deleted/modified field.
	 * @param fieldToRemove The field to detach from this object
	 */
	public void removeField(Field fieldToRemove);
	
	/**
	 * Recovers the Fields stored into this object
	 * @return The Fields stored inside this object
	 */
	public ArrayList<Field> getFields();
	
	/**
	 * Recovers all the Fields
	 * @return The Fields stored inside this object
	 */
	public ArrayList<Field> getAllFields();
}
