/*
 * Prepares Swing's antialiasing and look and feel, then opens the settings window; resetAndLoad
 * first wipes stored configuration.
 */
package zabi.uniud.cggwrapper.ui;

import javax.swing.UIManager;

import zabi.uniud.cggwrapper.Config;

/**
 * Class for app configurator
 */
public class ConfiguratorMode {
	
	public static void load(String[] args) {
		// These properties affect only this JVM's settings window; the child JVM gets its own
		// options from the Config.
		System.setProperty("awt.useSystemAAFontSettings", "on");
		System.setProperty("swing.aatext", "true");
		try {
			boolean gtkSet = false;
			// Every GTK match is applied, so the last one wins; failures are ignored and the
			// default look stays.
			for (UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
				if (laf.getClassName().toLowerCase().contains("gtk")) {
					UIManager.setLookAndFeel(laf.getClassName());
					gtkSet = true;
				}
			}
			if (!gtkSet)
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {		}
		new ConfigFrame(args);
	}
	
	public static void resetAndLoad(String[] args) {
		Config.delete();
		load(args);
	}
}
