package com.zalberio.util;

import java.awt.*;
import javax.swing.*;

/**
 * Helpers for laying out components.
 */
public class ComponentUtilities
{
    public static void centerComponentOnScreen(Component component)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        component.setLocation(
            (screen.width - component.getWidth()) / 2,
            (screen.height - component.getHeight()) / 2);
    }

    /**
     * Shows the fields beside their comma-separated labels in a dialog; true when OK is pressed.
     */
    public static boolean showForm(Component parent, String title, String labels, JComponent[] fields)
    {
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < fields.length; i++)
        {
            form.add(new JLabel(labels.split(",")[i]));
            form.add(fields[i]);
        }
        return JOptionPane.showConfirmDialog(parent, form, title, JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }
}
