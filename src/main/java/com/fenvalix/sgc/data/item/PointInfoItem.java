package com.fenvalix.sgc.data.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Measurement point carried between components as a Parcel. Fields are read back by position, not
 * by name, so writeToParcel and the Parcel constructor must keep the same order.
 */
public class PointInfoItem implements Parcelable {
    /**
     * Android finds the Parcel factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new PointInfoItemCreator();

    private int id;
    private String name;
    private String code;
    private double metric1;
    private double metric2;
    private double metric3;
    private double metric4;
    private double metric5;

    private double metric6;
    private double metric7;
    private double metric8;
    private double metric9;
    private double metric10;

    private double metric11;
    private double metric12;
    private double metric13;
    private double metric14;
    private double metric15;
    private double metric16;

    private int level;
    private String label1;
    private String label2;
    private String label3;
    private String label4;
    private String label5;
    private String mode;

    /**
     * Leaves mode null, so getMode throws until setMode is called.
     */
    public PointInfoItem(int id) {
        this.id = id;
    }

    /**
     * Order is id, name, code, mode, metric1 to metric16, level, then label1 to label5. Any change
     * here must be mirrored in writeToParcel.
     */
    public PointInfoItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        mode = in.readString();
        metric1 = in.readDouble();
        metric2 = in.readDouble();
        metric3 = in.readDouble();
        metric4 = in.readDouble();
        metric5 = in.readDouble();
        metric6 = in.readDouble();
        metric7 = in.readDouble();
        metric8 = in.readDouble();
        metric9 = in.readDouble();
        metric10 = in.readDouble();
        metric11 = in.readDouble();
        metric12 = in.readDouble();
        metric13 = in.readDouble();
        metric14 = in.readDouble();
        metric15 = in.readDouble();
        metric16 = in.readDouble();
        level = in.readInt();
        label1 = in.readString();
        label2 = in.readString();
        label3 = in.readString();
        label4 = in.readString();
        label5 = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setMetric1(double maxLevel) {
        this.metric1 = maxLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Copies only metric1 to metric5, metric11 to metric16, level and label1 to label3. Id, name,
     * code, mode, metric6 to metric10, label4 and label5 keep their current values.
     */
    public void copyFrom(PointInfoItem item) {
        metric1 = item.getMetric1();
        metric2 = item.getMetric2();
        metric3 = item.getMetric3();
        metric4 = item.getMetric4();
        metric5 = item.getMetric5();
        metric11 = item.getMetric11();
        metric12 = item.getMetric12();
        metric13 = item.getMetric13();
        metric14 = item.getMetric14();
        metric15 = item.getMetric15();
        metric16 = item.getMetric16();
        level = item.getLevel();
        label1 = item.getLabel1();
        label2 = item.getLabel2();
        label3 = item.getLabel3();
    }

    /**
     * Stored as the constant's name, so renaming a PointMode constant breaks values already
     * written under the old name.
     */
    public void setMode(PointMode pointMode) {
        mode = pointMode.name();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMetric2(double minLevel) {
        this.metric2 = minLevel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMetric3(double leq) {
        this.metric3 = leq;
    }

    public void setLabel4(String label4) {
        this.label4 = label4;
    }

    /**
     * Throws NullPointerException when mode was never set, and IllegalArgumentException for a name
     * that matches no constant.
     */
    public PointMode getMode() {
        return PointMode.valueOf(mode);
    }

    public void setMetric4(double sel) {
        this.metric4 = sel;
    }

    public void setLabel5(String label5) {
        this.label5 = label5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel4() {
        return this.label4;
    }

    public void setMetric5(double lw) {
        this.metric5 = lw;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel5() {
        return this.label5;
    }

    public void setMetric6(double lev) {
        this.metric6 = lev;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public double getMetric1() {
        return this.metric1;
    }

    public void setMetric7(double lev) {
        this.metric7 = lev;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public double getMetric2() {
        return this.metric2;
    }

    public void setMetric8(double lev) {
        this.metric8 = lev;
    }

    public double getMetric3() {
        return this.metric3;
    }

    public void setMetric9(double lev) {
        this.metric9 = lev;
    }

    public double getMetric4() {
        return this.metric4;
    }

    public void setMetric10(double lev) {
        this.metric10 = lev;
    }

    public double getMetric5() {
        return this.metric5;
    }

    public void setMetric11(double cf) {
        this.metric11 = cf;
    }

    public double getMetric6() {
        return this.metric6;
    }

    public void setMetric12(double selLeqDBA) {
        this.metric12 = selLeqDBA;
    }

    public double getMetric7() {
        return this.metric7;
    }

    public void setMetric13(double selLceqDBA) {
        this.metric13 = selLceqDBA;
    }

    public double getMetric8() {
        return this.metric8;
    }

    public void setMetric14(double lciDBA) {
        this.metric14 = lciDBA;
    }

    public double getMetric9() {
        return this.metric9;
    }

    public void setMetric15(double lcPeakDBA) {
        this.metric15 = lcPeakDBA;
    }

    public double getMetric10() {
        return this.metric10;
    }

    public void setMetric16(double lPeak) {
        this.metric16 = lPeak;
    }

    public double getMetric11() {
        return this.metric11;
    }

    public double getMetric12() {
        return this.metric12;
    }

    public double getMetric13() {
        return this.metric13;
    }

    public double getMetric14() {
        return this.metric14;
    }

    public double getMetric15() {
        return this.metric15;
    }

    public double getMetric16() {
        return this.metric16;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Must mirror the Parcel constructor's order. Mode is written right after code, ahead of the
     * metrics.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(mode);
        dest.writeDouble(metric1);
        dest.writeDouble(metric2);
        dest.writeDouble(metric3);
        dest.writeDouble(metric4);
        dest.writeDouble(this.metric5);
        dest.writeDouble(metric6);
        dest.writeDouble(metric7);
        dest.writeDouble(metric8);
        dest.writeDouble(metric9);
        dest.writeDouble(metric10);
        dest.writeDouble(metric11);
        dest.writeDouble(metric12);
        dest.writeDouble(metric13);
        dest.writeDouble(metric14);
        dest.writeDouble(metric15);
        dest.writeDouble(metric16);
        dest.writeInt(level);
        dest.writeString(label1);
        dest.writeString(label2);
        dest.writeString(label3);
        dest.writeString(label4);
        dest.writeString(label5);
    }

    public String getLabel1() {
        return this.label1;
    }

    public String getLabel2() {
        return this.label2;
    }

    public String getLabel3() {
        return this.label3;
    }
}
