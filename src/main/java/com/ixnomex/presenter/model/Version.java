/*
 * Holds the server's answer on the newest app version, read back through getters; both flags
 * arrive as ints.
 */
package com.ixnomex.presenter.model;

/**
 * Newest app version the server offers.
 */
public class Version extends BaseModel {
    private String version;
    private String des;
    private String url;
    private int isForced;
    private int hasNewVersion;

    public boolean hasNewVersion() {
        // Any nonzero flag counts as a new version, so 1 or -1 give true and only 0 gives false.
        return hasNewVersion != 0;
    }

    public String getDes() {
        return des;
    }

    public int getIsForced() {
        return isForced;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
