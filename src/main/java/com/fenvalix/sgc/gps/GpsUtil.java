/*
 * Holds no members; only the final type is declared.
 */
package com.fenvalix.sgc.gps;

public final class GpsUtil {
}
