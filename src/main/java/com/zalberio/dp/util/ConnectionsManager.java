package com.zalberio.dp.util;

import com.zalberio.beans.util.ButtonPanel;
import com.zalberio.beans.util.ConnectionsPanel;
import com.zalberio.util.ComponentUtilities;
import com.zalberio.util.FileUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/** 
 * The Connections Manager is a standalone application that lets you view the
 * data connections currently defined. You can modify these connections, and add
 * new ones.
 *
 * This is a utility application that is run locally.
 */
public class ConnectionsManager extends JFrame implements ActionListener
{
	/**
	 * Static strings are read from the bundle when the class loads, so a missing bundle or key
	 * fails class initialization before any window is built.
	 */
	private static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
    private static final String connectionsCaption =
        resources.getString("connections_manager_caption");
    private static final String connectionFailedTitle =
        resources.getString("connection_failed_title");
    private static final String connectionFailedMessage =
        resources.getString("failed_to_connect_msg_1");

    String rootDirectory;
	ConnectionsPanel connectionsPanel = null;
    ButtonPanel buttonPanel = new ButtonPanel();

    boolean okPressed = false;

	/**
	 * Constructs a Connections Manager window with a data connections panel and a button panel
	 */
	public ConnectionsManager()
	{
	   super(connectionsCaption);
       Container contentPane = getContentPane();
	   contentPane.setLayout(new BorderLayout());
       rootDirectory = FileUtilities.findRootDirectory();

       connectionsPanel = new ConnectionsPanel(this, rootDirectory,true,true);
       connectionsPanel.refreshConnections();
	   contentPane.add(connectionsPanel, BorderLayout.CENTER);
       
       try
       {
          buttonPanel.addActionListener(this);
       }
       catch (java.util.TooManyListenersException e)
       {
       }
	   contentPane.add(buttonPanel, BorderLayout.SOUTH);
	   pack();
	   setResizable(false);

       // Centering uses the size fixed by pack(), so it must stay after pack().
       ComponentUtilities.centerComponentOnScreen(this);

	   addWindowListener(new WindowAdapter()
		   {
			   public void windowClosing(WindowEvent e)
			   {
                   exitApplication(false);
			   }
		   }
		  );
	}

    protected void exitApplication(boolean ok)
    {
          // Save off the state of the connections file
          connectionsPanel.saveConnections(!ok);
          // The panel receives the inverse of ok: true after a window close or any command
          // other than "ok", false after "ok".
          okPressed = ok;

          setVisible(false);
          dispose();
          // Ends the whole JVM, so nothing after this call runs, and any application hosting this
          // frame exits with it.
          System.exit(0);
    }

   public void actionPerformed(ActionEvent evt)
   {
       // Only the exact command "ok" confirms; every other command takes the same path as closing
       // the window.
       exitApplication(evt.getActionCommand().equals("ok"));
   }

   /**
      @param args application arguments
	  This ignores arguments
   */
   public static void main(String[] args)
   {
	   ConnectionsManager manager = new ConnectionsManager();
	   manager.setVisible(true);
   }
}
