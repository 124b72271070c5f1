/*
 * Tests the state transaction graph editor dialog and parts of its model. Two tests open the
 * dialog on the event thread and answer it through answer, which polls with a Swing timer until a
 * StateTransactionEditor shows and then runs an action that must close it. Their results are read
 * right after invokeAndWait. The other two exercise State.clone and the marquee handler with no
 * window.
 */
package com.zenvalix.temporal.stg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.editors.utils.ConceptTimeUI;
import com.zenvalix.temporal.LifeSpan;
import com.zenvalix.utils.DialogResult;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class StateTransactionEditorTest {

    /** Runs the action on the StateTransactionEditor once it shows. */
    private static void answer(Consumer<StateTransactionEditor> action) {
        // The timer is started from the caller's thread. In these tests that is inside
        // invokeAndWait, so it ticks on the event thread while the dialog shows. Unlike the editor
        // helper, the window is not hidden here.
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows())
                if (w instanceof StateTransactionEditor && w.isShowing()) {
                    timer.stop();
                    action.accept((StateTransactionEditor) w);
                }
        });
        timer.start();
    }

    private static AbstractButton button(Component c, String text) {
        // Depth-first search returning the first button whose text matches exactly, or null when
        // none does.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof java.awt.Container)
            for (Component child : ((java.awt.Container) c).getComponents())
                if (button(child, text) != null) return button(child, text);
        return null;
    }

    @Test
    public void newButtonAddsGraphAnsweredOK() throws Exception {
        ZenvaLix graph = new ZenvaLix();
        Entity entity = new Entity(graph);
        entity.addToGraphAtPoint(new Point(100, 100));
        LifeSpan lifeSpan = entity.getTimeSupport().getLifeSpan();
        lifeSpan.setActive(true);
        lifeSpan.setActiveSD(true);
        // The name is read before New is pressed, so it is the one the newly added graph should
        // receive.
        String name = graph.getNextAccessibleStateTransactionGraphName();

        SwingUtilities.invokeAndWait(() -> {
            ConceptTimeUI ui = new ConceptTimeUI(null);
            ui.setGraph(entity.getGraph());
            ui.setShowGranularity(graph.isUseTemporalGranularity());
            ui.setTimeSupport(entity.getTimeSupport());
            // The answer is registered before the click, since the click shows the dialog;
            // pressing OK accepts the new graph.
            answer(ste -> ste.getRootPane().getDefaultButton().doClick());
            button(ui, "New...").doClick();
        });

        // The graph added by the dialog is expected at the end of the graph's list, and the
        // lifespan now points at it.
        StateTransactionGraph added = graph.getStateTransactionGraphs().get(graph.getStateTransactionGraphs().size() - 1);
        assertEquals("Delta2", name);
        assertEquals(name, added.getName());
        assertSame(added, lifeSpan.getStateTransactionGraph());
    }

    @Test
    public void closeButtonCancels() throws Exception {
        StateTransactionGraph original = new ZenvaLix().getStateTransactionGraphs().get(0);
        StateTransactionEditor.Result[] result = new StateTransactionEditor.Result[1];

        SwingUtilities.invokeAndWait(() -> {
            // A WINDOW_CLOSING event stands for the title-bar close button and must cancel rather
            // than accept.
            answer(ste -> ste.dispatchEvent(new WindowEvent(ste, WindowEvent.WINDOW_CLOSING)));
            result[0] = StateTransactionEditor.showDialog(original);
        });

        assertEquals(DialogResult.Cancel, result[0].getWindowResult());
        // On cancel the result hands back the very graph passed in.
        assertSame(original, result[0].getStateTransactionGraph());
    }

    @Test
    public void cloneKeepsEntryPointAndOwnBounds() {
        StateTransactionGraph stg = new StateTransactionGraph("G");
        State state = stg.addNewState(new Point(100, 100));
        state.setEntryPoint(false);
        // The bounds are cloned so before is a snapshot, unaffected by changes to the state.
        Rectangle2D before = (Rectangle2D) state.getBounds().clone();

        State copy = state.clone();
        assertFalse(copy.isEntryPoint());
        // Giving the copy new bounds must leave the original's bounds as they were, so the two do
        // not share one rectangle.
        copy.setBounds(new Rectangle2D.Double(300, 300, 80, 80));
        assertEquals(before, state.getBounds());
    }

    @Test
    public void pressOnEmptySpaceStartsMarquee() {
        StateTransactionGraph stg = new StateTransactionGraph("G");
        // The marquee starts only in Selection mode.
        stg.setCurrentMode(StateTransactionGraph.Modes.Selection);
        // A left-button press at (50, 60) on a graph where the test added no states must record
        // that point and start marquee bounds.
        stg.getMarqueeHandler().mousePressed(new MouseEvent(stg, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 50, 60, 1, false, MouseEvent.BUTTON1));
        assertEquals(new Point(50, 60), stg.getMarqueeHandler().getStartPoint());
        assertNotNull(stg.getMarqueeHandler().getMarqueeBounds());
    }
}
