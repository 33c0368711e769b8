// Stand-in for the mapping engine: records the grid files, applies no datum shift.
package com.zalberio.coordsys;

import java.io.*;

/**
 * The NADCON datum shift grids.
 */
public class Nadcon
{
    private static File[] grids = new File[0];

    public static void init(File directory) throws IOException
    {
        File[] found = directory.listFiles(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                String lower = name.toLowerCase();
                return lower.endsWith(".las") || lower.endsWith(".los");
            }
        });
        if (found == null || found.length == 0)
            throw new IOException("No datum shift grids in " + directory);
        grids = found;
    }
}
