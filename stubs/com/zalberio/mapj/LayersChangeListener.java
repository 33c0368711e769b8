// Stand-in for the mapping engine.
package com.zalberio.mapj;

import java.util.EventListener;

public interface LayersChangeListener extends EventListener
{
    void layersChange(LayersChangeEvent evt);
}
