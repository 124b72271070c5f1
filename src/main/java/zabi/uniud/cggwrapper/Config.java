package zabi.uniud.cggwrapper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 *
 * Class that encapsulates configuration logic
 * 
 */
public class Config {

	private static final File current = new File(".cggsettings");
	private static final Preferences prefs = Preferences.userRoot();
	private static final String nodeName = "CGG-Wrapper-Settings";
	
	public boolean useAA;
	public boolean useGL;
	public boolean splash;
	
	/**
	 * 
	 * Loads the configuration from the best source available (file or registry)
	 * 
	 * @return the loaded configuration
	 * 
	 */
	public static Config getConfig() {
		// The file takes priority over the registry. A file shorter than three bytes throws
		// EOFException, and loading falls through to the registry.
		if (current.exists() && current.isFile()) {
			try (DataInputStream br = new DataInputStream(new FileInputStream(current))) {
				Config c = new Config();
				c.useAA = br.readBoolean();
				c.useGL = br.readBoolean();
				c.splash = br.readBoolean();
				System.out.println("Found config file");
				return c;
			} catch (IOException e) {
				System.err.println("Invalid config file");
			}
		}
		try {
			if (prefs.nodeExists(nodeName)) {
				System.out.println("Found config registry keys");
				Preferences p = prefs.node(nodeName);
				// delete() sets "disabled", which makes this return null so the configurator is
				// shown instead of the stored values.
				if (p.getBoolean("disabled", false)) {
					System.out.println("Registry configs are disabled");
					return null;
				}
					
				Config c = new Config();
				// Missing keys default to AA and GL on and splash off. These match the checkbox
				// defaults in ConfigFrame.
				c.useAA = p.getBoolean("useAA", true);
				c.useGL = p.getBoolean("useGL", true);
				c.splash = p.getBoolean("splash", false);
				return c;
			}
		} catch (BackingStoreException e) {
			System.err.println("Invalid registry entry");
		}
		// A null result makes Launcher open the configurator.
		return null; //Config not found/not readable
	}
	
	@Override
	public String toString() {
		return String.format("AA:%sGL:%sSS:%s", this.useAA, this.useGL, this.splash);
	}
	
	/**
	 * Delete all configuration. Deletes the config file and marks the registry config as disabled
	 */
	public static void delete() {
		// Marking the node disabled makes later getConfig calls ignore whatever keys remain in it.
		prefs.node(nodeName).putBoolean("disabled", true);
		current.delete();
		prefs.remove(nodeName);
		try {
			prefs.sync();
		} catch (BackingStoreException e) {
			System.err.println("Can't delete registry keys");
		}
	}
	
	/**
	 * 
	 * Write the configuration on the windows registry (without additional warnings)
	 * 
	 * @param c Configuration to write
	 */
	public static void writeToRegistry(Config c) {
		try {
			Preferences p = prefs.node(nodeName);
			p.putBoolean("useAA", c.useAA);
			p.putBoolean("useGL", c.useGL);
			p.putBoolean("splash", c.splash);
			// Clears the flag left by delete(), otherwise getConfig would return null and ignore
			// these values.
			p.putBoolean("disabled", false);
			p.sync();
		} catch (Exception e) {
			System.err.println("Can't write config to registry");
		}
	}
	
	/**
	 * Write the configuration file on the disk (obviously without warnings)
	 * 
	 * @param c Configuration to write
	 */
	public static void writeToFile(Config c) {
		// The write order must match the read order in getConfig: useAA, useGL, splash.
		try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(current))) {
			dos.writeBoolean(c.useAA);
			dos.writeBoolean(c.useGL);
			dos.writeBoolean(c.splash);
		} catch (Exception e) {
			System.err.println("Can't write config to file");
		}
		
	}
}
