package com.ixnomex.presenter.model;

/**
 * Agency counts.
 */
public class AgencyCounts extends BaseModel {
}
