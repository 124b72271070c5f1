/*
 * Names which end of a directed relation a link takes, or None.
 */
package com.zenvalix.constructs.relations;

public enum Role
{
	First, Second, None;
}
