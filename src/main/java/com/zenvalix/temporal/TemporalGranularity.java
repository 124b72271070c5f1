package com.zenvalix.temporal;

import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.TemporalGranularitySkeleton;

import java.io.Serializable;
import java.util.Objects;

/**
 * <pre>
 * CLASS
 * TemporalGranularity
 * 
 * FUNCTIONS
 * Defines a temporal granularity that can be used in ZenvaLix.
 * 
 * SYNTAX
 * In general, one may define the following standard TemporalGranularities:
 * (bce) -- before common era
 * (ce) -- common era (AD: anno domini)
 * Y (year)    
 * M (month)    
 * d (day) -- a.k.a calendar day    
 * B (business day)
 * h (hour)    
 * m (minute)    
 * s (second)    
 * ms (millisecond)
 * Attribute chronons associated with each TemporalGranularity is used to make
 * operations involving different granularities for the same constant values.
 * 
 * EXCEPTIONS
 * null
 * </pre>
 */
public class TemporalGranularity implements Serializable, Comparable<Object>, iSerializable {

	// this granularity description (ex.: TemporalGranularity = "week")
	private String description;

	// abbreviation (ex.: abbreviation = "wk")
	private String abbreviation;
	
	// how many chronons belong to a time unit with this abbreviation
	private long chronons;
	
	/**
	 * Creates an empty TemporalGranularity object.
	 */
	public TemporalGranularity()
	{
		// This is the only way to get 0 chronons, a value setChronons refuses. Every other
		// constructor stores at least 1.
		setDescription("");
		setAbbreviation("");	
		chronons = 0;
	}
	
	/**
	 * Creates a TemporalGranularity object initializing it with a non-empty
	 * description; the abbreviation is its first character.
	 */
	public TemporalGranularity(String descritpion)
	{
		setDescription(descritpion);
		// The abbreviation is the first character of the description, e.g. "year" gives "y". An
		// empty description makes copyValueOf throw here.
		setAbbreviation(String.copyValueOf(getDescription().toCharArray(), 0, 1));
		chronons = 1;
	}
	
	/**
	 * Creates a TemporalGranularity object initializing it with a non-empty
	 * description and abbreviation.
	 */
	public TemporalGranularity(String description, String abbreviation)
	{
		setDescription(description);
		setAbbreviation(abbreviation);	
		chronons = 1;
	}

	/**
	 * TemporalGranularity constructor with parameters.
	 * 
	 * @param description TemporalGranularity description.
	 * @param abbreviation TemporalGranularity abbreviation.
	 * @param chronons TemporalGranularity associated chronons (1 if invalid).
	 */
	public TemporalGranularity(String description, String abbreviation, long chronons)
	{
		setDescription(description);
		setAbbreviation(abbreviation);	
		// A chronon count below 1 is replaced by 1 instead of failing, e.g. 0 or -5 becomes 1.
		// clone and createFromSkeleton both pass through this constructor.
		try { setChronons(chronons); } 
		catch (Exception e) { this.chronons = 1; }
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return new String(getDescription() + " (" + getAbbreviation() + ")");
	}
	
	/**
	 * Returns the number of chronons associated with a TemporalGranularity
	 * instance.
	 * 
	 * @return The number of chronons associated with this object.
	 */
	public long getChronons() {
		return chronons;
	}

	/**
	 * Sets the number of chronons associated with a TemporalGranularity
	 * instance.
	 * 
	 * @param chronons The number of chronons to be associated with this
	 * object.
	 */
	public void setChronons(long chronons) throws Exception {
		// Rejects zero and negative counts, so every unit set this way spans at least one chronon.
		if(chronons < 1) 
			throw new Exception("The number of chronons cannot be less than 1.");
		
		this.chronons = chronons;
	}

	/**
	 * Returns the TemporalGranularity description.
	 * 
	 * @return TemporalGranularity description. 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the TemporalGranularity description.
	 * 
	 * @param description The new TemporalGranularity description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the TemporalGranularity abbreviation.
	 * 
	 * @return TemporalGranularity abbreviation. 
	 */
	public String getAbbreviation() {
		return abbreviation;
	}

	/**
	 * Sets the TemporalGranularity abbreviation.
	 * 
	 * @param abbreviation The new TemporalGranularity abbreviation.
	 */
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#clone()
	 */
	@Override
	public TemporalGranularity clone()
	{
		return new TemporalGranularity(getDescription(), getAbbreviation(), getChronons());
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) 
	{
		// Orders by chronon count and returns only -1, 0 or 1, e.g. 60 against 1 gives 1. Any
		// object that is not a TemporalGranularity compares as 0. Equal counts also give 0 even
		// when the descriptions differ, unlike equals.
		if(o instanceof TemporalGranularity)
			return (int)Math.signum(getChronons() - ((TemporalGranularity)o).getChronons());
		
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getContextKey()
	 */
	@Override
	public String getContextKey() 
	{
		// Only the description forms the key, e.g. "TemporalGranularity:year". Granularities
		// differing only in abbreviation or chronons therefore share one key.
		return new String(getClass().getSimpleName() + ":"	+ description);
	}
	
	/* (non-Javadoc)
	 * @see com.zenvalix.utils.serialization.iSerializable#getSkeleton()
	 */
	@Override
	public SerializationSkeleton getSkeleton() 
	{
		TemporalGranularitySkeleton skeleton = new TemporalGranularitySkeleton();
		skeleton.KEY = getContextKey();
		skeleton.Abbreviation = getAbbreviation();
		skeleton.Description = getDescription();
		skeleton.Chronons = getChronons();
		
		return skeleton;
	}
	
	/**
	 * Creates a TemporalGranularity object according to a SerializationSkeleton instance.
	 * 
	 * @param skeleton
	 * @return A TemporalGranularity object.
	 */
	public static TemporalGranularity createFromSkeleton(SerializationSkeleton skeleton)
	{
		// A skeleton of any other type yields null.
		if(skeleton instanceof TemporalGranularitySkeleton)
		{
			TemporalGranularitySkeleton tgSkeleton = (TemporalGranularitySkeleton)skeleton;
			TemporalGranularity temporalGranularity = new TemporalGranularity(tgSkeleton.Description, 
																			  tgSkeleton.Abbreviation, 
																			  tgSkeleton.Chronons);
			
			return temporalGranularity;
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if(obj == null) return false;
		if(!(obj instanceof TemporalGranularity)) return false;
		
		TemporalGranularity tg = (TemporalGranularity)obj;
		// All three fields must match, so two "year" granularities with different chronon counts
		// are unequal.
		if(tg.getDescription().equals(this.getDescription()) && tg.getAbbreviation().equals(this.getAbbreviation()) && tg.getChronons() == this.getChronons())
			return true;
		
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(getDescription(), getAbbreviation(), getChronons());
	}
}
