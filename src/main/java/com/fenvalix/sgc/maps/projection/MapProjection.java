package com.fenvalix.sgc.maps.projection;

import com.fenvalix.sgc.geometry.shapes.Point2;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Projects WGS84 longitude and latitude in degrees to easting and northing in metres.
 */
public class MapProjection {

	private final CoordinateTransform transform;
	private final ProjCoordinate geographic = new ProjCoordinate();
	private final ProjCoordinate projected = new ProjCoordinate();

	MapProjection(CoordinateTransform transform) {
		this.transform = transform;
	}

	/**
	 * Writes the easting into out.x and the northing into out.y.
	 */
	public synchronized void transform(double longitude, double latitude, Point2 out) {
		geographic.setValue(longitude, latitude);
		transform.transform(geographic, projected);
		out.x = projected.x;
		out.y = projected.y;
	}
}
