package com.zenvalix.constraints.schema;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constructs.AbstractConstruct;

import java.util.ArrayList;

/**
 * This is an abstract class represent schema constraints of this modeling language.
 * When a constraint is broken a set of constructs, called <code>involvedConstructs</code>, explains why.
 */
public abstract class AbstractSchemaConstraint extends AbstractConstraint {

	/**
	 * The graph that this constraint refers to.
	 */
	ZenvaLix graph;

	/**
	 * A constraint could refer to a set of constructs that are involved in the latter
	 * when checking (checker method).
	 */
	ArrayList<AbstractConstruct> involvedConstructs;

	/**
	 * Default constructor
	 * @param graph the graph that this constraint refers to.
	 */
	public AbstractSchemaConstraint(ZenvaLix graph){
		// involvedConstructs is created only by initialize(). Subclass checks call clear() on it,
		// so initialize() must have run before the first check.
		this.graph=graph;		
	}

	/**
	 * Initialization method.
	 * It is used in the constructor and also to erase previous results.
	 */
	@Override
	public void initialize(){
		super.initialize();
		// This builds a new list instead of clearing the old one. A list handed out earlier by
		// getInvolvedConstructs() therefore keeps the previous results.
		involvedConstructs=new ArrayList<AbstractConstruct>();
	}

	/**
	 * Getter method for the graph this schema constraint refers to.
	 * @return <code>graph</code>
	 */
	public ZenvaLix getGraph(){
		return graph;
	}

	/**
	 * Setter method for the graph this schema constraint refers to.
	 * @param graph
	 */
	public void setGraph(ZenvaLix graph){
		this.graph=graph;
	}

	/**
	 * Getter method for the list of involved constructs determined by the checking method.
	 * @return <code>involvedConstructs</code>, a list of involved constructs determined by the checking method.
	 */
	public ArrayList<AbstractConstruct> getInvolvedConstructs(){
		// This returns the live list, not a copy. A later check clears and refills it in place.
		return involvedConstructs;
	}

}
