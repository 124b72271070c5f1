package com.zenvalix.spatial;

import com.zenvalix.constructs.entities.Entity;

import java.util.ArrayList;

/**
 * Implementation of Cluster used to organize the topology of spatial entities inside implicit schemas
 *
 */
public class Cluster {
	
	/**
	 * A set of entities that are considered equivalent
	 */
	protected ArrayList<Entity> entities;
	
	/**
	 * The list of clusters which are included in the current one
	 */
	protected ArrayList<Cluster> stricters;
	
	/**
	 * The list of clusters which include the current one
	 */
	protected ArrayList<Cluster> widers;
	
	/**
	 * Depth assigned while scanning; -1 if not yet visited
	 */
	protected int rank;
	
	public Cluster()
	{
		this.entities = new ArrayList<Entity>();
		this.stricters = new ArrayList<Cluster>();
		this.widers = new ArrayList<Cluster>();
		// -1 marks the cluster as not yet ranked by breadthFirstScanning.
		this.rank = -1;
	}
	
	public Cluster(Entity e)
	{
		this();
		entities.add(e);
	}
	
	public void addEntity(Entity e)
	{
		if(!this.entities.contains(e))
			this.entities.add(e);
	}
	
	
	/**
	 * Links both directions at once; the contains checks keep each link single however often this
	 * is called for the same pair.
	 */
	public void addStricter(Cluster alpha)
	{
		if(!this.stricters.contains(alpha))
		{
			stricters.add(alpha);
		}
		if(!alpha.widers.contains(this))
		{
			alpha.widers.add(this);
		}
	
	}
	
	/**
	 * Retrieves the list of entities
	 * @return
	 */
	
	public ArrayList<Entity> getEntities() {
		return entities;
	}
	
	public ArrayList<Cluster> getWiders()
	{
		return this.widers;
	}
	
	public ArrayList<Cluster> getStricters()
	{
		return this.stricters;
	}
	
	/**
	 * An util tostring method of the class
	 */
	public String toString()
	{
		if (this.getEntities().size() == 0)
			return "<empty cluster>";
		else {
			String s = this.getEntities().get(0).toString();
			for (int i = 1; i < this.getEntities().size(); i ++) {
				// The last entity is joined with " and", the others with ","; e.g. three entities
				// print as "A, B and C".
				s += (i == this.getEntities().size() - 1 ? " and" : ",");
				s += " " + this.getEntities().get(i);
			}
			return s;
		}
	}
}
