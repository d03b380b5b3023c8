/*
 * Lists fire statistics loaded by a ListFireStaticPresenter; an anonymous holder writes each
 * item's name and count into the row.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListFireStaticPresenter;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 火灾统计: 每行一个统计项(名称与数量)
 */
public class ListFireStaticAdapter extends ListAbsViewHolderAdapter<FireStatic> {

    public ListFireStaticAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        setPresenter(new ListFireStaticPresenter(context, listener, this));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_fire_static, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        // No onClick is overridden, so a row tap goes through the base holder to the adapter's
        // item-click listener, when one is set.
        return new AbsViewHolder() {
            TextView name;
            TextView count;

            @Override
            protected void initView(View view) {
                name = (TextView) view.findViewById(R.id.name);
                count = (TextView) view.findViewById(R.id.count);
            }

            @Override
            protected void update(FireStatic fireStatic) {
                // Called on every bind, including recycled rows, so both texts always come from
                // the current item.
                name.setText(fireStatic.getName());
                count.setText(fireStatic.getCount());
            }
        };
    }
}
