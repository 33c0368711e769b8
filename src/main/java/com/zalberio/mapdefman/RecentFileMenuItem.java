package com.zalberio.mapdefman;

import java.awt.event.*;
import javax.swing.JMenuItem;

/**
 * A recently used file of the File menu; choosing it opens the file again.
 */
public class RecentFileMenuItem extends JMenuItem
{
    public RecentFileMenuItem(final String filePath, final MapDefManager manager)
    {
        super(filePath);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                manager.openFile(filePath);
            }
        });
    }
}
