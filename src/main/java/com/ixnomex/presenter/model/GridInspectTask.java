/*
 * Identifies one grid inspection task by its arrange id, table id and version, agency, address,
 * date, status name and a permission value. A task is built empty and filled by setters, or built
 * from a GridAgency, which fills only the arrange id, agency id, name and address.
 */
package com.ixnomex.presenter.model;

/**
 * A grid inspection task.
 */
public class GridInspectTask extends BaseModel {
    private long arrangeId;
    private long tableId;
    private int tableVersion;
    private long agencyId;
    private String agencyName;
    private String address;
    private String taskDate;
    private String taskStatusName;
    /**
     * The permission value has a getter only, so of the shown methods only copy() sets it.
     */
    private long buttonPermission;

    public GridInspectTask() {
    }

    /**
     * The last task of a grid enterprise: the task id becomes the arrange id.
     */
    public GridInspectTask(GridAgency agency) {
        // agency must not be null, or this first getter call throws a NullPointerException. The
        // table id, version, date, status and permission stay at 0 or null until they are set.
        this.arrangeId = agency.getTaskId();
        this.agencyId = agency.getAgencyId();
        this.agencyName = agency.getAgencyName();
        this.address = agency.getAddress();
    }

    public long getButtonPermission() {
        return buttonPermission;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setArrangeId(long arrangeId) {
        this.arrangeId = arrangeId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setTableVersion(int tableVersion) {
        this.tableVersion = tableVersion;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }
}
