/*
 * Click-to-zoom tool: the clicked pixel becomes the new centre and the zoom is multiplied by a
 * fixed factor, 0.5 here and other values in subclasses.
 */
package com.zalberio.beans.tools;

import com.zalberio.mapj.MapJ;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A click centres the map there and halves the zoom.
 */
public class ZoomInMapTool2 extends MapTool
{
    private final double factor;

    public ZoomInMapTool2()
    {
        this(resources.getString("Zoom_In"), 0.5);
    }

    protected ZoomInMapTool2(String name, double factor)
    {
        super(name);
        this.factor = factor;
    }

    public void mouseClicked(MouseEvent e)
    {
        MapJ map = viewer.getMapJ();
        Point2D center = map.toMap(e.getPoint());
        map.setCenter(center.getX(), center.getY());
        // Zoom 1000 with factor 0.5 becomes 500; the centre was already set from the pixel
        // converted under the old view.
        map.setZoom(map.getZoom() * factor);
        viewer.repaint();
    }
}
