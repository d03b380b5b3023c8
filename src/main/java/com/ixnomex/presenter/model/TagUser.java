/*
 * User with two tag lists. tags can be replaced through setTags, while myTags has only a getter
 * and is null unless filled from outside.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * A user with tags.
 */
public class TagUser extends BaseModel {
    private long userId;
    private String name;
    private String agencyName;
    private List<TagModel> tags;
    private List<TagModel> myTags;

    public String getAgencyName() {
        return agencyName;
    }

    public List<TagModel> getMyTags() {
        return myTags;
    }

    public String getName() {
        return name;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Stores the list passed in, not a copy, so later changes to that list show through getTags.
     */
    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }
}
