/*
 * Plain mutable point whose public x and y back the getters, so code can fill it in place.
 */
package com.fenvalix.sgc.geometry.shapes;

public class Point2 extends AbstractPoint {

    public double x;
    public double y;

    @Override
    public double getX() {
        return this.x;
    }

    @Override
    public double getY() {
        return this.y;
    }

    public String toString() {
        return getClass().getName() + "[x=" + this.x + ",y=" + this.y + "]";
    }
}
