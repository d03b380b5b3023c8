package com.ixnomex.presenter.model;

/**
 * Grid task figures.
 */
public class GridTask extends BaseModel {
}
