// Stand-in for the mapping engine.
package com.zalberio.mapj;

import com.zalberio.util.DoubleRect;
import java.awt.Shape;
import java.awt.geom.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class Layer
{
    public static class Feature
    {
        public final Layer layer;
        public final Shape shape;
        public final boolean region;
        public final String[] values;

        Feature(Layer layer, Shape shape, boolean region, String[] values)
        {
            this.layer = layer;
            this.shape = shape;
            this.region = region;
            this.values = values;
        }
    }

    private final String file;
    private final List<String> columns = new ArrayList<>();
    private final List<Feature> features = new ArrayList<>();
    private boolean visible = true;
    private String theme = null;

    public Layer(String file) throws IOException
    {
        this.file = new File(file).getAbsolutePath();
        Iterator<String> lines = Files.readAllLines(Path.of(file)).iterator();
        String line = "";
        while (lines.hasNext() && !(line = lines.next().trim()).equalsIgnoreCase("Data"))
        {
            String[] words = line.split("\\s+");
            if (words[0].equalsIgnoreCase("Columns"))
                for (int i = Integer.parseInt(words[1]); i > 0; i--)
                    columns.add(lines.next().trim().split("\\s+")[0]);
        }
        List<String[]> rows = readRows();
        StringBuilder data = new StringBuilder();
        while (lines.hasNext())
            data.append(lines.next()).append(' ');
        Iterator<String> tokens = List.of(data.toString().trim().split("\\s+")).iterator();
        while (tokens.hasNext())
        {
            String token = tokens.next().toLowerCase();
            Path2D.Double path = new Path2D.Double();
            boolean region = token.equals("region");
            // Only point, region and none objects become features; any other object keyword and
            // its coordinates are skipped token by token, so lines and polylines, which a full
            // table reader would draw, are dropped here.
            if (token.equals("point"))
                readSection(tokens, path, 1);
            else if (region)
                for (int i = Integer.parseInt(tokens.next()); i > 0; i--)
                {
                    readSection(tokens, path, Integer.parseInt(tokens.next()));
                    path.closePath();
                }
            else if (!token.equals("none"))
                continue;
            int row = features.size();
            features.add(new Feature(this, path, region,
                row < rows.size() ? rows.get(row) : new String[columns.size()]));
        }
    }

    private List<String[]> readRows() throws IOException
    {
        List<String[]> rows = new ArrayList<>();
        File mid = new File(file.replaceAll("\\.[^.\\\\/]*$", "") + ".mid");
        if (mid.exists())
            for (String line : Files.readAllLines(mid.toPath()))
            {
                String[] values = line.split(",", -1);
                for (int i = 0; i < values.length; i++)
                    values[i] = values[i].trim().replaceAll("^\"|\"$", "");
                rows.add(values);
            }
        return rows;
    }

    private static double number(Iterator<String> tokens)
    {
        return Double.parseDouble(tokens.next());
    }

    private static void readSection(Iterator<String> tokens, Path2D.Double path, int points)
    {
        path.moveTo(number(tokens), number(tokens));
        for (int i = 1; i < points; i++)
            path.lineTo(number(tokens), number(tokens));
    }

    public String getName()
    {
        return new File(file).getName().replaceAll("\\.[^.]*$", "");
    }

    public String getFile()
    {
        return file;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public List<String> getColumns()
    {
        return columns;
    }

    public List<Feature> getFeatures()
    {
        return features;
    }

    public String getTheme()
    {
        return theme;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }

    public DoubleRect getBounds()
    {
        Rectangle2D bounds = null;
        for (Feature feature : features)
            if (!feature.shape.getPathIterator(null).isDone())
                bounds = bounds == null ? feature.shape.getBounds2D() : bounds.createUnion(feature.shape.getBounds2D());
        return bounds == null ? null
            : new DoubleRect(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY());
    }
}
