package com.zenvalix.editors.utils;

import com.zenvalix.ZenvaLix;
import com.zenvalix.editors.AbstractEditor;
import com.zenvalix.temporal.ConceptTimeSupport;
import com.zenvalix.temporal.TemporalGranularity;
import com.zenvalix.temporal.stg.StateTransactionEditor;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.utils.DialogResult;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ConceptTimeUI extends JPanel implements ActionListener, Observer {
    private JPanel contentPane;
    private JCheckBox checkBoxHasET;
    private JCheckBox checkBoxHasETstart;
    private JCheckBox checkBoxHasETend;
    private JCheckBox checkBoxHasSD;
    private JCheckBox checkBoxHasAT;
    private JCheckBox checkBoxHasTT;
    private JCheckBox checkBoxHasLS;
    private JComboBox comboBoxGranularityLS;
    private JComboBox comboBoxGranularityET;
    private JComboBox comboBoxGranularityAT;
    private JComboBox comboBoxStateTransactionGraphs;
    private JButton buttonEditStg;
    private JButton buttonNewStg;

    protected boolean isInizializing, showGranularity, showExtendedDimensions;
    protected ConceptTimeSupport timeSupport;
    protected ZenvaLix graph;
    private JPanel panelExtendedDimensions;
    protected AbstractEditor container;

    public ConceptTimeUI(AbstractEditor parent) {
        this.$$$setupUI$$$();
        this.container = parent;
        initialize();
    }

    protected void initialize() {
        isInizializing = new Boolean(true);
        setTimeSupport(new ConceptTimeSupport());
        setShowGranularity(true);
        setShowExtendedDimensions(true);
        initializeListeners();
        // adjust  layout...
        this.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        this.add(contentPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    private void initializeListeners() {
        checkBoxHasLS.addActionListener(this);
        checkBoxHasSD.addActionListener(this);
        checkBoxHasTT.addActionListener(this);
        checkBoxHasET.addActionListener(this);
        checkBoxHasETstart.addActionListener(this);
        checkBoxHasETend.addActionListener(this);
        checkBoxHasAT.addActionListener(this);
        comboBoxGranularityLS.addActionListener(this);
        comboBoxGranularityET.addActionListener(this);
        comboBoxGranularityAT.addActionListener(this);
        comboBoxStateTransactionGraphs.addActionListener(this);
        buttonEditStg.addActionListener(this);
        buttonNewStg.addActionListener(this);
    }

    private void populateComboBoxGranularity() {
        isInizializing = true;
        // LifeSpan
        comboBoxGranularityLS.removeActionListener(this);
        comboBoxGranularityLS.removeAllItems();
        // Event Time
        comboBoxGranularityET.removeActionListener(this);
        comboBoxGranularityET.removeAllItems();
        // Availability Time
        comboBoxGranularityAT.removeActionListener(this);
        comboBoxGranularityAT.removeAllItems();
        if (graph != null) {
            for (TemporalGranularity tg : graph.getTemporalGranularities()) {
                comboBoxGranularityLS.addItem(tg);
                comboBoxGranularityET.addItem(tg);
                comboBoxGranularityAT.addItem(tg);
            }
        }
        comboBoxGranularityLS.addActionListener(this);
        comboBoxGranularityET.addActionListener(this);
        comboBoxGranularityAT.addActionListener(this);
        isInizializing = false;
    }

    protected void populateComboBoxStateTransactionGraph() {
        comboBoxStateTransactionGraphs.removeActionListener(this);
        comboBoxStateTransactionGraphs.removeAllItems();
        if (graph != null) {
            for (StateTransactionGraph stg : graph.getStateTransactionGraphs())
                comboBoxStateTransactionGraphs.addItem(stg);
        }
        comboBoxStateTransactionGraphs.addActionListener(this);
    }


    public ConceptTimeSupport getTimeSupport() {
        return timeSupport;
    }

    public void setTimeSupport(ConceptTimeSupport newTimeSupport) {
        if (getTimeSupport() != null) getTimeSupport().deleteObserver(this);
        if (newTimeSupport != null) {
            this.timeSupport = newTimeSupport;
            updateInterface();
            getTimeSupport().addObserver(this);
        }
    }

    public void setGraph(ZenvaLix newGraph) {
        this.graph = newGraph;
        if (showGranularity) populateComboBoxGranularity();
        populateComboBoxStateTransactionGraph();
    }

    public boolean isShowGranularity() {
        return showGranularity;
    }

    public void setShowGranularity(boolean showGranularity) {
        this.showGranularity = showGranularity;
        populateComboBoxGranularity();
    }

    public boolean isShowExtendedDimensions() {
        return showExtendedDimensions;
    }

    public void setShowExtendedDimensions(boolean showExtendedDimensions) {
        this.showExtendedDimensions = showExtendedDimensions;
        panelExtendedDimensions.setVisible(showExtendedDimensions);
    }

    protected void updateInterface() {
        if (timeSupport != null) {
            // Life Span
            boolean hasLS = timeSupport.getLifeSpan().isActive();
            checkBoxHasLS.setSelected(hasLS);
            if (hasLS) {
                TemporalGranularity granularity = timeSupport.getLifeSpan().getGranularity();
                comboBoxGranularityLS.setEnabled(granularity != null);
                if (granularity != null) comboBoxGranularityLS.setSelectedItem(granularity);
                comboBoxGranularityLS.setEnabled(true);
                checkBoxHasSD.setEnabled(true);
            } else {
                comboBoxGranularityLS.setEnabled(false);
                checkBoxHasSD.setEnabled(false);
            }
            // State diagrams
            boolean hasSD = timeSupport.getLifeSpan().isActiveSD();
            checkBoxHasSD.setSelected(hasSD);
            if (hasSD) {
                System.out.println("SD sì");
                comboBoxStateTransactionGraphs.setEnabled(true);
                if (timeSupport.getLifeSpan().getStateTransactionGraph() != null)
                    comboBoxStateTransactionGraphs.setSelectedItem(timeSupport.getLifeSpan().getStateTransactionGraph());
                buttonEditStg.setEnabled(true);
                buttonNewStg.setEnabled(true);
            } else {
                System.out.println("SD no");
                buttonEditStg.setEnabled(false);
                buttonNewStg.setEnabled(false);
                comboBoxStateTransactionGraphs.setEnabled(false);
                buttonEditStg.setEnabled(false);
                buttonNewStg.setEnabled(false);
            }

            // Event Time
            checkBoxHasET.setEnabled(hasLS);
            boolean hasET = timeSupport.getEventTime().isActive();
            checkBoxHasET.setSelected(hasET);
            checkBoxHasETstart.setEnabled(hasET);
            checkBoxHasETend.setEnabled(hasET);
            if (hasET) {
                checkBoxHasETstart.setSelected(timeSupport.getEventTime().isActiveStart());
                checkBoxHasETend.setSelected(timeSupport.getEventTime().isActiveEnd());
                TemporalGranularity granularity = timeSupport.getEventTime().getGranularity();
                comboBoxGranularityET.setEnabled(granularity != null);
                if (granularity != null) comboBoxGranularityET.setSelectedItem(granularity);
                comboBoxGranularityET.setEnabled(true);
            } else {
                comboBoxGranularityET.setEnabled(false);
            }
            // Updating transactionTime
            boolean hasTT = timeSupport.getTransactionTime().isActive();
            checkBoxHasTT.setSelected(hasTT);
            checkBoxHasAT.setEnabled(checkBoxHasTT.isSelected());
            // Updating availabilityTime
            boolean hasAT = timeSupport.getAvailabilityTime().isActive();
            checkBoxHasAT.setSelected(hasAT);
            if (hasAT) {
                TemporalGranularity granularity = timeSupport.getAvailabilityTime().getGranularity();
                comboBoxGranularityAT.setEnabled(granularity != null);
                if (granularity != null) comboBoxGranularityAT.setSelectedItem(granularity);
                comboBoxGranularityAT.setEnabled(true);
            } else {
                comboBoxGranularityAT.setEnabled(false);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == checkBoxHasLS) {
            // Has LS
            timeSupport.getLifeSpan().setActive(checkBoxHasLS.isSelected());
        } else if (e.getSource() == comboBoxGranularityLS && comboBoxGranularityLS.getSelectedIndex() != -1 && !isInizializing) {
            // LS granularity
            timeSupport.getLifeSpan().setGranularity((TemporalGranularity) comboBoxGranularityLS.getSelectedItem());
        } else if (e.getSource() == checkBoxHasSD) {
            // Has SD
            timeSupport.getLifeSpan().setActiveSD(checkBoxHasSD.isSelected());
        } else if (e.getSource() == comboBoxStateTransactionGraphs && comboBoxStateTransactionGraphs.getSelectedIndex() != -1) {
            StateTransactionGraph oldStg = timeSupport.getLifeSpan().getStateTransactionGraph();
            StateTransactionGraph newStg = (StateTransactionGraph) comboBoxStateTransactionGraphs.getSelectedItem();
            if (newStg != oldStg) {
                timeSupport.flushTransactions();
            }
            timeSupport.getLifeSpan().setStateTransactionGraph(newStg);
        } else if (e.getSource() == buttonEditStg) {
            StateTransactionGraph oldStg = (StateTransactionGraph) comboBoxStateTransactionGraphs.getSelectedItem();
            StateTransactionEditor.Result result = StateTransactionEditor.showDialog(oldStg);
            if (result.getWindowResult() == DialogResult.OK) {
                graph.getStateTransactionGraphs().set(graph.getStateTransactionGraphs().indexOf(oldStg), result.getStateTransactionGraph());
                timeSupport.getLifeSpan().setStateTransactionGraph(result.getStateTransactionGraph());
                populateComboBoxStateTransactionGraph();
                comboBoxStateTransactionGraphs.setSelectedItem(result.getStateTransactionGraph());
            }
        } else if (e.getSource() == buttonNewStg) {
            StateTransactionEditor.Result result = StateTransactionEditor.showDialog(new StateTransactionGraph(graph.getNextAccessibleStateTransactionGraphName()));
            if (result.getWindowResult() == DialogResult.OK) {
                graph.getStateTransactionGraphs().add(result.getStateTransactionGraph());
                populateComboBoxStateTransactionGraph();
                comboBoxStateTransactionGraphs.setSelectedItem(result.getStateTransactionGraph());
            }
        }
        // ET
        else if (e.getSource() == checkBoxHasET) {
            timeSupport.getEventTime().setActive(checkBoxHasET.isSelected());
        } else if (e.getSource() == checkBoxHasETstart) {
            timeSupport.getEventTime().setActiveStart(checkBoxHasETstart.isSelected());
        } else if (e.getSource() == checkBoxHasETend) {
            timeSupport.getEventTime().setActiveEnd(checkBoxHasETend.isSelected());
        }
        // ET granularity, TT, AT
        if (e.getSource() == comboBoxGranularityET && comboBoxGranularityET.getSelectedIndex() != -1 && !isInizializing) {
            // ET granularity
            timeSupport.getEventTime().setGranularity((TemporalGranularity) comboBoxGranularityET.getSelectedItem());
        } else if (e.getSource() == checkBoxHasTT) {
            timeSupport.getTransactionTime().setActive(checkBoxHasTT.isSelected());
        } else if (e.getSource() == checkBoxHasAT) {
            timeSupport.getAvailabilityTime().setActive(checkBoxHasAT.isSelected());
        } else if (e.getSource() == comboBoxGranularityAT && comboBoxGranularityAT.getSelectedIndex() != -1 && !isInizializing) {
            timeSupport.getAvailabilityTime().setGranularity((TemporalGranularity) comboBoxGranularityAT.getSelectedItem());
        }
    }

    public void update(Observable o, Object arg) {
        if ((o == timeSupport) && graph != null) {
            if (container != null && container.isVisible()) {
                getTimeSupport().deleteObserver(this);
                updateInterface();
                if (container != null) container.pack();
                getTimeSupport().addObserver(this);
            }
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JPanel panelBasicDimensions = new JPanel();
        panelBasicDimensions.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelBasicDimensions, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panelBasicDimensions.setBorder(BorderFactory.createTitledBorder("Basic dimensions"));
        final JPanel panelLS = new JPanel();
        panelLS.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelBasicDimensions.add(panelLS, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        checkBoxHasLS = new JCheckBox();
        checkBoxHasLS.setSelected(false);
        checkBoxHasLS.setText("Has life span");
        panelLS.add(checkBoxHasLS, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGranularityLS = new JComboBox();
        panelLS.add(comboBoxGranularityLS, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        final JPanel panelSD = new JPanel();
        panelSD.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelSD.setBorder(BorderFactory.createTitledBorder("State diagram"));
        panelLS.add(panelSD, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        checkBoxHasSD = new JCheckBox();
        checkBoxHasSD.setSelected(false);
        checkBoxHasSD.setText("has");
        panelSD.add(checkBoxHasSD, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxStateTransactionGraphs = new JComboBox();
        panelSD.add(comboBoxStateTransactionGraphs, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), null, null));
        buttonEditStg = new JButton();
        buttonEditStg.setText("Edit...");
        panelSD.add(buttonEditStg, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        buttonNewStg = new JButton();
        buttonNewStg.setText("New...");
        panelSD.add(buttonNewStg, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxHasTT = new JCheckBox();
        checkBoxHasTT.setText("Has transaction time");
        panelBasicDimensions.add(checkBoxHasTT, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelExtendedDimensions = new JPanel();
        panelExtendedDimensions.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panelExtendedDimensions.setBorder(BorderFactory.createTitledBorder("Extended dimensions"));
        contentPane.add(panelExtendedDimensions, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panelET = new JPanel();
        panelET.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelExtendedDimensions.add(panelET, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        checkBoxHasET = new JCheckBox();
        checkBoxHasET.setLabel("Has event time");
        checkBoxHasET.setSelected(false);
        checkBoxHasET.setText("Has event time");
        panelET.add(checkBoxHasET, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGranularityET = new JComboBox();
        panelET.add(comboBoxGranularityET, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        final JPanel panelETinstants = new JPanel();
        panelETinstants.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelET.add(panelETinstants, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        checkBoxHasETstart = new JCheckBox();
        checkBoxHasETstart.setLabel("initial");
        checkBoxHasETstart.setSelected(false);
        checkBoxHasETstart.setText("initial");
        panelETinstants.add(checkBoxHasETstart, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxHasETend = new JCheckBox();
        checkBoxHasETend.setLabel("terminal");
        checkBoxHasETend.setSelected(false);
        checkBoxHasETend.setText("terminal");
        panelETinstants.add(checkBoxHasETend, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panelAT = new JPanel();
        panelAT.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelExtendedDimensions.add(panelAT, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        checkBoxHasAT = new JCheckBox();
        checkBoxHasAT.setText("Has availability time");
        checkBoxHasAT.setSelected(false);
        panelAT.add(checkBoxHasAT, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGranularityAT = new JComboBox();
        panelAT.add(comboBoxGranularityAT, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
    }
}
