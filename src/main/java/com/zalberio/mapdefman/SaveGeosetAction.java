package com.zalberio.mapdefman;

import java.awt.event.ActionEvent;
import javax.swing.*;

/**
 * Writes the map's layers to the chosen geoset file, or hands over to Save As when there is none.
 */
public class SaveGeosetAction extends AbstractAction
{
    private final MapDefManager manager;
    private final SaveGeosetAsAction saveAsAction;

    public SaveGeosetAction(MapDefManager manager, JFileChooser fileChooser, SaveGeosetAsAction saveAsAction)
    {
        super(MapDefManager.resources.getString("Save_Geoset"));
        this.manager = manager;
        this.saveAsAction = saveAsAction;
    }

    public void actionPerformed(ActionEvent e)
    {
        String path = manager.getSelectedFilePath();
        if (path == null || !path.toLowerCase().endsWith("." + MapDefManager.geosetExtension))
            saveAsAction.actionPerformed(e);
        else
            manager.saveGeoset(path);
    }
}
