package com.zalberio.mapdefman;

import javax.swing.JPopupMenu;

/**
 * The menu of tools shown by the right mouse button on the map.
 */
public class MapPopupMenu extends JPopupMenu
{
}
