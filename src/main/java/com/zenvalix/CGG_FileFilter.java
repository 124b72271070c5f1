package com.zenvalix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Class which extends FileFilter in swing to filter for the ZenvaLix files.
 * @see FileFilter
 */
public class CGG_FileFilter extends FileFilter {
	//Accept all directories and all ZenvaLix files.
    public boolean accept(File f) {
        // Directories always pass so the chooser can still browse into folders; files match only
        // on a case-sensitive suffix, so different letter case is rejected.
        if (f.isDirectory()) {
            return true;
        }

        if (f.getName().endsWith(CGG_Constants.getFileExtension())) {
            return true;
        }
        return false;
    }

    /**
     * Returns a descriptive description of ZenvaLix files.
     * @return  the name of the application, followed by "file" and the file extension.
     */
    public String getDescription() {
        return CGG_Constants.getApplicationName() + " file " + CGG_Constants.getFileExtension();
    }
}
