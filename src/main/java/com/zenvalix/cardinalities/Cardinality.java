/*
 * Holds the bounds of a relationship's cardinality as snapshot and lifespan minimum/maximum pairs,
 * where UNLIMITED (-1) ranks above every number in compare. Setters store the new value first,
 * then notify both java.util.Observable observers and iCardinalityListener objects, then run
 * exceptionChecker; the single-bound setters swallow its exception, so callers learn of invalid
 * states through isConsistent. Lifespan bounds can only be set while useLifeSpan is on, and
 * turning it off resets them to [1:M]. String forms (getSnapshot, getForcedString, getContextKey)
 * and CardinalitySkeleton copies feed display and serialization.
 */
package com.zenvalix.cardinalities;

import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.CardinalitySkeleton;
import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class represents the cardinality of a relationship, with snapshot
 * bounds and optional lifespan bounds.
 * 
 */
public class Cardinality extends Observable implements iSerializable{

	protected int snapShotMinimum;

	protected int snapShotMaximum;

	protected int lifeSpanMinimum;

	protected int lifeSpanMaximum;

	protected boolean useLifeSpan;

	protected ArrayList<iCardinalityListener> listeners;

	public static final int UNLIMITED = -1;

	/**
	 * Snapshot becomes [1:M] for an aggregation, otherwise [1:1]; lifespan starts at [1:M] with
	 * useLifeSpan off. No check runs here, so nothing is thrown.
	 */
	public Cardinality(boolean isaggregation) {
		this.snapShotMinimum = 1;
		if (!isaggregation) {
			this.snapShotMaximum = 1;
		} else {
			this.snapShotMaximum = UNLIMITED;
		}
		this.lifeSpanMinimum = 1;
		this.lifeSpanMaximum = UNLIMITED;
		this.initialize();
	}

	/**
	 * Invalid bounds throw from here, since setCardinalities passes on exceptionChecker's error;
	 * initialize runs afterwards, so the object starts with useLifeSpan false.
	 */
	public Cardinality(int minSS, int maxSS, int minLS, int maxLS)
			throws CardinalityException {
		this.setCardinalities(minSS, maxSS, minLS, maxLS);
		this.initialize();
	}

	private void initialize() {
		this.useLifeSpan = false;
		this.listeners = new ArrayList<iCardinalityListener>();
	}

	/**
	 * Duplicate registrations are ignored, so each listener is called once per change.
	 */
	public void addCardinalityListener(iCardinalityListener listener) {
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	public void removeCardinalityListener(iCardinalityListener listener) {
		if (this.listeners.contains(listener))
			this.listeners.remove(listener);
	}

	protected void fireCardinalityChange() {
		setChanged();
		notifyObservers();

		// listeners is still null while the four-argument constructor runs setCardinalities,
		// because initialize runs after it.
		if (this.listeners == null) {
			return;
		}
		for (iCardinalityListener listener : this.listeners) {
			listener.cardinalityChanged(this);
		}

	}

	/**
	 * Rules are checked in a fixed order and only the first failing one is reported.
	 */
	protected void exceptionChecker() throws CardinalityException {

		// Return an exception if SS or LS min or max is UNLIMITED except for
		// SS/LS maximum.
		if (Cardinality.compare(this.snapShotMinimum, UNLIMITED) == 0) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.UnlimitedSnapShotMinimum);
		}
		// compare(-1, 0) returns 1 through the UNLIMITED branch, so only values below -1 reach
		// this case, e.g. -5.
		if (Cardinality.compare(this.snapShotMinimum, 0) == -1) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.NegativeSnapShotMinimum);
		}
		if (Cardinality.compare(this.lifeSpanMinimum, UNLIMITED) == 0) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.UnlimitedLifeSpanMinimum);
		}
		if (Cardinality.compare(this.lifeSpanMinimum, 0) == -1) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.NegativeLifeSpanMinimum);
		}
		if (Cardinality.compare(this.snapShotMinimum, this.snapShotMaximum) == 1) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.SnapShotMaximumLesserThanSnapShotMinimum);
		}
		if (Cardinality.compare(this.lifeSpanMinimum, this.lifeSpanMaximum) == 1) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.LifeSpanMaximumLesserThanLifeSpanMinimum);
		}
		// UNLIMITED ranks highest: snapshot max 3 with lifespan max UNLIMITED passes, snapshot max
		// UNLIMITED with lifespan max 5 fails.
		if (Cardinality.compare(this.snapShotMaximum, this.lifeSpanMaximum) == 1) {
			throw new CardinalityException(
					CardinalityException.CardinalityExceptionType.LifespanMaximumLesserThanSnapShotMaximum);
		}
	}

	public int getMinSnapShot() {
		return this.snapShotMinimum;
	}

	/**
	 * Observers and cardinality listeners are told before the check runs, so they can see an
	 * inconsistent value.
	 */
	public void setMinSnapShot(int min) throws CardinalityException {
		try {
			this.snapShotMinimum = min;
			this.fireCardinalityChange();
			this.exceptionChecker();
		} catch (CardinalityException e) {
			// Inconsistent values are kept; use isConsistent() to check them
		}
	}

	public int getMaxSnapShot() {
		return this.snapShotMaximum;
	}

	public void setMaxSnapShot(int max) throws CardinalityException {
		try {
			this.snapShotMaximum = max;
			// With lifespan off, its maximum follows the snapshot maximum so the
			// snapshot-versus-lifespan rule keeps holding; e.g. setMaxSnapShot(3) leaves lifespan
			// [1:3].
			if (!this.isUseLifeSpan()) {
				this.lifeSpanMaximum = max;
			}
			this.fireCardinalityChange();
			this.exceptionChecker();
		} catch (CardinalityException e) {
			// Inconsistent values are kept; use isConsistent() to check them
		}
	}

	public int getMinLifeSpan() {
		return this.lifeSpanMinimum;
	}

	public void setMinLifeSpan(int min) throws CardinalityException {
		// Ignored unless useLifeSpan is set. Here the check runs before the listeners are called,
		// so for a failing value observers are told but iCardinalityListener objects are not.
		if (this.isUseLifeSpan()) {
			try {
				this.lifeSpanMinimum = min;
				this.setChanged();
				this.notifyObservers();
				this.exceptionChecker();
				this.fireCardinalityChange();
			} catch (CardinalityException e) {

			}
		}
	}

	public int getMaxLifeSpan() {
		return this.lifeSpanMaximum;
	}

	public void setMaxLifeSpan(int max) throws CardinalityException {
		// Same order as setMinLifeSpan: observers are always notified, listeners only when the new
		// bounds pass the check.
		if (this.isUseLifeSpan()) {
			try {
				this.lifeSpanMaximum = max;
				this.setChanged();
				this.notifyObservers();
				this.exceptionChecker();
				this.fireCardinalityChange();
			} catch (CardinalityException e) {
			}
		}
	}

	/**
	 * All four values are stored before any check, so a failure leaves them stored and observers
	 * and listeners have already been notified.
	 */
	public void setCardinalities(int minSnapShot, int maxSnapShot,
			int minLifeSpan, int maxLifeSpan) throws CardinalityException {
		this.snapShotMinimum = minSnapShot;
		this.snapShotMaximum = maxSnapShot;
		this.lifeSpanMinimum = minLifeSpan;
		this.lifeSpanMaximum = maxLifeSpan;
		this.fireCardinalityChange();
		this.exceptionChecker();
	}

	/**
	 * Reports whether the stored bounds pass every rule of exceptionChecker, without notifying
	 * anyone.
	 */
	public boolean isConsistent() {
		try {
			this.exceptionChecker();
		} catch (CardinalityException ce) {
			return false;
		}
		return true;
	}

	/**
	 * Compare two integer and return 0 if they are equal, 1 if limit1 is bigger
	 * than limit2, -1 else. UNLIMITED is bigger than any other value.
	 */
	public static int compare(int limit1, int limit2) {
		if (limit1 == limit2)
			return 0;
		if (limit1 == UNLIMITED)
			return 1;
		if (limit2 == UNLIMITED)
			return -1;
		// For ordinary numbers the sign of the difference gives the result, e.g. compare(5, 2) is
		// 1 and compare(2, 5) is -1.
		return (int) (Math.signum(limit1 - limit2));
	}

	public boolean isEqualTo(int minSnapShot, int maxSnapShot) {
		if (minSnapShot != this.getMinSnapShot())
			return false;
		if (maxSnapShot != this.getMaxSnapShot())
			return false;
		return true;
	}

	public boolean isEqualTo(int minSnapShot, int maxSnapShot, int minLifeSpan,
			int maxLifeSpan) {
		if (!this.isEqualTo(minSnapShot, maxSnapShot)) {
			return false;
		}
		if (minLifeSpan != this.getMinLifeSpan())
			return false;
		if (maxLifeSpan != this.getMaxLifeSpan())
			return false;
		return true;
	}

	public boolean isEqualTo(String pattern) {
		// Matches the forced form, e.g. "1:M" for snapshot [1:M] with lifespan off, or "1:1 [0:M]"
		// with lifespan on.
		return (pattern.equals(this.getForcedString()));
	}

	/**
	 * Return only the non-standard parts: the snapshot pattern unless it is
	 * [1:1], and the lifespan pattern if lifespan is used and not [1:M].
	 */
	@Override
	public String toString() {
		// Examples: snapshot [1:1] with lifespan off gives ""; snapshot [0:M] with lifespan [0:M]
		// in use gives "0:M [0:M]".
		String s = "";

		if (!this.isStandardSnapShot()) {
			s += this.getSnapshot();
		}
		if (this.isUseLifeSpan() && !this.isStandardLifeSpan()) {
			if (!this.isStandardLifeSpan()) {
				s += " ";
			}
			s += "[" + this.getLifespan() + "]";
		}
		return s;
	}

	/**
	 * Is the snapShot cardinality [1:1]
	 */
	public boolean isStandardSnapShot() {
		if (this.isEqualTo(1, 1))
			return true;
		return false;
	}

	/**
	 * Is the lifespan cardinality [1:M]
	 */
	public boolean isStandardLifeSpan() {
		if (this.getMinLifeSpan() == 1 && this.getMaxLifeSpan() == UNLIMITED)
			return true;
		return false;
	}

	/**
	 * is the cardinality [1:1] on snapShot and [1:M] on lifespan
	 */
	public boolean isStandard() {
		if (this.isEqualTo(1, 1, 1, UNLIMITED))
			return true;
		return false;
	}

	public String getSnapshot() {
		// UNLIMITED prints as M, e.g. [1:M] becomes "1:M".
		return this.snapShotMinimum
				+ ":"
				+ (this.snapShotMaximum == -1 ? "M"
						: this.snapShotMaximum);
	}

	public String getLifespan() {
		return this.lifeSpanMinimum
				+ ":"
				+ (this.lifeSpanMaximum == -1 ? "M"
						: this.lifeSpanMaximum);
	}

	public String getForcedString() {
		// Unlike toString, always includes the snapshot part, and adds the lifespan in brackets
		// only while it is in use.
		return this.getSnapshot()
				+ (this.isUseLifeSpan() ? " [" + this.getLifespan() + "]" : "");
	}
	
	/**
	 * The copy starts with no listeners or observers of its own, so the notifications fired by
	 * setCardinalities on it reach no one.
	 */
	@Override
	public Cardinality clone(){
		// The copy takes all four bounds and the useLifeSpan flag as they are.
		Cardinality newCardinality = new Cardinality(false);
		
		try {
			newCardinality.useLifeSpan = this.useLifeSpan;
			newCardinality.setCardinalities(this.snapShotMinimum, this.snapShotMaximum,
					this.lifeSpanMinimum, this.lifeSpanMaximum);
		} catch (CardinalityException e) {
			// Inconsistent values are copied as they are
		}
		
		return newCardinality;
	}

	/*---------------------------------------------
	 | Common serialization interface implementation
	 *---------------------------------------------*/
	
	@Override
	public String getContextKey() {
		// Unlike getForcedString, the lifespan part is included whether or not it is in use, e.g.
		// "1:1 [1:M]".
		return this.getSnapshot()+" ["+this.getLifespan()+"]";
	}

	@Override
	public SerializationSkeleton getSkeleton() {
		// Stores the four bounds and the key but not useLifeSpan, so an object rebuilt by
		// createFromSkeleton has lifespan off.
		CardinalitySkeleton skeleton = new CardinalitySkeleton();
		skeleton.KEY = this.getContextKey();
		skeleton.MinSS = this.getMinSnapShot();
		skeleton.MaxSS = this.getMaxSnapShot();
		skeleton.MinLS = this.getMinLifeSpan();
		skeleton.MaxLS = this.getMaxLifeSpan();
		
		return skeleton;
	}
	
	/**
	 * Returns null for a null skeleton or for bounds that fail exceptionChecker; the error is
	 * printed rather than thrown.
	 */
	public static Cardinality createFromSkeleton(CardinalitySkeleton skeleton){
		if(skeleton!=null){
			try {
				return new Cardinality(skeleton.MinSS, skeleton.MaxSS, skeleton.MinLS, skeleton.MaxLS);
			} catch (CardinalityException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}


	public boolean isUseLifeSpan() {
		return useLifeSpan;
	}

	public void setUseLifeSpan(boolean useLifeSpan) {
		this.useLifeSpan = useLifeSpan;
		// Turning lifespan off restores its standard [1:M]; turning it on keeps the current
		// bounds. Only Observable observers are told, not iCardinalityListener objects.
		if (!useLifeSpan) {
			this.lifeSpanMinimum = 1;
			this.lifeSpanMaximum = UNLIMITED;
		}
		this.setChanged();
		this.notifyObservers();
	}
}
