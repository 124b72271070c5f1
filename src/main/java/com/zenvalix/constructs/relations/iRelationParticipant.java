/*
 * Lets a construct join relations, tracking its links and the relations they reach.
 */
package com.zenvalix.constructs.relations;

import java.util.ArrayList;

public interface iRelationParticipant
{
	void addLinkToRelation(LinkToRelation linkToRelation);

	void removeLinkToRelation(LinkToRelation linkToRelation);

	ArrayList<LinkToRelation> getRelationLinks();

	ArrayList<Relation> getRelations();
}
