/*
 * Supervising unit name plus its contact person's name and mobile; each is readable and settable
 * without checks.
 */
package com.ixnomex.presenter.model;

/**
 * A supervising unit with its contact person.
 */
public class SimpleRegulation extends BaseModel {
    private String regulationName;
    private String regulationUserName;
    /**
     * Kept as a String with no format check, so any text, including null, is stored as given and
     * returned unchanged.
     */
    private String regulationUserMobile;

    public String getRegulationName() {
        return regulationName;
    }

    public String getRegulationUserMobile() {
        return regulationUserMobile;
    }

    public String getRegulationUserName() {
        return regulationUserName;
    }

    public void setRegulationName(String regulationName) {
        this.regulationName = regulationName;
    }

    public void setRegulationUserMobile(String regulationUserMobile) {
        this.regulationUserMobile = regulationUserMobile;
    }

    public void setRegulationUserName(String regulationUserName) {
        this.regulationUserName = regulationUserName;
    }
}
