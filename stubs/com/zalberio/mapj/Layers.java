// Stand-in for the mapping engine.
package com.zalberio.mapj;

import java.io.IOException;
import java.util.*;

public class Layers
{
    private final MapJ map;
    private final List<Layer> list = new ArrayList<>();

    Layers(MapJ map)
    {
        this.map = map;
    }

    public Layer add(String file) throws IOException
    {
        Layer layer = new Layer(file);
        list.add(layer);
        map.fireLayersChange("LayerAdded");
        return layer;
    }

    public void remove(int index)
    {
        list.remove(index);
        map.getSelection().clear();
        map.fireLayersChange("LayerRemoved");
    }

    public void move(int from, int to)
    {
        list.add(to, list.remove(from));
        map.fireLayersChange("LayerMoved");
    }

    public void removeAll()
    {
        list.clear();
        map.getSelection().clear();
        map.fireLayersChange("LayersRemoved");
    }

    public Layer get(int index)
    {
        return list.get(index);
    }

    public int size()
    {
        return list.size();
    }
}
