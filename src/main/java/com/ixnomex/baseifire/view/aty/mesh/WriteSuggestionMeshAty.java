/*
 * Collects a written suggestion for a task, a result type picked from a dictionary dialog, and up
 * to three photos, then submits them through SuggestionPresenter. The task id and suggestion type
 * come from intent extras and default to 0. A task id of 0 blocks submission entirely. The chosen
 * type is stored as the Dict in mTvType's tag, and comfirm reads it back from there. On success
 * the new id is returned to the caller as KEY_ATY_RESULT with RESULT_OK, and the screen finishes.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

public class WriteSuggestionMeshAty extends BaseActivity {

    protected TextView mConfirmBtn;

    protected EditText mSuggestion;

    /**
     * Shows the chosen type's name, and its tag holds the chosen Dict. Its hint also serves as the
     * dialog title and the name used in the missing-selection toast.
     */
    protected TextView mTvType;

    /**
     * Read from the intent and passed unchanged to the presenter.
     */
    protected int mSuggestionType;

    protected long mTaskId;

    protected LinearLayout mLlytPhone;

    protected SelectPhotoView mSelectPhotoView;

    protected LinearLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is inflated by hand so that every view lookup goes through mRootView.
        mRootView = (LinearLayout)View.inflate(this, R.layout.aty_write_suggestion_mesh, null);
        setContentView(mRootView);

        mSuggestionType = getIntent().getIntExtra("KEY_SUG_TYPE", 0);
        mTaskId = getIntent().getLongExtra("KEY_TASK_ID", 0);

        mConfirmBtn = (TextView)mRootView.findViewById(R.id.btn_com_operate);
        mSuggestion = (EditText)mRootView.findViewById(R.id.edtxt_suggestion);

        mTvType = (TextView)mRootView.findViewById(R.id.tv_result_type);

        mLlytPhone = (LinearLayout)mRootView.findViewById(R.id.llyt_phone);

        mSelectPhotoView = new SelectPhotoView(this);
        // The maximum count and the number formatted into the limit tip are both 3, so change them
        // together.
        mSelectPhotoView.setMaxCount(3);
        mSelectPhotoView.setCountLimitTip(String.format(getString(R.string.add_photo_limit), 3));
        mLlytPhone.addView(mSelectPhotoView);

        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictValue dictValue = SessionProxy.getDictValue();
                // The dialog's initial selection comes from the session's dictionary values, or 0
                // when none are loaded.
                Long defaultIndex = dictValue != null ? dictValue.getVerdictTypeDictValue() : 0L;
                SelDictDialog.start(WriteSuggestionMeshAty.this, mTvType.getHint().toString()
                        , defaultIndex.longValue(), new SelDictDialog.OnDictSelectListener() {
                            @Override
                            public void onDictSelect(Dict dict) {
                                mTvType.setText(dict.getDictName());
                                // Only the tag is read at submit time; the text is for display.
                                mTvType.setTag(dict);
                            }
                        });
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirm();
            }
        });
    }

    /**
     * Only onSuccess is overridden. The caller receives the presenter's result id, and the
     * presenter's message is shown as a toast before finishing.
     */
    protected OnGetDataListener<Long> comfirmCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long resultId) {
            Intent intent = new Intent();
            intent.putExtra("KEY_ATY_RESULT", resultId);
            setResult(Activity.RESULT_OK, intent);
            ToastUtil.showToast(WriteSuggestionMeshAty.this, msg);
            finish();
        }
    };

    /**
     * Checks run in order: task id, then non-empty text, then a selected type. The first failure
     * shows a toast and submits nothing.
     */
    protected void comfirm() {
        if(mTaskId != 0) {
            String strSuggestion = mSuggestion.getText().toString();
            if(TextUtils.isEmpty(strSuggestion)) {
                ToastUtil.showToast(this, getString(R.string.err_detail_write, "意见"));
                return;
            }

            Dict dictType = (Dict)mTvType.getTag();
            // A Dict whose id is 0 counts as no selection, the same as an empty tag.
            if(null == dictType || dictType.getDictId() == 0) {
                ToastUtil.showToast(this, getString(R.string.err_detail_select, mTvType.getHint().toString()));
                return;
            }

            SuggestionPresenter presenter = new SuggestionPresenter(this, this, comfirmCallback
                    , mTaskId, mSuggestionType, strSuggestion, "");
            presenter.setResultType(dictType.getDictId());
            // Only the photos the photo view reports as local are attached, up to the limit of 3
            // set above.
            presenter.setPhotos(mSelectPhotoView.getLocalPhotos());
            presenter.submit();
        } else {
            ToastUtil.showToast(this, "unknow taskId");
        }
    }
}
