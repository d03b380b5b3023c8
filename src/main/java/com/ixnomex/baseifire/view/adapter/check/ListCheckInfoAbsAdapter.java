/*
 * Shared base for list adapters whose rows use the item_check_info layout with three text fields.
 * The holder looks the fields up once in initView, then on each update hands them, with the row's
 * data, to updateRow. Subclasses therefore only set a presenter and fill the texts.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * item_check_info 行(名称, 说明, 状态)的巡检列表适配器: 子类给出取数的 presenter 与每行的文字
 */
public abstract class ListCheckInfoAbsAdapter<T> extends ListAbsViewHolderAdapter<T> {

    protected ListCheckInfoAbsAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    /**
     * Subclasses fill the three texts of one row from its data here. It runs every time a holder
     * is updated with new data.
     */
    protected abstract void updateRow(TextView name, TextView info, TextView state, T data);

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_info, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new CheckInfoViewHolder();
    }

    protected class CheckInfoViewHolder extends AbsViewHolder {
        TextView name;
        TextView info;
        TextView state;

        @Override
        protected void initView(View view) {
            name = (TextView) view.findViewById(R.id.text_check_name);
            info = (TextView) view.findViewById(R.id.text_check_info);
            state = (TextView) view.findViewById(R.id.text_check_state);
        }

        @Override
        protected void update(T data) {
            // Delegates to the adapter, so the nested holder needs no knowledge of T's fields.
            updateRow(name, info, state, data);
        }
    }
}
