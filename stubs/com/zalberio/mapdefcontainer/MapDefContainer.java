// Stand-in for the mapping engine.
package com.zalberio.mapdefcontainer;

import java.io.*;

public abstract class MapDefContainer
{
    private String encoding = "UTF-8";
    private boolean humanReadable = true;

    public abstract InputStream getInputStream(String mapName) throws IOException;

    public abstract OutputStream getOutputStream(String mapName) throws IOException;

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public boolean isHumanReadable()
    {
        return humanReadable;
    }

    public void setHumanReadable(boolean humanReadable)
    {
        this.humanReadable = humanReadable;
    }
}
