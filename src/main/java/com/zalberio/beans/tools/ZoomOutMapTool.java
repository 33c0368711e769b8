package com.zalberio.beans.tools;

/**
 * A click centres the map there and doubles the zoom.
 */
public class ZoomOutMapTool extends ZoomInMapTool2
{
    public ZoomOutMapTool()
    {
        super(resources.getString("Zoom_Out"), 2.0);
    }
}
