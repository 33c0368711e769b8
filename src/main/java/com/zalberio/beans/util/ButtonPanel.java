/*
 * Panel of OK and Cancel buttons labelled with the look and feel's option-pane texts, whose action
 * commands are ok and cancel and which take a single shared listener.
 */
package com.zalberio.beans.util;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;
import javax.swing.*;

/**
 * OK and Cancel buttons for one listener.
 */
public class ButtonPanel extends JPanel
{
    public ButtonPanel()
    {
        for (String command : new String[] {"ok", "cancel"})
        {
            JButton button = new JButton(UIManager.getString("OptionPane." + command + "ButtonText"));
            button.setActionCommand(command);
            add(button);
        }
    }

    public void addActionListener(ActionListener listener) throws TooManyListenersException
    {
        // Only the first button is checked because both buttons always get the same listeners; a
        // second registration throws TooManyListenersException.
        if (((JButton)getComponent(0)).getActionListeners().length > 0)
            throw new TooManyListenersException();
        for (Component button : getComponents())
            ((JButton)button).addActionListener(listener);
    }
}
