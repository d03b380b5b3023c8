/*
 * Shows a searchable list of alarm events. The list title comes from an integer alarm type in the
 * launching intent, and an optional initial search string can also be passed. onCreate builds the
 * list adapter with that type and key, hands it to the base search screen, and shows a filter
 * button in the action bar. Tapping the button opens a popup; its multi-select result becomes an
 * id string on the adapter, the adapter refreshes, and the button icon shows whether a filter is
 * set. The keyboard pops up on its own only when no initial search text was passed.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.commom.ScreenAlertPopupWindow;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class SearchAlarmEventAty extends SearchAbsAty<AlarmEvent> {

    private ListAlarmEventAdapter mAdapter;
    private ScreenAlertPopupWindow mAlertPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 4, which falls to the default branch and the generic alarm
        // title. Values 1, 2 and 3 pick the alert, warning and fault titles.
        int alarmType = getIntent().getIntExtra("KEY_ALARM_TYPE_TRANSFER", 4);
        String searchKey = getIntent().getStringExtra("KEY_SEARCH_CONTENT");
        switch (alarmType) {
            case 1:
                setTitle(getString(R.string.search_alert_title));
                break;
            case 2:
                setTitle(getString(R.string.search_warning_title));
                break;
            case 3:
                setTitle(getString(R.string.search_fault_title));
                break;
            default:
                setTitle(getString(R.string.search_alarm_title));
                break;

        }
        mAdapter = new ListAlarmEventAdapter(this, this, alarmType, 3, 0L);
        mAdapter.setSearchKey(searchKey);
        // The flag is true only when the intent carried a non-empty search key. A missing extra
        // gives null, so the flag is false.
        super.setAdapter(mAdapter, !TextUtils.isEmpty(searchKey));
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_screen);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // The popup is built on the first tap and reused after that, so its listener is attached
        // only once.
        if (mAlertPopup == null) {
            mAlertPopup = new ScreenAlertPopupWindow(this, this);
            mAlertPopup.setMultiListener(new ListAbsAty.OnListMultiSelectListener() {

                @Override
                public void onListMultiSelect(HashMap hashMap) {
                    List<Dict> selectDicts = (List<Dict>) hashMap.get("KEY_SELECT_MULIT_MODE");
                    // A missing or empty selection clears the id filter and puts back the plain
                    // filter icon.
                    if (selectDicts == null || selectDicts.size() <= 0) {
                        mAdapter.setSearchId(null);
                        mAdapter.refresh();
                        setRigtBtnSrcId(R.mipmap.barbtn_screen);
                    } else {
                        // The id string is built from each selected Dict's id, read through the
                        // picker. The selected icon then marks the filter as active.
                        String ids = StringUtil.mergeItems(selectDicts, new StringUtil.IStringPicker<Dict>() {

                            @Override
                            public String getString(Dict data) {
                                return data.getDictId() + "";
                            }

                        });
                        mAdapter.setSearchId(ids);
                        mAdapter.refresh();
                        setRigtBtnSrcId(R.mipmap.barbtn_screen_select);
                    }
                }

            });
        }
        mAlertPopup.showAsDropDown(v);
    }

    @Override
    protected boolean autoShowKeyboard() {
        // Reads the same extra as onCreate, so the keyboard opens only when the screen starts
        // without a query.
        return TextUtils.isEmpty(getIntent().getStringExtra("KEY_SEARCH_CONTENT"));
    }

    @Override
    protected String hintString() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected boolean autoLoadData() {
        return false;
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }

}
