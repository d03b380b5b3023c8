package com.ixnomex.presenter.model;

/**
 * A model shown by one name.
 */
public interface BaseNameModel {
    String getBaseName();
}
