/*
 * Base for two-dimensional points. Subclasses supply x and y, and equality, hashing and the static
 * distance helpers work only from those values.
 */
package com.fenvalix.sgc.geometry.shapes;

public abstract class AbstractPoint implements Cloneable {
    protected AbstractPoint() {
    }

    public abstract double getX();

    public abstract double getY();

    /**
     * Skips the square root, so it suits comparisons; from (0, 0) to (3, 4) it gives 25, and
     * distance gives 5.
     */
    public static double distanceSquared(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(distanceSquared(x1, y1, x2, y2));
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof AbstractPoint) {
            AbstractPoint that = (AbstractPoint) o;
            // Compares exact coordinate values, so points that differ by any rounding are unequal.
            return this.getX() == that.getX() &&
                    this.getY() == that.getY();
        }
        return false;
    }

    /**
     * Follows equals, so points with the same x and y hash alike.
     */
    public int hashCode() {
        long bits = Double.doubleToLongBits(getX());
        bits += 37 * Double.doubleToLongBits(getY());
        return (((int) bits) ^ ((int) (bits >> 32)));
    }
}
