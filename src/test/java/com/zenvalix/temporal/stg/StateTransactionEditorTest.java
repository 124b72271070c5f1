package com.zenvalix.temporal.stg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.editors.utils.ConceptTimeUI;
import com.zenvalix.temporal.LifeSpan;
import com.zenvalix.utils.DialogResult;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class StateTransactionEditorTest {

    /** Runs the action on the StateTransactionEditor once it shows. */
    private static void answer(Consumer<StateTransactionEditor> action) {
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
        String name = graph.getNextAccessibleStateTransactionGraphName();

        SwingUtilities.invokeAndWait(() -> {
            ConceptTimeUI ui = new ConceptTimeUI(null);
            ui.setGraph(entity.getGraph());
            ui.setShowGranularity(graph.isUseTemporalGranularity());
            ui.setTimeSupport(entity.getTimeSupport());
            answer(ste -> ste.getRootPane().getDefaultButton().doClick());
            button(ui, "New...").doClick();
        });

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
            answer(ste -> ste.dispatchEvent(new WindowEvent(ste, WindowEvent.WINDOW_CLOSING)));
            result[0] = StateTransactionEditor.showDialog(original);
        });

        assertEquals(DialogResult.Cancel, result[0].getWindowResult());
        assertSame(original, result[0].getStateTransactionGraph());
    }
}
