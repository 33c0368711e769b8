/*
 * Holds the name and container of the current map definition file. showLoad and showSave open a
 * file chooser filtered to .mdf files and, on approval, replace both values from the chosen file,
 * after which callers read them back through the getters to load or save.
 */
package com.zalberio.beans.util;

import com.zalberio.mapdefcontainer.*;
import java.awt.Frame;
import java.io.File;
import java.util.ResourceBundle;
import javax.swing.JFileChooser;

/**
 * The name and container of the current map definition, and the choosers that set them.
 */
public class MapDefState
{
    private static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

    private final Frame owner;
    private final String installDirectory;
    /**
     * Both stay null until set or a chooser is approved; a cancelled chooser leaves them as they
     * were.
     */
    private String mapName = null;
    private MapDefContainer mapDefContainer = null;

    public MapDefState(Frame owner, String installDirectory)
    {
        this.owner = owner;
        this.installDirectory = installDirectory;
    }

    public String getMapName()
    {
        return mapName;
    }

    public void setMapName(String mapName)
    {
        this.mapName = mapName;
    }

    public MapDefContainer getMapDefContainer()
    {
        return mapDefContainer;
    }

    public void setMapDefContainer(MapDefContainer mapDefContainer)
    {
        this.mapDefContainer = mapDefContainer;
    }

    public boolean showLoad(MapDefContainer from)
    {
        return show(from, false);
    }

    public boolean showSave(MapDefContainer from)
    {
        return show(from, true);
    }

    private boolean show(MapDefContainer from, boolean save)
    {
        // The chooser starts in the directory of a file-based container, otherwise in the install
        // directory.
        JFileChooser chooser = new JFileChooser(from instanceof FileMapDefContainer
            ? ((FileMapDefContainer)from).getDirectory() : installDirectory);
        chooser.setFileFilter(new ExtensionFileFilter("mdf", resources.getString("Map_definition_files")));
        int answer = save ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
        if (answer != JFileChooser.APPROVE_OPTION)
            return false;
        File file = chooser.getSelectedFile();
        // Only saves gain the extension: saving as city gives city.mdf, while a loaded name is
        // used as picked.
        if (save && !file.getName().toLowerCase().endsWith(".mdf"))
            file = new File(file.getPath() + ".mdf");
        // The container is the file's parent directory and the name is the bare file name, so the
        // two together locate the file.
        setMapDefContainer(new FileMapDefContainer(file.getParent()));
        setMapName(file.getName());
        return true;
    }
}
