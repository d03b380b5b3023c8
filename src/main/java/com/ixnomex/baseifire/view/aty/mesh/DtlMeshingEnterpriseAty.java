/*
 * Shows a grid unit's detail and adds one edit button that opens the editing screen on the same
 * model. The first load fetches the unit through a separate enterprise presenter keyed by the
 * model's agency id, while the detail presenter carries both the download and upload listeners.
 * After the editor reports an add or a change, that first load runs again, so the detail and the
 * list both get the fresh data.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshEnterprisePresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.presenter.model.GridAgency;

/**
 * 网格单位详情, 可转到编辑(DtlMeshGridAgencyAty)
 */
public class DtlMeshingEnterpriseAty extends DtlAbsLineAty2<GridAgency> {

    @Override
    protected GridAgency onInitRawEditModel() {
        return new GridAgency();
    }

    @Override
    protected DtlAbsPresenter<GridAgency> getDtlPresenter() {
        return new DtlMeshGridAgencyPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<GridAgency> presenter) {
        // Ignores the presenter passed in; the result goes to downloadListener like any other
        // detail load.
        new DtlMeshEnterprisePresenter(this, this, mEditModel.getAgencyId(), downloadListener).get();
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, GridAgency model) {
        if (parent.getChildCount() > 0) {
            return; // 每次显示数据都会调用: 只加一次
        }
        // The layout is inflated into parent, so the button stays when later refreshes call this
        // method again.
        View edit = View.inflate(this, R.layout.mesh_enterprise_edit, parent).findViewById(R.id.btn_mesh_enterprise_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑保存、照片增删后重取本详情: 取回的数据也交给列表 (downloadListener)
                DtlMeshGridAgencyAty.start(DtlMeshingEnterpriseAty.this, false, mEditModel, new OnDtlDataChangeListener<GridAgency>() {
                    @Override
                    public void onDataAdd(GridAgency data) {
                        // Both callbacks rerun the same first load instead of using the data
                        // handed back.
                        onDownloadInfoAtFirst(mDtlAbsPresenter);
                    }

                    @Override
                    public void onDataChanged(GridAgency data) {
                        onDownloadInfoAtFirst(mDtlAbsPresenter);
                    }
                }, DtlMeshGridAgencyAty.class);
            }
        });
    }
}
