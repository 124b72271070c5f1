package com.zenvalix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Class which extends FileFilter in swing to filter for the PNG files.
 * @see FileFilter
 */
public class CGG_FileFilterPNG extends FileFilter {
	//Accept all directories and all PNG files.
    public boolean accept(File f) {
        // Directories always pass so the chooser can still browse into folders; files match only
        // on a case-sensitive suffix, so different letter case is rejected.
        if (f.isDirectory()) {
            return true;
        }

        if (f.getName().endsWith(CGG_Constants.getFileExtensionPNG())) {
            return true;
        }
        return false;
    }

    /**
     * Returns a descriptive description of PNG files.
     * @return  the name of the application, followed by "file" and the file extension.
     */
    public String getDescription() {
        return CGG_Constants.getApplicationName() + " file " + CGG_Constants.getFileExtensionPNG();
    }
}
