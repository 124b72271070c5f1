/*
 * Carries which of seven cardinality rules failed, as a CardinalityExceptionType, and turns it
 * into a readable message.
 */
package com.zenvalix.cardinalities;

public class CardinalityException extends Exception {


	public enum CardinalityExceptionType {
		NegativeSnapShotMinimum, NegativeLifeSpanMinimum, UnlimitedSnapShotMinimum, UnlimitedLifeSpanMinimum, SnapShotMaximumLesserThanSnapShotMinimum, LifeSpanMaximumLesserThanLifeSpanMinimum, LifespanMaximumLesserThanSnapShotMaximum;
		@Override
		public String toString() {
			// Each constant maps to one English sentence; getMessage prefixes it with "Cardinality
			// exception: ".
			switch (this) {
			case NegativeSnapShotMinimum:
				return "The minimum snapshot cannot be lower than 0.";
			case NegativeLifeSpanMinimum:
				return "The minimum lifespan cannot be lower than 0.";
			case UnlimitedSnapShotMinimum:
				return "The minimum snapshot cannot be unlimited.";
			case UnlimitedLifeSpanMinimum:
				return "The minimum lifespan cannot be unlimited.";
			case SnapShotMaximumLesserThanSnapShotMinimum:
				return "The snapshot maximum cannot be lesser than the snapshot minimum.";
			case LifeSpanMaximumLesserThanLifeSpanMinimum:
				return "The lifespan maximum cannot be lesser than the lifespan minimum.";
			case LifespanMaximumLesserThanSnapShotMaximum:
				return "The lifespan maximum cannot be lesser than the snapshot maximum.";
			}
			// Reached by no constant, but needed because the compiler does not treat the switch as
			// returning on every path.
			return "";
		}
	}

	/**
	 * Set by the constructor; getMessage calls toString on it, so a null type makes getMessage
	 * throw NullPointerException.
	 */
	private CardinalityExceptionType cardinalityExceptionType;

	public CardinalityException(CardinalityExceptionType type) {
		this.cardinalityExceptionType = type;
	}

	@Override
	public String getMessage() {
		return "Cardinality exception: " + this.cardinalityExceptionType.toString();
	}
	
	public CardinalityExceptionType getCardinalityExceptionType(){
		return this.cardinalityExceptionType;
	}
	
	/**
	 * Replaces the type after construction, which changes what getMessage reports.
	 */
	public void setComplexCardinalityExceptionType(CardinalityExceptionType type) {
		this.cardinalityExceptionType= type;
	}
}
