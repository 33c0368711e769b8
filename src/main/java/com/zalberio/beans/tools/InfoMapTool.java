/*
 * A click lists, for each feature under the pointer, its layer name followed by one column-name
 * and value line per column, and shows the text in an information dialog titled with the tool's
 * name.
 */
package com.zalberio.beans.tools;

import com.zalberio.mapj.Layer;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * A click shows the layer, column names and values of the features there.
 */
public class InfoMapTool extends MapTool
{
    public InfoMapTool()
    {
        super(resources.getString("Info"));
    }

    public void mouseClicked(MouseEvent e)
    {
        List<Layer.Feature> found = viewer.getMapJ().searchAtPoint(e.getPoint());
        // With nothing found the text starts as the Nothing_here message and the loop adds
        // nothing; otherwise it starts empty.
        StringBuilder text = new StringBuilder(found.isEmpty() ? resources.getString("Nothing_here") : "");
        for (Layer.Feature feature : found)
        {
            List<String> columns = feature.layer.getColumns();
            text.append(feature.layer.getName()).append('\n');
            // Values are paired with column names by position, so values must hold at least as
            // many entries as the layer has columns.
            for (int i = 0; i < columns.size(); i++)
                text.append(columns.get(i)).append(": ").append(feature.values[i]).append('\n');
        }
        JOptionPane.showMessageDialog(viewer, text.toString(), (String)getValue(NAME),
            JOptionPane.INFORMATION_MESSAGE);
    }
}
