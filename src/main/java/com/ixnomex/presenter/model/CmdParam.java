package com.ixnomex.presenter.model;

/**
 * One parameter of a device command; the list is sent as JSON.
 */
public class CmdParam extends BaseModel {
    private String name;
    private String value;

    public CmdParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
