package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;

/**
 * As a spatial interface, this class represents a construct that can be treated as a geographic entity 
 * and contains geographic information.
 *
 */
public interface iOrientation {

	/**
	 * Return the orientation relation type the object possesses.
	 *
	 * @return The orientation relation type the object possesses.
	 */
	public CGG_Constants.OrientationRelationType getOrientationType();

	/**
	 * Check if the object possesses orientation relations
	 * @return True if the object possesses at least one orientation relation attached to it. False otherwise.
	 */
	public boolean isOrientation();

	/**
	 * Assign orientationType the object possesses
	 * @param orientationType The orientationType the object possesses
	 */
	public void setOrientationType(CGG_Constants.OrientationRelationType orientationType);
}
