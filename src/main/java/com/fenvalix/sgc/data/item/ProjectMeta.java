package com.fenvalix.sgc.data.item;

/**
 * Meta field accessors.
 */
public interface ProjectMeta {
    String getMeta1();

    String getMeta2();

    String getMeta4();

    String getMeta5();

    boolean isMetaChanged();

    /**
     * Also declared in ProjectDetails; a single method in ProjectInfoItem satisfies both.
     */
    boolean isNew();

    void setMeta1(String val);

    void setMeta2And3(String meta2, String meta3);

    void setMeta4(String val);

    void setMeta5(String val);

    void setMetas(String meta1, String meta2, String meta3, String meta4, String meta5);
}
