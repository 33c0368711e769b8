/*
 * Panel that owns one MapJ, paints it at the panel's size and relays left-button presses,
 * releases, clicks and drags to the current map tool. Tools make themselves current through
 * setCurrentMapTool, change the map through getMapJ and then call repaint, which also fires a map
 * property change.
 */
package com.zalberio.beans.vmapj;

import com.zalberio.beans.tools.MapTool;
import com.zalberio.mapj.MapJ;
import java.awt.*;
import java.awt.event.MouseEvent;
import javax.swing.*;
import javax.swing.event.MouseInputAdapter;

/**
 * Shows a map and hands the left mouse button's events to the current map tool.
 */
public class VisualMapJ extends JPanel
{
    private final MapJ mapJ = new MapJ();
    private MapTool currentMapTool = null;

    public VisualMapJ()
    {
        MouseInputAdapter relay = new MouseInputAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (routed(e))
                    currentMapTool.mousePressed(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                if (routed(e))
                    currentMapTool.mouseReleased(e);
            }

            public void mouseClicked(MouseEvent e)
            {
                if (routed(e))
                    currentMapTool.mouseClicked(e);
            }

            public void mouseDragged(MouseEvent e)
            {
                if (routed(e))
                    currentMapTool.mouseDragged(e);
            }
        };
        addMouseListener(relay);
        addMouseMotionListener(relay);
    }

    private boolean routed(MouseEvent e)
    {
        // Events are dropped while no tool is set, while the tool is disabled, or when another
        // button is used.
        return currentMapTool != null && currentMapTool.isEnabled() && SwingUtilities.isLeftMouseButton(e);
    }

    public MapJ getMapJ()
    {
        return mapJ;
    }

    public void setCurrentMapTool(MapTool tool)
    {
        currentMapTool = tool;
    }

    /**
     * Redraws the map and tells the property change listeners that the map or its view changed.
     */
    public void repaint()
    {
        super.repaint();
        // The old value is null, so the event is fired on every call even though the map object
        // stays the same.
        firePropertyChange("map", null, mapJ);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // The device size is updated before each render so the map fills the panel at its current
        // size.
        mapJ.setDeviceSize(getWidth(), getHeight());
        mapJ.render((Graphics2D)g);
    }
}
