/*
 * Monitoring point tied to an agency. The monitor id and name are read-only here, while the agency
 * id, agency name and leaf flag can be set after creation.
 */
package com.ixnomex.presenter.model;

/**
 * Monitoring points of an agency.
 */
public class Monitor extends BaseModel {
    private long agencyId;
    private String agencyName;
    private boolean leaf;
    private long monitorId;
    private String monitorName;

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    /**
     * Setters store the value as given, with no checks, so agencyId 0 and a null agencyName are
     * both accepted.
     */
    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
}
