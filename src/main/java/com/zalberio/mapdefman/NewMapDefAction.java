/*
 * Resets the manager for a new map definition: the action removes every layer from the viewer's
 * map and repaints, drops the manager's map definition and selected file, refreshes the title,
 * returns the manager to its initial state, and then passes the same event on to the layer control
 * action.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.vmapj.VisualMapJ;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * Empties the map and the current map definition, then opens the layer control.
 */
public class NewMapDefAction extends AbstractAction
{
    private final MapDefManager manager;
    private final VisualMapJ viewer;
    private final LayerControlAction layerControl;

    public NewMapDefAction(MapDefManager manager, VisualMapJ viewer, LayerControlAction layerControl)
    {
        super(MapDefManager.resources.getString("New_Map_Definition"));
        this.manager = manager;
        this.viewer = viewer;
        this.layerControl = layerControl;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The layers are removed from the viewer's own MapJ, so anything else holding that MapJ
        // sees an empty map too.
        viewer.getMapJ().getLayers().removeAll();
        viewer.repaint();
        manager.clearMapDefinition();
        manager.clearSelectedFile();
        manager.updateTitle();
        manager.setManagerState(MapDefManager.STATE_INITIAL);
        manager.updateEnabledState();
        layerControl.actionPerformed(e);
    }
}
