package com.zenvalix.translation.xml;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.SpecializationNode;

import java.util.ArrayList;

public class octimizedNested {

	/**
	 * Ordina le entità per profondità delle strongly connected component.
	 * 
	 * @return
	 */
	public static ArrayList<Entity> octimize(ZenvaLix g) {
		// Order of the steps matters. The first DFS fills timeEnd, the second uses it and sets
		// getCC, and the depth pass reads getCC to set getCCprof, which the final sort uses.
		ArrayList<Entity> list = g.getEntities();

		ArrayList<ArrayList<Entity>> scc = stronglyConnectedComponents(list, g);
		reachabilityTree(scc);

		return orderCCprofAsc(g);
	}

	public static ArrayList<ArrayList<Entity>> stronglyConnectedComponents(ArrayList<Entity> list, ZenvaLix g) {

		ArrayList<ArrayList<Entity>> ccs = new ArrayList<ArrayList<Entity>>();

		DFS(g);

		list = orderTimeEndDesc(g);

		for (Entity ent2 : list) {
			String gen = "";
			if (ent2.parent != null)
				gen = ent2.parent.getName();
		}

		ccs = DFST(g, list);

		return ccs;
	}

	private static ArrayList<Entity> orderTimeEndDesc(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();

		Entity ent;
		// This exchange sort swaps only on a strict difference, but it is not stable, so entities
		// with equal keys may change order. Cost is quadratic in the number of entities.
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).timeEnd < list.get(j).timeEnd) {
					ent = list.get(i);
					list.set(i, list.get(j));
					list.set(j, ent);
				}
			}
		}

		return list;
	}

	private static ArrayList<Entity> orderTimeStartAsc(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();

		Entity ent;
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).timeStart > list.get(j).timeStart) {
					ent = list.get(i);
					list.set(i, list.get(j));
					list.set(j, ent);
				}
			}
		}

		return list;
	}

	private static ArrayList<Entity> orderCCprofAsc(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();
		Entity ent;
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).getCCprof() > list.get(j).getCCprof()) {
					ent = list.get(i);
					list.set(i, list.get(j));
					list.set(j, ent);
				}
			}
		} // end order

		return list;
	}

	/**
	 * genera l'ordinamento, il padre che viene entra prima rispetto al figlio
	 * 
	 * @param g
	 */
	private static void DFS(ZenvaLix g) {
		for (Entity ent : g.getEntities()) {
			ent.color = 0;
			ent.parent = null;
		}

		int time = 0;
		for (Entity ent : g.getEntities()) {
			if (ent.color == 0)
				time = DFSvisit(ent, g, time);
		} // end for u
	}

	/**
	 * Time advances once on entry and once on exit, so every start and end stamp is distinct and
	 * timeStart < timeEnd. An isolated entity visited first gets 0 and 1, and the next root starts
	 * at 2.
	 */
	private static int DFSvisit(Entity ent, ZenvaLix g, int time) {
		ent.color = 1;
		ent.timeStart = time;
		time++;

		if (ent.isSpecialization()) {// specializzazione: visitare la generalizzazione
			Entity genitore = ent.getParentEntity();
			if (genitore.color == 0) {
				ent.parent = genitore;
				time = DFSvisit(genitore, g, time);
			}
		} else {
			if (ent.isWeak() == false) {// forte: visitare le entità delle relazioni 1-1
				for (Relation rel : ent.getRelations()) {
					if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
						for (Entity ent2 : rel.getEntities()) {
							if (ent2.color == 0) {
								ent.parent = ent2;
								time = DFSvisit(ent2, g, time);
							}
						} // end for entity della relazione
					}
				} // end for relation in ent
			} // end if
			else {// weak: visitare solo l'entità forte
				// The identifying construct of a weak entity must be a Relation, or this cast
				// throws ClassCastException.
				Relation relId = (Relation) ent.getIdentifyingConstruct();
				ArrayList<Entity> ents = relId.getEntities();
				// Removing ent leaves the strong entity at index 0; if the relation lists only
				// ent, get(0) throws IndexOutOfBoundsException.
				ents.remove(ent); // l'entità forte sarà all'indice 0
				Entity forte = ents.get(0);
				if (forte.color == 0) {
					ent.parent = forte;
					time = DFSvisit(forte, g, time);
				}
			} // end else
		} // end weak

		ent.color = 2;
		ent.timeEnd = time;
		time++;
		return time;
	}

	/**
	 * 
	 * @param g
	 * @param entList
	 * @return list of list of entity of SC con ordine forte, debole e debole ISA
	 */
	private static ArrayList<ArrayList<Entity>> DFST(ZenvaLix g, ArrayList<Entity> entList) {
		ArrayList<ArrayList<Entity>> css = new ArrayList<ArrayList<Entity>>();

		for (Entity ent : g.getEntities()) {
			ent.color = 0;
			ent.parent = null;
		}

		int numCC = -1;
		// Roots are taken in descending finish time from the first DFS, and each uncoloured root
		// opens a new component numbered from 0. That number is also the component's index in the
		// returned list.
		for (Entity ent : entList) {
			ArrayList<Entity> cc = new ArrayList<Entity>();
			if (ent.color == 0) {
				numCC++;
				cc = DFSvisitT(ent, g, cc, numCC);
				css.add(cc);
			}
		} // end for u

		return css;
	}

	/**
	 * 
	 * @param ent
	 * @param g
	 * @param cc
	 * @param numCC numero della componente connessa
	 * @return ordinamento del theorem
	 */
	private static ArrayList<Entity> DFSvisitT(Entity ent, ZenvaLix g, ArrayList<Entity> cc, int numCC) {
		ent.color = 1;
		ent.setCC(numCC);// numero della componente connessa

		if (ent.isGeneralization()) {// generalizzazione: visitare le specializzazioni
			for (SpecializationNode spNode : ent.getSpecializingNodes()) { // Entities in an ISA
				for (Entity spEnt : spNode.getSpecializedEntities()) {
					Entity figlio = spEnt;
					if (figlio.color == 0) {
						ent.parent = figlio;
						cc = DFSvisitT(figlio, g, cc, numCC);
					}
				}
			} // end for spEnt in an ISA
		} else {
			// The second pass follows edges in the other direction from the first: generalization
			// to specializations, non-strong entities to strong 1-1 partners that are not
			// specializations or weak, and strong entities to their weak entity.
			if (ent.isStrong() == false) {// non forte: visitare le entità forti in relazioni 1-1
				for (Relation rel : ent.getRelations()) {
					for (Entity ent2 : rel.getEntities()) {
						if (ent2.getCardinalityToRelation(rel).getMinSnapShot() == 1
								&& ent2.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
							if (!ent2.isSpecialization() && !ent2.isWeak()) {
								if (ent2.color == 0) {
									ent.parent = ent2;
									cc = DFSvisitT(ent2, g, cc, numCC);
								}
							}
						}
					} // end for entity della relazione
				} // end for relation in ent
			} // end if
			else {// forte: visitare solo l'entità debole
				Entity debole = ent.getWeakEntity();
				if (debole.color == 0) {
					ent.parent = debole;
					cc = DFSvisitT(debole, g, cc, numCC);
				}
			} // end else
		} // end weak

		ent.color = 2;
		// Entities are added after their neighbours, so each component list is in post-order with
		// its root last.
		cc.add(ent);
		return cc;
	}

	private static ArrayList<Integer> reachabilityTree(ArrayList<ArrayList<Entity>> scc) {
		ArrayList<Integer> profondita = new ArrayList<Integer>();

		for (int i = 0; i < scc.size(); i++)//inizializza profondità con tutti 1
			profondita.add(1); // profondità a 1 altrimenti si rischia di dare 0 all'ultima connected componente analizzata

		for (int i = 0; i < scc.size(); i++) {// ciclo su connected componet
			ArrayList<Entity> cc = scc.get(i);

			// Only components still at depth 1 start a propagation. A component already raised was
			// propagated from when it was raised.
			if (profondita.get(i) == 1)
				profondita = visitaP(cc, i, scc, profondita, new ArrayList<Integer>());
		} // end cc in ccs

		// All entities of one component share its depth.
		for (int i = 0; i < scc.size(); i++) {// ciclo su connected componet
			for (Entity ent : scc.get(i)) {
				ent.setCCprof(profondita.get(i));// profondità della componente connessa
			}
		}

		return profondita;
	}

	private static ArrayList<Integer> visitaP(ArrayList<Entity> CC, int posCC, ArrayList<ArrayList<Entity>> scc,
			ArrayList<Integer> profondita, ArrayList<Integer> percorso) {
		percorso.add(posCC); // componenti sul cammino della propagazione
		for (Entity ent : CC) {
			if (ent.isGeneralization()) {
				for (SpecializationNode spNode : ent.getSpecializingNodes()) { // Entities in an ISA
					for (Entity spEnt : spNode.getSpecializedEntities()) {
						Entity figlio = spEnt;
						int posCC2 = figlio.getCC();
						// Edges inside the same component, or back to a component on the path, add no
						// depth.
						if (percorso.contains(posCC2))
							continue; // ciclo della concategenazione
						// Depth is only ever raised, to the source depth plus one, and recursion
						// continues only from a component whose depth grew. For a chain 0 -> 1 ->
						// 2 the depths end as 1, 2, 3.
						if (profondita.get(posCC) + 1 > profondita.get(posCC2)) {
							ArrayList<Entity> CC2 = scc.get(posCC2);
							profondita.set(posCC2, profondita.get(posCC) + 1);// questo ciclo setta la stessa profondità
																				// a
																				// tutte
							profondita = visitaP(CC2, posCC2, scc, profondita, percorso);
						}
					}
				} // end for spEnt in an ISA
			} // end if generalizazione

			for (Relation rel : ent.getRelations()) {
				ArrayList<Entity> otherEntity = rel.getEntities();
				otherEntity.remove(ent);
				for (Entity ent2 : otherEntity) {
					int posCC2 = ent2.getCC();
					if (ent2.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent2.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
						if (!ent2.isSpecialization()) {
							if (ent2.isWeak()) {
								if (ent.getWeakEntity() == ent)
									continue;
							}
							if (percorso.contains(posCC2))
								continue; // ciclo della concategenazione
							if (profondita.get(posCC) + 1 > profondita.get(posCC2)) {
								ArrayList<Entity> CC2 = scc.get(posCC2);
								profondita.set(posCC2, profondita.get(posCC) + 1);// questo ciclo setta la stessa
																					// profondità a
																					// tutte
								profondita = visitaP(CC2, posCC2, scc, profondita, percorso);
							}
						}
					} // end if 1-1
				} // end for entity della relazione
			} // end for relation in ent

		} // end cc in ccs
		percorso.remove(percorso.size() - 1);
		return profondita;
	}

	private static ArrayList<Integer> visita(ArrayList<Entity> CC, int posCC, ArrayList<ArrayList<Entity>> scc,
			ArrayList<Integer> profondita) {
		for (Entity ent : CC) {
			for (Relation rel : ent.getRelations()) {
				ArrayList<Entity> otherEntity = rel.getEntities();
				otherEntity.remove(ent);
				for (Entity ent2 : otherEntity) {
					int posCC2 = ent2.getCC();
					if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
						if (posCC2 == posCC)
							continue; // ciclo della concategenazione
						if (profondita.get(posCC2) <= profondita.get(posCC)) {
							ArrayList<Entity> CC2 = scc.get(posCC2);
							profondita.set(posCC2, profondita.get(posCC) + 1);// questo ciclo setta la stessa profondità
																				// a
																				// tutte
							profondita = visita(CC2, profondita.get(posCC), scc, profondita);
						}
					} // end if 1-1
				} // end for entity della relazione
			} // end for relation in ent

		} // end cc in ccs
		return profondita;
	}

	/**
	 * Metodo a massima funzionalità: dai nodi che si specializzano e hanno
	 * funzionalità maggiore da 1
	 */
	public static ArrayList<Entity> octimizePriorityOld(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();

		System.out.println("INIZIO PRIMO PASSO: funzionalità");

		// 1: valutare funzionalità
		for (Entity ent : g.getEntities()) {
			// Functionality counts the 1-1 relations of the entity, and specializations always
			// keep 0.
			ent.xmlFunzionalita = 0;
			if (!ent.isSpecialization()) {
				for (Relation rel : ent.getRelations()) {
					if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1)
						ent.xmlFunzionalita++;
				}
			}

			ent.xmlPercorso = 0;
			ent.xmlPercorsoDa = 0;
		}

		ArrayList<Relation> relations = g.getRelations();
		for (Relation rel : relations) {

			rel.mantengo = false;
			for (Entity ent : rel.getEntities()) {
				if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
						&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1)
					rel.mantengo = true;
			}

			rel.numCicli = 0;

			rel.numBiforcazioni = 0;
			for (Entity ent : rel.getEntities()) {
				// A relation is marked as a fork when a 1-1 participant has more than one 1-1
				// relation.
				if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
						&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1 && ent.xmlFunzionalita > 1)
					rel.numBiforcazioni = 1;
			}
		} // end rel

		// The list is returned in the order getEntities gives; this method only sets fields.
		return list;
	}

	/**
	 * Metodo di maggiore lunghezza: ogni nodo cerca quella più lunga e da qui
	 * determina il nodo esemplare
	 */
	public static ArrayList<Entity> octimizeMaxDepth(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();

		// 1: valutare funzionalità
		for (Entity ent : g.getEntities()) {
			ent.xmlFunzionalita = 0;
			if (!ent.isSpecialization()) {
				for (Relation rel : ent.getRelations()) {
					if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1)
						ent.xmlFunzionalita++;
				}
			}

			ent.xmlPercorso = 0;
			ent.xmlPercorsoDa = 0;
		}

		// 2: dal vertice determino percorso più lungo
		for (Entity ent : g.getEntities()) {
			int max = 0;
			ent.xmlPercorsoDa = percorsoMassimoRaggiungibile(ent, new ArrayList<Entity>(), max);
			for (Entity entX : list)
				entX.xmlPercorso = 0;
		}

		// ordiniamo per path massima raggiungibile
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				// Sorted by descending reachable path length, so the entity with the longest path
				// is tried first.
				if (list.get(i).xmlPercorsoDa < list.get(j).xmlPercorsoDa) {
					Entity ent = list.get(i);
					list.set(i, list.get(j));
					list.set(j, ent);
				}
			}
		} // end order

		// 3: dal vertice con percorso più lungo ricerco nodi coperti
		for (Entity ent : list) {
			// Every entity starts a traversal here, so xmlPercorso accumulates across all roots in
			// list order.
			ricorsioneGrafo(ent, new ArrayList<Entity>(), 0);

		}

		return list;
	}

	/**
	 * Reuses percorsoMassimoRaggiungibile with the same list, so entRagg ends holding ent plus
	 * every entity reachable over 1-1 non-specialization edges. The count returned there is
	 * discarded.
	 */
	private static ArrayList<Entity> insiemeNodiRaggiungibili(ZenvaLix g, Entity ent, ArrayList<Entity> entRagg,
			int max) {
		int maxNew = max;

		if (entRagg.contains(ent))
			return entRagg;
		entRagg.add(ent);
		for (Relation rel : ent.getRelations()) {
			ArrayList<Entity> ent2s = rel.getEntities();// entità, non padre
			ent2s.remove(ent);// tolgo ent perchè anada a legare con se stesso
			for (Entity ent2 : ent2s) {
				if (ent2.getCardinalityToRelation(rel).getMinSnapShot() == 1
						&& ent2.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
					if (!ent2.isSpecialization()) {
						maxNew++;
						maxNew = percorsoMassimoRaggiungibile(ent2, entRagg, maxNew);
					}
				} // end if di funzionalità
			} // fine funzionalità su ent2
		} // end for rel

		return entRagg;
	}

	/**
	 * Metodo a massimo numero di nodi: ogni nodo conta i nodi raggiungibili e da
	 * qui determina il nodo esemplare
	 */
	public static ArrayList<Entity> octimizeMaxNode(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();

		// 1: valutare funzionalità
		for (Entity ent : g.getEntities()) {
			ent.xmlFunzionalita = 0;
			if (!ent.isSpecialization()) {
				for (Relation rel : ent.getRelations()) {
					if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1)
						ent.xmlFunzionalita++;
				}
			}

			ent.xmlPercorso = 0;
			ent.xmlPercorsoDa = 0;
		}

		// 2: dal vertice determino i nodi raggiungibili
		for (Entity ent : g.getEntities()) {
			int max = 0;
			ArrayList<Entity> entRagg = new ArrayList<Entity>();
			entRagg = insiemeNodiRaggiungibili(g, ent, entRagg, max);
			// The size includes ent itself, so an entity with no 1-1 links gets 1.
			ent.xmlNumNodi = entRagg.size();

			for (Entity entX : list)
				entX.xmlPercorso = 0;
		} // end g.getEntities()

		// ordiniamo per numero di nodi raggiungibili
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				// xmlSumPath is not computed in this method; it is compared with the value it
				// already holds.
				if (list.get(i).xmlNumNodi < list.get(j).xmlNumNodi
						&& list.get(i).xmlSumPath <= list.get(j).xmlSumPath) {
					Entity ent = list.get(i);
					list.set(i, list.get(j));
					list.set(j, ent);
				}
			}
		} // end order

		// 3: dal vertice con max numNodi ricerco nodi coperti
		for (Entity ent : list) {
			// Only entities not yet reached by an earlier root start a new traversal, so each root
			// covers a disjoint group as far as xmlPercorso shows.
			if (ent.xmlPercorso == 0)
				ricorsioneGrafo(ent, new ArrayList<Entity>(), 0);
		}
		return list;
	}

	/**
	 * Metodo a massimo numero di nodi e somma dei percorsi: ogni nodo conta i nodi
	 * raggiungibili e da qui determina il nodo esemplare
	 */
	public static ArrayList<Entity> octimizeMaxNodeAndSumPath(ZenvaLix g) {
		ArrayList<Entity> list = g.getEntities();

		// 1: valutare funzionalità
		for (Entity ent : g.getEntities()) {
			ent.xmlFunzionalita = 0;
			if (!ent.isSpecialization()) {
				for (Relation rel : ent.getRelations()) {
					if (ent.getCardinalityToRelation(rel).getMinSnapShot() == 1
							&& ent.getCardinalityToRelation(rel).getMaxSnapShot() == 1)
						ent.xmlFunzionalita++;
				}
			}

			ent.xmlPercorso = 0;
			ent.xmlPercorsoDa = 0;
		}

		// 2: dal vertice determino i nodi raggiungibili e la somma dei percorsi
		for (Entity ent : g.getEntities()) {
			int max = 0;
			ArrayList<Entity> entRagg = new ArrayList<Entity>();
			entRagg = insiemeNodiRaggiungibili(g, ent, entRagg, max);
			ent.xmlNumNodi = entRagg.size();

			ricorsioneGrafo(ent, new ArrayList<Entity>(), 0);
			ent.xmlSumPath = 0;
			for (Entity entX : entRagg) {
				ent.xmlSumPath += entX.xmlPercorso;
			}

			for (Entity entX : list)
				entX.xmlPercorso = 0;
		} // end g.getEntities()

		// ordiniamo per numero di nodi e somma dei percorsi
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).xmlNumNodi < list.get(j).xmlNumNodi
						&& list.get(i).xmlSumPath < list.get(j).xmlSumPath) {
					Entity ent = list.get(i);
					list.set(i, list.get(j));
					list.set(j, ent);
				}
			}
		} // end order

		// 3: dal vertice con max numNodi ricerco nodi coperti
		for (Entity ent : list) {
			if (ent.xmlPercorso == 0) {
				ricorsioneGrafo(ent, new ArrayList<Entity>(), 0);
				for (Entity ent2 : list) {
				}
			}
		}
		return list;
	}

	/**
	 * Counts 1-1 edges followed depth-first from ent, skipping specializations. The counter is
	 * raised before the recursive call, so an edge to an entity already in entities still counts
	 * once. Two 1-1 neighbours with no further links give 2.
	 */
	private static int percorsoMassimoRaggiungibile(Entity ent, ArrayList<Entity> entities, int max) {
		int maxNew = max;

		// The entities list is shared across the whole recursion, so each entity is expanded at
		// most once per starting call.
		if (entities.contains(ent))
			return maxNew;
		entities.add(ent);
		for (Relation rel : ent.getRelations()) {
			ArrayList<Entity> ent2s = rel.getEntities();// entità, non padre
			ent2s.remove(ent);// tolgo ent perchè anada a legare con se stesso
			for (Entity ent2 : ent2s) {
				if (ent2.getCardinalityToRelation(rel).getMinSnapShot() == 1
						&& ent2.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
					if (!ent2.isSpecialization()) {
						maxNew++;
						maxNew = percorsoMassimoRaggiungibile(ent2, entities, maxNew);
					}
				} // end if di funzionalità
			} // fine funzionalità su ent2
		} // end for rel

		return maxNew;
	}

	/**
	 * Sets xmlPercorso of each entity reached over 1-1 edges to its distance from the starting
	 * entity plus any earlier value, raising it but never lowering it. The starting entity's own
	 * xmlPercorso is left unchanged, and specializations are not excluded here.
	 */
	private static void ricorsioneGrafo(Entity ent, ArrayList<Entity> entities, int entPercorso) {
		if (entities.contains(ent))
			return;
		entities.add(ent);

		for (Relation rel : ent.getRelations()) {
			ArrayList<Entity> ent2s = rel.getEntities();// entità, non padre
			ent2s.remove(ent);// tolgo ent perchè anada a legare con se stesso
			for (Entity ent2 : ent2s) {
				if (ent2.getCardinalityToRelation(rel).getMinSnapShot() == 1
						&& ent2.getCardinalityToRelation(rel).getMaxSnapShot() == 1) {
					if (entities.contains(ent2))
						continue; // ent2 già visitata
					System.out.println(" " + rel.getName() + " entità 2 " + ent2.getName() + " card "
							+ ent2.getCardinalityToRelation(rel).getMinSnapShot() + "-"
							+ ent2.getCardinalityToRelation(rel).getMaxSnapShot() + " max(" + ent2.xmlPercorso + ";"
							+ entPercorso + ")");
					// The value is raised only when the new distance is at least as large, so
					// repeated calls from different roots keep the largest distance found.
					if (ent2.xmlPercorso <= entPercorso) {
						ent2.xmlPercorso = entPercorso + 1;
						ricorsioneGrafo(ent2, entities, ent2.xmlPercorso);

					} // end if su profondità
					System.out.println("temp: entità (" + entPercorso + ")" + ent2.getName() + " xmlPercorso "
							+ ent2.xmlPercorso);
				} // end if di funzionalità
			} // fine funzionalità su ent2
		} // end for rel
	}

}
