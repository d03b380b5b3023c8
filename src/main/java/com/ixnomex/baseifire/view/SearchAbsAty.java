/*
 * Base for list screens that show a search box above the list. onCreate reads an optional target
 * agency from the intent and adds a pull-to-refresh list that fills the remaining height of
 * root_frame. It then sets up the search field with a hint and any preset text. Subclasses build
 * their adapter after super.onCreate and pass it to setAdapter, which binds it and by default
 * loads the first page at once. Overridable hooks choose the hint, preset text, whether the box
 * starts open and whether the keyboard shows.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

/**
 * 搜索列表界面: 列表上方是搜索框; 目标单位由 KEY_AGENCY_ID_TRANSFER/KEY_AGENCY_NAME_TRANSFER 传入
 */
public abstract class SearchAbsAty<T> extends ListAbsAty<T> {

    public static final String KEY_AGENCY_ID_TRANSFER = "KEY_AGENCY_ID_TRANSFER";
    public static final String KEY_AGENCY_NAME_TRANSFER = "KEY_AGENCY_NAME_TRANSFER";
    public static final String KEY_SEARCH_CONTENT = "KEY_SEARCH_CONTENT";

    protected Agency mTargetAgency;
    protected DtlAbsTransferAty.OnDtlDataChangeListener<T> mOnDtlDataChangeListener;
    private ListViewExt mListView;
    private ListAbsAdapter<T> mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent id reads as 0, which leaves mTargetAgency null, meaning no target agency.
        long agencyId = getIntent().getLongExtra(KEY_AGENCY_ID_TRANSFER, 0);
        if (agencyId != 0) {
            mTargetAgency = new Agency();
            mTargetAgency.setAgencyId(agencyId);
            mTargetAgency.setAgencyName(getIntent().getStringExtra(KEY_AGENCY_NAME_TRANSFER));
        }
        mListView = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
        LinearLayout frame = (LinearLayout) findViewById(R.id.root_frame);
        // Height 0 with weight 1 makes the list take whatever height the frame's other children
        // leave.
        frame.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        initSearchLayout(hintString());
        setSearchText(defSearchContent());
        // When the box starts open, the keyboard appears only if autoShowKeyboard allows it.
        if (autoshowInputBox()) {
            showSearchLayout(autoShowKeyboard());
        } else {
            // 搜索框收起时由标题栏的搜索按钮打开
            setSearchBtnSrcId(R.mipmap.barbtn_search);
            setSearchEnable(true);
        }
    }

    protected void setAdapter(ListAbsAdapter<T> adapter) {
        // The one-argument form follows autoLoadData, so a subclass returning false waits for a
        // keyword before the first request.
        setAdapter(adapter, autoLoadData());
    }

    /**
     * load 为 true 时立即取第一页, 否则等输入关键字后再取
     */
    protected void setAdapter(ListAbsAdapter<T> adapter, boolean load) {
        mListAdapter = adapter;
        bindListView(mListView, adapter);
        if (load) {
            adapter.refresh();
        }
    }

    @Override
    protected ListAbsAdapter<T> getCurrentAdapter() {
        return mListAdapter;
    }

    protected String defSearchContent() {
        return getIntent().getStringExtra(KEY_SEARCH_CONTENT);
    }

    protected String hintString() {
        return getString(R.string.search_hint);
    }

    protected boolean autoLoadData() {
        return true;
    }

    protected boolean autoshowInputBox() {
        return true;
    }

    protected boolean autoShowKeyboard() {
        // The keyboard pops up only without preset text. For example, opened with keyword "pump",
        // the list loads at once and no keyboard covers it.
        return TextUtils.isEmpty(defSearchContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when a subclass never called setAdapter.
        if (mListAdapter != null) {
            mListAdapter.destory();
        }
    }
}
