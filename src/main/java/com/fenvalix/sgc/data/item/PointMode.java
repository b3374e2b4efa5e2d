package com.fenvalix.sgc.data.item;

/**
 * Mode of a point.
 */
public enum PointMode {
    /**
     * PointInfoItem stores these by name, so renaming a constant breaks values already stored.
     */
    SINGLE,
    CONTINUOUS,
    MANUAL,
    CP,
    LOCALIZATION
}
