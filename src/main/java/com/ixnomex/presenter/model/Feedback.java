/*
 * Holds one user feedback entry: its id, its text, its time kept as a string, and the sender's
 * user name, all read-only.
 */
package com.ixnomex.presenter.model;

/**
 * A feedback (反馈) sent by a user.
 */
public class Feedback extends BaseModel {
    private long feedbackId;
    private String content;
    private String time;
    private String userName;

    public long getFeedbackId() {
        return feedbackId;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }
}
