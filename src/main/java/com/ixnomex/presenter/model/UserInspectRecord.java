/*
 * One inspection record of a grid member: a date, a status name, a place, an agency, counts of
 * common and serious dangers, and coordinates, all read-only.
 */
package com.ixnomex.presenter.model;

/**
 * One inspection done by a grid member.
 */
public class UserInspectRecord extends BaseModel {
    private long inspectionRecordsId;
    /**
     * The field and its getter keep this upper-case name exactly; getRN returns the value
     * unchanged.
     */
    private int RN;
    private String actualDate;
    private String taskStatusName;
    private String address;
    private String agencyName;
    /**
     * The two danger counts are separate ints. A total has to be summed by the caller; for
     * example, 2 common plus 1 serious gives 3.
     */
    private int dangerCommonCount;
    private int dangerSeriousCount;
    private double lat;
    private double lng;

    public String getActualDate() {
        return actualDate;
    }

    public String getAddress() {
        return address;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getDangerCommonCount() {
        return dangerCommonCount;
    }

    public int getDangerSeriousCount() {
        return dangerSeriousCount;
    }

    public long getInspectionRecordsId() {
        return inspectionRecordsId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getRN() {
        return RN;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }
}
