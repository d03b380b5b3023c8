/*
 * Drives the agency, address, user, public-resource and building screens under Robolectric against
 * a local test server, with each test logged in as the admin account in setUp. A test starts a
 * screen in one of two ways: directly through Robolectric.buildActivity, or through the screen's
 * own start helper called from the blank mFrom activity, after which started picks up the new
 * activity. Asynchronous loads are handled by polling with await. The static helpers names,
 * awaitRows and row read list rows by view id and detail lines by field name; they are
 * package-visible so other test classes can reuse them. Several tests also borrow listIn and find
 * from the alarm and check test classes.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;
import com.ixnomex.commom.DetailView;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.presenter.model.AgencyAddress;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.User;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import static com.ixnomex.baseifire.view.JobsTestHelper.await;
import static com.ixnomex.baseifire.view.JobsTestHelper.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Agencies, their address, the agency picker, linked agencies/counts and users, logged in as admin (agency 1). */
@RunWith(RobolectricTestRunner.class)
public class AgencyJobsTest {

    /**
     * Each test needs a running server and a fresh admin session before any screen is built,
     * because the screens load their data through that session. The password is hashed with
     * EncryptUtil.makeMD5 before it is passed, as every login in these tests does.
     */
    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        assertTrue(SessionProxy.getInstance().startSession("admin", EncryptUtil.makeMD5("Admin@123"), 0).isSuccess());
        // A plain Activity taken through its full lifecycle serves only as the context that
        // start(...) helpers launch from.
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the screen the starts below come from */
    private Activity mFrom;

    /** the activity a start(...) helper asked for, built from its intent */

    static <T> List<String> names(final ListSingleAbsAty<T> aty, int id) {
        // A fresh row view is built for each adapter position with no recycled view, so the text
        // always reflects the adapter's current data rather than what the ListView has laid out.
        // The id chooses which TextView in the row is read, such as R.id.name or R.id.count.
        List<String> names = new ArrayList<>();
        ListAbsAdapter<T> adapter = aty.getCurrentAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, aty.mListView).findViewById(id)).getText().toString());
        }
        return names;
    }

    static <T> List<String> awaitRows(final ListSingleAbsAty<T> aty) throws Exception {
        // Waits until the list has at least one row, so callers use this only on lists that are
        // seeded with entries. It then reads the name column.
        await(() -> aty.getCurrentAdapter().getCount() > 0);
        return names(aty, R.id.name);
    }

    /**
     * A detail screen can hold several DetailViews for the same field, such as extra contact lines
     * added under the first one. Skipping extra items returns the primary line. An unknown field
     * throws an AssertionError that names the field, so this method never returns null.
     */
    static DetailView row(DtlAbsLineAty2<?> aty, String field) {
        for (DetailView view : aty.mDetailViews) {
            if (view.getConfig().field.equals(field) && !view.isExtraItem()) return view;
        }
        throw new AssertionError(field);
    }

    @Test
    public void agenciesListSearchAndBranch() throws Exception {
        ListAgencyAty aty = Robolectric.buildActivity(ListAgencyAty.class).setup().get();
        // Admin sees the top-level agencies under agency 1, in exactly this order.
        assertEquals("[东区监管中心, 南湖社区]", awaitRows(aty).toString());

        // 下级: 东区监管中心的箭头, 返回键回到上级
        aty.mAdapter.getView(0, null, aty.mListView).findViewById(R.id.more).performClick();
        // Tapping the first row's arrow replaces the list with that agency's children inside the
        // same activity, so the same adapter's names change.
        await(() -> names(aty, R.id.name).toString().equals("[星河商场, 东方化工厂]"));
        // The left button steps back up one level. The assertion below checks that it did not
        // finish the activity while a parent level was shown.
        aty.onLeftBtnClick(null);
        await(() -> names(aty, R.id.name).toString().equals("[东区监管中心, 南湖社区]"));
        assertFalse(aty.isFinishing());

        // The search result is neither of the two top-level rows nor a child of the first one, so
        // the search reaches deeper levels of the tree.
        aty.onSearch("餐馆");
        await(() -> names(aty, R.id.name).toString().equals("[南湖餐馆]"));
    }

    @Test
    public void agencyEditedSavedAndContactChecked() throws Exception {
        // Only the id is set; the detail screen fetches the rest of the agency for it.
        Agency input = new Agency();
        input.setAgencyId(4);
        final List<String> names = new ArrayList<>();
        // The listener records each name passed to onDataChanged, which is how the test sees that
        // a save of an existing agency reached the caller.
        DtlAgencyAty.start(mFrom, false, input, new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
            public void onDataChanged(Agency data) { names.add(data.getAgencyName()); }
            public void onDataAdd(Agency data) { }
        }, DtlAgencyAty.class);
        final DtlAgencyAty aty = started(DtlAgencyAty.class);
        await(() -> "南湖社区".equals(row(aty, "agencyName").getContent()));
        // The contact line shows the contact's name and phone number run together in one field.
        assertEquals("赵网格13800000003", row(aty, "contact_").getContent());

        // A contact with a name but no phone number is rejected on save with the
        // incomplete-contact toast.
        row(aty, "contact_").setContent("赵网格", null, true, true);
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast(aty.getString(R.string.err_contact_incomplete));

        // 上级单位与单位类型各经其选择改, 另加一个联系人
        row(aty, "parentName").getEdit().performClick();
        // Clicking the parent line's edit starts SelAgencyAty. Clicking its first row hands that
        // agency back to the detail screen as the new parent.
        SelAgencyAty parents = started(SelAgencyAty.class);
        awaitRows(parents);
        parents.mAdapter.getView(0, null, parents.mListView).performClick();
        row(aty, "agencyTypeName").getEdit().performClick();
        // The type list loads into a dialog asynchronously. The wait requires both of its types to
        // be present, and position 1 picks the second type.
        final ListView types = AlarmJobsTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        types.performItemClick(null, 1, 0);
        row(aty, "agencyName").setContent("南湖新社区", null, true, true);
        row(aty, "contact_").setContent("赵网格13800000003", null, true, true);
        // The contact line's icon inserts an extra contact line right after it, which is why the
        // next DetailView in the list is filled as the second contact.
        row(aty, "contact_").getView().findViewById(R.id.detail_icon).performClick();
        aty.mDetailViews.get(aty.mDetailViews.indexOf(row(aty, "contact_")) + 1).setContent("钱副13800000012", null, true, true);
        aty.onRightBtnClick(null);
        await(() -> names.contains("南湖新社区"));

        // Reopened with no listener, so every value shown must come from what was stored on save.
        DtlAgencyAty.start(mFrom, false, input, null, DtlAgencyAty.class);
        final DtlAgencyAty again = started(DtlAgencyAty.class);
        // There are six lines: name, parent, type, address and two contacts. Waiting for the count
        // as well as the name avoids reading before the second contact line exists.
        await(() -> again.mDetailViews.size() == 6 && "南湖新社区".equals(row(again, "agencyName").getContent()));
        List<String> rows = new ArrayList<>();
        for (DetailView view : again.mDetailViews) rows.add(view.getContent());
        assertEquals("[南湖新社区, 东区监管中心, 联网单位, 南湖路5号, 赵网格13800000003, 钱副13800000012]", rows.toString());
    }

    @Test
    public void agencyPhotoSavedThenDeletedStaysDeleted() throws Exception {
        Agency input = new Agency();
        input.setAgencyId(3);
        // Only the file's path is handed to the picker; the file itself is left empty.
        File photo = File.createTempFile("gate", ".jpg");
        DtlAgencyAty.start(mFrom, false, input, null, DtlAgencyAty.class);
        final DtlAgencyAty aty = started(DtlAgencyAty.class);
        await(() -> "星河商场".equals(row(aty, "agencyName").getContent()));
        CheckJobsTest.find(aty.getWindow().getDecorView(), SelectPhotoView.class).pickPhotos(Collections.singletonList(photo.getPath()));
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast("操作成功");

        // 重开: 照片在服务器上; 删掉 (长按进入删除模式, 点照片) 再保存
        DtlAgencyAty.start(mFrom, false, input, null, DtlAgencyAty.class);
        final DtlAgencyAty again = started(DtlAgencyAty.class);
        final SelectPhotoView photos = CheckJobsTest.find(again.getWindow().getDecorView(), SelectPhotoView.class);
        // The photo count and the name are awaited together, so the photo is known to be present
        // before the test deletes it.
        await(() -> photos.getAllPhotos().size() == 1 && "星河商场".equals(row(again, "agencyName").getContent()));
        photos.getChildAt(0).performLongClick();
        photos.getChildAt(0).performClick();
        // Clearing the recorded toasts makes the next awaitToast match the second save's toast,
        // not the identical one still recorded from the first save.
        ShadowToast.reset();
        again.onRightBtnClick(null);
        LoginAtyTest.awaitToast("操作成功");

        DtlAgencyAty.start(mFrom, false, input, null, DtlAgencyAty.class);
        final DtlAgencyAty last = started(DtlAgencyAty.class);
        await(() -> "星河商场".equals(row(last, "agencyName").getContent()));
        // A third opening shows the deletion was stored, not only removed from the screen that
        // made it.
        assertTrue(CheckJobsTest.find(last.getWindow().getDecorView(), SelectPhotoView.class).getAllPhotos().isEmpty());
    }

    @Test
    public void childAgencyAddedAndBrowsed() throws Exception {
        final ListAgencyAty list = Robolectric.buildActivity(ListAgencyAty.class).setup().get();
        awaitRows(list);
        // 东区监管中心下新增 (右上角): 新单位是叶子, 带加号
        list.mAdapter.getView(0, null, list.mListView).findViewById(R.id.more).performClick();
        await(() -> names(list, R.id.name).toString().equals("[星河商场, 东方化工厂]"));
        // On a child level, the right button starts DtlAgencyAty for a new agency under the level
        // being shown. addAgency picks that activity up and fills it in.
        list.onRightBtnClick(null);
        addAgency("城东托儿所", "钱园长13800000011", false);
        await(() -> names(list, R.id.name).contains("城东托儿所"));

        // 它的加号在它下面新增 (先清掉上次新增留下的草稿), 此后它有下级, 箭头进入
        final int at = names(list, R.id.name).indexOf("城东托儿所");
        list.mAdapter.getView(at, null, list.mListView).findViewById(R.id.more).performClick();
        addAgency("城东托儿所小班", "孙老师13800000012", true);
        // The refresh reloads the level so the new agency's leaf flag is read again now that it
        // has a child.
        list.mAdapter.refresh();
        // The level now has three rows, the two seeded children plus the added one. The row at at
        // no longer being a leaf confirms that the child was stored under it.
        await(() -> list.mAdapter.getCount() == 3 && !list.mAdapter.getItem(at).isLeaf());
        list.mAdapter.getView(at, null, list.mListView).findViewById(R.id.more).performClick();
        await(() -> names(list, R.id.name).toString().equals("[城东托儿所小班]"));
    }

    /**
     * Takes the most recently started new-agency screen, fills in its name and contact, saves, and
     * waits for the screen to finish. The caller then looks for the name in the list it came from.
     */
    private static void addAgency(String name, String contact, boolean clearDraft) throws Exception {
        final DtlAgencyAty aty = started(DtlAgencyAty.class);
        // Only the second add in a test passes true; the first add has no earlier draft to
        // discard.
        if (clearDraft) aty.onSearchBtnClick(null);
        // the rows are filled once the screen has loaded (the loading mark is hidden)
        await(() -> row(aty, "agencyName") != null && aty.findViewById(R.id.custom_loading).getVisibility() != View.VISIBLE);
        row(aty, "agencyName").setContent(name, null, true, true);
        row(aty, "contact_").setContent(contact, null, true, true);
        aty.onRightBtnClick(null);
        await(aty::isFinishing);
    }

    @Test
    public void agencyAddressSavedAndReadBack() throws Exception {
        Agency input = new Agency();
        input.setAgencyId(3);
        // Agency 3 is reopened so the test works on an agency that already has detail data to
        // reload.
        DtlAgencyAty.start(mFrom, false, input, null, DtlAgencyAty.class);
        final DtlAgencyAty agency = started(DtlAgencyAty.class);
        await(() -> "星河商场".equals(row(agency, "agencyName").getContent()));
        // 单位有一张照片: 地址保存后单位详情重新下载, 照片不重复
        SelectPhotoView photos = CheckJobsTest.find(agency.getWindow().getDecorView(), SelectPhotoView.class);
        // A photo is added and saved before the address is edited. The count check later relies on
        // exactly one stored photo.
        photos.pickPhotos(Collections.singletonList(File.createTempFile("gate", ".jpg").getPath()));
        agency.onRightBtnClick(null);
        LoginAtyTest.awaitToast("操作成功");
        // The first menu entry of the agency detail starts the address screen.
        agency.onMenuClick(agency.onGetMenus().get(0));
        final DtlAgencyAddrAty aty = started(DtlAgencyAddrAty.class);

        // An owner with a name but no phone number makes save fail with the name-and-phone error,
        // which has the owner's label filled in.
        row(aty, "owner").setContent("张三", null, true, true);
        aty.onRightBtnClick(null);
        LoginAtyTest.awaitToast(aty.getString(R.string.err_name_phone, "负责人"));

        // 省/市/区县/乡镇街道/村社区逐级选: 每级列上一级的下级
        String[][] levels = {{"provinceName", "浙江省"}, {"cityName", "杭州市"}, {"districtName", "西湖区"},
                {"townName", "北山街道"}, {"villageName", "保俶社区"}};
        for (String[] level : levels) {
            // Each level opens a new dialog. Comparing against the dialog seen before the click
            // keeps the loop from reading the previous level's list.
            final android.app.Dialog before = ShadowDialog.getLatestDialog();
            row(aty, level[0]).getView().findViewById(R.id.detail_content).performClick();
            await(() -> ShadowDialog.getLatestDialog() != before);
            ListView divisions = AlarmJobsTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The first entry of each level is asserted and then chosen, so each list shown
            // depends on the entry chosen one level above.
            assertEquals(level[1], divisions.getAdapter().getItem(0));
            divisions.performItemClick(null, 0, 0);
        }
        row(aty, "owner").setContent("张三13800000009", null, true, true);
        row(aty, "addressRoad").setContent("解放路", null, true, true);
        aty.onRightBtnClick(null);
        // 保存后单位详情重新下载, 再打开地址读回保存的内容
        await(() -> agency.mEditModel.getAgencyAddressInfo() != null);
        // The count is still one after the reload, so the photo was not added a second time.
        assertEquals(1, photos.getAllPhotos().size());
        agency.onMenuClick(agency.onGetMenus().get(0));
        final DtlAgencyAddrAty again = started(DtlAgencyAddrAty.class);
        await(() -> "解放路".equals(row(again, "addressRoad").getContent()));
        for (String[] level : levels) assertEquals(level[1], row(again, level[0]).getContent());
        // Read back, the owner's phone number comes masked through StringUtil.protectPhoneNumber,
        // unlike the digits that were typed in.
        assertEquals("张三" + StringUtil.protectPhoneNumber("13800000009"), row(again, "owner").getContent());
    }

    @Test
    public void agencyPickedAndHandedBack() throws Exception {
        final List<Agency> picked = new ArrayList<>();
        // With 8 and DISABLE_ADD, the picker turns down a supervising agency with a toast and
        // accepts an enterprise found one level down.
        SelAgencyAty.start(mFrom, new ListAbsAty.OnListSelectListener<Agency>() {
            public void onListSelect(Agency agency) { picked.add(agency); }
        }, SelAgencyAty.class, 8, SelAgencyAty.DISABLE_ADD);
        SelAgencyAty aty = started(SelAgencyAty.class);
        assertEquals("[东区监管中心, 南湖社区]", awaitRows(aty).toString());

        // 只能选企业: 监管单位被拒
        aty.mAdapter.getView(1, null, aty.mListView).performClick();
        // The refusal toast is already present right after the click, so no wait is needed.
        assertEquals(aty.getString(R.string.err_select_enterprise), ShadowToast.getTextOfLatestToast());
        aty.mAdapter.getView(0, null, aty.mListView).findViewById(R.id.more).performClick();
        await(() -> names(aty, R.id.name).contains("星河商场"));
        aty.mAdapter.getView(names(aty, R.id.name).indexOf("星河商场"), null, aty.mListView).performClick();
        // Picking passes the chosen agency, id 3, to the listener and finishes the picker.
        assertEquals(3, picked.get(0).getAgencyId());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void linkedAgenciesAndCounts() throws Exception {
        AgencyCountAty counts = Robolectric.buildActivity(AgencyCountAty.class).setup().get();
        assertEquals("[东区监管中心, 南湖社区]", awaitRows(counts).toString());
        // 各辖区子树的设备数; 箭头进入东区监管中心的下级
        assertEquals("[6, 2]", names(counts, R.id.count).toString());
        counts.getCurrentAdapter().getView(0, null, counts.mListView).findViewById(R.id.more).performClick();
        await(() -> names(counts, R.id.name).toString().equals("[星河商场, 东方化工厂]"));
        assertEquals("[2, 4]", names(counts, R.id.count).toString());
        counts.onLeftBtnClick(null);
        await(() -> names(counts, R.id.name).toString().equals("[东区监管中心, 南湖社区]"));
        // 单位只读的详情: 选值的行点了不打开选择
        counts.getCurrentAdapter().getView(1, null, counts.mListView).performClick();
        final DtlAgencyAty dtl = started(DtlAgencyAty.class);
        await(() -> "城区消防大队".equals(row(dtl, "parentName").getContent()));
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(dtl, "parentName").getEdit().performClick();
        row(dtl, "agencyTypeName").getEdit().performClick();
        // No new activity and an unchanged latest dialog show that neither edit click opened a
        // picker.
        assertEquals(null, org.robolectric.Shadows.shadowOf(dtl.getApplication()).getNextStartedActivity());
        assertTrue(before == ShadowDialog.getLatestDialog());
        // The right button of the count screen starts the linked-agency list, whose rows open an
        // agency detail.
        counts.findViewById(R.id.custom_right).performClick();
        ListLinkAgencyAty linked = started(ListLinkAgencyAty.class);
        assertEquals("[东区监管中心, 南湖社区]", awaitRows(linked).toString());
        linked.mAdapter.getView(0, null, linked.mListView).performClick();
        assertNotNull(started(DtlAgencyAty.class));
    }

    @Test
    public void usersListedAndOneOpened() throws Exception {
        ListUserAty aty = Robolectric.buildActivity(ListUserAty.class).setup().get();
        List<String> users = awaitRows(aty);
        // The whole list is used as the failure message, so a missing user shows what was loaded
        // instead.
        assertTrue(users.toString(), users.contains("李安全"));
        aty.getCurrentAdapter().getView(users.indexOf("李安全"), null, aty.mListView).performClick();
        final DtlUserAty dtl = started(DtlUserAty.class);
        await(() -> "qiye".equals(row(dtl, "userAccount").getContent()));

        row(dtl, "name").setContent("李安全员", null, true, true);
        dtl.onRightBtnClick(null);
        // The save runs asynchronously. The new name showing up in the screen's input model is
        // what the test waits on.
        await(() -> "李安全员".equals(((User) dtl.mInputTModel).getName()));
    }

    @Test
    public void userAddedWithRoleLogsInWithDefaultPassword() throws Exception {
        final ListUserAty list = Robolectric.buildActivity(ListUserAty.class).setup().get();
        awaitRows(list);
        list.onRightBtnClick(null);
        final DtlUserAty aty = started(DtlUserAty.class);
        row(aty, "userAccount").setContent("xiaoma", null, true, true);
        row(aty, "name").setContent("马小", null, true, true);
        row(aty, "agencyName").getEdit().performClick();
        SelAgencyAty agencies = started(SelAgencyAty.class);
        // The second row of the picker is the agency the new user joins; the login at the end
        // checks it.
        assertEquals("南湖社区", awaitRows(agencies).get(1));
        agencies.mAdapter.getView(1, null, agencies.mListView).performClick();
        pickRole(aty, "网格员");
        aty.onRightBtnClick(null);
        await(aty::isFinishing);
        await(() -> names(list, R.id.name).contains("马小"));
        // name_assist at the same row index as the name holds the user's role.
        assertEquals("网格员", names(list, R.id.name_assist).get(names(list, R.id.name).indexOf("马小")));

        // A login with 123456 shows that a user added without a password can sign in with that
        // password.
        assertTrue(SessionProxy.getInstance().startSession("xiaoma", EncryptUtil.makeMD5("123456"), 0).isSuccess());
        assertEquals("南湖社区", SessionProxy.getInstance().getUserInfo().getAgencyName());
    }

    @Test
    public void registeredUserUpgradedIntoAgency() throws Exception {
        User in = new User();
        in.setAgencyId(3);
        in.setAgencyName("星河商场");
        // The passed User already carries agency 3 and its name, so this test never opens the
        // agency picker.
        DtlUserAty.start(mFrom, true, in, null, DtlUserAty.class);
        final DtlUserAty aty = started(DtlUserAty.class);
        row(aty, "userAccount").setContent("zhuce", null, true, true);
        row(aty, "name").setContent("孙用户", null, true, true);
        pickRole(aty, "企业安全员");
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The latest dialog is recorded first, so a different latest dialog after the save can
        // only be the upgrade prompt.
        aty.onRightBtnClick(null);
        // 账号是注册用户的: 提示升级, 确定后升级到本单位
        await(() -> ShadowDialog.getLatestDialog() != before);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(aty::isFinishing);

        // The account keeps its existing password after the upgrade.
        assertTrue(SessionProxy.getInstance().startSession("zhuce", EncryptUtil.makeMD5("Zhuce@123"), 0).isSuccess());
        User user = SessionProxy.getInstance().getUserInfo();
        assertEquals("星河商场 企业安全员", user.getAgencyName() + " " + user.getUserTypeName());
    }

    /**
     * Opens the role dialog and waits until a new dialog becomes the latest. It then asserts that
     * the wanted role is the first item and picks it, so the role must sit at position 0.
     */
    private static void pickRole(DtlUserAty aty, String role) throws Exception {
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(aty, "userTypeName").getEdit().performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        ListView roles = AlarmJobsTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(role, roles.getAdapter().getItem(0));
        roles.performItemClick(null, 0, 0);
    }

    @Test
    public void publicResourcesListedAndOneAddedWithPhotoAndPosition() throws Exception {
        final CommonResourceAty list = Robolectric.buildActivity(CommonResourceAty.class).setup().get();
        assertEquals("[解放路消火栓]", awaitRows(list).toString());
        list.findViewById(R.id.custom_right).performClick();
        AddPublicDeviceAty add = started(AddPublicDeviceAty.class);

        ((EditText) add.findViewById(R.id.tv_device_public_name)).setText("南湖消防栓");
        // Submitting with only a name fails first on the missing owning agency, and the toast
        // names that field.
        add.findViewById(R.id.tv_device_submit).performClick();
        assertEquals(add.getString(R.string.err_select_emtpy_fmt, "所属单位"), ShadowToast.getTextOfLatestToast());

        // 单位经 SelAgencyAty 选出, 类型与地图选点按其回调的结果写上
        add.findViewById(R.id.tv_device_public_organization).performClick();
        SelAgencyAty sel = started(SelAgencyAty.class);
        awaitRows(sel);
        sel.mAdapter.getView(1, null, sel.mListView).performClick();
        assertEquals("南湖社区", ((TextView) add.findViewById(R.id.tv_device_public_organization)).getText().toString());
        // The tags carry the chosen values: a Dict with id 12 for the type, and a ChgLatLng for
        // the position next to its visible address text.
        add.findViewById(R.id.tv_device_public_type).setTag(new Dict(12, "消火栓"));
        ChgLatLng latLng = new ChgLatLng();
        latLng.lat = 30.25;
        latLng.lng = 120.16;
        TextView position = (TextView) add.findViewById(R.id.tv_device_public_position);
        position.setText("南湖路6号");
        position.setTag(latLng);
        File photo = File.createTempFile("hydrant", ".jpg");
        // Three bytes are written so that the picked photo file has content.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ((SelectPhotoView) ((ViewGroup) add.findViewById(R.id.lv_device_public_photos)).getChildAt(0))
                .pickPhotos(Collections.singletonList(photo.getPath()));

        add.findViewById(R.id.tv_device_submit).performClick();
        await(add::isFinishing);
        // The list screen stayed open under the add screen and shows the new resource once it
        // reloads.
        await(() -> names(list, R.id.name).contains("南湖消防栓"));
    }

    @Test
    public void agencyBuildingsListedAndOnePicked() throws Exception {
        Agency input = new Agency();
        input.setAgencyId(3);
        DtlAgencyAty.start(mFrom, false, input, null, DtlAgencyAty.class);
        final DtlAgencyAty aty = started(DtlAgencyAty.class);
        await(() -> "星河商场".equals(row(aty, "agencyName").getContent()));
        // The building menu is found by its title, not by its position in the menu list.
        for (BaseActivity.Menu menu : aty.onGetMenus()) {
            if (menu.title.equals(aty.getString(R.string.detail_agency_list_building))) aty.onMenuClick(menu);
        }
        assertEquals("[星河商场主楼]", awaitRows(started(ListBuildingAty.class)).toString());

        final List<Building> picked = new ArrayList<>();
        // Started through the generic ListAbsAty.start with a null second argument and 1. Clicking
        // the first row hands back the building with id 1 and finishes the picker.
        ListAbsAty.start(mFrom, null, new ListAbsAty.OnListSelectListener<Building>() {
            public void onListSelect(Building building) { picked.add(building); }
        }, SelBuildingAty.class, 1);
        SelBuildingAty sel = started(SelBuildingAty.class);
        awaitRows(sel);
        sel.mAdapter.getView(0, null, sel.mListView).performClick();
        assertEquals(1, picked.get(0).getBuildingId());
        assertTrue(sel.isFinishing());
    }
}
