/*
 * Print action: it shows the print dialog and prints a single page through its own print method,
 * which renders the viewer's map into the page's printable area at the largest scale that fits the
 * on-screen size.
 */
package com.zalberio.beans.vmapj;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.print.*;
import java.util.ResourceBundle;
import javax.swing.*;

/**
 * Prints the map of a viewer, scaled to the page.
 */
public class MapPrinter extends AbstractAction implements Printable
{
    private static final ResourceBundle resources =
        ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

    private final Frame owner;
    private final VisualMapJ viewer;

    public MapPrinter(Frame owner, VisualMapJ viewer)
    {
        super(resources.getString("Print"));
        this.owner = owner;
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent e)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try
        {
            if (job.printDialog())
                job.print();
        }
        catch (PrinterException ex)
        {
            // Shows the cause's message when the exception wraps one, otherwise its own message.
            JOptionPane.showMessageDialog(owner, ex.getCause() == null ? ex.getMessage() : ex.getCause().getMessage(),
                resources.getString("Print_failed"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public int print(Graphics g, PageFormat format, int pageIndex)
    {
        // Only page 0 exists, so the job prints exactly one page.
        if (pageIndex > 0)
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D)g;
        g2.translate(format.getImageableX(), format.getImageableY());
        // Taking the smaller ratio keeps the aspect ratio: a 400 by 300 viewer on a 468 by 648
        // printable area gives min(1.17, 2.16) = 1.17.
        double scale = Math.min(format.getImageableWidth() / viewer.getWidth(),
            format.getImageableHeight() / viewer.getHeight());
        g2.scale(scale, scale);
        viewer.getMapJ().render(g2);
        return PAGE_EXISTS;
    }
}
