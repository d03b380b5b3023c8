/*
 * Shows when and by whom a check point's QR code was configured, and offers a change action only
 * when the current session is allowed to use it. onCreate reads the code type and the passed-in
 * model, initial binds views and listeners, and dealData fills the texts and sets visibility. Both
 * methods compute the same permission check independently, so they must stay in step. Tapping the
 * change action hands a new empty CheckPoint to the inherited data-change listener and closes the
 * screen.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckPoint;

/** 巡检点二维码详情
 */
public class DtlCheckQrCodeAty extends DtlAbsTransferAty<CheckPoint> implements View.OnClickListener{
    /**
     * Values for the "QrCodeType" extra; a missing extra falls back to POINT.
     */
    public static final int POINT = 1; //巡检点
    public static final int SMALL_CHECK = 2; //小区巡检

    private TextView mTvTime;
    private TextView mTvName;
    private TextView mTvChangeCode;
    private ImageView mIvChangeCode;
    private Button mBtnClose;

    /**
     * Taken from the inherited input model and may be null, in which case dealData shows the
     * not-configured text.
     */
    private CheckPoint mData;
    private int mQrCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_dtl_qr_code);

        setParentBackgroundColor(Color.WHITE);
        // Full width with content height, so the window sizes itself to the QR details.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle(R.string.check_title_point_qr_code);

        mQrCodeType = getIntent().getIntExtra("QrCodeType", POINT);

        mData = mInputTModel;
        initial();
        dealData();
        setLeftBtnVisibility(View.GONE);
    }

    private void initial() {
        mTvTime = (TextView)findViewById(R.id.tv_qr_time);
        mTvName = (TextView)findViewById(R.id.tv_qr_user_name);
        mTvChangeCode = (TextView)findViewById(R.id.tv_change_qr);
        mIvChangeCode = (ImageView)findViewById(R.id.iv_change_qrcode);
        mBtnClose = (Button)findViewById(R.id.btn_close);
        boolean canChange = false;
        // POINT needs permission 2048 and a point whose organisation matches the session's.
        // SMALL_CHECK accepts permission 8388608 or 256, or a point whose mobile equals the
        // session's mobile. Any other type leaves canChange false.
        switch (mQrCodeType) {
            case POINT: //巡检点
                canChange = SessionProxy.hasOperatePermission(2048) && null != mData
                        && mData.getAgencyId()== SessionProxy.getInstance().getSessionInfo().getAgencyId();
                break;
            case SMALL_CHECK: //小区巡检
                canChange = SessionProxy.hasOperatePermission(8388608)
                        || SessionProxy.hasOperatePermission(256)
                        || (null != mData && SessionProxy.getInstance().getSessionInfo().getMobile().equals(mData.getMobile()));
                break;
            default:
                break;
        }

        // The change targets listen only when allowed; the close button always does.
        if (canChange) {
            mIvChangeCode.setOnClickListener(this);
            mTvChangeCode.setOnClickListener(this);
        }
        mBtnClose.setOnClickListener(this);
    }

    private void dealData() {
        // A null model and a null field both fall back to the not-configured string, so neither
        // line is left blank.
        mTvTime.setText(getString(R.string.check_point_qr_code_time, (null == mData || null == mData.getConfigTime() ?
                getString(R.string.err_info_not_config) : mData.getConfigTime())));
        mTvName.setText(getString(R.string.check_point_qr_code_user_name, (null == mData || null == mData.getConfigUserName() ?
                getString(R.string.err_info_not_config) : mData.getConfigUserName())));

        // Must match the check in initial, or the change controls could show without listeners, or
        // listen while hidden.
        boolean canChange = false;
        switch (mQrCodeType) {
            case POINT: //巡检点
                canChange = SessionProxy.hasOperatePermission(2048) && null != mData
                        && mData.getAgencyId()== SessionProxy.getInstance().getSessionInfo().getAgencyId();
                break;
            case SMALL_CHECK: //小区巡检
                canChange = SessionProxy.hasOperatePermission(8388608)
                        || SessionProxy.hasOperatePermission(256)
                        || (null != mData && SessionProxy.getInstance().getSessionInfo().getMobile().equals(mData.getMobile()));
                break;
            default:
                break;
        }
        if (canChange) {
            mTvChangeCode.setVisibility(View.VISIBLE);
            mIvChangeCode.setVisibility(View.VISIBLE);
            mTvChangeCode.setText(getString(R.string.check_point_qr_change_code));
        } else {
            mTvChangeCode.setVisibility(View.GONE);
            mIvChangeCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_qrcode:
            case R.id.tv_change_qr:
                // Without a listener the tap does nothing and the screen stays open. With one, a
                // new CheckPoint is reported before the screen finishes.
                if (null != mDtlDataChangeListener) {
                    mDtlDataChangeListener.onDataChanged(new CheckPoint());
                    finish();
                }
                break;
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The status bar is transparent for this screen.
     */
    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
