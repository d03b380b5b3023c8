/*
 * Pairs a name with a count that is held as a string, so callers parse the count before doing
 * arithmetic.
 */
package com.ixnomex.presenter.model;

/**
 * Fire statistics row.
 */
public class FireStatic extends BaseModel {

    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
