/*
 * A panel for choosing a data type from a graph's list and editing the length, scale or dimension
 * that type supports. dataType starts as a new varchar and afterwards holds clones only, either
 * one of the combo's clones or a copy passed to setDataType, and spinner or dimension edits go
 * straight into it. populateComboBoxDataType rebuilds the combo around the current type, and
 * updateInterface selects it and shows only the rows whose interface the type implements.
 * isInitializing is set during both, so combo and spinner changes made by code are not taken as
 * user choices.
 */
package com.zenvalix.editors.utils;

import com.zenvalix.ZenvaLix;
import com.zenvalix.datatypes.AbstractDataType;
import com.zenvalix.datatypes.CGG_Geometric;
import com.zenvalix.datatypes.CGG_VarChar;
import com.zenvalix.datatypes.Dimension;
import com.zenvalix.datatypes.iVariableDimension;
import com.zenvalix.datatypes.iVariableLength;
import com.zenvalix.datatypes.iVariableScale;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Picks a data type among the graph's ones and edits its length, scale or dimension. The combo
 * holds private clones, so the graph's shared data types are never changed.
 */
public class DataTypeUI extends JPanel implements ActionListener, ChangeListener {
    private JPanel contentPane;
    private JComboBox comboBoxDataType;
    private JLabel labelLength;
    private JSpinner spinnerLength;
    private JLabel labelScale;
    private JSpinner spinnerScale;
    private JLabel labelDimension;
    private JComboBox comboBoxDimension;

    /**
     * True while the combo is rebuilt or the widgets are loaded; both listeners return at once
     * then.
     */
    protected boolean isInitializing;
    /**
     * Whether geometric types from the graph are listed.
     */
    protected boolean showGeometric;
    protected AbstractDataType dataType;
    protected ZenvaLix graph;
    /**
     * The dialog that is repacked when a type change shows or hides rows; may be null.
     */
    protected JDialog container;

    public DataTypeUI(JDialog inDialog) {
        super();
        $$$setupUI$$$();
        container = inDialog;
        initialize();
    }

    protected void initialize() {
        // A varchar default keeps dataType non-null before any setDataType call.
        dataType = new CGG_VarChar();
        for (Dimension d : Dimension.values())
            comboBoxDimension.addItem(d);
        // With no graph yet, the combo holds only the default varchar.
        populateComboBoxDataType();
        initializeListeners();

        setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        add(contentPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    private void initializeListeners() {
        comboBoxDataType.addActionListener(this);
        comboBoxDimension.addActionListener(this);
        spinnerLength.addChangeListener(this);
        spinnerScale.addChangeListener(this);
    }

    /**
     * @param showGeometric whether the geometric data type is offered.
     */
    public void setGraph(ZenvaLix newGraph, boolean showGeometric) {
        this.graph = newGraph;
        this.showGeometric = showGeometric;
        // The combo is rebuilt around the current type, so a type set before setGraph is kept.
        populateComboBoxDataType();
        updateInterface();
    }

    /**
     * @return the chosen data type, never null.
     */
    public AbstractDataType getDataType() {
        return dataType;
    }

    /**
     * Shows a copy of the passed type; null is ignored.
     */
    public void setDataType(AbstractDataType newDataType) {
        if (newDataType != null) {
            // Edits are made on this clone; the caller gets them back through getDataType.
            dataType = newDataType.clone();
            populateComboBoxDataType();
            updateInterface();
        }
    }

    /**
     * One clone per graph type; the current type takes the place of the one of its class, or is
     * appended when the graph has no such class.
     */
    private void populateComboBoxDataType() {
        isInitializing = true;
        comboBoxDataType.removeAllItems();
        boolean found = false;
        if (graph != null) {
            for (AbstractDataType dt : graph.getDataTypes()) {
                // Matching is by exact class, and it is tested first, so a current geometric type
                // is listed even when showGeometric is false. Example: graph types integer,
                // varchar and geometric with a current varchar of length 50 and showGeometric
                // false give a clone of integer, then the current varchar; the geometric type is
                // skipped.
                if (dt.getClass() == dataType.getClass()) {
                    comboBoxDataType.addItem(dataType);
                    found = true;
                } else if (showGeometric || !(dt instanceof CGG_Geometric)) {
                    comboBoxDataType.addItem(dt.clone());
                }
            }
        }
        // A type whose class the graph lacks, or any type while there is no graph, is appended at
        // the end.
        if (!found)
            comboBoxDataType.addItem(dataType);
        isInitializing = false;
    }

    protected void updateInterface() {
        isInitializing = true;
        // Selects by equality with the instance that populateComboBoxDataType placed in the combo.
        comboBoxDataType.setSelectedItem(dataType);

        boolean hasLength = dataType instanceof iVariableLength;
        labelLength.setVisible(hasLength);
        spinnerLength.setVisible(hasLength);
        if (hasLength)
            spinnerLength.setValue(((iVariableLength) dataType).getDataLength());

        boolean hasScale = dataType instanceof iVariableScale;
        labelScale.setVisible(hasScale);
        spinnerScale.setVisible(hasScale);
        if (hasScale)
            spinnerScale.setValue(((iVariableScale) dataType).getScale());

        boolean hasDimension = dataType instanceof iVariableDimension;
        labelDimension.setVisible(hasDimension);
        comboBoxDimension.setVisible(hasDimension);
        if (hasDimension)
            comboBoxDimension.setSelectedItem(((iVariableDimension) dataType).getDimension());
        isInitializing = false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (isInitializing)
            return;
        // The selected clone itself becomes the current type, so its edits stay in the combo and
        // reappear if the user switches away and back before the next repopulation.
        if (e.getSource() == comboBoxDataType && comboBoxDataType.getSelectedItem() != null) {
            dataType = (AbstractDataType) comboBoxDataType.getSelectedItem();
            updateInterface();
            // Rows may have appeared or vanished; the owning dialog is resized only while it is
            // shown.
            if (container != null && container.isVisible())
                container.pack();
        } else if (e.getSource() == comboBoxDimension && dataType instanceof iVariableDimension) {
            ((iVariableDimension) dataType).setDimension((Dimension) comboBoxDimension.getSelectedItem());
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (isInitializing)
            return;
        // A spinner value is written only when the current type supports that field.
        if (e.getSource() == spinnerLength && dataType instanceof iVariableLength) {
            ((iVariableLength) dataType).setDataLength((Integer) spinnerLength.getValue());
        } else if (e.getSource() == spinnerScale && dataType instanceof iVariableScale) {
            ((iVariableScale) dataType).setScale((Integer) spinnerScale.getValue());
        }
    }

    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        // Four rows: type, length, scale and dimension.
        contentPane.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.setBorder(BorderFactory.createTitledBorder("Data type"));
        final JLabel labelType = new JLabel();
        labelType.setText("Type:");
        contentPane.add(labelType, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxDataType = new JComboBox();
        contentPane.add(comboBoxDataType, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        labelLength = new JLabel();
        labelLength.setText("Length:");
        contentPane.add(labelLength, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Length defaults to 10 and cannot go below 1.
        spinnerLength = new JSpinner(new SpinnerNumberModel(10, 1, Integer.MAX_VALUE, 1));
        contentPane.add(spinnerLength, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        labelScale = new JLabel();
        labelScale.setText("Scale:");
        contentPane.add(labelScale, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Scale defaults to 2 and can go down to 0.
        spinnerScale = new JSpinner(new SpinnerNumberModel(2, 0, Integer.MAX_VALUE, 1));
        contentPane.add(spinnerScale, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        labelDimension = new JLabel();
        labelDimension.setText("Dimension:");
        contentPane.add(labelDimension, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxDimension = new JComboBox();
        contentPane.add(comboBoxDimension, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
                .FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }
}
