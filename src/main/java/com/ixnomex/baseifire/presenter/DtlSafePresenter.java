/*
 * Fetches safety detail for the current agency between mStartDate and mEndDate, trims each history
 * entry's date to its last number group, and posts the response to the success listener. start()
 * only calls the inherited startTask(), and doTask(taskId) does the request and the trimming.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtlSafePresenter extends CondPresenter {
    private OnGetDataListener<SafeDetail> mSucCallback;

    public DtlSafePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<SafeDetail> sucCallback) {
        super(context, loadDataListener);
        this.mSucCallback = sucCallback;
    }

    public void start() {
        startTask();
    }


    @Override
    public void doTask(long taskId) {
        ApiResponse<SafeDetail> response = mApiImpl.getSafeDetail(getLoginUserId(), mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
        // History is rewritten only when the response carries an object; postResult still runs
        // with a null object, so the listener still gets the flag and message.
        if(response.getObj() != null) {
            calcHistory(response.getObj().getSafeHistory());
        }
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }

    // Reduces each "yyyy-MM-dd" date to its day part
    private void calcHistory(List<SafeData> lst) {
        if(lst == null || lst.isEmpty()) {
            return;
        }

        // The pattern may match anywhere in the string, so trailing text after the date is dropped
        // too.
        Pattern pattern = Pattern.compile("\\d+-\\d+-\\d+");
        for(SafeData item: lst) {
            Matcher matcher = pattern.matcher(item.getDate());
            if(matcher.find()) {
                // Keeps the third dash-separated group, e.g. "12-34-56 08:00" becomes "56";
                // entries with no match keep their text unchanged.
                item.setDate(matcher.group().split("-")[2]);
            }
        }
    }
}
