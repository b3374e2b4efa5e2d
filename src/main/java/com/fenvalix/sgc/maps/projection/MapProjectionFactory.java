package com.fenvalix.sgc.maps.projection;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;

public class MapProjectionFactory {

	private static final CRSFactory CRS_FACTORY = new CRSFactory();

	/**
	 * Builds the projection of one row of proj4 parameters; a row holding only an empty string
	 * gives null (no projection).
	 */
	public static MapProjection fromParameters(String[] parameters) {
		if (parameters.length == 0 || parameters[0].length() == 0) {
			return null;
		}
		String[] args = new String[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			// proj4j knows "+units", not "+unit".
			args[i] = parameters[i].equals("+unit=m") ? "+units=m" : parameters[i];
		}
		CoordinateReferenceSystem wgs84 = CRS_FACTORY.createFromParameters("WGS84", "+proj=longlat +datum=WGS84");
		CoordinateReferenceSystem target = CRS_FACTORY.createFromParameters(null, args);
		return new MapProjection(new CoordinateTransformFactory().createTransform(wgs84, target));
	}
}
