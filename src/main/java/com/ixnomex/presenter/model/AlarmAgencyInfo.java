package com.ixnomex.presenter.model;

/**
 * Alarm figures of an agency.
 */
public class AlarmAgencyInfo extends BaseModel {
}
