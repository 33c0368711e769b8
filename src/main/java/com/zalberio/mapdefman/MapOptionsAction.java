/*
 * Action that shows a form prefilled with the map's zoom and centre coordinates and, when the form
 * is confirmed, applies the typed values and repaints; a cancelled form changes nothing.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.ComponentUtilities;
import java.awt.event.ActionEvent;
import javax.swing.*;

/**
 * Shows and changes the zoom and centre of the map.
 */
public class MapOptionsAction extends AbstractAction
{
    private final MapDefManager manager;
    private final VisualMapJ viewer;

    public MapOptionsAction(MapDefManager manager, VisualMapJ viewer)
    {
        super(MapDefManager.resources.getString("Map_Options"));
        this.manager = manager;
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent e)
    {
        MapJ map = viewer.getMapJ();
        JTextField zoom = new JTextField(String.valueOf(map.getZoom()), 12);
        JTextField centerX = new JTextField(String.valueOf(map.getCenterX()));
        JTextField centerY = new JTextField(String.valueOf(map.getCenterY()));
        if (!ComponentUtilities.showForm(manager, (String)getValue(NAME), MapDefManager.resources.getString("Map_fields"),
            new JComponent[] {zoom, centerX, centerY}))
            return;
        try
        {
            // All three fields are parsed before the map changes, so one bad number such as abc
            // leaves zoom and centre untouched and shows a warning instead.
            double newZoom = Double.parseDouble(zoom.getText());
            map.setCenter(Double.parseDouble(centerX.getText()), Double.parseDouble(centerY.getText()));
            map.setZoom(newZoom);
            viewer.repaint();
        }
        catch (NumberFormatException ex)
        {
            JOptionPane.showMessageDialog(manager, MapDefManager.resources.getString("Not_a_number"),
                (String)getValue(NAME), JOptionPane.WARNING_MESSAGE);
        }
    }
}
