/*
 * Runs one QR-code inspection: the scanned code arrives as the input model and is validated or
 * resolved to an inspection point, whose inspection items are then listed with a checkbox each for
 * pass or fail. Two request chains exist, chosen by whether launch argument 0 equals ZH, and both
 * end in mPointListener, which stores the point, shows the submit footer and installs the item
 * adapter. mDisqualified is shared by the item rows and submit, and the location listener keeps
 * mLat and mLng current while the screen is resumed. submit builds an id-to-result string from the
 * adapter data and sends it with the description and the last position.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckPointResultPresenter;
import com.ixnomex.baseifire.presenter.check.ScanCheckPresenter;
import com.ixnomex.baseifire.presenter.check.ValidateQRCodePresenter;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHScanCheckPresenter;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.map.LocationService;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 扫码巡检: 校验扫到的码(未绑定的码在此报错)、取巡检点, 列出它的巡检项逐项判定合格与否, 填写说明后提交;
 * 综合自查(启动参数 0 为 ZH)时校验、取点与提交都走综合自查的接口
 */
public class ScanCheckAty extends ListSingleAbsAty<CheckPointResult> {
    /**
     * The scanned code as passed in; only its QR code and tag type are read.
     */
    private CheckPoint mInput;
    /**
     * Null until the point request succeeds; submit does nothing while it is null.
     */
    private CheckPoint mPoint;
    private EditText mEditDescribe;
    /**
     * Both stay 0 until the first location fix arrives, so an early submit sends 0,0.
     */
    private double mLat;
    private double mLng;
    /**
     * Compared against launch argument 0 to pick the combined self-check requests.
     */
    public static final int ZH = 1;

    //判为不合格的巡检项 id
    private final Set<Long> mDisqualified = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.check_scan));
        // The submit form goes into the footer, which mPointListener makes visible once a point
        // has loaded.
        View submit = View.inflate(this, R.layout.layout_check_submit, null);
        mEditDescribe = (EditText) submit.findViewById(R.id.edit_check_describe);
        submit.findViewById(R.id.btn_check_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mFooterLayout.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 传入的是扫到的巡检点(ListTransfer<CheckPoint>), 列表本身是它的巡检项
        mInput = (CheckPoint) (Object) mInputTModel;
        // Without an input nothing is requested, so no adapter is set and the footer is never
        // shown.
        if (mInput == null) {
            return;
        }
        if (getArgument(0, 0) == ZH) {
            // Combined path: the rule-info request acts as the gate, and only on its success is
            // the point fetched, by QR code alone and without a point id.
            new ZHCheckPointRuleInfoPresenter(this, this, mInput.getQrCode(), new OnGetDataListener<ZHCheckPointRuleInfo>() {
                @Override
                public void onSuccess(String msg, ZHCheckPointRuleInfo info) {
                    DtlZHCheckPointPatrolPresenter presenter = new DtlZHCheckPointPatrolPresenter(ScanCheckAty.this, ScanCheckAty.this, mPointListener);
                    presenter.setQrCode(mInput.getQrCode());
                    presenter.get();
                }
            }).get();
            return;
        }
        // Regular path: validation returns the point id, and the point is then fetched with both
        // that id and the QR code, so codes that fail validation never reach the point request.
        new ValidateQRCodePresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long pointId) {
                DtlCheckPointPatrolPresenter presenter = new DtlCheckPointPatrolPresenter(ScanCheckAty.this, ScanCheckAty.this, mPointListener);
                presenter.setPointId(pointId);
                presenter.setQrCode(mInput.getQrCode());
                presenter.get();
            }
        }).setQRCode(mInput.getQrCode(), mInput.getTagType()).get();
    }

    private OnGetDataListener<CheckPoint> mPointListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String msg, CheckPoint point) {
            mPoint = point;
            setTitle(point.getName());
            // Showing the footer only now keeps the submit button out of reach before mPoint is
            // set.
            mFooterLayout.setVisibility(View.VISIBLE);
            // A new adapter per point, so its presenter loads the items for this point's types and
            // rule.
            setAdapter(new ItemAdapter(point));
        }
    };

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        // The items come from one point and are loaded once by the adapter, so pull-to-refresh and
        // load-more are both off.
        listView.setEnableRefresh(false);
        listView.setEnableLoad(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started in onResume and stopped in onPause, so the position only updates while the
        // screen is in front.
        LocationService.getInstance().start(mLocationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationService.getInstance().stop(mLocationListener);
    }

    //提交时带上最近一次定位
    private LocationService.IOnLocationListener mLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
        }

        @Override
        public void onExactLocation() {
        }
    };

    /**
     * Example: items 5 and 7 with only 7 unchecked give "5:Q,7:D", where Q and D are
     * ScanCheckPresenter.QUALIFIED and DISQUALIFIED, and the overall result is DISQUALIFIED
     * because the set is not empty.
     */
    void submit() {
        if (mPoint == null) {
            return;
        }
        StringBuilder items = new StringBuilder();
        // Reads the adapter's current data, so only items that have loaded are reported.
        for (CheckPointResult item : getCurrentAdapter().getData()) {
            if (items.length() > 0) {
                items.append(',');
            }
            items.append(item.getId()).append(':')
                    .append(mDisqualified.contains(item.getId()) ? ScanCheckPresenter.DISQUALIFIED : ScanCheckPresenter.QUALIFIED);
        }
        // One failed item makes the whole check fail; an empty set means every item passed.
        int result = mDisqualified.isEmpty() ? ScanCheckPresenter.QUALIFIED : ScanCheckPresenter.DISQUALIFIED;
        OnGetDataListener<Long> saved = new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long recordId) {
                // On success the screen closes; the returned record id is not used.
                ToastUtil.showToast(ScanCheckAty.this, R.string.err_save_success);
                finish();
            }
        };
        // Both paths pass the same arguments and rule id; only the presenter class differs.
        if (getArgument(0, 0) == ZH) {
            ZHScanCheckPresenter presenter = new ZHScanCheckPresenter(this, this, saved, mPoint.getCheckPointId(), result,
                    mEditDescribe.getText().toString(), mLat, mLng, items.toString());
            presenter.setRuleId(mPoint.getRuleId());
            presenter.submit();
            return;
        }
        ScanCheckPresenter presenter = new ScanCheckPresenter(this, this, saved, mPoint.getCheckPointId(), result,
                mEditDescribe.getText().toString(), mLat, mLng, items.toString());
        presenter.setRuleId(mPoint.getRuleId());
        presenter.submit();
    }

    private class ItemAdapter extends ListAbsViewHolderAdapter<CheckPointResult> {

        /**
         * The presenter gets the point's type list, its rule id and the patrol-standard item type,
         * so the rows are the standards for this point.
         */
        ItemAdapter(CheckPoint point) {
            super(ScanCheckAty.this, ScanCheckAty.this);
            // 巡检项按点的类型项逐项取巡检标准
            ListCheckPointResultPresenter presenter = new ListCheckPointResultPresenter(mContext, mOnLoadDataListener, this);
            presenter.setTypeList(point.getItems());
            presenter.setRuleId(point.getRuleId());
            presenter.setItemType(ListCheckPointResultPresenter.PATROL_STANDARD);
            setPresenter(presenter);
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_check_info, null);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new AbsViewHolder() {
                TextView name;
                CheckBox qualified;

                @Override
                protected void initView(View view) {
                    name = (TextView) view.findViewById(R.id.text_check_name);
                    qualified = (CheckBox) view.findViewById(R.id.check_item_qualified);
                    // Shown explicitly; ListCheckUserAty uses the same row layout and leaves this
                    // box alone.
                    qualified.setVisibility(View.VISIBLE);
                    qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checked means qualified, so the set holds only unchecked item ids;
                            // removing a missing id or adding a present one changes nothing.
                            if (isChecked) {
                                mDisqualified.remove(mData.getId());
                            } else {
                                mDisqualified.add(mData.getId());
                            }
                        }
                    });
                }

                @Override
                protected void update(CheckPointResult data) {
                    name.setText(data.getName());
                    // Rows are recycled, so on each bind the box is restored from the set instead
                    // of kept in the view; an item not in the set shows as checked.
                    qualified.setChecked(!mDisqualified.contains(data.getId()));
                }
            };
        }
    }
}
