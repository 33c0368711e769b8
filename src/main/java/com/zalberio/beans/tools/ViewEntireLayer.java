/*
 * Action that asks for a layer by name, sets the map's bounds to that layer's extent and then
 * repaints.
 */
package com.zalberio.beans.tools;

import com.zalberio.util.DoubleRect;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Asks for a layer and fits the view to it.
 */
public class ViewEntireLayer extends MapTool
{
    private final Frame owner;

    public ViewEntireLayer(Frame owner)
    {
        super(resources.getString("View_Entire_Layer"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        int index = chooseLayer(owner);
        // A cancelled choice gives -1 and skips the lookup; a null extent from the layer also
        // leaves the view unchanged.
        DoubleRect bounds = index < 0 ? null : LayerBounds.getBounds(viewer.getMapJ(), index);
        if (bounds != null)
        {
            viewer.getMapJ().setBounds(bounds);
            viewer.repaint();
        }
    }
}
