/*
 * PagerAdapter that shows one LazyImageView per Photo URL. setData copies the list, grows a pool
 * of views to match it, and points each pooled view at its photo's URL. instantiateItem hands out
 * the pooled view for a position instead of creating one. recycle clears the images and empties
 * both lists.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnomex.presenter.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页一张图片(Photo.getUrl)的 PagerAdapter
 */
public class ImagePageAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<Photo> mData = new ArrayList<>();
    /**
     * The pool only grows. Views left over from an earlier, longer list stay in it but are not
     * shown, because getCount follows mData.
     */
    private final List<LazyImageView> mViews = new ArrayList<>();

    public ImagePageAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Photo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // New views are created only for positions the pool lacks; existing views are reused and
        // just given a new path below.
        while (mViews.size() < mData.size()) {
            LazyImageView view = new LazyImageView(mContext);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViews.add(view);
        }
        for (int i = 0; i < mData.size(); i++) {
            mViews.get(i).setPath(mData.get(i).getUrl());
        }
    }

    public List<?> getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public void recycle() {
        for (LazyImageView view : mViews) {
            view.setImageDrawable(null);
        }
        mViews.clear();
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which
        // picks up paths changed by setData.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LazyImageView view = mViews.get(position);
        // A pooled view may still be attached to a container, and adding a view that already has a
        // parent throws, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
