/*
 * Holds one read-only review log entry for a building's information; all five fields have getters
 * only, so each keeps its default, 0 or null, until it is filled from outside the class.
 */
package com.ixnomex.presenter.model.building;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 建筑信息的审核记录: 谁在何时做了什么(提交/审核通过/返回)及说明
 */
public class BuildInfoLog extends BaseModel {
    private long logId;
    private String typeName;
    private String desc;
    private String createUserName;
    private String createStamp;

    public long getLogId() {
        return logId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateStamp() {
        return createStamp;
    }
}
