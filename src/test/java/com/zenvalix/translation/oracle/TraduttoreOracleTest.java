/*
 * Builds small schemas headlessly with the helper calls and runs the two Oracle translators on
 * them. Constructing a translator performs the whole translation, writing scripts named from its
 * path prefix such as db_structure.sql, db_triggers.sql and db_drop.sql. The tests then check the
 * text. contains looks for expected table, constraint, trigger and procedure names. wellFormed
 * checks each trigger's shape. Every test gets a fresh temporary folder, and a second translation
 * into the same prefix replaces the first one's files.
 */
package com.zenvalix.translation.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvalix.CGG_Constants.GeometryType;
import com.zenvalix.CGG_Constants.TopologicalRelationType;
import com.zenvalix.ZenvaLix;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.LinkToPart;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.constructs.specializations.LinkToSpecialization;
import com.zenvalix.constructs.specializations.SpecializationNode;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Translates a small spatio-temporal schema, built with the model calls the marquee handler makes,
 * and reads the three generated scripts.
 */
public class TraduttoreOracleTest {

	/**
	 * TemporaryFolder gives each test a new directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void headless() {
		// Set before any test builds a graph, so the Swing-based model needs no display.
		System.setProperty("java.awt.headless", "true");
	}

	static Entity entity(ZenvaLix graph, String name, int x) {
		Entity entity = new Entity(graph);
		entity.setName(name);
		// Every entity goes at y=100; only x differs.
		entity.addToGraphAtPoint(new Point(x, 100));
		return entity;
	}

	static Attribute attribute(ZenvaLix graph, Entity owner, String name, boolean key, int y) {
		Attribute attribute = new Attribute(graph);
		// Key flag and name are set before the attribute is attached and added.
		attribute.setKey(key);
		attribute.setName(name);
		attribute.setConnectionAtCreation(owner.getCenterPort());
		attribute.addToGraphAtPoint(new Point(100, y));
		return attribute;
	}

	static Relation relation(ZenvaLix graph, String name, Entity first, Entity second) {
		Relation relation = new Relation(graph);
		relation.setName(name);
		relation.setFirstConnectionAtCreation(first.getCenterPort());
		relation.setSecondConnectionAtCreation(second.getCenterPort());
		// All relations share the point (300, 300).
		relation.addToGraphAtPoint(new Point(300, 300));
		return relation;
	}

	/**
	 * City: polygon, lifespan, key "cname", temporal "mayor", multivalued "phone". Person: key
	 * "pname". Relation "lives" between them.
	 */
	static ZenvaLix schema() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		graph.setName("geo");
		Entity city = entity(graph, "City", 100);
		city.setGeometryType(GeometryType.Polygon);
		city.getTimeSupport().getLifeSpan().setActive(true);
		attribute(graph, city, "cname", true, 200);
		attribute(graph, city, "mayor", false, 250).getTimeSupport().getValidTime().setActive(true);
		// An unbounded maximum makes phone multivalued, which the structure script shows as the
		// City_phone table keyed by (cname, phone).
		attribute(graph, city, "phone", false, 300).getCardinality().setMaxSnapShot(-1);

		Entity person = entity(graph, "Person", 400);
		attribute(graph, person, "pname", true, 200);

		relation(graph, "lives", person, city);
		return graph;
	}

	static String read(File dir, String suffix) throws Exception {
		// The translator is given dir/db as prefix, so each script is dir/db followed by its
		// suffix, read as UTF-8.
		return new String(Files.readAllBytes(new File(dir, "db" + suffix).toPath()), "UTF-8");
	}

	@Test
	public void translatesSchemaIntoThreeScripts() throws Exception {
		File dir = folder.getRoot();
		// The second argument is false; with true, as in the last test, nothing is written.
		new traduttoreOracle(schema(), false, new File(dir, "db").getPath());

		// The temporal mayor is keyed by cname with VT_start, and the lifespan adds
		// City_temporality tables and their foreign keys.
		contains(read(dir, "_structure.sql"),
				"CREATE TABLE City_kernel", "CREATE TABLE City_temporality (", "CREATE TABLE City_temporality_V",
				"CREATE TABLE City_geometry", "CREATE TABLE City_temp_mayor", "CREATE TABLE City_phone",
				"CREATE TABLE lives_kernel", "CREATE TABLE lives_temporality",
				"PRIMARY KEY(cname, VT_start)", "PRIMARY KEY(cname, phone)",
				"-- fk_City_temporality_City_kernel\n  FOREIGN KEY (cname) REFERENCES City_kernel(cname) ON DELETE CASCADE",
				"-- fk_City_phone_City_kernel", "-- fk_lives_kernel_City_kernel", "-- fk_lives_kernel_Person_kernel",
				"-- idCheck", "CHECK (id=1)", "UNIQUE( cname )", "UNIQUE( pname )");
		// Expected names include the newline and two-space indent, so the trigger header layout is
		// checked as well as the name.
		contains(read(dir, "_triggers.sql"),
				"TRIGGER City_temporality_V_ins\n  AFTER INSERT ON City_kernel",
				"TRIGGER City_temporality_V_del\n  AFTER INSERT ON City_temporality",
				"TRIGGER City_temporality_ins_City_kernel", "TRIGGER City_temporality_cond_del",
				"TRIGGER City_geometry_from_kernel\n  AFTER INSERT ON City_kernel",
				"TRIGGER City_geometry_mandatory", "TRIGGER City_temp_mayor_in_life",
				"TRIGGER Person_temporality_from_kernel",
				"PROCEDURE City_temporality_V_check", "PROCEDURE City_temp_mayor_cover",
				"PROCEDURE City_temp_mayor_lifespan", "PROCEDURE City_phone_min_check",
				"PROCEDURE lives_City_card", "PROCEDURE lives_Person_card");
		// The drop script must remove both tables and procedures.
		contains(read(dir, "_drop.sql"),
				"DROP TABLE City_temporality_V;", "DROP TABLE lives_kernel;", "DROP PROCEDURE City_temp_mayor_cover;");
	}

	@Test
	public void traditionalTranslationOfEntityKeyedByGeometry() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		graph.setName("geo");
		Entity lake = entity(graph, "Lake", 100);
		lake.setGeometryType(GeometryType.Polygon);
		// Lake's only key is its geometry, so the translation has no key attribute to build a
		// primary key from.
		lake.getGeometry().setKey(true);
		attribute(graph, lake, "depth", false, 200);
		File dir = folder.getRoot();
		new traduttoreOracleTradizionale(graph, false, new File(dir, "db").getPath());

		String sql = read(dir, "_structure.sql");
		contains(sql, "CREATE TABLE Lake", "depth");
		// The output must not contain the text PRIMARY KE) when the key comes from the geometry
		// alone.
		assertFalse(sql, sql.contains("PRIMARY KE)"));
	}

	/**
	 * District, weak, is identified by its part in the aggregation of City (key "cname") and is in
	 * 1:1 (1..1 to 0..1) with Mayor; then Park joins the aggregation as a second part. All three
	 * are polygons, so the aggregation is spatial.
	 */
	@Test
	public void traditionalTranslationOfWeakPartIn1to1() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		graph.setName("geo");
		Entity city = entity(graph, "City", 100);
		Entity district = entity(graph, "District", 300);
		Entity park = entity(graph, "Park", 500);
		for (Entity e : new Entity[] { city, district, park })
			e.setGeometryType(GeometryType.Polygon);
		attribute(graph, city, "cname", true, 200);
		attribute(graph, district, "dname", true, 200);
		attribute(graph, park, "pname", true, 200);
		district.setWeak(true);
		AggregationNode partOf = new AggregationNode("", graph);
		partOf.setFirstConnectionAtCreation(district.getCenterPort());
		partOf.setSecondConnectionAtCreation(city.getCenterPort());
		partOf.addToGraphAtPoint(new Point(200, 200));

		Entity mayor = entity(graph, "Mayor", 700);
		attribute(graph, mayor, "mname", true, 200);
		Relation rules = relation(graph, "rules", district, mayor);
		mayor.getCardinalityToRelation(rules).setMinSnapShot(0);
		// Confirms the two cases under test, a weak entity identified through the aggregation and
		// a 1:1 relation, before translating.
		assertTrue(district.getIdentifyingConstruct() == partOf && rules.is1to1());

		File dir = folder.getRoot();
		new traduttoreOracleTradizionale(graph, false, new File(dir, "db").getPath());
		// The expected column mnamerulesMayor is Mayor's key mname followed by the relation and
		// entity names.
		contains(read(dir, "_structure.sql"), "FOREIGN KEY (cname)", "FOREIGN KEY (mnamerulesMayor)");

		// with two parts, the whole's table still gets a single ghost column
		LinkToPart link = new LinkToPart(graph);
		// Adds Park as a second part of the same aggregation.
		link.setFirstConstructAtCreation(park);
		link.setSecondConstructAtCreation(partOf);
		assertEquals(2, partOf.getParts().size());
		// Translating again with the same prefix replaces the earlier scripts.
		new traduttoreOracleTradizionale(graph, false, new File(dir, "db").getPath());
		String sql = read(dir, "_structure.sql");
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
		// occurrences exactly; one occurrence gives two pieces, hence 1.
		assertEquals(sql, 1, sql.split("ghost" + partOf.getName() + "\tSDO_GEOMETRY", -1).length - 1);
		wellFormed(read(dir, "_triggers.sql"));
	}

	static void specialize(ZenvaLix graph, Entity general, boolean partial, Entity... subs) {
		SpecializationNode node = new SpecializationNode(graph);
		// The first specialized entity and the general one form the node; each further entity
		// joins through its own LinkToSpecialization.
		node.setFirstConnectionAtCreation(subs[0].getCenterPort());
		node.setSecondConnectionAtCreation(general.getCenterPort());
		node.addToGraphAtPoint(new Point(300, 200));
		for (int i = 1; i < subs.length; i++) {
			LinkToSpecialization link = new LinkToSpecialization(graph);
			link.setFirstConstructAtCreation(subs[i]);
			link.setSecondConstructAtCreation(node);
		}
		// Partial is set once every link exists; false gives a total specialization.
		node.setPartial(partial);
	}

	/**
	 * Student and Worker merged into Person (total), Student with a composite address; Course
	 * refers to a Student, who tutors many courses, and Worker to a Company, which employs many,
	 * and to a Shop; Shop and Factory specialize Company partially, each in its own table.
	 */
	@Test
	public void traditionalTriggersOfSpecializationsAreWellFormed() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		graph.setName("geo");
		Entity person = entity(graph, "Person", 100);
		Entity student = entity(graph, "Student", 200);
		Entity worker = entity(graph, "Worker", 300);
		Entity course = entity(graph, "Course", 400);
		Entity company = entity(graph, "Company", 500);
		Entity shop = entity(graph, "Shop", 600);
		Entity factory = entity(graph, "Factory", 700);
		attribute(graph, person, "pname", true, 200);
		attribute(graph, course, "title", true, 200);
		attribute(graph, company, "cname", true, 200);
		Attribute address = attribute(graph, student, "address", false, 300);
		for (String component : new String[] { "street", "town" }) {
			Attribute c = new Attribute(graph);
			c.setName(component);
			c.setConnectionAtCreation(address.getCenterPort());
			c.addToGraphAtPoint(new Point(100, 400));
		}
		attribute(graph, student, "school", false, 300);
		specialize(graph, person, false, student, worker);
		specialize(graph, company, true, shop, factory);
		// The unbounded maximum is set on the cardinality returned for that participant, making
		// that side many.
		student.getCardinalityToRelation(relation(graph, "tutors", course, student)).setMaxSnapShot(Cardinality.UNLIMITED);
		company.getCardinalityToRelation(relation(graph, "employs", worker, company)).setMaxSnapShot(Cardinality.UNLIMITED);
		shop.getCardinalityToRelation(relation(graph, "runs", worker, shop)).setMaxSnapShot(Cardinality.UNLIMITED);
		// Preconditions the expected trigger names depend on: a composite address and these
		// translation types for Student and Shop.
		assertTrue(address.isComposite() && student.getTypeTranslation() == 3 && shop.getTypeTranslation() == 1);

		File dir = folder.getRoot();
		new traduttoreOracleTradizionale(graph, false, new File(dir, "db").getPath());
		String sql = read(dir, "_triggers.sql");
		contains(sql, "SpecPersonaddress", "SpecPersonWorkeremploys", "SpecPersonWorkerruns", "Shop_spec1D",
				"FROM Person\n      WHERE pname=:new.pnametutorsStudent AND typeStudent=0;");
		wellFormed(sql);
	}

	/**
	 * Polygons: Region contains many a Town; Lake is near Town (many to many) and by a Region
	 * (1 to many), both metric.
	 */
	@Test
	public void traditionalSpatialTriggersAreWellFormed() throws Exception {
		ZenvaLix graph = new ZenvaLix();
		graph.setName("geo");
		Entity region = entity(graph, "Region", 100);
		Entity town = entity(graph, "Town", 300);
		Entity lake = entity(graph, "Lake", 500);
		for (Entity e : new Entity[] { region, town, lake })
			e.setGeometryType(GeometryType.Polygon);
		attribute(graph, region, "rname", true, 200);
		attribute(graph, town, "tname", true, 200);
		attribute(graph, lake, "lname", true, 200);
		Relation holds = relation(graph, "holds", region, town);
		holds.setTopologicalType(TopologicalRelationType.Contains);
		region.getCardinalityToRelation(holds).setMaxSnapShot(Cardinality.UNLIMITED);
		Relation near = relation(graph, "near", lake, town);
		near.setMetricRelation(10, 50);
		lake.getCardinalityToRelation(near).setMaxSnapShot(Cardinality.UNLIMITED);
		town.getCardinalityToRelation(near).setMaxSnapShot(Cardinality.UNLIMITED);
		Relation by = relation(graph, "by", lake, region);
		by.setMetricRelation(10, 50);
		region.getCardinalityToRelation(by).setMaxSnapShot(Cardinality.UNLIMITED);

		File dir = folder.getRoot();
		new traduttoreOracleTradizionale(graph, false, new File(dir, "db").getPath());
		String sql = read(dir, "_triggers.sql");
		contains(sql, "topoholdsTown", "topoholdsgeomRegion", "metricnear", "metricbyLake", "geometryTsINSLake");
		wellFormed(sql);
	}

	/**
	 * Each trigger has its own name, an IF with THEN, statements ending in ";" and closed string
	 * literals; a row trigger reads no row of its own table, and one that deletes reads no :new.
	 */
	static void wellFormed(String sql) {
		Set<String> names = new HashSet<String>();
		// The text before the first trigger, and any piece without the closing slash line, is
		// skipped.
		for (String trigger : sql.split("CREATE OR REPLACE TRIGGER ")) {
			if (!trigger.contains("\n/"))
				continue;
			String code = trigger.substring(0, trigger.indexOf("\n/"));
			// The trigger name is everything up to the first line break.
			String name = code.substring(0, code.indexOf('\n'));
			assertTrue("two triggers named " + name, names.add(name));
			// IF not preceded by END is counted against THEN. For IF a THEN x; ELSIF b THEN y; END
			// IF; both give three pieces, since ELSIF contains IF and END IF is followed by a
			// semicolon.
			assertEquals(code, code.split("(?<!END )IF ", -1).length, code.split(" THEN", -1).length);
			// The (?s) flag lets the check span lines: an assignment of NULL must be followed
			// directly by a semicolon.
			assertFalse(code, code.matches("(?s).*:=NULL[^;].*"));
			for (String line : code.split("\n"))
				assertEquals(line, 0, line.replaceAll("[^']", "").length() % 2);
			// Every trigger must have a header with its events and table on one line followed by
			// FOR EACH ROW, so a statement-level trigger fails here.
			Matcher on = Pattern.compile("\n  (.*) ON (\\w+)\n  FOR EACH ROW").matcher(code);
			assertTrue(code, on.find());
			// The body may not select from its own table, either alone or as the second table
			// after a comma.
			assertFalse(code, Pattern.compile("FROM (\\w+, )?" + on.group(2) + "\\b").matcher(code).find());
			if (on.group(1).contains("DELETE"))
				assertFalse(code, code.contains(":new."));
		}
		// Fails when the text contains no complete trigger at all.
		assertFalse(names.isEmpty());
	}

	static void contains(String sql, String... names) {
		for (String name : names)
			assertTrue(name, sql.contains(name));
	}

	@Test
	public void writesNothingWithErrorsOrWithoutEntities() throws Exception {
		File dir = folder.getRoot();
		// Two translators, one with the flag set and one with an empty graph, write into the same
		// folder; it must stay empty.
		new traduttoreOracle(schema(), true, new File(dir, "db").getPath());
		ZenvaLix empty = new ZenvaLix();
		new traduttoreOracle(empty, false, new File(dir, "empty").getPath());
		assertEquals(0, dir.list().length);
	}
}
