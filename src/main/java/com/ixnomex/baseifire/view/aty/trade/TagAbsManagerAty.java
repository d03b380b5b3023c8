/*
 * Base screen for editing a set of tags. The upper area shows the chosen tags, kept in mTags with
 * unique names, and each has a delete action. The lower area shows the candidates from getMyTags,
 * and a tap adds one. Subclasses preload with addTags and read back getAllTags or getRemoteTags
 * when saving. When mTagCallback reports success, onSyncTags2LocalModel decides whether the change
 * listener is told.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理: 上方为已有的标签(可删除), 下方为可选的常用标签(点击加入)
 */
public abstract class TagAbsManagerAty<T> extends DtlAbsTransferAty<T> {

    protected TextView mTvMyTagInfo;
    protected TextView mTvTagInfo;
    private TextView mTvMainInfo;
    private TextView mTvHelpInfo;
    private LinearLayout mLlytTags;
    private LinearLayout mLlytMyTags;
    /**
     * The chosen tags in insertion order; each name appears at most once.
     */
    private final List<TagModel> mTags = new ArrayList<>();

    /**
     * 保存标签的回调: 同步到本地数据后通知并关闭
     */
    protected OnGetDataListener<Long> mTagCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            ToastUtil.showToast(TagAbsManagerAty.this, msg);
            // The listener is told only when there is a model, the subclass reports a change and a
            // listener exists. The screen closes on every success either way.
            if (mInputTModel != null && onSyncTags2LocalModel(mInputTModel) && mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tag_manager);
        mTvMainInfo = (TextView) findViewById(R.id.tv_tag_main_info);
        mTvHelpInfo = (TextView) findViewById(R.id.tv_tag_help_info);
        mTvTagInfo = (TextView) findViewById(R.id.tv_tag_info);
        mTvMyTagInfo = (TextView) findViewById(R.id.tv_my_tag_info);
        mLlytTags = (LinearLayout) findViewById(R.id.llyt_tags);
        mLlytMyTags = (LinearLayout) findViewById(R.id.llyt_my_tags);

        // Called during onCreate, so a subclass must be able to answer here, for example from its
        // input model; null means no candidates.
        List<TagModel> myTags = getMyTags();
        if (myTags != null) {
            for (final TagModel tag : myTags) {
                // Candidate chips get a click action and no delete action; the chosen chips below
                // are built the other way round.
                TagViewHolder holder = TagViewHolder.generateTagView(this, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTag(tag);
                    }
                }, null);
                holder.textView.setText(tag.getTagName());
                mLlytMyTags.addView(holder.layout);
            }
        }
    }

    /**
     * These setters use views found in onCreate, so they work only after it has run.
     */
    public void setMainInfo(String info) {
        mTvMainInfo.setText(info);
    }

    public void setHelpInfo(String info) {
        mTvHelpInfo.setText(info);
    }

    public void setTagInfo(String info) {
        mTvTagInfo.setText(info);
    }

    /**
     * A null list is ignored; tags whose name is already chosen are skipped.
     */
    public void addTags(List<TagModel> tags) {
        if (tags != null) {
            for (TagModel tag : tags) {
                addTag(tag);
            }
        }
    }

    /**
     * Names are compared with equals, so every chosen tag needs a non-null name. Adding "A" twice
     * leaves one "A" chip.
     */
    private void addTag(final TagModel tag) {
        for (TagModel t : mTags) {
            if (t.getTagName().equals(tag.getTagName())) {
                return;
            }
        }
        mTags.add(tag);
        final TagViewHolder holder = TagViewHolder.generateTagView(this, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is expected to be its holder; the list entry and its chip
                // are removed together.
                mTags.remove(tag);
                mLlytTags.removeView(((TagViewHolder) v.getTag()).layout);
            }
        });
        holder.textView.setText(tag.getTagName());
        mLlytTags.addView(holder.layout);
    }

    /**
     * 已在服务器上的标签(有 id)
     */
    protected List<TagModel> getRemoteTags() {
        List<TagModel> remote = new ArrayList<>();
        for (TagModel tag : mTags) {
            // Tags with an id of 0 or less are left out, such as ones added locally that have not
            // been saved yet.
            if (tag.getTagId() > 0) {
                remote.add(tag);
            }
        }
        return remote;
    }

    protected List<TagModel> getAllTags() {
        // A copy, so callers cannot change mTags.
        return new ArrayList<>(mTags);
    }

    /**
     * 可选的常用标签
     */
    protected abstract List<TagModel> getMyTags();

    /**
     * 保存成功后把标签写回本地数据, 返回 true 表示数据已变
     */
    protected abstract boolean onSyncTags2LocalModel(T model);
}
