package com.fenvalix.sgc.data.item;

/**
 * Basic project info: title, surveyor, description, and creation date.
 */
public interface ProjectBasics {
    /**
     * ProjectInfoItem treats the argument as a SimpleDateFormat pattern.
     */
    String formatCreatedDate(String fmt);

    String getDescription();

    String getSurveyor();

    String getTitle();

    void setDescription(String val);

    void setSurveyor(String val);

    void setTitle(String val);
}
