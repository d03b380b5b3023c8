/*
 * Links one administrative division to its parent through divisionPid, so repeated lookups by
 * parent id climb toward the top of the hierarchy; all values are read-only.
 */
package com.ixnomex.presenter.model;

/**
 * Administrative division (province, city, district, town, village).
 */
public class Division extends BaseModel {
    private long divisionId;
    private String divisionName;
    private long divisionPid;

    public long getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public long getDivisionPid() {
        return divisionPid;
    }
}
