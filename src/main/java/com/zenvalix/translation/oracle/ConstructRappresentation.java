package com.zenvalix.translation.oracle;

/**
 * Abstract class to provide a general 
 * type of construct rappresentation
 *
 */
public abstract class ConstructRappresentation {
}
