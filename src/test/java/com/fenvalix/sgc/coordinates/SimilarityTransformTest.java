/*
 * Checks SimilarityTransform.fit on four destination points whose sources src() builds from a
 * known scale, rotation and shift. One case is exact, and in the other one point is moved.
 */
package com.fenvalix.sgc.coordinates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimilarityTransformTest {
	static final double[][] DST = {{37.50, 127.00}, {37.51, 127.00}, {37.50, 127.02}, {37.52, 127.03}};

	/** src = scale * rotation(angle) * dst + shift, with one point moved by `off` along x. */
	static double[][] src(double scale, double angle, double off) {
		double c = scale * Math.cos(angle), s = scale * Math.sin(angle);
		double[][] src = new double[DST.length][];
		for (int i = 0; i < DST.length; i++)
			src[i] = new double[] {c * DST[i][0] - s * DST[i][1] + 500, s * DST[i][0] + c * DST[i][1] - 300};
		src[3][0] += off;
		return src;
	}

	@Test
	public void knownRotationScaleAndShiftAreRecovered() {
		// An angle of 200 degrees puts both cosTerm and sinTerm below zero, so the fit must
		// recover the quadrant, not only the scale of 3.
		double[][] src = src(3, Math.toRadians(200), 0);
		SimilarityTransform t = new SimilarityTransform();
		t.fit(src, DST);
		assertEquals(3 * Math.cos(Math.toRadians(200)), t.cosTerm, 1e-6);
		assertEquals(3 * Math.sin(Math.toRadians(200)), t.sinTerm, 1e-6);
		assertEquals(3, t.getScale(), 1e-6);
		for (int i = 0; i < DST.length; i++) {
			assertArrayEquals(src[i], t.transform(DST[i]), 1e-6);
			assertArrayEquals(new double[2], t.residuals[i], 1e-6);
		}
		assertEquals(0, t.residual, 1e-6);
	}

	@Test
	public void aMovedPointLeavesResidualsOfTransformMinusSource() {
		double[][] src = src(2, Math.toRadians(30), 0.5);
		SimilarityTransform t = new SimilarityTransform();
		t.fit(src, DST);
		double sumX = 0;
		for (int i = 0; i < DST.length; i++) {
			assertEquals(t.transform(DST[i])[0] - src[i][0], t.residuals[i][0], 1e-9);
			sumX += t.residuals[i][0];
		}
		assertTrue(Math.abs(t.residuals[3][0]) > 0.1);
		// Each residual is the transformed point minus its source. With a fitted shift the x
		// residuals must sum to zero, so the 0.5 move shows mostly on point 3, with the balance
		// spread over the others.
		assertEquals(0, sumX, 1e-9);
	}
}
