/*
 * Stores user settings in the Java Preferences user tree under a node named after the application.
 * Each getter returns a fixed default when the key is absent: an empty string for the directories,
 * true for the flags and 10000 for the resolution.
 */
package com.zenvalix.preferences;

import com.zenvalix.CGG_Constants;

import java.util.prefs.Preferences;

public class ApplicationPreferences {

	private static Preferences prefs;

	/**
	 * Caches the node in the static field; every accessor calls this first, so the node is
	 * resolved once and then reused.
	 */
	private static Preferences getPrefs() {
		if (prefs == null)
			prefs = Preferences.userRoot().node(
					"/com/" + CGG_Constants.getApplicationName() + "/preferences");

		return prefs;
	}

	public static String getLastOpenSaveDirectory() {
		prefs = getPrefs();
		return prefs.get("openSaveDirectory", "");
	}

	public static void setLastOpenSaveDirectory(String openSaveDirectory) {
		prefs = getPrefs();
		prefs.put("openSaveDirectory", openSaveDirectory);
	}

	public static String getLastExportDirectory() {
		prefs = getPrefs();
		return prefs.get("exportSaveDirectory", "");
	}

	public static void setLastExportDirectory(String exportSaveDirectory) {
		prefs = getPrefs();
		prefs.put("exportSaveDirectory", exportSaveDirectory);
	}

	public static boolean getAntiAlias() {
		prefs = getPrefs();
		return prefs.getBoolean("antiAlias", true);
	}

	/**
	 * putBoolean takes a primitive, so the Boolean is unboxed and must not be null.
	 */
	public static void setAntiAlias(Boolean antiAlias) {
		prefs = getPrefs();
		prefs.putBoolean("antiAlias", antiAlias);
	}

	public static boolean getGridVisible() {
		prefs = getPrefs();
		return prefs.getBoolean("gridVisible", true);
	}

	public static void setGridVisible(boolean visible) {
		prefs = getPrefs();
		prefs.putBoolean("gridVisible", visible);
	}

	public static int getDefaultResolution() {
		prefs = getPrefs();
		return prefs.getInt("defaultResolution", 10000);
	}

	public static void setDefaultResolution(Integer defaultResolution) {
		prefs = getPrefs();
		// A null resolution leaves the stored value unchanged.
		if (defaultResolution != null)
			prefs.putInt("defaultResolution", defaultResolution);
	}

	public static boolean isShowConstraints() {
		prefs = getPrefs();
		return prefs.getBoolean("showConstraints", true);
	}

	public static void setShowConstraints(Boolean constraints) {
		prefs = getPrefs();
		prefs.putBoolean("showConstraints", constraints);
	}
}
