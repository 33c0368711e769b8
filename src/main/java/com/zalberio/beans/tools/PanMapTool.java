/*
 * Pans the map by dragging: the press records the starting pixel, and each drag step shifts the
 * centre by the map distance the mouse moved.
 */
package com.zalberio.beans.tools;

import com.zalberio.mapj.MapJ;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A drag moves the map with the mouse.
 */
public class PanMapTool extends MapTool
{
    private Point last;

    public PanMapTool()
    {
        super(resources.getString("Pan"));
    }

    public void mousePressed(MouseEvent e)
    {
        last = e.getPoint();
    }

    public void mouseDragged(MouseEvent e)
    {
        MapJ map = viewer.getMapJ();
        Point2D from = map.toMap(last);
        Point2D to = map.toMap(e.getPoint());
        // The centre moves against the mouse: a drag of 10 map units to the right lowers centerX
        // by 10, so the map follows the pointer, and last is then updated so each step counts only
        // the newest move.
        map.setCenter(map.getCenterX() + from.getX() - to.getX(), map.getCenterY() + from.getY() - to.getY());
        last = e.getPoint();
        viewer.repaint();
    }
}
