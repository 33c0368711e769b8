// Stand-in for the mapping engine.
package com.zalberio.coordsys;

import java.io.*;
import java.util.*;

/**
 * The NADCON datum shift grids: recorded, never applied.
 */
public class Nadcon
{
    private static final List<String> grids = new ArrayList<>();

    public static void init(File directory) throws IOException
    {
        grids.clear();
        for (String name : directory.list())
            if (name.toLowerCase().matches(".*\\.l[ao]s"))
                grids.add(name);
        if (grids.isEmpty())
            throw new IOException("No datum shift grids in " + directory);
    }
}
