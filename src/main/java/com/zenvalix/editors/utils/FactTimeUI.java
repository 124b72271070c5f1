package com.zenvalix.editors.utils;

import com.zenvalix.ZenvaLix;
import com.zenvalix.temporal.FactTimeSupport;
import com.zenvalix.temporal.TemporalGranularity;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class FactTimeUI extends JPanel implements ActionListener, Observer {
    private JPanel contentPanel;
    private JCheckBox checkBoxHasET;
    private JCheckBox checkBoxHasETstart;
    private JCheckBox checkBoxHasETend;
    private JCheckBox checkBoxHasAT;
    private JCheckBox checkBoxHasTT;
    private JCheckBox checkBoxHasVT;
    private JComboBox comboBoxGranularityVT;
    private JComboBox comboBoxGranularityET;
    private JComboBox comboBoxGranularityAT;
    private JPanel panelExtendedDimensions;

    protected boolean isInitializing;
    protected FactTimeSupport timeSupport;
    protected boolean showGranularity;
    protected boolean showExtendedDimensions;
    protected JDialog container;
    protected ZenvaLix graph;

    public FactTimeUI(JDialog inDialog) {
        super();
        $$$setupUI$$$();
        container = inDialog;
        initialize();
    }

    private void populateComboBoxGranularity() {
        isInitializing = true;

        comboBoxGranularityVT.removeActionListener(this);
        comboBoxGranularityVT.removeAllItems();
        comboBoxGranularityET.removeActionListener(this);
        comboBoxGranularityET.removeAllItems();
        comboBoxGranularityAT.removeActionListener(this);
        comboBoxGranularityAT.removeAllItems();
        if (graph != null) {
            for (TemporalGranularity tg : graph.getTemporalGranularities()) {
                comboBoxGranularityVT.addItem(tg);
                comboBoxGranularityET.addItem(tg);
                comboBoxGranularityAT.addItem(tg);
            }
        }
        comboBoxGranularityVT.addActionListener(this);
        comboBoxGranularityET.addActionListener(this);
        comboBoxGranularityAT.addActionListener(this);

        isInitializing = false;
    }

    protected void initialize() {
        //Specific initialization
        timeSupport = new FactTimeSupport();
        isInitializing = new Boolean(false);
        setShowGranularity(true);
        setShowExtendedDimensions(true);
        initializeListeners();

        setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        add(contentPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                        .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints
                        .SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null
        ));
    }

    private void initializeListeners() {
        checkBoxHasVT.addActionListener(this);
        checkBoxHasTT.addActionListener(this);
        checkBoxHasET.addActionListener(this);
        checkBoxHasETstart.addActionListener(this);
        checkBoxHasETend.addActionListener(this);
        checkBoxHasAT.addActionListener(this);
        comboBoxGranularityVT.addActionListener(this);
        comboBoxGranularityET.addActionListener(this);
        comboBoxGranularityAT.addActionListener(this);
    }

    public FactTimeSupport getTimeSupport() {
        return timeSupport;
    }

    public void setTimeSupport(FactTimeSupport newTimeSupport) {
        if (getTimeSupport() != null) {
            getTimeSupport().deleteObserver(this);
        }
        if (newTimeSupport != null) {
            timeSupport = newTimeSupport;
            updateInterface();
            getTimeSupport().addObserver(this);
        }
    }

    public boolean isShowGranularity() {
        return showGranularity;
    }

    public void setShowGranularity(boolean showGranularity) {
        this.showGranularity = showGranularity;
    }

    public boolean isShowExtendedDimensions() {
        return showExtendedDimensions;
    }

    public void setShowExtendedDimensions(boolean showExtendedDimensions) {
        this.showExtendedDimensions = showExtendedDimensions;
        panelExtendedDimensions.setVisible(showExtendedDimensions);
    }

    public void setGraph(ZenvaLix newGraph) {
        this.graph = newGraph;

        populateComboBoxGranularity();
        updateInterface();
    }

    protected void updateInterface() {
        if (timeSupport != null) {
            boolean hasVT = timeSupport.getValidTime().isActive();
            checkBoxHasVT.setSelected(hasVT);
            if (hasVT) {
                TemporalGranularity granularity = timeSupport.getValidTime().getGranularity();
                comboBoxGranularityVT.setEnabled(granularity != null);
                if (granularity != null) {
                    comboBoxGranularityVT.setSelectedItem(granularity);
                }
                comboBoxGranularityVT.setEnabled(true);
            } else {
                comboBoxGranularityVT.setEnabled(false);
            }
            checkBoxHasET.setEnabled(hasVT);

            boolean hasET = timeSupport.getEventTime().isActive();
            checkBoxHasET.setSelected(hasET);
            checkBoxHasETstart.setEnabled(hasET);
            checkBoxHasETend.setEnabled(hasET);
            if (hasET) {
                checkBoxHasETstart.setSelected(timeSupport.getEventTime().isActiveStart());
                checkBoxHasETend.setSelected(timeSupport.getEventTime().isActiveEnd());
                TemporalGranularity granularity = timeSupport.getEventTime().getGranularity();
                comboBoxGranularityET.setEnabled(granularity != null);
                if (granularity != null) {
                    comboBoxGranularityET.setSelectedItem(granularity);
                }
                comboBoxGranularityET.setEnabled(true);
            } else {
                comboBoxGranularityET.setEnabled(false);
            }

            boolean hasTT = timeSupport.getTransactionTime().isActive();
            checkBoxHasTT.setSelected(hasTT);
            checkBoxHasAT.setEnabled(checkBoxHasTT.isSelected());

            boolean hasAT = timeSupport.getAvailabilityTime().isActive();
            checkBoxHasAT.setSelected(hasAT);
            if (hasAT) {
                TemporalGranularity granularity = timeSupport.getAvailabilityTime().getGranularity();
                comboBoxGranularityAT.setEnabled(granularity != null);
                if (granularity != null) {
                    comboBoxGranularityAT.setSelectedItem(granularity);
                }
                comboBoxGranularityAT.setEnabled(true);
            } else {
                comboBoxGranularityAT.setEnabled(false);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == checkBoxHasVT) {
            timeSupport.getValidTime().setActive(checkBoxHasVT.isSelected());
        } else if (e.getSource() == comboBoxGranularityVT) {
            if (comboBoxGranularityVT.getSelectedIndex() != -1 && !isInitializing) {
                timeSupport.getValidTime().setGranularity((TemporalGranularity) comboBoxGranularityVT.getSelectedItem());
            }
        } else if (e.getSource() == checkBoxHasET) {
            timeSupport.getEventTime().setActive(checkBoxHasET.isSelected());
        } else if (e.getSource() == checkBoxHasETstart) {
            timeSupport.getEventTime().setActiveStart(checkBoxHasETstart.isSelected());
        } else if (e.getSource() == checkBoxHasETend) {
            timeSupport.getEventTime().setActiveEnd(checkBoxHasETend.isSelected());
        } else if (e.getSource() == comboBoxGranularityET) {
            if (comboBoxGranularityET.getSelectedIndex() != -1 && !isInitializing) {
                timeSupport.getEventTime().setGranularity((TemporalGranularity) comboBoxGranularityET.getSelectedItem());
            }
        } else if (e.getSource() == checkBoxHasTT) {
            timeSupport.getTransactionTime().setActive(checkBoxHasTT.isSelected());
        } else if (e.getSource() == checkBoxHasAT) {
            timeSupport.getAvailabilityTime().setActive(checkBoxHasAT.isSelected());
        } else if (e.getSource() == comboBoxGranularityAT) {
            if (comboBoxGranularityAT.getSelectedIndex() != -1 && !isInitializing) {
                timeSupport.getAvailabilityTime().setGranularity((TemporalGranularity) comboBoxGranularityAT.getSelectedItem());
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o == timeSupport && graph != null && container != null && container.isVisible()) {
            getTimeSupport().deleteObserver(this);
            updateInterface();
            graph.update(graph.getGraphics());
            getTimeSupport().addObserver(this);
            if (container != null) {
                container.pack();
            }
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection All
     */
    private void $$$setupUI$$$() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JPanel panelBasicDimensions = new JPanel();
        panelBasicDimensions.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, true, false));
        contentPanel.add(panelBasicDimensions, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                null));
        panelBasicDimensions.setBorder(BorderFactory.createTitledBorder("Basic dimensions"));
        final JPanel panelVT = new JPanel();
        panelVT.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelBasicDimensions.add(panelVT, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                null));
        checkBoxHasVT = new JCheckBox();
        checkBoxHasVT.setLabel("Has valid time");
        checkBoxHasVT.setSelected(false);
        checkBoxHasVT.setText("Has valid time");
        panelVT.add(checkBoxHasVT, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGranularityVT = new JComboBox();
        panelVT.add(comboBoxGranularityVT, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                        .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new
                Dimension(50, -1), null, null));
        checkBoxHasTT = new JCheckBox();
        checkBoxHasTT.setText("Has transaction time");
        panelBasicDimensions.add(checkBoxHasTT, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelExtendedDimensions = new JPanel();
        panelExtendedDimensions.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, true, false));
        contentPanel.add(panelExtendedDimensions, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        panelExtendedDimensions.setBorder(BorderFactory.createTitledBorder("Extended dimensions"));
        final JPanel panelET = new JPanel();
        panelET.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelExtendedDimensions.add(panelET, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        checkBoxHasET = new JCheckBox();
        checkBoxHasET.setLabel("Has event time");
        checkBoxHasET.setSelected(false);
        checkBoxHasET.setText("Has event time");
        panelET.add(checkBoxHasET, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGranularityET = new JComboBox();
        panelET.add(comboBoxGranularityET, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                        .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new
                Dimension(50, -1), null, null));
        final JPanel panelETinstants = new JPanel();
        panelETinstants.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelET.add(panelETinstants, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                null));
        checkBoxHasETstart = new JCheckBox();
        checkBoxHasETstart.setLabel("initial");
        checkBoxHasETstart.setSelected(false);
        checkBoxHasETstart.setText("initial");
        panelETinstants.add(checkBoxHasETstart, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxHasETend = new JCheckBox();
        checkBoxHasETend.setLabel("terminal");
        checkBoxHasETend.setSelected(false);
        checkBoxHasETend.setText("terminal");
        panelETinstants.add(checkBoxHasETend, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panelAT = new JPanel();
        panelAT.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelExtendedDimensions.add(panelAT, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        checkBoxHasAT = new JCheckBox();
        checkBoxHasAT.setLabel("Has availability time");
        checkBoxHasAT.setSelected(false);
        checkBoxHasAT.setText("Has availability time");
        panelAT.add(checkBoxHasAT, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGranularityAT = new JComboBox();
        panelAT.add(comboBoxGranularityAT, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                        .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new
                Dimension(50, -1), null, null));
    }
}
