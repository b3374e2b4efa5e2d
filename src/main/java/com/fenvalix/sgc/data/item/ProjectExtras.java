package com.fenvalix.sgc.data.item;

/**
 * VRS server field accessors.
 */
public interface ProjectExtras {
    String getVrsServer();

    String getVrsPort();

    String getVrsUserId();

    String getVrsPassword();

    void setVrsServer(String val);

    void setVrsPort(String val);

    void setVrsUserId(String val);

    void setVrsPassword(String val);

    /**
     * The data stream can be written through this interface but has no getter here.
     */
    void setVrsDataStream(String val);
}
