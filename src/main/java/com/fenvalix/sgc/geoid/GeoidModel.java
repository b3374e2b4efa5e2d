package com.fenvalix.sgc.geoid;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Geoid undulation from a grid asset in the GTX layout: a big-endian header of lower-left
 * latitude and longitude, latitude and longitude steps (doubles), rows and columns (ints), then
 * float32 rows from south to north, each west to east.
 */
public class GeoidModel {

	private double south;
	private double west;
	private double latStep;
	private double lonStep;
	private int rows;
	private int columns;
	private float[] grid;

	public GeoidModel(Context context, String assetName) {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(context.getAssets().open(assetName)))) {
			south = in.readDouble();
			west = in.readDouble();
			latStep = in.readDouble();
			lonStep = in.readDouble();
			rows = in.readInt();
			columns = in.readInt();
			grid = new float[rows * columns];
			for (int i = 0; i < grid.length; i++) {
				grid[i] = in.readFloat();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read geoid asset " + assetName, e);
		}
	}

	/**
	 * Bilinear between the four surrounding grid nodes, in metres; 0 outside the grid.
	 */
	public double getUndulation(double latitude, double longitude) {
		double r = (latitude - south) / latStep;
		double c = (longitude - west) / lonStep;
		if (!(r >= 0 && c >= 0 && r <= rows - 1 && c <= columns - 1)) {
			return 0;
		}
		int r0 = Math.min((int) r, rows - 2);
		int c0 = Math.min((int) c, columns - 2);
		double fr = r - r0;
		double fc = c - c0;
		int i = r0 * columns + c0;
		double southRow = grid[i] + (grid[i + 1] - grid[i]) * fc;
		double northRow = grid[i + columns] + (grid[i + columns + 1] - grid[i + columns]) * fc;
		return southRow + (northRow - southRow) * fr;
	}

	public void close() {
		grid = null;
	}
}
