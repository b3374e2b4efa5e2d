/*
 * Holds one survey project's settings as strings: basic description, equipment, VRS connection and
 * coordinate system, plus an optional array of numeric parameters. Creation and update times are
 * kept as strings of milliseconds since the epoch, which getCreatedDate and getUpdatedDate parse
 * back. Single-field setters store a value and raise their group's flag only when it differs from
 * the old one. setParameters raises its flag only for input it accepts. writeToParcel and the
 * Parcel constructor carry every field, the flags included, so a parceled copy still reports
 * pending changes. An id of -1 marks a project that has not been stored yet, which isNew reports.
 */
package com.fenvalix.sgc.data.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Project record with one changed flag per field group (basic, equipment, VRS, coordinate system,
 * parameters), so callers can tell which groups changed. hasChanges combines the flags and
 * clearChanges resets them.
 */
public class ProjectInfoItem implements Parcelable, ProjectDetails, ProjectBasics, ProjectMeta, ProjectExtras {
    public static final Parcelable.Creator CREATOR = new ProjectInfoItemCreator();

    /**
     * Boxed, but every constructor assigns it, so unboxing in getId and writeToParcel never meets
     * null in this class.
     */
    private Integer id;
    private String title;
    private String description;
    private String surveyor;
    /**
     * Milliseconds since the epoch as a decimal string; getCreatedDate parses it with
     * Long.parseLong, so null or non-numeric text makes that call throw NumberFormatException.
     */
    private String createdAt;
    /**
     * Null until setUpdatedAt, touchUpdatedAt or a parcel sets it, and getUpdatedDate and
     * formatUpdatedDate need it to be numeric.
     */
    private String updatedAt;

    private String projection;
    private String datum;
    private String geoid;
    private String distanceUnit;
    private String angleUnit;

    private String receiverType;
    private String receiverName;
    private String receiverAddress;
    private String antennaHeight;
    private String epochCount;

    private String vrsServer;
    private String vrsPort;
    private String vrsUserId;
    private String vrsPassword;
    private String vrsDataStream;

    /**
     * setParameters keeps this equal to parameters.length, and the Parcel format depends on
     * that.
     */
    private int parameterCount;
    private double[] parameters;

    /**
     * Each flag is raised by the setters of its group, copied over by the Parcel constructor and
     * reset to false only by clearChanges or by a parcel that carries false.
     */
    private boolean basicChanged;
    private boolean equipmentChanged;
    private boolean coordinateSystemChanged;
    private boolean vrsChanged;
    private boolean parametersChanged;

    /**
     * Uses id -1, the value DataManager also returns as INVALID_ID, so isNew is true, and stamps
     * createdAt with the current time; updatedAt stays null.
     */
    public ProjectInfoItem() {
        id = -1;
        createdAt = String.valueOf(new Date().getTime());
    }

    /**
     * Leaves createdAt and updatedAt null, so the date getters and formatters throw until
     * setCreatedAt or setUpdatedAt supplies a number.
     */
    public ProjectInfoItem(int id) {
        this.id = id;
    }

    /**
     * Reads in writeToParcel's order: id and the two timestamps, then each group as its flag byte
     * followed by its strings, ending with the parameter count and, when positive, the array.
     */
    public ProjectInfoItem(Parcel in) {
        this.id = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // Read boolean flags
        basicChanged = in.readByte() == 1;
        this.title = in.readString();
        this.surveyor = in.readString();
        this.description = in.readString();
        equipmentChanged = in.readByte() == 1;
        this.receiverType = in.readString();
        this.receiverName = in.readString();
        this.receiverAddress = in.readString();
        this.antennaHeight = in.readString();
        this.epochCount = in.readString();
        vrsChanged = in.readByte() == 1;
        this.vrsServer = in.readString();
        this.vrsPort = in.readString();
        this.vrsUserId = in.readString();
        this.vrsPassword = in.readString();
        this.vrsDataStream = in.readString();
        coordinateSystemChanged = in.readByte() == 1;
        this.projection = in.readString();
        this.datum = in.readString();
        this.geoid = in.readString();
        this.distanceUnit = in.readString();
        this.angleUnit = in.readString();
        parametersChanged = in.readByte() == 1;
        this.parameterCount = in.readInt();
        // The writer emits the array only when parameterCount is positive, so parameters stays
        // null for zero values. readDoubleArray needs the array length to equal the length that was
        // written.
        if (this.parameterCount > 0) {
            this.parameters = new double[this.parameterCount];
            in.readDoubleArray(this.parameters);
        }
    }

    @Override
    public String getVrsPort() {
        return this.vrsPort;
    }

    @Override
    public String getVrsUserId() {
        return this.vrsUserId;
    }

    @Override
    public String getVrsPassword() {
        return this.vrsPassword;
    }

    public String getVrsDataStream() {
        return this.vrsDataStream;
    }

    public String getGeoid() {
        return this.geoid;
    }

    public boolean isParametersChanged() {
        return parametersChanged;
    }

    public double[] getParameters() {
        return parameters;
    }

    @Override
    public void setProjection(String projection) {
        // Example: with projection "A", setProjection("A") changes nothing and setProjection("B")
        // stores "B" and raises the flag. A null old value always counts as a change, even when
        // the new value is null too. Every other single-field setter here follows the same rule.
        if ((this.projection == null) || (!this.projection.equals(projection))) {
            coordinateSystemChanged = true;
            this.projection = projection;
        }
    }

    @Override
    public void setReceiverNameAndAddress(String receiverName, String receiverAddress) {
        // A change of either value stores both.
        if (this.receiverAddress == null || !this.receiverAddress.equals(receiverAddress)
                || this.receiverName == null || !this.receiverName.equals(receiverName)) {
            equipmentChanged = true;
            this.receiverName = receiverName;
            this.receiverAddress = receiverAddress;
        }
    }

    /**
     * Sets the flag without comparing, unlike setTitle, setSurveyor and setDescription.
     * setCoordinateSystem, setEquipment and setVrsSettings behave the same way.
     */
    public void setBasicInfo(String title, String surveyor, String description) {
        basicChanged = true;
        this.title = title;
        this.description = description;
        this.surveyor = surveyor;
    }

    @Override
    public void setCoordinateSystem(String projection, String datum, String geoid, String distanceUnit, String angleUnit) {
        coordinateSystemChanged = true;
        this.projection = projection;
        this.datum = datum;
        this.geoid = geoid;
        this.distanceUnit = distanceUnit;
        this.angleUnit = angleUnit;

    }

    public void setParameters(double[] parameters, int len) {
        // Null or empty input, or an array shorter than len, is ignored and the old state is kept.
        // Example: a 10-element array with len 6 keeps the first 6 values and sets parameterCount
        // to 6. A negative len makes Arrays.copyOf throw.
        if (parameters != null && parameters.length > 0 && parameters.length >= len) {
            parametersChanged = true;
            this.parameterCount = len;
            // The stored array is a fresh copy, so later edits to the caller's array do not reach
            // it. getParameters returns this stored array itself, so edits made through it change
            // the project without raising parametersChanged.
            this.parameters = Arrays.copyOf(parameters, len);
        }
    }

    @Override
    public boolean isNew() {
        // The Integer is unboxed and compared by value with -1.
        return this.id == -1;
    }

    @Override
    public void setDatum(String datum) {
        if ((this.datum == null) || (!this.datum.equals(datum))) {
            coordinateSystemChanged = true;
            this.datum = datum;
        }
    }

    @Override
    public void setEquipment(String receiverType, String receiverName, String receiverAddress, String antennaHeight, String epochCount) {
        equipmentChanged = true;
        this.receiverType = receiverType;
        this.receiverName = receiverName;
        this.receiverAddress = receiverAddress;
        this.antennaHeight = antennaHeight;
        this.epochCount = epochCount;

    }

    @Override
    public boolean isCoordinateSystemChanged() {
        return coordinateSystemChanged;
    }

    @Override
    public String getProjection() {
        return this.projection;
    }

    @Override
    public void setDistanceUnit(String distanceUnit) {
        if ((this.distanceUnit == null) || (!this.distanceUnit.equals(distanceUnit))) {
            coordinateSystemChanged = true;
            this.distanceUnit = distanceUnit;
        }
    }

    public void setVrsSettings(String vrsServer, String vrsPort, String vrsUserId, String vrsPassword, String vrsDataStream) {
        vrsChanged = true;
        this.vrsServer = vrsServer;
        this.vrsPort = vrsPort;
        this.vrsUserId = vrsUserId;
        this.vrsPassword = vrsPassword;
        this.vrsDataStream = vrsDataStream;
    }

    @Override
    public String getDatum() {
        return this.datum;
    }

    @Override
    public void setAngleUnit(String angleUnit) {
        if ((this.angleUnit == null) || (!this.angleUnit.equals(angleUnit))) {
            coordinateSystemChanged = true;
            this.angleUnit = angleUnit;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDistanceUnit() {
        return this.distanceUnit;
    }

    @Override
    public String formatCreatedDate(String format) {
        // Builds a new SimpleDateFormat on each call, using the default locale and time zone; a
        // malformed pattern throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(getCreatedDate());
    }

    @Override
    public String getAngleUnit() {
        return this.angleUnit;
    }

    @Override
    public void setTitle(String title) {
        if ((this.title == null) || (!this.title.equals(title))) {
            basicChanged = true;
            this.title = title;
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setSurveyor(String surveyor) {
        if ((this.surveyor == null) || (!this.surveyor.equals(surveyor))) {
            basicChanged = true;
            this.surveyor = surveyor;
        }
    }

    @Override
    public String getSurveyor() {
        return this.surveyor;
    }

    @Override
    public void setDescription(String description) {
        if ((this.description == null) || (!this.description.equals(description))) {
            basicChanged = true;
            this.description = description;
        }
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public void setReceiverType(String receiverType) {
        if ((this.receiverType == null) || (!this.receiverType.equals(receiverType))) {
            equipmentChanged = true;
            this.receiverType = receiverType;
        }
    }

    @Override
    public void setAntennaHeight(String antennaHeight) {
        if ((this.antennaHeight == null) || (!this.antennaHeight.equals(antennaHeight))) {
            equipmentChanged = true;
            this.antennaHeight = antennaHeight;
        }
    }

    @Override
    public boolean isEquipmentChanged() {
        return equipmentChanged;
    }

    @Override
    public String getReceiverType() {
        return this.receiverType;
    }

    @Override
    public void setEpochCount(String epochCount) {
        if ((this.epochCount == null) || (!this.epochCount.equals(epochCount))) {
            equipmentChanged = true;
            this.epochCount = epochCount;
        }
    }

    @Override
    public String getReceiverName() {
        return receiverName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String getAntennaHeight() {
        return antennaHeight;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        // A null or empty value falls back to createdAt, so a project that has no separate update
        // time shows its creation time; if createdAt is also null, the field stays null.
        if (this.updatedAt == null || this.updatedAt.length() <= 0) {
            this.updatedAt = this.createdAt;
        }
    }

    @Override
    public String getEpochCount() {
        return epochCount;
    }

    public String formatUpdatedDate(String format) {
        // Works like formatCreatedDate but reads updatedAt, which must hold a numeric string by
        // then.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(getUpdatedDate());
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void setVrsServer(String vrsServer) {
        if ((this.vrsServer == null) || (!this.vrsServer.equals(vrsServer))) {
            vrsChanged = true;
            this.vrsServer = vrsServer;
        }
    }

    public void touchUpdatedAt() {
        // Sets no change flag, so refreshing the update time alone never makes hasChanges true.
        this.updatedAt = String.valueOf(new Date().getTime());
    }

    @Override
    public void setVrsPort(String vrsPort) {
        if ((this.vrsPort == null) || (!this.vrsPort.equals(vrsPort))) {
            vrsChanged = true;
            this.vrsPort = vrsPort;
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setVrsUserId(String vrsUserId) {
        if ((this.vrsUserId == null) || (!this.vrsUserId.equals(vrsUserId))) {
            vrsChanged = true;
            this.vrsUserId = vrsUserId;
        }
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setVrsPassword(String vrsPassword) {
        if ((this.vrsPassword == null) || (!this.vrsPassword.equals(vrsPassword))) {
            vrsChanged = true;
            this.vrsPassword = vrsPassword;
        }
    }

    @Override
    public void setVrsDataStream(String vrsDataStream) {
        if ((this.vrsDataStream == null) || (!this.vrsDataStream.equals(vrsDataStream))) {
            vrsChanged = true;
            this.vrsDataStream = vrsDataStream;
        }
    }

    public boolean hasChanges() {
        // Non-short-circuit OR over the five flags: the result is true when any one group is
        // flagged.
        return basicChanged | equipmentChanged | vrsChanged | coordinateSystemChanged | parametersChanged;
    }

    /**
     * Field values stay as they are and only the flags reset, so a later single-field setter
     * called with the current value raises nothing.
     */
    public void clearChanges() {
        basicChanged = false;
        equipmentChanged = false;
        vrsChanged = false;
        coordinateSystemChanged = false;
        parametersChanged = false;
    }

    public Date getCreatedDate() {
        // Example: a createdAt of "1500" gives the instant 1.5 seconds after the epoch; text with
        // non-digits throws NumberFormatException.
        return new Date(Long.parseLong(createdAt));
    }

    public Date getUpdatedDate() {
        return new Date(Long.parseLong(updatedAt));
    }

    public boolean isBasicChanged() {
        return basicChanged;
    }

    /**
     * Serializes project data to a Parcel for IPC transfer.
     * Writes fields in a deterministic order that must match CREATOR.createFromParcel.
     *
     * @param dest  The Parcel to write to
     * @param flags Additional flags about how the object should be written
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        // Write boolean flags as bytes
        dest.writeByte((byte) (basicChanged ? 1 : 0));
        dest.writeString(title);
        dest.writeString(surveyor);
        dest.writeString(description);
        dest.writeByte((byte) (equipmentChanged ? 1 : 0));
        dest.writeString(receiverType);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        dest.writeString(antennaHeight);
        dest.writeString(epochCount);
        dest.writeByte((byte) (vrsChanged ? 1 : 0));
        dest.writeString(vrsServer);
        dest.writeString(vrsPort);
        dest.writeString(vrsUserId);
        dest.writeString(vrsPassword);
        dest.writeString(vrsDataStream);
        dest.writeByte((byte) (coordinateSystemChanged ? 1 : 0));
        dest.writeString(projection);
        dest.writeString(datum);
        dest.writeString(geoid);
        dest.writeString(distanceUnit);
        dest.writeString(angleUnit);
        dest.writeByte((byte) (parametersChanged ? 1 : 0));
        // The count is written even when it is zero, so the reader can tell whether an array
        // follows.
        dest.writeInt(parameterCount);
        // Written only when positive, matching the reader. parameters must then hold exactly
        // parameterCount values.
        if (parameterCount > 0) {
            dest.writeDoubleArray(parameters);
        }
    }

    public String getReceiverAddress() {
        return this.receiverAddress;
    }

    public boolean isVrsChanged() {
        return this.vrsChanged;
    }

    @Override
    public String getVrsServer() {
        return this.vrsServer;
    }
}
