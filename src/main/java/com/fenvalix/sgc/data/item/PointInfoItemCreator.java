package com.fenvalix.sgc.data.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds points through the Parcel constructor. newArray returns an array of nulls of the given
 * size.
 */
final class PointInfoItemCreator implements Parcelable.Creator<PointInfoItem> {

    @Override
    public PointInfoItem createFromParcel(Parcel source) {
        return createPointInfo(source);
    }

    @Override
    public PointInfoItem[] newArray(int size) {
        return newPointInfoArray(size);
    }

    public PointInfoItem createPointInfo(Parcel in) {
        return new PointInfoItem(in);
    }

    public PointInfoItem[] newPointInfoArray(int size) {
        return new PointInfoItem[size];
    }
}
