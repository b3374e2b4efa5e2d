package com.fenvalix.sgc.data.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Project record with one changed flag per field group (basic, meta, extra, detail, parameters),
 * so callers can tell which groups changed. hasChanges combines the flags and clearChanges resets
 * them.
 */
public class ProjectInfoItem implements Parcelable, ProjectDetails, ProjectBasics, ProjectMeta, ProjectExtras {
    public static final Parcelable.Creator CREATOR = new ProjectInfoItemCreator();

    /**
     * A value of -1 marks a project not yet stored; see isNew.
     */
    private Integer id;
    private String title;
    private String description;
    private String surveyor;
    /**
     * Epoch milliseconds as a decimal string, parsed back by getCreatedDate and getUpdatedDate.
     */
    private String createdAt;
    private String updatedAt;

    private String detail1;
    private String detail2;
    private String detail3;
    private String detail4;
    private String detail5;

    private String meta1;
    private String meta2;
    private String meta3;
    private String meta4;
    private String meta5;

    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;

    /**
     * setParameters keeps this equal to parameters.length, and the Parcel format depends on
     * that.
     */
    private int parameterCount;
    private double[] parameters;

    private boolean basicChanged;
    private boolean metaChanged;
    private boolean detailChanged;
    private boolean extraChanged;
    private boolean parametersChanged;

    /**
     * A new project gets id -1 and a createdAt stamped with the current time.
     */
    public ProjectInfoItem() {
        id = -1;
        createdAt = String.valueOf(new Date().getTime());
    }

    /**
     * createdAt stays null here, so getCreatedDate and formatCreatedDate throw until setCreatedAt
     * is called.
     */
    public ProjectInfoItem(int id) {
        this.id = id;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with each group's changed flag ahead of its
     * fields.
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
        metaChanged = in.readByte() == 1;
        this.meta1 = in.readString();
        this.meta2 = in.readString();
        this.meta3 = in.readString();
        this.meta4 = in.readString();
        this.meta5 = in.readString();
        extraChanged = in.readByte() == 1;
        this.extra1 = in.readString();
        this.extra2 = in.readString();
        this.extra3 = in.readString();
        this.extra4 = in.readString();
        this.extra5 = in.readString();
        detailChanged = in.readByte() == 1;
        this.detail1 = in.readString();
        this.detail2 = in.readString();
        this.detail3 = in.readString();
        this.detail4 = in.readString();
        this.detail5 = in.readString();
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
    public String getExtra2() {
        return this.extra2;
    }

    @Override
    public String getExtra3() {
        return this.extra3;
    }

    @Override
    public String getExtra4() {
        return this.extra4;
    }

    public String getExtra5() {
        return this.extra5;
    }

    public String getDetail3() {
        return this.detail3;
    }

    public boolean isParametersChanged() {
        return parametersChanged;
    }

    public double[] getParameters() {
        return parameters;
    }

    @Override
    public void setDetail1(String detail1) {
        // A null current value always counts as a change, even when the new value is also null.
        // The other single-field setters follow the same rule.
        if ((this.detail1 == null) || (!this.detail1.equals(detail1))) {
            detailChanged = true;
            this.detail1 = detail1;
        }
    }

    @Override
    public void setMeta2And3(String meta2, String meta3) {
        // A change of either value stores both.
        if (this.meta3 == null || !this.meta3.equals(meta3)
                || this.meta2 == null || !this.meta2.equals(meta2)) {
            metaChanged = true;
            this.meta2 = meta2;
            this.meta3 = meta3;
        }
    }

    /**
     * Sets the flag without comparing, unlike setTitle, setSurveyor and setDescription.
     * setDetails, setMetas and setExtras behave the same way.
     */
    public void setBasicInfo(String title, String surveyor, String description) {
        basicChanged = true;
        this.title = title;
        this.description = description;
        this.surveyor = surveyor;
    }

    @Override
    public void setDetails(String detail1, String detail2, String detail3, String detail4, String detail5) {
        detailChanged = true;
        this.detail1 = detail1;
        this.detail2 = detail2;
        this.detail3 = detail3;
        this.detail4 = detail4;
        this.detail5 = detail5;

    }

    public void setParameters(double[] parameters, int len) {
        // Null or empty input, or an array shorter than len, is ignored and the old state is kept.
        // Example: a 10-element array with len 6 keeps the first 6 values and sets parameterCount
        // to 6. A negative len makes Arrays.copyOf throw.
        if (parameters != null && parameters.length > 0 && parameters.length >= len) {
            parametersChanged = true;
            this.parameterCount = len;
            this.parameters = Arrays.copyOf(parameters, len);
        }
    }

    @Override
    public boolean isNew() {
        // True for the -1 set by the no-arg constructor, or for a -1 carried over a Parcel.
        return this.id == -1;
    }

    @Override
    public void setDetail2(String detail2) {
        if ((this.detail2 == null) || (!this.detail2.equals(detail2))) {
            detailChanged = true;
            this.detail2 = detail2;
        }
    }

    @Override
    public void setMetas(String meta1, String meta2, String meta3, String meta4, String meta5) {
        metaChanged = true;
        this.meta1 = meta1;
        this.meta2 = meta2;
        this.meta3 = meta3;
        this.meta4 = meta4;
        this.meta5 = meta5;

    }

    @Override
    public boolean isDetailChanged() {
        return detailChanged;
    }

    @Override
    public String getDetail1() {
        return this.detail1;
    }

    @Override
    public void setDetail4(String detail4) {
        if ((this.detail4 == null) || (!this.detail4.equals(detail4))) {
            detailChanged = true;
            this.detail4 = detail4;
        }
    }

    public void setExtras(String extra1, String extra2, String extra3, String extra4, String extra5) {
        extraChanged = true;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.extra5 = extra5;
    }

    @Override
    public String getDetail2() {
        return this.detail2;
    }

    @Override
    public void setDetail5(String detail5) {
        if ((this.detail5 == null) || (!this.detail5.equals(detail5))) {
            detailChanged = true;
            this.detail5 = detail5;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDetail4() {
        return this.detail4;
    }

    @Override
    public String formatCreatedDate(String format) {
        // SimpleDateFormat uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(getCreatedDate());
    }

    @Override
    public String getDetail5() {
        return this.detail5;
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
    public void setMeta1(String meta1) {
        if ((this.meta1 == null) || (!this.meta1.equals(meta1))) {
            metaChanged = true;
            this.meta1 = meta1;
        }
    }

    @Override
    public void setMeta4(String meta4) {
        if ((this.meta4 == null) || (!this.meta4.equals(meta4))) {
            metaChanged = true;
            this.meta4 = meta4;
        }
    }

    @Override
    public boolean isMetaChanged() {
        return metaChanged;
    }

    @Override
    public String getMeta1() {
        return this.meta1;
    }

    @Override
    public void setMeta5(String meta5) {
        if ((this.meta5 == null) || (!this.meta5.equals(meta5))) {
            metaChanged = true;
            this.meta5 = meta5;
        }
    }

    @Override
    public String getMeta2() {
        return meta2;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String getMeta4() {
        return meta4;
    }

    /**
     * Null or empty input falls back to createdAt, so call setCreatedAt first. Otherwise the
     * fallback copies whatever createdAt held before, possibly null.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        if (this.updatedAt == null || this.updatedAt.length() <= 0) {
            this.updatedAt = this.createdAt;
        }
    }

    @Override
    public String getMeta5() {
        return meta5;
    }

    public String formatUpdatedDate(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(getUpdatedDate());
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void setExtra1(String extra1) {
        if ((this.extra1 == null) || (!this.extra1.equals(extra1))) {
            extraChanged = true;
            this.extra1 = extra1;
        }
    }

    /**
     * Current time in epoch milliseconds, the same format as createdAt.
     */
    public void touchUpdatedAt() {
        this.updatedAt = String.valueOf(new Date().getTime());
    }

    @Override
    public void setExtra2(String extra2) {
        if ((this.extra2 == null) || (!this.extra2.equals(extra2))) {
            extraChanged = true;
            this.extra2 = extra2;
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setExtra3(String extra3) {
        if ((this.extra3 == null) || (!this.extra3.equals(extra3))) {
            extraChanged = true;
            this.extra3 = extra3;
        }
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setExtra4(String extra4) {
        if ((this.extra4 == null) || (!this.extra4.equals(extra4))) {
            extraChanged = true;
            this.extra4 = extra4;
        }
    }

    @Override
    public void setExtra5(String extra5) {
        if ((this.extra5 == null) || (!this.extra5.equals(extra5))) {
            extraChanged = true;
            this.extra5 = extra5;
        }
    }

    public boolean hasChanges() {
        // The non-short-circuit | evaluates every flag, but the result equals ||.
        return basicChanged | metaChanged | extraChanged | detailChanged | parametersChanged;
    }

    /**
     * Setters raise the flags again only for a differing value, or always in the bulk setters.
     */
    public void clearChanges() {
        basicChanged = false;
        metaChanged = false;
        extraChanged = false;
        detailChanged = false;
        parametersChanged = false;
    }

    public Date getCreatedDate() {
        // Throws NumberFormatException when createdAt is null or not a number; getUpdatedDate
        // behaves the same for updatedAt.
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
        dest.writeByte((byte) (metaChanged ? 1 : 0));
        dest.writeString(meta1);
        dest.writeString(meta2);
        dest.writeString(meta3);
        dest.writeString(meta4);
        dest.writeString(meta5);
        dest.writeByte((byte) (extraChanged ? 1 : 0));
        dest.writeString(extra1);
        dest.writeString(extra2);
        dest.writeString(extra3);
        dest.writeString(extra4);
        dest.writeString(extra5);
        dest.writeByte((byte) (detailChanged ? 1 : 0));
        dest.writeString(detail1);
        dest.writeString(detail2);
        dest.writeString(detail3);
        dest.writeString(detail4);
        dest.writeString(detail5);
        dest.writeByte((byte) (parametersChanged ? 1 : 0));
        dest.writeInt(parameterCount);
        // Written only when positive, matching the reader. parameters must then hold exactly
        // parameterCount values.
        if (parameterCount > 0) {
            dest.writeDoubleArray(parameters);
        }
    }

    public String getMeta3() {
        return this.meta3;
    }

    public boolean isExtraChanged() {
        return this.extraChanged;
    }

    @Override
    public String getExtra1() {
        return this.extra1;
    }
}
