/*
 * Shows a screen with an advert pager above a searchable list of notices that can be pulled to
 * refresh and loads more at the end. onCreate inflates the layout, findView binds the pager, the
 * guide-dot row, the caption and the container, and initView builds both adapters, asks the
 * polling presenter for adverts, and fills the container with a hidden search bar over the list.
 * Adverts arrive through advertCallback into updateAderts, which adds one page and one dot for
 * each new picture and starts mAdvertHandler once there are two or more pages. mAdvertHandler is
 * given this activity as its Runnable, and run() steps the pager back and forth. The touch
 * listener and the lifecycle methods pause, resume and stop that same handler, so the pages stop
 * sliding while the user drags and while the screen is hidden.
 */
package com.ixnomex.baseifire.view;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.PollingFireInfoPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListFireInfoAdapter;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener of every advert page (onClick) and as the Runnable handed to
 * mAdvertHandler (run).
 */
public class ListFireInfoAty extends BaseActivity implements OnClickListener, Runnable {

    /**
     * Root view; the touch listener uses its measured width to decide whether a short press counts
     * as a tap on the advert.
     */
    private View mElement;
    private ViewPager mPollingAdverts;

    /**
     * Holds one guide dot per advert page, added in the same order as the pages, so a page index
     * is also a child index here.
     */
    private LinearLayout mAdvertGuide;

    private TextView mAdvertDescribe;

    /**
     * Container that receives the column built in initView, with the search bar above the list.
     */
    private ViewGroup mFuncLinearLayout;

    private View mSearchView;
    private EditText mEdtSearch;
    private ImageView mIvClean;

    private ListViewExt mListView;
    /**
     * Keyed by picture path, so a notice whose picture was already added is skipped on later
     * polls.
     */
    private HashMap<String, Notice> mAdverts = new HashMap<String, Notice>();

    private ListFireInfoAdapter mAdapter;
    /**
     * The lambdas read mAdapter only when the list view fires, so they work even though mAdapter
     * is assigned later in initView.
     */
    private ListViewExt.OnLoadingListener mOnLoadingListener = a -> mAdapter.load();
    private ListViewExt.OnRefreshListener mOnRefreshListener = a -> mAdapter.refresh();
    private SimPagerAdapter<LazyImageView> mAdvertAdapter;

    private PollingFireInfoPresenter mAdvertPresenter;
    /**
     * Index of the page whose dot is currently selected; onPageSelected reads it to clear the old
     * dot before moving it.
     */
    private int mCurPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mElement = View.inflate(this, R.layout.frg_home, null);
        setContentView(mElement);

        setTitle(getString(R.string.main_home_fireinfo));
        setParentBackgroundColor(Color.WHITE);

        // findView must run first because initView dereferences mPollingAdverts and
        // mFuncLinearLayout.
        findView();
        initView();
        setSearchEnable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the automatic sliding while the screen is not in front; onResume restarts it with
        // a 3000 ms delay.
        mAdvertHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdvertHandler.resume(SLIP_FREQUENCY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdvertHandler.stop();
    }

    @Override
    protected void onSearchBtnClick(View v) {
        // Only acts while the bar is hidden, so pressing search again while the bar is showing
        // does nothing.
        if (mSearchView != null && mSearchView.getVisibility() == View.GONE) {
            mSearchView.setVisibility(View.VISIBLE);
            mEdtSearch.requestFocus();
            CommUtil.showKeyboard(mEdtSearch);
        }
    }

    private void findView() {
        mPollingAdverts = (ViewPager) findViewById(R.id.polling_ad);
        mAdvertGuide = (LinearLayout) findViewById(R.id.advert_guide);
        mAdvertDescribe = (TextView) findViewById(R.id.advert_describe);

        mFuncLinearLayout = (ViewGroup) findViewById(R.id.func_linear);
    }

    private void initView() {
        mAdvertAdapter = new SimPagerAdapter<>();
        mAdvertPresenter = new PollingFireInfoPresenter(this, this, advertCallback);
        // Pages are added only when advertCallback.onSuccess runs, so the pager starts with no
        // pages.
        mAdvertPresenter.update();
        mPollingAdverts.setAdapter(mAdvertAdapter);
        mPollingAdverts.setOnPageChangeListener(mOnPageChangeListener);
        mPollingAdverts.setOnTouchListener(mOnTouchListener);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mSearchView = View.inflate(this, R.layout.layout_search, null);
        // Gives 5 dp of padding on the left, top and right of the column and none at the bottom.
        int topPadding = DisplayUtil.dp2px(5);
        root.setPadding(topPadding, topPadding, topPadding, 0);
        mEdtSearch = (EditText) mSearchView.findViewById(R.id.edit_search);
        mIvClean = (ImageView) mSearchView.findViewById(R.id.edit_clean);
        mEdtSearch.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Reacts only to the keyboard's search action and returns false, so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                    if (mAdapter != null) {
                        String key = mEdtSearch.getText().toString();
                        // The new key takes effect through refresh, which reloads the list with
                        // it.
                        mAdapter.setSearchKey(key);
                        mAdapter.refresh();
                        CommUtil.hideKeyboard(mEdtSearch);
                    }
                }
                return false;
            }
        });
        mIvClean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    // Clears both the visible text and the adapter's key, then reloads the list
                    // without a filter.
                    mEdtSearch.setText("");
                    mAdapter.setSearchKey(null);
                    mAdapter.refresh();
                }
            }
        });
        mSearchView.setVisibility(View.GONE);
        root.addView(mSearchView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mListView = (ListViewExt) getLayoutInflater().inflate(R.layout.com_listview, null);
        mListView.setSelector(R.drawable.selector_press_transparent);
        mListView.setDivider(new ColorDrawable(0xffdddddd));
        mListView.setDividerHeight(DisplayUtil.dip2px(1));
        mListView.setPadding(0, 0, 0, 0);
        // External loading and refresh route the list's gestures to mOnLoadingListener and
        // mOnRefreshListener, which call the adapter.
        mListView.setEnableLoad(true);
        mListView.setUseExternalLoading(true);
        mListView.setLoadingListener(mOnLoadingListener);
        mListView.setEnableRefresh(true);
        mListView.setUseExternalRefresh(true);
        mListView.setRefreshListener(mOnRefreshListener);
        root.addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFuncLinearLayout.addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The list is scoped to the agency id of the current session.
        mAdapter = new ListFireInfoAdapter(this, this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), 1, 0);
        mListView.setAdapter(mAdapter);

        mAdapter.load();
    }

    /**
     * Precondition: pos must be below the number of dots in mAdvertGuide, since getChildAt gives
     * null for a missing child.
     */
    private void setGuide(int pos, boolean selected) {
        mAdvertGuide.getChildAt(pos).setSelected(selected);
    }

    private void setAdvertDescribe(int pos) {
        // Relies on every page's tag being its Notice, as set in updateAderts.
        Notice notice = (Notice) mAdvertAdapter.getView(pos).getTag();
        mAdvertDescribe.setText(notice.getTitle());
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Moving from page 0 to page 2 clears dot 0, selects dot 2, shows page 2's title and
            // stores 2 in mCurPos.
            setGuide(mCurPos, false);
            setGuide(position, true);
            setAdvertDescribe(position);
            mCurPos = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View view) {
        // The tag is the Notice attached to the page in updateAderts; its detail screen is opened.
        Object obj = view.getTag();
        DtlAbsTransferAty.start(ListFireInfoAty.this, (Notice) obj, DtlNoticeAty.class);
    }

    /**
     * 多长时间滚动一次广告
     */
    private static final long SLIP_FREQUENCY = 3000;

    /**
     * A failed poll is ignored and leaves the existing pages as they are.
     */
    private OnListDataListener<Notice> advertCallback = new OnListDataListener<Notice>() {
        @Override
        public void onSuccess(String transact, List<Notice> list, int sourceId) {
            updateAderts(list);
        }

        @Override
        public void onFailed(String transact, int errorId, int sourceId) {
        }
    };

    /**
     * Adds one page and one guide dot for each notice whose picture path has not been seen.
     * mAdverts is keyed by picture path, so repeated polls do not duplicate pages. A new notice
     * with an empty or missing picture is skipped.
     */
    private void updateAderts(List<Notice> notices) {
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);

            if (!mAdverts.containsKey(notice.getPicture())) {
                if (TextUtils.isEmpty(notice.getPicture())) {
                    continue;
                }
                mAdverts.put(notice.getPicture(), notice);

                LazyImageView lazyImageView = new LazyImageView(this);
                lazyImageView.setScaleType(ScaleType.FIT_XY);
                lazyImageView.setPath(notice.getPicture());
                lazyImageView.setTag(notice);
                lazyImageView.setOnClickListener(this);
                mAdvertAdapter.addView(lazyImageView);

                ImageView guide = new ImageView(this);
                guide.setBackgroundResource(R.drawable.selector_polling);
                mAdvertGuide.addView(guide, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Selects the first page's dot and caption whenever there is at least one page.
        if(mAdvertAdapter.getCount() != 0) {
            setGuide(0, true);
            setAdvertDescribe(0);
        }
        if (mAdvertAdapter.getCount() > 1) {
            // The same 3000 ms value is passed for both arguments; with a single page the pager
            // never slides by itself.
            mAdvertHandler.start(SLIP_FREQUENCY, SLIP_FREQUENCY);
        }
    }

    private TimerHandler mAdvertHandler = new TimerHandler(this);

    /**
     * Movement threshold in pixels: going from x=100 to x=120 gives a difference of 20, which is
     * over 15 and counts as a drag.
     */
    private int mTouchSlop = 15;
    private long mDownTime;

    private PointF mDownPoint = new PointF();
    /**
     * Set once a drag is detected; cleared on each ACTION_DOWN and on each timer tick in run().
     */
    private boolean isScrollByUser = false;
    /**
     * Direction of the automatic sliding; slipAdverts reverses it at either end.
     */
    private boolean mForward = true;


    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.logd("ACTION_DOWN");
                    mDownPoint.x = ev.getX();
                    mDownPoint.y = ev.getY();
                    mDownTime = System.currentTimeMillis();
                    isScrollByUser = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isScrollByUser) {
                        float xDiff = Math.abs(mDownPoint.x - ev.getX());
                        float yDiff = Math.abs(mDownPoint.y - ev.getY());

                        boolean isTouched = (xDiff > mTouchSlop || yDiff > mTouchSlop);

                        if (isTouched) {
                            LogUtil.logd("ACTION_MOVE");
                            // Sliding pauses as soon as a drag starts, so the timer does not move
                            // the page under the user's finger.
                            mAdvertHandler.pause();
                            isScrollByUser = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL://父控件截获处理
                    LogUtil.logd("ACTION_UP");
                    // After a drag the timer resumes; otherwise a press shorter than 500 ms is
                    // treated as a tap.
                    if (isScrollByUser) {
                        mAdvertHandler.resume(SLIP_FREQUENCY);
                    } else {
                        if (System.currentTimeMillis() - mDownTime < 500) { // 点击
                            int width = mElement.getMeasuredWidth();
                            // If the root is 1080 px wide the limit is 270, so a tap at (100, 300)
                            // opens the link and a tap at (100, 100) does nothing.
                            if (mDownPoint.x > width / 4 || mDownPoint.y > width / 4) {
                                startPhotoLink();
                            }
                        }
                    }
                    break;
            }
            //阻止触摸左右滚动
            return mAdvertAdapter != null ? mAdvertAdapter.getViews().isEmpty() : false;
        }
    };

    /**
     * With no pages this asks the presenter to poll again; otherwise it opens the current page's
     * notice, but only if that notice has a picture path. Any exception is printed and swallowed.
     */
    private void startPhotoLink() {
        try {
            if (mAdvertAdapter.getViews().isEmpty()) {
                mAdvertPresenter.update();
            } else {
                LazyImageView lazyImageView = mAdvertAdapter.getView(mPollingAdverts.getCurrentItem());
                Notice notice = (Notice) lazyImageView.getTag();
                LogUtil.logv("onclick photo " + notice.getPicture());
                if (!TextUtils.isEmpty(notice.getPicture())) {
                    DtlAbsTransferAty.start(this, notice, DtlNoticeAty.class);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Each tick clears the drag flag before stepping, so the next drag is detected again.
        isScrollByUser = false;
        slipAdverts();
    }

    /**
     * 循环广告界面
     */
    private void slipAdverts() {
        // With 3 pages the index goes 0, 1, 2, 1, 0, 1… because the direction flips on reaching
        // the last page and again on reaching page 0.
        int currentViewPos = mPollingAdverts.getCurrentItem();
        if (mForward && currentViewPos >= mAdvertAdapter.getCount() - 1) {
            mForward = false;
        }
        if (!mForward && currentViewPos <= 0) {
            mForward = true;
        }
        if (mForward) {
            currentViewPos += 1;
        } else {
            currentViewPos -= 1;
        }
        mPollingAdverts.setCurrentItem(currentViewPos, true);
    }

}
