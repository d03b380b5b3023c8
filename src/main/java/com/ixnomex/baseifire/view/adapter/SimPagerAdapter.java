/*
 * Feeds a ViewPager from a list of ready-made views. addView appends a page and notifies the
 * pager. instantiateItem attaches the stored view to the container and returns that same view as
 * the page key, and destroyItem detaches it again, so each page keeps one view object for its
 * whole life. Tab titles come from a separate list that is matched by position.
 */
package com.ixnomex.baseifire.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以现成的视图为页的 PagerAdapter
 */
public class SimPagerAdapter<V extends View> extends PagerAdapter {

    private final List<V> mViews = new ArrayList<>();
    private List<String> mTabTitles;

    public void setTabTitles(ArrayList<String> titles) {
        this.mTabTitles = titles;
    }

    public void addView(V view) {
        mViews.add(view);
        notifyDataSetChanged();
    }

    public V getView(int position) {
        return mViews.get(position);
    }

    public List<V> getViews() {
        return mViews;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional and may be fewer than the pages. For example, with 3 views and 2
        // titles, page 2 gets null.
        return mTabTitles != null && position < mTabTitles.size() ? mTabTitles.get(position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = mViews.get(position);
        // ViewGroup.addView throws when the child already has a parent, so a view still attached
        // elsewhere is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so removing it undoes that call.
        container.removeView((View) object);
    }
}
