/*
 * Tabbed screen with a top row of tabs and an optional bottom row, where every top/bottom pair
 * gets its own content view. Content is created by the subclass the first time a pair is shown,
 * added to the frame and cached under the key "top_bottom". A tab click stores the new position,
 * then showCurrent highlights tabs, creates or reuses the content, hides every other cached view
 * and fires the first-load hook. Only after that does the subclass get onTopGuideChanged or
 * onBottomGuideChanged, along with the previously shown view. On destroy, each cached view is
 * passed to onClearData4Content.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页签的界面: 上方页签与下方页签(可无)的每种组合一个内容视图, 首次显示时创建并取数据
 */
public abstract class GuideMultiAbsAty<V extends View, M> extends BaseActivity {

    private List<Dict> mTopGuide;
    private List<Dict> mBottomGuide;
    private LinearLayout mTopGuideLiner;
    private LinearLayout mBottomGuideLiner;
    private FrameLayout mContentLayout;
    /**
     * -1 means no top tab is selected; it becomes 0 only when the top list is non-empty, and
     * getCurrentTopDict returns null until then.
     */
    private int mTopPos = -1;
    /**
     * Stays 0 when there is no bottom row; bottomDict then returns null instead of indexing.
     */
    private int mBottomPos = 0;
    /**
     * Keyed by positions, for example "1_0" for top tab 1 with bottom tab 0, so each combination
     * keeps its own view and data.
     */
    private final Map<String, V> mContents = new HashMap<>();
    private V mCurrentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_multi);
        mTopGuideLiner = (LinearLayout) findViewById(R.id.top_guide);
        mBottomGuideLiner = (LinearLayout) findViewById(R.id.bottom_guide);
        mContentLayout = (FrameLayout) findViewById(R.id.list_content);
        mTopGuide = getTopGuide();
        mBottomGuide = getBottomGuide();
        // A null top list becomes empty, so the size checks below work and no content is ever
        // requested.
        if (mTopGuide == null) {
            mTopGuide = new ArrayList<>();
        }
        initGuide(mTopGuideLiner, mTopGuide, true);
        if (mBottomGuide != null && !mBottomGuide.isEmpty()) {
            initGuide(mBottomGuideLiner, mBottomGuide, false);
        } else {
            // With no bottom tabs the row is hidden and mBottomPos stays 0, which only feeds the
            // cache key.
            mBottomGuideLiner.setVisibility(View.GONE);
        }
        if (!mTopGuide.isEmpty()) {
            mTopPos = 0;
            showCurrent();
        }
    }

    private void initGuide(LinearLayout layout, List<Dict> guide, final boolean isTop) {
        for (int i = 0; i < guide.size(); i++) {
            TextView tab = (TextView) View.inflate(this, R.layout.item_guide_tab, null);
            tab.setText(guide.get(i).getDictName());
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before showCurrent replaces mCurrentContent, so the callback
                    // receives the view that was visible before the click.
                    V last = mCurrentContent;
                    if (isTop) {
                        mTopPos = position;
                        showCurrent();
                        // Runs after showCurrent, so the new content is already visible and its
                        // first load has already started.
                        onTopGuideChanged(last, mTopGuide.get(position));
                    } else {
                        mBottomPos = position;
                        showCurrent();
                        onBottomGuideChanged(last, mBottomGuide.get(position));
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            layout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private Dict bottomDict() {
        return (mBottomGuide != null && !mBottomGuide.isEmpty()) ? mBottomGuide.get(mBottomPos) : null;
    }

    private void showCurrent() {
        for (int i = 0; i < mTopGuideLiner.getChildCount(); i++) {
            mTopGuideLiner.getChildAt(i).setSelected(i == mTopPos);
        }
        for (int i = 0; i < mBottomGuideLiner.getChildCount(); i++) {
            mBottomGuideLiner.getChildAt(i).setSelected(i == mBottomPos);
        }
        // Example: top tab 2 with bottom tab 1 gives the key "2_1".
        String key = mTopPos + "_" + mBottomPos;
        V content = mContents.get(key);
        boolean first = false;
        if (content == null) {
            content = onRequestContentView(mTopGuide.get(mTopPos), bottomDict());
            // If the subclass returns null, the tabs are already highlighted but the old content
            // stays visible and current; nothing is cached, so the next show asks again.
            if (content == null) {
                return;
            }
            mContents.put(key, content);
            mContentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            first = true;
        }
        // Every cached view except the chosen one is hidden, so only one combination is visible.
        for (V view : mContents.values()) {
            view.setVisibility(view == content ? View.VISIBLE : View.GONE);
        }
        mCurrentContent = content;
        // The first-load hook fires only for a newly created view, after it is visible and set as
        // current.
        if (first) {
            onFirstLoadData4Content(content);
        }
    }

    protected Dict getCurrentTopDict() {
        return mTopPos >= 0 && mTopPos < mTopGuide.size() ? mTopGuide.get(mTopPos) : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only views that were actually created are cleaned, each with isRefresh false.
        for (V view : mContents.values()) {
            onClearData4Content(view, false);
        }
    }

    protected abstract List<Dict> getTopGuide();

    protected abstract List<Dict> getBottomGuide();

    protected abstract void onTopGuideChanged(V lastContent, Dict guide);

    protected abstract void onBottomGuideChanged(V lastContent, Dict guide);

    /**
     * May return null to show nothing new for that combination; bottomGuide is null when there is
     * no bottom row.
     */
    protected abstract V onRequestContentView(Dict topGuide, Dict bottomGuide);

    protected abstract void onClearData4Content(V content, boolean isRefresh);

    protected abstract void onFirstLoadData4Content(V content);
}
