/*
 * Lets the user pick one grid from a paged list and hands it to the caller's select listener. The
 * layer and status from the launch arguments go into GridPresenter, which passes them to the grid
 * list API along with the page, the page size and the search key.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 选择网格: 参数 0 网格层级(layer), 1 状态(status)
 */
public class SelGridAty extends ListSingleAbsAty<Grid> {

    protected GridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mesh_sel_grid);
        // Both arguments default to 0 when absent.
        mAdapter = new GridAdapter(this, this, getArgument(0, 0), getArgument(1, 0));
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onItemClick(Grid grid, DtlAbsTransferAty.OnDtlDataChangeListener<Grid> callback) {
        // Without a listener, nothing is returned and the screen just closes.
        if (mOnListSelectListener != null) {
            mOnListSelectListener.onListSelect(grid);
        }
        finish();
    }

    static class GridAdapter extends ListAbsViewHolderAdapter<Grid> {

        GridAdapter(Context context, OnLoadDataListener listener, int layer, int status) {
            super(context, listener);
            GridPresenter presenter = new GridPresenter(context, listener, this);
            presenter.mLayer = layer;
            presenter.mStatus = status;
            setPresenter(presenter);
        }

        @Override
        protected View onGetItemView() {
            // Reuses the dictionary item layout; only its name text is used.
            return View.inflate(mContext, R.layout.item_dict, null);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new AbsViewHolder() {
                private TextView mName;

                @Override
                protected void initView(View view) {
                    mName = (TextView) view.findViewById(R.id.dict_name);
                }

                @Override
                protected void update(Grid grid) {
                    // Each grid is labelled by its agency name.
                    mName.setText(grid.getAgencyName());
                }
            };
        }

        @Override
        protected boolean isSameId(Grid m1, Grid m2) {
            // Two grids count as the same item when their agency ids match.
            return m1.getAgencyId() == m2.getAgencyId();
        }
    }

    static class GridPresenter extends ListAbsPresenter<Grid> {
        int mLayer;
        int mStatus;

        GridPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Grid> listener) {
            super(context, loadListener, listener);
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            // The page number is mCurrentPage + 1, so page 0 in the presenter is page 1 in the
            // request.
            ApiResponse<List<Grid>> response = mApiImpl.getGridList(getLoginUserId(), getLoginAgencyId(), mCurrentPage + 1,
                    0, mPageSize, mLayer, mStatus, mSearchKey);
            // checkListPage runs only after postListResult accepts the result.
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
