/*
 * Draws a connection from a temporal collection to another construct, with the collection stored
 * as the connection's source and the construct as its target through the inherited source and
 * target setters. The two-argument constructor leaves the target unset, so show only wires the
 * graph edge between the two center ports once both ends are present.
 */
package com.zenvalix.constructs.collections;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToTemporalCollectionView;

/**
 * Represents a link between a {@link TemporalCollection} and
 * another construct.
 */
public class LinkToTemporalCollection extends AbstractConnection {
    
    public LinkToTemporalCollection(TemporalCollection collection, 
    		AbstractConstruct construct, ZenvaLix graph) {
        super(graph);
        setCollection(collection);
        setConstruct(construct);
    }
    
    public LinkToTemporalCollection(TemporalCollection collection, ZenvaLix graph) {
    	super(graph);
        setCollection(collection);
    }
    
    public String toString() {
        return "";
    }
    
    public void show() {
    	super.show();
    	
    	// Without both ends there are no ports to join, but the base show still runs first.
    	if (this.getCollection() != null && this.getConstruct() != null) {
	    	graph.connect(this, getCollection().getCenterPort(), getConstruct().getCenterPort());
    	}
    }
    
    public AbstractConnectionView createView() {
    	// The view is kept in the inherited field as well as returned.
    	view = new LinkToTemporalCollectionView(this);
        return view;
    }
    
    public TemporalCollection getCollection() {
        return (TemporalCollection) this.getSourceConstruct();
    }
    
    public void setCollection(TemporalCollection newCollection) {
        this.setSourceConstruct(newCollection);
    }
    
    public AbstractConstruct getConstruct() {
        return this.getTargetConstruct();
    }
    
    public void setConstruct(AbstractConstruct newConstruct) {
        this.setTargetConstruct(newConstruct);
    }
    
}
