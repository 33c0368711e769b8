package com.zalberio;

import java.awt.*;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the programs' windows as a user does, in a root directory holding the example data.
 */
public class GuiTest
{
    protected static boolean exited;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void catchExit()
    {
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

    @Before
    public void makeRoot() throws Exception
    {
        System.setProperty("zalberio.root", folder.getRoot().getPath());
        for (File example : new File("examples").listFiles())
            Files.copy(example.toPath(), file(example.getName()).toPath());
        exited = false;
    }

    @After
    public void closeWindows()
    {
        for (Window window : Window.getWindows())
            window.dispose();
    }

    protected File file(String name)
    {
        return new File(folder.getRoot(), name);
    }

    protected String read(String name) throws Exception
    {
        return Files.readString(file(name).toPath());
    }

    protected void write(String name, String text) throws Exception
    {
        Files.writeString(file(name).toPath(), text);
    }

    /**
     * Calls the target's public method (a class's static one) on the event thread, without waiting.
     */
    protected static void later(final Object target, final String method, final Object... args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                for (Method m : (target instanceof Class ? (Class<?>)target : target.getClass()).getMethods())
                    if (m.getName().equals(method) && m.getParameterCount() == args.length)
                        try
                        {
                            m.invoke(target, args);
                            return;
                        }
                        catch (ReflectiveOperationException e)
                        {
                            throw new RuntimeException(e);
                        }
            }
        });
    }

    protected static void sync() throws Exception
    {
        SwingUtilities.invokeAndWait(new Thread());
    }

    /**
     * The newest showing dialog.
     */
    protected static JDialog dialog() throws Exception
    {
        JDialog newest = null;
        for (int tries = 0; newest == null && tries < 100; tries++, Thread.sleep(50))
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    newest = (JDialog)window;
        return newest;
    }

    /**
     * The components of a type in the container and its menus, with that name or text unless null.
     */
    protected static <T> List<T> all(Container container, Class<T> type, String text)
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

    protected static <T> T find(Container container, Class<T> type, String text)
    {
        return all(container, type, text).get(0);
    }

    protected static void click(Container container, String text) throws Exception
    {
        later(find(container, AbstractButton.class, text), "doClick");
        sync();
    }

    protected static void press(String text) throws Exception
    {
        click(dialog(), text);
    }

    protected static String message() throws Exception
    {
        return find(dialog(), JOptionPane.class, null).getMessage().toString();
    }

    /**
     * Approves the file chooser with the file, a relative one typed into the directory it shows.
     */
    protected static void choose(File file) throws Exception
    {
        JFileChooser chooser = find(dialog(), JFileChooser.class, null);
        later(chooser, "setSelectedFile", file.isAbsolute() ? file : new File(chooser.getCurrentDirectory(), file.getPath()));
        later(chooser, "approveSelection");
        sync();
    }
}
