package com.fenvalix.sgc.coordinates;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;

import com.fenvalix.sgc.geometry.shapes.AbstractPoint;
import com.fenvalix.sgc.geometry.shapes.Point2;
import com.fenvalix.sgc.maps.projection.MapProjection;
import com.fenvalix.sgc.maps.projection.MapProjectionFactory;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.lite.R;

import java.util.Arrays;
import java.util.List;

/**
 * Converts point and GPS positions into display coordinates, either through
 * a fitted similarity transform, a selected map projection, or unchanged.
 */
public class CoordinateConverter {

    /**
     * Each row is a parameter list for MapProjectionFactory. The row is chosen by the position of
     * the selected name in R.array.projection, so both must keep the same order and length. Row 0
     * holds only an empty string.
     */
    private static final String[][] PROJECTIONS = {
            new String[]{""},
            new String[]{"+proj=tmerc", "+lat_0=38N", "+lon_0=125E", "+ellps=WGS84", "+x_0=200000", "+y_0=600000", "+k=1.0", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=38N", "+lon_0=127E", "+ellps=WGS84", "+x_0=200000", "+y_0=600000", "+k=1.0", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=38N", "+lon_0=129E", "+ellps=WGS84", "+x_0=200000", "+y_0=600000", "+k=1.0", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=38N", "+lon_0=131E", "+ellps=WGS84", "+x_0=200000", "+y_0=600000", "+k=1.0", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=33.0", "+lon_0=129.5", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=33.0", "+lon_0=131.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=36.0", "+lon_0=132.1666667", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=33.0", "+lon_0=133.5", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=36.0", "+lon_0=134.3333333", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=36.0", "+lon_0=136.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=36.0", "+lon_0=137.1666667", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=36.0", "+lon_0=138.5", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=36.0", "+lon_0=139.8333333", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=40.0", "+lon_0=140.8333333", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=44.0", "+lon_0=140.25", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=44.0", "+lon_0=142.25", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=44.0", "+lon_0=144.25", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=26.0", "+lon_0=142.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=26.0", "+lon_0=127.5", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=26.0", "+lon_0=124.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=26.0", "+lon_0=131.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=20.0", "+lon_0=136.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"},
            new String[]{"+proj=tmerc", "+lat_0=26", "+lon_0=154.0", "+ellps=WGS84", "+x_0=0.000", "+y_0=0.0000", "+k=0.9999", "+unit=m"}
    };

    /**
     * Stays null when no projection is chosen. toCoordinate then falls through to the raw
     * geographic branch.
     */
    private MapProjection projection;

    /**
     * When set, this takes precedence over the projection in toCoordinate.
     */
    private SimilarityTransform customTransform;
    private boolean useCustomTransform = false;
    private Context context;

    /**
     * A projection is built only when datum differs, ignoring case, from the "none" string.
     * projectionName must be an entry of R.array.projection; if it appears twice, the later row is
     * used.
     */
    public CoordinateConverter(Context context, String projectionName, String datum) {
        this.context = context;
        Resources res = context.getResources();
        List projectionNames = Arrays.asList(res.getStringArray(R.array.projection));

        if (!datum.equalsIgnoreCase(context.getString(R.string.none))) {
            int index = projectionNames.lastIndexOf(projectionName);
            projection = MapProjectionFactory.fromParameters(PROJECTIONS[index]);
        }
    }

    public Coordinate toCoordinate(PointInfoItem p) {
        return toCoordinate(p.getLatitude(), p.getLongitude(), p.getAltitude());
    }

    public Coordinate toCoordinate(GpsFix gpsFix) {
        return toCoordinate(gpsFix.latitude, gpsFix.longitude, gpsFix.altitude);
    }

    /**
     * Order of precedence: custom transform, then projection, then unchanged input.
     */
    public Coordinate toCoordinate(double latitude, double longitude, double height) {
        double[] newPoint;
        Coordinate newCoord;
        if (customTransform != null) {
            double[] beLa = {latitude, longitude};
            newPoint = customTransform.transform(beLa);
            newCoord = new Coordinate(newPoint[0], newPoint[1], height);
            newCoord.formatStrings(true, useCustomTransform);
        } else if (projection != null) {
            Point2 p2 = new Point2();
            // The projection receives longitude first, then latitude.
            projection.transform(longitude, latitude, p2);
            // Projected y is stored as northing and x as easting, keeping the latitude-first order
            // of the input.
            newCoord = new Coordinate(p2.getY(), p2.getX(), height);
            newCoord.formatStrings(true, useCustomTransform);
        } else {
            newCoord = new Coordinate(latitude, longitude, height);
            newCoord.formatStrings(false, useCustomTransform);
        }
        return newCoord;
    }

    /**
     * The transform is replaced only when the array has at least six entries and entries 0–5 are
     * all non-zero.
     * Otherwise the previous transform, if any, stays in use, so passing null never clears it.
     * Entries 0–1 are the source centroid, 2–3 the translation, 4 the cosine term and 5 the sine
     * term.
     */
    public void setCustomTransform(double[] customTransform) {
        if (customTransform != null && customTransform.length >= 6 &&
                customTransform[0] != 0 && customTransform[1] != 0 && customTransform[2] != 0 &&
                customTransform[3] != 0 && customTransform[4] != 0 && customTransform[5] != 0) {
            this.customTransform = new SimilarityTransform();
            this.customTransform.centroidSrcX = customTransform[0];
            this.customTransform.centroidSrcY = customTransform[1];
            this.customTransform.translateX = customTransform[2];
            this.customTransform.translateY = customTransform[3];
            this.customTransform.cosTerm = customTransform[4];
            this.customTransform.sinTerm = customTransform[5];
        }
    }

    /**
     * Calculates the distance and bearing between two points. If neither a
     * projection nor a custom transform is set, Android's Location.distanceBetween is used.
     *
     * @param p1 Point one.
     * @param p2 Point two.
     * @return The distance and the bearing in degrees.
     */
    public double[] distanceAndBearing(Coordinate p1, Coordinate p2) {
        double[] db = new double[2];

        if (p1 != null && p2 != null) {
            if (projection != null || customTransform != null) {
                // Bearing is atan2 of the easting and northing differences, in the range -180 to
                // 180 degrees. A pure +easting step gives 90.
                db[1] = Math.atan2(p2.getEasting() - p1.getEasting(), p2.getNorthing() - p1.getNorthing());
                db[1] = db[1] * 180d / Math.PI;
                db[0] = AbstractPoint.distance(p1.getEasting(), p1.getNorthing(), p2.getEasting(), p2.getNorthing());
            } else {
                // distanceBetween writes the distance in meters, then the initial and final
                // bearings; only the first two are kept. Northing is passed as latitude, matching
                // how raw input is stored.
                float[] tmp = new float[3];
                Location.distanceBetween(p1.getNorthing(), p1.getEasting(), p2.getNorthing(), p2.getEasting(), tmp);
                db[0] = tmp[0];
                db[1] = tmp[1];
            }
        }

        return db;
    }

}
