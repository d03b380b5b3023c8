/*
 * Holds one duty request and the reply to it. The request part (ids, agency, requester, time,
 * content) is read through getters, while the reply part is written through setters, so app code
 * fills responseContent, responseTime and the reply position on the object it received.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;

/**
 * A duty request and its response.
 */
public class Duty extends BaseModel {
    private long dutyId;
    private long agencyId;
    private String agencyName;
    private String userName;
    private String time;
    private String content;
    private String responseContent;
    private String responseTime;
    /**
     * The reply position is two doubles that default to 0.0; set both, since an unset one still
     * reads 0.0.
     */
    private double responseLat;
    private double responseLng;

    public String getAgencyName() {
        return agencyName;
    }

    public String getContent() {
        return content;
    }

    public long getDutyId() {
        return dutyId;
    }

    public double getResponseLat() {
        return responseLat;
    }

    public double getResponseLng() {
        return responseLng;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public void setResponseLat(double responseLat) {
        this.responseLat = responseLat;
    }

    public void setResponseLng(double responseLng) {
        this.responseLng = responseLng;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
