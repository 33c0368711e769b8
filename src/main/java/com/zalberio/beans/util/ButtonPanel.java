package com.zalberio.beans.util;

import java.awt.event.ActionListener;
import java.util.*;
import javax.swing.*;

/**
 * OK and Cancel buttons, with the action commands "ok" and "cancel", for one listener.
 */
public class ButtonPanel extends JPanel
{
    private static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

    private final JButton okButton = new JButton(resources.getString("OK"));
    private final JButton cancelButton = new JButton(resources.getString("Cancel"));
    private boolean hasListener = false;

    public ButtonPanel()
    {
        okButton.setActionCommand("ok");
        cancelButton.setActionCommand("cancel");
        add(okButton);
        add(cancelButton);
    }

    public void addActionListener(ActionListener listener) throws TooManyListenersException
    {
        if (hasListener)
            throw new TooManyListenersException();
        hasListener = true;
        okButton.addActionListener(listener);
        cancelButton.addActionListener(listener);
    }
}
