package com.zalberio.mapdefman;

import com.zalberio.beans.util.MapDefState;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * Saves the map under the current map definition name, or hands over to Save As when there is none.
 */
public class SaveMapDefAction extends AbstractAction
{
    private final MapDefManager manager;
    private final SaveMapDefAsAction saveAsAction;

    public SaveMapDefAction(MapDefManager manager, MapDefState mapDefState, SaveMapDefAsAction saveAsAction)
    {
        super(MapDefManager.resources.getString("Save_Map_Definition"));
        this.manager = manager;
        this.saveAsAction = saveAsAction;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (manager.getMapName() == null)
            saveAsAction.actionPerformed(e);
        else
            manager.saveMapDefinition2();
    }
}
