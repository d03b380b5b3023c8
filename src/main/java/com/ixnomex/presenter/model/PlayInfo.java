/*
 * Read-only settings for playing one camera's video: a live type code, credentials, live and
 * playback URLs, a user code and a port, each returned as stored.
 */
package com.ixnomex.presenter.model;

/**
 * How to play the video of a camera device.
 */
public class PlayInfo extends BaseModel {
    private int liveType;
    private String username;
    private String password;
    private String liveUrl;
    private String playbackUrl;
    private String userCode;
    /**
     * An int that is 0 when the source gave no port; nothing here checks the range.
     */
    private int port;

    public int getLiveType() {
        return liveType;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public int getPort() {
        return port;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUsername() {
        return username;
    }
}
