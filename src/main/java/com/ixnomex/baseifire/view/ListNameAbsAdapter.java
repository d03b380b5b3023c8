/*
 * Adapter base for paged lists whose rows show an icon, a name and a second line of text.
 * Subclasses give the two texts and a ListNamePresenter that fetches one page for an agency; the
 * view holder fills the item_agency row from those texts. The presenter posts each page to the
 * adapter and then checks whether more pages remain.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * item_agency 行(图标, 名称, 辅助说明)的分页列表适配器: 子类给出两行文字, 由 ListNamePresenter 取列表
 */
public abstract class ListNameAbsAdapter<T> extends ListAbsViewHolderAdapter<T> {

    /**
     * One icon per adapter: every row shows the same image, set once when the holder is created.
     */
    private final int mIconResId;

    protected ListNameAbsAdapter(Context context, OnLoadDataListener listener, int iconResId) {
        super(context, listener);
        mIconResId = iconResId;
    }

    protected abstract String getName(T data);

    protected abstract String getNameAssist(T data);

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsViewHolder {
        private TextView name;
        private TextView nameAssist;

        /**
         * The row's more indicator is hidden because these lists show only the icon and the two
         * texts.
         */
        @Override
        protected void initView(View view) {
            ((ImageView) view.findViewById(R.id.detail)).setImageResource(mIconResId);
            name = (TextView) view.findViewById(R.id.name);
            nameAssist = (TextView) view.findViewById(R.id.name_assist);
            view.findViewById(R.id.more).setVisibility(View.GONE);
        }

        @Override
        protected void update(T data) {
            // Both texts are read through the subclass hooks on each update, so recycled rows
            // always show the current item.
            name.setText(getName(data));
            nameAssist.setText(getNameAssist(data));
        }
    }

    /**
     * 某单位(agency 为 null 时为登录单位)的分页列表, 子类给出取一页的接口
     */
    protected abstract static class ListNamePresenter<T> extends ListAbsPresenter<T> {

        /**
         * A null agency is passed straight to setCurrentAgency; the subclasses' getList still read
         * mCurrentAgency.getAgencyId().
         */
        protected ListNamePresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<T> listener, Agency agency) {
            super(context, loadListener, listener);
            setCurrentAgency(agency);
        }

        protected abstract ApiResponse<List<T>> getList();

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            // Calls the subclass's API method, which builds its paging and search arguments from
            // the presenter's fields.
            ApiResponse<List<T>> response = getList();
            // checkListPage runs only when postListResult returns true, so the paging state is not
            // updated for a result that was not posted.
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
