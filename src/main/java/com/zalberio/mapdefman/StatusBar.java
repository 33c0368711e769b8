/*
 * Keeps a one-line label with the map's zoom and centre: on every property change from the viewer,
 * whatever its name, it formats the current values with the Status resource pattern.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.MapJ;
import java.beans.*;
import java.text.MessageFormat;
import javax.swing.JLabel;

/**
 * Shows the zoom and centre of the map whenever the viewer reports a change.
 */
public class StatusBar extends JLabel implements PropertyChangeListener
{
    private final VisualMapJ viewer;

    public StatusBar(VisualMapJ viewer)
    {
        // A single space, not empty text, keeps the label from collapsing to zero height before
        // the first update and after clearDisplay.
        super(" ");
        this.viewer = viewer;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        MapJ map = viewer.getMapJ();
        // The numbers are formatted for the default locale: a centre of 5.0 shows as 5 and
        // 1234.5678 as 1,234.568.
        setText(MessageFormat.format(MapDefManager.resources.getString("Status"),
            map.getZoom(), map.getCenterX(), map.getCenterY()));
    }

    public void clearDisplay()
    {
        setText(" ");
    }
}
