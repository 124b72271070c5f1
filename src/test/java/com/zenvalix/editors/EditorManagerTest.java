/*
 * Drives the construct editors end to end through a real main window. Each test builds constructs
 * on the event thread with draw, then calls edit. edit starts a Swing timer that polls for the
 * shown editor dialog, hands it to an action that fills in widgets and presses buttons, and hides
 * it. The test then asserts on the model. The assertions after edit expect open to return only
 * once that action has run. Widgets are found by walking the content pane in component order and
 * by exact button captions, so the tests depend on both.
 */
package com.zenvalix.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.ZenvaLixFrame;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.LinkToPart;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.datatypes.CGG_Integer;
import com.zenvalix.editors.utils.CardinalityUI;
import com.zenvalix.editors.utils.DataTypeUI;
import com.zenvalix.temporal.stg.Transaction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Opens the editors through the EditorManager the main window owns (runs under Xvfb).
 */
public class EditorManagerTest {

	/**
	 * Built before each test and disposed after it, so no construct drawn in one test reaches
	 * another; graph is the frame's own graph, which its EditorManager edits.
	 */
	private ZenvaLixFrame frame;
	private ZenvaLix graph;

	@Before
	public void open() throws Exception {
		// invokeAndWait blocks until the frame exists, so both fields are set before the test body
		// reads them.
		SwingUtilities.invokeAndWait(() -> {
			frame = new ZenvaLixFrame();
			graph = frame.getGraph();
		});
	}

	@After
	public void close() throws Exception {
		// A disposed window can still be listed by Window.getWindows, which is one reason edit
		// looks only at showing editors.
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Draws on the event thread, as the marquee handler does while the window listens to the graph. */
	private static AbstractConstruct[] draw(Callable<AbstractConstruct[]> drawing) throws Exception {
		// Wrapping the Callable in a FutureTask carries its return value back from the event
		// thread. get rethrows any failure of the drawing as an ExecutionException, so the test
		// fails.
		FutureTask<AbstractConstruct[]> task = new FutureTask<AbstractConstruct[]>(drawing);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Opens the construct's editor and runs the action on it once it shows, then hides it. */
	private void edit(AbstractConstruct construct, Consumer<JDialog> action) throws Exception {
		// A repeating 100 ms timer whose ticks run on the event thread; the listener is added
		// afterwards because it must refer to the timer to stop it.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			// Only a showing AbstractEditor counts, so editors hidden by an earlier edit call in
			// the same test, still listed among the windows, are skipped.
			for (Window w : Window.getWindows())
				if (w instanceof AbstractEditor && w.isShowing()) {
					// Stopping before the action keeps later ticks from running it again while the
					// dialog stays open.
					timer.stop();
					action.accept((JDialog) w);
					// Hiding the editor ends its display; the assertions that follow edit rely on
					// open having returned by then.
					w.setVisible(false);
				}
		});
		// The timer is started in the same event-thread task that calls open, so its first tick is
		// queued behind open and finds the editor once it shows.
		SwingUtilities.invokeAndWait(() -> {
			timer.start();
			graph.getEditorManager().open(construct);
		});
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add((T) child);
			if (child instanceof Container) find((Container) child, type, found);
		}
		return found;
	}

	private static <T extends Component> T first(Container c, Class<T> type) {
		// Throws IndexOutOfBoundsException when no component of the type exists, failing the test
		// at the lookup.
		return find(c, type, new ArrayList<T>()).get(0);
	}

	/** Types a name as the user does: the key release checks it, Enter commits it. */
	private static void type(JDialog d, String name) {
		// The first text field in the content pane is taken as the name field.
		JTextField field = first(d.getContentPane(), JTextField.class);
		field.setText(name);
		// dispatchEvent runs the key listeners synchronously, so the name check has already
		// updated the OK button when type returns.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}

	/**
	 * Returns null when no button's text matches exactly, so a following doClick throws
	 * NullPointerException.
	 */
	private static AbstractButton button(JDialog d, String text) {
		for (AbstractButton b : find(d.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText())) return b;
		return null;
	}

	private Entity entity(int x, int y) {
		Entity entity = new Entity(graph);
		// Placed with the same model call the marquee handler uses when drawing.
		entity.addToGraphAtPoint(new Point(x, y));
		return entity;
	}

	private Attribute attribute(Entity entity, int x, int y) {
		Attribute attribute = new Attribute(graph);
		// The attribute is bound to the entity's centre port before it is added, giving it its
		// container at creation.
		attribute.setConnectionAtCreation(entity.getCenterPort());
		attribute.addToGraphAtPoint(new Point(x, y));
		return attribute;
	}

	@Test
	public void attributeAndRelationEditor() throws Exception {
		AbstractConstruct[] drawn = draw(() -> {
			Entity person = entity(100, 100);
			Entity city = entity(400, 100);
			Relation lives = new Relation(graph);
			lives.setFirstConnectionAtCreation(person.getCenterPort());
			lives.setSecondConnectionAtCreation(city.getCenterPort());
			lives.addToGraphAtPoint(new Point(250, 100));
			return new AbstractConstruct[] { attribute(person, 100, 30), attribute(person, 150, 30), lives };
		});
		Attribute id = (Attribute) drawn[0];
		Attribute other = (Attribute) drawn[1];
		Relation lives = (Relation) drawn[2];
		// Results are written inside the dialog action and read after edit, so an array is used
		// where the lambda cannot assign a local.
		boolean[] ok = new boolean[2];

		edit(id, d -> {
			// Reusing the other attribute's name must disable OK, as must the empty name two lines
			// on.
			type(d, other.getName());
			ok[0] = d.getRootPane().getDefaultButton().isEnabled();
			type(d, "");
			ok[1] = d.getRootPane().getDefaultButton().isEnabled();
			type(d, "PersonId");
			// postActionEvent acts as Enter, committing the name typed just before.
			first(d.getContentPane(), JTextField.class).postActionEvent();
			JComboBox types = first(first(d.getContentPane(), DataTypeUI.class), JComboBox.class);
			// Selects the last item that is a CGG_Integer, whatever its position in the list.
			for (int i = 0; i < types.getItemCount(); i++)
				if (types.getItemAt(i) instanceof CGG_Integer) types.setSelectedIndex(i);
			d.getRootPane().getDefaultButton().doClick();
		});
		assertFalse("a sibling's name", ok[0]);
		assertFalse("an empty name", ok[1]);
		assertEquals("PersonId", id.getName());
		assertTrue(id.getDataType() instanceof CGG_Integer);

		// a new link is 1:1; the second one becomes 0:M
		LinkToRelation link = lives.getRelationLinks().get(1);
		// The editor's first combo box chooses which link the cardinality widgets show; the second
		// link is selected before they are changed.
		edit(lives, d -> {
			first(d.getContentPane(), JComboBox.class).setSelectedItem(link);
			// The first spinner inside CardinalityUI is the minimum, as the later check of
			// getMinSnapShot equal to 0 confirms.
			first(first(d.getContentPane(), CardinalityUI.class), JSpinner.class).setValue(0);
			button(d, "M (unlimited)").doClick();
			d.getRootPane().getDefaultButton().doClick();
		});
		assertEquals(0, link.getCardinality().getMinSnapShot());
		// With the second link at 0:M and the first still 1:1, the relation counts as 1:N.
		assertTrue(lives.is1toN());
	}

	@Test
	public void eventEditorSetsTriggers() throws Exception {
		AbstractConstruct[] drawn = draw(() -> {
			Entity person = entity(100, 100);
			// Person has a lifespan with transactions to pick; City has only transaction time, so
			// its link should offer none.
			person.getTimeSupport().getLifeSpan().setActive(true);
			Entity city = entity(400, 100);
			city.getTimeSupport().getTransactionTime().setActive(true);
			Event birth = new Event(graph);
			birth.setConnectionAtCreation(person.getCenterPort());
			birth.addToGraphAtPoint(new Point(250, 250));
			// connectTo adds the event's second link, to City, and show draws it.
			birth.connectTo(city).show();
			return new AbstractConstruct[] { person, birth };
		});
		Entity person = (Entity) drawn[0];
		Event birth = (Event) drawn[1];
		// Before editing, the event with no triggers set is inconsistent; the final assertion
		// shows the edits make it consistent.
		assertFalse(birth.isConsistent());
		boolean[] transactionsWithoutLifespan = new boolean[1];

		edit(birth, d -> {
			JComboBox links = first(d.getContentPane(), JComboBox.class);
			JList transactions = first(d.getContentPane(), JList.class);
			for (int i = 0; i < links.getItemCount(); i++) {
				// Selecting each link in turn makes the transaction list and buttons refer to that
				// link.
				links.setSelectedIndex(i);
				if (((LinkToEvent) links.getItemAt(i)).getConstruct() == person)
					transactions.setSelectedIndex(0);
				else {
					// For City the transaction list must be hidden and empty; the flag records any
					// violation.
					transactionsWithoutLifespan[0] = transactions.isShowing() || transactions.getModel().getSize() > 0;
					button(d, "Availability time initiating").doClick();
				}
			}
			d.getRootPane().getDefaultButton().doClick();
		});

		for (LinkToEvent link : birth.getLinks()) {
			if (link.getConstruct() == person) {
				Transaction first = person.getTimeSupport().getLifeSpan().getStateTransactionGraph().getTransactions().get(0);
				// The person's link holds exactly the first transaction of its lifespan graph, the
				// one chosen at index 0.
				assertEquals(1, link.getTransactions().size());
				assertEquals(first, link.getTransactions().get(0));
			} else
				assertTrue(link.isFiresAvailabilityTimeInitiating());
		}
		assertFalse("transactions for the entity without lifespan", transactionsWithoutLifespan[0]);
		assertTrue(birth.isConsistent());
	}

	@Test
	public void fieldEditorKeepsChosenDataType() throws Exception {
		Field rain = (Field) draw(() -> {
			Field field = new Field(graph);
			field.addToGraphAtPoint(new Point(100, 100));
			return new AbstractConstruct[] { field };
		})[0];

		edit(rain, d -> {
			JComboBox types = first(first(d.getContentPane(), DataTypeUI.class), JComboBox.class);
			for (int i = 0; i < types.getItemCount(); i++)
				if (types.getItemAt(i) instanceof CGG_Integer) types.setSelectedIndex(i);
			// Chooses the TIN sampling type after setting the data type, to show neither choice
			// resets the other.
			button(d, "TIN").doClick();
			d.getRootPane().getDefaultButton().doClick();
		});

		assertTrue(rain.getDataType() instanceof CGG_Integer);
		assertEquals(CGG_Constants.SamplingType.TIN, rain.getSamplingType());
	}

	@Test
	public void correctedPartCardinalityEnablesOK() throws Exception {
		AggregationNode partOf = (AggregationNode) draw(() -> {
			Entity city = entity(100, 100);
			// The whole's geometry exists before the aggregation, as once the window has painted it.
			city.setGeometryType(CGG_Constants.GeometryType.MultiPolygon);
			Entity district = entity(100, 300);
			AggregationNode aggregation = new AggregationNode("", graph);
			aggregation.setFirstConnectionAtCreation(district.getCenterPort());
			aggregation.setSecondConnectionAtCreation(city.getCenterPort());
			aggregation.addToGraphAtPoint(new Point(100, 200));
			// Maximum 1 and then minimum 3 leave the minimum above the maximum, an invalid
			// cardinality the editor should refuse with OK disabled.
			aggregation.getPartLinks().get(0).getCardinality().setMaxSnapShot(1);
			aggregation.getPartLinks().get(0).getCardinality().setMinSnapShot(3);
			return new AbstractConstruct[] { aggregation };
		})[0];
		Cardinality cardinality = partOf.getPartLinks().get(0).getCardinality();
		boolean[] enabled = new boolean[2];

		// OK is never clicked, yet the cardinality reads 0:1 afterwards, so the spinner change
		// reaches the model directly.
		edit(partOf, d -> {
			enabled[0] = d.getRootPane().getDefaultButton().isEnabled();
			// Lowering the minimum to 0 gives 0:1, which is valid and enables OK.
			first(first(d.getContentPane(), CardinalityUI.class), JSpinner.class).setValue(0);
			enabled[1] = d.getRootPane().getDefaultButton().isEnabled();
		});

		assertEquals("0:1", cardinality.getSnapshot());
		assertFalse(enabled[0]);
		assertTrue(enabled[1]);
	}

	@Test
	public void removingTwoPartsLeavesOne() throws Exception {
		AggregationNode partOf = (AggregationNode) draw(() -> {
			Entity city = entity(100, 100);
			Entity[] districts = { entity(100, 300), entity(250, 300), entity(400, 300) };
			city.setGeometryType(CGG_Constants.GeometryType.MultiPolygon);
			for (Entity district : districts)
				district.setGeometryType(CGG_Constants.GeometryType.MultiPolygon);
			AggregationNode aggregation = new AggregationNode("", graph);
			aggregation.setFirstConnectionAtCreation(districts[0].getCenterPort());
			aggregation.setSecondConnectionAtCreation(city.getCenterPort());
			aggregation.addToGraphAtPoint(new Point(100, 200));
			// Two more parts are linked directly, giving the aggregation three part links before
			// the editor opens.
			new LinkToPart(aggregation, districts[1], graph).show();
			new LinkToPart(aggregation, districts[2], graph).show();
			return new AbstractConstruct[] { aggregation };
		})[0];
		assertEquals(3, partOf.getPartLinks().size());
		int[] sizes = new int[2];

		edit(partOf, d -> {
			// Sizes are read inside the action, so each Remove takes effect on the model at once,
			// 3 to 2 to 1.
			button(d, "Remove").doClick();
			sizes[0] = partOf.getPartLinks().size();
			button(d, "Remove").doClick();
			sizes[1] = partOf.getPartLinks().size();
		});

		assertEquals(2, sizes[0]);
		assertEquals(1, sizes[1]);
	}
}
