/*
 * Gathers what handling a bind record needs: how to handle it, which record and target agency it
 * concerns, and the agency details (name, address, coordinates, contact, mobile, description).
 * Every field is read through a getter; none is computed or checked here.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 小场所绑定记录的处理请求：处理类型和单位资料。delUrl may hold
 * CheckHandleSAgencyBindRecordPresenter.DELETE ("DEL_ALL", 删除).
 */
public class SCheckHandleBindRecord extends BaseModel {
    /**
     * manageType is an int code set from outside; the class attaches no meaning to its values.
     */
    private int manageType;
    private String agencyName;
    private long targetAgencyId;
    private long recordId;
    private String address;
    private double lng;
    private double lat;
    private String contact;
    private String mobile;
    private String delUrl;
    private String describe;

    public int getManageType() {
        return manageType;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getTargetAgencyId() {
        return targetAgencyId;
    }

    public long getRecordId() {
        return recordId;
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

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDelUrl() {
        return delUrl;
    }

    public String getDescribe() {
        return describe;
    }
}
