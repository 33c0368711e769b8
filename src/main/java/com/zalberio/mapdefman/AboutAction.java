/*
 * Menu action that shows the About_message text from the manager's resources in an information
 * dialog titled About over the manager window.
 */
package com.zalberio.mapdefman;

import java.awt.event.ActionEvent;
import javax.swing.*;

/**
 * Shows the program's name and version.
 */
public class AboutAction extends AbstractAction
{
    private final MapDefManager manager;

    public AboutAction(MapDefManager manager)
    {
        super(MapDefManager.resources.getString("About"));
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e)
    {
        JOptionPane.showMessageDialog(manager, MapDefManager.resources.getString("About_message"),
            MapDefManager.resources.getString("About"), JOptionPane.INFORMATION_MESSAGE);
    }
}
