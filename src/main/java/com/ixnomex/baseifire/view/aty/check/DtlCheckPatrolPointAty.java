package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.ValidateQRCodePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 巡检点详情(无巡检权限时扫码、或从列表点开): 扫到的码先校验得到点 id, 未绑定的码由校验给出错误
 */
public class DtlCheckPatrolPointAty extends DtlAbsTransferAty<CheckPoint> {
    private TextView mTvTitle;
    private TextView mTvContent;
    private DtlCheckPointPatrolPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.check_point));
        mTvTitle = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);

        mPresenter = new DtlCheckPointPatrolPresenter(this, this, new OnGetDataListener<CheckPoint>() {
            @Override
            public void onSuccess(String msg, CheckPoint point) {
                mInputTModel = point;
                mTvTitle.setText(point.getName());
                mTvContent.setText(point.getAddress());
            }
        });
        setPresenter(mPresenter);
        if (mInputTModel == null) {
            return;
        }
        if (mInputTModel.getCheckPointId() != 0 || TextUtils.isEmpty(mInputTModel.getQrCode())) {
            load(mInputTModel.getCheckPointId());
        } else {
            new ValidateQRCodePresenter(this, this, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long pointId) {
                    load(pointId);
                }
            }).setQRCode(mInputTModel.getQrCode(), mInputTModel.getTagType()).get();
        }
    }

    private void load(long pointId) {
        mPresenter.setPointId(pointId);
        mPresenter.setQrCode(mInputTModel.getQrCode());
        mPresenter.get();
    }
}
