/*
 * Describes a building by a read-only id and name, together with its agency, address and leaf
 * flag, which callers can set.
 */
package com.ixnomex.presenter.model;

/**
 * A building of an agency.
 */
public class Building extends BaseModel {
    private long buildingId;
    private String buildingName;
    private long agencyId;
    private String agencyName;
    private String address;
    private boolean leaf;

    public String getBuildingName() {
        return buildingName;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The agency id and name have separate setters, so moving a building to another agency takes
     * both calls.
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
