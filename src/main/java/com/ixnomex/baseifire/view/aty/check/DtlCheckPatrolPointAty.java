/*
 * Shows one check point's name and address, choosing the plain or the zh presenter from the zh
 * extra. load passes point id and QR code to whichever presenter exists and starts the request. An
 * input model with an id, or without a code, is loaded directly. Otherwise the code is resolved
 * first, through a rule-info request in zh mode or a QR validation that yields the point id, and
 * the point is loaded once that succeeds.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.ValidateQRCodePresenter;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 巡检点详情(无巡检权限时扫码、或从列表点开): 扫到的码先校验得到点 id, 未绑定的码由校验给出错误;
 * 综合自查(extra zh)时校验与取点走综合自查的接口
 */
public class DtlCheckPatrolPointAty extends DtlAbsTransferAty<CheckPoint> {
    private TextView mTvTitle;
    private TextView mTvContent;
    private DtlCheckPointPatrolPresenter mPresenter;
    private DtlZHCheckPointPatrolPresenter mZHPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.check_point));
        mTvTitle = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);
        OnGetDataListener<CheckPoint> onPoint = new OnGetDataListener<CheckPoint>() {
            @Override
            public void onSuccess(String msg, CheckPoint point) {
                // The loaded point replaces the input model, so any later load reads its QR code.
                mInputTModel = point;
                mTvTitle.setText(point.getName());
                mTvContent.setText(point.getAddress());
            }
        };
        // Exactly one of the two presenter fields is set; load checks mZHPresenter to tell which.
        if (getIntent().getBooleanExtra("zh", false)) {
            mZHPresenter = new DtlZHCheckPointPatrolPresenter(this, this, onPoint);
            setPresenter(mZHPresenter);
        } else {
            mPresenter = new DtlCheckPointPatrolPresenter(this, this, onPoint);
            setPresenter(mPresenter);
        }
        // Without an input model nothing is loaded and both texts stay empty.
        if (mInputTModel == null) {
            return;
        }
        // For example, id 5 loads at once; id 0 with an empty code also loads at once with id 0;
        // id 0 with a code goes to code resolution below.
        if (mInputTModel.getCheckPointId() != 0 || TextUtils.isEmpty(mInputTModel.getQrCode())) {
            load(mInputTModel.getCheckPointId());
        } else if (mZHPresenter != null) {
            new ZHCheckPointRuleInfoPresenter(this, this, mInputTModel.getQrCode(), new OnGetDataListener<ZHCheckPointRuleInfo>() {
                @Override
                public void onSuccess(String msg, ZHCheckPointRuleInfo info) {
                    // In zh mode the rule info is not read; the point is loaded with id 0 and the
                    // QR code.
                    load(0);
                }
            }).get();
        } else {
            new ValidateQRCodePresenter(this, this, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long pointId) {
                    // The id obtained by validating the code and tag type replaces the input
                    // model's id of 0.
                    load(pointId);
                }
            }).setQRCode(mInputTModel.getQrCode(), mInputTModel.getTagType()).get();
        }
    }

    private void load(long pointId) {
        if (mZHPresenter != null) {
            mZHPresenter.setPointId(pointId);
            // The code is sent along with the id, so a load with id 0 still carries the scanned
            // code.
            mZHPresenter.setQrCode(mInputTModel.getQrCode());
            mZHPresenter.get();
            return;
        }
        mPresenter.setPointId(pointId);
        mPresenter.setQrCode(mInputTModel.getQrCode());
        mPresenter.get();
    }
}
