/*
 * Holds one position as northing, easting and height, plus text forms that stay null until
 * formatStrings builds them. The numbers are fixed at construction, and formatStrings chooses
 * between fixed-decimal text and degrees, minutes and seconds.
 */
package com.fenvalix.sgc.coordinates;

import java.text.DecimalFormat;

public class Coordinate {

    /**
     * These are read back through the text getters, and each is null until formatStrings sets it.
     */
    private String northingText;
    private String eastingText;
    private String heightText;
    private double northing;
    private double easting;
    private double height;

    public Coordinate(double northing, double easting, double height) {
        this.northing = northing;
        this.easting = easting;
        this.height = height;
    }

    /**
     * Splits decimal degrees into degrees, minutes and seconds, so 37.5 gives 37° 30' 00.00000".
     * The sign stands before the degrees of the absolute value, so -37.5 gives -37° 30' 00.00000".
     */
    public static String formatDms(double coord) {
        DecimalFormat minFormat = new DecimalFormat("00");
        DecimalFormat secFormat = new DecimalFormat("00.00000");

        // Flooring the absolute value keeps every part non-negative, so -0.25 gives deg 0, decMin
        // 15.0, min 15 and sec 0.
        int deg = (int) Math.floor(Math.abs(coord));
        double decMin = (Math.abs(coord) - deg) * 60;
        int min = (int) Math.floor(decMin);
        double sec = (decMin - min) * 60;
        return (coord < 0 ? "-" : "") + deg + "\u00B0 " + minFormat.format(min) + "' " +
                secFormat.format(sec) + "\"";
    }

    public double getNorthing() {
        return northing;
    }

    /**
     * Projected values get four decimals. Unprojected ones become degrees, minutes and seconds
     * unless noEpsg is true, in which case the northing and easting text keep their earlier value.
     * Height text is always four decimals.
     */
    public void formatStrings(boolean projected, boolean noEpsg) {
        if (projected) {
            northingText = String.format("%.4f", northing);
            eastingText = String.format("%.4f", easting);
        } else {
            if (!noEpsg) {
                northingText = formatDms(northing);
                eastingText = formatDms(easting);
            }
        }
        heightText = String.format("%.4f", height);
    }

    public double getEasting() {
        return easting;
    }

    public String getNorthingText() {
        return northingText;
    }

    public String getEastingText() {
        return eastingText;
    }

    public String getHeightText() {
        return heightText;
    }
}
