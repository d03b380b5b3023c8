/*
 * Lists grid units, tracks the current grid task and lets the user scan a unit's QR code. The list
 * starts across all grids; the adapter's listener can narrow it to one grid by changing the
 * presenter's search id and type and refreshing. A scanned code is validated first and then used
 * as the list's search key.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshAgencyPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshCurrentTaskTypePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshQRCodeValidatePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskInfoPresenter;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshingEnterpriseAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 网格化: 当前网格任务, 网格单位列表 (点网格名按网格筛选), 扫描单位二维码
 */
public class MeshingAty extends ListSingleAbsAty<GridAgency> {

    protected ListMeshingEnterpriseAdapter mAdapter;
    protected GridTask mCurrentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mesh_title);

        // Starts unfiltered, with search id 0 and ALL_GRID.
        mAdapter = new ListMeshingEnterpriseAdapter(this, this, 0, MeshTaskInfoPresenter.ALL_GRID, 0);
        // 点击单位的网格: 只列出该网格的单位 (须在行生成前设置)
        mAdapter.setOnFailListener(new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {
            @Override
            public void onLoad(long gridId) {
                ListMeshAgencyPresenter presenter = (ListMeshAgencyPresenter) mAdapter.getPresenter();
                // Replaces the all-grid query with this grid; nothing shown here switches back to
                // ALL_GRID.
                presenter.setSearchId(gridId);
                presenter.setSearchType(MeshTaskInfoPresenter.GRID);
                mAdapter.refresh();
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }
        });
        super.setAdapter(mAdapter);

        // 当前的网格任务
        new MeshCurrentTaskTypePresenter(this, this, new OnGetDataListener<GridTask>() {
            @Override
            public void onSuccess(String msg, GridTask task) {
                // Holds the last task returned.
                mCurrentTask = task;
            }
        }).get();

        // The right title button becomes the scan entry.
        setRigtBtnSrcId(R.mipmap.barbtn_scan);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View v) {
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    /**
     * 扫描单位二维码: 校验通过后按二维码查找单位
     */
    protected CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, final String message, int subType) {
            // The raw scanned text is sent for validation; the list is searched only if the
            // validation succeeds.
            new MeshQRCodeValidatePresenter(MeshingAty.this, MeshingAty.this, message, new OnGetDataListener<GridTask>() {
                @Override
                public void onSuccess(String msg, GridTask task) {
                    // The same text becomes the search key, so the next load searches by the
                    // scanned code.
                    mAdapter.setSearchKey(message);
                    mAdapter.refresh();
                }
            }).get();
        }

        @Override
        public boolean onScanFailed(int type, int subType, String msg, String text) {
            return false;
        }
    };
}
