package com.zalberio.beans.theme;

import com.zalberio.beans.tools.MapTool;
import com.zalberio.mapj.Layer;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Asks for a layer and one of its columns, and shades the layer by that column's values.
 */
public class AddTheme extends MapTool
{
    private final Frame owner;

    public AddTheme(Frame owner)
    {
        super(resources.getString("Add_Theme"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        int index = chooseLayer(owner);
        if (index < 0)
            return;
        Layer layer = viewer.getMapJ().getLayers().get(index);
        Object column = choose(owner, "Choose_column", layer.getColumns().toArray());
        if (column != null)
        {
            layer.setTheme((String)column);
            viewer.repaint();
        }
    }
}
