package com.fenvalix.sgc.data.item;

/**
 * Simplified view providing only coordinate system accessors.
 */
public interface ProjectDetails {
    String getProjection();

    String getDatum();

    String getDistanceUnit();

    String getAngleUnit();

    boolean isCoordinateSystemChanged();

    boolean isNew();

    void setProjection(String val);

    void setDatum(String val);

    void setDistanceUnit(String val);

    void setAngleUnit(String val);

    /**
     * Takes all five values, though this interface has no accessors for the geoid.
     */
    void setCoordinateSystem(String projection, String datum, String geoid, String distanceUnit, String angleUnit);
}
