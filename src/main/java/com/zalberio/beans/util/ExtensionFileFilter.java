package com.zalberio.beans.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * Shows the directories and the files with one extension in a file chooser.
 */
public class ExtensionFileFilter extends FileFilter
{
    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description)
    {
        this.extension = "." + extension.toLowerCase();
        this.description = description;
    }

    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    public String getDescription()
    {
        return description;
    }
}
