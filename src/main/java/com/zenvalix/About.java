/*
 * Builds an undecorated window showing the application name in bold 24-point type beside the
 * application icon, framed by a black line and padding, centered on the screen; a mouse click on
 * it disposes it.
 */
package com.zenvalix;

import com.zenvalix.utils.IconCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Small window with the application name and icon, shown as splash screen at start and by
 * Help > About. A click closes it.
 */
public class About extends JWindow
{
    public About()
    {
        JLabel label = new JLabel("ZenvaLix", IconCollection.ZENVALIX_48, SwingConstants.CENTER);
        label.setFont(label.getFont().deriveFont(Font.BOLD, 24f));

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBackground(Color.WHITE);
        contentPane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.BLACK),
                BorderFactory.createEmptyBorder(30, 40, 30, 40)));
        contentPane.add(label, BorderLayout.CENTER);
        setContentPane(contentPane);

        // The listener sits on the window; the label has no listener of its own, so clicks on it
        // reach the window too.
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                dispose();
            }
        });

        // Pack must come before centering, because setLocationRelativeTo(null) centers on the
        // screen by the window's size, which pack sets.
        pack();
        setLocationRelativeTo(null);
    }
}
