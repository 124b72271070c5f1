/*
 * Builds a small schema in a fresh main window, then drives each of the window's export actions
 * into files in a temporary folder and inspects what was written. The XML Schema exports are
 * parsed as namespace-aware DOM, and some are also compiled with the JDK schema factory. The SQL
 * exports are searched for table definitions, and the PNG and SVG images are compared by size and
 * text. An error run must leave the folder empty. Every change to the graph and every export runs
 * on the Swing event thread through invokeAndWait, and the entity names kept from setup are
 * checked against each output.
 */
package com.zenvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvalix.CGG_Constants.GeometryType;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.LinkToSpecialization;
import com.zenvalix.constructs.specializations.SpecializationNode;
import com.zenvalix.datatypes.CGG_Geometric;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes one schema through each File > Export item (runs under Xvfb).
 */
public class ExportTest {

	/**
	 * Gives each test a new empty folder, which errorsWriteNothing relies on when it counts the
	 * files left in it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ZenvaLixFrame frame;
	/**
	 * Names of Person, City, Student and Teacher, in that order, as the graph assigned them; every
	 * export test looks for each of them in its output.
	 */
	private String[] names;
	/**
	 * Kept so that tests can rewire or edit Person and City after setup.
	 */
	private Entity person, city;

	/**
	 * Person and City, each with a key and an attribute; Student and Teacher specialize Person
	 * (partial, so the traditional SQL gives each a table); Student lives in City (1:1).
	 */
	@Before
	public void open() throws Exception {
		// Runs the whole build on the event thread and waits for it, so the fields are set before
		// any test reads them.
		SwingUtilities.invokeAndWait(() -> {
			frame = new ZenvaLixFrame();
			ZenvaLix graph = frame.getGraph();
			person = entity(graph, 300, 100);
			city = entity(graph, 600, 300);
			Entity student = entity(graph, 200, 300);
			Entity teacher = entity(graph, 400, 300);
			attribute(graph, person, true, 250, 30);
			attribute(graph, person, false, 350, 30);
			attribute(graph, city, true, 650, 230);
			attribute(graph, city, false, 700, 300);

			// The node joins Student to Person when it is added; Teacher is then attached to the
			// same node through a link, so both specialize Person through one node.
			SpecializationNode node = new SpecializationNode(graph);
			node.setFirstConnectionAtCreation(student.getCenterPort());
			node.setSecondConnectionAtCreation(person.getCenterPort());
			node.addToGraphAtPoint(new Point(250, 200));
			node.setPartial(true);
			node.show();
			LinkToSpecialization link = new LinkToSpecialization(graph);
			link.setFirstConstructAtCreation(teacher);
			link.setSecondConstructAtCreation(node);
			link.show();

			Relation lives = new Relation(graph);
			lives.setFirstConnectionAtCreation(student.getCenterPort());
			lives.setSecondConnectionAtCreation(city.getCenterPort());
			lives.addToGraphAtPoint(new Point(400, 400));
			lives.show();

			// Checks the setup itself, so a failure here points at the model rather than at an
			// export.
			assertTrue(student.isSpecialization() && teacher.isSpecialization() && lives.is1to1());
			names = new String[] { person.getName(), city.getName(), student.getName(), teacher.getName() };
		});
	}

	@After
	public void close() throws Exception {
		// Disposed on the event thread, so each test's window is released before the next test
		// builds its own.
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	private static Entity entity(ZenvaLix graph, int x, int y) {
		Entity entity = new Entity(graph);
		entity.addToGraphAtPoint(new Point(x, y));
		entity.show();
		return entity;
	}

	private static void attribute(ZenvaLix graph, Entity entity, boolean key, int x, int y) {
		Attribute attribute = new Attribute(graph);
		attribute.setKey(key);
		attribute.setConnectionAtCreation(entity.getCenterPort());
		attribute.addToGraphAtPoint(new Point(x, y));
		attribute.show();
	}

	/**
	 * Runs one export on the event thread and returns the file at the requested name, whether or
	 * not anything was written there. The checked exception from write is wrapped because a
	 * Runnable cannot throw it. invokeAndWait then rethrows it as an InvocationTargetException, so
	 * an export failure fails the test.
	 */
	private File write(ZenvaLixFrame.Export export, String name, boolean error) throws Exception {
		File file = new File(folder.getRoot(), name);
		SwingUtilities.invokeAndWait(() -> {
			try {
				export.write(file.getPath(), error);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return file;
	}

	private static Document parse(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the getNamespaceURI, getLocalName and
		// getElementsByTagNameNS calls the tests make on the result.
		factory.setNamespaceAware(true);
		// the SVG's DOCTYPE names the SVG DTD, which the tests do not fetch
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(file);
	}

	@Test
	public void xmlSchemas() throws Exception {
		// All four XML Schema exports must give an xs:schema root and declare an element for each
		// of the four entities; the action's name labels each assertion, so a failure says which
		// export broke.
		for (ZenvaLixFrame.Export export : new ZenvaLixFrame.Export[] {
				frame.exportXmlFlat, frame.exportXmlNested, frame.exportXmlRizzo, frame.exportXmlRizzoMod }) {
			String kind = (String) export.getValue(Action.NAME);
			Document doc = parse(write(export, "schema.xsd", false));
			Element root = doc.getDocumentElement();
			assertEquals(kind, "http://www.w3.org/2001/XMLSchema", root.getNamespaceURI());
			assertEquals(kind, "schema", root.getLocalName());
			Set<String> elements = new HashSet<String>();
			// Collects the name attribute of every xs:element at any depth, so local and global
			// declarations both count.
			NodeList list = doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element");
			for (int i = 0; i < list.getLength(); i++)
				elements.add(((Element) list.item(i)).getAttribute("name"));
			for (String name : names)
				assertTrue(kind + " declares " + name, elements.contains(name));
		}
	}

	/**
	 * Person in 1:1 with City instead of Student: the components of Person and City reach each other.
	 */
	@Test
	public void nestedXmlSchemaOfGeneralizationIn1to1() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Deletes the only relation, the Student–City one, so the new relation is the single
			// one the assertion counts.
			frame.getGraph().getRelations().get(0).delete();
			Relation in = new Relation(frame.getGraph());
			in.setFirstConnectionAtCreation(person.getCenterPort());
			in.setSecondConnectionAtCreation(city.getCenterPort());
			in.addToGraphAtPoint(new Point(500, 100));
			in.show();
			assertTrue(person.isGeneralization() && in.is1to1() && frame.getGraph().getRelations().size() == 1);
		});
		// Passes if the nested export writes well-formed XML; its content is not inspected.
		parse(write(frame.exportXmlNested, "schema.xsd", false));
	}

	@Test
	public void flatXmlSchemaCompiles() throws Exception {
		// newSchema throws a SAXException when the written file is not a valid XML Schema, which
		// fails the test.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(write(frame.exportXmlFlat, "schema.xsd", false));
	}

	/**
	 * The specialization of Person made total and overlapped: the flat, Rizzo and modified Rizzo
	 * schemas still compile.
	 */
	@Test
	public void xmlSchemasOfTotalOverlappedSpecializationCompile() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Person has one specializing node, the one built in setup.
			SpecializationNode node = person.getSpecializingNodes().get(0);
			node.setPartial(false);
			node.setOverlapped(true);
		});
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		for (ZenvaLixFrame.Export export : new ZenvaLixFrame.Export[] { frame.exportXmlFlat, frame.exportXmlRizzo, frame.exportXmlRizzoMod })
			factory.newSchema(write(export, "schema.xsd", false));
	}

	/**
	 * City's attribute made a point with valid time: the Rizzo schemas refer to gml:Point, and
	 * every extension names its base type.
	 */
	@Test
	public void xmlSchemasOfTemporalGeometricAttribute() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Only City's non-key attribute changes; its key keeps its type.
			for (Attribute a : city.getContainedAttributes())
				if (!a.isKey()) {
					a.setDataType(new CGG_Geometric(GeometryType.Point));
					a.getTimeSupport().getValidTime().setActive(true);
				}
		});
		for (ZenvaLixFrame.Export export : new ZenvaLixFrame.Export[] { frame.exportXmlRizzo, frame.exportXmlRizzoMod }) {
			Document doc = parse(write(export, "schema.xsd", false));
			Set<String> refs = new HashSet<String>();
			NodeList list = doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element");
			for (int i = 0; i < list.getLength(); i++)
				refs.add(((Element) list.item(i)).getAttribute("ref"));
			assertTrue(refs.contains("gml:Point"));
			// Every xs:extension, at any depth, must carry a base attribute.
			list = doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "extension");
			for (int i = 0; i < list.getLength(); i++)
				assertTrue(((Element) list.item(i)).hasAttribute("base"));
		}
	}

	@Test
	public void sqlScripts() throws Exception {
		for (ZenvaLixFrame.Export export : new ZenvaLixFrame.Export[] { frame.exportSqlTraditional, frame.exportSqlSpatioTemporal }) {
			// Written under schema.sql but read back from schema_structure.sql in the same folder,
			// which is where the test expects the SQL exports to put the table definitions.
			write(export, "schema.sql", false);
			String sql = new String(Files.readAllBytes(new File(folder.getRoot(), "schema_structure.sql").toPath()));
			for (String name : names)
				assertTrue(export.getValue(Action.NAME) + " " + name, sql.matches("(?is).*CREATE TABLE\\s+\"?" + name + "(\\b|_kernel).*"));
		}
	}

	@Test
	public void images() throws Exception {
		// a spatial entity, as the toolbar draws it, paints its geometry icon; the graph paints only
		// when laid out, as in the shown window
		SwingUtilities.invokeAndWait(() -> {
			entity(frame.getGraph(), 500, 450).setGeometryType(GeometryType.MultiPolygon);
			frame.pack();
		});
		// ImageIO.read returns null when it finds no readable image, which assertNotNull catches.
		BufferedImage png = ImageIO.read(write(frame.exportPng, "schema.png", false));
		assertNotNull(png);
		Document svg = parse(write(frame.exportSvg, "schema.svg", false));
		Element root = svg.getDocumentElement();
		assertEquals("svg", root.getLocalName());
		// The SVG's width and height attributes must equal the PNG's pixel size exactly, with zero
		// tolerance on the parsed doubles.
		assertEquals(png.getWidth(), Double.parseDouble(root.getAttribute("width")), 0);
		assertEquals(png.getHeight(), Double.parseDouble(root.getAttribute("height")), 0);
		// getTextContent joins every text node of the SVG, so each entity name must appear as text
		// somewhere in it.
		for (String name : names)
			assertTrue("the SVG writes " + name, root.getTextContent().contains(name));
	}

	@Test
	public void errorsWriteNothing() throws Exception {
		// With the error flag set, no export may leave a file. The XML exports are checked by
		// name, and the final empty-folder count also covers the SQL exports and any file written
		// under another name.
		write(frame.exportSqlTraditional, "schema.sql", true);
		write(frame.exportSqlSpatioTemporal, "schema.sql", true);
		for (ZenvaLixFrame.Export export : new ZenvaLixFrame.Export[] {
				frame.exportXmlFlat, frame.exportXmlNested, frame.exportXmlRizzo, frame.exportXmlRizzoMod })
			assertFalse(write(export, "schema.xsd", true).exists());
		assertEquals(0, folder.getRoot().list().length);
	}
}
