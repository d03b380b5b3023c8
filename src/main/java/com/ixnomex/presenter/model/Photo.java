package com.ixnomex.presenter.model;

/**
 * A photo or advert picture held on the server.
 */
public class Photo extends BaseModel {
    private long photoId;
    private String url;
    private String link;
    private String describe;

    public String getDescribe() {
        return describe;
    }

    public String getLink() {
        return link;
    }

    public long getPhotoId() {
        return photoId;
    }

    public String getUrl() {
        return url;
    }
}
