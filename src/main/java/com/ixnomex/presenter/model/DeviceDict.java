/*
 * Holds one device type entry of a dictionary: its id, name, extra-field list and a property
 * value, each with a getter and a setter.
 */
package com.ixnomex.presenter.model;

/**
 * Device type dictionary entry. extendInfo lists the extra fields of the type, comma-separated.
 */
public class DeviceDict extends BaseModel {
    private int dictId;
    private String dictName;
    private String extendInfo;
    /**
     * The fields match Dict apart from select, but neither class extends the other. A copy()
     * between a Dict and a DeviceDict therefore copies nothing, because isInstance fails before
     * BaseModel is reached.
     */
    private int property;

    public int getDictId() {
        return dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public int getProperty() {
        return property;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setProperty(int property) {
        this.property = property;
    }
}
