package com.zenvalix.constructs;

import java.util.ArrayList;

/**
 * When a leader construct is hidden, only the followers returned by getVisibleFollowers() are
 * hidden, and they are hidden before the leader itself.
 */
public interface iLeader {

	/**
	 * Get all the constructs that follow the current leader.
	 * @return the List of Follower Constructs
	 */
	public ArrayList<iFollower> getFollowers();
	
	/**
	 * Get all the visible constructs that follow the current leader.
	 * @return the List of Follower Constructs
	 */
	public ArrayList<iFollower> getVisibleFollowers();
	
	/**
	 * Add a follower which is referring to the current leader.
	 * @param follower to be added to the current leader.
	 */
	public void addFollower(iFollower follower);
	
	/**
	 * Remove a follower which is referring to the current leader.
	 * @param follower to be removed to the current leader.
	 */
	public void removeFollower(iFollower follower);
	
}
