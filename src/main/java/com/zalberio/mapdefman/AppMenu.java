package com.zalberio.mapdefman;

import javax.swing.JMenu;

/**
 * A menu of the menu bar, with its mnemonic.
 */
public class AppMenu extends JMenu
{
    public AppMenu(String text, char mnemonic)
    {
        super(text);
        setMnemonic(mnemonic);
    }
}
