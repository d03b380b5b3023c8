/*
 * Vertical container with a row of tab labels above a ViewPager. setAdapter builds one equal-width
 * tab per page from the page titles and hides the row when there are fewer than two pages. Every
 * selection, whether from a swipe, a tab click or setPosition, funnels through onSelected.
 * onSelected highlights the matching tab, reports position changes, and reports each page's first
 * appearance once per adapter. mCurrent and mAppered hold that state; setAdapter resets the flags
 * and resyncs mCurrent.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Dict;

/**
 * 上方页签(取 adapter 的页标题) + ViewPager; 每页第一次出现时通知 onViewFirstApper
 */
public class GuideViewPager extends LinearLayout {

    public interface onViewChangeListener {
        void onViewFirstApper(int newPosition);

        void onBottomGuideChanged(int newPosition, Dict newDict, Dict oldDict);

        void onTopGuideChanged(int newPosition, int oldPosition);
    }

    private final LinearLayout mGuideLayout;
    private final ViewPager mViewPager;
    private onViewChangeListener mListener;
    /**
     * One flag per page, set once onViewFirstApper has fired for that page; setAdapter reallocates
     * it to the page count.
     */
    private boolean[] mAppered = new boolean[0];
    private int mCurrent = 0;

    public GuideViewPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mGuideLayout = new LinearLayout(context);
        mGuideLayout.setOrientation(HORIZONTAL);
        addView(mGuideLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.guide_height)));
        mViewPager = new ViewPager(context);
        // A fixed id lets the ViewPager save and restore its state with the view hierarchy.
        mViewPager.setId(R.id.guide_view_pager);
        // A height of 0 with weight 1 gives the pager all the height left below the tab row.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelected(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mGuideLayout.removeAllViews();
        int count = adapter.getCount();
        mAppered = new boolean[count];
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) View.inflate(getContext(), R.layout.item_guide_tab, null);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(position, true);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            mGuideLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        mGuideLayout.setVisibility(count > 1 ? VISIBLE : GONE);
        if (count > 0) {
            // Syncing mCurrent first makes the initial onSelected see no change, so it fires
            // onViewFirstApper but not onTopGuideChanged.
            mCurrent = mViewPager.getCurrentItem();
            // The initial selection is reported on a later message, so a listener set right after
            // setAdapter still receives the first page's appearance.
            post(new Runnable() {
                @Override
                public void run() {
                    onSelected(mViewPager.getCurrentItem());
                }
            });
        }
    }

    public void setOnViewChangeListener(onViewChangeListener listener) {
        this.mListener = listener;
    }

    public void setPosition(int position, boolean smooth) {
        mViewPager.setCurrentItem(position, smooth);
    }

    private void onSelected(int position) {
        for (int i = 0; i < mGuideLayout.getChildCount(); i++) {
            mGuideLayout.getChildAt(i).setSelected(i == position);
        }
        // mCurrent is updated even with no listener, so the next change is compared against the
        // page that was really shown.
        int old = mCurrent;
        mCurrent = position;
        // Positions outside the flag array, for example while it is still empty, only get tab
        // highlighting and no callbacks.
        if (mListener == null || position >= mAppered.length) {
            return;
        }
        if (old != position) {
            mListener.onTopGuideChanged(position, old);
        }
        if (!mAppered[position]) {
            mAppered[position] = true;
            mListener.onViewFirstApper(position);
        }
    }
}
