/*
 * Read-only view of one bind application: grid id, agency name, applicant, contact number,
 * address, a coordinate pair and a description, all exposed by getters only.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 小场所绑定申请记录：所属网格、单位、申请人和位置。
 */
public class AgencyBindRecord extends BaseModel {
    private long gridId;
    private String agencyName;
    private String applicant;
    private String mobile;
    private String address;
    /**
     * Coordinates are doubles that read 0.0 when unset, so a 0.0 pair is also what a missing
     * position looks like.
     */
    private double lng;
    private double lat;
    private String describe;

    public long getGridId() {
        return gridId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getDescribe() {
        return describe;
    }
}
