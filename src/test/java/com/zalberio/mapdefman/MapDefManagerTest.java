/*
 * Drives the map definition manager and the connections manager end to end through their real
 * Swing windows. Before each test the example files are copied into a temporary folder that
 * becomes the program root, the manager is started and world.gst is loaded through the menu. Every
 * action on a component is queued on the event dispatch thread with later and awaited with sync,
 * while dialogs are found by polling the open windows. A security manager records in exited an
 * exit made on the event thread and blocks it, and every window is disposed after each test.
 */
package com.zalberio.mapdefman;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import com.zalberio.dp.util.ConnectionsManager;
import com.zalberio.mapj.*;
import java.awt.*;
import java.awt.event.*;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.*;
import java.beans.*;
import java.io.*;
import java.nio.file.Files;
import java.security.Permission;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the two programs, the map definition manager's from a start with the example geoset
 * loaded.
 */
public class MapDefManagerTest
{
    /**
     * True only when the most recent exit attempt came from the event dispatch thread; reset to
     * false before each test.
     */
    static boolean exited;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void catchExit()
    {
        // Every permission is allowed, so only exits are intercepted: an exit on the event thread
        // throws SecurityException, while one from any other thread is let through.
        System.setSecurityManager(new SecurityManager()
        {
            public void checkPermission(Permission permission)
            {
            }

            public void checkExit(int status)
            {
                exited = SwingUtilities.isEventDispatchThread();
                if (exited)
                    throw new SecurityException();
            }
        });
    }

    /**
     * Disposing every window keeps frames and dialogs from one test out of frame() and dialog() in
     * the next.
     */
    @After
    public void closeWindows()
    {
        for (Window window : Window.getWindows())
            window.dispose();
    }

    File file(String name)
    {
        return new File(folder.getRoot(), name);
    }

    String read(String name) throws Exception
    {
        return Files.readString(file(name).toPath());
    }

    void write(String name, String text) throws Exception
    {
        Files.writeString(file(name).toPath(), text);
    }

    /**
     * Builds a Runnable that calls the named public method by reflection through
     * java.beans.Statement and queues it without waiting, so a call that opens a modal dialog does
     * not block the test thread.
     */
    static void later(Object target, String method, Object... args)
    {
        SwingUtilities.invokeLater(EventHandler.create(Runnable.class, new Statement(target, method, args), "execute"));
    }

    /**
     * Waits until every event queued so far has run by posting an empty Runnable with
     * invokeAndWait; the Thread is only used as a Runnable and is never started. It still returns
     * while a modal dialog is open, because that dialog keeps dispatching events.
     */
    static void sync() throws Exception
    {
        SwingUtilities.invokeAndWait(new Thread());
    }

    /**
     * Returns the last showing frame in Frame.getFrames order, or null when none shows.
     */
    static Frame frame()
    {
        Frame showing = null;
        for (Frame frame : Frame.getFrames())
            if (frame.isShowing())
                showing = frame;
        return showing;
    }

    /**
     * Polls every 50 ms, for up to 100 tries (about five seconds), for a showing JDialog; when
     * several show, the last in Window.getWindows order wins, and null comes back if none appears.
     * Option panes, file choosers and showForm forms all open as JDialogs.
     */
    static JDialog dialog() throws Exception
    {
        JDialog newest = null;
        for (int tries = 0; newest == null && tries < 100; tries++, Thread.sleep(50))
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    newest = (JDialog)window;
        return newest;
    }

    /**
     * Walks the component tree depth first, reaching a JMenu's items through getMenuComponents
     * because they are not its children; a component matches by type and, when text is not null,
     * by its name or its button text. So all(menuBar, AbstractButton.class, "Exit") finds the Exit
     * item even while its menu is closed.
     */
    static <T> List<T> all(Container container, Class<T> type, String text)
    {
        List<T> found = new ArrayList<>();
        for (Component child : container instanceof JMenu
            ? ((JMenu)container).getMenuComponents() : container.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(child.getName())
                || child instanceof AbstractButton && text.equals(((AbstractButton)child).getText())))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container)child, type, text));
        }
        return found;
    }

    /**
     * Takes the first match in depth-first order; with no match get(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    static <T> T find(Container container, Class<T> type, String text)
    {
        return all(container, type, text).get(0);
    }

    static void click(Container container, String text) throws Exception
    {
        later(find(container, AbstractButton.class, text), "doClick");
        sync();
    }

    static void press(String text) throws Exception
    {
        click(dialog(), text);
    }

    static String message() throws Exception
    {
        return find(dialog(), JOptionPane.class, null).getMessage().toString();
    }

    /**
     * A relative file is resolved against the chooser's current directory, so start(new
     * File("m.mdf")) picks m.mdf in whatever directory the chooser opened in; approveSelection
     * then closes the dialog as Open or Save would.
     */
    static void choose(File file) throws Exception
    {
        JFileChooser chooser = find(dialog(), JFileChooser.class, null);
        later(chooser, "setSelectedFile", file.isAbsolute() ? file : new File(chooser.getCurrentDirectory(), file.getPath()));
        later(chooser, "approveSelection");
        sync();
    }

    /**
     * Fills the text fields of the newest dialog in tree order, skipping null values, then presses
     * OK; check boxes and combo boxes are not counted, so fill(null, "") keeps the first field and
     * blanks the second.
     */
    static void fill(String... values) throws Exception
    {
        List<JTextField> fields = all(dialog(), JTextField.class, null);
        for (int i = 0; i < values.length; i++)
            if (values[i] != null)
                later(fields.get(i), "setText", values[i]);
        press("OK");
    }

    MapDefManager manager;
    MapJ map;

    @Before
    public void startWithWorld() throws Exception
    {
        // Points the program root at the temporary folder, so settings and files the program
        // writes land there, where read and file look for them.
        System.setProperty("zalberio.root", folder.getRoot().getPath());
        for (File example : new File("examples").listFiles())
            Files.copy(example.toPath(), file(example.getName()).toPath());
        exited = false;
        // start(null) cancels the file dialog that opens at start-up before world.gst is loaded.
        start(null);
        load("Load Geoset...", "world.gst");
    }

    void start(File mapDefinition) throws Exception
    {
        // main is expected to open a file dialog at once, which is cancelled or answered with the
        // given file; the manager is then taken as the showing frame.
        later(MapDefManager.class, "main", (Object)new String[0]);
        if (mapDefinition == null)
            press("Cancel");
        else
            choose(mapDefinition);
        manager = (MapDefManager)frame();
        map = manager.getMapJ();
    }

    void menu(String item) throws Exception
    {
        click(manager.getJMenuBar(), item);
    }

    void load(String item, String file) throws Exception
    {
        menu(item);
        choose(file(file));
    }

    void tool(String name) throws Exception
    {
        click(find(manager, JToolBar.class, null), name);
    }

    void pick(String choice) throws Exception
    {
        later(find(dialog(), JComboBox.class, null), "setSelectedItem", choice);
        press("OK");
    }

    /**
     * Lists layer names in map order, each followed by a space when visible or by "- " when
     * hidden, then trims, so a hidden first layer gives "points- regions".
     */
    String layers()
    {
        String names = "";
        for (int i = 0; i < map.getLayers().size(); i++)
            names += map.getLayers().get(i).getName() + (map.getLayers().get(i).isVisible() ? " " : "- ");
        return names.trim();
    }

    /**
     * Joins the first data value of each selected feature, in selection order, with spaces; no
     * selection gives "".
     */
    String selected()
    {
        String names = "";
        for (Layer.Feature feature : map.getSelection())
            names += feature.values[0] + " ";
        return names.trim();
    }

    /**
     * Uses the map's current transform, so a point must be converted after any zoom or pan that
     * precedes it.
     */
    Point2D screen(double x, double y)
    {
        return map.getTransform().transform(new Point2D.Double(x, y), null);
    }

    /**
     * Dispatches a synthetic left-button event at the map point truncated to whole pixels; clicks
     * is the click count, so 2 makes a double click.
     */
    void mouse(int id, double x, double y, int clicks) throws Exception
    {
        later(manager.mapViewer, "dispatchEvent", new MouseEvent(manager.mapViewer, id, 0, InputEvent.BUTTON1_DOWN_MASK,
            (int)screen(x, y).getX(), (int)screen(x, y).getY(), clicks, false, BUTTON1));
        sync();
    }

    void at(double x, double y) throws Exception
    {
        mouse(MOUSE_CLICKED, x, y, 1);
    }

    void drag(double x1, double y1, double x2, double y2) throws Exception
    {
        mouse(MOUSE_PRESSED, x1, y1, 1);
        mouse(MOUSE_DRAGGED, x2, y2, 0);
        mouse(MOUSE_RELEASED, x2, y2, 1);
    }

    @Test
    public void startLoadsTheChosenMap() throws Exception
    {
        file("maps").mkdir();
        // Saving as maps/m is expected to create m.mdf in the maps folder, which the settings
        // below make the default, so the start-up chooser opens there and the relative m.mdf
        // resolves.
        load("Save Map Definition As...", "maps/m");
        write("mapdefmanager.properties", "DefaultMapsDirectory=" + file("maps") + "\nNadconDirectory=none");
        start(new File("m.mdf"));
        assertEquals("m.mdf - Map Definition Manager", manager.getTitle());
        assertEquals(4, manager.getJMenuBar().getMenuCount());
        assertEquals("points regions", layers());
    }

    @Test
    public void loadGeosetRefusesOtherFiles() throws Exception
    {
        // The geoset names a table file that does not exist, so it parses as a geoset but cannot
        // load.
        write("bad.gst", "!GEOSET\n\"\\TABLE\\1\\FILE\" = \"none.mif\"");
        load("Load Geoset...", "points.mif");
        assertEquals(MapDefManager.invalidGeosetMessage, message());
        press("OK");
        // After each error the chooser is expected to reopen by itself, so the next file is chosen
        // without using the menu again.
        choose(file("bad.gst"));
        assertEquals(MapDefManager.cantLoadGeosetMessage, message());
        press("OK");
        load("Load Geoset...", "world.gst");
        assertEquals("points regions", layers());
        assertEquals(5, map.getCenterY(), 1e-9);
    }

    @Test
    public void savedGeosetLoadsBack() throws Exception
    {
        load("Save Geoset As...", "copy");
        map.getLayers().remove(0);
        // After Save Geoset As named copy.gst, Save Geoset is expected to overwrite that file
        // without asking, here with the first layer already removed.
        menu("Save Geoset");
        load("Load Geoset...", "copy.gst");
        assertEquals("regions", layers());
    }

    @Test
    public void savedMapDefinitionLoadsBack() throws Exception
    {
        map.getLayers().get(0).setVisible(false);
        map.getLayers().get(1).setTheme("Pop");
        load("Save Map Definition As...", "saved");
        assertEquals("saved.mdf - Map Definition Manager", manager.getTitle());
        // Human-readable output, on by default, indents each layer on its own line.
        assertTrue(read("saved.mdf").contains("\n  <Layer"));
        map.setZoom(7);
        manager.mapViewer.repaint();
        // With a name already chosen, Save Map Definition is expected to write without a dialog,
        // storing the new zoom of 7.
        menu("Save Map Definition");
        // Reloading the geoset resets the layers first, so the checks below prove that the
        // definition brings back the hidden layer, the theme and the zoom.
        load("Load Geoset...", "world.gst");
        load("Load Map Definition...", "saved.mdf");
        assertEquals("points- regions", layers());
        assertEquals("Pop", map.getLayers().get(1).getTheme());
        assertEquals(7, map.getZoom(), 0);
    }

    @Test
    public void newMapDefinitionEmptiesTheMap() throws Exception
    {
        load("Save Map Definition As...", "saved");
        menu("New Map Definition");
        // Closes the layer control dialog that New Map Definition opens.
        press("Close");
        assertEquals("", layers());
        assertEquals("Map Definition Manager", manager.getTitle());
        assertFalse(manager.zoomInTool.isEnabled());
    }

    @Test
    public void recentFilesAreKeptNewestFirst() throws Exception
    {
        // Together with world.gst from setup, loads go world, a, b, c, d, e, b and then c from the
        // menu; the expected c, b, e, d shows that at most four names are kept, that a reload
        // moves a name to the front instead of adding it twice, and that the oldest names drop
        // off.
        for (String name : "a b c d e b".split(" "))
        {
            write(name + ".gst", read("world.gst"));
            load("Load Geoset...", name + ".gst");
        }
        menu("Exit");
        press("No");
        start(null);
        // Recent items are labelled with the full path, so the item is found by
        // file("c.gst").getPath().
        menu(file("c.gst").getPath());
        String recent = "";
        for (RecentFileMenuItem item : all(manager.fileMenu, RecentFileMenuItem.class, null))
            recent += new File(item.getText()).getName();
        assertEquals("c.gstb.gste.gstd.gst", recent);
    }

    @Test
    public void exitAsksToSave() throws Exception
    {
        // Closing the window is expected to ask about saving; Cancel must keep the program
        // running.
        later(manager, "dispatchEvent", new WindowEvent(manager, WindowEvent.WINDOW_CLOSING));
        press("Cancel");
        assertFalse(exited);
        menu("Exit");
        press("Yes");
        choose(file("kept"));
        // Yes asks for a file, saves kept.mdf and then exits on the event thread.
        assertTrue(exited && file("kept.mdf").exists());
        assertTrue(read("mapdefmanager.properties").contains("FileCount=1"));
        write("mapdefmanager.properties", "File0=C:\\users");
        start(null);
        // With no map loaded, Exit is expected to ask nothing and to leave the hand-written
        // settings file exactly as it was.
        menu("Exit");
        assertEquals("File0=C:\\users", read("mapdefmanager.properties"));
    }

    @Test
    public void zoomFromToolbarMenuAndPopup() throws Exception
    {
        double zoom = map.getZoom();
        tool("Zoom In");
        at(3, 2);
        assertEquals(2, map.getCenterY(), 0.05);
        menu("Zoom Out");
        at(3, 2);
        click(manager.popupMenu, "Zoom Out");
        at(3, 2);
        // One zoom-in and two zoom-outs at the same point give twice the starting zoom, for
        // example 10 to 5 to 10 to 20, so each step halves or doubles it.
        assertEquals(zoom * 2, map.getZoom(), 1e-9);
    }

    @Test
    public void panMovesTheMapAndTheStatusBarFollows() throws Exception
    {
        assertTrue(manager.statusBar.getText().contains("Center: 5, 5"));
        tool("Pan");
        // Dragging from (5, 5) to (6, 4) shifts the view the other way, so the centre moves from
        // (5, 5) to (4, 6).
        drag(5, 5, 6, 4);
        assertEquals(6, map.getCenterY(), 0.05);
        assertTrue(manager.statusBar.getText().contains("Center: 4"));
    }

    @Test
    public void rulerShowsTheDistance() throws Exception
    {
        tool("Ruler");
        drag(0, 0, 0, 1);
        // One degree of latitude is roughly 69 miles; the second word of the message is parsed as
        // the distance, allowed to differ by up to 1.5.
        assertEquals(69.1, Double.parseDouble(message().split(" ")[1]), 1.5);
    }

    @Test
    public void infoShowsTheFeatureOrNothing() throws Exception
    {
        tool("Info");
        at(1, 1);
        assertEquals("points\nName: Alpha\n", message());
        press("OK");
        // (-1, 5) lies outside every feature of the example layers, so Info must report nothing,
        // and Select below must clear the selection.
        at(-1, 5);
        assertEquals("There is nothing here.", message());
    }

    @Test
    public void selectPicksOrClears() throws Exception
    {
        tool("Select");
        at(7, 2);
        assertEquals("East", selected());
        at(-1, 5);
        assertEquals("", selected());
    }

    @Test
    public void areaSelectionsPickTheFeaturesCentredInside() throws Exception
    {
        tool("Select Within Rectangle");
        // The rectangle from (0, 0) to (3, 3) must pick Alpha and West; the radius drag from (5,
        // 7.5) to (5, 9.2) is 1.7 map units long; the polygon through (8, 3), (10, 3) and (10, 5)
        // is closed by the double click; and a boundary click at (2, 2) picks the features inside
        // the region there.
        drag(0, 0, 3, 3);
        assertEquals("Alpha West", selected());
        tool("Select Within Radius");
        drag(5, 7.5, 5, 9.2);
        assertEquals("Gamma North", selected());
        tool("Select Within Polygon");
        at(8, 3);
        at(10, 3);
        at(10, 5);
        mouse(MOUSE_CLICKED, 10, 5, 2);
        assertEquals("Beta", selected());
        tool("Select Within Boundary");
        at(2, 2);
        assertEquals("Alpha", selected());
    }

    @Test
    public void printDrawsTheMapOnOnePage() throws Exception
    {
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        // The map prints on one page, so page index 1 must give NO_SUCH_PAGE; the 612 by 792 image
        // is a letter page in points.
        assertEquals(Printable.NO_SUCH_PAGE, manager.printer.print(page.getGraphics(), new PageFormat(), 1));
        manager.printer.print(page.getGraphics(), new PageFormat(), 0);
        assertNotEquals(0, page.getRGB(306, 72 + 324 * manager.mapViewer.getHeight() / manager.mapViewer.getWidth()));
    }

    @Test
    public void viewEntireLayerShowsAllOfIt() throws Exception
    {
        menu("View Entire Layer...");
        pick("regions");
        // The visible height, zoom times the viewer's height over its width, is expected to cover
        // at least 10 map units once the regions layer is fully in view.
        assertTrue(map.getZoom() * manager.mapViewer.getHeight() / manager.mapViewer.getWidth() >= 10);
    }

    @Test
    public void layerControlChangesTheLayers() throws Exception
    {
        load("Save Map Definition As...", "saved");
        menu("Layer Control");
        // Selecting index 1, regions, then Up moves it to the top and Show/Hide hides it, which
        // the saved definition must then mark as changed; Remove and Add... bring regions back as
        // a visible last layer.
        later(find(dialog(), JList.class, null), "setSelectedIndex", 1);
        press("Up");
        press("Show/Hide");
        assertEquals("regions- points", layers());
        assertTrue(manager.saveAction.isEnabled());
        press("Remove");
        press("Add...");
        choose(file("regions.mif"));
        press("Close");
        assertEquals("points regions", layers());
    }

    @Test
    public void mapOptionsRefuseWhatIsNotANumber() throws Exception
    {
        menu("Map Options");
        fill("7");
        menu("Map Options");
        // Text that is not a number must be refused with a message and must leave the zoom of 7
        // set just before unchanged.
        fill("x");
        assertEquals("Please enter numbers only.", message());
        assertEquals(7, map.getZoom(), 0);
    }

    @Test
    public void addThemeShadesTheRegions() throws Exception
    {
        tool("Add Theme...");
        pick("regions");
        pick("Pop");
        BufferedImage image = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
        manager.mapViewer.paint(image.getGraphics());
        Point2D west = screen(2, 2);
        // Shading by Pop must paint (2, 2) with a larger RGB value than (2, 8).
        assertTrue(image.getRGB((int)west.getX(), (int)west.getY()) > image.getRGB((int)west.getX(), (int)screen(2, 8).getY()));
    }

    @Test
    public void preferencesAreSavedAndApplied() throws Exception
    {
        menu("Preferences...");
        fill("maps", "grids");
        menu("Preferences...");
        later(find(dialog(), JCheckBox.class, null), "setSelected", false);
        // Unchecking human-readable and blanking the Nadcon field must drop the Nadcon key from
        // the saved file and make the next map definition a single line.
        fill(null, "");
        String settings = read("mapdefmanager.properties");
        assertTrue(settings.contains("DefaultMapsDirectory=maps") && settings.contains("HumanReadableMaps=false"));
        assertFalse(settings.contains("Nadcon"));
        load("Save Map Definition As...", "flat");
        assertFalse(read("flat.mdf").contains("\n"));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception
    {
        menu("About");
        assertTrue(message().endsWith("Version 1.0"));
    }

    @Test
    public void connectionsAreAddedModifiedAndKept() throws Exception
    {
        // The settings start with one connection, b; a new entry a is added, an entry with an
        // empty name must not be kept, and the second list entry, b, gets a new URL before OK
        // saves and exits on the event thread.
        write("connections.properties", "b=jdbc:b");
        later(ConnectionsManager.class, "main", (Object)new String[0]);
        sync();
        click(frame(), "Add...");
        fill("a", "jdbc:a");
        click(frame(), "Add...");
        fill("", "jdbc:none");
        later(find(frame(), JList.class, null), "setSelectedIndex", 1);
        click(frame(), "Modify...");
        fill(null, "jdbc:b2");
        click(frame(), "OK");
        Properties kept = new Properties();
        kept.load(new StringReader(read("connections.properties")));
        assertTrue(exited);
        assertEquals(Map.of("a", "jdbc:a", "b", "jdbc:b2"), kept);
    }
}
