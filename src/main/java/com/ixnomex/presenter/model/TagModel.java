/*
 * Tag with a long id and a name, both read-only through getters.
 */
package com.ixnomex.presenter.model;

/**
 * A tag.
 */
public class TagModel extends BaseModel {
    private long tagId;
    private String tagName;

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
