/*
 * Writes a fixed projections.prj into the root directory found by FileUtilities, doing nothing
 * when there is no such directory or when the file exists and overwrite is false.
 */
package com.zalberio.util;

import java.io.*;

/**
 * Writes the list of projections the map files may name.
 */
public class PrjFileUtilities
{
    private static final String projections = "\"Longitude / Latitude (WGS 84)\", 1, 104\n";

    public static void createMIPrjFile(boolean overwrite)
    {
        File prjFile = FileUtilities.findRootFile("projections.prj");
        if (prjFile == null || (prjFile.exists() && !overwrite))
            return;
        try (FileWriter writer = new FileWriter(prjFile))
        {
            writer.write(projections);
        }
        catch (IOException e)
        {
            // A failed write is only logged as a warning, so callers never see the exception.
            Logger.log(e, Logger.LOG_LEVEL_WARN);
        }
    }
}
