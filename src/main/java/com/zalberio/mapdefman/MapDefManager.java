/*
 * Builds the desktop window for viewing a map and for loading and saving map definition and geoset
 * files. It puts a VisualMapJ viewer in a frame with File, Map, Options and Help menus, a toolbar
 * and a popup menu that share the same tool objects. At startup it reads a properties file for the
 * default maps directory, the Nadcon grid directory and the human-readable flag, then asks
 * MapDefState whether to load an initial definition. Load and save methods wrap MapJ calls in a
 * wait cursor and warning dialogs, then call finishMapOperation or finishSave. Those replace the
 * bit-flag state that updateEnabledState turns into enabled and disabled actions, as do the viewer
 * and layer listeners.
 */
package com.zalberio.mapdefman;

import com.zalberio.beans.theme.AddTheme;
import com.zalberio.beans.tools.BoundarySelectionMapTool;
import com.zalberio.beans.tools.InfoMapTool;
import com.zalberio.beans.tools.LayerBounds;
import com.zalberio.beans.tools.MapToolBar;
import com.zalberio.beans.tools.ObjectSelectionMapTool;
import com.zalberio.beans.tools.PanMapTool;
import com.zalberio.beans.tools.PolygonSelectionMapTool;
import com.zalberio.beans.tools.RadiusSelectionMapTool;
import com.zalberio.beans.tools.RectangleSelectionMapTool;
import com.zalberio.beans.tools.RulerMapTool;
import com.zalberio.beans.tools.ViewEntireLayer;
import com.zalberio.beans.tools.ZoomInMapTool2;
import com.zalberio.beans.tools.ZoomOutMapTool;
import com.zalberio.beans.util.ExtensionFileFilter;
import com.zalberio.beans.util.MapDefState;
import com.zalberio.beans.vmapj.MapPrinter;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.coordsys.Nadcon;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.mapj.GeosetWriter;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.Logger;
import com.zalberio.util.PrjFileUtilities;
import com.zalberio.xmlprot.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * Provides state tracking for a map definition and various geoset operations.
 */
public class MapDefManager extends JFrame
{
    static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.mapdefman.MapDefManagerStrings");

    private static final String newline = "\n";

    /**
     * Settings key for the flag that is passed to the map definition container before each save.
     */
    private static final String humanReadableKey = "HumanReadableMaps";
    protected static final String mapDefExtension = "mdf";

    private static final String cantLoadTitle =
        resources.getString("Cant_Load");
    protected static final String cantLoadMapDefMessage =
        resources.getString("Cant_load_map_def");

    private static final String cantSaveTitle =
        resources.getString("Cant_Save");
    /**
     * The two trailing newlines leave a blank line between this text and the map name appended
     * when a save fails.
     */
    private static final String unableToSaveMapDefMessage =
        resources.getString("Unable_to_save_map_def") + newline + newline;

    protected static final String geosetExtension = "gst";
    protected static final String geosetFilesDescription =
        resources.getString("Geoset_files");
    protected static final ExtensionFileFilter geosetFileFilter =
        new ExtensionFileFilter(geosetExtension, geosetFilesDescription);
    protected static final String cantLoadGeosetMessage =
        resources.getString("Cant_load_geoset");
    private static final String unableToSaveGeosetMessage =
        resources.getString("Unable_to_save_geoset") + newline + newline;
    /**
     * Not used by the methods of this class; the strings above are resolved once, when the class
     * loads, from the MapDefManagerStrings bundle.
     */
    protected static final String invalidGeosetMessage =
        resources.getString("Invalid_geoset") + newline + resources.getString("try_different_file");

    private static final String managerTitle =
        resources.getString("Map_Definition_Manager");
    private static final String titleSeparator =
        " " + resources.getString("dash") + " ";
    private static final String propertiesFileName = "mapdefmanager.properties";
    /**
     * Set by loadSettings; it stays null if the file cannot be found or fails to load, and
     * saveSettings then writes nothing.
     */
    private File settingsFile = null;

    /**
     * Bit flags for the manager state; updateEnabledState tests each bit on its own, so several
     * can be set at once.
     */
    protected static final int STATE_NO_MAP = 0x0001;
    protected static final int STATE_NO_GEOSET = 0x0002;
    protected static final int STATE_MAP_SAVEABLE = 0x0004;
    protected static final int STATE_BUSY = 0x0008;
    protected static final int STATE_READY = 0x0010;
    /**
     * Combined value 0x14: the saveable bit enables all four save actions and the ready bit
     * enables the map tools.
     */
    protected static final int STATE_CHANGED = STATE_READY | STATE_MAP_SAVEABLE;

    /**
     * Combined value 0x0B (0x01 | 0x02 | 0x08): no map, no geoset and busy; used before any
     * definition has been loaded.
     */
    protected static final int STATE_INITIAL =
        STATE_NO_MAP | STATE_NO_GEOSET | STATE_BUSY;

    /**
     * Current combination of STATE_ flags; setManagerState replaces it as a whole rather than
     * adding bits.
     */
    int state;

    /**
     * Makes addNotify enlarge the frame only on its first call, so a later call does not add the
     * insets and menu height again.
     */
    boolean addNotifyDone = false;

    /**
     * True once the layer listener has fitted the map bounds; the flag is cleared again only when
     * the map runs out of layers.
     */
    boolean boundsApplied = false;

    VisualMapJ mapViewer = new VisualMapJ();

    // Action definitions
    MapPrinter printer;
    SaveMapDefAction saveAction;
    SaveMapDefAsAction saveAsAction;
    SaveGeosetAction saveGeosetAction;
    SaveGeosetAsAction saveGeosetAsAction;
    ExitAction exitAction;

    ZoomInMapTool2 zoomInTool;
    ZoomOutMapTool zoomOutTool;
    BoundarySelectionMapTool boundarySelectTool;
    ObjectSelectionMapTool objectSelectTool;
    PolygonSelectionMapTool polygonSelectTool;
    RadiusSelectionMapTool radiusSelectTool;
    RectangleSelectionMapTool rectangleSelectTool;
    PanMapTool panTool;
    RulerMapTool rulerTool;
    InfoMapTool infoTool;
    ViewEntireLayer viewEntireLayerTool;
    LayerControlAction layerControlAction;
    MapOptionsAction mapOptionsAction;

    /**
     * Filled with the same tool and action objects as the Map menu, so each choice behaves the
     * same from either place.
     */
    MapPopupMenu popupMenu = new MapPopupMenu();

    boolean modified = false;

    StatusBar statusBar = null;
    MapDefState mapDefState = null;

    JFileChooser fileChooser = new JFileChooser();

    Properties settings = new Properties();
    String installDirectory = null;
    String defaultMapsDirectory = null;
    /**
     * Defaults to true and is overwritten by readHumanReadableSetting when the settings file
     * loads.
     */
    boolean humanReadable = true;
    String nadconDirectory = null;

    FileMenu fileMenu = null;

    /**
     * Creates the map definition manager window.
     * Tools can be selected, layers manipulated,
     * and a map definition or geoset file loaded in the current window.
     * Map definitions and geosets can be saved through this interface.
     */
    public MapDefManager()
    {
        // The order of the steps below matters: loadSettings must fill nadconDirectory and
        // installDirectory before Nadcon and MapDefState use them.
        super();

        setName("Map Definition Manager");

		PrjFileUtilities.createMIPrjFile(false);

        Container contentPane = getContentPane();
        contentPane.setLayout( new BorderLayout(2, 2) );
        setSize(640, 480);
        mapViewer.setBorder(BorderFactory.createEtchedBorder());
        mapViewer.setBackground(Color.white);
        mapViewer.setName("vmapj");
        contentPane.add(mapViewer, BorderLayout.CENTER);

        statusBar = new StatusBar(mapViewer);
        mapViewer.addPropertyChangeListener(statusBar);
        statusBar.setName("statusbar");
        contentPane.add(statusBar, BorderLayout.SOUTH);

        // Load settings from the properties file
        loadSettings();

        // Initialize the Nadcon grids
        if (nadconDirectory != null)
        {
            File nadconRootDir = new File(nadconDirectory);

            // Nadcon is initialised only when a directory is configured and exists; otherwise a
            // warning is logged and the manager starts without it.
            if (nadconRootDir.exists())
            {
                try
                {
                    Nadcon.init(nadconRootDir);
                }
                catch(Exception e)
                {
                    // A failure here is logged and construction continues, so the window still
                    // opens.
                    Logger.log(e, Logger.LOG_LEVEL_ERROR);
                }
            }
            else
            {
                Logger.log(
                    "Nadcon directory does not exist: " + nadconRootDir,
                    Logger.LOG_LEVEL_WARN);
            }
        }

        // Set up the map definition manager state.
        mapDefState = new MapDefState(this, installDirectory); 

        // Build actions.
        layerControlAction = new LayerControlAction(contentPane);
        // Each action is created before any action that receives it: saveAsAction before
        // saveAction, saveGeosetAsAction before saveGeosetAction, and saveAction before
        // exitAction.
        NewMapDefAction newAction = new NewMapDefAction(
            this, mapViewer, layerControlAction);
        LoadMapDefAction loadAction = new LoadMapDefAction(this, mapDefState);
        saveAsAction = new SaveMapDefAsAction(this, mapDefState);
        saveAction = new SaveMapDefAction(this, mapDefState, saveAsAction);
        saveGeosetAsAction = new SaveGeosetAsAction(this, fileChooser);
        saveGeosetAction = new SaveGeosetAction(
            this, fileChooser, saveGeosetAsAction);
        printer = new MapPrinter(this, mapViewer);
        LoadGeosetAction loadGeosetAction = new LoadGeosetAction(this, fileChooser);

        exitAction = new ExitAction(this, saveAction);
        zoomInTool = new ZoomInMapTool2();
        zoomOutTool = new ZoomOutMapTool();
        viewEntireLayerTool = new ViewEntireLayer(this);
        rectangleSelectTool = new RectangleSelectionMapTool();
        radiusSelectTool = new RadiusSelectionMapTool();
        polygonSelectTool = new PolygonSelectionMapTool();
        boundarySelectTool = new BoundarySelectionMapTool();
        objectSelectTool = new ObjectSelectionMapTool();
        panTool = new PanMapTool();
        rulerTool = new RulerMapTool();
        infoTool = new InfoMapTool();
        mapOptionsAction = new MapOptionsAction(this, mapViewer);

        PreferencesAction preferencesAction = new PreferencesAction(this, settings);
        AboutAction aboutAction = new AboutAction(this);

        // Add actions to the menu.
        JMenuBar menuBar = new JMenuBar();

        // File menu
        fileMenu = new FileMenu(
            MapDefManager.resources.getString("File"),
            MapDefManager.resources.getString("File_menu_shortcut_character").charAt(0),
            this);
        fileMenu.add(newAction).setName("New Map Definition");
        fileMenu.add(loadAction).setName("Load Map Definition...");
        fileMenu.add(saveAction).setName("Save Map Definition");
        fileMenu.add(saveAsAction).setName("Save Map Definition As...");
        fileMenu.addSeparator();
        fileMenu.add(printer).setName("Print...");
        fileMenu.addSeparator();
        fileMenu.add(loadGeosetAction).setName("Load Geoset...");
        fileMenu.add(saveGeosetAction).setName("Save Geoset");
        fileMenu.add(saveGeosetAsAction).setName("Save Geoset As...");
        fileMenu.addSeparator();
        // Settings were already loaded by loadSettings, so the stored recent-file entries are
        // available here, and they are added before the Exit item.
        fileMenu.loadRecentFiles(settings);
        fileMenu.add(exitAction).setName("Exit");
        menuBar.add(fileMenu).setName("File");

        AppMenu mapMenu =
            new AppMenu(
                MapDefManager.resources.getString("Map"),
                MapDefManager.resources.getString("Map_menu_shortcut_character").charAt(0));
        // These tool instances are also added to the toolbar and popup menu, so updateEnabledState
        // toggles each one once for every place it appears.
        mapMenu.add(zoomInTool).setName("Zoom In");
        mapMenu.add(zoomOutTool).setName("Zoom Out");
        mapMenu.add(panTool).setName("Pan");
        mapMenu.add(rulerTool).setName("Ruler");
        mapMenu.add(infoTool).setName("Info");
        mapMenu.add(objectSelectTool).setName("Select");
        mapMenu.add(rectangleSelectTool).setName("Select Within Rectangle");
        mapMenu.add(radiusSelectTool).setName("Select Within Radius");
        mapMenu.add(polygonSelectTool).setName("Select Within Polygon");
        mapMenu.add(boundarySelectTool).setName("Select Within Boundary");
        mapMenu.addSeparator();
        mapMenu.add(viewEntireLayerTool).setName("View Entire Layer...");
        mapMenu.add(layerControlAction).setName("Layer Control");
        mapMenu.add(mapOptionsAction).setName("Map Options");
        menuBar.add(mapMenu).setName("Map");

        AppMenu optionsMenu =
            new AppMenu(
                MapDefManager.resources.getString("Options"),
                MapDefManager.resources.getString("Options_menu_shortcut_character").charAt(0));
        optionsMenu.add(preferencesAction).setName("Preferences...");
        menuBar.add(optionsMenu).setName("Options");

        AppMenu helpMenu = new AppMenu(
            MapDefManager.resources.getString("Help"),
            MapDefManager.resources.getString("Help_menu_shortcut_character").charAt(0));
        helpMenu.add(aboutAction).setName("About");
        menuBar.add(helpMenu).setName("Help");

        setJMenuBar(menuBar);

        // Add actions to a toolbar.
        MapToolBar toolBar = new MapToolBar(null);
        toolBar.setFloatable(false);
        toolBar.add(newAction).setName("New Map Definition");
        toolBar.add(loadAction).setName("Load Map Definition...");
        toolBar.add(saveAction).setName("Save Map Definition");
        toolBar.addSeparator();
        toolBar.add(zoomInTool).setName("Zoom In");
        toolBar.add(zoomOutTool).setName("Zoom Out");
        toolBar.add(panTool).setName("Pan");
        toolBar.add(rulerTool).setName("Ruler");
        toolBar.add(infoTool).setName("Info");
        toolBar.add(objectSelectTool).setName("Select");
        toolBar.add(rectangleSelectTool).setName("Select Within Rectangle");
        toolBar.add(radiusSelectTool).setName("Select Within Radius");
        toolBar.add(polygonSelectTool).setName("Select Within Polygon");
        toolBar.add(boundarySelectTool).setName("Select Within Boundary");
        toolBar.addSeparator();
        toolBar.add(viewEntireLayerTool).setName("View Entire Layer...");
        toolBar.add(layerControlAction).setName("Layer Control...");

        // The add-theme bean appears only on the toolbar, not in any menu.
        AddTheme addThemeBean = new AddTheme(this);
        toolBar.add(addThemeBean).setName("Add Theme...");

        toolBar.setName("toolbar");

        contentPane.add(toolBar, BorderLayout.NORTH);

        // Popup menu actions
        popupMenu.add(zoomInTool).setName("Zoom In");
        popupMenu.add(zoomOutTool).setName("Zoom Out");
        popupMenu.add(panTool).setName("Pan");
        popupMenu.add(rulerTool).setName("Ruler");
        popupMenu.add(infoTool).setName("Info");
        popupMenu.add(objectSelectTool).setName("Select");
        popupMenu.add(rectangleSelectTool).setName("Select Within Rectangle");
        popupMenu.add(radiusSelectTool).setName("Select Within Radius");
        popupMenu.add(polygonSelectTool).setName("Select Within Polygon");
        popupMenu.add(boundarySelectTool).setName("Select Within Boundary");

        popupMenu.addSeparator();

        popupMenu.add(viewEntireLayerTool).setName("View Entire Layer...");
        popupMenu.add(layerControlAction).setName("Layer Control");
        popupMenu.add(mapOptionsAction).setName("Map Options...");

        //install the popup menu into the map viewer
        mapViewer.addMouseListener(new MouseAdapter()
        {
            // The same check runs for press, click and release, because platforms differ in which
            // of these events they mark as the popup trigger.
            public void mousePressed(MouseEvent e)
            {
                showPopupMenu(mapViewer, e);
            }
            public void mouseClicked(MouseEvent e)
            {
                showPopupMenu(mapViewer, e);
            }
            public void mouseReleased(MouseEvent e)
            {
                showPopupMenu(mapViewer, e);
            }
        });

        // Set up state tracking.
        // If the user performs certain operations in the VisualMapJ, the current map needs to
        // enter a changed state.
        mapViewer.addPropertyChangeListener(
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Any property change from the viewer sets the state to exactly
                    // STATE_MAP_SAVEABLE, which enables the save actions; the map tools keep their
                    // previous enabled state because the ready bit is not set.
                    MapDefManager.this.setManagerState(STATE_MAP_SAVEABLE);
                    MapDefManager.this.updateEnabledState();
                }
            });

        mapViewer.getMapJ().addLayersChangeListener(
            new LayersChangeListener()
            {
                public void layersChange(LayersChangeEvent evt)
                {
                    // The layer event name decides below how the map bounds are fitted after the
                    // state is set to STATE_CHANGED.
                    String eventName = evt.getEventName();
                    MapDefManager.this.setManagerState(STATE_CHANGED);
                    MapDefManager.this.updateEnabledState();
                    // besides updating state, we also need to set the bounds of the map appropriately
                    // and repaint it
                    MapJ theMap = mapViewer.getMapJ();
                    // we set the bounds in different ways depending on why the layers have changed
                    int numLayers = theMap.getLayers().size();
                    // A loaded or added map definition carries its own view, so the bounds are
                    // only marked as applied, not changed.
                    if (eventName.equals("MapDefAdded") || eventName.equals("MapDefLoaded"))
                    {
                        // remember that we've done the following
                        MapDefManager.this.boundsApplied = true;
                    }
                    else if (!MapDefManager.this.boundsApplied && (0 != numLayers))
                    {
                        // which layer's bounds? those of the last layer
                        DoubleRect bounds = LayerBounds.getBounds(theMap, (numLayers - 1));
                        // Example: adding the first layer to an empty map gives numLayers 1, so
                        // the bounds of layer 0 are applied and boundsApplied becomes true; later
                        // additions leave the view unchanged.
                        try
                        {
                            if (null != bounds)
                            {
                                // set the map display bounds to that layer's bounds
                                theMap.setBounds(bounds);
                            }
                            else
                            {
                                // can't get the bounds so change the zoom and restore it, effectively
                                // causing the map to refresh
                                double zoom = theMap.getZoom();
                                // Halving the zoom and then restoring it leaves the zoom as it was
                                // but forces the map to redraw when no layer bounds are available.
                                theMap.setZoom(zoom / 2.0);
                                theMap.setZoom(zoom);
                            }
                            // repaint the map viewer
                            mapViewer.repaint();
                            // (and remember that we've done this)
                            MapDefManager.this.boundsApplied = true;
                        }
                        catch(Exception e)
                        {
                        }
                    }
                    else if (MapDefManager.this.boundsApplied && (0 == numLayers))
                    {
                        // if we're down to zero layers we have to allow the bounds to be reset again
                        MapDefManager.this.boundsApplied = false;
                    }
                }
            });

        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // The exit action receives a null event; it was built with saveAction so it
                    // can handle unsaved work before closing.
                    exitAction.actionPerformed(null);
                }
            });

        updateTitle();
        setVisible( true );

        // Prompt to load the default state.
        String defaultMapsDirectory = getDefaultMapsDirectory();
        // The maps directory read from the settings is the starting place for the load prompt;
        // with no directory configured the prompt gets null.
        FileMapDefContainer searchFrom = null;
        if (defaultMapsDirectory == null)
        {
            searchFrom = null;
        }
        else
        {
            searchFrom = new FileMapDefContainer(defaultMapsDirectory);
        }

        // The boolean result of the prompt decides whether the chosen definition is loaded below.
        boolean canLoad = mapDefState.showLoad(searchFrom);
        repaint();

        // The initial state is set before loading, so a successful load can replace it with
        // STATE_CHANGED through finishMapOperation.
        setManagerState(STATE_INITIAL);
        if (canLoad)
        {
            loadCurrentMapDefinition();
        }

        // Enable the menu items accordingly.
        updateEnabledState();

        // Leave closing to the window listener so that the exit action deals with the state
        // properly.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Each time the frame is shown it is placed at 50, 50 from the screen's top-left
            // corner.
            setLocation(50, 50);
        }
        super.setVisible(visible);
    }

    void showPopupMenu(Component where, MouseEvent e)
    {
        if (e.isPopupTrigger()) // works for both Win32 and Mac
            popupMenu.show(where, e.getX(), e.getY());
    }

    public static void main(String[] args)
    {
        new MapDefManager();
    }

    /**
     * Handles the <code>addNotify</code> event.
     * On the first call, enlarges the frame by its insets and the menu bar height
     * so that the content keeps the size originally requested.
     */
    public void addNotify()
    {
        // The size is read before super.addNotify, which creates the native frame and makes the
        // insets known.
        Dimension oldSize = getSize();

        super.addNotify();

        if (addNotifyDone)
            return;

        addNotifyDone = true;
        Insets frameInsets = getInsets();

        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuHeight = 0;
        if (menuBar != null)
            menuHeight = menuBar.getPreferredSize().height;

        // Example: a 640 by 480 request with insets of 4 on the left, right and bottom, 30 on top
        // and a 20-pixel menu bar becomes 648 by 538.
        setSize(
            frameInsets.left + frameInsets.right + oldSize.width,
            frameInsets.top + frameInsets.bottom + oldSize.height + menuHeight);
    }

    protected void updateTitle()
    {
        String mapName = getMapName();
        // Without a map name the title is the manager title alone; otherwise, for example,
        // "world.mdf" followed by the separator and the manager title.
        if (mapName == null)
        {
            setTitle(managerTitle);
        }
        else
        {
            setTitle(mapName + titleSeparator + managerTitle);
        }
    }

    protected MapJ getMapJ()
    {
        return mapViewer.getMapJ();
    }

    /**
     * Returns the state for the manager this method is a member of; not for the map.
     *
     * @see MapDefManager for the manager state constants and how they work.
     * @return The state of this manager object.
     */
    protected int getManagerState()
    {
        return state;
    }

    /**
     * Sets the state of this manager object.
     *
     * @param state The state of this manager object.
     * @see MapDefManager for the manager state constants and how they work.
     */
    protected void setManagerState(int state)
    {
        // Replaces every flag; callers pass the full combination they want, such as STATE_CHANGED,
        // rather than a single bit to add.
        this.state = state;
    }

    protected String getSelectedFilePath()
    {
        // Returns null when the chooser has no selection.
        File selectedFile = fileChooser.getSelectedFile();
        String filePath = null;
        if (selectedFile != null)
            filePath = selectedFile.getPath();
        return filePath;
    }

    protected void clearSelectedFile()
    {
        fileChooser.setSelectedFile(null);
    }

    protected String getMapName()
    {
        return mapDefState.getMapName();
    }

    protected MapDefContainer getMapDefContainer()
    {
        return mapDefState.getMapDefContainer();
    }

    /**
     * Clears the map definition within this manager.
     * Does not remove/unload the map definition within the map object.
     */
    protected void clearMapDefinition()
    {
        // Run after a geoset loads, so the title no longer names a map definition.
        mapDefState.setMapDefContainer(null);
        mapDefState.setMapName(null);
    }

    /**
     * Set the map definition within the MapDefManager object;
     * Does not actually load a map.
     *
     * @param filePath Path to the map definition to load.
     */
    protected void setCurrentMapFile(String filePath)
    {
        // Splits the path into a directory container and a file name; for example
        // "/maps/world.mdf" gives container "/maps" and name "world.mdf".
        File mapFile = new File(filePath);
        mapDefState.setMapDefContainer(new FileMapDefContainer(mapFile.getParent()));
        mapDefState.setMapName(mapFile.getName());
    }

    protected void loadCurrentMapDefinition()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            MapDefContainer container = getMapDefContainer();
            String mapName = getMapName();
            getMapJ().loadMapDefinition(container, mapName);

            String filePath = null;
            // A path can be built only for directory-based containers; for any other container
            // filePath stays null, and finishMapOperation then leaves the current file and the
            // recent list unchanged.
            if (container instanceof FileMapDefContainer)
            {
                FileMapDefContainer fileContainer = (FileMapDefContainer)container;
                File mapFile = new File(fileContainer.getDirectory(), mapName);
                filePath = mapFile.getPath();
            }
            finishMapOperation(filePath, true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                cantLoadMapDefMessage, // The message.
                cantLoadTitle, // The title.
                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    protected void saveMapDefinition2()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String mapName = getMapName();
        try
        {
            MapDefContainer container = getMapDefContainer();
            // The encoding and human-readable flag are applied to the container before each save,
            // so a change in preferences takes effect on the next save.
            container.setEncoding(XMLUtils.getXmlEncoding());
            container.setHumanReadable(humanReadable);
            Logger.log("Container is using the encoding: " +
                container.getEncoding(), Logger.LOG_LEVEL_DEBUG);
            getMapJ().saveMapDefinition(container, mapName);
            // After a successful save the state becomes STATE_NO_MAP alone, which disables Save
            // and enables Save As while the tools and geoset actions keep their state.
            finishSave(STATE_NO_MAP);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                unableToSaveMapDefMessage + mapName, // The message.
                cantSaveTitle, // The title.
                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Loads a map definition or geoset based on the file extension.
     *
     * @param filePath Path to the file to be opened.
     */
    protected void loadFile(String filePath)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean mapDefFile = false;
        // The check ignores case, so "Roads.MDF" loads as a map definition; any path not ending in
        // mdf is loaded as a geoset.
        if (filePath.toLowerCase().endsWith(mapDefExtension))
            mapDefFile = true;
        String errorMessage =
            (mapDefFile ? cantLoadMapDefMessage : cantLoadGeosetMessage);

        try
        {
            if (mapDefFile)
            {
                getMapJ().loadMapDefinition(filePath);
            }
            else
            {
                File inputFile = new File(filePath);
                // The geoset's own directory is passed as the base path, so files it names are
                // looked up next to it.
                String currentFilePath = inputFile.getParent();

                // Use a filename filter of null to make sure all files load correctly.
                getMapJ().loadGeoset(filePath, currentFilePath, null);
            }
            // Both file kinds finish through the same path; the flag decides whether the path
            // becomes the current map definition or the definition is cleared.
            finishMapOperation(filePath, mapDefFile);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                errorMessage, // The message.
                cantLoadTitle, // The title.
                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    protected void openFile(String filePath)
    {
        loadFile(filePath);
    }

    protected void saveGeoset(String filePath)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        OutputStream os = null;

        try
        {
            // The stream is opened here and closed in the finally block, whether or not writing
            // succeeds.
            os = new FileOutputStream(new File(filePath));
            GeosetWriter geosetWriter = new GeosetWriter(getMapJ(), os);
            geosetWriter.writeGeoset();
            // STATE_NO_GEOSET alone disables Save Geoset and enables Save Geoset As, leaving the
            // map save actions and tools as they were.
            finishSave(STATE_NO_GEOSET);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                unableToSaveGeosetMessage + filePath, // The message.
                cantSaveTitle, // The title.
                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            // A failure while closing the stream is ignored, so the cursor is still reset.
            try
            {
                if (os != null)
                    os.close();
            }
            catch(IOException ioe)
            {
            }
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }


    private void finishMapOperation(String filePath, boolean mapDefFile)
    {
        // For a map definition the chooser selection is cleared after recording the file; a null
        // path keeps the existing map file reference.
        if (mapDefFile)
        {
            if (filePath != null)
                setCurrentMapFile(filePath);
            clearSelectedFile();
        }
        else
        {
            clearMapDefinition();
        }

        mapViewer.repaint();

        updateTitle();
        setManagerState(STATE_CHANGED);
        updateEnabledState();

        // Both map definitions and geosets go into the recent-files list, as long as a path is
        // known.
        if (filePath != null)
            addToRecentFiles(filePath);
    }

    /**
     * This should be invoked after a save or overwrite-save operation
     * of Map Definition or Geoset.
     *   */
    private void finishSave(int stateDelta)
    {
        updateTitle();
        // stateDelta replaces the whole state; it is not combined with the previous flags.
        setManagerState(stateDelta);
        updateEnabledState();
    }

    /**
     * Main resolver for enabled state conditions. All components requiring enablement
     * based on state or state change should be set here.
     */
    protected void updateEnabledState()
    {
        // Checks run in this order, so a later bit can undo an earlier one; with STATE_INITIAL,
        // Save As is first enabled by the no-map bit, then disabled by the busy bit.
        if((state & STATE_NO_MAP) == STATE_NO_MAP)
        {
            saveAction.setEnabled(false);
            saveAsAction.setEnabled(true);
            // don't change printAction at this level
        }

        if((state & STATE_NO_GEOSET) == STATE_NO_GEOSET)
        {
            saveGeosetAction.setEnabled(false);
            saveGeosetAsAction.setEnabled(true);
        }

        if((state & STATE_MAP_SAVEABLE) == STATE_MAP_SAVEABLE)
        {
            saveAction.setEnabled(true);
            saveAsAction.setEnabled(true);
            saveGeosetAction.setEnabled(true);
            saveGeosetAsAction.setEnabled(true);
            // don't change printAction at this level
        }

        // Save is left as set by the earlier checks; everything else listed here is turned off and
        // the status bar is cleared.
        if((state & STATE_BUSY) == STATE_BUSY)
        {
            // don't change saveAction at this level
            saveAsAction.setEnabled(false);
            saveGeosetAsAction.setEnabled(false);

            zoomInTool.setEnabled(false);
            zoomOutTool.setEnabled(false);
            panTool.setEnabled(false);
            rulerTool.setEnabled(false);
            infoTool.setEnabled(false);
            objectSelectTool.setEnabled(false);
            rectangleSelectTool.setEnabled(false);
            radiusSelectTool.setEnabled(false);
            polygonSelectTool.setEnabled(false);
            boundarySelectTool.setEnabled(false);
            mapOptionsAction.setEnabled(false);

            statusBar.clearDisplay();

            // don't change printAction at this level
        }

        // Only the map tools and map options are enabled here; any control that no set bit
        // mentions keeps whatever state it had before.
        if((state & STATE_READY) == STATE_READY)
        {
            // don't change saveAction at this level
            // don't change saveAsAction at this level
            // don't change save and saveAs geosets

            zoomInTool.setEnabled(true);
            zoomOutTool.setEnabled(true);
            panTool.setEnabled(true);
            rulerTool.setEnabled(true);
            infoTool.setEnabled(true);

            mapOptionsAction.setEnabled(true);

            objectSelectTool.setEnabled(true);
            rectangleSelectTool.setEnabled(true);
            radiusSelectTool.setEnabled(true);
            polygonSelectTool.setEnabled(true);
            boundarySelectTool.setEnabled(true);
            // don't change printAction at this level
        }
    }

    /**
     * Loads the settings from a properties file.
     */
    private void loadSettings()
    {
        // Set up default properties, these will be overwritten
        // if there are properties defined
        settings.put("FileCount", "0");

        // The directory holding the properties file becomes the install directory passed to
        // MapDefState.
        settingsFile = FileUtilities.findRootFile(propertiesFileName);
        if (settingsFile == null)
        {
            System.out.println(
                resources.getString ("Unable_to_locate_installation_files")
            );
        }
        else
        {
            installDirectory = settingsFile.getParent();
        }

        FileInputStream settingsFileStream = null;

        if (settingsFile != null)
        {
            if (settingsFile.exists())
            {
                try
                {
                    settingsFileStream = new FileInputStream(settingsFile);
                    // Values from the file override the FileCount default set above; the three
                    // read methods then copy individual keys into fields.
                    settings.load(settingsFileStream);
                    readDefaultMapsDirectory();
                    readNadconDirectory();
                    readHumanReadableSetting();
                }
                catch (Exception e)
                {
                    // Clearing the file reference after a failed load stops saveSettings from
                    // overwriting a file that could not be read; installDirectory stays set.
                    settingsFile = null;
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if (settingsFileStream != null)
                            settingsFileStream.close();
                    }
                    catch (IOException ioe) {}
                }
            }
        }
    }

    /**
     * Tries to save the current settings to the properties file.
     * Catches all exceptions.
     */
    protected void saveSettings()
    {
        // With no usable settings file, nothing is written and no error is shown.
        if (settingsFile != null)
        {
            if (defaultMapsDirectory != null)
            {
                // The null checks are needed because Properties rejects null values; an unset
                // directory keeps any value already in the settings.
                settings.put("DefaultMapsDirectory", defaultMapsDirectory);
            }
            if (nadconDirectory != null)
            {
                settings.put("NadconDirectory", nadconDirectory);
            }
            // The human-readable flag is always written, as "true" or "false".
            settings.put(humanReadableKey, Boolean.toString(humanReadable));
            fileMenu.storeRecentFiles(settings);

            FileOutputStream settingsFileStream = null;

            try
            {
                settingsFileStream = new FileOutputStream(settingsFile);
                settings.store(settingsFileStream, "MapDefManager Settings");
            }
            catch (Exception e)
            {
                System.out.println(
                    resources.getString ("Unable_to_save_properties") +
                    settingsFile);
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (settingsFileStream != null)
                        settingsFileStream.close();
                }
                catch (IOException ioe) {}
            }
        }
    }

    protected void addToRecentFiles(String filename)
    {
        fileMenu.prependMRU(new RecentFileMenuItem(filename, this));
    }


    protected void readDefaultMapsDirectory()
    {
        defaultMapsDirectory = settings.getProperty("DefaultMapsDirectory");
    }

    protected String getDefaultMapsDirectory()
    {
        return defaultMapsDirectory;
    }

    protected void readNadconDirectory()
    {
        nadconDirectory = settings.getProperty("NadconDirectory");
    }

    protected String getNadconDirectory()
    {
        return nadconDirectory;
    }

    protected void readHumanReadableSetting()
    {
        String flag = settings.getProperty(humanReadableKey);
        // A missing key counts as true; otherwise only "true" in any letter case gives true, and
        // any other value gives false.
        humanReadable = (flag == null) || (Boolean.valueOf(flag).booleanValue());
    }
}
