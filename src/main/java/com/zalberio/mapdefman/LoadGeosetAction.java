/*
 * Geoset loader: it points the shared file chooser at the default maps directory, or the install
 * directory when there is none, and keeps reopening it until the user cancels or picks a file
 * passing the geoset filter, which the manager then loads.
 */
package com.zalberio.mapdefman;

import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.*;

/**
 * Asks for a geoset and loads it; a file that is not a geoset is refused and the chooser shown again.
 */
public class LoadGeosetAction extends AbstractAction
{
    private final MapDefManager manager;
    private final JFileChooser fileChooser;

    public LoadGeosetAction(MapDefManager manager, JFileChooser fileChooser)
    {
        super(MapDefManager.resources.getString("Load_Geoset"));
        this.manager = manager;
        this.fileChooser = fileChooser;
    }

    public void actionPerformed(ActionEvent e)
    {
        fileChooser.setFileFilter(MapDefManager.geosetFileFilter);
        String directory = manager.getDefaultMapsDirectory();
        // With both directories null the chooser keeps its previous directory.
        if (directory != null || manager.installDirectory != null)
            fileChooser.setCurrentDirectory(new File(directory != null ? directory : manager.installDirectory));
        while (fileChooser.showOpenDialog(manager) == JFileChooser.APPROVE_OPTION)
        {
            File file = fileChooser.getSelectedFile();
            // isFile also requires an existing regular file, so a typed name that does not exist
            // is refused with the warning and the chooser reopens.
            if (file.isFile() && MapDefManager.geosetFileFilter.accept(file))
            {
                manager.loadFile(file.getPath());
                return;
            }
            JOptionPane.showMessageDialog(manager, MapDefManager.invalidGeosetMessage,
                MapDefManager.resources.getString("Cant_Load"), JOptionPane.WARNING_MESSAGE);
        }
    }
}
