package com.fenvalix.sgc.geometry.shapes;

public abstract class AbstractRectangle implements Cloneable {

    protected AbstractRectangle() {
    }

    /**
     * Returns the minimum x value of this rectangle
     */
    public abstract double getMinX();

    /**
     * Returns the maximum x value of this rectangle
     */
    public abstract double getMaxX();

    /**
     * Returns the minimum y value of this rectangle
     */
    public abstract double getMinY();

    /**
     * Returns the maximum y value of this rectangle
     */
    public abstract double getMaxY();

    /**
     * Shallow copy: reference fields in subclasses are shared with the clone. The class is
     * Cloneable, so the catch block cannot run.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }
}
