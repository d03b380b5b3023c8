/*
 * Loads divisions for the login user and agency, filtered by a search id and search type that
 * callers set beforehand, and hands the response to postListResult for the data listener given at
 * construction.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Division;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDivisionPresenter extends ListAbsPresenter<Division> {

    public ListDivisionPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Division> dataListener) {
        super(context, loadListener, dataListener);
    }

    /**
     * Both search fields stay 0 unless their setters are called, and doListTask reads them when it
     * runs.
     */
    private long searchId;
    private int searchType;

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    protected void doListTask(long taskId, int nextPage) {
        // Asks for the page after mCurrentPage with a fixed size of 200, so mCurrentPage 0
        // requests page 1.
        ApiResponse response = mApiImpl.listDivision(getLoginUserId(), getLoginAgencyId(), searchId,
                searchType, mCurrentPage + 1, 200);
        postListResult(taskId, response.getFlag(), response.getMsg(), (List) response.getObj(), nextPage, mListDataListener);
    }
}
