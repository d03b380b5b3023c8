/*
 * Public fire device with an owning agency id, a type id, a name, a description, an address and
 * coordinates. Every field has a matching getter and setter, so an instance can be filled by hand
 * or read back with no extra logic.
 */
package com.ixnomex.presenter.model;

/**
 * A public fire device (hydrant and the like).
 */
public class PublicDevice extends BaseModel {
    private long agencyId;
    /**
     * Only the type's id is kept; no type name is stored here.
     */
    private long publicDeviceTypeId;
    private String deviceName;
    private String describe;
    private String address;
    /**
     * lat and lng default to 0.0, so a device whose position was never set sits at 0,0 and cannot
     * be told apart from a real point there.
     */
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getPublicDeviceTypeId() {
        return publicDeviceTypeId;
    }

    /**
     * Setters store each value as given, with no checks, so null text and any coordinate value are
     * accepted.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPublicDeviceTypeId(long publicDeviceTypeId) {
        this.publicDeviceTypeId = publicDeviceTypeId;
    }
}
