/*
 * Shows the tags of one customer and saves the edited set to the server. onCreate fills the header
 * and initial tags from mInputTModel, which the base class provides, and turns on a save button in
 * the title bar. Pressing save builds a UserTagPresenter, passes it two merged strings (the remote
 * tags by id and all current tags by name), then calls saveTag. saveTag runs doTask, which calls
 * the save API and hands the result to mTagCallback. setTags must come before saveTag, or nothing
 * is sent.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.List;

/**
 * Description: 客户标签管理
 *
 */
public class TagUserManagerAty extends TagAbsManagerAty<TagUser> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no input model the header and tag area stay empty, but the title and save button
        // below are still set.
        if (mInputTModel != null) {
            this.setMainInfo(mInputTModel.getName());
            this.setHelpInfo(mInputTModel.getAgencyName());
            this.addTags(mInputTModel.getTags());
        }
        this.setRigtBtnSrcId(R.mipmap.barbtn_save);
        this.setRightBtnVisibility(View.VISIBLE);
        this.setTitle(R.string.trade_tag_user);
        this.setTagInfo(getString(R.string.trade_tag_user));
        this.mTvMyTagInfo.setBackgroundResource(R.color.bg_trade_general);
        this.mTvTagInfo.setBackgroundResource(R.color.bg_trade_general);
    }

    @Override
    protected List<TagModel> getMyTags() {
        if (this.mInputTModel != null) return this.mInputTModel.getMyTags();
        return null;
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Without an input model there is no user id to save against, so the click is ignored.
        if (mInputTModel == null) return;
        UserTagPresenter presenter = new UserTagPresenter(this, this, mInputTModel.getUserId(), mTagCallback);
        // Remote tags are sent by numeric id and all tags by name, so the server gets both forms.
        // For example, remote tags with ids 3 and 7 reach mergeItems as "3" and "7".
        String remoteTags = StringUtil.mergeItems(getRemoteTags(), new StringUtil.IStringPicker<TagModel>() {
            @Override
            public String getString(TagModel tagModel) {
                return Long.toString(tagModel.getTagId());
            }
        });
        String localTags = StringUtil.mergeItems(getAllTags(), new StringUtil.IStringPicker<TagModel>() {
            @Override
            public String getString(TagModel tagModel) {
                return tagModel.getTagName();
            }
        });
        presenter.setTags(remoteTags, localTags);
        presenter.saveTag();
    }

    @Override
    protected boolean onSyncTags2LocalModel(TagUser models) {
        // Copies the current tag list into the model and always reports success.
        models.setTags(this.getAllTags());
        return true;
    }

    /**
     * Holds the user id and tag strings between setTags and the background task that sends them.
     */
    public static class UserTagPresenter extends CondPresenter {
        private long mUserId;
        private String mRemoteTags;
        private String mLocalTags;
        private OnGetDataListener<Long> mCallback;

        public UserTagPresenter(Context context, OnLoadDataListener l, long userId, OnGetDataListener<Long> callback) {
            super(context, l);
            this.mUserId = userId;
            this.mCallback = callback;
        }

        public void setTags(String remoteTags, String localTags) {
            this.mRemoteTags = remoteTags;
            this.mLocalTags = localTags;
        }

        public void saveTag() {
            // If no tags are set, or setTags was never called, no request starts and the callback
            // never fires.
            if (TextUtils.isEmpty(mLocalTags)) return;
            this.startTask();
        }

        @Override
        protected void doTask(long taskId) {
            LogUtil.logd("mRemoteTags = " + mRemoteTags);
            LogUtil.logd("mLocalTags = " + mLocalTags);
            ApiResponse result =
                    this.mApiImpl.saveTag4User(this.getLoginUserId(), this.getLoginAgencyId(),
                            Long.toString(this.mUserId), this.mRemoteTags, this.mLocalTags, 1);
            // The server's flag, message and object are forwarded to mCallback under the same task
            // id.
            this.postResult(taskId, result.getFlag(), result.getMsg(), result.getObj(), mCallback);
        }
    }

}
