/*
 * Opens the main window for each test, shows it, and changes the schema through its toolbar
 * buttons and popup menus. It then checks what the window displays: the tree of constructs, the
 * list of violated constraints, and the graph's painted pixels. Each change is made in one
 * invokeAndWait and checked in a later one, so the events the change queued on the event thread
 * run before the assertions.
 */
package com.zenvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvalix.constraints.construct.EventConstraint;
import com.zenvalix.constraints.construct.WeakEntityConstraint;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.popups.EntityPopupMenu;
import com.zenvalix.popups.SchemaPopupMenu;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Works through the main window as AppLaunch builds it (runs under Xvfb).
 */
public class ZenvaLixFrameTest {

	private ZenvaLixFrame frame;

	@Before
	public void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new ZenvaLixFrame();
			// Shown so the graph is laid out and has a size, which drawsBetween needs for its
			// image.
			frame.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Walks the tree depth first from node, adding each node's text before its children's, and
	 * returns the same list it was given.
	 */
	private static List<String> treeTexts(TreeModel model, Object node, List<String> texts) {
		texts.add(node.toString());
		for (int i = 0; i < model.getChildCount(node); i++)
			treeTexts(model, model.getChild(node, i), texts);
		return texts;
	}

	@Test
	public void toolbarTreeAndConstraints() throws Exception {
		// One-element array, so the lambda can hand the entity's name out to the second run.
		String[] name = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			// Clicking the toolbar button must switch the graph's mode and leave the button
			// selected.
			frame.modeButtons.get(Modes.AddEntity).doClick();
			assertEquals(Modes.AddEntity, frame.getGraph().getCurrentMode());
			assertTrue(frame.modeButtons.get(Modes.AddEntity).isSelected());

			// The weak entity is added through the model, not by clicking on the canvas.
			Entity weak = new Entity(frame.getGraph());
			weak.setWeak(true);
			weak.addToGraphAtPoint(new Point(200, 150));
			name[0] = weak.getName();
		});
		// the window refreshes the tree and the list after the change
		SwingUtilities.invokeAndWait(() -> {

			TreeModel model = frame.tree.getModel();
			assertTrue(treeTexts(model, model.getRoot(), new ArrayList<String>()).contains(name[0]));

			ListModel constraints = frame.constraintsList.getModel();
			boolean found = false;
			for (int i = 0; i < constraints.getSize(); i++)
				found |= constraints.getElementAt(i) instanceof WeakEntityConstraint;
			assertTrue(found);
		});
	}

	/**
	 * True as soon as any listed constraint is an instance of the given type.
	 */
	private boolean listsViolated(Class<?> type) {
		ListModel constraints = frame.constraintsList.getModel();
		for (int i = 0; i < constraints.getSize(); i++)
			if (type.isInstance(constraints.getElementAt(i))) return true;
		return false;
	}

	/**
	 * Finds a menu item by its exact label among the given components, or returns null; callers
	 * click the result at once, so a renamed item fails the test with a NullPointerException.
	 */
	private static JMenuItem item(Component[] items, String text) {
		for (Component c : items)
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		return null;
	}

	/** Whether the graph, as the window paints it, draws anything but background on the row between the columns. */
	private static boolean drawsBetween(ZenvaLix graph, int fromX, int toX, int y) {
		// Paints the graph into an off-screen RGB image of its current size, then compares each
		// pixel from fromX to toX inclusive on row y with the background color.
		BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		graph.paint(g);
		g.dispose();
		for (int x = fromX; x <= toX; x++)
			if (image.getRGB(x, y) != graph.getBackground().getRGB()) return true;
		return false;
	}

	@Test
	public void resetAllDimensionsRedrawsEveryEntity() throws Exception {
		ZenvaLix graph = frame.getGraph();
		Entity[] entities = new Entity[2];
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++) {
				entities[i] = new Entity(graph);
				// Each entity is placed at (120 + 200i, 120), then stretched to 160 by 100 at (40
				// + 200i, 70); for i = 0 its right edge sits at x = 200, inside the checked
				// columns 198 to 201.
				entities[i].addToGraphAtPoint(new Point(120 + 200 * i, 120));
				// enlarged as by its corner handle, which resizes the view the construct supplies
				entities[i].getView().setBounds(new Rectangle(40 + 200 * i, 70, 160, 100));
				// Applies the view's new bounds to the graph through the layout cache, so the
				// painted graph shows the larger size.
				graph.getGraphLayoutCache().edit(Collections.singletonMap(entities[i], entities[i].getView().getAttributes()));
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++)
				assertTrue(drawsBetween(graph, 198 + 200 * i, 201 + 200 * i, 120));
			// The label must match the schema menu item exactly.
			item(new SchemaPopupMenu(graph).getComponents(), "Reset all dimensions").doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++) {
				// After the reset, each entity is 100 by 60 around its original point; for i = 0
				// that is x 70 to 170 and y 90 to 150, so nothing should remain drawn at columns
				// 198 to 201, where the enlarged outline was.
				assertEquals(new Rectangle(70 + 200 * i, 90, 100, 60), entities[i].getView().getBounds());
				assertFalse("old outline", drawsBetween(graph, 198 + 200 * i, 201 + 200 * i, 120));
			}
		});
	}

	@Test
	public void timeSupportMenuUpdatesEventConstraint() throws Exception {
		ZenvaLix graph = frame.getGraph();
		Entity[] person = new Entity[1];
		SwingUtilities.invokeAndWait(() -> {
			person[0] = new Entity(graph);
			person[0].addToGraphAtPoint(new Point(150, 150));
			// The entity gets a lifespan and the event's link fires availability-time initiation;
			// in this state the window lists an EventConstraint as violated, as the next run
			// checks.
			person[0].getTimeSupport().getLifeSpan().setActive(true);
			Event birth = new Event(graph);
			birth.setConnectionAtCreation(person[0].getCenterPort());
			birth.addToGraphAtPoint(new Point(150, 300));
			birth.getLinks().get(0).setFiresAvailabilityTimeInitiating(true);
			birth.refresh();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(listsViolated(EventConstraint.class));
			JMenu temporal = (JMenu) item(new EntityPopupMenu(person[0]).getComponents(), "Temporal support");
			// Turning on transaction time from the entity's Temporal support submenu must clear
			// the EventConstraint violation by the following run.
			item(temporal.getMenuComponents(), "Transaction time").doClick();
		});
		SwingUtilities.invokeAndWait(() -> assertFalse(listsViolated(EventConstraint.class)));
	}
}
