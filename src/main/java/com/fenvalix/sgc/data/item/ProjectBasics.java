package com.fenvalix.sgc.data.item;

/**
 * Basic project info: title, location, description, and creation date.
 */
public interface ProjectBasics {
    /**
     * ProjectInfoItem treats the argument as a SimpleDateFormat pattern.
     */
    String formatCreatedDate(String fmt);

    String getDescription();

    String getLocation();

    String getTitle();

    void setDescription(String val);

    void setLocation(String val);

    void setTitle(String val);
}
