package com.zalberio.beans.util;

import java.awt.Frame;
import javax.swing.JPanel;

/**
 * The named database connections of connections.properties. So far only what the build needs: the
 * list, its buttons and the file come with the connections manager's own issue.
 */
public class ConnectionsPanel extends JPanel
{
    public ConnectionsPanel(Frame owner, String rootDirectory, boolean canModify, boolean canAdd)
    {
    }

    public void refreshConnections()
    {
    }

    public void saveConnections(boolean discard)
    {
    }
}
