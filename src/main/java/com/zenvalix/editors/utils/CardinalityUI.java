/*
 * A panel that shows a cardinality's snapshot bounds and, only when the cardinality uses a
 * lifespan, its lifespan bounds, each as a min spinner, a max spinner and an unlimited checkbox.
 * Each user change goes through stateChanged into the matching setter, then updateInterface
 * rereads all bounds from the cardinality and shows a warning icon whose tooltip names the broken
 * rule. The panel observes the cardinality it shows, so changes made elsewhere reach it through
 * update. isInitializing marks widget updates made by code so their change events are not written
 * back.
 */
package com.zenvalix.editors.utils;

import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.cardinalities.CardinalityException;
import com.zenvalix.utils.IconCollection;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the snapshot bounds of a cardinality, and its lifespan bounds while it uses them. Values
 * are written straight to the cardinality; inconsistent ones are kept and flagged by a warning.
 */
public class CardinalityUI extends JPanel implements ActionListener, ChangeListener, Observer {
    private JPanel contentPane;
    private JSpinner spinnerMinSnapShot;
    private JSpinner spinnerMaxSnapShot;
    private JCheckBox checkBoxUnlimitedSnapShot;
    private JLabel labelLifeSpan;
    private JLabel labelColonLifeSpan;
    private JSpinner spinnerMinLifeSpan;
    private JSpinner spinnerMaxLifeSpan;
    private JCheckBox checkBoxUnlimitedLifeSpan;
    private JLabel labelWrongCardinality;

    /**
     * True while updateInterface sets the widgets; spinner setValue fires change events that
     * stateChanged and update must ignore.
     */
    protected boolean isInitializing;
    /**
     * The shown cardinality; null disables every widget.
     */
    protected Cardinality cardinality;

    public CardinalityUI() {
        super();
        // The widgets must be created before initialize attaches listeners to them.
        $$$setupUI$$$();
        initialize();
    }

    protected void initialize() {
        spinnerMinSnapShot.addChangeListener(this);
        spinnerMaxSnapShot.addChangeListener(this);
        spinnerMinLifeSpan.addChangeListener(this);
        spinnerMaxLifeSpan.addChangeListener(this);
        checkBoxUnlimitedSnapShot.addActionListener(this);
        checkBoxUnlimitedLifeSpan.addActionListener(this);
        labelWrongCardinality.setIcon(IconCollection.WARNING_16);
        // Hidden until a check finds a broken rule.
        labelWrongCardinality.setVisible(false);

        setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        add(contentPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    public void setCardinality(Cardinality newCardinality) {
        // Stops observing the previous cardinality so its later changes no longer reach this
        // panel.
        if (cardinality != null)
            cardinality.deleteObserver(this);
        cardinality = newCardinality;
        if (cardinality != null)
            cardinality.addObserver(this);
        updateInterface();
    }

    public void updateInterface() {
        setWidgetsEnabled(cardinality != null);
        // With no cardinality the widgets are disabled but keep their last values.
        if (cardinality == null)
            return;
        isInitializing = true;
        showBounds(cardinality.getMinSnapShot(), cardinality.getMaxSnapShot(),
                spinnerMinSnapShot, spinnerMaxSnapShot, checkBoxUnlimitedSnapShot);

        // The lifespan widgets are hidden rather than removed, so their grid cells stay; their
        // bounds are still loaded below.
        boolean useLifeSpan = cardinality.isUseLifeSpan();
        labelLifeSpan.setVisible(useLifeSpan);
        labelColonLifeSpan.setVisible(useLifeSpan);
        spinnerMinLifeSpan.setVisible(useLifeSpan);
        spinnerMaxLifeSpan.setVisible(useLifeSpan);
        checkBoxUnlimitedLifeSpan.setVisible(useLifeSpan);
        showBounds(cardinality.getMinLifeSpan(), cardinality.getMaxLifeSpan(),
                spinnerMinLifeSpan, spinnerMaxLifeSpan, checkBoxUnlimitedLifeSpan);

        // The bounds are checked separately because inconsistent values are stored by the setters
        // anyway.
        String error = checkCardinality();
        labelWrongCardinality.setVisible(!error.equals(""));
        labelWrongCardinality.setToolTipText(error);
        isInitializing = false;
    }

    /**
     * Example: max equal to UNLIMITED checks the box and disables the max spinner, which keeps its
     * previous number for when the box is cleared; min 0 and max 3 show 0 : 3 with the box clear.
     */
    private void showBounds(int min, int max, JSpinner spinnerMin, JSpinner spinnerMax, JCheckBox checkBoxUnlimited) {
        spinnerMin.setValue(min);
        checkBoxUnlimited.setSelected(max == Cardinality.UNLIMITED);
        spinnerMax.setEnabled(max != Cardinality.UNLIMITED);
        if (max != Cardinality.UNLIMITED)
            spinnerMax.setValue(max);
    }

    /**
     * @return the message of the first rule the current bounds break, or an empty string.
     */
    private String checkCardinality() {
        try {
            // Builds a throwaway cardinality from the four stored bounds only for its
            // constructor's validation; the object itself is discarded.
            new Cardinality(cardinality.getMinSnapShot(), cardinality.getMaxSnapShot(),
                    cardinality.getMinLifeSpan(), cardinality.getMaxLifeSpan());
        } catch (CardinalityException e) {
            // The exception type's text becomes the tooltip of the warning icon.
            return e.getCardinalityExceptionType().toString();
        }
        return "";
    }

    private int maxOf(JSpinner spinnerMax, JCheckBox checkBoxUnlimited) {
        // The spinner is read only when the box is clear, so its number does not matter while the
        // bound is unlimited.
        return checkBoxUnlimited.isSelected() ? Cardinality.UNLIMITED : (Integer) spinnerMax.getValue();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The checkboxes have only action listeners; their events are forwarded as change events
        // so stateChanged handles both max sources of a row in one branch.
        if (e.getSource() == checkBoxUnlimitedSnapShot || e.getSource() == checkBoxUnlimitedLifeSpan)
            stateChanged(new ChangeEvent(e.getSource()));
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (isInitializing || cardinality == null)
            return;
        try {
            if (e.getSource() == spinnerMinSnapShot) {
                cardinality.setMinSnapShot((Integer) spinnerMinSnapShot.getValue());
            } else if (e.getSource() == spinnerMaxSnapShot || e.getSource() == checkBoxUnlimitedSnapShot) {
                cardinality.setMaxSnapShot(maxOf(spinnerMaxSnapShot, checkBoxUnlimitedSnapShot));
            } else if (e.getSource() == spinnerMinLifeSpan) {
                cardinality.setMinLifeSpan((Integer) spinnerMinLifeSpan.getValue());
            } else if (e.getSource() == spinnerMaxLifeSpan || e.getSource() == checkBoxUnlimitedLifeSpan) {
                cardinality.setMaxLifeSpan(maxOf(spinnerMaxLifeSpan, checkBoxUnlimitedLifeSpan));
            }
        } catch (CardinalityException ex) {
            // Inconsistent values are kept by the cardinality and flagged by updateInterface
        }
        // Reloads from the cardinality after every write, so the widgets show what it actually
        // holds and the warning is recomputed.
        updateInterface();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from another observable, or arriving while updateInterface runs, are
        // ignored.
        if (o != cardinality || isInitializing)
            return;
        // Visibility is sampled before the reload to tell whether the lifespan row appeared or
        // disappeared.
        boolean wasLifeSpanShown = labelLifeSpan.isVisible();
        updateInterface();
        Window window = SwingUtilities.getWindowAncestor(this);
        // The window is repacked only when the lifespan row toggled; a panel that is in no window,
        // or in a hidden one, is not repacked.
        if (wasLifeSpanShown != labelLifeSpan.isVisible() && window != null && window.isVisible())
            window.pack();
    }

    private void setWidgetsEnabled(boolean enabled) {
        spinnerMinSnapShot.setEnabled(enabled);
        spinnerMaxSnapShot.setEnabled(enabled);
        checkBoxUnlimitedSnapShot.setEnabled(enabled);
        spinnerMinLifeSpan.setEnabled(enabled);
        spinnerMaxLifeSpan.setEnabled(enabled);
        checkBoxUnlimitedLifeSpan.setEnabled(enabled);
    }

    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(2, 6, new Insets(0, 0, 0, 0), -1, -1));
        final JLabel labelSnapShot = new JLabel();
        labelSnapShot.setText("Snapshot:");
        contentPane.add(labelSnapShot, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Min bounds start at 1 and can go down to 0; max bounds start at 1 and cannot go below 1.
        spinnerMinSnapShot = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
        spinnerMaxSnapShot = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        checkBoxUnlimitedSnapShot = new JCheckBox();
        addBoundsRow(0, spinnerMinSnapShot, spinnerMaxSnapShot, checkBoxUnlimitedSnapShot);
        labelLifeSpan = new JLabel();
        labelLifeSpan.setText("Lifespan:");
        contentPane.add(labelLifeSpan, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        spinnerMinLifeSpan = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
        spinnerMaxLifeSpan = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        checkBoxUnlimitedLifeSpan = new JCheckBox();
        // The lifespan row's colon label is kept so updateInterface can hide it with the rest of
        // that row.
        labelColonLifeSpan = addBoundsRow(1, spinnerMinLifeSpan, spinnerMaxLifeSpan, checkBoxUnlimitedLifeSpan);
        labelWrongCardinality = new JLabel();
        labelWrongCardinality.setText("");
        // The warning icon sits in the last column of the snapshot row.
        contentPane.add(labelWrongCardinality, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Places min, colon, max and the unlimited checkbox in columns 1 to 4 of the given row and
     * returns the colon label, which only the lifespan row keeps.
     */
    private JLabel addBoundsRow(int row, JSpinner spinnerMin, JSpinner spinnerMax, JCheckBox checkBoxUnlimited) {
        contentPane.add(spinnerMin, new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel labelColon = new JLabel();
        labelColon.setText(":");
        contentPane.add(labelColon, new GridConstraints(row, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        contentPane.add(spinnerMax, new GridConstraints(row, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxUnlimited.setText("M (unlimited)");
        contentPane.add(checkBoxUnlimited, new GridConstraints(row, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        return labelColon;
    }
}
