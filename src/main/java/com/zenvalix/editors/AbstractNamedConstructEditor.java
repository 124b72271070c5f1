package com.zenvalix.editors;

import com.zenvalix.utils.IconCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The basic class that models an editor of named constructs.
 * An editor of named constructs is a dialog that allows the user to perform changes to the name of the selected object.
 */
public abstract class AbstractNamedConstructEditor extends AbstractEditor
{
    /**
     * Assign through setTextFieldName; a direct assignment skips the listeners it attaches.
     */
    protected JTextField textFieldName;
    private JLabel labelWrongName;

    /**
     * Basic constructor that sets the dialog to be modal.
     */
    public AbstractNamedConstructEditor()
    {
    }

    /**
     * Constructor that permits to specify the dialog owner.
     * @param f the dialog owner.
     */
    public AbstractNamedConstructEditor(JFrame f)
    {
        super(f);
    }

    /**
     * Updates the interface.
     */
    @Override
    public void updateInterface()
    {
        // Requires an opened construct; reloads the name from it, discarding any text not yet
        // committed.
        textFieldName.setText(editedConstruct.getName());
        getLabelWrongName().setVisible(false);
        getLabelWrongName().setToolTipText("");
        // Requires an OK button set through setButtonOK.
        getButtonOK().setEnabled(checkForConsistency());
        super.updateInterface();
    }

    /**
     * Returns a value that specifies if the constraints imposed for the modified object are all met.
     * If so, the method returns true, otherwise false.
     * @return true if the object constraints are all met, false otherwise.
     */
    @Override protected boolean checkForConsistency()
    {
        boolean ok = super.checkForConsistency();
        // checkName returns an empty string for a valid name; any other text is an error message.
        ok &= editedConstruct.checkName(textFieldName.getText()).equals("");
        return ok;
    }

    /**
     * @return the name text box.
     */
    protected JTextField getTextFieldName()
    {
        return textFieldName;
    }

    /**
     * Defines the name text box and adds the basic actions to it.
     * @param textFieldName the name text box.
     */
    protected void setTextFieldName(JTextField textFieldName)
    {
        this.textFieldName = textFieldName;
        // The check runs on key release, when getText already includes the typed character.
        getTextFieldName().addKeyListener(new KeyListener()
        {
            @Override public void keyTyped(KeyEvent e)
            {
            }

            @Override public void keyPressed(KeyEvent e)
            {
            }

            @Override public void keyReleased(KeyEvent e)
            {
                // Ignores events from any other component.
                if(e.getSource() == getTextFieldName())
                {
                    // Getting at the RunTime of the key release the name of the edited construct.
                    String newName = AbstractNamedConstructEditor.this.getTextFieldName().getText();
                    // Checks if the name is correct.
                    String errorMessage = editedConstruct.checkName(newName);
                    // The warning icon shows only when there is an error; its tooltip carries the
                    // message.
                    getLabelWrongName().setVisible(!errorMessage.equals(""));
                    getLabelWrongName().setToolTipText(errorMessage);
                    // Updates the Enabled or Disabled state of the OK button.
                    getButtonOK().setEnabled(checkForConsistency());
                }
            }
        });

        // Enter commits the name, and updateInterface then reloads the field from the construct.
        getTextFieldName().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // ActionPerformed is fired whenever the text in the textbox is validated.
                // Updates the name of the edited construct.
                editedConstruct.setName(getTextFieldName().getText());
                // Updates the interface, recalculating the Dialog layout.
                updateInterface();
            }
        });

        getTextFieldName().addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
            }

            // Losing focus also commits the name, so it is stored without pressing Enter.
            public void focusLost(FocusEvent e)
            {
                // Updates the name of the edited construct.
                editedConstruct.setName(getTextFieldName().getText());
            }
        });
    }

    /**
     * @return the wrong name label.
     */
    protected JLabel getLabelWrongName()
    {
        return labelWrongName;
    }

    /**
     * Defines the wrong name label.
     * @param labelWrongName the wrong name label.
     */
    protected void setLabelWrongName(JLabel labelWrongName)
    {
        this.labelWrongName = labelWrongName;
        // Starts hidden and textless; only the warning icon and its tooltip appear on an error.
        getLabelWrongName().setVisible(false);
        getLabelWrongName().setIcon(IconCollection.WARNING_16);
        getLabelWrongName().setText("");
    }
}
