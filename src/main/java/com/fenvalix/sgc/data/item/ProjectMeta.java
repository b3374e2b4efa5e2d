/*
 * Declares the equipment side of a project record: receiver, antenna height and epoch-count
 * accessors, a changed flag and isNew. ProjectInfoItem implements it alongside the other project
 * interfaces.
 */
package com.fenvalix.sgc.data.item;

/**
 * Equipment field accessors.
 */
public interface ProjectMeta {
    String getReceiverType();

    String getReceiverName();

    String getAntennaHeight();

    String getEpochCount();

    boolean isEquipmentChanged();

    boolean isNew();

    void setReceiverType(String val);

    void setReceiverNameAndAddress(String receiverName, String receiverAddress);

    void setAntennaHeight(String val);

    void setEpochCount(String val);

    void setEquipment(String receiverType, String receiverName, String receiverAddress, String antennaHeight, String epochCount);
}
