/*
 * Detail screen for one building. The base class shows the editable lines, while this class
 * supplies a SaveBuildPresenter for loading and saving and, outside add mode, three review actions
 * as menu entries. Picking an action asks for confirmation, then uploads the current edit model
 * through a new SubmitBuildPresenter carrying the action id and title. On success the building is
 * downloaded again, so the screen shows its state after the review.
 */
package com.ixnomex.baseifire.view.aty.building;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.building.SaveBuildPresenter;
import com.ixnomex.baseifire.presenter.building.SubmitBuildPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 建筑信息详情: 新增/编辑保存(SaveBuildPresenter), 已有建筑可提交审核(SubmitBuildPresenter)
 * 行配置见 res/xml/detail_dtlbuildinginfoaty.xml
 */
public class DtlBuildingInfoAty extends DtlAbsLineAty2<BuildInfo> {

    /**
     * Menu ids are the review type ids themselves, so a menu's id can be passed straight to
     * setTypeId in submit.
     */
    private static final int MENU_ID_LARGE_PASS = SubmitBuildPresenter.LARGE_EXAMINE_PASS;
    private static final int MENU_ID_DETALEMENT_RETURN = SubmitBuildPresenter.DETALEMENT_EXAMINE_RETURN;
    private static final int MENU_ID_DETALEMENT_PASS = SubmitBuildPresenter.DETALEMENT_EXAMINE_PASS;

    @Override
    protected void onCreateUI(android.os.Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);
        setTitle(getString(isAddMode ? R.string.detail_building_add : R.string.detail_building));
    }

    @Override
    protected BuildInfo onInitRawEditModel() {
        return new BuildInfo();
    }

    @Override
    protected DtlAbsPresenter<BuildInfo> getDtlPresenter() {
        return new SaveBuildPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<BuildInfo> presenter) {
        // Without an input model nothing is downloaded.
        if (mInputTModel != null) {
            presenter.download(mInputTModel.getBuildingId());
        }
    }

    @Override
    protected List<Menu> onGetMenus() {
        // In add mode null is returned and no review entries are built.
        if (isAddMode) {
            return null;
        }
        List<Menu> menus = new ArrayList<>();
        menus.add(menu(MENU_ID_LARGE_PASS, R.string.building_large_pass));
        menus.add(menu(MENU_ID_DETALEMENT_RETURN, R.string.building_detalement_return));
        menus.add(menu(MENU_ID_DETALEMENT_PASS, R.string.building_detalement_pass));
        return menus;
    }

    private Menu menu(int id, int titleRes) {
        Menu menu = new Menu();
        menu.menuId = id;
        // All three review entries share the building icon; only id and title differ.
        menu.iconId = R.mipmap.icon_dtlmenu_building;
        menu.title = getString(titleRes);
        return menu;
    }

    @Override
    protected void onMenuClick(final Menu menu) {
        // The dialog shows the action title and the building's name; submit runs only when the
        // user confirms.
        DialogHelper.showDialog(this, menu.title, mEditModel.getJianZhuMingCheng(), new DialogHelper.DialogSuccessListener() {
            @Override
            public void onDialogConfirm() {
                submit(menu.menuId, menu.title);
            }
        });
    }

    /**
     * 按审核动作提交当前建筑
     */
    private void submit(int typeId, String desc) {
        // A fresh presenter is built for each submission so it carries just the chosen action.
        SubmitBuildPresenter presenter = new SubmitBuildPresenter(this, this, null, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                ToastUtil.showToast(DtlBuildingInfoAty.this, R.string.building_submit_success);
                // 重新读出审核后的建筑; 读出后 downloadListener 交给列表
                onDownloadInfoAtFirst(mDtlAbsPresenter);
            }
        });
        presenter.setTypeId(typeId);
        presenter.setDesc(desc);
        // Sends the current edit model with the type id and description set just above.
        presenter.upload(mEditModel);
    }
}
