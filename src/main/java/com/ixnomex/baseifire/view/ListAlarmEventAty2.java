/*
 * Lists alarm events either for an agency or for one device, depending on which static starter
 * filled the intent. The agency view (deviceId 0) prefers search, shows the filter popup, and
 * takes its title from alarmType. When the session agency is not a leaf, it also adds a footer
 * menu for switching agencies. The device view is titled with the device name. Top tabs are
 * not-managed and managed (ids 1 and 2), there is no bottom guide, and every adapter shares
 * alarmType, deviceId and the current agency.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.commom.ScreenAlertPopupWindow;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ListAlarmEventAty2 extends ListMultiAbsAty<AlarmEvent> {

    private long agencyId;
    protected String agencyName;
    protected long deviceId;
    protected String deviceName;
    private int alarmType;

    private ScreenAlertPopupWindow mAlertPopup;

    public static final String INTENT_KEY_AGENCY_ID = "INTENT_KEY_AGENCY_ID";
    public static final String INTENT_KEY_AGENCY_NAME = "INTENT_KEY_AGENCY_NAME";
    public static final String INTENT_KEY_ALARM_TYPE = "INTENT_KEY_ALARM_TYPE";

    public static final String INTENT_KEY_DEVICE_ID = "INTENT_KEY_DEVICE_ID";
    public static final String INTENT_KEY_DEVICE_NAME = "INTENT_KEY_DEVICE_NAME";

    /**
     * No device extra is put, so deviceId reads as 0, which is how the rest of the class
     * recognises the agency view.
     */
    public static void showAgencyAlarms(Context context, long agencyId, String agencyName, int alarmType) {
        Intent i = new Intent(context, ListAlarmEventAty2.class);
        i.putExtra(INTENT_KEY_AGENCY_ID, agencyId);
        i.putExtra(INTENT_KEY_AGENCY_NAME, agencyName);
        i.putExtra(INTENT_KEY_ALARM_TYPE, alarmType);
        context.startActivity(i);
    }

    /**
     * No alarm type or agency extras are put, so alarmType falls back to 4 and agencyId to 0, and
     * adapters get no agency.
     */
    public static void showDeviceAlarms(Context context, long deviceId, String deviceName) {
        Intent i = new Intent(context, ListAlarmEventAty2.class);
        i.putExtra(INTENT_KEY_DEVICE_ID, deviceId);
        i.putExtra(INTENT_KEY_DEVICE_NAME, deviceName);
        context.startActivity(i);
    }


    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        agencyId = getIntent().getLongExtra(INTENT_KEY_AGENCY_ID, 0);
        agencyName = getIntent().getStringExtra(INTENT_KEY_AGENCY_NAME);
        deviceId = getIntent().getLongExtra(INTENT_KEY_DEVICE_ID, 0);
        deviceName = getIntent().getStringExtra(INTENT_KEY_DEVICE_NAME);
        // 4 is the default when the extra is missing; onCreate titles it main_alarm, the same as
        // any unknown type.
        alarmType = getIntent().getIntExtra(INTENT_KEY_ALARM_TYPE, 4);
    }

    @Override
    protected boolean preferSearch(Dict topDict, Dict bottomDict) {
        // Search is preferred only in the agency view; device lists return false for every tab
        // pair.
        if (deviceId == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (deviceId == 0) {
            setRightBtnVisibility(View.VISIBLE);
            setRigtBtnSrcId(R.mipmap.barbtn_screen);
            // The switch menu appears only for a non-leaf session agency; its single entry has id
            // 1 and shows the current agency name.
            if (!SessionProxy.getInstance().isLeafAgency()) {
                Menu menu = new Menu();
                menu.menuId = 1;
                menu.title = agencyName;
                List<Menu> l = new ArrayList<>();
                l.add(menu);
                initMenus(l, mFooterLayout);
            }
            switch (alarmType) {
                case 1:
                    setTitle(getString(R.string.main_home_alert));
                    break;
                case 2:
                    setTitle(getString(R.string.main_home_warning));
                    break;
                case 3:
                    setTitle(getString(R.string.main_home_fault));
                    break;
                case 4:
                default:
                    setTitle(getString(R.string.main_alarm));
                    break;
            }
        } else {
            setTitle(deviceName);
        }
    }

    @Override
    protected void onMenuClick(Menu menu) {
        super.onMenuClick(menu);
        // SelAgencyAty is started with the extra arguments 8 and 1.
        SelAgencyAty.start(this, new OnListSelectListener<Agency>() {
            @Override
            public void onListSelect(Agency t) {
                // Picking the agency already shown does nothing. Otherwise the menu title changes,
                // and every adapter in mAdapterList, not just the visible tab, gets the new agency
                // and refreshes.
                if (t.getAgencyId() != agencyId) {
                    agencyId = t.getAgencyId();
                    agencyName = t.getAgencyName();
                    updateMenu(1, agencyName);
                    Iterator<ListAbsAdapter<AlarmEvent>> iterator = mAdapterList.iterator();
                    while (iterator.hasNext()) {
                        ListAlarmEventAdapter adapter = (ListAlarmEventAdapter) iterator.next();
                        adapter.setAgency(t);
                        adapter.refresh();
                    }
                }
            }
        }, SelAgencyAty.class, 8, 1);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // The popup and its listener are created on the first click and reused on later clicks.
        if (mAlertPopup == null) {
            mAlertPopup = new ScreenAlertPopupWindow(this, this);
            mAlertPopup.setMultiListener(new OnListMultiSelectListener() {
                @Override
                public void onListMultiSelect(HashMap extras) {
                    // Only the visible tab's adapter takes the joined dict ids as its search id; a
                    // missing or empty selection clears it and restores the plain icon.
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
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> result = new ArrayList<Dict>();
        Dict dict1 = new Dict();
        dict1.setDictId(1);
        dict1.setDictName(getString(R.string.not_manage));
        result.add(dict1);

        Dict dict2 = new Dict();
        dict2.setDictId(2);
        dict2.setDictName(getString(R.string.managed));
        result.add(dict2);

        return result;
    }

    @Override
    protected ListAbsAdapter<AlarmEvent> onRequestAdapter(Dict topGuide, Dict bottomGuide) {
        // The alarm type is fixed by the intent, and the top tab id (1 for not_manage, 2 for
        // managed) serves as the process status.
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(this, this, alarmType, topGuide.getDictId(), deviceId);
        //添加单位信息
        if (0 != agencyId && !TextUtils.isEmpty(agencyName)) {
            Agency agency = new Agency();
            agency.setAgencyId(agencyId);
            agency.setAgencyName(agencyName);
            adapter.setAgency(agency);
        }
        return adapter;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Only top tabs are used, so every adapter request gets a null bottomGuide.
        return null;
    }
}
