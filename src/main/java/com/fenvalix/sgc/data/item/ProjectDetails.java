package com.fenvalix.sgc.data.item;

/**
 * Simplified view providing only detail-related accessors.
 */
public interface ProjectDetails {
    String getDetail1();

    String getDetail2();

    String getDetail4();

    String getDetail5();

    boolean isDetailChanged();

    boolean isNew();

    void setDetail1(String val);

    void setDetail2(String val);

    void setDetail4(String val);

    void setDetail5(String val);

    /**
     * Takes all five details, though this interface has accessors only for details 1, 2, 4 and 5.
     */
    void setDetails(String detail1, String detail2, String detail3, String detail4, String detail5);
}
