package com.zenvalix.temporal.stg;

import com.zenvalix.CGG_Constants;
import com.zenvalix.utils.DialogResult;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultGraphCell;

public class StateTransactionEditor extends JDialog
        implements ActionListener,
        ListSelectionListener,
        FocusListener,
        GraphModelListener,
        iStgListener,
        iStgModeListener,
        GraphSelectionListener {

    protected StateTransactionGraph editedGraph;
    protected StateTransactionGraph originalGraph;
    protected State currentState;
    protected Transaction currentTransaction;
    JPanel contentPane;
    JPanel panelEditingState;
    JPanel panelStateAndTransactions;
    JPanel panelTransactions;
    JPanel panelWindowButtons;
    JPanel panelWindowContent;
    JPanel panelGraph;
    private JButton buttonOK;
    private JTextField textFieldStateName;
    private JCheckBox checkBoxActive;
    private JCheckBox checkBoxDead;
    private JCheckBox checkBoxScheduled;
    private JCheckBox checkBoxEntryPoint;
    private JList listTransactions;
    private JButton buttonRemoveTransaction;
    private JScrollPane scrollPaneGraph;
    private JTextField textFieldSTGName;
    private JButton buttonSelectionMode;
    private JButton buttonAddStateMode;
    private JButton buttonAddTransactionMode;
    private JButton buttonRemoveState;
    private JButton buttonCancel;
    private DefaultListModel listModel;
    protected DialogResult windowResult;
    protected static final String FRAME_TITLE = "State Transactions Graph";
    private boolean editedWasModified;

    /**
     * Opens the editor on the default delta-0 state transaction graph.
     *
     * @param args ignored parameters
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            System.out.print(ex.toString());
        }

        StateTransactionGraph stg = CGG_Constants.getDelta0StateTransactionGraph();
        stg = showDialog(stg).getStateTransactionGraph();
    }

    public StateTransactionEditor(StateTransactionGraph passedGraph) {
        $$$setupUI$$$();
        setModal(true);
        initializeCustomComponent();

        originalGraph = passedGraph;
        editedGraph = this.originalGraph.clone();

        for (iStgListener listener : originalGraph.getStateTransactionGraphListeners()) {
            editedGraph.removeStateTransactionGraphListener(listener);
        }
        editedGraph.addStateTransactionListener(this);


        // helps the buttons to reflect the current mode
        editedGraph.addModeListener(this);

        // allow us to know what is going on the graph
        editedGraph.addGraphSelectionListener(this);

        // called for all modifications in the graph, a bit costly, perhaps better to restrict this to GraphCellsChanged ()
        editedGraph.getModel().addGraphModelListener(this);

        editedGraph.setCurrentMode(StateTransactionGraph.Modes.Selection);

        scrollPaneGraph.setViewportView(editedGraph);

        // hide the dialog when its window is closed
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                windowResult = DialogResult.Cancel;
                exit();
            }
        });

        updateInterface();
    }

    public static Result showDialog(StateTransactionGraph passedGraph) {
        StateTransactionEditor ste = new StateTransactionEditor(passedGraph);
        ste.setVisible(true);
        DialogResult wr = ste.getWindowResult();
        switch (wr) {
            case OK:
                passedGraph = ste.getEditedGraph();
                break;
            case Cancel:
                passedGraph = ste.getOriginalGraph();
                break;
        }
        Result result = new Result(wr, passedGraph);
        StateTransactionGraph shownGraph = ste.getEditedGraph();
        shownGraph.removeStateTransactionGraphListener(ste);
        shownGraph.removeModeListener(ste);
        shownGraph.removeGraphSelectionListener(ste);
        shownGraph.getModel().removeGraphModelListener(ste);
        ste.dispose();
        return result;
    }

    public DialogResult getWindowResult() {
        return windowResult;
    }

    public boolean isEditedWasModified() {
        return editedWasModified;
    }

    private void initializeCustomComponent() {
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        getRootPane().setDefaultButton(buttonOK);

        listTransactions.setLayoutOrientation(JList.VERTICAL);
        listModel = new DefaultListModel();
        listTransactions.setModel(listModel);

        buttonSelectionMode.setIcon(StateTransactionGraph.getIcon(StateTransactionGraph.Modes.Selection));
        buttonAddStateMode.setIcon(StateTransactionGraph.getIcon(StateTransactionGraph.Modes.AddState));
        buttonAddTransactionMode.setIcon(StateTransactionGraph.getIcon(StateTransactionGraph.Modes.AddTransaction));

        initializeListeners();
        setSize(700, 450);
        setContentPane(contentPane);
    }

    private void initializeListeners() {
        textFieldSTGName.addActionListener(this);
        textFieldSTGName.addFocusListener(this);

        buttonSelectionMode.addActionListener(this);
        buttonAddStateMode.addActionListener(this);
        buttonAddTransactionMode.addActionListener(this);

        textFieldStateName.addActionListener(this);
        textFieldStateName.addFocusListener(this);
        checkBoxActive.addActionListener(this);
        checkBoxEntryPoint.addActionListener(this);
        checkBoxScheduled.addActionListener(this);
        checkBoxDead.addActionListener(this);
        buttonRemoveState.addActionListener(this);

        listTransactions.addListSelectionListener(this);
        buttonRemoveTransaction.addActionListener(this);

        buttonOK.addActionListener(this);
        buttonCancel.addActionListener(this);
    }

    private void updateInterface() {
        textFieldSTGName.setText(editedGraph.getName());
        String postFix = editedGraph.getName().equals("") ? " (untitled)" : " - " + editedGraph.getName();
        setTitle(FRAME_TITLE + postFix);
        buttonOK.setEnabled(editedGraph.isConsistent());

        updateState();
        updateTransactions();
    }

    private void updateState() {
        if (currentState != null) {
            textFieldStateName.setText(currentState.toString());
            checkBoxActive.setSelected(currentState.isActive());
            checkBoxEntryPoint.setSelected(currentState.isEntryPoint());
            checkBoxScheduled.setSelected(currentState.isScheduled());
            checkBoxDead.setSelected(currentState.isDead());

            panelEditingState.setVisible(true);

            // active, scheduled and dead exclude each other, this logic takes care of it
            checkBoxDead.setEnabled(!currentState.isActive() && !currentState.isScheduled());
            checkBoxScheduled.setEnabled(!currentState.isActive() && !currentState.isDead());
            checkBoxActive.setEnabled(!currentState.isScheduled() && !currentState.isDead());

        } else {
            panelEditingState.setVisible(false);
        }
    }

    private void updateTransactions() {
        listModel.removeAllElements();
        for (Transaction transaction : editedGraph.getTransactions()) {
            listModel.addElement(transaction);
        }
    }

    public void exit() {
        setVisible(false);
    }


    @Override
    public void graphChanged(GraphModelEvent graphModelEvent) {
        updateInterface();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == buttonOK) {
            if (!editedGraph.isEqualTo(originalGraph)) {
                for (iStgListener listener : originalGraph.getStateTransactionGraphListeners()) {
                    editedGraph.addStateTransactionListener(listener);
                }
            } else {
                editedGraph = originalGraph; // if the edited graph has not been edited
            }
            editedGraph.setName(textFieldSTGName.getText());
            windowResult = DialogResult.OK;
            exit();

        } else if (e.getSource() == buttonCancel) {
            windowResult = DialogResult.Cancel;
            editedGraph = originalGraph;
            exit();

        }

        if (e.getSource() == textFieldSTGName) {
            editedGraph.setName(textFieldSTGName.getText());

        } else if (e.getSource() == buttonSelectionMode) {
            editedGraph.setCurrentMode(StateTransactionGraph.Modes.Selection);

        } else if (e.getSource() == buttonAddStateMode) {
            editedGraph.setCurrentMode(StateTransactionGraph.Modes.AddState);

        } else if (e.getSource() == buttonAddTransactionMode) {
            editedGraph.setCurrentMode(StateTransactionGraph.Modes.AddTransaction);
        }

        if (currentState != null) {
            if (e.getSource() == textFieldStateName) {
                String newName = textFieldStateName.getText();
                if (editedGraph.checkNameValidity(newName)) {
                    currentState.setUserObject(newName);
                }// else name was not valid and is ignored
            } else if (e.getSource() == checkBoxActive) {
                currentState.setActive(checkBoxActive.isSelected());
            } else if (e.getSource() == checkBoxEntryPoint) {
                currentState.setEntryPoint(checkBoxEntryPoint.isSelected());
            } else if (e.getSource() == checkBoxScheduled) {
                currentState.setScheduled(checkBoxScheduled.isSelected());
            } else if (e.getSource() == checkBoxDead) {
                currentState.setDead(checkBoxDead.isSelected());
            } else if (e.getSource() == buttonRemoveState) {
                editedGraph.deleteState(currentState);
                currentState = null;
            }
        }

        if (currentTransaction != null) {
            if (e.getSource() == buttonRemoveTransaction) {
                editedGraph.deleteTransaction(currentTransaction);
                currentTransaction = null;
            }
        }

        updateInterface();
        editedGraph.updateUI();
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        if ((e.getSource() == listTransactions) && (!e.getValueIsAdjusting())) {
            if (listTransactions.getSelectedIndex() == -1) {
                buttonRemoveTransaction.setEnabled(false);
            } else {
                buttonRemoveTransaction.setEnabled(true);
                Object listItem = listTransactions.getSelectedValue();
                if (listItem instanceof Transaction) {
                    currentTransaction = (Transaction) listItem;
                    editedGraph.setSelectionCell(currentTransaction);
                }
            }
        }
    }

    @Override
    public void focusGained(FocusEvent e) {

    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() == textFieldSTGName) {
            editedGraph.setName(textFieldSTGName.getText());
        } else if (e.getSource() == textFieldStateName) {
            String newName = textFieldStateName.getText();
            if (currentState != null && editedGraph.checkNameValidity(newName)) {
                currentState.setUserObject(newName);
            }
        }
    }

    @Override
    public void onModeChanged(StateTransactionGraph stg, StateTransactionGraph.Modes oldMode, StateTransactionGraph.Modes newMode) {
        buttonSelectionMode.setEnabled(newMode != StateTransactionGraph.Modes.Selection);
        buttonAddStateMode.setEnabled(newMode != StateTransactionGraph.Modes.AddState);
        buttonAddTransactionMode.setEnabled(newMode != StateTransactionGraph.Modes.AddTransaction);
    }

    @Override
    public void valueChanged(GraphSelectionEvent e) {
        if (e.getCells().length >= 1) {
            DefaultGraphCell cell = (DefaultGraphCell) editedGraph.getSelectionCell();
            if (cell instanceof State) {
                currentState = (State) cell;
                updateState();
            } else {
                currentState = null;
                updateState();
            }

            if (cell instanceof Transaction) {
                currentTransaction = (Transaction) cell;
                listTransactions.setSelectedValue(currentTransaction, true);
            }
        }
    }

    public StateTransactionGraph getEditedGraph() {
        return editedGraph;
    }

    public StateTransactionGraph getOriginalGraph() {
        return originalGraph;
    }




    /*
        iSTG listener implementation
     */

    @Override
    public void onStateTransactionGraphChange(StateTransactionGraph stg) {
        editedWasModified = true;
    }

    @Override
    public void onStateAdded(StateTransactionGraph stg, State stateAdded) {

    }

    @Override
    public void onStateRemoved(StateTransactionGraph stg, State stateRemoved) {

    }

    @Override
    public void onStateChanged(StateTransactionGraph stg, State stateChanged) {

    }

    @Override
    public void onTransactionAdded(StateTransactionGraph stg, Transaction transactionAdded) {

    }

    @Override
    public void onTransactionRemoved(StateTransactionGraph stg, Transaction transactionRemoved) {

    }

    public boolean isStateTransactionGraphChanged() {
        return false;
    }

    public void setStateTransactionGraphChanged(boolean isChanged) {

    }

    public static class Result {
        protected DialogResult windowResult;
        protected StateTransactionGraph stateTransactionGraph;
        protected boolean isModified;

        public Result(DialogResult windowResult, StateTransactionGraph stateTransactionGraph) {
            this.windowResult = windowResult;
            this.stateTransactionGraph = stateTransactionGraph;
        }

        public DialogResult getWindowResult() {
            return windowResult;
        }

        public void setWindowResult(DialogResult windowResult) {
            this.windowResult = windowResult;
        }

        public StateTransactionGraph getStateTransactionGraph() {
            return stateTransactionGraph;
        }

        public void setStateTransactionGraph(StateTransactionGraph stateTransactionGraph) {
            this.stateTransactionGraph = stateTransactionGraph;
        }

        public boolean isModified() {
            return isModified;
        }

        public void setModified(boolean modified) {
            isModified = modified;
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
        contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(5, 5, 5, 5), -1, -1));
        contentPane.setEnabled(true);
        panelWindowButtons = new JPanel();
        panelWindowButtons.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelWindowButtons, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panelWindowButtons.add(buttonOK, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, -1), null));
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        panelWindowButtons.add(buttonCancel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        Spacer spacer1 = new Spacer();
        panelWindowButtons.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        panelWindowContent = new JPanel();
        panelWindowContent.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelWindowContent, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panelGraph = new JPanel();
        panelGraph.setLayout(new GridLayoutManager(2, 2, new Insets(0, 5, 5, 5), -1, -1));
        panelWindowContent.add(panelGraph, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, -1), null));
        panelGraph.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "State Transaction Graph"));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelGraph.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel label1 = new JLabel();
        label1.setText("Name:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        textFieldSTGName = new JTextField();
        panel1.add(textFieldSTGName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        scrollPaneGraph = new JScrollPane();
        panelGraph.add(scrollPaneGraph, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panelGraph.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        buttonAddStateMode = new JButton();
        buttonAddStateMode.setFocusTraversalPolicyProvider(false);
        buttonAddStateMode.setMargin(new Insets(2, 2, 2, 2));
        buttonAddStateMode.setText("");
        buttonAddStateMode.setToolTipText("Add State");
        panel2.add(buttonAddStateMode, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(24, 24), new Dimension(24, 24), null));
        buttonAddTransactionMode = new JButton();
        buttonAddTransactionMode.setMargin(new Insets(2, 2, 2, 2));
        buttonAddTransactionMode.setText("");
        buttonAddTransactionMode.setToolTipText("Add Transaction");
        panel2.add(buttonAddTransactionMode, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(24, 24), new Dimension(24, 24), null));
        buttonSelectionMode = new JButton();
        buttonSelectionMode.setText("");
        panel2.add(buttonSelectionMode, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(24, 24), new Dimension(24, 24), null));
        panelStateAndTransactions = new JPanel();
        panelStateAndTransactions.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panelWindowContent.add(panelStateAndTransactions, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panelTransactions = new JPanel();
        panelTransactions.setLayout(new GridLayoutManager(2, 2, new Insets(2, 2, 2, 2), -1, -1));
        panelStateAndTransactions.add(panelTransactions, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panelTransactions.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Transactions"));
        buttonRemoveTransaction = new JButton();
        buttonRemoveTransaction.setLabel("Remove");
        buttonRemoveTransaction.setText("Remove");
        panelTransactions.add(buttonRemoveTransaction, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JScrollPane scrollPane1 = new JScrollPane();
        panelTransactions.add(scrollPane1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        listTransactions = new JList();
        listTransactions.setLayoutOrientation(0);
        listTransactions.setSelectionMode(0);
        listTransactions.setToolTipText("");
        scrollPane1.setViewportView(listTransactions);
        Spacer spacer2 = new Spacer();
        panelTransactions.add(spacer2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, new Dimension(190, -1), null));
        panelEditingState = new JPanel();
        panelEditingState.setLayout(new GridLayoutManager(4, 3, new Insets(2, 2, 2, 2), -1, -1));
        panelStateAndTransactions.add(panelEditingState, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        panelEditingState.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Current State"));
        checkBoxActive = new JCheckBox();
        checkBoxActive.setLabel("Active");
        checkBoxActive.setText("Active");
        panelEditingState.add(checkBoxActive, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JLabel label2 = new JLabel();
        label2.setText("Name:");
        panelEditingState.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        textFieldStateName = new JTextField();
        panelEditingState.add(textFieldStateName, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxDead = new JCheckBox();
        checkBoxDead.setText("Dead");
        panelEditingState.add(checkBoxDead, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        checkBoxScheduled = new JCheckBox();
        checkBoxScheduled.setText("Scheduled");
        panelEditingState.add(checkBoxScheduled, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelEditingState.add(panel3, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        buttonRemoveState = new JButton();
        buttonRemoveState.setText("Remove");
        panel3.add(buttonRemoveState, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        Spacer spacer3 = new Spacer();
        panel3.add(spacer3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, new Dimension(190, -1), null));
        checkBoxEntryPoint = new JCheckBox();
        checkBoxEntryPoint.setText("Entry point");
        panelEditingState.add(checkBoxEntryPoint, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    }
}
