/*
 * Lists alarm events in guide tabs, with two layouts chosen by the deviceId intent extra. With no
 * device (deviceId <= 0) there is one top tab for the alarm type that matches getTopInitPos, a
 * not-managed/managed bottom guide, search, and a filter popup. With a device there are three
 * alarm-type tabs and no bottom guide. onRequestAdapter builds one ListAlarmEventAdapter per tab
 * pair, and back can route to MainAty when KEY_BACK_TO_HOME was set.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.commom.ScreenAlertPopupWindow;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAlarmEventAty extends ListMultiAbsAty<AlarmEvent> {

    public static final String KEY_BACK_TO_HOME = "KEY_BACK_TO_HOME";

    private boolean isBack2Home;

    /**
     * Set by getTopGuide only in the no-device layout and passed to the search screen; with a
     * device it keeps its default of 0.
     */
    private int mAlarmType;

    private ScreenAlertPopupWindow mAlertPopup;
    public static final String AGENCY_ID = "agencyId";
    public static final String AGENCY_NAME = "agencyName";
    public static final String DEVICE_ID = "deviceId";

    protected long agencyId;
    protected String agencyName;
    protected long deviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Search and the filter button apply only to the all-devices list; a device history list
        // keeps the base defaults.
        if (deviceId <= 0) {
            setSearchEnable(true);
            setRightBtnVisibility(View.VISIBLE);
            setRigtBtnSrcId(R.mipmap.barbtn_screen);
        }
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        isBack2Home = getIntent().getBooleanExtra(KEY_BACK_TO_HOME, false);
        agencyId = getIntent().getLongExtra(AGENCY_ID, 0);
        agencyName = getIntent().getStringExtra(AGENCY_NAME);
        deviceId = getIntent().getLongExtra(DEVICE_ID, 0);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // The popup and its listener are created on the first click and reused on later clicks.
        if (mAlertPopup == null) {
            mAlertPopup = new ScreenAlertPopupWindow(this, this);
            mAlertPopup.setMultiListener(new ListAbsAty.OnListMultiSelectListener() {
                @Override
                public void onListMultiSelect(HashMap extras) {
                    // The selected dicts are joined by id into one search id for the visible tab's
                    // adapter only; a missing or empty selection clears that filter instead.
                    List<Dict> result = (List<Dict>) extras.get("KEY_SELECT_MULIT_MODE");
                    ListAlarmEventAdapter adapter = (ListAlarmEventAdapter) getCurrentAdapter();
                    if (result != null && result.size() > 0) {
                        String searchId = StringUtil.mergeItems(result, new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict dict) {
                                return dict.getDictId() + "";
                            }
                        });
                        adapter.setSearchId(searchId);
                        adapter.refresh();
                        // 切换按钮图标
                        setRigtBtnSrcId(R.mipmap.barbtn_screen_select);
                    } else {
                        adapter.setSearchId(null);
                        adapter.refresh();
                        // 切换按钮图标
                        setRigtBtnSrcId(R.mipmap.barbtn_screen);
                    }
                }
            });
        }
        mAlertPopup.showAsDropDown(v);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        Intent intent = new Intent(this, SearchAlarmEventAty.class);
        // Tells the search screen which alarm type this list shows, as chosen in getTopGuide.
        intent.putExtra("KEY_ALARM_TYPE_TRANSFER", mAlarmType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab position defaults to 0 when the extra is absent; the top guide is moved there
        // and that position is refreshed.
        final int position = intent.getIntExtra("KEY_TOP_INIT_POSITION", 0);
        super.setTopGuidePosition(position, true);
        super.refreshPosition(position);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // MainAty is started first when the flag was set; in both cases this activity then
        // finishes.
        if (isBack2Home) {
            Intent back = new Intent(this, MainAty.class);
            startActivity(back);
        }

        finish();
    }


    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> result = new ArrayList<Dict>();
        if (deviceId <= 0) {
            Dict dict = new Dict();
            // Maps the start position to an alarm type and title: 0 gives 1 (main_home_alert), 2
            // gives 3 (main_home_fault), and 1 or any other value gives 2 (main_home_warning).
            switch (getTopInitPos()) {
                case 2:
                    mAlarmType = 3;
                    dict.setDictId(mAlarmType);
                    dict.setDictName(getString(R.string.main_home_fault));
                    setTitle(getString(R.string.main_home_fault));
                    break;
                case 0:
                    mAlarmType = 1;
                    dict.setDictId(mAlarmType);
                    dict.setDictName(getString(R.string.main_home_alert));
                    setTitle(getString(R.string.main_home_alert));
                    break;
                case 1:
                default:
                    mAlarmType = 2;
                    dict.setDictId(mAlarmType);
                    dict.setDictName(getString(R.string.main_home_warning));
                    setTitle(getString(R.string.main_home_warning));
                    break;
            }
            result.add(dict);
        } else {
            // With a device, all three types appear as tabs, using the same ids 1, 2 and 3 as the
            // other branch.
            setTitle(getString(R.string.list_alarm_history));
            Dict dict0 = new Dict();
            dict0.setDictId(1);
            dict0.setDictName(getString(R.string.main_home_alert));
            result.add(dict0);

            Dict dict1 = new Dict();
            dict1.setDictId(2);
            dict1.setDictName(getString(R.string.main_home_warning));
            result.add(dict1);

            Dict dict2 = new Dict();
            dict2.setDictId(3);
            dict2.setDictName(getString(R.string.main_home_fault));
            result.add(dict2);
        }
        return result;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // In device mode this returns null, and onRequestAdapter falls back to process status 3
        // when bottomGuide is null.
        if (deviceId <= 0) {
            List<Dict> result = new ArrayList<Dict>();
            Dict dict = new Dict();
            dict.setDictId(1);
            dict.setDictName(getString(R.string.not_manage));
            result.add(dict);

            Dict dict2 = new Dict();
            dict2.setDictId(2);
            dict2.setDictName(getString(R.string.managed));
            result.add(dict2);
            return result;
        }
        return null;
    }

    @Override
    protected ListAbsAdapter<AlarmEvent> onRequestAdapter(Dict topGuide, Dict bottomGuide) {
        // The process status is the bottom tab id (1 or 2), or 3 when there is no bottom guide.
        int processStatus = bottomGuide != null ? bottomGuide.getDictId() : 3;
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(this, this, topGuide.getDictId(), processStatus, deviceId);
        //添加单位信息
        agencyId = getIntent().getLongExtra(AGENCY_ID, 0);
        agencyName = getIntent().getStringExtra(AGENCY_NAME);
        if(0 != agencyId && !TextUtils.isEmpty(agencyName)){
            Agency agency = new Agency();
            agency.setAgencyId(agencyId);
            agency.setAgencyName(agencyName);
            adapter.setAgency(agency);
        }
        return adapter;
    }

    /**
     * Inverse of the getTopGuide mapping: type 2 gives position 1, type 3 gives position 2, and 1
     * or any other value gives 0.
     */
    public static int alarmType2Position(int alarmType) {

        int result = 0;
        switch (alarmType) {
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            default:
                result = 0;
        }
        return result;
    }
}
