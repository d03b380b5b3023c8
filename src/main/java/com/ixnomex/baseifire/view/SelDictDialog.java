/*
 * A dialog that lists the children of a dictionary parent id (pid) for single or multi selection.
 * The static start methods keep one dialog per Context and share a cache of list adapters keyed by
 * pid, so reopening a pid shows items already loaded; the destroy methods drop these entries.
 * start first sets the pid, title and listener, then calls show. The first show runs onCreate,
 * which builds the list from the stored pid, and show then loads the adapter if it is empty. The
 * dialog is the adapters' load listener and counts overlapping loads to drive a spinner. In single
 * mode a row tap reports that Dict and dismisses. In multi mode taps toggle rows in mSelectDict,
 * and a confirm button reports the whole list.
 */
package com.ixnomex.baseifire.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListDictAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件说明:字典选择弹窗
 */
public class SelDictDialog extends AlertDialog implements OnLoadDataListener {

    /**
     * Holds one dialog per Context until destroy(context) or destroy() removes it.
     */
    private static Map<Context, SelDictDialog> mDialogs = new HashMap<>();
    /**
     * Keyed by pid and shared by every dialog and context. Entries stay until destroy() clears the
     * map.
     */
    private static Map<Long, ListDictAdapter> mAdpaters = new HashMap<>();

    public static boolean start(Context context, String title, long pid, final OnSelectListener listener) {
        return start(context, title, pid, null, false, listener);
    }

    /**
     * The multi-select form with no dict flag and sync off.
     */
    public static boolean start(Context context, String title, long pid, boolean ismutil, final OnSelectListener listener, List<Dict> selectDict) {
        return start(context, title, pid, null, false, ismutil, listener,selectDict);
    }

    public static boolean start(Context context, String title, long pid, String dictFlag, boolean sync, final OnSelectListener listener) {
        return start(context, title, pid, dictFlag, sync, false, listener,null);
    }

    public static boolean start(Context context, String title, long pid, String dictFlag, boolean sync, boolean ismutil, final OnSelectListener listener, List<Dict> selectDict) {

        // A pid of 0 is refused: nothing is shown and false is returned.
        if (pid == 0) {
            return false;
        }
        SelDictDialog dialog = mDialogs.get(context);
        if (dialog == null || dialog.mIsMulti != ismutil) {
            // The sync argument takes effect only when this context gets a new dialog. A call in
            // the other mode gets a new dialog too, as onCreate builds the confirm button by mode.
            // Later calls go through setDictPid instead.
            dialog = new SelDictDialog(context, sync, ismutil, selectDict);
            mDialogs.put(context, dialog);
        }
        // For a dialog just created, mListView is still null, so this only stores pid and flag.
        // onCreate builds the adapter when show first runs.
        dialog.setDictPid(pid, dictFlag, ismutil, selectDict);
        dialog.setTitle(title);
        dialog.setSelectListener(listener);
        dialog.show();
        return true;
    }

    /**
     * Removes only this context's dialog. Cached adapters are kept.
     */
    public static void destroy(Context context) {
        mDialogs.remove(context);
    }

    public static void destroy() {
        mDialogs.clear();
        mAdpaters.clear();
    }

    private Context mContext;
    private long mDictPid;
    private boolean mSync;
    private String mDictFlag;

    private OnSelectListener mOnDictSelectListener;

    private TextView mTitleText;
    private TextView mSureText;
    private String mTitle;
    private ImageView mLoadingView;
    private Animation mLoadingAnim;
    private ListViewExt mListView;
    private boolean mIsMulti;
    private int mLoadCount = 0;
    private List<Dict> mSelectDict = new ArrayList<>();

    protected SelDictDialog(Context context, boolean sync, boolean ismutil, List<Dict> selectDict) {
        super(context);
        mContext = context;
        mSync = sync;
        mIsMulti = ismutil;
        // In single mode the preselection is ignored and the empty list is kept. In multi mode the
        // caller's list object itself is kept, so confirm returns that same list with the taps
        // applied.
        if (ismutil && selectDict != null) {
            mSelectDict = selectDict;
        }
    }

    protected void setDictPid(long pid, String dictFlag, boolean ismutil, List<Dict> selectDict) {
        // If the pid has not changed, this returns early, and a new flag or preselection is not
        // applied.
        if (pid == 0 || pid == mDictPid) {
            return;
        }

        mDictPid = pid;
        mDictFlag = dictFlag;

        // Before onCreate there is no list view, so only the pid and flag are recorded here.
        if (mListView != null) {
            ListDictAdapter mAdapter = mAdpaters.get(mDictPid);
            if (mAdapter == null) {
                mAdapter = new ListDictAdapter(mContext, this, mDictPid, dictFlag, mSync, ismutil);
                mAdpaters.put(mDictPid, mAdapter);
                mIsMulti = ismutil;
            } else {
                // A true result from setDictFlag makes the cached adapter call clean.
                if (mAdapter.setDictFlag(dictFlag)) {
                    mAdapter.clean();
                }
            }
            if (ismutil) {
                // A null preselection starts multi mode with a fresh empty list.
                mSelectDict = selectDict != null ? selectDict : new ArrayList<Dict>();
                mAdapter.setSelectDict(mSelectDict);
                mAdapter.notifyDataSetChanged();
            }
            // A cached adapter may have been built for the other mode.
            mAdapter.setMulti(ismutil);
            mListView.setAdapter(mAdapter);
        }
    }

    protected void setTitle(String title) {
        mTitle = title;
        if (mTitleText != null) {
            mTitleText.setText(mTitle);
        }
    }

    protected void setSelectListener(OnSelectListener listener) {
        mOnDictSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_base);
        ViewGroup content = (ViewGroup) findViewById(R.id.root_frame);
        View actionBar = findViewById(R.id.actionbar);
        View backBtn = findViewById(R.id.custom_icon);
        backBtn.setVisibility(View.GONE);

        //内容靠中
        ((LinearLayout) content).setGravity(Gravity.CENTER);
        mTitleText = (TextView) findViewById(R.id.custom_title);
        mTitleText.setText(mTitle);

        mLoadingView = (ImageView) actionBar.findViewById(R.id.custom_loading);
        mLoadingView.setVisibility(View.INVISIBLE);
        mLoadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        //列表
        mListView = new ListViewExt(mContext);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Caps the list at two thirds of the screen height, for example 1920 px gives 1280 px.
        int maxHeight = DisplayUtil.getDisplayMetrics().heightPixels;
        mListView.setMaxHeight(maxHeight * 2 / 3);
        content.addView(mListView);

        // mDictPid was stored by setDictPid before the first show. The adapter is taken from the
        // cache, or created and cached.
        ListDictAdapter mAdapter = mAdpaters.get(mDictPid);
        if (mAdapter == null) {
            mAdapter = new ListDictAdapter(mContext, this, mDictPid, mDictFlag, mSync, mIsMulti);
            mAdpaters.put(mDictPid, mAdapter);
        } else if (mAdapter.setDictFlag(mDictFlag)) {
            mAdapter.clean();
        }

        if (mIsMulti && mSelectDict != null) {
            mAdapter.setSelectDict(mSelectDict);
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.setMulti(mIsMulti);
        mListView.setAdapter(mAdapter);

        if (mIsMulti) {
            int crossSpace = DisplayUtil.dip2px(5.0f);
            int paddingVertical = DisplayUtil.dp2px(10);
            int paddingHorizontal = DisplayUtil.dp2px(30);
            mSureText = new TextView(mContext);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parms.setMargins(0, crossSpace, 0, crossSpace);
            mSureText.setLayoutParams(parms);
            mSureText.setGravity(Gravity.CENTER);
            mSureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_big));
            mSureText.setText(mContext.getString(R.string.sure));
            mSureText.setTextColor(mContext.getResources().getColor(R.color.white));
            mSureText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            mSureText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_select_btn_close));
            mSureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the confirm tap neither reports nor dismisses. An empty
                    // selection is reported as an empty list.
                    if (mOnDictSelectListener != null) {
                        mOnDictSelectListener.onListDictSelect(mSelectDict);
                        dismiss();
                    }
                }
            });
            content.addView(mSureText);
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When no listener is set, taps are ignored entirely, including multi-mode toggling.
            if (mOnDictSelectListener != null) {
                ListDictAdapter mAdapter = mAdpaters.get(mDictPid);
                Dict data = mAdapter.getItem(position);
                if (mIsMulti) {
                    // The row tag is read as the selection indicator. Its state, the Dict's select
                    // flag and membership in mSelectDict are changed together. The contains checks
                    // keep the list free of duplicates.
                    TextView iconSel = (TextView) view.getTag();
                    iconSel.setSelected(!iconSel.isSelected());
                    data.setSelect(iconSel.isSelected());
                    if (iconSel.isSelected() && !mSelectDict.contains(data)) {
                        mSelectDict.add(data);
                    } else if (!iconSel.isSelected() && mSelectDict.contains(data)) {
                        mSelectDict.remove(data);
                    }

                } else {
                    mOnDictSelectListener.onDictSelect(data);
                    dismiss();
                }

            }
        }
    };

    @Override
    public void show() {
        super.show();
        // The dialog's own onCreate, run by the first super.show, guarantees an adapter here.
        // Loading starts only when it is empty, so reopening a pid that already has items does not
        // load again.
        ListDictAdapter mAdapter = mAdpaters.get(mDictPid);
        if (mAdapter != null && mAdapter.isEmpty()) {
            mAdapter.load();
        }
    }

    @Override
    public void showLoading() {
        // mLoadCount lets loads overlap. The spinner starts on 0 to 1 and stops only when the
        // count is back at 0. For example, two loads give 2; when one ends the count is 1 and the
        // spinner keeps turning; when the second ends the count is 0 and the spinner hides.
        synchronized (this) {
            if (mLoadCount == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.startAnimation(mLoadingAnim);
            }
            mLoadCount++;
        }
    }

    @Override
    public void hideLoading() {
        synchronized (this) {
            mLoadCount--;
            if (mLoadCount == 0) {
                mLoadingView.setVisibility(View.INVISIBLE);
                mLoadingView.clearAnimation();
            }
            LogUtil.logd("BaseActivity", "hideLoading " + mLoadCount);
        }
    }

    @Override
    public void showError(String error, int errCode) {
        // An errCode of 0 shows no toast.
        if (errCode != 0) {
            ToastUtil.showToast(mContext, error);
        }
    }

    public static interface OnSelectListener {
        void onDictSelect(Dict data);

        void onListDictSelect(List<Dict> data);
    }

    /**
     * For single-select callers, where the list callback does nothing.
     */
    public static abstract class OnDictSelectListener implements OnSelectListener {

        @Override
        public void onListDictSelect(List<Dict> data) {

        }
    }

    /**
     * For multi-select callers, where the single-item callback does nothing.
     */
    public static abstract class OnListDictSelectListener implements OnSelectListener {

        @Override
        public void onDictSelect(Dict data) {
        }

    }


}
