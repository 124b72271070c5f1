package com.zenvalix.constraints.schema;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This is a schema constraint that requires all weak entities to be connected directly or indirectly
 * to one or more strong entities.
 */
public class NonConnectedWeakEntitiesConstraint extends AbstractSchemaConstraint {

	/**
	 * A <code>Hashtable</code> that connects a certain identifier construct (potentially a weak entity)
	 * to all the entities that it identifies (weak entities).
	 */
	protected Hashtable<Entity, ArrayList<Entity>> identifies;

	/**
	 * A <code>Hashtable</code> associating a boolean value to certain entities.
	 * It is used during graph visit.
	 */
	protected Hashtable<Entity, Boolean> touched;

	/**
	 * Default constructor
	 * @param graph the graph that this constraint refers to.
	 */
	public NonConnectedWeakEntitiesConstraint(ZenvaLix graph){
		super(graph);		

		// Each table holds at most one key per entity, so the entity count is used as the initial
		// capacity.
		this.identifies=new Hashtable<Entity, ArrayList<Entity>>(graph.getEntities().size());
		this.touched=new Hashtable<Entity, Boolean>(graph.getEntities().size());
	}

	/**
	 * It checks that all weak entities are connected directly or indirectly to one or more strong entities.
	 */
	@Override
	public boolean check() {

		// All three collections are reset so that a repeated check starts from nothing.
		// involvedConstructs must already exist at this point.
		this.involvedConstructs.clear();
		this.identifies.clear();
		this.touched.clear();

		// This fills identifies and marks every strong entity it reaches as touched. The scan
		// below depends on both. The boolean result is not used here.
		generateIdentificationGraph();

		boolean proceed=true;

		// &= is used instead of && so every strong entity is still scanned after one scan reports
		// a loop.
		for(Entity s:graph.getStrongEntities())
			proceed&=depthFirstScanning(s);

		//inserimento di costrutti nella lista delle costrutti considerate errori

		boolean disconnected=false;

		// A null entry means the scan never reached this weak entity from any strong entity.
		for(Entity w:graph.getWeakEntities())
			if(touched.get(w)==null || !touched.get(w).booleanValue()){
				disconnected=true;
				this.involvedConstructs.add(w);
			}

		String involved="";

		if(involvedConstructs.size()>0)
			involved+="<i>"+involvedConstructs.get(0)+"</i>";

		// This joins the names with commas and puts "and" before the last one. For example, three
		// constructs A, B and C give "<i>A</i>, <i>B</i> and <i>C</i>".
		for(int i=1; i<involvedConstructs.size(); i++){
			involved+=""+(i==involvedConstructs.size()-1? " and " : ", ");
			involved+="<i>"+involvedConstructs.get(i)+"</i>";
		}

		// A disconnection is reported before a loop, so one check returns only one of the two
		// messages.
		if(disconnected){
			String entity=(this.involvedConstructs.size()==1? " is a weak entity" : " are weak entities");
			this.setDescription(involved+entity+" not connected to any strong one.");
			this.setToDo("<u>Connect</u> the indicated entities.");
			return false;
		}
		if(!proceed){
			this.setDescription("There is an identification loop containing "+involved+".");
			this.setToDo("<u>Break</u> the identification loop.");
			return false;
		}

		return true;
	}

	/**
	 * It generates the identification graph used in the constraint check.
	 * @return <code>true</code> when the identification graph is set, <code>false</code> otherwise
	 */
	protected boolean generateIdentificationGraph(){
		for(Entity e:graph.getEntities())
			if(e.isWeak()){
				AbstractConstruct identifying=(AbstractConstruct) e.getIdentifyingConstruct();
				// A weak entity without an identifying construct stops generation at once.
				// Entities after it in the list are neither mapped nor marked as touched.
				if(identifying==null) return false;

				Entity identifier=null;
				if(identifying instanceof Relation){
					Relation r=(Relation) identifying;
					identifier=(Entity) r.getIdentifier();
				}
				else if(identifying instanceof AggregationNode){
					AggregationNode a=(AggregationNode) identifying;
					identifier=(Entity) a.getIdentifier();
				}

				// If the identifying construct is neither a Relation nor an AggregationNode, or it
				// has no identifier, the entity is left unmapped. It is then reported as
				// disconnected.
				if(identifier!=null){
					//putting into Map
					ArrayList<Entity> identifiedByIdentifier=identifies.get(identifier);
					if(identifiedByIdentifier==null){
						identifiedByIdentifier=new ArrayList<Entity>();
						identifies.put(identifier, identifiedByIdentifier);
					}
					identifiedByIdentifier.add(e);
				}

			}  
			else touched.put(e,true); //Strong entities
		return true;
	}

	/**
	 * It performs DFS (Depth-First-Search) in order to check the constraint. During the visit, it checks for cycles too.
	 * @param e starting node for the visit
	 * @return <code>true</code> when all weak entities are connected directly or indirectly to one or more strong entities. If a cycle is detected a <code>false</code> value is returned.
	 */
	protected boolean depthFirstScanning(Entity e){
		// The entity is marked before its children are visited. A child that is already touched is
		// therefore taken as a loop.
		touched.put(e, true);
		ArrayList<Entity> identifiedByE=identifies.get(e);
		if(identifiedByE==null) return true;
		if(identifiedByE.size()==0) return true;
		boolean ok=true;
		for(Entity identified : identifiedByE){
			// Reaching an entity that is already touched returns false at once. The remaining
			// children of e are not visited.
			if(touched.get(identified)==null || !touched.get(identified).booleanValue())
				ok&=depthFirstScanning(identified);
			else return false; //quick response for ident loop
		}
		return ok;
	}
}
