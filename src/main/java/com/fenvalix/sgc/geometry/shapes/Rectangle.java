/*
 * Adds value equality and hashing to the abstract rectangle, both built only from the four bounds
 * that subclasses supply.
 */
package com.fenvalix.sgc.geometry.shapes;

/**
 * Defines a rectangle in 2-D space.
 */
public abstract class Rectangle extends AbstractRectangle {

    protected Rectangle() {
    }


    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Rectangle) {
            Rectangle that = (Rectangle) o;
            return this.getMinX() == that.getMinX() &&
                    this.getMinY() == that.getMinY() &&
                    this.getMaxX() == that.getMaxX() &&
                    this.getMaxY() == that.getMaxY();
        }
        return false;
    }

    public int hashCode() {
        long bits = Double.doubleToLongBits(getMinX());
        bits += 37 * Double.doubleToLongBits(getMinY());
        bits += 43 * Double.doubleToLongBits(getMaxX());
        bits += 47 * Double.doubleToLongBits(getMaxY());
        // Folds the high and low halves of the 64-bit sum into one int, so both halves affect the
        // hash.
        return (((int) bits) ^ ((int) (bits >> 32)));
    }
}
