/*
 * Builds the home screen element: an auto-sliding advert pager with dot guides, counters for
 * unfixed alerts, warnings and faults, device count and online rate, and an embedded function
 * panel. The constructor wires HomePresenter to three OnGetDataListener callbacks, asks for a
 * first load, starts periodic auto-update, checks notices and subscribes to a NotifyCenter event.
 * Results come back through those callbacks, which fill the views, pass the same data to the
 * function panel and compare alarm counts with the last response to replay increases through
 * PassiveMsgHelper. The TimerHandler is given this element as its Runnable, so run() advances the
 * pager every SLIP_FREQUENCY ms; touch drags, pause() and destroy() hold or stop it.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ChkNoticePresenter;
import com.ixnomex.baseifire.presenter.HomePresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SafeDataPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AgencyDeviceCountAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty2;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty2;
import com.ixnomex.baseifire.view.ListDeviceOnlineAty;
import com.ixnomex.commom.ImagePageAdapter;
import com.ixnomex.commom.NotifyCenter;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ElementHome2 extends ElementBase implements Runnable {

    /**
     * Lower bound in seconds for the auto-update period; the session value is raised to at least
     * this and then multiplied by 1000.
     */
    private static final long MIN_REFRESH_FREQUENCY = 10;

    private ViewGroup mFuncLinearLayout;
    private ElementFuncBase mElementFunc;

    private HashMap<String, Photo> mAdverts = new HashMap<>();
    private ViewPager mPollingAdverts;
    private LinearLayout mAdvertGuide;
    private TextView mAdvertDescribe;
    private ImagePageAdapter mAdvertAdapter;

    private TextView mDeviceCount;
    private TextView mOnlineRate;

    private TextView mAlert, mWarning, mFault;

    /**
     * Drives automatic advert sliding by calling back into run(); started only once more than one
     * advert is loaded.
     */
    private TimerHandler mAdvertHandler = new TimerHandler(this);
    private static final long SLIP_FREQUENCY = 3000;
    /**
     * Tells Myscroller which duration to use: true after a drag passes the touch slop, reset to
     * false on each touch down and each timed slide.
     */
    private boolean isScrollByUser = false;
    /**
     * Direction of the back-and-forth slide in slipAdverts; it flips at either end of the adapter.
     */
    private boolean mForward = true;

    /**
     * Page selected last, kept so its guide dot can be deselected when another page is selected.
     */
    private int mCurPos = 0;
    /**
     * Fallback only; the constructor replaces it with the device's scaled touch slop.
     */
    private int mTouchSlop = 15;
    private PointF mDownPoint = new PointF();
    private long mDownTime;

    private HomePresenter mHomePresenter;

    private ChkNoticePresenter mNoticeChecker;
    private SafeDataPresenter mSafeDataPresenter;
    private TodoInfoChangerListener mTodoInfoChangerListener;

    public static final int REQUEST_CODE_ALARM = 1;
    public static final int REQUEST_CODE_NOTICE = 2;
    public static final int REQUEST_CODE_TODO = 3;

    /**
     * Counts from the previous alarm response, the baseline alarmCallback subtracts to find
     * increases.
     */
    private int mLastAlertCnt;
    private int mLastWarningCnt;
    private int mLastFaultCnt;
    /**
     * While true, the next alarm response only sets the baseline, so opening the screen replays no
     * increases.
     */
    private boolean isFirstAlarm = true;
    /**
     * Set by updateAlarms and cleared after every alarm response, so that response updates counts
     * without replaying increases.
     */
    private boolean isUpdateByPassive = false;

    private Activity mAty;

    public ElementHome2(Context context, OnLoadDataListener listener) {
        super(context, R.layout.frg_home2, listener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The context must be an Activity; any other Context makes this cast throw.
        mAty = (Activity) context;
        // findViews must run first because initAdverts configures the pager it looks up; findViews
        // also reads the session's permission to build the function panel.
        findViews();
        initAdverts();

        mHomePresenter = new HomePresenter(mContext, null);
        mHomePresenter.setCallbacks(advertCallback, alarmCallback, safeDataCallback);
        // One immediate request whose results arrive through the callbacks set on the line above.
        mHomePresenter.update(3);
        mSafeDataPresenter = new SafeDataPresenter(mContext, null, safeDataCallback);
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        // A missing session gives 0, which the max below turns into MIN_REFRESH_FREQUENCY; e.g. 0
        // becomes 10 s (10000 ms), while 30 stays 30 s (30000 ms).
        long frequency = sessionInfo != null ? sessionInfo.getRefreshFrequency() : 0;
        mHomePresenter.startAutoUpdate(6, Math.max(MIN_REFRESH_FREQUENCY, frequency) * 1000);

        mNoticeChecker = new ChkNoticePresenter(mContext, noticeCallback, 0);
        mNoticeChecker.check();

        // Any post of this event name triggers updateAlarms; destroy removes this same listener
        // under the same name.
        NotifyCenter.getInstance().addCallback("ALALRM_COUNT_CHANGE_EVENT", mOnNotifyCenterListener);
    }

    /**
     * Requests an alarm refresh and marks it, so alarmCallback updates the counters and baseline
     * but raises no replayed alarms for this response.
     */
    public void updateAlarms() {
        isUpdateByPassive = true;
        mHomePresenter.update(2);
    }

    public void setTodoInfoChangerListener(TodoInfoChangerListener todoInfoChangerListener) {
        mTodoInfoChangerListener = todoInfoChangerListener;
    }

    @Override
    public void pause() {
        LogUtil.logd("ElementHome", "pause");
        // Holds automatic sliding while the element is not shown; resume restarts it with the
        // normal delay.
        mAdvertHandler.pause();
    }

    @Override
    public void resume() {
        LogUtil.logd("ElementHome", "resume");
        mAdvertHandler.resume(SLIP_FREQUENCY);
    }

    @Override
    public void destroy() {
        LogUtil.logd("ElementHome", "destroy");
        // Presenter updates stop before the timer and advert data are torn down, which keeps
        // callbacks from refilling an adapter about to be recycled.
        mHomePresenter.destory();
        mAdvertHandler.stop();
        mAdverts.clear();
        mAdvertAdapter.recycle();
        NotifyCenter.getInstance().removeCallback("ALALRM_COUNT_CHANGE_EVENT", mOnNotifyCenterListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALARM:
            case REQUEST_CODE_TODO:
                mHomePresenter.update(2);
                break;
            case REQUEST_CODE_NOTICE:
                mNoticeChecker.check();
                break;
            default:
                break;
        }
    }

    @Override
    public IPresenter getPresenter() {
        return mHomePresenter;
    }

    /**
     * Looks up the home views and gives all five counters one shared click listener, which tells
     * them apart by identity.
     */
    private void findViews() {
        mPollingAdverts = (ViewPager) mElement.findViewById(R.id.polling_ad);
        mAdvertGuide = (LinearLayout) mElement.findViewById(R.id.advert_guide);
        mAdvertDescribe = (TextView) mElement.findViewById(R.id.advert_describe);

        mFuncLinearLayout = (ViewGroup) mElement.findViewById(R.id.func_linear);
        mDeviceCount = (TextView) mElement.findViewById(R.id.tv_home_device_count);
        mOnlineRate = (TextView) mElement.findViewById(R.id.tv_home_online);

        mAlert = (TextView) mElement.findViewById(R.id.alert_count);
        mWarning = (TextView) mElement.findViewById(R.id.warning_count);
        mFault = (TextView) mElement.findViewById(R.id.fault_count);

        mAlert.setOnClickListener(mOnClickListener);
        mWarning.setOnClickListener(mOnClickListener);
        mFault.setOnClickListener(mOnClickListener);
        mDeviceCount.setOnClickListener(mOnClickListener);
        mOnlineRate.setOnClickListener(mOnClickListener);
        mElementFunc = new ElementFunc2(mContext, null);
        mElementFunc.setFunctions(SessionProxy.getInstance().getSessionInfo().getPermission(1));
        // Both -1 values are MATCH_PARENT, so the function panel fills its container.
        mFuncLinearLayout.addView(mElementFunc.getElement(), new ViewGroup.LayoutParams(-1, -1));
    }

    private void initAdverts() {
        mAdvertAdapter = new ImagePageAdapter(mContext);
        mPollingAdverts.setBackgroundColor(1342177535);
        mPollingAdverts.setAdapter(mAdvertAdapter);
        mPollingAdverts.setOnTouchListener(mOnTouchListener);
        mPollingAdverts.setOnPageChangeListener(mOnPageChangeListener);
        // Swaps in Myscroller so automatic and user-released page changes animate with their own
        // fixed durations.
        setViewPageScroller(mPollingAdverts);
    }

    @Override
    public void run() {
        // A timed slide is never a user drag, so the flag is cleared before the page moves and
        // Myscroller uses AUTO_DURATION.
        isScrollByUser = false;
        slipAdverts();
    }

    /**
     * Rebuilds the advert set: one guide dot per photo, the current page's dot and description
     * when the list is not empty, and the slide timer only when there are at least two pages to
     * move between.
     */
    private void updateAderts(List<Photo> list) {
        mAdverts.clear();
        mAdvertGuide.removeAllViews();
        mAdvertAdapter.setData(list);
        for (int i = 0; i < list.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setBackgroundResource(R.drawable.selector_polling);
            mAdvertGuide.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!list.isEmpty()) {
            setGuide(mPollingAdverts.getCurrentItem(), true);
            setAdvertDescribe(mPollingAdverts.getCurrentItem());
        }
        mAdvertAdapter.notifyDataSetChanged();
        if (mAdvertAdapter.getCount() > 1) {
            mAdvertHandler.start(SLIP_FREQUENCY, SLIP_FREQUENCY);
        }
    }

    /**
     * pos must be below the number of guide dots, or getChildAt returns no view to select.
     */
    private void setGuide(int pos, boolean isSelected) {
        View view = mAdvertGuide.getChildAt(pos);
        view.setSelected(isSelected);
    }

    /**
     * Each count is shown after its label, with the count styled by getFormatDataString. If the
     * response has no device count string or a zero online rate, device figures are fetched from
     * SafeDataPresenter instead and filled later by safeDataCallback.
     */
    private void setAlarmCount(AlarmsCount alarms) {
        mAlert.setText(getFormatDataString(Integer.toString(alarms.getUnFixAlert()), mContext.getString(R.string.main_home_alert) + " ", false));
        mWarning.setText(getFormatDataString(Integer.toString(alarms.getUnFixWarning()), mContext.getString(R.string.main_home_warning) + " ", false));
        mFault.setText(getFormatDataString(Integer.toString(alarms.getUnFixFault()), mContext.getString(R.string.main_home_fault) + " ", false));
        if (TextUtils.isEmpty(alarms.getDeviceCountStr()) || alarms.getOnLineRate() == 0) {
            mSafeDataPresenter.get();
            return;
        }
        mDeviceCount.setText(getFormatDataString(alarms.getDeviceCountStr(), "\n" + mContext.getString(R.string.main_home_linkdevice), true));
        // Two-decimal percentage, e.g. a rate of 97.5 shows as "97.50%" above the online label.
        mOnlineRate.setText(getFormatDataString(String.format("%.2f%%", alarms.getOnLineRate()), "\n" + mContext.getString(R.string.main_home_online), true));
    }

    private void setSafeData(SafeData safeData) {
        mDeviceCount.setText(getFormatDataString(safeData.getDeviceCountStr(), "\n" + mContext.getString(R.string.main_home_linkdevice), true));
        mOnlineRate.setText(getFormatDataString(String.format("%.2f%%", safeData.getOnLineRate()), "\n" + mContext.getString(R.string.main_home_online), true));
    }

    /**
     * Styles a non-empty prefix in red and large text, then adds the suffix after it when isSuffix
     * is true or in front of it otherwise. Inserting at 0 moves the exclusive spans along, so only
     * the count stays styled: ("3", "Alert ", false) gives "Alert 3" with just "3" red.
     */
    private SpannableStringBuilder getFormatDataString(String prefix, String suffix, boolean isSuffix) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            ssb.append(prefix);
            int color = mContext.getResources().getColor(R.color.red_alarm);
            ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int size = mAty.getResources().getDimensionPixelOffset(R.dimen.text_size_big);
            ssb.setSpan(new AbsoluteSizeSpan(size), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(suffix)) {
            if (isSuffix)
                ssb.append(suffix);
            else
                ssb.insert(0, suffix);
        }
        return ssb;
    }

    /**
     * pos must be a valid index into the adapter's current photo list.
     */
    private void setAdvertDescribe(int pos) {
        Photo photo = ((List<Photo>) mAdvertAdapter.getData()).get(pos);
        mAdvertDescribe.setText(photo.getDescribe());
    }

    /**
     * Moves one page in the current direction and reverses at the ends, so three pages cycle
     * 0,1,2,1,0,1 and so on instead of jumping from the last page back to the first.
     */
    private void slipAdverts() {
        int curPos = mPollingAdverts.getCurrentItem();
        if (mForward && curPos >= (mAdvertAdapter.getCount() - 1))
            mForward = false;
        if (!mForward && curPos <= 0)
            mForward = true;
        if (mForward)
            curPos++;
        else
            curPos--;
        mPollingAdverts.setCurrentItem(curPos, true);
    }

    /**
     * 替换 ViewPager 的 Scroller，以控制翻页速度
     *
     * @param viewpager 要替换 Scroller 的页卡
     */
    private void setViewPageScroller(ViewPager viewpager) {
        // Reflection on ViewPager's private scroller field; if it fails, the exception is dropped
        // and the pager keeps its own scroller and timing.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            Myscroller scroller = new Myscroller(mContext, new DecelerateInterpolator());
            mScroller.set(viewpager, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Ignores the duration ViewPager asks for and uses one of two fixed durations chosen by
     * isScrollByUser.
     */
    private class Myscroller extends Scroller {
        private final static int AUTO_DURATION = 380;
        private final static int RELEASE_DURATION = 280;

        public Myscroller(Context context) {
            super(context);
        }

        public Myscroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // 280 ms after a user drag is released, 380 ms for timed slides.
            super.startScroll(startX, startY, dx, dy, isScrollByUser ? RELEASE_DURATION : AUTO_DURATION);
        }
    }

    /**
     * With no adverts, a tap asks the presenter to load them again; otherwise the current photo's
     * link, if any, opens through ACTION_VIEW. Exceptions such as no app handling the URI are
     * caught and printed.
     */
    private void startPhotoLink() {
        try {
            if (mAdvertAdapter.isEmpty()) {
                mHomePresenter.update(1);
                return;
            }

            Photo photo = ((List<Photo>) mAdvertAdapter.getData()).get(mPollingAdverts.getCurrentItem());
            LogUtil.logv("onclick photo " + photo.getLink());
            if (!TextUtils.isEmpty(photo.getLink())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(photo.getLink()));
                mContext.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Separates drags from taps on the pager: a drag beyond the touch slop pauses auto sliding
     * until release, and a short press without a drag opens the current advert's link.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.logd("ACTION_DOWN");
                    mDownPoint.x = event.getX();
                    mDownPoint.y = event.getY();
                    mDownTime = System.currentTimeMillis();
                    isScrollByUser = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isScrollByUser) {
                        if (Math.abs(mDownPoint.x - event.getX()) > mTouchSlop
                                || Math.abs(mDownPoint.y - event.getY()) > mTouchSlop) {
                            LogUtil.logd("ACTION_MOVE");
                            mAdvertHandler.pause();
                            isScrollByUser = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.logd("ACTION_UP");
                    if (isScrollByUser) {
                        // A drag pauses the timer, so every drag that ends in UP or CANCEL resumes
                        // it with the full delay.
                        mAdvertHandler.resume(SLIP_FREQUENCY);
                    } else if (System.currentTimeMillis() - mDownTime < 500) {
                        // Taps with both coordinates inside the top-left quarter-width square are
                        // ignored; e.g. width 800 gives side 200, so (100,150) does nothing while
                        // (100,300) opens the link.
                        int side = mElement.getMeasuredWidth() / 4;
                        if (mDownPoint.x > side || mDownPoint.y > side) {
                            startPhotoLink();
                        }
                    }
                    break;
            }

            // While the adapter is empty the touch is consumed so the pager does not handle it;
            // otherwise ViewPager still receives it and can scroll.
            return mAdvertAdapter != null ? mAdvertAdapter.isEmpty() : false;
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Deselects the previous dot before selecting the new one, then records the position
            // for the next change.
            setGuide(mCurPos, false);
            setGuide(position, true);
            setAdvertDescribe(position);
            mCurPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnGetDataListener<Long> noticeCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String tag, Long data) {
            // The notice check result goes only to the function panel.
            mElementFunc.updateNoticeItems(data);
        }
    };

    private OnGetDataListener<List<Photo>> advertCallback = new OnGetDataListener<List<Photo>>() {
        @Override
        public void onSuccess(String tag, List<Photo> data) {
            LogUtil.logi("advertCallback onSuccess " + data);
            updateAderts(data);
        }
    };

    private OnGetDataListener<SafeData> safeDataCallback = new OnGetDataListener<SafeData>() {
        @Override
        public void onSuccess(String tag, SafeData data) {
            mElementFunc.updateSafeDate(data);
            setSafeData(data);
        }
    };

    private OnGetDataListener<AlarmsCount> alarmCallback = new OnGetDataListener<AlarmsCount>() {
        @Override
        public void onSuccess(String tag, AlarmsCount data) {

            // The alarm sound stops only when all three unfixed counts are zero or less.
            if (data.getUnFixAlert() <= 0 && data.getUnFixWarning() <= 0 && data.getUnFixFault() <= 0) {
                PassiveMsgHelper.getInstance().stopAlarmSound();
            }

            mElementFunc.updateAlarmsCount(data);
            setAlarmCount(data);
            if (mTodoInfoChangerListener != null)
                mTodoInfoChangerListener.onTodoCountChange(data.getTodoCount());
            // The first response sets the baseline and replays nothing.
            if (isFirstAlarm) {
                mLastAlertCnt = data.getUnFixAlert();
                mLastWarningCnt = data.getUnFixWarning();
                mLastFaultCnt = data.getUnFixFault();
                isFirstAlarm = false;
            } else {
                // Increases since the previous response; e.g. last alert count 2 and now 5 gives
                // 3, replayed as imitateAlarmCount(1, 3, true). Decreases replay nothing, but the
                // baseline still moves to the new counts.
                int alertAdd = data.getUnFixAlert() - mLastAlertCnt;
                int warningAdd = data.getUnFixWarning() - mLastWarningCnt;
                int faultAdd = data.getUnFixFault() - mLastFaultCnt;

                mLastAlertCnt = data.getUnFixAlert();
                mLastWarningCnt = data.getUnFixWarning();
                mLastFaultCnt = data.getUnFixFault();

                if (alertAdd > 0 || warningAdd > 0 || faultAdd > 0) {
                    // A refresh started through updateAlarms does not replay increases. The flag
                    // is cleared after every response, below.
                    if (!isUpdateByPassive) {
                        if (alertAdd > 0)
                            PassiveMsgHelper.getInstance().imitateAlarmCount(
                                    1,
                                    alertAdd,
                                    true);
                        if (warningAdd > 0)
                            PassiveMsgHelper.getInstance().imitateAlarmCount(
                                    2,
                                    warningAdd,
                                    true);
                        if (faultAdd > 0)
                            PassiveMsgHelper.getInstance().imitateAlarmCount(
                                    3,
                                    faultAdd,
                                    true);
                    }
                }
            }
            // Cleared for every response, first or not, so only the response right after
            // updateAlarms is treated as passive.
            isUpdateByPassive = false;
        }
    };

    private NotifyCenter.OnNotifyCenterListener mOnNotifyCenterListener = new NotifyCenter.OnNotifyCenterListener() {
        @Override
        public void onNotify(String event) {
            // Every notification refreshes alarms as a passive update, whatever the event string.
            updateAlarms();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each alarm counter opens the agency alarm list for the current session's agency,
            // using the same codes as alarmCallback: 1 alert, 2 warning, 3 fault.
            if (v.equals(mWarning)) {
                ListAlarmEventAty2.showAgencyAlarms(mAty,
                        SessionProxy.getInstance().getSessionInfo().getAgencyId(),
                        SessionProxy.getInstance().getSessionInfo().getAgencyName(), 2);
            } else if (v.equals(mAlert)) {
                ListAlarmEventAty2.showAgencyAlarms(mAty,
                        SessionProxy.getInstance().getSessionInfo().getAgencyId(),
                        SessionProxy.getInstance().getSessionInfo().getAgencyName(), 1);
            } else if (v.equals(mFault)) {
                ListAlarmEventAty2.showAgencyAlarms(mAty,
                        SessionProxy.getInstance().getSessionInfo().getAgencyId(),
                        SessionProxy.getInstance().getSessionInfo().getAgencyName(), 3);
            } else if (v.equals(mDeviceCount)) {
                Intent intent;
                // Registered users see their bound devices; otherwise enterprise users get the
                // agency device count screen and all others the device count list.
                if (SessionProxy.getInstance().isRegisterUser()) {
                    intent = new Intent(mContext, ListBindDeviceAty.class);
                    mContext.startActivity(intent);
                } else {
                    if (SessionProxy.getInstance().getUserInfo().isEnterprise()) {
                        intent = new Intent(mContext, AgencyDeviceCountAty.class);
                        mContext.startActivity(intent);
                    } else {
                        mAty.startActivity(new Intent(mAty, ListDeviceCountAty2.class));
                    }
                }
            } else if (v.equals(mOnlineRate)) {
                Intent intent = new Intent(mContext, ListDeviceOnlineAty.class);
                mContext.startActivity(intent);
            }
        }
    };


    public interface TodoInfoChangerListener {
        void onTodoCountChange(int todoCount);
    }
}
