/*
 * Vertical view with a row of top tabs above a content frame, where each tab's content comes from
 * an IGuideViewMaker the first time that tab is selected. New content is added to the frame,
 * reported through onViewAdd and then cached per index; selecting a tab shows its view and hides
 * the others. onViewFirstApper fires the first time each tab is shown after construction or after
 * resetApperedFlag. Only the top guide list is used, the content request always passes null as its
 * last Dict, and getBottomInitPos is not called here.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * 上方页签 + 内容的视图: 内容首次选中时由 IGuideViewMaker 生成, 每次(自 resetApperedFlag 后)首次出现时通知
 */
public class GuideMultiView extends LinearLayout {

    public interface IGuideViewMaker {
        List<Dict> getTopGuide();

        void onViewAdd(View view, int index);

        View onRequestContentView(Context context, Dict guide, Dict content);

        void onViewFirstApper(View view, int index);

        int getBottomInitPos();

        int getTopInitPos();
    }

    private final IGuideViewMaker mMaker;
    private final LinearLayout mGuideLayout;
    private final FrameLayout mContentLayout;
    private final List<Dict> mGuides;
    private final View[] mViews;
    /**
     * Parallel to mViews: true once that index's first-appearance callback has fired since the
     * last reset.
     */
    private final boolean[] mAppered;
    /**
     * -1 until the first select, so refreshGuide does nothing on a view without tabs.
     */
    private int mCurrent = -1;

    public GuideMultiView(Context context, IGuideViewMaker maker) {
        super(context);
        setOrientation(VERTICAL);
        mMaker = maker;
        // The arrays below are sized from this list once, so one view and one flag exist per tab.
        mGuides = maker.getTopGuide() != null ? maker.getTopGuide() : new ArrayList<Dict>();
        mViews = new View[mGuides.size()];
        mAppered = new boolean[mGuides.size()];
        mGuideLayout = new LinearLayout(context);
        mGuideLayout.setOrientation(HORIZONTAL);
        addView(mGuideLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.guide_height)));
        mContentLayout = new FrameLayout(context);
        // Height 0 with weight 1 lets the content fill all space below the fixed-height tab row.
        addView(mContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (int i = 0; i < mGuides.size(); i++) {
            TextView tab = (TextView) View.inflate(context, R.layout.item_guide_tab, null);
            tab.setText(mGuides.get(i).getDictName());
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mGuideLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (!mGuides.isEmpty()) {
            int init = maker.getTopInitPos();
            // An out-of-range start index falls back to 0; with three tabs, -1 or 5 both select
            // tab 0.
            select(init >= 0 && init < mGuides.size() ? init : 0);
        }
    }

    private void select(int index) {
        mCurrent = index;
        for (int i = 0; i < mGuideLayout.getChildCount(); i++) {
            mGuideLayout.getChildAt(i).setSelected(i == index);
        }
        if (mViews[index] == null) {
            View view = mMaker.onRequestContentView(getContext(), mGuides.get(index), null);
            if (view == null) {
                // If the maker returns null, mCurrent and the tab highlight already point to this
                // index, but the other views keep their visibility and no callback fires; the next
                // select asks again.
                return;
            }
            mViews[index] = view;
            mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mMaker.onViewAdd(view, index);
        }
        for (int i = 0; i < mViews.length; i++) {
            if (mViews[i] != null) {
                mViews[i].setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        // The flag is set before the callback, so a select made from inside the callback does not
        // fire it again.
        if (!mAppered[index]) {
            mAppered[index] = true;
            mMaker.onViewFirstApper(mViews[index], index);
        }
    }

    /**
     * 之后每个内容再次出现时重新通知
     */
    public void resetApperedFlag() {
        // After this, refreshGuide or a later tab click fires onViewFirstApper again for each tab
        // as it is shown.
        for (int i = 0; i < mAppered.length; i++) {
            mAppered[i] = false;
        }
    }

    /**
     * 重新显示当前页签
     */
    public void refreshGuide() {
        // Runs the full select, so after resetApperedFlag the current tab is notified again right
        // away.
        if (mCurrent >= 0) {
            select(mCurrent);
        }
    }
}
