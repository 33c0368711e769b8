// Stand-in for the mapping engine.
package com.zalberio.mapdefcontainer;

import java.io.*;

public class FileMapDefContainer extends MapDefContainer
{
    private final String directory;

    public FileMapDefContainer(String directory)
    {
        this.directory = directory;
    }

    public String getDirectory()
    {
        return directory;
    }

    public InputStream getInputStream(String mapName) throws IOException
    {
        return new FileInputStream(new File(directory, mapName));
    }

    public OutputStream getOutputStream(String mapName) throws IOException
    {
        return new FileOutputStream(new File(directory, mapName));
    }
}
