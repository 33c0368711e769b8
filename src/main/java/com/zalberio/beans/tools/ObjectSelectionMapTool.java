package com.zalberio.beans.tools;

import java.awt.event.MouseEvent;

/**
 * A click selects the features there, or clears the selection.
 */
public class ObjectSelectionMapTool extends MapTool
{
    public ObjectSelectionMapTool()
    {
        super(resources.getString("Select"));
    }

    public void mouseClicked(MouseEvent e)
    {
        select(viewer.getMapJ().searchAtPoint(e.getPoint()));
    }
}
