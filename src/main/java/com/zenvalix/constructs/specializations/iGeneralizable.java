/*
 * Contract for a construct holding one LinkToSpecialization and reporting its SpecializationNode.
 */
package com.zenvalix.constructs.specializations;

public interface iGeneralizable 
{
	public void setGeneralizationLink(LinkToSpecialization link);
	public LinkToSpecialization getGeneralizingLink();
	public SpecializationNode getGeneralizingNode();
}
