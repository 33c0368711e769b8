// Stand-in for the mapping engine.
package com.zalberio.mapj;

import java.io.*;
import java.nio.charset.StandardCharsets;

public class GeosetWriter
{
    private final MapJ map;
    private final OutputStream out;

    public GeosetWriter(MapJ map, OutputStream out)
    {
        this.map = map;
        this.out = out;
    }

    public void writeGeoset() throws IOException
    {
        // Only the header and one table file entry per layer are written, so a geoset from this
        // stub carries none of the other settings a geoset can hold, such as layer visibility or
        // zoom.
        StringBuilder text = new StringBuilder("!GEOSET\n!VERSION 1.0\n");
        for (int i = 0; i < map.getLayers().size(); i++)
            text.append("\"\\TABLE\\" + (i + 1) + "\\FILE\" = \"" + map.getLayers().get(i).getFile() + "\"\n");
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
