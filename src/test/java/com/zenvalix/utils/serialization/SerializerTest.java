package com.zenvalix.utils.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.thoughtworks.xstream.XStreamException;
import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.collections.TemporalCollection;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.fields.Operators;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.utils.serialization.skeletons.ZenvaLixSkeleton;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphContext;
import org.jgraph.graph.GraphLayoutCache;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Saves a schema drawn through the model calls the marquee handler makes, reads it back and
 * compares what the loaded graph holds.
 */
public class SerializerTest {

	@BeforeClass
	public static void headless() {
		System.setProperty("java.awt.headless", "true");
	}

	static Entity entity(ZenvaLix graph, String name, int x, int y) {
		Entity entity = new Entity(name, graph);
		entity.addToGraphAtPoint(new Point(x, y));
		return entity;
	}

	static Attribute attribute(ZenvaLix graph, AbstractConstruct container, int x, int y, boolean key) {
		Attribute attribute = new Attribute(graph);
		attribute.setKey(key);
		attribute.setConnectionAtCreation(container.getCenterPort());
		attribute.addToGraphAtPoint(new Point(x, y));
		return attribute;
	}

	@Test(timeout = 20000)
	public void savedSchemaReadsBackTheSame() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		Entity person = entity(graph, "Person", 100, 100);
		person.getTimeSupport().getLifeSpan().setActive(true);
		person.getTimeSupport().getLifeSpan().setGranularity(CGG_Constants.TemporalGranularities.Days);
		Entity city = entity(graph, "City", 400, 100);
		city.setGeometryType(CGG_Constants.GeometryType.MultiPolygon);
		Entity student = entity(graph, "Student", 100, 300);
		Entity district = entity(graph, "District", 400, 300);

		Attribute key = attribute(graph, person, 100, 30, true);
		attribute(graph, person, 30, 30, false).getTimeSupport().getValidTime().setActive(true);
		attribute(graph, person, 170, 30, false).getTimeSupport().getValidTime().setActive(true);
		// The file lists the collection's attributes in this order. As when "Move to temporal
		// collection" is picked on the first, the second joins first and names the collection.
		ArrayList<Attribute> timed = person.getContainedAttributes();
		timed.remove(key);
		Attribute first = timed.get(0);
		Attribute second = timed.get(1);
		TemporalCollection collection = new TemporalCollection("", person, graph);
		collection.setTimeSupport(second.getTimeSupport());
		collection.addToGraph();
		second.setTemporalCollection(collection);
		first.setTemporalCollection(collection);
		Attribute onCollection = attribute(graph, collection, 100, 0, false);

		Relation lives = new Relation(graph);
		lives.setFirstConnectionAtCreation(person.getCenterPort());
		lives.setSecondConnectionAtCreation(city.getCenterPort());
		lives.addToGraphAtPoint(new Point(250, 100));
		lives.setName("LivesIn");

		SpecializationNode isA = new SpecializationNode(graph);
		isA.setFirstConnectionAtCreation(student.getCenterPort());
		isA.setSecondConnectionAtCreation(person.getCenterPort());
		isA.addToGraphAtPoint(new Point(100, 200));
		isA.getSpecializationLinks().get(0).setDescription("by enrolment");

		AggregationNode partOf = new AggregationNode("", graph);
		partOf.setFirstConnectionAtCreation(district.getCenterPort());
		partOf.setSecondConnectionAtCreation(city.getCenterPort());
		partOf.addToGraphAtPoint(new Point(400, 200));

		Event birth = new Event(graph);
		birth.setConnectionAtCreation(person.getCenterPort());
		birth.addToGraphAtPoint(new Point(30, 100));

		Field rain = new Field(graph);
		rain.setConnectionAtCreation(city.getCenterPort());
		rain.addToGraphAtPoint(new Point(550, 100));
		Attribute rainfall = attribute(graph, city, 400, 30, false);
		rainfall.setField(rain);
		rainfall.setOperator(Operators.Average);

		// Moves City as JGraph does when a cell is dragged; its bounds become JGraph's own rectangle type.
		CellView[] dragged = new GraphContext(graph, new Object[] { city }).createTemporaryCellViews();
		GraphLayoutCache.translateViews(dragged, 10, 10);
		graph.getGraphLayoutCache().edit(GraphConstants.createAttributes(dragged, null), null, null, null);
		assertTrue(city.getBounds() instanceof AttributeMap.SerializableRectangle2D);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Serializer().serializeGraphToStream(graph, out);
		ZenvaLix loaded = new Serializer().deserializeGraphFromStream(new ByteArrayInputStream(out.toByteArray()));

		// Every construct comes back under the same key (class and name) with the same bounds.
		assertEquals(graph.getConstructs().size(), loaded.getConstructs().size());
		for (AbstractConstruct c : graph.getConstructs())
			assertEquals(c.getContextKey(), c.getBounds(), loaded.getConstruct(c.getContextKey()).getBounds());

		Entity lPerson = loaded.getEntity("Entity:Person");
		Entity lCity = loaded.getEntity("Entity:City");
		Attribute lKey = (Attribute) loaded.getConstruct(key.getContextKey());
		assertSame(lPerson, lKey.getContainer());
		assertTrue(lKey.isKey());
		assertTrue(lPerson.getTimeSupport().getLifeSpan().isActive());
		assertEquals("days", lPerson.getTimeSupport().getLifeSpan().getGranularity().getDescription());
		TemporalCollection lCollection = loaded.getTemporalCollection(collection.getContextKey());
		assertEquals(2, lCollection.getAllAttributes().size());
		assertSame(lCollection, ((Attribute) loaded.getConstruct(first.getContextKey())).getTemporalCollection());
		assertSame(lCollection, ((Attribute) loaded.getConstruct(second.getContextKey())).getTemporalCollection());
		Attribute lOnCollection = (Attribute) loaded.getConstruct(onCollection.getContextKey());
		assertSame(lCollection, lOnCollection.getContainer());
		// Its link is drawn to the collection's port, not to a loose point.
		EdgeView link = (EdgeView) loaded.getGraphLayoutCache().getMapping(lOnCollection.getLink(), false);
		assertSame(lCollection, link.getTarget().getParentView().getCell());
		assertTrue(lCity.isGeometric());

		Relation lLives = loaded.getRelations().get(0);
		assertEquals("LivesIn", lLives.getName());
		assertEquals(2, lLives.getRelationLinks().size());
		assertTrue(lLives.getParticipants().contains(lPerson));
		assertTrue(lLives.getParticipants().contains(lCity));

		SpecializationNode lIsA = loaded.getSpecializations().get(0);
		assertSame(lPerson, lIsA.getGeneralizedEntity());
		assertEquals(1, lIsA.getSpecializedEntities().size());
		assertSame(loaded.getEntity("Entity:Student"), lIsA.getSpecializedEntities().get(0));
		assertEquals("by enrolment", lIsA.getSpecializationLinks().get(0).getDescription());

		AggregationNode lPartOf = loaded.getAggregations().get(0);
		assertSame(lCity, lPartOf.getWhole());
		assertEquals(1, lPartOf.getParts().size());
		assertSame(loaded.getEntity("Entity:District"), lPartOf.getParts().get(0));

		Event lBirth = loaded.getEvents().get(0);
		assertEquals(birth.getName(), lBirth.getName());
		assertEquals(1, lBirth.getConstructs().size());
		assertSame(lPerson, lBirth.getConstructs().get(0));

		Field lRain = loaded.getFields().get(0);
		assertEquals(rain.getName(), lRain.getName());
		assertEquals(1, lCity.getFieldLinks().size());
		assertSame(lRain, lCity.getFieldLinks().get(0).getField());
		Attribute lRainfall = (Attribute) loaded.getConstruct(rainfall.getContextKey());
		assertSame(lCity, lRainfall.getContainer());
		assertSame(lRain, lRainfall.getField());
		assertEquals(Operators.Average, lRainfall.getOperator());
	}

	// An attribute whose leader is missing is left out instead of stalling the load.
	@Test(timeout = 20000)
	public void attributeWithMissingLeaderDoesNotStallLoading() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		Entity person = entity(graph, "Person", 100, 100);
		attribute(graph, person, 100, 30, true);
		attribute(graph, person, 170, 30, false);
		ZenvaLixSkeleton skeleton = (ZenvaLixSkeleton) graph.getSkeleton();
		skeleton.Attributes.get(1).LeaderKey = "Entity:Gone";

		ZenvaLix loaded = ZenvaLix.createFromSkeleton(skeleton);
		assertEquals(1, loaded.getEntity("Entity:Person").getContainedAttributes().size());
	}

	// A field whose entity has since lost its geometry is loaded without its link.
	@Test(timeout = 20000)
	public void fieldOfEntityWithoutGeometryLoads() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		Entity city = entity(graph, "City", 100, 100);
		city.setGeometryType(CGG_Constants.GeometryType.Polygon);
		Field rain = new Field(graph);
		rain.setConnectionAtCreation(city.getCenterPort());
		rain.addToGraphAtPoint(new Point(300, 100));
		city.setGeometryType(CGG_Constants.GeometryType.None);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Serializer().serializeGraphToStream(graph, out);
		ZenvaLix loaded = new Serializer().deserializeGraphFromStream(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(1, loaded.getFields().size());
		assertEquals(0, loaded.getEntity("Entity:City").getFieldLinks().size());
	}

	@Test
	public void inputThatIsNotASchemaFails() throws Exception {
		String[] inputs = { "not xml at all \u0001\u0002", "<html><body>hello</body></html>" };
		for (String input : inputs) {
			try {
				new Serializer().deserializeGraphFromStream(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
				fail("read " + input);
			} catch (XStreamException expected) {
			}
		}
	}
}
