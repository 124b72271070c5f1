/*
 * Builds schemas on a bare graph with no window, calling the model in the order a drawing gesture
 * would: create a construct, set its properties and connections, then add it at a point. The tests
 * then read back the graph's lists, the constraints it reports as violated, relation cardinalities
 * after a role swap, and entity strength. This includes cases where a spatial or synchronization
 * relation is left in an odd state and must be reported rather than throw.
 */
package com.zenvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvalix.CGG_Constants.GeometryType;
import com.zenvalix.CGG_Constants.SynchronizationRelationType;
import com.zenvalix.CGG_Constants.TopologicalRelationType;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constraints.construct.SynchronizationRelationConstraint;
import com.zenvalix.constraints.construct.TopologicalRelationConstraint;
import com.zenvalix.constraints.construct.WeakEntityConstraint;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;

import java.awt.Point;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds a schema through the model calls the marquee handler makes when a user draws it.
 */
public class SchemaModelTest {

	/**
	 * Set before any test creates a graph, so AWT runs headless and the tests need no display.
	 */
	@BeforeClass
	public static void headless() {
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * Weakness is set before the entity is added, so the graph receives it already weak.
	 */
	static Entity entity(ZenvaLix graph, int x, int y, boolean weak) {
		Entity entity = new Entity(graph);
		entity.setWeak(weak);
		entity.addToGraphAtPoint(new Point(x, y));
		return entity;
	}

	/**
	 * Every relation made here is placed at the same point (250, 100) and links the two
	 * constructs' center ports in the order given, first to second.
	 */
	static Relation relation(ZenvaLix graph, AbstractConstruct first, AbstractConstruct second, TopologicalRelationType type) {
		Relation relation = new Relation(graph);
		relation.setTopologicalType(type);
		relation.setFirstConnectionAtCreation(first.getCenterPort());
		relation.setSecondConnectionAtCreation(second.getCenterPort());
		relation.addToGraphAtPoint(new Point(250, 100));
		return relation;
	}

	@Test
	public void entitiesKeyAttributeAndRelation() {
		ZenvaLix graph = new ZenvaLix();
		Entity person = entity(graph, 100, 100, false);
		Entity city = entity(graph, 400, 100, false);

		Attribute key = new Attribute(graph);
		key.setKey(true);
		key.setConnectionAtCreation(person.getCenterPort());
		key.addToGraphAtPoint(new Point(100, 200));

		Relation lives = new Relation(graph);
		lives.setFirstConnectionAtCreation(person.getCenterPort());
		lives.setSecondConnectionAtCreation(city.getCenterPort());
		lives.addToGraphAtPoint(new Point(250, 100));

		// The graph lists the attribute once, owned by Person and marked as a key.
		assertEquals(2, graph.getEntities().size());
		assertEquals(1, graph.getRelations().size());
		assertEquals(1, graph.getAttributes().size());
		assertSame(person, graph.getAttributes().get(0).getContainer());
		assertTrue(graph.getAttributes().get(0).isKey());
		assertTrue(person.getContainedAttributes().contains(key));
	}

	@Test
	public void weakEntityWithoutIdentifyingRelationIsViolated() {
		ZenvaLix graph = new ZenvaLix();
		entity(graph, 100, 100, true);

		boolean found = false;
		// A lone weak entity has no identifying relation, so the violated constraints must include
		// a WeakEntityConstraint; other violations are ignored.
		for (AbstractConstraint constraint : graph.getViolatedConstraints())
			found |= constraint instanceof WeakEntityConstraint;
		assertTrue(found);
	}

	@Test
	public void swapRolesKeepsLifespanCardinality() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		Relation r = relation(graph, entity(graph, 100, 100, false), entity(graph, 400, 100, false), TopologicalRelationType.None);
		// Turning on valid time makes the cardinality carry a lifespan part, which the next
		// assertion checks before any values are set.
		r.getTimeSupport().getValidTime().setActive(true);
		Cardinality c = r.getRelationLinks().get(0).getCardinality();
		assertTrue(c.isUseLifeSpan());
		// Sets 0:1 with lifespan 0:5, which the forced string and the context key both write as
		// "0:1 [0:5]"; after swapRoles, the second link must hold that same text in both forms.
		c.setCardinalities(0, 1, 0, 5);

		r.swapRoles();
		Cardinality swapped = r.getRelationLinks().get(1).getCardinality();
		assertEquals("0:1 [0:5]", swapped.getForcedString());
		assertEquals("0:1 [0:5]", swapped.getContextKey());
	}

	@Test
	public void spatialAndSynchronizationRelationChecks() {
		ZenvaLix graph = new ZenvaLix();
		Entity a = entity(graph, 100, 100, false), b = entity(graph, 400, 100, false);
		a.setGeometryType(GeometryType.Polygon);
		b.setGeometryType(GeometryType.Polygon);
		Relation near = relation(graph, a, b, TopologicalRelationType.Disjoint);
		// Makes the disjoint relation metric with a range of 10 to 100, and the topological
		// constraint must still hold while both polygons are linked.
		near.setMetricRelation(10, 100);
		assertEquals(2, near.getRelationLinks().size());
		assertTrue(new TopologicalRelationConstraint(near).check());

		// a spatial relation left with one link is reported, not a crash
		b.delete();
		boolean found = false;
		for (AbstractConstraint constraint : graph.getViolatedConstraints())
			found |= constraint instanceof TopologicalRelationConstraint;
		assertTrue(found);

		// a synchronization relation linking the schema territory is reported, not a crash
		a.getTimeSupport().getLifeSpan().setActive(true);
		// The schema territory takes the place of a second entity, with Contains as the
		// topological type given to the helper.
		Relation inside = relation(graph, graph.getSchemaTerritory(), a, TopologicalRelationType.Contains);
		assertEquals(2, inside.getRelationLinks().size());
		inside.setSynchronizationType(SynchronizationRelationType.Same);
		assertFalse(new SynchronizationRelationConstraint(inside).check());
	}

	@Test
	public void strongEntityWithAggregationIdentifiedPart() {
		ZenvaLix graph = new ZenvaLix();
		Entity city = entity(graph, 100, 100, false), district = entity(graph, 100, 300, true);
		Entity person = entity(graph, 400, 300, false);
		for (Entity e : new Entity[] { city, district, person })
			e.setGeometryType(GeometryType.None);
		AggregationNode partOf = new AggregationNode(graph);
		partOf.setFirstConnectionAtCreation(district.getCenterPort());
		partOf.setSecondConnectionAtCreation(city.getCenterPort());
		partOf.addToGraphAtPoint(new Point(100, 200));
		assertSame(partOf, district.getIdentifyingConstruct());
		relation(graph, person, district, TopologicalRelationType.None);

		// District is weak and identified through the aggregation, and Person relates to District.
		// Person must therefore count as not strong, while getWeakEntity still returns null for
		// it.
		assertFalse(person.isStrong());
		assertNull(person.getWeakEntity());
	}
}
