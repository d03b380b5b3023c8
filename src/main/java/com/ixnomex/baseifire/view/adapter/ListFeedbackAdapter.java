/*
 * Lists fire feedback of one type, loaded by a ListFeedbackPresenter built from feedbackType; each
 * row's holder writes the content and time texts. No onClick is overridden, so a row tap goes
 * through the base holder to the adapter's item-click listener, when one is set.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListFeedbackPresenter;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 消防反馈列表
 */
public class ListFeedbackAdapter extends ListAbsViewHolderAdapter<Feedback> {

    public ListFeedbackAdapter(Context context, OnLoadDataListener listener, int feedbackType) {
        super(context, listener);
        super.setPresenter(new ListFeedbackPresenter(context, listener, this, feedbackType));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_feedback, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsViewHolder {
        TextView content;
        TextView time;

        @Override
        protected void initView(View view) {
            content = (TextView) view.findViewById(R.id.text_feedback_content);
            time = (TextView) view.findViewById(R.id.text_feedback_time);
        }

        /**
         * Runs for new and recycled rows alike, so both texts are overwritten on every bind.
         */
        @Override
        protected void update(Feedback data) {
            content.setText(data.getContent());
            time.setText(data.getTime());
        }
    }
}
