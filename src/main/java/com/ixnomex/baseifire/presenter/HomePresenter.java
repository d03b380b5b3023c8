/*
 * Loads the home screen's adverts, today's alarm count and safety data, each selected by one bit
 * of a request mask, and can repeat the load on a timer. update() ORs bits into mFlag under the
 * instance lock and starts a task; doTask reads and clears the mask under the same lock, so bits
 * added while a task runs wait for the next one. A TimerHandler calls run(), which re-issues
 * update with mAutoFlag. Loaded adverts are cached as JSON in MyShared and posted instead when a
 * later advert request fails. Results go to the listeners given in setCallbacks.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class HomePresenter extends BasePresenter implements Runnable {
    /**
     * Default interval given to TimerHandler.start, also used when startAutoUpdate gets an
     * interval of zero or less.
     */
    private static final int DEF_FREQUNCY = 300000;
    /**
     * Each flag is a distinct bit so they combine, e.g. ADVERTS | SAFE = 0x5 requests adverts and
     * safety data in one task.
     */
    public static final int REQUEST_FLAG_ADVERTS = 0x00000001;
    public static final int REQUEST_FLAG_ALARMS = 0x00000002;
    public static final int REQUEST_FLAG_SAFE = 0x00000004;
    /**
     * Pending request bits, guarded by synchronized(this) in update and doTask.
     */
    private int mFlag = 0;
    /**
     * Bits re-requested on each timer tick; 0 makes run() do nothing.
     */
    private int mAutoFlag = 0;
    private long mFrequncy = 0;
    private TimerHandler mTimerHandler;
    private OnGetDataListener<List<Photo>> mAdvertCallback;
    private OnGetDataListener<AlarmsCount> mAlarmCallback;
    private OnGetDataListener<SafeData> mSafeDataCallback;

    private static final String KEY_HOEM_ADVERTS = "KEY_HOEM_ADVERTS";

    public HomePresenter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
    }

    public void setCallbacks(OnGetDataListener<List<Photo>> advertCallback, OnGetDataListener<AlarmsCount> alarmCallback, OnGetDataListener<SafeData> safeCallback) {
        this.mAdvertCallback = advertCallback;
        this.mAlarmCallback = alarmCallback;
        this.mSafeDataCallback = safeCallback;
    }

    /**
     * New flags are merged into any pending flags, and a task is started.
     */
    public void update(int requestFlag) {
        // The lock pairs with the read-and-clear in doTask so no bit is lost between the two.
        synchronized (this) {
            this.mFlag |= requestFlag;
        }

        // A task starts on every call, even if bits were already pending; a task that finds the
        // mask at 0 requests nothing.
        startTask();
    }

    public void startAutoUpdate(int requestFlag) {
        startAutoUpdate(requestFlag, DEF_FREQUNCY);
    }

    public void startAutoUpdate(int requestFlag, long frequncy) {
        LogUtil.logd("HomePresenter startAutoUpdate " + requestFlag + "," + frequncy);
        // Later calls replace the mask and interval; they are not merged with earlier ones.
        this.mAutoFlag = requestFlag;
        this.mFrequncy = (frequncy <= 0 ? DEF_FREQUNCY : frequncy);

        // The handler is created once and kept until stopAutoUpdate; it is given this presenter as
        // its Runnable.
        if (mTimerHandler == null) {
            mTimerHandler = new TimerHandler(this);
        }
        // With a zero mask the timer is not started, though the handler object is still created.
        if (mAutoFlag != 0) {
            mTimerHandler.start(mFrequncy);
        }
    }

    public void stopAutoUpdate() {
        LogUtil.logd("HomePresenter stopAutoUpdate");
        // Dropping the handler makes the next startAutoUpdate build a new one.
        if (mTimerHandler != null) {
            mTimerHandler.stop();
            mTimerHandler = null;
        }
    }

    @Override
    public void run() {
        if (mAutoFlag != 0) {
            update(mAutoFlag);
        }
    }

    /**
     * Overwrites the previous cache with the list from the latest successful response.
     */
    private void cachePhotos(List<Photo> photos) {
        Gson gson = new Gson();
        String json = gson.toJson(photos);
        MyShared.saveString(KEY_HOEM_ADVERTS, json);
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed; any exception while
     * reading is swallowed.
     */
    private List<Photo> getPhotosCache() {
        List<Photo> result = null;
        try {
            String json = MyShared.getString(KEY_HOEM_ADVERTS, null);
            if(!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Photo>>(){}.getType();
                result = gson.fromJson(json, type);
            }
        } catch (Exception e) {}
        return result;
    }

    @Override
    protected void doTask(long taskId) {
        int reqFlag = 0;
        // Bits OR'd in by update() after this point are kept for the next task.
        synchronized (this) {
            reqFlag = mFlag;
            mFlag = 0;
        }

        if ((reqFlag & REQUEST_FLAG_ADVERTS) != 0) {
            ApiResponse<List<Photo>> response = mApiImpl.getMainAdverts(getLoginUserId(), getLoginAgencyId());
            if(!response.isSuccess()) {
                // Fall back to the cached adverts when the request fails
                List<Photo> photosCache = getPhotosCache();
                if(!CommUtil.isEmptyList(photosCache)) {
                    // The cached list is posted with flag 0 and an empty message, in the same form
                    // as a success.
                    postResult(taskId, 0, "", photosCache, mAdvertCallback);
                } else {
                    // With no usable cache the failed response is passed on unchanged.
                    postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mAdvertCallback);
                }
            } else {
                postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mAdvertCallback);
                // The cache is written after posting and only on success, so the fallback always
                // holds the last list that loaded.
                cachePhotos(response.getObj());
            }
        }

        // Alarms and safety data are requested in turn whether or not the advert request
        // succeeded.
        if ((reqFlag & REQUEST_FLAG_ALARMS) != 0) {
            ApiResponse<AlarmsCount> response = mApiImpl.getToadyAlarm(getLoginUserId(), getLoginAgencyId());
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mAlarmCallback);
        }

        if ((reqFlag & REQUEST_FLAG_SAFE) != 0) {
            ApiResponse<SafeData> response = mApiImpl.getSafeData(getLoginUserId(), getLoginAgencyId());
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSafeDataCallback);
        }
    }

    @Override
    public void destory() {
        // The timer is stopped as well, so no tick calls update on a destroyed presenter.
        super.destory();
        stopAutoUpdate();
    }

}
