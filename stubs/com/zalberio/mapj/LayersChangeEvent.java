// Stand-in for the mapping engine.
package com.zalberio.mapj;

import java.util.EventObject;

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
