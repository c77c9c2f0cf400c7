/*
 * A mutable point; clone builds an independent copy through the constructor, so the class need not
 * implement Cloneable.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * A point on the screen.
 */
public class GeometryPoints {

    public float x;
    public float y;

    public GeometryPoints(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public GeometryPoints clone() {
        return new GeometryPoints(x, y);
    }
}
