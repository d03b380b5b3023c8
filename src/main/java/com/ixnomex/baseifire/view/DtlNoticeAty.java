/*
 * Shows a notice's title, body text and optional picture, then sends a STATUS_RETURN update for
 * that notice's id through UpdateNoticeStatusPresenter as soon as the screen opens.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.UpdateNoticeStatusPresenter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.Notice;

/**
 * 通知详情: 打开即向服务端回执(已读)
 */
public class DtlNoticeAty extends DtlAbsTransferAty<Notice> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No model (for example a non-Serializable notice after process death) closes the screen
        // at once, before any layout or request.
        if (mInputTModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.aty_notice_detail);
        setTitle(mInputTModel.getTitle());
        ((TextView) findViewById(R.id.text_notice_title)).setText(mInputTModel.getTitle());
        ((TextView) findViewById(R.id.text_notice_detail)).setText(mInputTModel.getDetail());
        LazyImageView picture = (LazyImageView) findViewById(R.id.image_notice_picture);
        // Null or empty picture path hides the image view; otherwise the path goes to the
        // lazy-loading view.
        if (TextUtils.isEmpty(mInputTModel.getPicture())) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setPath(mInputTModel.getPicture());
        }

        // 回执(STATUS_RETURN): 服务端据此不再把它算作未读
        UpdateNoticeStatusPresenter presenter = new UpdateNoticeStatusPresenter(this, this, null, mInputTModel.getNoticeId());
        setPresenter(presenter);
        // Status must be set before update(), which sends it.
        presenter.setStatus(UpdateNoticeStatusPresenter.STATUS_RETURN);
        presenter.update();
    }
}
