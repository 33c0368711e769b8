package com.zalberio.beans.tools;

import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

/**
 * The extent of a layer of a map.
 */
public class LayerBounds
{
    public static DoubleRect getBounds(MapJ map, int layerIndex)
    {
        return map.getLayers().get(layerIndex).getBounds();
    }
}
