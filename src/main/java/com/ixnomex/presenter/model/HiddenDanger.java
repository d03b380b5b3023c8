/*
 * Read-only hidden-danger record; its four fields have only getters, so their values come from
 * whatever fills the object.
 */
package com.ixnomex.presenter.model;

/**
 * 上报的隐患: 名称、描述、所在单位, status 为处理状态(0 未处理)
 */
public class HiddenDanger extends BaseModel {
    private String name;
    private String note;
    private String agencyName;
    /**
     * An int, so a record whose status was never filled reads 0, the same value as the unprocessed
     * state.
     */
    private int status;

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getStatus() {
        return status;
    }
}
