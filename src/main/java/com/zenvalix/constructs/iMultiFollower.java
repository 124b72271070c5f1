package com.zenvalix.constructs;

import java.util.ArrayList;

/**
 * A follower that can have several leaders. It keeps iFollower's single-leader getter and setter.
 * When several leaders are present, those methods cannot name one leader reliably, so the list
 * methods are needed.
 */
public interface iMultiFollower extends iFollower{

	/**
	 * Get all leaders of this follower construct
	 * @return a list of LeaderConstruct
	 */
	public ArrayList<iLeader> getLeaders();
	
	/**
	 * Add another leader for the current follower.
	 * @param leader the LeaderConstruct that the current follower has to report to.
	 */
	public void addLeader(iLeader leader);

	
	/**
	 * Remove ONE leader from the set of the leaders of the follower
	 * @param leader to be disconnected
	 */
	public void removeLeader(iLeader leader);
	
	/**
	 * This method has no guarantee of be successful: MANY possible leaders may be present!
	 */
	@Override
	public iLeader getLeader();
	
	/**
	 * This method has no guarantee of be successful: MANY possible leaders may be present!
	 */
	@Override
	public void setLeader(iLeader leader);

	
}
