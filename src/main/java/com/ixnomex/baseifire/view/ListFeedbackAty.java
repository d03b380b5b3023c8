/*
 * Lists feedback already sent and offers an input bar in the footer to send a new one. The send
 * button hands the text to the add presenter; on success the box is cleared, a toast is shown and
 * the list reloads. Both the presenter and the list adapter get FEEDBACK_TYPE, so the list shows
 * the same kind of feedback that is sent.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddFeedbackPresenter;
import com.ixnomex.baseifire.view.adapter.ListFeedbackAdapter;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 消防反馈: 已发的反馈列表, 底部输入并发送新的反馈
 */
public class ListFeedbackAty extends ListSingleAbsAty<Feedback> {

    /**
     * Shared by the add presenter and the list adapter, so a new entry lands in the list that is
     * reloaded after sending.
     */
    private static final int FEEDBACK_TYPE = 1;

    private EditText mEditContent;
    private AddFeedbackPresenter mAddPresenter;

    @Override
    protected int customTheme() {
        // Uses a theme that shows the keyboard, since this screen exists to type into the footer
        // box.
        return R.style.AppTheme_show_keyboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.main_home_feedback));

        View input = View.inflate(this, R.layout.layout_feedback_input, null);
        mEditContent = (EditText) input.findViewById(R.id.edit_feedback);
        input.findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAddPresenter is assigned later in onCreate, but the click only reads it when
                // the button is pressed, by which time onCreate has returned and the field is set.
                mAddPresenter.setContent(mEditContent.getText().toString());
                // add() returning false is taken to mean the content was empty, and in that case
                // only a toast is shown.
                if (!mAddPresenter.add()) {
                    ToastUtil.showToast(ListFeedbackAty.this, R.string.err_input_emtpy);
                }
            }
        });
        // The input bar fills the footer's width and wraps its own height; the footer is hidden by
        // default and is shown explicitly on the next line.
        mFooterLayout.addView(input, new android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterLayout.setVisibility(View.VISIBLE);

        // 新的反馈: feedbackId 为 0
        mAddPresenter = new AddFeedbackPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                mEditContent.setText("");
                ToastUtil.showToast(ListFeedbackAty.this, R.string.err_save_success);
                // Reloads whichever adapter is current, which here is the feedback list set at the
                // end of onCreate.
                getCurrentAdapter().refresh();
            }
        }, 0, FEEDBACK_TYPE);
        setPresenter(mAddPresenter);

        setAdapter(new ListFeedbackAdapter(this, this, FEEDBACK_TYPE));
    }
}
