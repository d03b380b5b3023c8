/*
 * Shows the self-check statistics of the agency in the current session. A presenter built with the
 * session's agency id delivers one SelfCheckAgency, and its name and four counts fill the text
 * views. getData asks the presenter only while no data has arrived. Each of the four count views
 * opens the record list screen with its own record type, and taps are ignored until data is
 * present.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyStatInfoPresenter;
import com.ixnomex.baseifire.presenter.scheck.CheckSmallAgencyRecordInfoPresenter;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyRecordAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 小单位自查情况(登录单位之下): 自查、合格、一般隐患、严重隐患, 点开各自的自查记录
 */
public class ElementSmallAgency extends ElementBase implements View.OnClickListener {
    private CheckSAgencyStatInfoPresenter mPresenter;
    /**
     * Last statistics received; it stays null until the first success and serves as the loaded
     * flag for getData and onClick.
     */
    private SelfCheckAgency mData;

    private TextView mTvAgency;
    private TextView mTvRecord;
    private TextView mTvQualified;
    private TextView mTvCommon;
    private TextView mTvSerious;

    public ElementSmallAgency(Context context, int layoutId, OnLoadDataListener listener) {
        super(context, layoutId, listener);
        mTvAgency = (TextView) mElement.findViewById(R.id.tv_check_agency_name);
        mTvRecord = (TextView) mElement.findViewById(R.id.tv_check_enter);
        mTvQualified = (TextView) mElement.findViewById(R.id.tv_checked_num);
        mTvCommon = (TextView) mElement.findViewById(R.id.tv_hidden_num);
        mTvSerious = (TextView) mElement.findViewById(R.id.tv_overtime_num);
        // Only the four count views take clicks; the agency name view is display only.
        for (View v : new View[]{mTvRecord, mTvQualified, mTvCommon, mTvSerious}) {
            v.setOnClickListener(this);
        }
        // The agency id is read from the session once, here, so the presenter keeps the agency
        // that was logged in when the element was built.
        mPresenter = new CheckSAgencyStatInfoPresenter(context, listener, SessionProxy.getInstance().getSessionInfo().getAgencyId(),
                new OnGetDataListener<SelfCheckAgency>() {
                    @Override
                    public void onSuccess(String msg, SelfCheckAgency data) {
                        // Stored before the texts are filled, so clicks work as soon as the counts
                        // are visible.
                        mData = data;
                        mTvAgency.setText(data.getAgencyName());
                        mTvRecord.setText(mContext.getString(R.string.scheck_record_num, data.getSelfCheckRecordCount()));
                        mTvQualified.setText(mContext.getString(R.string.check_qualified_num, data.getRecordQualifiedCount()));
                        mTvCommon.setText(mContext.getString(R.string.scheck_common_num, data.getRecordCommonCount()));
                        mTvSerious.setText(mContext.getString(R.string.scheck_serious_num, data.getRecordSeriousCount()));
                    }
                });
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    public void getData() {
        // Nothing in this class clears mData, so only calls made before the first success reach
        // the presenter.
        if (mData == null) {
            mPresenter.get();
        }
    }

    /**
     * 只有一层, 没有可返回的上一层
     */
    public boolean lastLayer() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        // The record count view keeps this default, and each other count view picks its own type;
        // for example, a tap on mTvCommon sends the ordinary type.
        int type = CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_TYPE_PATROL;
        if (v == mTvQualified) {
            type = CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_TYPE_QUALIFIED;
        } else if (v == mTvCommon) {
            type = CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_TYPE_ORDINARY;
        } else if (v == mTvSerious) {
            type = CheckSmallAgencyRecordInfoPresenter.CHECK_AGENCY_TYPE_SEVER;
        }
        Intent intent = new Intent(mContext, DtlCheckSmallAgencyRecordAty.class);
        // The id comes from the received statistics rather than from the session.
        intent.putExtra("searchId", mData.getAgencyId());
        intent.putExtra("searchCheckAgencyType", type);
        mContext.startActivity(intent);
    }
}
