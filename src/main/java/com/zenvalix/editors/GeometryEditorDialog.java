/*
 * Edits a spatial object's geometry type and key flag in a dialog with OK and Cancel. open copies
 * the geometry into the type combo and key checkbox, updateInterface keeps the icon and the
 * checkbox's enabled state in step with the chosen type, and close writes both back. Cancel hides
 * the dialog through the base close only, so the geometry keeps its old values.
 * initializeCustomComponents must fill the type combo before open selects from it.
 */
package com.zenvalix.editors;

import com.zenvalix.CGG_Constants;
import com.zenvalix.spatial.Geometry;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The editor dialog for the geometry of a spatial object. Geometry is not a construct, so it is
 * opened through open(Geometry); changes are written back only on OK.
 */
public class GeometryEditorDialog extends AbstractEditor implements ActionListener
{
    /**
     * Set by each open and written back by close.
     */
    private Geometry editedGeometry;

    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JComboBox comboBoxGeometryType;
    private JLabel labelGeometryIcon;
    private JCheckBox checkBoxKey;

    public GeometryEditorDialog(JFrame frame)
    {
        super(frame);
        setupUI();

        initializeCustomComponents();
        initializeListeners();

        pack(); center();
    }

    /**
     * Shows the dialog on the passed geometry; blocks until it is closed, since the dialog is modal.
     * @param geometry the edited geometry.
     */
    public void open(Geometry geometry)
    {
        editedGeometry = geometry;
        // The combo listener is already attached, so this selection also runs updateInterface
        // through actionPerformed as well as on the next line; both runs give the same result.
        comboBoxGeometryType.setSelectedItem(geometry.getType());
        checkBoxKey.setSelected(geometry.isKey());
        updateInterface();
        setVisible(true);
    }

    /**
     * Called by OK: writes the type and the key flag to the geometry; a geometry of type None is no key.
     * setKey runs last because it refreshes the spatial object.
     */
    public void close()
    {
        // The cast holds because the combo is filled only with GeometryType values.
        editedGeometry.setType((CGG_Constants.GeometryType) comboBoxGeometryType.getSelectedItem());
        // Example: type None with the box left checked gives key false, because updateInterface
        // disables the box for None.
        editedGeometry.setKey(checkBoxKey.isSelected() && checkBoxKey.isEnabled());
        // The dialog is hidden only after both writes are done.
        super.close();
    }

    protected void initializeCustomComponents()
    {
        setContentPane(contentPane);
        setButtonOK(buttonOK);
        setTitle("Geometry");
        // Every enum value is added in declaration order; the first one added becomes the initial
        // selection.
        for(CGG_Constants.GeometryType type : CGG_Constants.GeometryType.values())
            comboBoxGeometryType.addItem(type);
    }

    protected void initializeListeners()
    {
        comboBoxGeometryType.addActionListener(this);
        // Cancel shares this listener with the combo; actionPerformed tells them apart by source.
        buttonCancel.addActionListener(this);
    }

    public void updateInterface()
    {
        CGG_Constants.GeometryType type = (CGG_Constants.GeometryType) comboBoxGeometryType.getSelectedItem();
        // The icon is fetched at 16 pixels to fit the 16 by 16 label set up in setupUI.
        labelGeometryIcon.setIcon(CGG_Constants.getIcon(type, 16));
        // As in the entity popup menu, only a geometry with a type can be a key.
        checkBoxKey.setEnabled(type != CGG_Constants.GeometryType.None);
        // The base update runs after this class's widgets are set.
        super.updateInterface();
    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == buttonCancel)
        {
            // Hides without writing anything to the geometry.
            super.close();
        }
        else if(e.getSource() == comboBoxGeometryType)
        {
            updateInterface();
        }
    }

    private void setupUI()
    {
        contentPane = new JPanel();
        // Two rows: the type and key settings, then the button bar.
        contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("Type:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxGeometryType = new JComboBox();
        panel1.add(comboBoxGeometryType, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        labelGeometryIcon = new JLabel();
        labelGeometryIcon.setText("");
        panel1.add(labelGeometryIcon, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(16, 16), null));
        checkBoxKey = new JCheckBox();
        checkBoxKey.setText("Geometry is key");
        // The key checkbox spans all three columns under the type row.
        panel1.add(checkBoxKey, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 3, null, null, null));
        // The growing spacer pushes OK and Cancel to the right edge.
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel2.add(buttonOK, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, -1), null));
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        panel2.add(buttonCancel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, -1), null));
    }
}
