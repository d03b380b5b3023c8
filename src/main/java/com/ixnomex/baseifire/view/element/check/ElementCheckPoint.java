/*
 * Shows an agency's counts of inspection points, hidden-danger points and overtime points, and
 * opens the matching point list when one is tapped. The zh flag given at construction decides
 * which of two presenters is built. Only that presenter is non-null, and getPresenter and
 * refreshData branch on the same flag. A successful fetch fills the three counts and caches the
 * result in mData. getData uses that cache to skip fetching until clean resets it.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.check.CheckPointInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointInfoPresenter;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolPointAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 单位的巡检点统计(CheckPointSituationAty 的第一页): 巡检点、隐患点、超时点, 点开各自的列表;
 * 综合自查(zh)时由 ZHCheckPointInfoPresenter 取, 列表也按综合自查打开
 */
public class ElementCheckPoint extends ElementBase implements View.OnClickListener {
    private long mTargetAgencyId;
    private CheckPointInfoPresenter mPresenter;
    private ZHCheckPointInfoPresenter mZHPresenter;
    /**
     * Fixed at construction; the presenter for the other mode stays null, so every access has to
     * branch on this flag.
     */
    private boolean mZH;
    /**
     * Last fetched result; null means nothing has been fetched yet or clean was called.
     */
    private CheckHiddenPoint mData;

    private TextView mTvPoint;
    private TextView mTvHidden;
    private TextView mTvOvertime;

    public ElementCheckPoint(Context context, int layoutId, OnLoadDataListener listener, long targetAgencyId) {
        this(context, layoutId, listener, targetAgencyId, false);
    }

    public ElementCheckPoint(Context context, int layoutId, OnLoadDataListener listener, long targetAgencyId, boolean zh) {
        super(context, layoutId, listener);
        mTargetAgencyId = targetAgencyId;
        mZH = zh;
        mTvPoint = (TextView) mElement.findViewById(R.id.tv_check_point_num);
        mTvHidden = (TextView) mElement.findViewById(R.id.tv_check_hidden_num);
        mTvOvertime = (TextView) mElement.findViewById(R.id.tv_check_overtime_num);
        mTvPoint.setOnClickListener(this);
        mTvHidden.setOnClickListener(this);
        mTvOvertime.setOnClickListener(this);
        OnGetDataListener<CheckHiddenPoint> onData = new OnGetDataListener<CheckHiddenPoint>() {
            @Override
            public void onSuccess(String msg, CheckHiddenPoint data) {
                mData = data;
                mTvPoint.setText(mContext.getString(R.string.check_point_num, data.getCheckPointCount()));
                mTvHidden.setText(mContext.getString(R.string.check_hidden_point_num, data.getHiddenPointCount()));
                mTvOvertime.setText(mContext.getString(R.string.check_overtime_point_num, data.getOvertimePointCount()));
            }
        };
        if (zh) {
            // Both presenters receive the same callback, so the counts are filled the same way in
            // either mode.
            mZHPresenter = new ZHCheckPointInfoPresenter(context, listener, targetAgencyId, ZHCheckPointInfoPresenter.CHECK_ENTERPRISE_POINT,
                    ZHCheckPointInfoPresenter.POINT, 0, onData);
        } else {
            mPresenter = new CheckPointInfoPresenter(context, listener, targetAgencyId, CheckPointInfoPresenter.CHECK_ENTERPRISE_POINT,
                    CheckPointInfoPresenter.POINT, 0, onData);
        }
    }

    @Override
    public IPresenter getPresenter() {
        return mZH ? mZHPresenter : mPresenter;
    }

    /**
     * 未取到过时才取
     */
    public void getData() {
        // mData is set only in onSuccess, so until a fetch succeeds, every getData call fetches
        // again.
        if (mData == null) {
            refreshData();
        }
    }

    public void refreshData() {
        if (mZH) {
            mZHPresenter.get();
        } else {
            mPresenter.get();
        }
    }

    public void clean() {
        // Only drops the cache; the counts on screen stay until the next successful fetch, which
        // the next getData will start.
        mData = null;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
        intent.putExtra("searchId", mTargetAgencyId);
        // Search type and point type come from CheckPointInfoPresenter in both modes; the zh extra
        // carries the mode to the list.
        intent.putExtra("searchType", CheckPointInfoPresenter.CHECK_ENTERPRISE_POINT);
        intent.putExtra("zh", mZH);
        // Only hidden points also set isHidden; the overtime and plain point lists do not.
        if (v == mTvHidden) {
            intent.putExtra("searchCheckPointType", CheckPointInfoPresenter.HIDDEN_POINT);
            intent.putExtra("isHidden", true);
        } else if (v == mTvOvertime) {
            intent.putExtra("searchCheckPointType", CheckPointInfoPresenter.OVERTIME_POINT);
        } else {
            intent.putExtra("searchCheckPointType", CheckPointInfoPresenter.POINT);
        }
        mContext.startActivity(intent);
    }
}
