/*
 * Read-only notice item made of an id, a title, detail text and a picture string, each returned
 * exactly as stored.
 */
package com.ixnomex.presenter.model;

/**
 * A notice or fire information item.
 */
public class Notice extends BaseModel {
    /**
     * A long that is 0 when never filled; the text fields stay null in that case.
     */
    private long noticeId;
    private String title;
    private String detail;
    private String picture;

    public long getNoticeId() {
        return noticeId;
    }

    public String getDetail() {
        return detail;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }
}
