/*
 * To-do item that points at its source by id and type code and carries a name, a time span, a
 * status name and a permission value; all fields are read-only here.
 */
package com.ixnomex.presenter.model;

/**
 * A to-do item pointing at its source (a plan).
 */
public class Todo extends BaseModel {
    /**
     * sourceId names the source record; sourceType is an int code that this class never
     * interprets.
     */
    private long sourceId;
    private int sourceType;
    private String todoName;
    private String startTime;
    private String endTime;
    private String todoStatusName;
    /**
     * Kept as a raw long under this spelling; getManagePermassion returns it unchanged.
     */
    private long managePermassion;

    public String getEndTime() {
        return endTime;
    }

    public long getManagePermassion() {
        return managePermassion;
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTodoName() {
        return todoName;
    }

    public String getTodoStatusName() {
        return todoStatusName;
    }
}
