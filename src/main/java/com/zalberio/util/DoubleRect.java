/*
 * Holds an immutable rectangle of map coordinates as xmin, ymin, xmax and ymax, taken unchecked in
 * that order.
 */
package com.zalberio.util;

/**
 * A rectangle of map coordinates.
 */
public class DoubleRect
{
    public final double xmin;
    public final double ymin;
    public final double xmax;
    public final double ymax;

    public DoubleRect(double xmin, double ymin, double xmax, double ymax)
    {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }
}
