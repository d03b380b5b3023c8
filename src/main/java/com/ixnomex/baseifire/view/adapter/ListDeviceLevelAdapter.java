package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Lists device levels from the dictionary, keeping one level highlighted at a time.
 */
public class ListDeviceLevelAdapter extends ListAbsViewHolderAdapter<Dict> {

    private View mCurrentView;
    private Dict mSelected;
    private ListDictPresenter mPresenter;

    public ListDeviceLevelAdapter(Context context, OnLoadDataListener listener, int... itemViewTypes) {
        super(context, listener, itemViewTypes);

        DictValue dictValue = SessionProxy.getDictValue();
        // Without a dictionary, the presenter is created with parent id 0.
        long pid =  (dictValue != null ? dictValue.getDeviceLevelDictValue() : 0);

        mPresenter = new ListDictPresenter(context, listener, this, pid);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_device_level, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Dict>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Dict mData, Dict newModel) {
        return mData.getDictId() == newModel.getDictId();
    }

    private class ViewHolder extends AbsViewHolder {

        private TextView level;
        @Override
        protected void initView(View convertView) {
            level = (TextView) convertView.findViewById(R.id.tv_device_level);
            level.setOnClickListener(this);
        }

        @Override
        protected void update(Dict model) {
            // Row 0 selects itself when it is bound while no level is chosen yet and fires the
            // item listener, so a level is always chosen. Other binds restore the highlight of
            // the chosen level on the reused view.
            if(mSelected == null && mPosition == 0){
                onClick(level);
            } else {
                boolean selected = mSelected != null && isSameId(mSelected, model);
                level.setSelected(selected);
                if(selected){
                    mCurrentView = level;
                }
            }
            level.setText(model.getDictName());
            level.setTag(model.getDictId());
        }

        @Override
        public void onClick(View v) {
            // The chosen level and the view showing it are tracked, so clearing that view keeps a
            // single highlighted level.
            if(mCurrentView != null){
                mCurrentView.setSelected(false);
            }
            mSelected = mData;
            mCurrentView= v;
            mCurrentView.setSelected(true);

            // The listener is optional; without one, a click only moves the highlight.
            if(null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(ListDeviceLevelAdapter.this, mData, null);
            }
        }
    }
}
