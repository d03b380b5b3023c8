/*
 * Lists reported alarm events and lets users holding permission 4096 send urges through
 * AddUrgePresenter. mMode switches the screen between browse (1) and select (2). In browse mode
 * the right button opens ListUrgeAty; in select mode the adapter lets events be picked and the
 * right button submits them. The footer menu toggles the mode or asks for an automatic urge, and
 * urgeCallback shows the returned info and goes back to mode 1 after a successful add.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddUrgePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAlarmReportAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAlarmReportAty extends ListSingleAbsAty<AlarmEvent> {

    private static final int MENU_ID_URGE_CUSTOM = 1;
    private static final int MENU_ID_URGE_AUTO = 2;
    private ListAlarmReportAdapter mAdapter;
    private AddUrgePresenter mPresenter;

    /**
     * 1 is browse and 2 is select; setMode keeps the adapter's click mode, the right icon and the
     * menu title in step with this value.
     */
    private int mMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new ListAlarmReportAdapter(this, this);
        super.setAdapter(mAdapter);

        mPresenter = new AddUrgePresenter(this, this, urgeCallback);

        setTitle(getString(R.string.main_home_report));

        setRigtBtnSrcId(R.mipmap.barbtn_urge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt lvData) {
        super.onListViewPrepare(lvData);
    }

    @Override
    protected void onItemClick(AlarmEvent t, DtlAbsTransferAty.OnDtlDataChangeListener<AlarmEvent> callback) {
        DtlAlarmEventAty.start(this, false, t, callback, DtlAlarmEventAty.class);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // The right button's action follows the mode; any other value does nothing.
        if(mMode == 1){
            startActivity(new Intent(this, ListUrgeAty.class));
        } else if (mMode == 2) {
            uploadCustomSelect();
        }

    }

    private void uploadCustomSelect() {
        // Does nothing without permission 4096; with it, an empty selection shows a toast instead
        // of the confirm dialog.
        if(SessionProxy.hasPermission(4096)){
            final List<AlarmEvent> selectData = mAdapter.getSelectData();
            if (selectData != null && selectData.size() > 0) {
                // The count fills the format, so 3 selected events put 3 into the confirm title.
                String title = String.format(getString(R.string.list_alarm_report_urge_confirm_select), selectData.size());

                showDailog(title, null, new DialogHelper.DialogListener() {

                    @Override
                    public void onDialogDismiss() {

                    }

                    @Override
                    public void onDialogConfirm() {
                        // Urge type 1 sends the chosen ids joined by mergeAlarmEventId; add runs
                        // only after the user confirms.
                        mPresenter.setUrgeInfo(1, mergeAlarmEventId(selectData));
                        mPresenter.add();
                    }

                    @Override
                    public void onDialogCancel() {
                    }
                });
            } else {
                ToastUtil.showToast(this, R.string.err_select_nodata);
            }
        }
    }

    private void uploadAutoUrge() {
        String title = getString(R.string.list_alarm_report_urge_confirm_auto);

        showDailog(title, null, new DialogHelper.DialogListener() {

            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onDialogConfirm() {
                // Urge type 2 sends no ids.
                mPresenter.setUrgeInfo(2, null);
                mPresenter.add();
            }

            @Override
            public void onDialogCancel() {

            }


        });
    }

    private void setMode(int mode) {
        // A call with the current mode is ignored, so the adapter and menu change only on a real
        // switch.
        if(this.mMode != mode){
            this.mMode = mode;
            mAdapter.setClickMode(mode);
            
            if(this.mMode == 1){
                setRigtBtnSrcId(R.mipmap.barbtn_urge);
                super.updateMenu(MENU_ID_URGE_CUSTOM, R.string.list_alarm_report_urge_select);
            }else if(this.mMode == 2){
                setRigtBtnSrcId(R.mipmap.barbtn_save);
                // In select mode the first menu entry reads cancel, so tapping it again goes back
                // to mode 1.
                super.updateMenu(MENU_ID_URGE_CUSTOM, android.R.string.cancel);
            }
        }
    }

    @Override
    protected void onMenuClick(Menu menu) {
        switch (menu.menuId) {
            case MENU_ID_URGE_CUSTOM:
                if(mMode == 1){
                    setMode(2);
                }else {
                    setMode(1);
                }
                break;
            case MENU_ID_URGE_AUTO:
                mPresenter.setUrgeInfo(2, null);
                uploadAutoUrge();
                break;
            default:
                break;
        }
    }

    @Override
    protected List<Menu> onGetMenus() {
        // Without permission 4096 no menus are returned, so neither urge action is offered.
        if (SessionProxy.hasPermission(4096)) {
            List<Menu> l = new ArrayList<>();

            Menu menu = new Menu();
            menu.menuId = MENU_ID_URGE_CUSTOM;
            menu.title = getString(R.string.list_alarm_report_urge_select);
            l.add(menu);

            Menu menu2 = new Menu();
            menu2.menuId = MENU_ID_URGE_AUTO;
            menu2.title = getString(R.string.list_alarm_report_urge_auto);
            l.add(menu2);
            return l;
        }

        return null;
    }

    private OnGetDataListener<Long> urgeCallback = new OnGetDataListener<Long>() {

        @Override
        public void onSuccess(String info, Long id) {
            // The returned info is shown through showError with code -100, and selection ends by
            // going back to mode 1.
            showError(info, -100);
            setMode(1);
        }
    };

    private String mergeAlarmEventId(List<AlarmEvent> selectData) {
        // Null or empty input gives an empty string.
        if (selectData == null || selectData.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (AlarmEvent event : selectData) {
            builder.append(event.getAlarmEventId()).append(",");
        }

        // Drops the trailing comma, so ids 5 and 7 give "5,7".
        return builder.substring(0, builder.length() - 1);
    }
}
