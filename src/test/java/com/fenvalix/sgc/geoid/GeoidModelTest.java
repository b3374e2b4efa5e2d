/*
 * Reads the bundled grid asset and checks getUndulation at a node, amid four nodes, at an
 * arbitrary point, and off the grid, where the result is 0 rather than an error.
 */
package com.fenvalix.sgc.geoid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoidModelTest {

	@Test
	public void undulationAtGridNodesAndBetweenThem() {
		GeoidModel geoid = new GeoidModel(RuntimeEnvironment.getApplication(), "egm2008_korea_japan_2.5m.dat");
		assertEquals(22.968021, geoid.getUndulation(37.5, 127.0), 1e-6); // a node
		assertEquals(23.155792, geoid.getUndulation(37.625, 127.125), 1e-6); // amid four nodes
		assertEquals(22.897473, geoid.getUndulation(37.5665, 126.978), 1e-6); // Seoul
		assertEquals(0, geoid.getUndulation(10.0, 127.0), 0); // off the grid
	}
}
