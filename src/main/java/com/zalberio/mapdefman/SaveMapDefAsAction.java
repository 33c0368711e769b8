/*
 * Lets the user pick where the map definition goes: MapDefState.showSave is shown for the
 * manager's container, and the manager saves with saveMapDefinition2 only when that returns true.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.util.MapDefState;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * Asks for a map definition file and saves the map in it.
 */
public class SaveMapDefAsAction extends AbstractAction
{
    private final MapDefManager manager;
    private final MapDefState mapDefState;

    public SaveMapDefAsAction(MapDefManager manager, MapDefState mapDefState)
    {
        super(MapDefManager.resources.getString("Save_Map_Definition_As"));
        this.manager = manager;
        this.mapDefState = mapDefState;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (mapDefState.showSave(manager.getMapDefContainer()))
            manager.saveMapDefinition2();
    }
}
