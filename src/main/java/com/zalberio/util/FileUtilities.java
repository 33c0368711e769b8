package com.zalberio.util;

import java.io.File;

/**
 * Finds the root directory of the installation and the files in it.
 */
public class FileUtilities
{
    public static String findRootDirectory()
    {
        return System.getProperty("zalberio.root", ".");
    }

    public static File findRootFile(String fileName)
    {
        File rootDirectory = new File(findRootDirectory());
        return rootDirectory.isDirectory() ? new File(rootDirectory, fileName) : null;
    }
}
