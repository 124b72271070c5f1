/*
 * Contract for a construct that adds, removes and lists LinkToGeneralization links and lists their
 * SpecializationNodes.
 */
package com.zenvalix.constructs.specializations;

import java.util.ArrayList;

public interface iSpecializable 
{
	public void addSpecialization(LinkToGeneralization link);
	public void removeSpecialization(LinkToGeneralization link);
	
	public ArrayList<LinkToGeneralization> getSpecializingLinks();
	public ArrayList<SpecializationNode> getSpecializingNodes();
}
