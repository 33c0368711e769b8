/*
 * A click becomes a selection: each region feature under the pointer serves as a boundary, and the
 * features of other layers within it replace the current selection.
 */
package com.zalberio.beans.tools;

import com.zalberio.mapj.Layer.Feature;
import java.awt.event.MouseEvent;
import java.util.*;

/**
 * A click on a region selects the features of the other layers within it.
 */
public class BoundarySelectionMapTool extends MapTool
{
    public BoundarySelectionMapTool()
    {
        super(resources.getString("Select_Boundary"));
    }

    public void mouseClicked(MouseEvent e)
    {
        List<Feature> inside = new ArrayList<>();
        // Non-region features under the point are skipped, and a feature inside two clicked
        // boundaries may be listed once for each.
        for (Feature boundary : viewer.getMapJ().searchAtPoint(e.getPoint()))
            if (boundary.region)
                for (Feature feature : viewer.getMapJ().searchWithin(boundary.shape))
                    if (feature.layer != boundary.layer)
                        inside.add(feature);
        select(inside);
    }
}
