/*
 * Base action for map tools: running the action registers the tool with its viewer, after which
 * the viewer forwards mouse events to the four empty handlers that subclasses override. Helpers
 * shared by subclasses replace the map's selection and ask the user to pick a layer or value from
 * a list.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.*;
import java.awt.Component;
import java.awt.event.*;
import java.util.*;
import javax.swing.*;

/**
 * The base of every map tool: an action that makes the tool the viewer's current one.
 */
public class MapTool extends AbstractAction
{
    protected static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

    /**
     * Null until setVisualMapJ is called, and every method that reaches the viewer needs it set
     * first.
     */
    protected VisualMapJ viewer = null;

    public MapTool(String name)
    {
        super(name);
    }

    public void setVisualMapJ(VisualMapJ viewer)
    {
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent e)
    {
        viewer.setCurrentMapTool(this);
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    /**
     * Clears and refills the map's own selection list in place, then repaints; an empty list
     * clears the selection.
     */
    protected void select(List<Layer.Feature> features)
    {
        List<Layer.Feature> selection = viewer.getMapJ().getSelection();
        selection.clear();
        selection.addAll(features);
        viewer.repaint();
    }

    protected Object choose(Component parent, String messageKey, Object[] choices)
    {
        return JOptionPane.showInputDialog(parent, resources.getString(messageKey),
            (String)getValue(NAME), JOptionPane.QUESTION_MESSAGE, null, choices, null);
    }

    protected int chooseLayer(Component parent)
    {
        Layers layers = viewer.getMapJ().getLayers();
        String[] names = new String[layers.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = layers.get(i).getName();
        // Maps the chosen name back to its index. A cancelled dialog gives null, which indexOf
        // reports as -1, and with two layers of the same name the first one's index is returned.
        return Arrays.asList(names).indexOf(choose(parent, "Choose_layer", names));
    }
}
