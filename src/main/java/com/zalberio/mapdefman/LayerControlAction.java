/*
 * Layer dialog that loops: each round relists the layers with hidden ones marked, keeps the
 * selection, shows the Layer_commands texts as buttons and applies the chosen one through change,
 * repainting after each round. The loop ends when the dialog is closed or the last command is
 * chosen.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.tools.MapTool;
import com.zalberio.beans.util.ExtensionFileFilter;
import com.zalberio.mapj.Layers;
import com.zalberio.util.FileUtilities;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.IOException;
import javax.swing.*;

/**
 * A dialog that lists the layers, top first, and adds, removes, moves, shows and hides them.
 */
public class LayerControlAction extends MapTool
{
    private final Container container;

    public LayerControlAction(Container container)
    {
        super(MapDefManager.resources.getString("Layer_Control"));
        this.container = container;
    }

    public void actionPerformed(ActionEvent e)
    {
        Layers layers = viewer.getMapJ().getLayers();
        // Commands by index: 0 adds, 1 removes, 2 moves one place toward index 0, 3 moves one
        // place away from it and 4 shows or hides; later indexes, such as the final one that ends
        // the loop, change nothing.
        String[] options = MapDefManager.resources.getString("Layer_commands").split(",");
        JList<String> list = new JList<>();
        int command;
        do
        {
            String[] names = new String[layers.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = layers.get(i).getName()
                    + (layers.get(i).isVisible() ? "" : " " + MapDefManager.resources.getString("hidden"));
            // The selection is read before setListData, which clears it, and restored afterwards.
            int selected = list.getSelectedIndex();
            list.setListData(names);
            list.setSelectedIndex(selected);
            command = JOptionPane.showOptionDialog(container, new JScrollPane(list), (String)getValue(NAME),
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null);
            // A closed dialog gives -1, which changes nothing and ends the loop.
            list.setSelectedIndex(change(layers, command, list.getSelectedIndex()));
            viewer.repaint();
        }
        while (command >= 0 && command < options.length - 1);
    }

    /**
     * Carries out a command on the selected layer; returns the layer to select afterwards.
     */
    private int change(Layers layers, int command, int selected)
    {
        // Add ignores the selection, and the other commands need a selected layer. Moves carry the
        // selection with the layer: selection 2 with command 2 moves layer 2 to 1 and returns 1,
        // and a move past either end does nothing. After a removal the same index is returned, so
        // the next layer becomes selected, or none if the last one was removed.
        if (command == 0)
            addLayer(layers);
        else if (selected < 0 || command > 4)
            return selected;
        else if (command == 1)
            layers.remove(selected);
        else if (command == 2 && selected > 0)
            layers.move(selected, --selected);
        else if (command == 3 && selected < layers.size() - 1)
            layers.move(selected, ++selected);
        else if (command == 4)
            layers.get(selected).setVisible(!layers.get(selected).isVisible());
        return selected;
    }

    private void addLayer(Layers layers)
    {
        // The chooser starts in the root directory and lists .mif files; a load error is reported
        // in a warning dialog.
        JFileChooser chooser = new JFileChooser(FileUtilities.findRootDirectory());
        chooser.setFileFilter(new ExtensionFileFilter("mif", MapDefManager.resources.getString("Layer_files")));
        try
        {
            if (chooser.showOpenDialog(container) == JFileChooser.APPROVE_OPTION)
                layers.add(chooser.getSelectedFile().getPath());
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(container, MapDefManager.resources.getString("Cant_load_layer"),
                MapDefManager.resources.getString("Cant_Load"), JOptionPane.WARNING_MESSAGE);
        }
    }
}
