/*
 * Base for dictionary list presenters: it adds one shared field, mDictPid, and passes its
 * constructor arguments straight to ListAbsPresenter.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 数据字典列表: mDictPid 为字典父 id
 */
public abstract class ListDictAbsPresenter extends ListAbsPresenter<Dict> {

    /**
     * A boxed Long, so it can be null until a subclass sets it.
     */
    protected Long mDictPid;

    protected ListDictAbsPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Dict> listDataListener) {
        super(context, loadListener, listDataListener);
    }
}
