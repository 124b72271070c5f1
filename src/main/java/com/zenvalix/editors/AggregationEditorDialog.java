/*
 * A modal dialog edits an aggregation node: two check boxes for its relaxed spatial constraints, a
 * combo box of its part links with the selected part's cardinality, and a tab for its time
 * support. The constructor builds the widgets in setupUI, then installs the cardinality and
 * temporal sub-panels, then wires listeners, so each step relies on fields the previous one
 * created. open binds the aggregation, renames and lists its links, and shows the dialog;
 * selecting a part subscribes this dialog to that part's cardinality. Every cardinality change
 * re-checks all parts to enable or disable OK, and close hides the part names and unsubscribes.
 */
package com.zenvalix.editors;

import com.zenvalix.CGG_Constants;
import com.zenvalix.cardinalities.Cardinality;
import com.zenvalix.cardinalities.iCardinalityListener;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.aggregations.LinkToPart;
import com.zenvalix.editors.utils.CardinalityUI;
import com.zenvalix.editors.utils.FactTimeUI;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * This is the editor dialog for an aggregation construct.
 */
public class AggregationEditorDialog extends AbstractEditor implements ActionListener, iCardinalityListener
{
    /**
     * The edited aggregation, or null if nothing is tentatively being edited.
     */
    private AggregationNode editedAggregation;

    /**
     * The currently selected link to part.
     */
    private LinkToPart currentLinkToPart;

    /**
     * The order is fixed: setupUI creates contentPane, buttonOK and the panels that
     * initializeCustomComponents fills, and listeners can only be added once the widgets exist.
     */
    public AggregationEditorDialog(JFrame f)
    {
        super(f);
        setupUI();
        initializeCustomComponents();
        initializeListeners();
        pack();
        // center reads the current bounds, so it must follow pack; before pack the size is not yet
        // computed and the dialog would be placed off center.
        center();
    }

    /**
     * @see AbstractEditor#open(AbstractConstruct).
     * @param passedConstruct the construct object.
     */
    public void open(AbstractConstruct passedConstruct)
    {
        // Stores the construct in the superclass as well, which getGraph needs later when the
        // whole aggregation is deleted.
        super.open(passedConstruct);
        // Throws ClassCastException if anything other than an AggregationNode is passed.
        editedAggregation = (AggregationNode)passedConstruct;
        repopulateComboBoxLinks();
        // Selects the first part and makes its panel visible.
        if(editedAggregation.getPartLinks().size() > 0)
        {
            // With the listener reconnected by repopulateComboBoxLinks, this selection goes
            // through actionPerformed, which binds currentLinkToPart and shows its cardinality.
            comboBoxPartLinks.setSelectedIndex(0);
            panelParts.setVisible(true);
        }
        else
            panelParts.setVisible(false);
        // Only the title depends on isSpatial here; the constraints panel visibility is set in
        // updateInterface.
        setTitle(editedAggregation.isSpatial() ? "Spatial Aggregation" : "Aggregation");
        // Runs checkForConsistency over all part links, so OK starts disabled if any part
        // cardinality is already inconsistent.
        updateInterface();
        temporalUI.setTimeSupport(editedAggregation.getTimeSupport());
        temporalUI.setShowGranularity(false);
        temporalUI.setGraph(editedAggregation.getGraph());
        // The dialog is modal, so this call blocks and open returns only after the dialog is
        // hidden.
        setVisible(true);
    }

    /**
     * Repopulates the part links combo box.
     */
    protected void repopulateComboBoxLinks()
    {
        // Disconnects temporarily the action listener.
        comboBoxPartLinks.removeActionListener(this);
        // Removes previous links and adds new links to combo box.
        comboBoxPartLinks.removeAllItems();
        // Names are renumbered from 1 on every repopulation: with three links they become Part1,
        // Part2, Part3, and after one is removed the remaining two become Part1 and Part2 again.
        int i = 1;
        for(LinkToPart linkToPart : editedAggregation.getPartLinks())
        {
            linkToPart.setName("Part" + String.valueOf(i++));
            // Part names stay visible only while the dialog is open; close turns them off again.
            linkToPart.setNameVisible(true);
            comboBoxPartLinks.addItem(linkToPart);
        }
        // This selection happens while the listener is detached, so it fires no actionPerformed
        // and binds no cardinality listener.
        if(editedAggregation.getPartLinks().size() > 0)
            comboBoxPartLinks.setSelectedIndex(0);
        // Reconnects again the action listener.
        comboBoxPartLinks.addActionListener(this);
    }

    /**
     * @see AbstractEditor#close().
     */
    public void close()
    {
        // Hides the dialog first, which also ends the blocking setVisible call in open.
        super.close();
        // editedAggregation is null after the whole aggregation was deleted, in which case the
        // per-link cleanup loop is skipped.
        if(editedAggregation != null)
        {
            for(LinkToPart linkToPart : editedAggregation.getPartLinks())
            {
                linkToPart.setNameVisible(false);
                // Removes the listener from every part, so currentLinkToPart's subscription is
                // released whichever part was last selected.
                linkToPart.getCardinality().removeCardinalityListener(this);
            }
        }
    }

    /**
     * @see AbstractEditor#initializeCustomComponents().
     */
    protected void initializeCustomComponents()
    {
        // setButtonOK makes the button the default for Enter and adds a listener that closes the
        // dialog on click.
        setContentPane(contentPane);
        setButtonOK(buttonOK);

        // The cardinality editor fills the single cell of panelCardinality created in setupUI.
        cardinalityUI = new CardinalityUI();
        panelCardinality.add(cardinalityUI, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        // The temporal editor goes into row 0 of panelTemporal, above the spacer that setupUI put
        // in row 1.
        temporalUI = new FactTimeUI(this);
        panelTemporal.add(temporalUI, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @see AbstractEditor#initializeListeners().
     */
    protected void initializeListeners()
    {
        // All four widgets report to the single actionPerformed, which tells them apart by event
        // source.
        checkBoxNonTotalCover.addActionListener(this);
        checkBoxPartsOverlapping.addActionListener(this);
        buttonRemoveLink.addActionListener(this);
        comboBoxPartLinks.addActionListener(this);
    }

    /**
     * @see AbstractEditor#updateInterface().
     */
    @Override
    public void updateInterface()
    {
        // The check boxes show the negation of the model flags: a total-cover aggregation leaves
        // "Non-total cover" unchecked.
        if(editedAggregation != null)
        {
            // The relaxed spatial constraints apply only to spatial aggregations, so the panel is
            // hidden otherwise.
            panelConstraints.setVisible(editedAggregation.isSpatial());
            checkBoxNonTotalCover.setSelected(!editedAggregation.isTotalCover());
            checkBoxPartsOverlapping.setSelected(!editedAggregation.isNoOverlapping());
        }
        super.updateInterface();
    }

    /**
     * @see AbstractEditor#checkForConsistency().
     */
    @Override protected boolean checkForConsistency()
    {
        // The result is the AND of every part's consistency, so one inconsistent part disables OK;
        // with no parts it is just the superclass result.
        boolean ok = super.checkForConsistency();
        // Checks the cardinalities of all parts of the aggregation.
        for(LinkToPart linkToPart : editedAggregation.getPartLinks())
            ok &= linkToPart.getCardinality().isConsistent();
        return ok;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent).
     * @param e the event fired by an activated component.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Each check box writes the inverse of its state back to the model, mirroring
        // updateInterface.
        if(e.getSource() == checkBoxNonTotalCover)
            editedAggregation.setTotalCover(!checkBoxNonTotalCover.isSelected());
        else if(e.getSource() == checkBoxPartsOverlapping)
            editedAggregation.setNoOverlapping(!checkBoxPartsOverlapping.isSelected());
        else if(e.getSource() == this.buttonRemoveLink)
        {
            // Before removing a part, the code asks a confirmation to the user if having a unique part.
            if(editedAggregation.getPartLinks().size() <= 1)
            {
                // Removing the last part is offered only as deleting the whole aggregation; on
                // "No" nothing changes.
                int choice = JOptionPane.showConfirmDialog(this, "An aggregation has no sense without part entities.\nDo you want to remove the aggregation entirely?", CGG_Constants.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if(choice == JOptionPane.YES_OPTION)
                {
                    // Deletes through the graph model that owns the construct, then nulls the
                    // field so close skips the per-link cleanup.
                    getGraph().getModel().delete(editedAggregation);
                    editedAggregation = null;
                    close();
                }
            }
            else
            {
                // Removes the link from the chronogeographic graph.
                currentLinkToPart.removeFromGraph();
                // Repopulates again the part links combo box.
                repopulateComboBoxLinks();
                // Selecting with the listener connected rebinds currentLinkToPart and its cardinality listener.
                comboBoxPartLinks.setSelectedIndex(0);
            }
        }
        else if(e.getSource() == comboBoxPartLinks)
        {
            // Before switching to another node, removes the previous cardinality listener from the previous link.
            if(currentLinkToPart != null)
                currentLinkToPart.getCardinality().removeCardinalityListener(this);

            // Gets the currently selected link to part.
            currentLinkToPart = (LinkToPart)comboBoxPartLinks.getSelectedItem();
            // The selection is null when the combo box is empty, so nothing is bound in that case.
            if(currentLinkToPart != null)
            {
                // Sets the cardinality of the selected part link.
                cardinalityUI.setCardinality(currentLinkToPart.getCardinality());
                // Adds a listener to the cardinality to be notified when the user changes the values of the cardinality.
                currentLinkToPart.getCardinality().addCardinalityListener(this);
            }
            // Packs again the dialog to fit its new content.
            pack();
        }
    }

    /**
     * @see iCardinalityListener#cardinalityChanged(Cardinality).
     * @param cardinality the changed cardinality.
     */
    public void cardinalityChanged(Cardinality cardinality)
    {
        // Called by the subscribed cardinality; refreshes its editor and recomputes OK over all
        // parts, not just the changed one.
        cardinalityUI.updateInterface();
        buttonOK.setEnabled(checkForConsistency());
    }

    /**
     * Builds the widget tree with GridLayoutManager: the content pane stacks the tabbed pane, the
     * OK row and a bottom spacer; the "Aggregation" tab stacks the constraints panel over the
     * parts panel, and the "Temporal" tab is left for temporalUI.
     */
    private void setupUI()
    {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 10, 0), -1, -1));
        contentPane.setAutoscrolls(false);
        contentPane.setEnabled(true);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        // The OK row has a spacer in column 0 that takes the spare width, pushing the button into
        // column 1 on the right.
        contentPane.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 3, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        // The button gets a preferred width of 70.
        panel1.add(buttonOK, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, -1), null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JTabbedPane tabbedPane1 = new JTabbedPane();
        // The tabbed pane gets a preferred size of 200 by 200 and may grow or shrink both ways.
        contentPane.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(5, 5, 5, 5), -1, -1));
        panel2.setInheritsPopupMenu(false);
        tabbedPane1.addTab("Aggregation", panel2);
        panelConstraints = new JPanel();
        panelConstraints.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel2.add(panelConstraints, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        panelConstraints.setBorder(BorderFactory.createTitledBorder("Relaxed spatial constraints"));
        checkBoxNonTotalCover = new JCheckBox();
        checkBoxNonTotalCover.setText("Non-total cover");
        panelConstraints.add(checkBoxNonTotalCover, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxPartsOverlapping = new JCheckBox();
        checkBoxPartsOverlapping.setText("Parts can overlap");
        panelConstraints.add(checkBoxPartsOverlapping, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelParts = new JPanel();
        panelParts.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel2.add(panelParts, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        panelParts.setBorder(BorderFactory.createTitledBorder("Parts"));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        // This row holds the "Part:" label, the part combo box, which takes the spare width, and
        // the Remove button.
        panelParts.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 3, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setHorizontalAlignment(10);
        label1.setHorizontalTextPosition(11);
        label1.setText("Part:");
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxPartLinks = new JComboBox();
        panel3.add(comboBoxPartLinks, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        buttonRemoveLink = new JButton();
        buttonRemoveLink.setText("Remove");
        panel3.add(buttonRemoveLink, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelCardinality = new JPanel();
        panelCardinality.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        // Row 1 of panelParts is left empty here; initializeCustomComponents adds cardinalityUI
        // into it.
        panelParts.add(panelCardinality, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        panelCardinality.setBorder(BorderFactory.createTitledBorder("Selected part cardinality"));
        panelTemporal = new JPanel();
        panelTemporal.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        tabbedPane1.addTab("Temporal", panelTemporal);
        final Spacer spacer2 = new Spacer();
        // The spacer in row 1 takes the spare height, keeping temporalUI at the top in row 0.
        panelTemporal.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer3 = new Spacer();
        contentPane.add(spacer3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * These widget fields are assigned in setupUI, not at declaration, so they stay null until the
     * constructor has run it.
     */
    private JPanel contentPane;
    private JComboBox comboBoxPartLinks;
    private JPanel panelCardinality;
    private JButton buttonRemoveLink;
    private JCheckBox checkBoxNonTotalCover;
    private JCheckBox checkBoxPartsOverlapping;
    private JPanel panelConstraints;
    private JPanel panelParts;
    /**
     * This private field hides AbstractEditor.buttonOK; setButtonOK copies it into the superclass
     * field, so both refer to the same button.
     */
    private JButton buttonOK;
    private JPanel panelTemporal;
    @SuppressWarnings("unused")
    private JTextField textDescription;
    /**
     * Receives the aggregation's time support and graph each time open runs.
     */
    protected FactTimeUI temporalUI;
    private CardinalityUI cardinalityUI;
}
