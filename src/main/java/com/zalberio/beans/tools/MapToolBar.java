/*
 * Toolbar that holds a list of actions and, once it is attached, gives every map tool on its
 * buttons the VisualMapJ that shares its parent.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.VisualMapJ;
import java.awt.Component;
import java.util.List;
import javax.swing.*;

/**
 * A toolbar that hands the map viewer beside it to the map tools on it.
 */
public class MapToolBar extends JToolBar
{
    public MapToolBar(List tools)
    {
        if (tools != null)
            for (Object tool : tools)
                add((Action)tool);
    }

    public void addNotify()
    {
        super.addNotify();
        // This runs in addNotify because the parent and its other children are only known once the
        // toolbar is attached; with several viewers beside it, the last one found wins.
        for (Component sibling : getParent().getComponents())
            if (sibling instanceof VisualMapJ)
                for (Component button : getComponents())
                    if (button instanceof AbstractButton && ((AbstractButton)button).getAction() instanceof MapTool)
                        ((MapTool)((AbstractButton)button).getAction()).setVisualMapJ((VisualMapJ)sibling);
    }
}
