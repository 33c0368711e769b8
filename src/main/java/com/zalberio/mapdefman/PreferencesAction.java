/*
 * Edits three preferences in one form and stores them: the action fills two directory fields and a
 * check box from the manager, shows them with ComponentUtilities.showForm, and on OK writes the
 * values back into the manager before calling saveSettings.
 */
package com.zalberio.mapdefman;

import com.zalberio.util.ComponentUtilities;
import java.awt.event.ActionEvent;
import java.util.Properties;
import javax.swing.*;

/**
 * Shows and changes the default maps directory, the Nadcon directory and human-readable maps, and
 * saves the settings.
 */
public class PreferencesAction extends AbstractAction
{
    private final MapDefManager manager;
    private final Properties settings;

    public PreferencesAction(MapDefManager manager, Properties settings)
    {
        super(MapDefManager.resources.getString("Preferences"));
        this.manager = manager;
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e)
    {
        JTextField mapsDirectory = new JTextField(manager.getDefaultMapsDirectory(), 25);
        JTextField nadconDirectory = new JTextField(manager.getNadconDirectory());
        JCheckBox humanReadable = new JCheckBox("", manager.humanReadable);
        // Labels come from the comma-separated Preference_fields resource and are matched to the
        // fields by position, so it needs at least three labels in this order; Cancel or closing
        // the form changes nothing.
        if (!ComponentUtilities.showForm(manager, (String)getValue(NAME),
            MapDefManager.resources.getString("Preference_fields"),
            new JComponent[] {mapsDirectory, nadconDirectory, humanReadable}))
            return;
        manager.defaultMapsDirectory = directory(mapsDirectory, "DefaultMapsDirectory");
        manager.nadconDirectory = directory(nadconDirectory, "NadconDirectory");
        manager.humanReadable = humanReadable.isSelected();
        manager.saveSettings();
    }

    /**
     * The text is trimmed first, so a field holding only spaces counts as blank; a blank field
     * gives null and its key is also removed from the settings passed in, so the old value is not
     * kept there.
     */
    private String directory(JTextField field, String key)
    {
        String directory = field.getText().trim();
        if (!directory.isEmpty())
            return directory;
        settings.remove(key);
        return null;
    }
}
