/*
 * Declares what a construct offers when it identifies entities: its identifier construct, the
 * constructs it identifies, and registering or unregistering identified entities.
 */
package com.zenvalix.constructs;

import com.zenvalix.constructs.entities.Entity;

import java.util.ArrayList;

public interface iIdentifying {	
	public boolean isIdentifying();
	public AbstractConstruct getIdentifier();
	public ArrayList<AbstractConstruct> getIdentified();
	public void registerIdentifiedEntity(Entity e);
	public void unregisterIdentifiedEntity(Entity e);
}
