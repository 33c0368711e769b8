/*
 * Measures a drag: the press stores the start pixel, and on release both ends are converted to map
 * coordinates, their distance is computed by the map and the result is shown in a dialog built
 * from the Distance message.
 */
package com.zalberio.beans.tools;

import com.zalberio.mapj.MapJ;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import javax.swing.JOptionPane;

/**
 * A drag shows the great-circle distance between its ends in miles.
 */
public class RulerMapTool extends MapTool
{
    private Point start;

    public RulerMapTool()
    {
        super(resources.getString("Ruler"));
    }

    public void mousePressed(MouseEvent e)
    {
        start = e.getPoint();
    }

    public void mouseReleased(MouseEvent e)
    {
        MapJ map = viewer.getMapJ();
        // The distance is passed as the first MessageFormat argument, so the Distance pattern must
        // use {0} to show it.
        double distance = map.distance(map.toMap(start), map.toMap(e.getPoint()));
        JOptionPane.showMessageDialog(viewer,
            MessageFormat.format(resources.getString("Distance"), distance),
            (String)getValue(NAME), JOptionPane.INFORMATION_MESSAGE);
    }
}
