package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import java.util.List;
import java.util.Map;

/**
 * All dictionaries, keyed by parent dictionary id, with their version.
 */
public class DictDetial extends BaseModel {
    private int version;
    private Map<Long, List<Dict>> dicts;

    public Map<Long, List<Dict>> getDicts() {
        return dicts;
    }

    public int getVersion() {
        return version;
    }
}
