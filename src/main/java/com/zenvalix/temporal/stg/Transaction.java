/*
 * Models a directed edge between two State vertices, reading its ends from the parents of its
 * source and target ports. Validity rules decide both its label and its line color. The context
 * key and skeleton, built from the graph and both end states, let the edge be serialized.
 */
package com.zenvalix.temporal.stg;

import com.zenvalix.utils.serialization.iSerializable;
import com.zenvalix.utils.serialization.skeletons.TransactionSkeleton;

import java.awt.Color;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public class Transaction extends DefaultEdge implements iSerializable 
{
	protected StateTransactionGraph stateTransactionGraph;
	
	public Transaction()
	{
		super();
	}
	
	public Transaction(StateTransactionGraph stg)
	{
		super();
		
		setStateTransactionGraph(stg);
	}
	
	public String toString()
    {
		// Building the label also recolors the edge, red when invalid and black otherwise, so the
		// color reflects the ends as they were at the last toString call.
		if (isInvalid())
		{
			GraphConstants.setLineColor( getAttributes() , Color.RED);
			return "<NOT VALID>";
		}
		
		if(getSourceState() == null || getTargetState() == null)
    		return null;
    	
    	GraphConstants.setLineColor( getAttributes() , Color.BLACK);
    	
    	State source = getSourceState();
    	State target = getTargetState();
    	
    	return source.toString() + " -> " + target.toString();
    }

	public StateTransactionGraph getStateTransactionGraph()
	{
		return this.stateTransactionGraph;
	}
	
	public void setStateTransactionGraph(StateTransactionGraph stateTransactionGraph)
	{
		this.stateTransactionGraph = stateTransactionGraph;
		
		// The edge registers with the graph through its connectUsing; a null graph is stored
		// without registering.
		if (stateTransactionGraph != null)
			stateTransactionGraph.connectUsing(this);
	}

	public State getSourceState()
	{
		// Returns null unless the source is a DefaultPort whose parent is a State; getTargetState
		// applies the same rule to the target.
		if (this.getSource() != null && this.getSource() instanceof DefaultPort)
		{
			DefaultPort fromPort = (DefaultPort)this.getSource();
			
			if (fromPort != null && fromPort.getParent() != null && fromPort.getParent() instanceof State)
			{
				return (State)fromPort.getParent();
			}
			
		}
		
		return null;
	}

	public State getTargetState()
	{
		if (getTarget() != null && getTarget() instanceof DefaultPort)
		{
			DefaultPort toPort = (DefaultPort)getTarget();
			
			if (toPort != null && toPort.getParent() != null && toPort.getParent() instanceof State)
			{
				return (State)toPort.getParent();
			}
		}
		
		return null;
	}

	public boolean isInvalid()
	{
		// A dead state may not start a transaction, and a scheduled state may not end one.
		if ( getSourceState() != null && getSourceState().isDead() )
			return true;
		
		if ( getTargetState() != null && getTargetState().isScheduled() )
			return true;
		
		// Rejects self-loops; an edge with neither end attached also lands here, because both
		// lookups return null.
		if ( getSourceState() == getTargetState() )
			return true;
		
		return false;
	}
    
    // Cloneable
	
	public Transaction clone()
    {
        // The copy shares the same port objects but gets no graph and none of this edge's
        // attributes.
        Transaction clone = new Transaction();
        clone.setSource(this.getSource());
        clone.setTarget(this.getTarget());
        return clone;
    }

    // iSerializable

    public String getContextKey()
    {
    	// Needs the graph and both end states to be set; with graph key G and state keys A and B
    	// it yields Transaction:G.A->B.
    	return this.getClass().getSimpleName() + ":" + this.getStateTransactionGraph().getContextKey() + "." + this.getSourceState().getContextKey() + "->" + this.getTargetState().getContextKey();
    }
    
    public com.zenvalix.utils.serialization.skeletons.TransactionSkeleton getSkeleton()
    {
    	TransactionSkeleton skeleton = new TransactionSkeleton();
    	skeleton.KEY = this.getContextKey();
    	skeleton.SourceStateKey = this.getSourceState().getContextKey();
    	skeleton.TargetStateKey = this.getTargetState().getContextKey();
    	
    	return skeleton;
    }
    
}
