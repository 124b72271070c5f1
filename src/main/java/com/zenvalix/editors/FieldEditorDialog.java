/*
 * Dialog that edits one Field: its name through the inherited named-construct editor, its data
 * type, its sampling type and its time support. The constructor builds the designer layout, then
 * adds the data-type and temporal sub-editors and wires the six sampling radio buttons to this
 * dialog. open binds a Field and fills every control from it. A radio click writes the sampling
 * type into the Field at once and redraws, while the data type is copied back only in close.
 */
package com.zenvalix.editors;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.fields.Field;
import com.zenvalix.editors.utils.DataTypeUI;
import com.zenvalix.editors.utils.FactTimeUI;
import com.zenvalix.utils.Utils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class FieldEditorDialog extends AbstractNamedConstructEditor
        implements ActionListener {
    /**
     * Set by open; close, updateInterface and actionPerformed dereference it, so they need open to
     * have run first.
     */
    protected Field editedField;
    
    private JPanel contentPane;
    private JButton buttonOK;
    private JTextField textFieldFieldName;
    private JLabel labelWrongName;
    private JRadioButton radioButtonPolygons;
    private JRadioButton radioButtonIsolines;
    private JRadioButton radioButtonTIN;
    private JRadioButton radioButtonRegularPointSet;
    private JRadioButton radioButtonRegularCellGrid;
    private JRadioButton radioButtonIrregularPointSet;
    /**
     * Shows the 16-pixel icon for the current sampling type; updateInterface refreshes it after
     * each change.
     */
    private JLabel labelSamplingIcon;
    private JPanel panelSamplingType;
    private JPanel tabPageField;
    private JPanel panelTemporal;
    private DataTypeUI dataTypeUI;
    /**
     * Holds the six sampling radio buttons. It is filled from panelSamplingType's children, and
     * actionPerformed uses it to tell sampling clicks from other events.
     */
    private ButtonGroup groupSamplingType;
    protected FactTimeUI temporalUI;

    public FieldEditorDialog(JFrame frame) {
        super(frame);
        // Must run first: it creates every designer component that the later calls read, and they
        // are null before it.
        $$$setupUI$$$();

        initializeCustomComponents();
        initializeListeners();

        pack(); center();
    }

    /**
     * The passed construct is cast to Field, so any other construct type fails here with a
     * ClassCastException.
     */
    public void open(AbstractConstruct passedConstruct) {
        super.open(passedConstruct);
        
        // editedField must be set before updateInterface, which reads its name and sampling type.
        editedField = (Field) passedConstruct;
        
        dataTypeUI.setGraph(editedField.getGraph(), false);
        dataTypeUI.setDataType(editedField.getDataType());
        
        // The temporal sub-editor is filled only after this refresh, and the dialog is shown last,
        // so it opens already populated.
        updateInterface();
        
        temporalUI.setTimeSupport(editedField.getTimeSupport());
        temporalUI.setShowGranularity(false);
        temporalUI.setGraph(editedField.getGraph());

        setVisible(true);
    }
 
    /**
     * Only the data type is written back here; sampling type changes were already applied in
     * actionPerformed.
     */
    public void close() {
        super.close();
        
        editedField.setDataType(dataTypeUI.getDataType());
    }  
    
    /**
     * Hands the designer controls to the superclass, which handles the name field, the OK button
     * and the wrong-name label. It then places the two custom sub-editors into grid cells that the
     * designer left empty.
     */
    protected void initializeCustomComponents() {
        setContentPane(contentPane);
        setButtonOK(buttonOK);
        setTextFieldName(textFieldFieldName);
        setLabelWrongName(labelWrongName);

        dataTypeUI = new DataTypeUI(this);
        // Row 1 of the Field tab is left free by the layout, between the name row (0) and the
        // sampling panel (row 2).
        tabPageField.add(dataTypeUI, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED, null, null,
                null));

        temporalUI = new FactTimeUI(this);
        // Row 0 of the Temporal tab; the spacer in row 1 keeps this editor at the top.
        panelTemporal.add(temporalUI, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK
                        | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        groupSamplingType = new ButtonGroup();
        Utils.groupRadioButtonsIn(panelSamplingType, groupSamplingType);
    }

    /**
     * All six buttons report to actionPerformed, which maps the clicked button's model back to a
     * sampling type.
     */
    protected void initializeListeners(){
        radioButtonIrregularPointSet.addActionListener(this);
        radioButtonIsolines.addActionListener(this);
        radioButtonPolygons.addActionListener(this);
        radioButtonRegularCellGrid.addActionListener(this);
        radioButtonRegularPointSet.addActionListener(this);
        radioButtonTIN.addActionListener(this);
    }

    public void updateInterface() {
        setTitle("Field - " + editedField.getName());

        // If the sampling type maps to no button, the model is null, and ButtonGroup.setSelected
        // then leaves the current selection unchanged.
        groupSamplingType.setSelected(samplingMapper(
                editedField.getSamplingType()), true);

        labelSamplingIcon
                .setIcon(CGG_Constants.getIcon(editedField.getSamplingType(),
                        16));

        // Runs after the title and sampling controls are set; the Field is refreshed last, so it
        // sees any name change made by the superclass.
        super.updateInterface();
        editedField.refresh();
    }

    /* Controller methods */
    public void actionPerformed(ActionEvent e) {
        // Only the grouped sampling buttons change the Field, but every event still triggers a
        // full redraw. Example: clicking TIN maps its model to TIN, stores it, and updateInterface
        // then reselects TIN and swaps the icon.
        if(Utils.isIn(groupSamplingType, e.getSource())) {
            editedField.setSamplingType(samplingMapper(
                    ((JRadioButton)e.getSource()).getModel()));
        }
        
        updateInterface();
    }
    
    /**
     * Finds the sampling type by comparing model identity with each button's own model. A model
     * from any other button gives null.
     */
    protected CGG_Constants.SamplingType samplingMapper(ButtonModel model) {
        if(model == radioButtonTIN.getModel())
            return CGG_Constants.SamplingType.TIN;
        if(model == radioButtonIrregularPointSet.getModel())
            return CGG_Constants.SamplingType.IrregularPointSet;
        if(model == radioButtonIsolines.getModel())
            return CGG_Constants.SamplingType.Isolines;
        if(model == radioButtonPolygons.getModel())
            return CGG_Constants.SamplingType.Polygons;
        if(model == radioButtonRegularCellGrid.getModel())
            return CGG_Constants.SamplingType.RegularCellGrid;
        if(model == radioButtonRegularPointSet.getModel())
            return CGG_Constants.SamplingType.RegularPointSet;

        return null;
    }

    /**
     * Inverse of the method above for the six types. A null type throws NullPointerException in
     * the switch, and any constant not listed here returns null.
     */
    protected ButtonModel samplingMapper(
            CGG_Constants.SamplingType samplingType) {
        switch(samplingType) {
            case IrregularPointSet:
                return radioButtonIrregularPointSet.getModel();
            case RegularPointSet:
                return radioButtonRegularPointSet.getModel();
            case Isolines:
                return radioButtonIsolines.getModel();
            case Polygons:
                return radioButtonPolygons.getModel();
            case TIN:
                return radioButtonTIN.getModel();
            case RegularCellGrid:
                return radioButtonRegularCellGrid.getModel();
        }

        return null;
    }

    /* Form layout generated by the GUI designer */
    private void $$$setupUI$$$() {
        // Content pane has two rows: the tabbed pane in row 0 and the OK button bar in row 1.
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 10, 0), -1, -1));
        contentPane.setAutoscrolls(false);
        contentPane.setEnabled(true);
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        // Button bar: a spacer in column 0 pushes the OK button to the right edge, and the
        // button's preferred width is 70.
        contentPane.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 1, 3, 3, null, null, null));
        Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel1.add(buttonOK, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, new Dimension(70, -1), null));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel2, new GridConstraints(0, 0, 1, 1, 0, 0, 3, 3, null, null, null));
        JTabbedPane tabbedPane1 = new JTabbedPane();
        panel2.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 1, 1, null, null, null));
        // Field tab is a three-row grid: name row, a free row for the data-type editor, and the
        // sampling panel.
        tabPageField = new JPanel();
        tabPageField.setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1));
        tabPageField.setInheritsPopupMenu(false);
        tabbedPane1.addTab("Field", tabPageField);
        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        tabPageField.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        textFieldFieldName = new JTextField();
        panel3.add(textFieldFieldName, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 3, new Dimension(100, -1), null, null));
        JLabel label1 = new JLabel();
        label1.setText("Name:");
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        labelWrongName = new JLabel();
        labelWrongName.setText("");
        // The wrong-name label starts empty and hidden; it is passed to the superclass in
        // initializeCustomComponents.
        labelWrongName.setVisible(false);
        panel3.add(labelWrongName, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        panelSamplingType = new JPanel();
        // 3x3 grid. Column 0 holds irregular point set, TIN and polygons; column 1 holds regular
        // point set, regular cell grid and isolines; column 2 holds only the icon, in row 0.
        panelSamplingType.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1));
        tabPageField.add(panelSamplingType, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panelSamplingType.setBorder(BorderFactory.createTitledBorder("Sampling type"));
        radioButtonIrregularPointSet = new JRadioButton();
        radioButtonIrregularPointSet.setText("Irregural point set");
        panelSamplingType.add(radioButtonIrregularPointSet,
                new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        radioButtonRegularCellGrid = new JRadioButton();
        radioButtonRegularCellGrid.setText("Regular cell grid");
        panelSamplingType.add(radioButtonRegularCellGrid, new GridConstraints(1, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        radioButtonRegularPointSet = new JRadioButton();
        radioButtonRegularPointSet.setText("Regular point set");
        panelSamplingType.add(radioButtonRegularPointSet, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        radioButtonTIN = new JRadioButton();
        radioButtonTIN.setText("TIN");
        radioButtonTIN.setToolTipText("Trinagular Irregular Network");
        panelSamplingType.add(radioButtonTIN, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        radioButtonIsolines = new JRadioButton();
        radioButtonIsolines.setText("Isolines");
        panelSamplingType.add(radioButtonIsolines, new GridConstraints(2, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        radioButtonPolygons = new JRadioButton();
        radioButtonPolygons.setText("Polygons");
        panelSamplingType.add(radioButtonPolygons, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        labelSamplingIcon = new JLabel();
        labelSamplingIcon.setText("");
        // Preferred size 16x16 matches the icon size requested in updateInterface.
        panelSamplingType.add(labelSamplingIcon,
                new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, new Dimension(16, 16), null));
        panelTemporal = new JPanel();
        // Two rows: the temporal editor goes into row 0 at runtime, and row 1 holds the spacer
        // below.
        panelTemporal.setLayout(new GridLayoutManager(2, 1, new Insets(0, 5, 0, 5), -1, -1));
        tabbedPane1.addTab("Temporal", panelTemporal);
        Spacer spacer2 = new Spacer();
        panelTemporal.add(spacer2, new GridConstraints(1, 0, 1, 1, 0, 2, 1, 4, null, null, null));
    }
}
