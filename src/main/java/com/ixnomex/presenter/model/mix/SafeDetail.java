/*
 * Wraps an agency's safety history as one list, returned as held and null when never filled.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.SafeData;
import java.util.List;

/**
 * Safety history of an agency.
 */
public class SafeDetail extends BaseModel {
    private List<SafeData> safeHistory;

    public List<SafeData> getSafeHistory() {
        return safeHistory;
    }
}
