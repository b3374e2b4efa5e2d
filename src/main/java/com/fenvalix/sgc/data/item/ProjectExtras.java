package com.fenvalix.sgc.data.item;

/**
 * Extra field accessors.
 */
public interface ProjectExtras {
    String getExtra1();

    String getExtra2();

    String getExtra3();

    String getExtra4();

    void setExtra1(String val);

    void setExtra2(String val);

    void setExtra3(String val);

    void setExtra4(String val);

    /**
     * extra5 can be written through this interface but has no getter here.
     */
    void setExtra5(String val);
}
