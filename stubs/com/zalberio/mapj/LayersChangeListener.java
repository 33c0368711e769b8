// Stand-in for the mapping engine.
package com.zalberio.mapj;

import java.util.EventListener;

/**
 * Told of every change to the layers of a map.
 */
public interface LayersChangeListener extends EventListener
{
    void layersChange(LayersChangeEvent evt);
}
