package com.ixnomex.presenter.model;

/**
 * A grid (mesh area); a grid stands in an agency tree, so its id and name are agencyId and
 * agencyName.
 */
public class Grid extends BaseModel {
    private long agencyId;
    private String agencyName;
    private long parentId;
    private long areaId;
    private long belongAgencyId;
    private String gridUserIds;
    private String gridAgencyIds;

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getBelongAgencyId() {
        return belongAgencyId;
    }

    public String getGridAgencyIds() {
        return gridAgencyIds;
    }

    public String getGridUserIds() {
        return gridUserIds;
    }

    public long getParentId() {
        return parentId;
    }
}
