/*
 * Edits one Entity in a three-tab dialog: its name and description, whether it is weak and which
 * relation or aggregation identifies it, its geometry type and resolution values, and its time
 * support. The constructor builds the components, hands the shared ones to the base editor, then
 * registers this dialog as listener; open must run before any event, because it binds the entity.
 * Each action writes its change straight into the entity and then calls updateInterface. That
 * method reads every widget back from the entity, so the entity, not the widgets, holds the state.
 */
package com.zenvalix.editors;

import com.zenvalix.CGG_Constants;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.iIdentifying;
import com.zenvalix.editors.utils.ConceptTimeUI;
import com.zenvalix.utils.Utils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as the single action and list-selection listener for its own widgets, telling events
 * apart by comparing the source with the fields below.
 */
public class EntityEditorDialog extends AbstractNamedConstructEditor implements ActionListener, ListSelectionListener
{
    private JPanel contentPane;
    private JButton buttonOK;
    private JTextField textFieldEntityName;
    private JTextField textDescription;
    private JLabel labelWrongName;
    /**
     * Its model is replaced each time the dialog opens, so its entries are always the candidates
     * of the entity currently being edited.
     */
    private JList listIdentifying;
    private JCheckBox checkBoxWeakEntity;
    private JCheckBox checkBoxSpatialEntity;
    private JPanel panelSpatialTypeSelection;
    private JRadioButton radioButtonPoint;
    private JRadioButton radioButtonMultiPoint;
    private JRadioButton radioButtonLine;
    private JRadioButton radioButtonMultiLine;
    private JRadioButton radioButtonPolygon;
    private JRadioButton radioButtonMultiPolygon;
    private JRadioButton radioButtonCollection;
    private JRadioButton radioButtonUnknown;
    private JButton buttonEditGeometry;
    private JPanel panelResolution;
    private JTextField textResolution;
    /**
     * Free text that is parsed as a whole number only when the Add button is pressed; nothing is
     * checked while typing.
     */
    private JTextField textAddResolution;
    /**
     * Refilled from the entity's resolution values on every interface refresh, so it never keeps
     * values that were deleted elsewhere.
     */
    private JComboBox comboBoxDelResolution;
    private JButton buttonAddResolution;
    private JButton buttonDelResolution;
    private JPanel panelTemporal;

    /**
     * Created once per dialog and reused across opens; open gives it the graph and the entity's
     * time support, and close takes them away again.
     */
    protected ConceptTimeUI temporalUI;
    /**
     * Holds the spatial-type radio buttons so only one can be chosen; the two mapper methods
     * translate between its selected model and a geometry type.
     */
    protected ButtonGroup groupSpatialType;

    /**
     * Null until open is called; every handler and updateInterface dereference it, so no event may
     * arrive before the first open.
     */
    private Entity editedEntity;

    /**
     * The order of these calls matters: the setup method creates the components that the next two
     * calls pass to the base class and attach listeners to. Packing before centring lets the
     * dialog be centred at its final size.
     */
    public EntityEditorDialog(JFrame f)
    {
        super(f);
        $$$setupUI$$$();
        initializeCustomComponents();
        initializeListeners();

        //dialog specific issues
        pack();
        this.center();
    }

    /**
     * The base open runs first so that the base class holds the construct, which the description
     * listeners write through. The list is filled before updateInterface, so the refresh can
     * select an entry from the new candidates. The temporal panel is configured before the dialog
     * becomes visible.
     */
    public void open(AbstractConstruct passedConstruct)
    {
        super.open(passedConstruct);
        editedEntity = (Entity) passedConstruct;

        populateListIdentifying();
        updateInterface();
        temporalUI.setGraph(editedEntity.getGraph());
        temporalUI.setShowGranularity(getGraph().isUseTemporalGranularity());
        temporalUI.setTimeSupport(editedEntity.getTimeSupport());
        this.setVisible(true);
    }


    /**
     * Removes the temporal panel from the time support's observers and clears its reference, so
     * edits made later to the entity's time support do not reach a panel of a closed dialog.
     */
    public void close()
    {
        editedEntity.getTimeSupport().deleteObserver(temporalUI);
        temporalUI.setTimeSupport(null);
        super.close();
    }

    /**
     * Populates the list of possible identifying relation/aggregation.
     */
    protected void populateListIdentifying()
    {
        // The listener is detached while the model is swapped, because JList.setModel clears the
        // selection, and valueChanged would then write a null identifying construct into the
        // entity.
        listIdentifying.removeListSelectionListener(this);
        DefaultListModel model = new DefaultListModel();
        // Numbers only aggregation candidates, from 1: for candidates relation, aggregation,
        // aggregation, the two nodes are renamed to Aggregation 1 and Aggregation 2, and the
        // relation leaves the counter unchanged.
        int i = 1;

        for (iIdentifying id : editedEntity.getIdentifyingCandidates(false))
        {
            // The rename changes the node objects themselves, so the label stays on them after the
            // dialog closes.
            if (id instanceof AggregationNode)
            {
                ((AggregationNode) id).setName("Aggregation " + Integer.toString(i++));
            }
            model.addElement(id);
        }
        listIdentifying.setModel(model);
        listIdentifying.addListSelectionListener(this);
    }

    /**
     * Registers this dialog's widgets with the base editor's setters, then builds the radio group
     * and the temporal panel; the widgets must already exist, so this runs after the setup method.
     */
    protected void initializeCustomComponents()
    {
        //dialog specific issues
        setContentPane(contentPane);
        setButtonOK(buttonOK);
        setTextFieldName(textFieldEntityName);
        setLabelWrongName(labelWrongName);
        setDescription(textDescription);

        setResolution(textResolution);
        setAddResolution();

        // Creates the GroupButton for selecting geometryType
        groupSpatialType = new ButtonGroup();
        Utils.groupRadioButtonsIn(panelSpatialTypeSelection, groupSpatialType);

        temporalUI = new ConceptTimeUI(this);
        // The temporal panel fills row 0 of its tab and grows sideways only; the spacer in row 1
        // takes up the spare height.
        panelTemporal.add(temporalUI, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    }

    /**
     * Commits the description in two ways: pressing Enter stores it and refreshes the dialog, and
     * losing focus stores it without a refresh. Both write through the base field editedConstruct,
     * which is the same object as editedEntity.
     */
    protected void setDescription(JTextField description)
    {
        textDescription = description;
        this.getDescription().addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
                if (e.getSource() == getDescription())
                {
                    String string = getDescription().getText();
                }
            }
        });

        this.getDescription().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The refresh that follows writes the stored description back into the field, so
                // what is shown matches what the entity kept.
                editedConstruct.setDescription(getDescription().getText());
                updateInterface();
            }
        });

        this.getDescription().addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
            }

            public void focusLost(FocusEvent e)
            {
                // Without this, text typed before clicking another widget would be lost, because
                // only Enter fires the action listener.
                editedConstruct.setDescription(getDescription().getText());
            }
        });
    }

    protected JTextField getDescription()
    {
        return textDescription;
    }

    /**
     * Only stores the reference; the field is filled and made read-only in updateInterface.
     */
    protected void setResolution(JTextField resolution)
    {
        textResolution = resolution;
    }

    protected JTextField getResolution()
    {
        return textResolution;
    }

    protected void setAddResolution()
    {
    }

    /**
     * Read by the Add branch of actionPerformed, which trims and parses its text.
     */
    protected JTextField getAddResolution()
    {
        return textAddResolution;
    }

    /**
     * Every listener is this dialog itself, so any new widget must also get a branch in
     * actionPerformed or valueChanged.
     */
    public void initializeListeners()
    {
        checkBoxWeakEntity.addActionListener(this);
        listIdentifying.addListSelectionListener(this);
        buttonEditGeometry.addActionListener(this);

        // Initialize the spatial tab
        checkBoxSpatialEntity.addActionListener(this);
        // Only the radio-button children get the listener; their events reach the last branch of
        // actionPerformed, which finds them through the radio group.
        for (Component c : panelSpatialTypeSelection.getComponents())
        {
            if (c instanceof JRadioButton)
            {
                ((JRadioButton) c).addActionListener(this);
            }
        }
        //-- listener for resolutions
        buttonAddResolution.addActionListener(this);
        buttonDelResolution.addActionListener(this);
    }

    /**
     * Rebuilds every widget from the entity and is called after each change. The calls on
     * checkBoxWeakEntity and groupSpatialType change state without firing action events, so a
     * refresh does not loop back into actionPerformed.
     */
    public void updateInterface()
    {
        setTitle("Entity - " + editedEntity.getName());
        textDescription.setText(editedEntity.getDescription());
        checkBoxWeakEntity.setSelected(editedEntity.isWeak());
        // The identifying list can be used only while the entity is weak.
        listIdentifying.setEnabled(editedEntity.isWeak());

        // A weak entity with no identifying construct gets the first candidate selected. Because
        // the selection listener is attached, that selection fires valueChanged and stores the
        // candidate in the entity. With three candidates, entry 0 is chosen and saved; with an
        // empty list, nothing is chosen.
        if (editedEntity.isWeak() && editedEntity.getIdentifyingConstruct() == null)
        {
            if (listIdentifying.getModel().getSize() > 0)
            {
                listIdentifying.setSelectedIndex(0);
            }
        }
        else
        {
            // In every other case, the list shows the entity's current identifying construct and
            // scrolls it into view.
            listIdentifying.setSelectedValue(editedEntity.getIdentifyingConstruct(), true);
        }

        // Spatial tab
        checkBoxSpatialEntity.setSelected(editedEntity.isGeometric());
        buttonEditGeometry.setIcon(CGG_Constants.getIcon(editedEntity.getGeometryType(), 16));
        // The geometry editor button appears only while the entity has a geometry type other than
        // None.
        buttonEditGeometry.setVisible(editedEntity.getGeometryType() != CGG_Constants.GeometryType.None);
        panelSpatialTypeSelection.setEnabled(editedEntity.isGeometric());
        // For None the mapper returns null, which ButtonGroup.setSelected ignores, so the last
        // chosen radio button stays selected. Ticking Spatial again later restores that type.
        groupSpatialType.setSelected(mapper(editedEntity.getGeometryType()), true);

        // The panel and each resolution widget inside it are shown only when the graph uses
        // spatial granularity.
        panelResolution.setVisible(editedEntity.getGraph().isUseSpatialGranularity());

        buttonAddResolution.setVisible(editedEntity.getGraph().isUseSpatialGranularity());
        comboBoxDelResolution.setVisible(editedEntity.getGraph().isUseSpatialGranularity());
        // The combo box is refilled on every refresh, so deletions and additions show at once.
        populatesDelResolution();
        buttonDelResolution.setVisible(editedEntity.getGraph().isUseSpatialGranularity());
        textResolution.setText(editedEntity.getResolution().toString());
        textResolution.setVisible(editedEntity.getGraph().isUseSpatialGranularity());
        // The summary field is display-only; values change only through the Add and Delete
        // controls.
        textResolution.setEditable(false);

        // Called last, after the entity-specific widgets have been set.
        super.updateInterface();
    }

    protected boolean checkForConsistency()
    {
        // Checks the text now typed in the name field, not the stored name; the name counts as
        // consistent only when checkName returns no message for it.
        return editedEntity.checkName(textFieldEntityName.getText()).equals("");
    }

    /**
     * Clears the combo box before adding, so repeated refreshes do not duplicate values; the items
     * keep the order in which getValues returns them.
     */
    public void populatesDelResolution()
    {
        comboBoxDelResolution.removeAllItems();
        for (int val : editedEntity.getResolution().getValues())
        {
            comboBoxDelResolution.addItem(val);
        }
    }

    /**
     * Each branch changes the entity, then the final updateInterface refreshes the dialog for
     * every event. The Add and Delete branches also refresh inside their own branch, so they
     * refresh twice. The radio group is checked last, after all the single widgets.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == checkBoxWeakEntity)
        {
            editedEntity.setWeak(checkBoxWeakEntity.isSelected());
        }
        else if (e.getSource() == checkBoxSpatialEntity)
        {
            // When the box is ticked, the type comes from the chosen radio button. If none was
            // ever chosen, getSelection is null and the mapper gives None, so the entity stays
            // without a geometry.
            if (checkBoxSpatialEntity.isSelected())
            {
                editedEntity.setGeometryType(mapper(groupSpatialType.getSelection()));
            }
            else
            {
                editedEntity.setGeometryType(CGG_Constants.GeometryType.None);
            }
        }
        else if (e.getSource() == buttonEditGeometry)
        {
            // The geometry editor gets the owner frame of this dialog and works on the entity's
            // own geometry object.
            GeometryEditorDialog editor = new GeometryEditorDialog((JFrame) this.getOwner());
            if (editor != null)
            {
                editor.open(editedEntity.getGeometry());
            }
        }
        else if (e.getSource() == buttonAddResolution)
        {
            // An empty field is skipped. Text is trimmed before parsing, so " 25 " adds 25, while
            // spaces alone or "2.5" throw NumberFormatException and add nothing.
            if (this.getAddResolution().getText().length() > 0)
            {
                try
                {
                    Integer intRes = new Integer(this.getAddResolution().getText().trim());
                    editedEntity.addResolution(intRes);
                    this.updateInterface();
                }
                catch (NumberFormatException ex)
                {
                    // Text that is not a whole number adds no resolution value.
                }
            }
        }
        else if (e.getSource() == buttonDelResolution)
        {
            // Removes the value now chosen in the combo box; the cast works because the combo box
            // is filled only with boxed ints.
            editedEntity.removeResolution((Integer) comboBoxDelResolution.getSelectedItem());
            int sisz = editedEntity.getRelations().size();
            this.updateInterface();
        }
        else if (Utils.isIn(groupSpatialType, e.getSource()))
        {
            // A radio click sets the type directly, whether or not the Spatial box is ticked; the
            // refresh that follows then sets the box from the entity.
            editedEntity.setGeometryType(mapper(groupSpatialType.getSelection()));
        }
        this.updateInterface();
    }

    /**
     * Compares by identity against each radio button's model. A null model, which is the case when
     * no button is chosen, and any unknown model both give None.
     */
    protected CGG_Constants.GeometryType mapper(ButtonModel model)
    {
        if (model == radioButtonCollection.getModel())
        {
            return CGG_Constants.GeometryType.Collection;
        }
        if (model == radioButtonMultiPolygon.getModel())
        {
            return CGG_Constants.GeometryType.MultiPolygon;
        }
        if (model == radioButtonLine.getModel())
        {
            return CGG_Constants.GeometryType.Line;
        }
        if (model == radioButtonMultiLine.getModel())
        {
            return CGG_Constants.GeometryType.MultiLine;
        }
        if (model == radioButtonMultiPoint.getModel())
        {
            return CGG_Constants.GeometryType.MultiPoint;
        }
        if (model == radioButtonPoint.getModel())
        {
            return CGG_Constants.GeometryType.Point;
        }
        if (model == radioButtonPolygon.getModel())
        {
            return CGG_Constants.GeometryType.Polygon;
        }
        if (model == radioButtonUnknown.getModel())
        {
            return CGG_Constants.GeometryType.Unknown;
        }
        return CGG_Constants.GeometryType.None;
    }

    /**
     * The inverse of the method above: Point gives the Point button's model, and the pair
     * round-trips. None and any value not listed give null, so a new geometry type needs a branch
     * in both methods.
     */
    protected ButtonModel mapper(CGG_Constants.GeometryType type)
    {
        if (type == CGG_Constants.GeometryType.Collection)
        {
            return radioButtonCollection.getModel();
        }
        if (type == CGG_Constants.GeometryType.MultiPolygon)
        {
            return radioButtonMultiPolygon.getModel();
        }
        if (type == CGG_Constants.GeometryType.Line)
        {
            return radioButtonLine.getModel();
        }
        if (type == CGG_Constants.GeometryType.MultiLine)
        {
            return radioButtonMultiLine.getModel();
        }
        if (type == CGG_Constants.GeometryType.MultiPoint)
        {
            return radioButtonMultiPoint.getModel();
        }
        if (type == CGG_Constants.GeometryType.Point)
        {
            return radioButtonPoint.getModel();
        }
        if (type == CGG_Constants.GeometryType.Polygon)
        {
            return radioButtonPolygon.getModel();
        }
        if (type == CGG_Constants.GeometryType.Unknown)
        {
            return radioButtonUnknown.getModel();
        }
        return null;
    }

    /**
     * Stores the selected entry as the identifying construct, which is null when the selection is
     * cleared. The graph is asked to select that cell only when there is one.
     */
    public void valueChanged(ListSelectionEvent e)
    {

        if (e.getSource() == listIdentifying)
        {
            editedEntity.setIdetifyingConstruct((iIdentifying) listIdentifying.getSelectedValue());
            if (listIdentifying.getSelectedValue() != null)
            {
                getGraph().setSelectionCell(listIdentifying.getSelectedValue());
            }
        }
    }

    /**
     * Builds the component tree and layout of the dialog.
     */
    private void $$$setupUI$$$()
    {
        contentPane = new JPanel();
        // Two rows: the tabs fill row 0 and the OK row sits in row 1, with a 10-pixel bottom
        // margin.
        contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 10, 0), -1, -1));
        contentPane.setAutoscrolls(false);
        contentPane.setEnabled(true);
        final JTabbedPane tabbedPanel = new JTabbedPane();
        contentPane.add(tabbedPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(200, 200), null));
        final JPanel panelEntity = new JPanel();
        panelEntity.setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1));
        panelEntity.setInheritsPopupMenu(false);
        // The tabs are added in the order Entity, Spatial, Temporal.
        tabbedPanel.addTab("Entity", panelEntity);
        final JPanel panelName = new JPanel();
        // Name row: label in column 0, text field in column 1, and the hidden wrong-name label in
        // column 2.
        panelName.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panelEntity.add(panelName, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        textFieldEntityName = new JTextField();
        panelName.add(textFieldEntityName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        final JLabel labelName = new JLabel();
        labelName.setText("Name:");
        panelName.add(labelName, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        labelWrongName = new JLabel();
        labelWrongName.setText("");
        // The tooltip describes the only cause named here for showing this label: the name clashes
        // with another entity.
        labelWrongName.setToolTipText("Another entity with the same name already exists in this schema.");
        labelWrongName.setVisible(false);
        panelName.add(labelWrongName, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panelDescription = new JPanel();
        panelDescription.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panelDescription.setBorder(BorderFactory.createTitledBorder("Description:"));
        panelEntity.add(panelDescription, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        textDescription = new JTextField();
        // The description field sits inside a scroll pane, so long text can scroll.
        final JScrollPane scrollingArea = new JScrollPane(textDescription);
        panelDescription.add(scrollingArea, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        final JPanel panelEntityWeak = new JPanel();
        panelEntityWeak.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panelEntityWeak.setBorder(BorderFactory.createTitledBorder("Weak entity"));
        panelEntity.add(panelEntityWeak, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        checkBoxWeakEntity = new JCheckBox();
        checkBoxWeakEntity.setText("Is weak");
        panelEntityWeak.add(checkBoxWeakEntity, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPaneId = new JScrollPane();
        scrollPaneId.setBorder(BorderFactory.createTitledBorder("Identifying relation or aggregation"));
        panelEntityWeak.add(scrollPaneId, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        listIdentifying = new JList();
        scrollPaneId.setViewportView(listIdentifying);
        final JPanel panelSpatial = new JPanel();
        // Grid of four rows and two columns: the Spatial box and the edit button in row 0, the
        // type panel and the resolution panel in rows 1 and 2 across both columns, and a spacer in
        // row 3.
        panelSpatial.setLayout(new GridLayoutManager(4, 2, new Insets(5, 5, 5, 5), -1, -1));
        tabbedPanel.addTab("Spatial", panelSpatial);
        checkBoxSpatialEntity = new JCheckBox();
        checkBoxSpatialEntity.setText("Spatial");
        panelSpatial.add(checkBoxSpatialEntity, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelSpatialTypeSelection = new JPanel();
        // Four by two with columns of equal width, so the two columns of radio buttons line up.
        panelSpatialTypeSelection.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panelSpatial.add(panelSpatialTypeSelection, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        panelSpatialTypeSelection.setBorder(BorderFactory.createTitledBorder("Spatial Type"));
        radioButtonPoint = new JRadioButton();
        radioButtonPoint.setText("Point");
        // Each single type sits in column 0 with its multi variant beside it in column 1;
        // Collection and Unknown share the last row.
        panelSpatialTypeSelection.add(radioButtonPoint, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonMultiPoint = new JRadioButton();
        radioButtonMultiPoint.setLabel("Multi point");
        radioButtonMultiPoint.setText("Multi point");
        panelSpatialTypeSelection.add(radioButtonMultiPoint, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonLine = new JRadioButton();
        radioButtonLine.setLabel("Line");
        radioButtonLine.setText("Line");
        panelSpatialTypeSelection.add(radioButtonLine, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonMultiLine = new JRadioButton();
        radioButtonMultiLine.setText("Multi line");
        panelSpatialTypeSelection.add(radioButtonMultiLine, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonPolygon = new JRadioButton();
        radioButtonPolygon.setText("Polygon");
        panelSpatialTypeSelection.add(radioButtonPolygon, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonMultiPolygon = new JRadioButton();
        radioButtonMultiPolygon.setText("Multi polygon");
        panelSpatialTypeSelection.add(radioButtonMultiPolygon, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonCollection = new JRadioButton();
        radioButtonCollection.setText("Collection");
        panelSpatialTypeSelection.add(radioButtonCollection, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radioButtonUnknown = new JRadioButton();
        radioButtonUnknown.setText("Unknown");
        panelSpatialTypeSelection.add(radioButtonUnknown, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelResolution = new JPanel();
        // Three rows: the read-only summary across both columns, then the add field with its
        // button, then the delete combo box with its button.
        panelResolution.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panelResolution.setBorder(BorderFactory.createTitledBorder("Resolution"));
        textResolution = new JTextField();
        textResolution.setSize(1, 100);
        panelResolution.add(textResolution, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, 4, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        textAddResolution = new JTextField();
        textAddResolution.setSize(1, 10);
        panelResolution.add(textAddResolution, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        buttonAddResolution = new JButton();
        buttonAddResolution.setText("Add...");
        panelResolution.add(buttonAddResolution, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxDelResolution = new JComboBox();
        panelResolution.add(comboBoxDelResolution, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null));
        buttonDelResolution = new JButton();
        buttonDelResolution.setText("Delete...");
        panelResolution.add(buttonDelResolution, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelSpatial.add(panelResolution, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        buttonEditGeometry = new JButton();
        buttonEditGeometry.setText("Edit geometry...");
        panelSpatial.add(buttonEditGeometry, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        // This spacer takes up the spare height, so the spatial controls stay at the top of the
        // tab.
        panelSpatial.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        panelTemporal = new JPanel();
        panelTemporal.setLayout(new GridLayoutManager(2, 1, new Insets(5, 5, 5, 5), -1, -1));
        tabbedPanel.addTab("Temporal", panelTemporal);
        final Spacer spacer2 = new Spacer();
        panelTemporal.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panelOk = new JPanel();
        panelOk.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelOk, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Spacer spacer3 = new Spacer();
        // The spacer takes the width to its left, which pushes the OK button to the right edge.
        panelOk.add(spacer3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panelOk.add(buttonOK, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, -1), null));
    }
}
