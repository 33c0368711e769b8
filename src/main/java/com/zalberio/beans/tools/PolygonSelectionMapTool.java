package com.zalberio.beans.tools;

import java.awt.Polygon;
import java.awt.event.MouseEvent;

/**
 * Clicks add corners; a double-click closes the polygon and selects the features whose centre lies
 * inside.
 */
public class PolygonSelectionMapTool extends MapTool
{
    private Polygon polygon = new Polygon();

    public PolygonSelectionMapTool()
    {
        super(resources.getString("Select_Polygon"));
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() < 2)
        {
            polygon.addPoint(e.getX(), e.getY());
            return;
        }
        select(viewer.getMapJ().searchWithin(viewer.getMapJ().toMap(polygon)));
        polygon = new Polygon();
    }
}
