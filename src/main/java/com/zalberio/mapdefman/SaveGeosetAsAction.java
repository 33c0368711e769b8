/*
 * Saves the geoset under a name the user picks: the shared chooser is limited to geoset files, the
 * chosen path gets the geoset extension when it lacks it, and the manager writes there.
 */
package com.zalberio.mapdefman;

import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.*;

/**
 * Asks for a geoset file and writes the map's layers to it.
 */
public class SaveGeosetAsAction extends AbstractAction
{
    private final MapDefManager manager;
    private final JFileChooser fileChooser;

    public SaveGeosetAsAction(MapDefManager manager, JFileChooser fileChooser)
    {
        super(MapDefManager.resources.getString("Save_Geoset_As"));
        this.manager = manager;
        this.fileChooser = fileChooser;
    }

    public void actionPerformed(ActionEvent e)
    {
        fileChooser.setFileFilter(MapDefManager.geosetFileFilter);
        if (fileChooser.showSaveDialog(manager) != JFileChooser.APPROVE_OPTION)
            return;
        String path = fileChooser.getSelectedFile().getPath();
        // The check ignores case, so World.GST stays as it is, while copy becomes copy.gst.
        if (!path.toLowerCase().endsWith("." + MapDefManager.geosetExtension))
            path += "." + MapDefManager.geosetExtension;
        // The completed path goes back into the chooser, so it is preselected when the chooser
        // next opens.
        fileChooser.setSelectedFile(new File(path));
        manager.saveGeoset(path);
    }
}
