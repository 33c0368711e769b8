/*
 * Selects by a dragged rectangle: the press stores one corner, and the release builds the pixel
 * rectangle, converts it to map coordinates and replaces the selection.
 */
package com.zalberio.beans.tools;

import java.awt.*;
import java.awt.event.MouseEvent;

/**
 * A dragged rectangle selects the features whose centre lies inside.
 */
public class RectangleSelectionMapTool extends MapTool
{
    private Point start;

    public RectangleSelectionMapTool()
    {
        super(resources.getString("Select_Rectangle"));
    }

    public void mousePressed(MouseEvent e)
    {
        start = e.getPoint();
    }

    public void mouseReleased(MouseEvent e)
    {
        // Rectangle(Point) has zero size and add grows it to cover the release point, so a drag in
        // any direction gives a non-negative width and height.
        Rectangle area = new Rectangle(start);
        area.add(e.getPoint());
        select(viewer.getMapJ().searchWithin(viewer.getMapJ().toMap(area)));
    }
}
