/*
 * Holds one surveyed point: its geographic position and heights, grid coordinates with residuals,
 * antenna and precision values, satellite count, status and survey start and stop strings, and the
 * names of attached image and audio files. Objects pass between Android components through Parcel:
 * writeToParcel flattens every field, and PointInfoItemCreator, held in CREATOR, rebuilds an
 * object through the Parcel constructor, so the two must keep the same field order. The mode is
 * kept as a PointMode constant's name, which setMode writes and getMode turns back into the enum.
 * copyFrom refreshes the measured values of an existing point from another while keeping its
 * identity, grid results and media names.
 */
package com.fenvalix.sgc.data.item;

import android.os.Parcel;
import android.os.Parcelable;

public class PointInfoItem implements Parcelable {
    /**
     * Android finds this static field by name when unparceling, and it returns objects built by
     * the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new PointInfoItemCreator();

    private int id;
    private String name;
    private String code;
    private double latitude;
    private double longitude;
    private double altitude;
    private double ellipsoidHeight;
    private double geoidHeight;

    private double northing;
    private double easting;
    private double elevation;
    private double horizontalResidual;
    private double verticalResidual;

    private double antennaHeight;
    private double hrms;
    private double vrms;
    private double pdop;
    private double vdop;
    private double hdop;

    private int satelliteCount;
    private String gpsStatus;
    private String surveyStart;
    private String surveyStop;
    private String imageName;
    private String audioName;
    /**
     * Kept as the enum constant's name string so it can go through writeString and readString; it
     * is null until setMode runs or a parcel supplies a value.
     */
    private String mode;

    /**
     * Every other field starts at 0 or null, so getMode throws until setMode has run, because
     * PointMode.valueOf rejects a null name.
     */
    public PointInfoItem(int id) {
        this.id = id;
    }

    /**
     * Order is id, name, code, mode, latitude to hdop, satelliteCount, then gpsStatus to audioName.
     * Any change here must be mirrored in writeToParcel.
     */
    public PointInfoItem(Parcel in) {
        // Parcel data carries no field tags, so each read must match writeToParcel one for one; a
        // missing or swapped read shifts every later value, for example reading a double where an
        // int was written.
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        // Nothing checks this string here, so a name that is not a PointMode constant only fails
        // later, in getMode.
        mode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        ellipsoidHeight = in.readDouble();
        geoidHeight = in.readDouble();
        northing = in.readDouble();
        easting = in.readDouble();
        elevation = in.readDouble();
        horizontalResidual = in.readDouble();
        verticalResidual = in.readDouble();
        antennaHeight = in.readDouble();
        hrms = in.readDouble();
        vrms = in.readDouble();
        pdop = in.readDouble();
        vdop = in.readDouble();
        hdop = in.readDouble();
        satelliteCount = in.readInt();
        // readString returns null for a string that was written as null, so a missing status, time
        // or media name is still null after the round trip.
        gpsStatus = in.readString();
        surveyStart = in.readString();
        surveyStop = in.readString();
        imageName = in.readString();
        audioName = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    /**
     * Copies only latitude to geoidHeight, antennaHeight to hdop, satelliteCount and gpsStatus to
     * surveyStop. Id, name, code, mode, northing to verticalResidual, imageName and audioName keep
     * their current values.
     */
    public void copyFrom(PointInfoItem item) {
        // Values are read through the source's getters; the strings are shared references, which
        // need no copy because String is immutable.
        latitude = item.getLatitude();
        longitude = item.getLongitude();
        altitude = item.getAltitude();
        ellipsoidHeight = item.getEllipsoidHeight();
        geoidHeight = item.getGeoidHeight();
        antennaHeight = item.getAntennaHeight();
        hrms = item.getHrms();
        vrms = item.getVrms();
        pdop = item.getPdop();
        vdop = item.getVdop();
        hdop = item.getHdop();
        satelliteCount = item.getSatelliteCount();
        gpsStatus = item.getGpsStatus();
        surveyStart = item.getSurveyStart();
        surveyStop = item.getSurveyStop();
    }

    public void setMode(PointMode pointMode) {
        // Stores name(), the constant's exact spelling, so valueOf in getMode finds it again; a
        // null pointMode throws a NullPointerException here.
        mode = pointMode.name();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public PointMode getMode() {
        // Example: after setMode(PointMode.CP) the field holds "CP" and this returns PointMode.CP.
        // An unknown name throws IllegalArgumentException and a null name throws
        // NullPointerException.
        return PointMode.valueOf(mode);
    }

    public void setEllipsoidHeight(double ellipsoidHeight) {
        this.ellipsoidHeight = ellipsoidHeight;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    public String getImageName() {
        return this.imageName;
    }

    public void setGeoidHeight(double geoidHeight) {
        this.geoidHeight = geoidHeight;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getAudioName() {
        return this.audioName;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    public void setSurveyStart(String surveyStart) {
        this.surveyStart = surveyStart;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public void setSurveyStop(String surveyStop) {
        this.surveyStop = surveyStop;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public void setHorizontalResidual(double horizontalResidual) {
        this.horizontalResidual = horizontalResidual;
    }

    public double getEllipsoidHeight() {
        return this.ellipsoidHeight;
    }

    public void setVerticalResidual(double verticalResidual) {
        this.verticalResidual = verticalResidual;
    }

    public double getGeoidHeight() {
        return this.geoidHeight;
    }

    public void setAntennaHeight(double antennaHeight) {
        this.antennaHeight = antennaHeight;
    }

    public double getNorthing() {
        return this.northing;
    }

    public void setHrms(double hrms) {
        this.hrms = hrms;
    }

    public double getEasting() {
        return this.easting;
    }

    public void setVrms(double vrms) {
        this.vrms = vrms;
    }

    public double getElevation() {
        return this.elevation;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public double getHorizontalResidual() {
        return this.horizontalResidual;
    }

    public void setVdop(double vdop) {
        this.vdop = vdop;
    }

    public double getVerticalResidual() {
        return this.verticalResidual;
    }

    public void setHdop(double hdop) {
        this.hdop = hdop;
    }

    public double getAntennaHeight() {
        return this.antennaHeight;
    }

    public double getHrms() {
        return this.hrms;
    }

    public double getVrms() {
        return this.vrms;
    }

    public double getPdop() {
        return this.pdop;
    }

    public double getVdop() {
        return this.vdop;
    }

    public double getHdop() {
        return this.hdop;
    }

    public int getSatelliteCount() {
        return this.satelliteCount;
    }

    /**
     * Must mirror the Parcel constructor's order. Mode is written right after code, ahead of the
     * measured values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        // Written as the stored string, which may be null; a point with no mode still parcels, but
        // its rebuilt copy also throws in getMode.
        dest.writeString(mode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeDouble(ellipsoidHeight);
        dest.writeDouble(this.geoidHeight);
        dest.writeDouble(northing);
        dest.writeDouble(easting);
        dest.writeDouble(elevation);
        dest.writeDouble(horizontalResidual);
        dest.writeDouble(verticalResidual);
        dest.writeDouble(antennaHeight);
        dest.writeDouble(hrms);
        dest.writeDouble(vrms);
        dest.writeDouble(pdop);
        dest.writeDouble(vdop);
        dest.writeDouble(hdop);
        // This is the stream's only int besides id, placed between the double block and the
        // trailing strings; the reader has to take it at exactly this position.
        dest.writeInt(satelliteCount);
        dest.writeString(gpsStatus);
        dest.writeString(surveyStart);
        dest.writeString(surveyStop);
        dest.writeString(imageName);
        dest.writeString(audioName);
    }

    public String getGpsStatus() {
        return this.gpsStatus;
    }

    public String getSurveyStart() {
        return this.surveyStart;
    }

    public String getSurveyStop() {
        return this.surveyStop;
    }
}
