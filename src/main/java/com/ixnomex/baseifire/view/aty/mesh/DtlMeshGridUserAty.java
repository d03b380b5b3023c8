/*
 * Read-only detail screen for a grid member, opened by the GridUserId extra, which works without
 * an input model.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridUserPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.presenter.model.GridUser;

/**
 * 网格员详情: 由 GridUserId 取网格员(含所在网格、职位、位置)
 */
public class DtlMeshGridUserAty extends DtlAbsLineAty2<GridUser> {

    @Override
    protected boolean supportEmptyInputModle() {
        return true;
    }

    @Override
    protected GridUser onInitRawEditModel() {
        // Editing is switched off as the empty model is created, so the screen only displays.
        isEnableModify = false;
        return new GridUser();
    }

    @Override
    protected DtlAbsPresenter<GridUser> getDtlPresenter() {
        return new DtlMeshUserPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<GridUser> presenter) {
        // The first load fetches by GridUserId (0 when absent) instead of using the detail
        // presenter, feeding the same downloadListener so the result is shown the usual way.
        new DtlMeshGridUserPresenter(this, this, getIntent().getLongExtra("GridUserId", 0), downloadListener).get();
    }
}
