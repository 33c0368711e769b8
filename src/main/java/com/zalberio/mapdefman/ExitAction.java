/*
 * Exit action: when the save action is enabled it asks whether to save, then writes the settings
 * and ends the JVM.
 */
package com.zalberio.mapdefman;

import java.awt.event.ActionEvent;
import javax.swing.*;

/**
 * Offers to save unsaved changes, writes the settings and ends the program.
 */
public class ExitAction extends AbstractAction
{
    private final MapDefManager manager;
    private final SaveMapDefAction saveAction;

    public ExitAction(MapDefManager manager, SaveMapDefAction saveAction)
    {
        super(MapDefManager.resources.getString("Exit"));
        this.manager = manager;
        this.saveAction = saveAction;
    }

    public void actionPerformed(ActionEvent e)
    {
        // An enabled save action stands for unsaved changes; otherwise no question is asked.
        if (saveAction.isEnabled())
        {
            int answer = JOptionPane.showConfirmDialog(manager,
                MapDefManager.resources.getString("Save_changes"),
                MapDefManager.resources.getString("Exit"), JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel or closing the dialog aborts the exit, while No skips saving but still exits.
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
                return;
            // The save action is run with a null event, so it must not read its argument.
            if (answer == JOptionPane.YES_OPTION)
                saveAction.actionPerformed(null);
        }
        manager.saveSettings();
        System.exit(0);
    }
}
