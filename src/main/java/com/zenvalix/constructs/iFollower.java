package com.zenvalix.constructs;

import java.awt.Point;

/**
 * A construct positioned relative to one leader. AbstractConstruct.hide() hides the visible
 * followers of a leader together with the leader, so hiding a leader also hides its followers.
 */
public interface iFollower {

	/**
	 * Get the relative position of the current Follower in respect with its only leader
	 * @return the Point representing the current position
	 */
	public Point getRelativePosition();
	
	/**
	 * Set the relative position to the passed value in respect with its only leader
	 */
	public void setRelativePosition(Point newPosition);

	/**
	 * Get the leader of this follower construct
	 * @return the LeaderConstruct associated with this follower
	 */
	public iLeader getLeader();
	
	/**
	 * Get the true leader of this follower construct - usually the same as the direct leader,
	 * in some cases may return the leader of the part-of, i.e. leaders of the leader
	 * @return
	 */
	public iLeader getTrueLeader();
	
	/**
	 * Sets the leader of this follower.
	 * @param leader the LeaderConstruct that the current follower has to report to.
	 */
	public void setLeader(iLeader leader);

	
}
