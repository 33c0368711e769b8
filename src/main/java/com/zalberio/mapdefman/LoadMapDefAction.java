/*
 * Action that opens the map definition chooser from the manager's current container and, when a
 * file is approved, has the manager load the definition now recorded in the shared MapDefState.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.util.MapDefState;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * Asks for a map definition and loads it.
 */
public class LoadMapDefAction extends AbstractAction
{
    private final MapDefManager manager;
    private final MapDefState mapDefState;

    public LoadMapDefAction(MapDefManager manager, MapDefState mapDefState)
    {
        super(MapDefManager.resources.getString("Load_Map_Definition"));
        this.manager = manager;
        this.mapDefState = mapDefState;
    }

    public void actionPerformed(ActionEvent e)
    {
        // showLoad updates the shared state only on approval, so a cancel loads nothing.
        if (mapDefState.showLoad(manager.getMapDefContainer()))
            manager.loadCurrentMapDefinition();
    }
}
