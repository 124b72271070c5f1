/*
 * Edits an event's name through the inherited named-construct editor and, for each link, the four
 * time triggers and the state transactions the link fires. open fills the link combo and names
 * each link after its construct; picking a link calls showLink, which loads that link's flags and
 * the transactions of the linked construct's state-transition graph into the widgets. Checkbox and
 * list changes are written straight into the link held in currentLink, so they take effect at once
 * rather than on OK. currentLink is null while widgets are being set by code, which keeps those
 * updates from being written back. close hides the link names again and refreshes the event.
 */
package com.zenvalix.editors;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.events.LinkToEvent;
import com.zenvalix.temporal.iTemporalConcept;
import com.zenvalix.temporal.stg.StateTransactionGraph;
import com.zenvalix.temporal.stg.Transaction;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the editor dialog for an event: its name and the triggers of each of its links.
 */
public class EventEditorDialog extends AbstractNamedConstructEditor implements ActionListener, ListSelectionListener
{
    /**
     * The edited event.
     */
    private Event editedEvent;

    /**
     * The currently selected link, or null while the triggers are being loaded.
     */
    private LinkToEvent currentLink;

    /**
     * The widgets must exist before initializeCustomComponents hands them to the base editor and
     * before listeners are attached; pack and center then size the dialog to the built layout.
     */
    public EventEditorDialog(JFrame f)
    {
        super(f);
        setupUI();
        initializeCustomComponents();
        initializeListeners();
        pack();
        center();
    }

    /**
     * @see AbstractEditor#open(AbstractConstruct).
     * @param passedConstruct the construct object.
     */
    public void open(AbstractConstruct passedConstruct)
    {
        super.open(passedConstruct);
        // EditorManager routes only Event constructs to this dialog, so the cast holds for its
        // calls.
        editedEvent = (Event)passedConstruct;
        // The links are named after their constructs while the dialog is open.
        comboBoxLinks.removeActionListener(this);
        // The listener is detached while the combo is rebuilt, so neither removeAllItems nor
        // addItem reaches actionPerformed while the list is half built.
        comboBoxLinks.removeAllItems();
        for(LinkToEvent link : editedEvent.getLinks())
        {
            link.setName(link.getConstruct().getName());
            link.setNameVisible(true);
            comboBoxLinks.addItem(link);
        }
        comboBoxLinks.addActionListener(this);
        // An event without links shows only its name field.
        panelLinks.setVisible(comboBoxLinks.getItemCount() > 0);
        // Selecting index 0 fires an action event even when that item is already selected, so
        // actionPerformed calls showLink for the first link.
        if(comboBoxLinks.getItemCount() > 0)
            comboBoxLinks.setSelectedIndex(0);
        setTitle("Event");
        updateInterface();
        setVisible(true);
    }

    /**
     * @see AbstractEditor#close().
     */
    public void close()
    {
        super.close();
        // Link names are shown only while the dialog is open.
        for(LinkToEvent link : editedEvent.getLinks())
            link.setNameVisible(false);
        // Redraws the links' labels and checks the constraints again.
        editedEvent.refresh();
    }

    /**
     * Shows the triggers of the selected link.
     */
    private void showLink(LinkToEvent link)
    {
        // Cleared first so the widget changes made below are not written into a link; valueChanged
        // in particular fires on each addSelectionInterval.
        currentLink = null;
        checkBoxEventTimeInitiating.setSelected(link.isFiresEventTimeInitiating());
        checkBoxEventTimeTerminating.setSelected(link.isFiresEventTimeTerminating());
        checkBoxAvailabilityTimeInitiating.setSelected(link.isFiresAvailabilityTimeInitiating());
        checkBoxAvailabilityTimeTerminating.setSelected(link.isFiresAvailabilityTimeTerminating());
        // Only a link to a construct with a lifespan fires state transactions, chosen among those
        // of the construct's state-transition graph.
        transactions.clear();
        // isConcept is tested first, and && skips the cast to iTemporalConcept when the link's
        // construct is not a concept.
        boolean lifeSpan = link.isConcept() && ((iTemporalConcept)link.getConstruct()).getTimeSupport().getLifeSpan().isActive();
        if(lifeSpan)
        {
            StateTransactionGraph stg = ((iTemporalConcept)link.getConstruct()).getTimeSupport().getLifeSpan().getStateTransactionGraph();
            // A lifespan without a graph leaves the transactions list empty.
            if(stg != null)
                for(Transaction transaction : stg.getTransactions())
                    transactions.addElement(transaction);
        }
        // Clearing the model also dropped the previous selection; each transaction stored on the
        // link is reselected by its position, and one not found in the list gives index -1, which
        // the selection model ignores.
        for(Transaction transaction : link.getTransactions())
        {
            int index = transactions.indexOf(transaction);
            listTransactions.addSelectionInterval(index, index);
        }
        panelTransactions.setVisible(lifeSpan);
        // Set only after every widget shows this link; from here on, user edits go to it.
        currentLink = link;
        // The transactions panel may just have appeared or disappeared, so the dialog is resized
        // to fit.
        pack();
    }

    /**
     * @see AbstractEditor#initializeCustomComponents().
     */
    protected void initializeCustomComponents()
    {
        // Registers the built widgets with the base editor, which uses them for the name field,
        // its warning label and the OK button.
        setContentPane(contentPane);
        setButtonOK(buttonOK);
        setTextFieldName(textFieldEventName);
        setLabelWrongName(labelWrongName);
        // Kept in a field so showLink can refill the same list model for each link.
        transactions = new DefaultListModel();
        listTransactions.setModel(transactions);
    }

    /**
     * @see AbstractEditor#initializeListeners().
     */
    protected void initializeListeners()
    {
        comboBoxLinks.addActionListener(this);
        checkBoxEventTimeInitiating.addActionListener(this);
        checkBoxEventTimeTerminating.addActionListener(this);
        checkBoxAvailabilityTimeInitiating.addActionListener(this);
        checkBoxAvailabilityTimeTerminating.addActionListener(this);
        listTransactions.addListSelectionListener(this);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent).
     * @param e the event fired by an activated component.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == comboBoxLinks)
        {
            // An empty combo has no selected item.
            if(comboBoxLinks.getSelectedItem() != null)
                showLink((LinkToEvent)comboBoxLinks.getSelectedItem());
        }
        else if(currentLink != null)
        {
            // Whichever checkbox fired, all four flags are copied, so the link matches all four
            // boxes after any click.
            currentLink.setFiresEventTimeInitiating(checkBoxEventTimeInitiating.isSelected());
            currentLink.setFiresEventTimeTerminating(checkBoxEventTimeTerminating.isSelected());
            currentLink.setFiresAvailabilityTimeInitiating(checkBoxAvailabilityTimeInitiating.isSelected());
            currentLink.setFiresAvailabilityTimeTerminating(checkBoxAvailabilityTimeTerminating.isSelected());
        }
    }

    /**
     * @see ListSelectionListener#valueChanged(ListSelectionEvent).
     * @param e the event fired by the transactions list.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Adjusting events arrive while a mouse drag is still going on; only the final selection
        // is stored, as a new list of the selected transactions.
        if(currentLink != null && !e.getValueIsAdjusting())
            currentLink.setTransactions(new ArrayList<Transaction>(listTransactions.getSelectedValuesList()));
    }

    private void setupUI()
    {
        contentPane = new JPanel();
        // Rows: name, links with their triggers, spacer, OK bar.
        contentPane.setLayout(new GridLayoutManager(4, 1, new Insets(5, 5, 10, 5), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("Name:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        textFieldEventName = new JTextField();
        panel1.add(textFieldEventName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, 3, new Dimension(150, -1), null, null));
        labelWrongName = new JLabel();
        panel1.add(labelWrongName, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelLinks = new JPanel();
        // Six rows: the link combo, the four trigger checkboxes in rows 1 to 4 through
        // addCheckBox, and the transactions panel in row 5 spanning both columns.
        panelLinks.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelLinks, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        panelLinks.setBorder(BorderFactory.createTitledBorder("Triggers"));
        final JLabel label2 = new JLabel();
        label2.setText("Link:");
        panelLinks.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        comboBoxLinks = new JComboBox();
        panelLinks.add(comboBoxLinks, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBoxEventTimeInitiating = addCheckBox("Event time initiating", 1);
        checkBoxEventTimeTerminating = addCheckBox("Event time terminating", 2);
        checkBoxAvailabilityTimeInitiating = addCheckBox("Availability time initiating", 3);
        checkBoxAvailabilityTimeTerminating = addCheckBox("Availability time terminating", 4);
        panelTransactions = new JPanel();
        panelTransactions.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panelLinks.add(panelTransactions, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        panelTransactions.setBorder(BorderFactory.createTitledBorder("State transactions"));
        listTransactions = new JList();
        panelTransactions.add(new JScrollPane(listTransactions), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, new Dimension(150, 80), null));
        final Spacer spacer1 = new Spacer();
        contentPane.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 3, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel2.add(buttonOK, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, -1), null));
    }

    /**
     * Adds a trigger checkbox at the given row of panelLinks, spanning both columns; panelLinks
     * must already exist, so setupUI calls this only after creating it.
     */
    private JCheckBox addCheckBox(String text, int row)
    {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setText(text);
        panelLinks.add(checkBox, new GridConstraints(row, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        return checkBox;
    }

    private JPanel contentPane;
    private JTextField textFieldEventName;
    private JLabel labelWrongName;
    private JPanel panelLinks;
    private JComboBox comboBoxLinks;
    private JCheckBox checkBoxEventTimeInitiating;
    private JCheckBox checkBoxEventTimeTerminating;
    private JCheckBox checkBoxAvailabilityTimeInitiating;
    private JCheckBox checkBoxAvailabilityTimeTerminating;
    private JPanel panelTransactions;
    private JList listTransactions;
    /**
     * Shared by listTransactions and showLink, which clears and refills it for each link.
     */
    private DefaultListModel transactions;
    /**
     * Hides AbstractEditor's buttonOK; setButtonOK in initializeCustomComponents copies it into
     * the inherited field that getButtonOK returns.
     */
    private JButton buttonOK;
}
