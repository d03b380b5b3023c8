package com.ixnomex.presenter.model;

/**
 * Public resource statistics.
 */
public class CommonResourceInfo extends BaseModel {
}
