package com.zalberio.beans.tools;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

/**
 * A drag from the centre out to the radius selects the features whose centre lies inside.
 */
public class RadiusSelectionMapTool extends MapTool
{
    private Point center;

    public RadiusSelectionMapTool()
    {
        super(resources.getString("Select_Radius"));
    }

    public void mousePressed(MouseEvent e)
    {
        center = e.getPoint();
    }

    public void mouseReleased(MouseEvent e)
    {
        double r = center.distance(e.getPoint());
        Ellipse2D circle = new Ellipse2D.Double(center.x - r, center.y - r, 2 * r, 2 * r);
        select(viewer.getMapJ().searchWithin(viewer.getMapJ().toMap(circle)));
    }
}
