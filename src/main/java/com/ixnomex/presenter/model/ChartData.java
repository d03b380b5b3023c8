package com.ixnomex.presenter.model;

/**
 * One chart value.
 */
public class ChartData extends BaseModel {
}
