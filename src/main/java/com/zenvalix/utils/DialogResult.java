/*
 * Outcome of a dialog: confirmed with OK or dismissed with Cancel.
 */
package com.zenvalix.utils;

public enum DialogResult {OK, Cancel}
