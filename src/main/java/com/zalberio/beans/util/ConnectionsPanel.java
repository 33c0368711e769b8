/*
 * Keeps named connection URLs in a Properties object backed by connections.properties under a root
 * directory. refreshConnections reloads the file and relists the names, the Add and Modify buttons
 * edit entries in memory through a form, and saveConnections writes them back. Edits reach the
 * file only when saveConnections is called without discard.
 */
package com.zalberio.beans.util;

import com.zalberio.util.*;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.util.*;
import javax.swing.*;

/**
 * The named JDBC URLs of connections.properties, listed by name, with buttons to add and modify them.
 */
public class ConnectionsPanel extends JPanel implements ActionListener
{
    private static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

    private final File file;
    private final Properties connections = new Properties();
    private final JList<String> list = new JList<>();

    public ConnectionsPanel(Frame owner, String rootDirectory, boolean canModify, boolean canAdd)
    {
        super(new BorderLayout());
        file = new File(rootDirectory, "connections.properties");
        add(new JScrollPane(list));
        JPanel buttons = new JPanel();
        if (canAdd)
            buttons.add(button("Add"));
        if (canModify)
            buttons.add(button("Modify"));
        add(buttons, BorderLayout.SOUTH);
    }

    private JButton button(String key)
    {
        JButton button = new JButton(resources.getString(key));
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The action command is the button's label, so the two buttons are told apart by comparing
        // it with the Add text.
        boolean add = e.getActionCommand().equals(resources.getString("Add"));
        JTextField name = new JTextField(add ? "" : list.getSelectedValue(), 12);
        // For Add the name is empty, so the URL field starts blank; for Modify it starts with the
        // stored URL of the selected name.
        JTextField url = new JTextField(connections.getProperty(name.getText(), ""), 30);
        name.setEditable(add);
        // Modify with no selection shows nothing, and an entry is stored only when the form is
        // confirmed and the name is not blank.
        if ((add || list.getSelectedValue() != null) && ComponentUtilities.showForm(this, e.getActionCommand(),
            resources.getString("Connection_fields"), new JComponent[] {name, url}) && !name.getText().isBlank())
        {
            // The trimmed name is the key, so an Add that repeats an existing name overwrites that
            // URL.
            connections.setProperty(name.getText().trim(), url.getText());
            showNames();
        }
    }

    public void refreshConnections()
    {
        connections.clear();
        // A missing file leaves the list empty; a read error is logged and the names are still
        // relisted.
        if (file.exists())
            try (InputStream in = new FileInputStream(file))
            {
                connections.load(in);
            }
            catch (IOException e)
            {
                Logger.log(e, Logger.LOG_LEVEL_ERROR);
            }
        showNames();
    }

    private void showNames()
    {
        // The TreeSet sorts the names alphabetically for display.
        list.setListData(new TreeSet<>(connections.stringPropertyNames()).toArray(new String[0]));
    }

    public void saveConnections(boolean discard)
    {
        // With discard set nothing is written and the file stays as it was; a write error is only
        // logged.
        if (!discard)
            try (OutputStream out = new FileOutputStream(file))
            {
                connections.store(out, null);
            }
            catch (IOException e)
            {
                Logger.log(e, Logger.LOG_LEVEL_ERROR);
            }
    }
}
