package com.zenvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvalix.constraints.construct.WeakEntityConstraint;
import com.zenvalix.constructs.entities.Entity;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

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
			frame.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	private static List<String> treeTexts(TreeModel model, Object node, List<String> texts) {
		texts.add(node.toString());
		for (int i = 0; i < model.getChildCount(node); i++)
			treeTexts(model, model.getChild(node, i), texts);
		return texts;
	}

	@Test
	public void toolbarTreeAndConstraints() throws Exception {
		String[] name = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			frame.modeButtons.get(Modes.AddEntity).doClick();
			assertEquals(Modes.AddEntity, frame.getGraph().getCurrentMode());
			assertTrue(frame.modeButtons.get(Modes.AddEntity).isSelected());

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
}
