/*
 * Data record for an agency as read from the server, with getters for most fields and setters for
 * the editable ones. Two getters derive display rows from the contact fields on first use and
 * cache them in contact_ and contact_Extra_, so later calls return the stored value. Flags such as
 * isEnterprise and isLeaf are kept as ints and read as booleans.
 */
package com.ixnomex.presenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Agency (unit) record as the server sends it. contact_ and contact_Extra_ hold the contact rows
 * of the detail screen ("name" + mobile): built from contact, mobile and contactExtra until edited.
 */
public class Agency extends BaseModel {
    private long agencyId;
    private String agencyName;
    /**
     * Int flags as sent by the server: any non-zero value means true.
     */
    private int isEnterprise;
    private int isLeaf;
    private long parentId;
    private String parentName;
    private int agencyType;
    private String agencyTypeName;
    private String address;
    private double lat;
    private double lng;
    private String province;
    private String city;
    private String district;
    private String contact;
    private String mobile;
    /**
     * Extra contacts beyond contact and mobile; getContact_Extra_ builds its rows from these.
     */
    private List<Contact> contactExtra;
    /**
     * Cached row built by getContact_; null until first built.
     */
    private String contact_;
    /**
     * Cached rows built by getContact_Extra_, one per extra contact; null until first built.
     */
    private List<String> contact_Extra_;
    private List<Photo> photos;
    private AgencyAddress agencyAddressInfo;
    private int deviceCount;
    private String deviceCountStr;
    private String deviceTotalStr;
    private float deviceOnlineRate;
    private float deviceOfflineRate;

    /**
     * True when isEnterprise is not 0.
     */
    public boolean isEnterprise() {
        return isEnterprise != 0;
    }

    /**
     * True when isLeaf is not 0: the agency has no sub-agencies.
     */
    public boolean isLeaf() {
        return isLeaf != 0;
    }

    /**
     * One extra contact of an agency, beyond its main contact and mobile.
     */
    public static class Contact extends BaseModel {
        /**
         * Has no getter; Agency reads it directly when building contact_Extra_.
         */
        private String contact;
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }

    public String getAddress() {
        return address;
    }

    public AgencyAddress getAgencyAddressInfo() {
        return agencyAddressInfo;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getAgencyType() {
        return agencyType;
    }

    public String getAgencyTypeName() {
        return agencyTypeName;
    }

    public String getContact() {
        return contact;
    }

    public List<Contact> getContactExtra() {
        return contactExtra;
    }

    public String getContact_() {
        // Built only once and only when contact is set: contact "A" with mobile "100" gives
        // "A100", a null mobile gives "A", and a null contact returns null and is tried again on
        // the next call.
        if (contact_ == null && contact != null) {
            // Later setContact or setMobile calls do not change the cached row.
            contact_ = contact + (mobile == null ? "" : mobile);
        }
        return contact_;
    }

    public List<String> getContact_Extra_() {
        // A null contactExtra returns null; an empty one caches an empty list.
        if (contact_Extra_ == null && contactExtra != null) {
            contact_Extra_ = new ArrayList<>();
            for (Contact c : contactExtra) {
                // Null parts become empty strings, one row per contact in list order: a null
                // contact with mobile "100" gives "100".
                contact_Extra_.add((c.contact == null ? "" : c.contact) + (c.mobile == null ? "" : c.mobile));
            }
        }
        return contact_Extra_;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public float getDeviceOfflineRate() {
        return deviceOfflineRate;
    }

    public float getDeviceOnlineRate() {
        return deviceOnlineRate;
    }

    public String getDeviceTotalStr() {
        return deviceTotalStr;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public long getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAgencyType(int agencyType) {
        this.agencyType = agencyType;
    }

    public void setAgencyTypeName(String agencyTypeName) {
        this.agencyTypeName = agencyTypeName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Any non-zero value makes isEnterprise() true.
     */
    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
