/*
 * Base for fits between paired point lists: fit rejects unequal lengths, sizes residuals to one
 * two-value row per pair, then calls compute, which takes its point count from size().
 */
package com.fenvalix.sgc.coordinates;

import java.io.Serializable;

public abstract class AbstractTransform implements Serializable {
    protected double[][] residuals;

    public int size() {
        return residuals == null ? 0 : residuals.length;
    }

    protected abstract void compute(double[][] edNd, double[][] beLa);

    public void fit(double[][] edNd, double[][] beLa) {
        if (edNd.length != beLa.length) {
            throw new IllegalArgumentException();
        }
        residuals = new double[edNd.length][2];
        compute(edNd, beLa);
    }

}
