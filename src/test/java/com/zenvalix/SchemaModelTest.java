package com.zenvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constraints.construct.WeakEntityConstraint;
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

	@BeforeClass
	public static void headless() {
		System.setProperty("java.awt.headless", "true");
	}

	static Entity entity(ZenvaLix graph, int x, int y, boolean weak) {
		Entity entity = new Entity(graph);
		entity.setWeak(weak);
		entity.addToGraphAtPoint(new Point(x, y));
		return entity;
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
		for (AbstractConstraint constraint : graph.getViolatedConstraints())
			found |= constraint instanceof WeakEntityConstraint;
		assertTrue(found);
	}
}
