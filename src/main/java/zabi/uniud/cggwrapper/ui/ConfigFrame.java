/*
 * Shows a settings window with three rendering options and an opt-in to store them. The start
 * button builds a Config from the checkboxes, optionally replaces the stored configuration in a
 * file or the registry, disposes the window and launches the child JVM with the original
 * arguments.
 */
package zabi.uniud.cggwrapper.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import zabi.uniud.cggwrapper.Config;
import zabi.uniud.cggwrapper.launch.AppLaunch;

/**
 * 
 * ConfigFrame
 * Screen that shows and allows to change every available setting for the application
 * 
 */
public class ConfigFrame extends JFrame {

	private JCheckBox 		useAA 			= new JCheckBox("Enable AntiAliasing for fonts (Fixes some visual artifacts on some DEs like KDE)", true);
	private JCheckBox 		useGL 			= new JCheckBox("Enable openGL pipeline (Reduces lag, but might cause rendering issues)", true);
	private JCheckBox 		skipSplash 		= new JCheckBox("Skip splash screen (Prevents a crash on some systems)", false);
	private JCheckBox 		configure 		= new JCheckBox("Select these options automatically on startup", false);
	private JRadioButton 	toFile 			= new JRadioButton("Save the config on a file (Must be in the same directory as this file) (Recommended)", true);
	private JRadioButton 	toReg 			= new JRadioButton("Save the config to the system registry (Not recommended)", false);
	private JLabel 			resetInstructions = new JLabel("This screen will be shown on next launch too");
	private JButton 		avvia 			= new JButton("Start ZenvaLix");
	private JPanel 			content 		= new JPanel();
	private ButtonGroup 	radio 			= new ButtonGroup();
	
	/**
	 * args are not read here; they are passed unchanged to runNewInstance when the user starts the
	 * app.
	 */
	public ConfigFrame(String[] args) {
		this.setSize(700, 400);
		this.setTitle("ZenvaLix Launcher by Alex Doe");
		this.setLayout(new BorderLayout(5, 5));
		this.setResizable(false);
		// Closing the window without pressing start just disposes it: nothing is saved and nothing
		// is launched.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// The radios start disabled because configure starts unchecked; the listener below enables
		// them once it is ticked.
		toFile.setEnabled(false);
		toReg.setEnabled(false);
		// A ChangeListener also fires on rollover and press, so this may run repeatedly; setting
		// the same enabled state again has no effect.
		configure.addChangeListener(e -> {
			toFile.setEnabled(configure.isSelected());
			toReg.setEnabled(configure.isSelected());
			if (!configure.isSelected())
				resetInstructions.setText("This screen will be shown on next launch too");
		});
		
		// Selecting toReg deselects toFile through the ButtonGroup, firing this listener, so the
		// else branch gives the registry text.
		toFile.addChangeListener(e -> {
			if (toFile.isSelected())
				resetInstructions.setText("Delete the '.cggsettings' file to show this again (or use '--reset')");
			else
				resetInstructions.setText("Start this app with the '--reset' parameter to show this again");
		});
		
		content.setAlignmentX(LEFT_ALIGNMENT);
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(useAA);
		content.add(useGL);
		content.add(skipSplash);
		content.add(Box.createVerticalGlue());
		content.add(Box.createVerticalStrut(20));
		content.add(configure);
		content.add(toFile);
		content.add(toReg);
		content.add(resetInstructions);
		content.add(Box.createVerticalStrut(20));
		content.add(Box.createVerticalGlue());
		content.add(avvia);
		
		// The group keeps the two radios mutually exclusive; toFile starts selected.
		radio.add(toFile);
		radio.add(toReg);
		
		avvia.addActionListener(event -> {
			Config cf = new Config();
			cf.useAA = useAA.isSelected();
			cf.useGL = useGL.isSelected();
			cf.splash = skipSplash.isSelected();
			
			// Without the opt-in the Config serves only this launch and nothing is stored, so the
			// settings window appears again next time.
			if (configure.isSelected()) {
				// delete clears both the file and the registry node first, so only the chosen
				// store holds settings afterwards; getConfig checks the file before the registry.
				Config.delete();
				if (toFile.isSelected()) {
					Config.writeToFile(cf);
				} else {
					Config.writeToRegistry(cf);
				}
			}
			
			// runNewInstance blocks this event thread until the child exits, so the window is
			// disposed first rather than left frozen on screen.
			dispose();
			AppLaunch.runNewInstance(cf, args);
		});
		
		this.add(content, BorderLayout.CENTER);
		this.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		this.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
		this.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		this.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);
		// pack replaces the earlier 700x400 with the preferred size of the contents.
		this.pack();
		
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed frame, then adds 10 pixels of height; for a 1920x1080 screen and a
		// 700x380 frame, x = 610, y = 350, height 390.
		this.setBounds((screen.width - this.getWidth()) / 2, (screen.height - this.getHeight()) / 2, this.getWidth(), this.getHeight() + 10);
		
		this.setVisible(true);
	}
}
