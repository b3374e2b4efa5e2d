/*
 * Gives Android's Parcel machinery ProjectInfoItem objects: createFromParcel runs the Parcel
 * constructor, which reads fields in writeToParcel's order, and newArray returns an array of nulls
 * of the requested size.
 */
package com.fenvalix.sgc.data.item;

import android.os.Parcel;
import android.os.Parcelable;

final class ProjectInfoItemCreator implements Parcelable.Creator<ProjectInfoItem> {
    @Override
    public ProjectInfoItem createFromParcel(Parcel source) {
        return createProjectInfo(source);
    }

    @Override
    public ProjectInfoItem[] newArray(int size) {
        return newProjectInfoArray(size);
    }

    public ProjectInfoItem createProjectInfo(Parcel in) {
        return new ProjectInfoItem(in);
    }

    public ProjectInfoItem[] newProjectInfoArray(int size) {
        return new ProjectInfoItem[size];
    }
}
