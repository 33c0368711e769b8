// Stand-in for the mapping engine.
package com.zalberio.mapj;

import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.mapj.Layer.Feature;
import com.zalberio.util.DoubleRect;
import java.awt.*;
import java.awt.geom.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class MapJ
{
    private static final Pattern geosetFile =
        Pattern.compile("(?i)\"\\\\TABLE\\\\(\\d+)\\\\FILE\"\\s*=\\s*\"(.*)\"");

    private final Layers layers = new Layers(this);
    private final List<LayersChangeListener> listeners = new ArrayList<>();
    private final List<Feature> selection = new ArrayList<>();
    private double centerX = 0;
    private double centerY = 0;
    private double zoom = 360;
    private int deviceWidth = 1;
    private int deviceHeight = 1;

    public Layers getLayers()
    {
        return layers;
    }

    public void addLayersChangeListener(LayersChangeListener listener)
    {
        listeners.add(listener);
    }

    void fireLayersChange(String eventName)
    {
        for (LayersChangeListener listener : listeners)
            listener.layersChange(new LayersChangeEvent(this, eventName));
    }

    public double getCenterX()
    {
        return centerX;
    }

    public double getCenterY()
    {
        return centerY;
    }

    public void setCenter(double x, double y)
    {
        centerX = x;
        centerY = y;
    }

    public double getZoom()
    {
        return zoom;
    }

    public void setZoom(double zoom)
    {
        this.zoom = zoom;
    }

    public void setBounds(DoubleRect bounds)
    {
        setCenter((bounds.xmin + bounds.xmax) / 2, (bounds.ymin + bounds.ymax) / 2);
        setZoom(1.1 * Math.max(bounds.xmax - bounds.xmin, (bounds.ymax - bounds.ymin) * deviceWidth / deviceHeight));
    }

    public void setDeviceSize(int width, int height)
    {
        deviceWidth = Math.max(width, 1);
        deviceHeight = Math.max(height, 1);
    }

    public AffineTransform getTransform()
    {
        AffineTransform transform = AffineTransform.getTranslateInstance(deviceWidth / 2.0, deviceHeight / 2.0);
        transform.scale(deviceWidth / zoom, -deviceWidth / zoom);
        transform.translate(-centerX, -centerY);
        return transform;
    }

    private AffineTransform getInverseTransform()
    {
        AffineTransform transform = AffineTransform.getTranslateInstance(centerX, centerY);
        transform.scale(zoom / deviceWidth, -zoom / deviceWidth);
        transform.translate(-deviceWidth / 2.0, -deviceHeight / 2.0);
        return transform;
    }

    public Point2D toMap(Point2D screen)
    {
        return getInverseTransform().transform(screen, null);
    }

    public Shape toMap(Shape screen)
    {
        return getInverseTransform().createTransformedShape(screen);
    }

    /**
     * The result is always in miles, from a sphere of radius 3958.8 miles; this stub offers no way
     * to choose another distance unit.
     */
    public double distance(Point2D from, Point2D to)
    {
        double lat1 = Math.toRadians(from.getY());
        double lat2 = Math.toRadians(to.getY());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
            * Math.pow(Math.sin(Math.toRadians(to.getX() - from.getX()) / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    public List<Feature> getSelection()
    {
        return selection;
    }

    public List<Feature> searchAtPoint(Point point)
    {
        Rectangle2D square = toMap(new Rectangle(point.x - 3, point.y - 3, 6, 6)).getBounds2D();
        List<Feature> found = new ArrayList<>();
        for (int i = 0; i < layers.size() && found.isEmpty(); i++)
            for (Feature feature : visibleFeatures(i))
            {
                Rectangle2D b = feature.shape.getBounds2D();
                if (feature.shape.intersects(square) || b.isEmpty() && square.contains(b.getX(), b.getY()))
                    found.add(feature);
            }
        return found;
    }

    public List<Feature> searchWithin(Shape area)
    {
        List<Feature> found = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++)
            for (Feature feature : visibleFeatures(i))
                if (area.contains(feature.shape.getBounds2D().getCenterX(), feature.shape.getBounds2D().getCenterY()))
                    found.add(feature);
        return found;
    }

    private List<Feature> visibleFeatures(int layer)
    {
        return layers.get(layer).isVisible() ? layers.get(layer).getFeatures() : new ArrayList<>();
    }

    public void render(Graphics2D g)
    {
        AffineTransform transform = getTransform();
        for (int i = layers.size() - 1; i >= 0; i--)
        {
            Layer layer = layers.get(i);
            int column = layer.getColumns().indexOf(layer.getTheme());
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (Feature feature : layer.getFeatures())
            {
                min = Math.min(min, value(feature, column, min));
                max = Math.max(max, value(feature, column, max));
            }
            for (Feature feature : visibleFeatures(i))
            {
                int shade = (int)(200 * (value(feature, column, min) - min) / Math.max(max - min, Double.MIN_VALUE));
                draw(g, transform, feature, column < 0 ? Color.lightGray : new Color(230 - shade, 235 - shade, 255 - shade / 2), Color.darkGray);
            }
        }
        for (Feature feature : selection)
            draw(g, transform, feature, new Color(255, 220, 0, 170), Color.red);
    }

    private static double value(Feature feature, int column, double otherwise)
    {
        try
        {
            return column < 0 ? otherwise : Double.parseDouble(feature.values[column]);
        }
        catch (RuntimeException e)
        {
            return otherwise;
        }
    }

    private static void draw(Graphics2D g, AffineTransform transform, Feature feature, Color fill, Color line)
    {
        Shape shape = transform.createTransformedShape(feature.shape);
        Rectangle2D b = shape.getBounds2D();
        boolean point = b.getWidth() == 0 && b.getHeight() == 0;
        if (point)
            shape = new Ellipse2D.Double(b.getX() - 4, b.getY() - 4, 8, 8);
        g.setColor(point ? line : fill);
        if (point || feature.region)
            g.fill(shape);
        g.setColor(line);
        g.draw(shape);
    }

    public void loadGeoset(String path, String directory, FilenameFilter filter) throws IOException
    {
        List<String> lines = Files.readAllLines(Path.of(path));
        if (lines.isEmpty() || !lines.get(0).trim().equals("!GEOSET"))
            throw new IOException("Invalid geoset: " + path);
        Map<Integer, String> files = new TreeMap<>();
        for (String line : lines)
        {
            Matcher entry = geosetFile.matcher(line.trim());
            if (entry.matches())
                files.put(Integer.valueOf(entry.group(1)), entry.group(2));
        }
        layers.removeAll();
        for (String name : files.values())
        {
            File file = new File(name).isAbsolute() ? new File(name) : new File(directory, name);
            layers.add(file.getPath());
        }
    }

    public void loadMapDefinition(String path) throws Exception
    {
        loadMapDefinition(new FileInputStream(path));
    }

    public void loadMapDefinition(MapDefContainer container, String mapName) throws Exception
    {
        loadMapDefinition(container.getInputStream(mapName));
    }

    private void loadMapDefinition(InputStream in) throws Exception
    {
        Element root;
        try (InputStream stream = in)
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        }
        layers.removeAll();
        NodeList layerElements = root.getElementsByTagName("Layer");
        for (int i = 0; i < layerElements.getLength(); i++)
        {
            Element element = (Element)layerElements.item(i);
            Layer layer = layers.add(element.getAttribute("file"));
            layer.setVisible(Boolean.parseBoolean(element.getAttribute("visible")));
            layer.setTheme(element.hasAttribute("theme") ? element.getAttribute("theme") : null);
        }
        setCenter(Double.parseDouble(root.getAttribute("centerX")), Double.parseDouble(root.getAttribute("centerY")));
        setZoom(Double.parseDouble(root.getAttribute("zoom")));
        fireLayersChange("MapDefLoaded");
    }

    public void saveMapDefinition(MapDefContainer container, String mapName) throws Exception
    {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("MapDefinition");
        document.appendChild(root);
        root.setAttribute("centerX", String.valueOf(centerX));
        root.setAttribute("centerY", String.valueOf(centerY));
        root.setAttribute("zoom", String.valueOf(zoom));
        for (int i = 0; i < layers.size(); i++)
        {
            Element element = (Element)root.appendChild(document.createElement("Layer"));
            element.setAttribute("file", layers.get(i).getFile());
            element.setAttribute("visible", String.valueOf(layers.get(i).isVisible()));
            if (layers.get(i).getTheme() != null)
                element.setAttribute("theme", layers.get(i).getTheme());
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, container.getEncoding());
        transformer.setOutputProperty(OutputKeys.INDENT, container.isHumanReadable() ? "yes" : "no");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        try (OutputStream out = container.getOutputStream(mapName))
        {
            transformer.transform(new DOMSource(document), new StreamResult(out));
        }
    }
}
