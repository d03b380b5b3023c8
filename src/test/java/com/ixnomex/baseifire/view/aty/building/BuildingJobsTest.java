/*
 * Walks a building through its list, detail, save, submit and review log, logged in as admin.
 * next() reads started activities from the application shadow, so each screen is built from the
 * intent its predecessor queued. row finds a detail field by its label. listIn picks the list from
 * a list screen's frame, and after each server round trip the test polls the same list for the
 * refreshed first row.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buildings listed (ListBuildAty), one opened, saved and submitted for review, its review log shown. */
@RunWith(RobolectricTestRunner.class)
public class BuildingJobsTest {

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
    }

    private static Intent next() {
        // Consumes the intent, so each call returns the next start that has not been read yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the content of the detail row named name */
    private static EditText row(BaseActivity aty, String name) {
        // Scans the detail rows in order and returns the first whose label matches; if none does,
        // the AssertionError carries the missing label.
        ViewGroup body = (ViewGroup) aty.findViewById(R.id.detail_body);
        for (int i = 0; i < body.getChildCount(); i++) {
            View line = body.getChildAt(i);
            if (name.equals(((TextView) line.findViewById(R.id.detail_name)).getText().toString())) {
                return (EditText) line.findViewById(R.id.detail_content);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void buildingListedOpenedSavedSubmitted() throws Exception {
        final ListBuildAty list = Robolectric.buildActivity(ListBuildAty.class).setup().get();
        final ListView lv = listIn(list);
        // Polls until the adapter exists and has loaded at least one building.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Passing a null convertView builds a fresh row from the current data rather than reusing
        // a view.
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("星河商场主楼", ((TextView) item.findViewById(R.id.tv_agency_name)).getText().toString());

        item.performClick();
        final DtlBuildingInfoAty dtl = Robolectric.buildActivity(DtlBuildingInfoAty.class, next()).setup().get();
        // Waits for both the loaded address and the hidden loading view, so the edit below is not
        // overwritten by data still arriving.
        await(() -> "东区解放路20号".equals(row(dtl, "建筑地址").getText().toString())
                && dtl.findViewById(R.id.custom_loading).getVisibility() != View.VISIBLE);
        row(dtl, "建筑名称").setText("星河商场新楼");
        // The title bar's right button saves, and the list screen then refreshes its first row
        // with the new name.
        dtl.findViewById(R.id.custom_right).performClick();
        await(() -> "星河商场新楼".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_agency_name)).getText().toString()));

        // 中队审核通过: 行的支队状态与审核记录读回这次审核
        dtl.onMenuClick(dtl.onGetMenus().get(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginAtyTest.awaitToast(dtl.getString(R.string.building_submit_success));
        // After the review is submitted and confirmed, the list row shows the 支队 state read back
        // from the server.
        await(() -> "支队:已审核".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_zhi_dui)).getText().toString()));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.lly_building_log).performClick();
        // The log button starts a ListSimpleAty, built here from that queued intent.
        final ListView logs = listIn(Robolectric.buildActivity(ListSimpleAty.class, next()).setup().get());
        // Two log entries, with the latest review first.
        await(() -> logs.getAdapter() != null && logs.getAdapter().getCount() == 2);
        assertEquals("中队审核通过", ((TextView) logs.getAdapter().getView(0, null, logs).findViewById(R.id.name)).getText().toString());
    }

    /** the list of a list screen (the last child of its root_frame) */
    private static ListView listIn(BaseActivity aty) {
        // Assumes the list is the last child added to root_frame.
        ViewGroup frame = (ViewGroup) aty.findViewById(R.id.root_frame);
        return (ListView) frame.getChildAt(frame.getChildCount() - 1);
    }
}
