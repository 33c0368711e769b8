package com.zalberio.beans.util;

import java.awt.event.ActionListener;
import java.util.TooManyListenersException;
import javax.swing.JPanel;

/**
 * OK and Cancel buttons for one listener. So far only what the build needs: the buttons come with
 * the connections manager's own issue.
 */
public class ButtonPanel extends JPanel
{
    public void addActionListener(ActionListener listener) throws TooManyListenersException
    {
    }
}
