/*
 * Holds thirteen dictionary ids, one for each kind the app reads, as read-only long values exposed
 * through getters.
 */
package com.ixnomex.presenter.model;

/**
 * Ids of the dictionaries the app reads by kind. SessionProxy parcels every primitive long field
 * by reflection in declaration order, so all fields stay primitive longs.
 */
public class DictValue extends BaseModel {
    /**
     * Declaration order matters to the parceling noted above, so a new field placed between
     * existing ones changes the order in which every later field is handled.
     */
    private long agencyDictValue;
    private long agencyPoiTypeDicValue;
    private long agencyUnitTypeDictValue;
    /**
     * The alert, warning and fault ids are three separate fields, so each alarm kind is looked up
     * in its own dictionary.
     */
    private long alertDictValue;
    private long warningDictValue;
    private long faultDictValue;
    private long deviceIconDictValue;
    private long deviceLevelDictValue;
    private long deviceThresholdDictValue;
    private long fireElectricalModelDictValue;
    private long fireHostModelDictValue;
    private long subDeviceStrDictValue;
    /**
     * As primitive longs, these ids read 0 until a value is filled in and are never null, so 0 is
     * what callers see for a missing kind.
     */
    private long verdictTypeDictValue;

    public long getAgencyDictValue() {
        return agencyDictValue;
    }

    public long getAgencyPoiTypeDicValue() {
        return agencyPoiTypeDicValue;
    }

    public long getAgencyUnitTypeDictValue() {
        return agencyUnitTypeDictValue;
    }

    public long getAlertDictValue() {
        return alertDictValue;
    }

    public long getDeviceIconDictValue() {
        return deviceIconDictValue;
    }

    public long getDeviceLevelDictValue() {
        return deviceLevelDictValue;
    }

    public long getDeviceThresholdDictValue() {
        return deviceThresholdDictValue;
    }

    public long getFaultDictValue() {
        return faultDictValue;
    }

    public long getFireElectricalModelDictValue() {
        return fireElectricalModelDictValue;
    }

    public long getFireHostModelDictValue() {
        return fireHostModelDictValue;
    }

    public long getSubDeviceStrDictValue() {
        return subDeviceStrDictValue;
    }

    public long getVerdictTypeDictValue() {
        return verdictTypeDictValue;
    }

    public long getWarningDictValue() {
        return warningDictValue;
    }
}
