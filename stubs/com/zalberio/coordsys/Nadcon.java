// Stand-in for the mapping engine.
package com.zalberio.coordsys;

import java.io.*;

public class Nadcon
{
    public static void init(File directory) throws IOException
    {
        // This stub reads no datum shift values; it only succeeds as soon as any .las or .los grid
        // file name is listed in the directory.
        for (String name : directory.list())
            if (name.toLowerCase().matches(".*\\.l[ao]s"))
                return;
        throw new IOException("No datum shift grids in " + directory);
    }
}
