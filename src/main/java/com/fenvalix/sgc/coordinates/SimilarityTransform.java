/*
 * Fits and applies a two-dimensional similarity. Points are centered on the mean of the second
 * array, rotated and scaled by cosTerm and sinTerm, then shifted by the mean of the first array.
 * compute sets these terms by least squares and records residuals and error figures. transform
 * applies whatever terms the fields hold, whether fitted or assigned directly.
 */
package com.fenvalix.sgc.coordinates;

import java.io.Serializable;

public class SimilarityTransform extends AbstractTransform implements Serializable {
    public double cosTerm;
    public double sinTerm;
    public double translateX;
    public double translateY;
    public double centroidSrcX;
    public double centroidSrcY;
    protected double residual;
    protected double meanError;
    protected double scaleError;
    protected double relativeScaleError;

    public SimilarityTransform() {
        super();
        // Lets size() report 3 before any fit, and fit replaces this array.
        residuals = new double[3][2];
    }

    protected void compute(double[][] src, double[][] dst) {
        int n = size();
        double cx = 0.0, cy = 0.0, tx = 0.0, ty = 0.0;
        for (int i = 0; i < n; i++) {
            tx += src[i][0];
            ty += src[i][1];
            cx += dst[i][0];
            cy += dst[i][1];
        }
        tx /= n;
        ty /= n;
        cx /= n;
        cy /= n;

        double numCosX = 0.0;
        double numCosY = 0.0;
        double denomX = 0.0;
        double denomY = 0.0;
        double numSinX = 0.0;
        double numSinY = 0.0;

        for (int i = 0; i < n; i++) {
            double px = dst[i][0] - cx;
            double py = dst[i][1] - cy;

            // The centered second-array values sum to zero, so using uncentered first-array values
            // here gives the same sums.
            numCosX += src[i][0] * px;
            numCosY += src[i][1] * py;
            denomX += px * px;
            denomY += py * py;

            numSinX += px * src[i][1];
            numSinY += src[i][0] * py;
        }

        // When the first array is the second shifted by (5, 5), numCosX equals denomX and numCosY
        // equals denomY, while the sine numerators cancel, so cosTerm is 1 and sinTerm is 0.
        cosTerm = (numCosY + numCosX) / (denomX + denomY);
        sinTerm = (numSinX - numSinY) / (denomX + denomY);

        double sumSquares = 0.0;
        for (int i = 0; i < n; i++) {
            double px = dst[i][0] - cx;
            double py = dst[i][1] - cy;

            double xr = cosTerm * px - sinTerm * py + tx;
            double yr = px * sinTerm + py * cosTerm + ty;

            double resX = xr - src[i][0];
            double resY = yr - src[i][1];

            residuals[i][0] = resX;
            residuals[i][1] = resY;

            sumSquares += resY * resY + resX * resX;
        }

        // The divisor n*2-4 takes away the four fitted terms, so fewer than three pairs give a
        // non-finite residual.
        residual = Math.sqrt(sumSquares / (n * 2 - 4));
        scaleError = residual * Math.sqrt(1.0 / (denomX + denomY));
        relativeScaleError = scaleError / getScale();
        meanError = Math.sqrt(1.0 / n) * residual;

        translateX = tx;
        translateY = ty;
        centroidSrcX = cx;
        centroidSrcY = cy;

    }

    public double[] transform(double[] beLa) {
        double[] edNd = new double[2];

        double px, py;
        px = beLa[0] - centroidSrcX;
        py = beLa[1] - centroidSrcY;

        edNd[0] = cosTerm * px - sinTerm * py + translateX;
        edNd[1] = px * sinTerm + py * cosTerm + translateY;

        return edNd;
    }

    /**
     * For example, cosTerm 0.6 and sinTerm 0.8 give scale 1, which is a pure rotation.
     */
    public double getScale() {
        return Math.sqrt(cosTerm * cosTerm + sinTerm * sinTerm);
    }
}
