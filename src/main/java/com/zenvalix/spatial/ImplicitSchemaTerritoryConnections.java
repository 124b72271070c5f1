package com.zenvalix.spatial;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.entities.Entity;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The implementation of the Adaptive Spatial Schema
 * which relies on Clusters to create territorial agreement between Schemas
 *
 */
public class ImplicitSchemaTerritoryConnections {

	/**
	 * Maps each entity to the cluster it belongs to
	 */
	protected Hashtable<Entity,Cluster> ht;
	
	/**
	 * The set of Cluster managed by this Class
	 */
	protected ArrayList<Cluster> clusters;
	
	/**
	 * The root Clusters in this schema territorial implicit schema
	 */
	protected ArrayList<Cluster> rootClusters;
	
	/**
	 * The ZenvaLix this schema is working above
	 */
	protected ZenvaLix graph;
	
	/**
	 * The clusters on the current path of the scan
	 */
	private ArrayList<Cluster> path = new ArrayList<Cluster>();
	
	/**
	 * The Schema territorial agreement
	 * @param graph
	 */
	public ImplicitSchemaTerritoryConnections(ZenvaLix graph) {
		this.ht = new Hashtable<Entity, Cluster>();
		this.clusters = new ArrayList<Cluster>();
		this.rootClusters = new ArrayList<Cluster>();
		this.graph = graph;
	}

	/**
	 * Create the clusters
	 * 
	 */
	public void make()
	{
		// Reset first so a repeated make starts from nothing; clusters must exist before linking,
		// and links before roots, since a root is a cluster with no wider one.
		this.reset();
		this.createClusters();
		this.linkClusters();
		this.findForestRoots();
	}
	
	/**
	 * Retrieves the erroneous clusters
	 * @return
	 */
	public ArrayList<Cluster> getErroneousClusters()
	{
		// With no roots, every cluster has a wider one, so the links form a cycle and all clusters
		// are returned; with no clusters the list is empty.
		if(this.rootClusters.size() == 0)
		{
			return this.clusters;
		}else
		{
			// A rank 0 parent over all roots lets one scan cover the whole forest; addStricter
			// also adds fake to each root's widers list.
			for(Cluster c : this.clusters)
			{
				c.rank = -1;
			}
			Cluster fake = new Cluster();
			fake.rank = 0;
			for(Cluster rho : this.rootClusters)
			{
				fake.addStricter(rho);
			}
			
			ArrayList<Cluster> err = new ArrayList<Cluster>();
			
			// At most one erroneous cluster is reported: the scan stops at the first.
			Cluster epsilon = this.breadthFirstScanning(fake);
			for(Cluster rho : this.rootClusters)
			{
				rho.getWiders().remove(fake);
			}
			if(epsilon != null)
			{
				err.add(epsilon);
			}
			
			return err;
		}
	}
	
	/**
	 * Retrieves the root clusters
	 * @return
	 */
	public ArrayList<Cluster> getRootClusters()
	{
		return this.rootClusters;
	}
	
	/**
	 * Reset the schema
	 * Removes all values
	 */
	protected void reset()
	{
		this.ht.clear();
		this.clusters.clear();
		this.rootClusters.clear();
	}
	
	/**
	 * Create the territorial agreement clusters
	 * 
	 */
	protected void createClusters()
	{
		ArrayList<Entity> spatialEntities =  graph.getSpatialEntities();
		for(Entity a : spatialEntities)
		{
			if(this.ht.get(a) == null)
			{
				Cluster alpha = null;
				// If several locally equal entities already have clusters, the last one found is
				// used.
				for(Entity ae : a.getLocallyEqualEntities())
				{
					if(this.ht.get(ae) != null)
					{
						alpha = this.ht.get(ae);
					}
				}
				if(alpha == null)
				{
					alpha = new Cluster(a);
				}else
				{
					alpha.addEntity(a);
				}
				
				this.ht.put(a, alpha);
				if(!this.clusters.contains(alpha))
				{
					this.clusters.add(alpha);
				}
			}
		}
	}
	
	/**
	 * Combine the created clusters
	 * 
	 */
	protected void linkClusters()
	{
		ArrayList<Entity> spatialEntities = graph.getSpatialEntities();
		for(Entity a : spatialEntities)
		{
			Cluster alpha = this.ht.get(a);
			for(Entity b : a.getLocallyNarrowerEntities())
			{
				// Every narrower entity must be among the spatial entities; otherwise beta is null
				// and addStricter throws.
				Cluster beta = this.ht.get(b);
				alpha.addStricter(beta);
			}
		}
	}
	
	/**
	 * Finds the roots of the clusters
	 * 
	 */
	protected void findForestRoots()
	{
		for(Cluster alpha : this.clusters)
		{
			if(alpha.getWiders().size()==0)
			{
				if(!this.rootClusters.contains(alpha))
				{
					this.rootClusters.add(alpha);
				}
			}
		}
	}
	
	/**
	 * Recursively ranks the stricter clusters of alpha
	 * @param alpha
	 * @return A cluster reached with a rank lower than its wider one, or null if none
	 */
	protected Cluster breadthFirstScanning(Cluster alpha)
	{
		// Recursive: an unranked cluster gets its parent's rank plus one; an already ranked
		// cluster with a lower rank than the current one is returned. E.g. root rank 1, child rank
		// 2, child back to root returns root.
		Cluster error = null;
		this.path.add(alpha);
		for(int i = 0;error==null && i<alpha.getStricters().size();i++)
		{
			Cluster beta = alpha.getStricters().get(i);
			if(beta.rank == -1)
			{
				beta.rank = alpha.rank +1;
				error=breadthFirstScanning(beta);
			}else if(beta.rank < alpha.rank && this.path.contains(beta))
			{
				error = beta;
			}
		}
		this.path.remove(alpha);
		return error;
	}
}
