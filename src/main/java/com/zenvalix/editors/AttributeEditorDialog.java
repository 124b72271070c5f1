/*
 * Edits one construct in a dialog whose widgets change with the construct's type: the data type
 * only for an attribute, the cardinality for an attribute or for the selected link of a relation.
 * showCardinality keeps the dialog registered as listener on exactly the cardinality shown. Each
 * change to that cardinality re-runs checkForConsistency, which enables or disables OK. On a
 * relation the check covers every link. close unbinds the cardinality, writes the data type back,
 * hides the link names that open made visible and refreshes the construct. The constructor must
 * build the form before the custom widgets and listeners, which are added to its panels.
 */
package com.zenvalix.editors;

import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.cardinalities.iCardinalityListener;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.attributes.Attribute;
import com.zenvalix.constructs.relations.LinkToRelation;
import com.zenvalix.constructs.relations.Relation;
import com.zenvalix.editors.utils.CardinalityUI;
import com.zenvalix.editors.utils.DataTypeUI;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor dialog of the constructs that have no editor of their own: attributes, relations,
 * generalizations and temporal collections. It edits their name; for an attribute also its data
 * type and cardinality, for a relation the cardinality of each of its links.
 */
public class AttributeEditorDialog extends AbstractNamedConstructEditor
        implements ActionListener, iCardinalityListener {
    private JPanel contentPane;
    private JButton buttonOK;
    private JTextField textFieldConstructName;
    private JLabel labelWrongName;
    private JPanel panelLinks;
    private JComboBox comboBoxLinks;
    private JPanel panelCardinality;
    private DataTypeUI dataTypeUI;
    private CardinalityUI cardinalityUI;

    /**
     * The cardinality shown, that of the attribute or of the selected relation link; null for
     * the other constructs.
     */
    private Cardinality currentCardinality;

    public AttributeEditorDialog(JFrame frame) {
        super(frame);
        // Creates the panels and fields that the next two calls use.
        $$$setupUI$$$();

        initializeCustomComponents();
        initializeListeners();

        // Packing follows the custom widgets, so the size includes them.
        pack(); center();
    }

    public void open(AbstractConstruct passedConstruct) {
        // The base class opens first; the steps below adapt the widgets to the construct's type.
        super.open(passedConstruct);

        boolean isAttribute = passedConstruct instanceof Attribute;
        dataTypeUI.setVisible(isAttribute);
        if (isAttribute) {
            // The attribute's data type and cardinality fill the widgets; the data type is written
            // back only by close.
            dataTypeUI.setGraph(passedConstruct.getGraph(), true);
            dataTypeUI.setDataType(((Attribute) passedConstruct).getDataType());
            showCardinality(((Attribute) passedConstruct).getCardinality());
        } else
            showCardinality(null);

        // A relation shows its links, named after their participants while the dialog is open,
        // and the cardinality of the selected one.
        panelLinks.setVisible(passedConstruct instanceof Relation);
        // Removing items, and adding the first item to the empty list, fire action events;
        // detaching the listener keeps them from rebinding the cardinality while the list is
        // rebuilt.
        comboBoxLinks.removeActionListener(this);
        comboBoxLinks.removeAllItems();
        if (passedConstruct instanceof Relation) {
            for (LinkToRelation link : ((Relation) passedConstruct).getRelationLinks()) {
                // Each link is named after its participant and shown; close hides the names again.
                link.setName(((AbstractConstruct) link.getParticipant()).getName());
                link.setNameVisible(true);
                comboBoxLinks.addItem(link);
            }
            // The first item added is the one selected, so its cardinality is the one shown. A
            // relation without links keeps the null set above, and the cardinality panel stays
            // hidden.
            if (comboBoxLinks.getItemCount() > 0)
                showCardinality(((LinkToRelation) comboBoxLinks.getItemAt(0)).getCardinality());
        }
        comboBoxLinks.addActionListener(this);

        // The title joins the class name and the construct name, for example Relation - Owns.
        setTitle(passedConstruct.getClass().getSimpleName() + " - " + passedConstruct.getName());
        updateInterface();

        setVisible(true);
    }

    public void close() {
        super.close();
        // Unbinding stops further changes to the cardinality from reaching this dialog after it is
        // closed.
        showCardinality(null);
        if (editedConstruct instanceof Attribute)
            ((Attribute) editedConstruct).setDataType(dataTypeUI.getDataType());
        if (editedConstruct instanceof Relation)
            for (LinkToRelation link : ((Relation) editedConstruct).getRelationLinks())
                link.setNameVisible(false);
        // Called after the data type and the link name visibility have changed.
        editedConstruct.refresh();
    }

    /**
     * Binds the cardinality widgets, and this dialog as listener, to the passed cardinality.
     */
    private void showCardinality(Cardinality cardinality) {
        // The dialog leaves the old cardinality before joining the new one, so it listens to at
        // most one cardinality at a time.
        if (currentCardinality != null)
            currentCardinality.removeCardinalityListener(this);
        currentCardinality = cardinality;
        if (currentCardinality != null)
            currentCardinality.addCardinalityListener(this);
        panelCardinality.setVisible(currentCardinality != null);
        // The cardinality widgets get null too when the panel is hidden.
        cardinalityUI.setCardinality(currentCardinality);
    }

    protected void initializeCustomComponents() {
        setContentPane(contentPane);
        setButtonOK(buttonOK);
        setTextFieldName(textFieldConstructName);
        setLabelWrongName(labelWrongName);

        dataTypeUI = new DataTypeUI(this);
        // The data type widgets take the empty row 1 of the content pane, between the name and the
        // cardinality.
        contentPane.add(dataTypeUI, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        cardinalityUI = new CardinalityUI();
        // The cardinality widgets go into row 1 of the cardinality panel, under the link selector
        // in row 0.
        panelCardinality.add(cardinalityUI, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    protected void initializeListeners() {
        // Registered once here; open detaches and reattaches the listener around rebuilding the
        // list.
        comboBoxLinks.addActionListener(this);
    }

    @Override protected boolean checkForConsistency() {
        // With &=, each check still runs, but a single failure makes the result false.
        boolean ok = super.checkForConsistency();
        // Every link of a relation must have a consistent cardinality, not only the selected one.
        if (editedConstruct instanceof Relation)
            for (LinkToRelation link : ((Relation) editedConstruct).getRelationLinks())
                ok &= link.getCardinality().isConsistent();
        else if (currentCardinality != null)
            ok &= currentCardinality.isConsistent();
        return ok;
    }

    public void actionPerformed(ActionEvent e) {
        // The selected item is null while the list is empty, for example during a rebuild.
        if (e.getSource() == comboBoxLinks && comboBoxLinks.getSelectedItem() != null) {
            showCardinality(((LinkToRelation) comboBoxLinks.getSelectedItem()).getCardinality());
            // The dialog is packed again after the switch, to fit the rebound widgets.
            pack();
        }
    }

    public void cardinalityChanged(Cardinality cardinality) {
        // OK stays enabled only while the whole construct is consistent.
        buttonOK.setEnabled(checkForConsistency());
    }

    /* Form layout */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        // Rows: name, data type, relation links with the cardinality, spacer, OK bar.
        contentPane.setLayout(new GridLayoutManager(5, 1, new Insets(5, 5, 10, 5), -1, -1));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel label1 = new JLabel();
        label1.setText("Name:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        textFieldConstructName = new JTextField();
        panel1.add(textFieldConstructName, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 3, new Dimension(150, -1), null, null));
        labelWrongName = new JLabel();
        panel1.add(labelWrongName, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        panelCardinality = new JPanel();
        panelCardinality.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelCardinality, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panelCardinality.setBorder(BorderFactory.createTitledBorder("Cardinality"));
        panelLinks = new JPanel();
        panelLinks.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panelCardinality.add(panelLinks, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 3, null, null, null));
        JLabel label2 = new JLabel();
        label2.setText("Link:");
        panelLinks.add(label2, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        comboBoxLinks = new JComboBox();
        panelLinks.add(comboBoxLinks, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, null, null));
        Spacer spacer1 = new Spacer();
        contentPane.add(spacer1, new GridConstraints(3, 0, 1, 1, 0, 2, 1, 4, null, null, null));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel2, new GridConstraints(4, 0, 1, 1, 0, 1, 3, 3, null, null, null));
        Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel2.add(buttonOK, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, new Dimension(70, -1), null));
    }
}
