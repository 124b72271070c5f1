package com.zenvalix.spatial;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.iTemporalFact;
import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.FactTimeSupportSkeleton;
import com.zenvalix.utils.serialization.skeletons.GeometrySkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

/**
 * Geometry is an object which represents a spatial object using a geometric notation
 * The object contains an iSpatial element and some information regarding the geometry itself.
 */
public class Geometry implements iSerializable, iTemporalFact {
	
	/**
	 * Represents the shape this Geometry has (see {@link CGG_Constants.GeometryType}).
	 */
	protected CGG_Constants.GeometryType type;
	
	/**
	 * Time support of this Geometry
	 */
	protected FactTimeSupport timeSupport;
	
	/**
	 * The TemporalCollection this Geometry belongs to, if such collection exists
	 */
	protected TemporalCollection temporalCollection;
	
	/**
	 * The spatial object this Geometry is assigned to
	 */
	protected transient iSpatial spatialObject;
	
	/**
	 * True if this Geometry must be used as part of the natural key of the ZenvaLix it belongs to
	 */
	protected boolean isKey;
	
	public Geometry() {
		// No spatial object is assigned here, so setKey below triggers no refresh.
		this.setType(CGG_Constants.GeometryType.None);
		this.setTimeSupport(new FactTimeSupport());
		this.setTemporalCollection(null);
		this.setKey(false);
	}
	
	public Geometry(iSpatial spatialObject) {
		// Because the spatial object is assigned first, setKey below already refreshes it during
		// construction.
		this.setSpatialObject(spatialObject);
		this.setType(CGG_Constants.GeometryType.None);
		this.setTimeSupport(new FactTimeSupport());
		this.setTemporalCollection(null);
		this.setKey(false);
	}
	
	public CGG_Constants.GeometryType getType() {
		return this.type;
	}

	public void setType(CGG_Constants.GeometryType type) {
		this.type = type;
	}
	
	@Override
	public boolean isTemporal() {
		// Goes through getTimeSupport, so a temporal collection's temporality overrides this
		// geometry's own.
		if(this.getTimeSupport() == null) {
			return false;
		}
		
		return this.getTimeSupport().hasTemporality();
	}
	
	@Override
	public FactTimeSupport getTimeSupport() {
		// The collection's time support wins; the own field is used only when there is no
		// collection or the collection has none, so setTimeSupport may not change what this
		// returns.
		if(this.getTemporalCollection() == null) {
			return this.timeSupport;
		}
		if(this.getTemporalCollection().getTimeSupport() == null) {
			return this.timeSupport;
		}
		
		return this.getTemporalCollection().getTimeSupport();
	}
	
	@Override
	public void setTimeSupport(FactTimeSupport timeSupport) {
		this.timeSupport = timeSupport;
	}

	public TemporalCollection getTemporalCollection() {
		return temporalCollection;
	}

	public void setTemporalCollection(TemporalCollection temporalCollection) {
		this.temporalCollection = temporalCollection;
	}

	/**
	 * Get the spatial object this Geometry is assigned to.
	 * @return iSpatial assigned to this Geometry
	 */
	public iSpatial getSpatialObject() {
		return this.spatialObject;
	}

	/**
	 * Assign the spatial object to this Geometry object.
	 * @param spatialObject The iSpatial element to assign to this Geometry object
	 */
	public void setSpatialObject(iSpatial spatialObject) {
		this.spatialObject = spatialObject;
	}
	
	/**
	 * True if this Geometry must be used as part of the natural key of the ZenvaLix it belongs to
	 * @return True if this Geometry must be used as part of the natural key of the ZenvaLix it belongs to
	 */
	public boolean isKey() {
		return isKey;
	}
	
	/**
	 * Set this Geometry as a part of the natural key of the ZenvaLix it belongs to
	 * @param key True if this Geometry must be set as a part of the natural key of the ZenvaLix it belongs to
	 */
	public void setKey(boolean key) {
		this.isKey = key;
		// Any assigned iSpatial must be an AbstractConstruct, or this cast throws
		// ClassCastException.
		if(this.spatialObject != null) {
			((AbstractConstruct) this.spatialObject).refresh();
		}
	}
	
	public String getContextKey() {
		// Same cast rule applies; with no spatial object the key is just "Geometry:" followed by
		// an empty suffix.
		String spatialObjectKey = getSpatialObject() != null ? ((AbstractConstruct) getSpatialObject()).getContextKey() : "";
		return this.getClass().getSimpleName() + ":" + spatialObjectKey;
	}
	
	@Override
	public SerializationSkeleton getSkeleton() {
		GeometrySkeleton skeleton = new GeometrySkeleton();
		
		skeleton.KEY = this.getContextKey();
		skeleton.IsKey = this.isKey();
		skeleton.Temporality = (FactTimeSupportSkeleton) (this.getTimeSupport() != null ? this.getTimeSupport().getSkeleton() : null);
		// An empty string, not null, stands for "no collection".
		skeleton.TemporalCollectionKey = this.getTemporalCollection() != null ? this.getTemporalCollection().getContextKey() : "";
		skeleton.Type = this.getType();
		
		return skeleton;
	}
	
	/**
	 * Returns null for a null skeleton. Restores only key flag, time support and type; spatial
	 * object and temporal collection stay unset, so setKey does no refresh here.
	 */
	public static Geometry createFromSkeleton(ZenvaLix graph, GeometrySkeleton skeleton) {
		Geometry geometry = null;
		
		if(skeleton != null) {
			geometry = new Geometry();

			geometry.setKey(skeleton.IsKey);
			geometry.setTimeSupport(FactTimeSupport.createFromSkeleton(graph, skeleton.Temporality));
			geometry.setType(skeleton.Type);
		}
		
		return geometry;
	}
}
