package com.zenvalix.editors;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConstruct;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The basic class that models an editor of constructs.
 * An editor of constructs is a dialog that allows the user to perform changes on the selected object.
 */
public abstract class AbstractEditor extends JDialog
{
    /**
     * The edited construct, if any. null otherwise.
     */
    protected AbstractConstruct editedConstruct;

    /**
     * The OK button, if any.
     */
    protected JButton buttonOK;

    /**
     * Basic constructor that sets the dialog to be modal.
     */
    public AbstractEditor()
    {
        // Modal, so a subclass calling setVisible(true) blocks until the dialog is hidden.
        setModal(true);
    }

    /**
     * Constructor that permits to specify the dialog owner.
     * @param f the dialog owner.
     */
    public AbstractEditor(JFrame f)
    {
        super(f);
        setModal(true);
    }

    /**
     * Initializes custom components such as dialog title or specific widgets.
     */
    protected abstract void initializeCustomComponents();

    /**
     * Initializes listeners.
     */
    protected abstract void initializeListeners();

    /**
     * Requests the dialog to open permitting the user to edit the passed construct object.
     * @param construct the construct object.
     */
    public void open(AbstractConstruct construct)
    {
        // Only records the construct; subclasses fill their widgets and show the dialog.
        editedConstruct = construct;
    }

    /**
     * Closes the editor dialog.
     */
    public void close()
    {
        // Hides without disposing, so the same dialog can be opened again for another construct.
        setVisible(false);
    }

    /**
     * Updates the interface, recalculating the dialog layout.
     */
    public void updateInterface()
    {
        // Editors without an OK button skip this; otherwise OK is enabled only while
        // checkForConsistency holds.
        if(getButtonOK() != null)
            getButtonOK().setEnabled(checkForConsistency());
        // Resizes the dialog to fit widgets whose visibility or content changed.
        pack();
    }

    /**
     * Returns a value that specifies if the constraints imposed for the modified object are all met.
     * If so, the method returns true, otherwise false.
     * @return true if the object constraints are all met, false otherwise.
     */
    protected boolean checkForConsistency()
    {
        return true;
    }

    /**
     * @return the OK button, if any.
     */
    protected JButton getButtonOK()
    {
        return buttonOK;
    }

    /**
     * Defines the OK button and adds the basic actions to it.
     * @param buttonOK the OK button.
     */
    protected void setButtonOK(JButton buttonOK)
    {
        this.buttonOK = buttonOK;
        if(buttonOK != null)
        {
            // Makes Enter press OK.
            getRootPane().setDefaultButton(getButtonOK());
            buttonOK.addActionListener(new ActionListener()
            {
                @Override public void actionPerformed(ActionEvent e)
                {
                    // OK only hides the dialog; it writes nothing to the construct itself.
                    close();
                }
            });
        }
    }

    /**
     * @return the edited construct, if any, null otherwise.
     */
    public AbstractConstruct getEditedConstruct()
    {
        return editedConstruct;
    }

    /**
     * @return the Chronogeographic Graph object that is associated to the edited construct (if any), otherwise null.
     */
    protected ZenvaLix getGraph()
    {
        // Null until open has been called with a construct.
        if(editedConstruct != null)
            return editedConstruct.getGraph();
        return null;
    }

    /**
     * Centers the position of the dialog on the screen.
     */
    protected void center()
    {
        Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the current bounds, so call after pack; a 400 pixel wide dialog on a 1920 pixel
        // screen gets x = 760.
        setLocation((ScreenSize.width - (int) getBounds().getWidth()) / 2, (ScreenSize.height - (int) getBounds().getHeight()) / 2);
    }
}
