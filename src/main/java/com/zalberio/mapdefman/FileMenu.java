/*
 * File menu with a most-recently-used list of up to four files. loadRecentFiles appends entries
 * from the settings, prependMRU moves or adds an item to the top of the list, and storeRecentFiles
 * writes the list back as FileCount and File0, File1 and so on.
 */
package com.zalberio.mapdefman;

import java.util.*;

/**
 * The File menu, with the recently used files just above Exit, newest first.
 */
public class FileMenu extends AppMenu
{
    private final MapDefManager manager;
    private final List<RecentFileMenuItem> recentFiles = new ArrayList<>();

    public FileMenu(String text, char mnemonic, MapDefManager manager)
    {
        super(text, mnemonic);
        this.manager = manager;
    }

    public void loadRecentFiles(Properties settings)
    {
        // FileCount must be present and numeric or parseInt throws; items are appended, so they
        // must be loaded before the last menu item is added for prependMRU's positions to hold.
        for (int i = 0; i < Integer.parseInt(settings.getProperty("FileCount")); i++)
            recentFiles.add((RecentFileMenuItem)add(new RecentFileMenuItem(settings.getProperty("File" + i), manager)));
    }

    public void storeRecentFiles(Properties settings)
    {
        settings.setProperty("FileCount", String.valueOf(recentFiles.size()));
        for (int i = 0; i < recentFiles.size(); i++)
            settings.setProperty("File" + i, recentFiles.get(i).getText());
    }

    public void prependMRU(RecentFileMenuItem item)
    {
        for (RecentFileMenuItem old : new ArrayList<>(recentFiles))
            if (old.getText().equals(item.getText()))
                forget(old);
        // Inserts just above the existing recent items, which sit right above the last menu item:
        // with 6 items and 2 recent ones the index is 6 - 1 - 2 = 3.
        insert(item, getMenuComponentCount() - 1 - recentFiles.size());
        recentFiles.add(0, item);
        // A fifth entry drops the oldest, keeping four.
        if (recentFiles.size() > 4)
            forget(recentFiles.get(4));
    }

    private void forget(RecentFileMenuItem item)
    {
        recentFiles.remove(item);
        remove(item);
    }
}
