// Stand-in for the mapping engine.
package com.zalberio.mapj;

import java.util.EventObject;

/**
 * A change to the layers of a map, named LayerAdded, LayerRemoved, LayerMoved, LayersRemoved or
 * MapDefLoaded.
 */
public class LayersChangeEvent extends EventObject
{
    private final String eventName;

    public LayersChangeEvent(Object source, String eventName)
    {
        super(source);
        this.eventName = eventName;
    }

    public String getEventName()
    {
        return eventName;
    }
}
