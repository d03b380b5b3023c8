/*
 * Base of every screen: onCreate applies the theme and orientation, wraps the subclass layout in a
 * shared frame with a title bar, a loading spinner and a footer menu, and registers the activity
 * in static state. All instances share the static list of live activities and the weak reference
 * to the current one. checkLogout uses the list to close other screens, and requestPermission asks
 * for permissions through the current one, keeping each listener by request code until
 * onRequestPermissionsResult. Presenters registered through setPresenter follow the activity's
 * resume, pause and destroy, and overlapping loads are counted so the spinner stays until the last
 * one ends.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类: 标题栏(返回/搜索/右侧按钮), 加载提示, 错误提示, 底部菜单, 权限申请, presenter 生命周期
 */
public abstract class BaseActivity extends AppCompatActivity implements OnLoadDataListener {

    /**
     * Most recently created or resumed activity, held weakly; onDestroy clears it only if it still
     * points to the activity being destroyed, so a newer screen stays current.
     */
    private static WeakReference<BaseActivity> mCurrentAty;
    //注销时打开登录界面所带的 action (SetAty.executeLogout)
    public static final String ACTION_SESSION_LOGOUT = "ACTION_SESSION_LOGOUT";
    /**
     * Every BaseActivity from its onCreate until its onDestroy; checkLogout closes screens from
     * this list.
     */
    private static final List<BaseActivity> mLiveActivities = new ArrayList<>();
    //权限申请: 请求码 -> 回调
    private static final java.util.Map<Integer, OnAtyPermissionListener> mPermissionListeners = new java.util.HashMap<>();

    private View mActionBar;
    private ImageView mLeftBtn;
    private TextView mTitleText;
    private ImageView mLoadingView;
    private ImageView mSearchBtn;
    private ImageView mRightBtn;
    private LinearLayout mContentFrame;
    private View mRootView;
    protected LinearLayout mFooterLayout;
    private Animation mLoadingAnim;
    /**
     * Count of showLoading calls not yet matched by hideLoading; the spinner starts when the count
     * leaves 0 and stops when it returns to 0.
     */
    private int mLoadCount = 0;

    /**
     * Filled through setPresenter and driven from onResume, onPause and onDestroy.
     */
    private final List<IPresenter> mPresenters = new ArrayList<>();
    private final List<Menu> mMenus = new ArrayList<>();
    private final List<TextView> mMenuViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window and its views are built with this theme.
        int theme = customTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        if (isLandSpace()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // On recreation, the session saved in onSaveInstanceState is restored before any subclass
        // code that runs after super.onCreate.
        if (savedInstanceState != null) {
            SessionProxy.getInstance().restoreInstanceState(savedInstanceState);
        }
        mCurrentAty = new WeakReference<>(this);
        mLiveActivities.add(this);
        initStatusBar();

        // Calls the superclass version because this class's setContentView inflates into
        // mContentFrame, which is only looked up on the next lines.
        super.setContentView(R.layout.aty_base);
        mRootView = findViewById(R.id.root_layout);
        mActionBar = findViewById(R.id.actionbar);
        mLeftBtn = (ImageView) findViewById(R.id.custom_icon);
        mTitleText = (TextView) findViewById(R.id.custom_title);
        mLoadingView = (ImageView) findViewById(R.id.custom_loading);
        mSearchBtn = (ImageView) findViewById(R.id.custom_search);
        mRightBtn = (ImageView) findViewById(R.id.custom_right);
        mContentFrame = (LinearLayout) findViewById(R.id.root_frame);
        mFooterLayout = (LinearLayout) findViewById(R.id.footer_layout);
        mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBtnClick(v);
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchBtnClick(v);
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(v);
            }
        });
        // Pushes the activity's current title, such as its manifest label, into the custom title
        // view that now exists.
        setTitle(getTitle());

        if (isTopBarOverLay()) {
            mActionBar.setBackgroundColor(toColor(overLayBarColor()));
        }
        updateFrameMargin();

        List<Menu> menus = onGetMenus();
        if (menus != null && !menus.isEmpty()) {
            initMenus(menus, mFooterLayout);
        }
        // An activity started with the logout action closes the other listening screens as soon as
        // it is created; onNewIntent covers an existing instance that receives the action.
        checkLogout(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkLogout(intent);
    }

    /**
     * 注销后打开的界面: 关掉其它监听注销的界面
     */
    private void checkLogout(Intent intent) {
        if (intent == null || !ACTION_SESSION_LOGOUT.equals(intent.getAction())) {
            return;
        }
        // Iterates a snapshot, so the loop is not disturbed if a hook changes the live list; the
        // receiving activity, screens that opt out and screens already finishing are all skipped.
        for (BaseActivity aty : mLiveActivities.toArray(new BaseActivity[0])) {
            if (aty != this && aty.listenLogout() && !aty.isFinishing()) {
                aty.onFinishInLogout();
                aty.finish();
            }
        }
    }

    private void initStatusBar() {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        int color = toColor(getStatusBarColor());
        if (isStatusBarOverLay()) {
            // Lets the layout extend under the status bar when the subclass asks for an overlay.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Without this flag the window does not draw the status bar background, so the color set
        // next would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    //颜色资源 id 或颜色值(如 Color.TRANSPARENT)
    private int toColor(int value) {
        // The top byte separates resource ids from color values. App ids start with 0x7f and
        // framework ids with 0x01, so R.color.main_style is resolved. The value 0 (transparent,
        // the overLayBarColor default) has top byte 0, and an opaque 0xFF336699 has top byte 0xFF,
        // so both are returned unchanged.
        int type = value >>> 24;
        return (type == 0x7f || type == 0x01) ? ContextCompat.getColor(this, value) : value;
    }

    //标题栏显示且不覆盖内容时, 内容区在标题栏下方
    private void updateFrameMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentFrame.getLayoutParams();
        // A visible bar that does not overlay gives a margin of the actionbar_height dimension; a
        // hidden or overlaying bar gives 0, so the content starts at the top.
        params.topMargin = (mActionBar.getVisibility() == View.VISIBLE && !isTopBarOverLay())
                ? getResources().getDimensionPixelSize(R.dimen.actionbar_height) : 0;
        mContentFrame.setLayoutParams(params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SessionProxy.getInstance().saveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming makes this the current activity again after returning from another screen, so
        // requestPermission uses the visible one.
        mCurrentAty = new WeakReference<>(this);
        for (IPresenter presenter : mPresenters) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IPresenter presenter : mPresenters) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IPresenter presenter : mPresenters) {
            presenter.destory();
        }
        // Presenters are cleared after destory so none of them is driven again.
        mPresenters.clear();
        mLiveActivities.remove(this);
        DialogHelper.removeDialog(this);
        // Cleared only if no other activity has become current since.
        if (mCurrentAty != null && mCurrentAty.get() == this) {
            mCurrentAty = null;
        }
    }

    //布局放在标题栏下方的内容区
    @Override
    public void setContentView(int layoutResID) {
        // Removing the old views first makes each call replace the content rather than stack onto
        // it.
        mContentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentFrame.removeAllViews();
        mContentFrame.addView(view, params);
    }

    protected void setPresenter(IPresenter presenter) {
        // Null and repeated presenters are ignored, so each registered presenter receives each
        // lifecycle call once.
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    /**
     * 主题, 0 表示使用清单中的主题
     */
    protected int customTheme() {
        return 0;
    }

    protected boolean isStatusBarOverLay() {
        return false;
    }

    protected boolean isTopBarOverLay() {
        return false;
    }

    //状态栏颜色(颜色资源或颜色值)
    protected int getStatusBarColor() {
        return R.color.main_style;
    }

    //标题栏覆盖内容时的颜色(颜色资源或颜色值)
    protected int overLayBarColor() {
        return 0;
    }

    protected boolean isLandSpace() {
        return false;
    }

    /**
     * 注销时是否随之关闭
     */
    protected boolean listenLogout() {
        return true;
    }

    protected void onFinishInLogout() {

    }

    // ---------------- 标题栏 ----------------
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title view exists only after onCreate binds it; earlier calls still set the activity
        // title.
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setCusActionBarVisable(boolean visable) {
        mActionBar.setVisibility(visable ? View.VISIBLE : View.GONE);
        // Recomputes the content margin, because the margin depends on the bar's visibility.
        updateFrameMargin();
    }

    public void setCusActionColor(int color) {
        mActionBar.setBackgroundColor(color);
    }

    public void setParentBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void setLeftBtnVisibility(int visibility) {
        mLeftBtn.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        mRightBtn.setVisibility(visibility);
    }

    public void setRigtBtnSrcId(int resId) {
        mRightBtn.setImageResource(resId);
    }

    public void setSearchBtnSrcId(int resId) {
        mSearchBtn.setImageResource(resId);
    }

    public void setSearchEnable(boolean enable) {
        mSearchBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected void onLeftBtnClick(View v) {
        onBackPressed();
    }

    protected void onRightBtnClick(View v) {

    }

    protected void onSearchBtnClick(View v) {

    }

    // ---------------- OnLoadDataListener ----------------
    @Override
    public void showLoading() {
        synchronized (this) {
            // With two overlapping loads, the first call shows and starts the spinner and the
            // second only raises the count to 2; the spinner stays until both have called
            // hideLoading.
            if (mLoadCount == 0 && mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.startAnimation(mLoadingAnim);
            }
            mLoadCount++;
        }
    }

    @Override
    public void hideLoading() {
        synchronized (this) {
            // An unmatched call at 0 leaves the count at 0 and the spinner hidden.
            if (mLoadCount > 0) {
                mLoadCount--;
            }
            if (mLoadCount == 0 && mLoadingView != null) {
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.INVISIBLE);
            }
            LogUtil.logd("BaseActivity", "hideLoading " + mLoadCount);
        }
    }

    /**
     * Nothing is shown for a null or empty message either, and the code itself is never displayed.
     */
    @Override
    public void showError(String error, int errCode) {
        // 0 不提示
        if (errCode != 0 && error != null && !error.isEmpty()) {
            ToastUtil.showToast(this, error);
        }
    }

    // ---------------- 对话框 ----------------
    public void showDailog(String title, String content, DialogHelper.DialogListener listener) {
        DialogHelper.showDialog(this, title, content, listener);
    }

    // ---------------- 菜单 ----------------
    public static class Menu {
        public int menuId;
        public int iconId;
        public String title;
    }

    protected List<Menu> onGetMenus() {
        return null;
    }

    protected void onMenuClick(Menu menu) {

    }

    //在 parent 中为每个菜单加一个按钮
    protected void initMenus(List<Menu> menus, ViewGroup parent) {
        // Each call appends buttons and records them in mMenus and mMenuViews at matching indexes;
        // a null parent or list does nothing.
        if (parent == null || menus == null) {
            return;
        }
        for (final Menu menu : menus) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_menu, parent, false);
            item.setText(menu.title);
            if (menu.iconId != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, menu.iconId, 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(menu);
                }
            });
            parent.addView(item);
            mMenus.add(menu);
            mMenuViews.add(item);
        }
        parent.setVisibility(View.VISIBLE);
    }

    protected void updateMenu(int menuId, String title) {
        // Updates every menu with this id, using the shared index to keep the stored title and its
        // button text in step.
        for (int i = 0; i < mMenus.size(); i++) {
            if (mMenus.get(i).menuId == menuId) {
                mMenus.get(i).title = title;
                mMenuViews.get(i).setText(title);
            }
        }
    }

    protected void updateMenu(int menuId, int titleRes) {
        updateMenu(menuId, getString(titleRes));
    }

    //选照片(SelectPhotoView)的结果交回给它
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SelectPhotoView.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    // ---------------- 静态工具 ----------------
    public static BaseActivity getCurrentAty() {
        return mCurrentAty != null ? mCurrentAty.get() : null;
    }

    //静态表中转数据时所用的键
    public static String toKey(Context context) {
        // The class name and identity hash identify the context, and nanoTime makes keys built
        // from the same context at different moments differ.
        return context.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(context))
                + "#" + System.nanoTime();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在当前界面申请权限, 结果交给 listener; 已有权限时直接回调
     */
    public static void requestPermission(int requestCode, String permission, OnAtyPermissionListener listener) {
        BaseActivity aty = getCurrentAty();
        // With no current activity the request is dropped and the listener is never called.
        if (aty == null) {
            return;
        }
        if (hasPermission(aty, permission)) {
            // If the permission is already granted, the listener is answered at once with granted
            // set to true and nothing is stored.
            if (listener != null) {
                listener.onPermissResult(aty, new String[]{permission}, requestCode, true);
            }
            return;
        }
        // A second request with the same code before the result arrives replaces the earlier
        // listener.
        mPermissionListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(aty, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the listener means each stored request is answered once; results for unknown
        // codes are ignored.
        OnAtyPermissionListener listener = mPermissionListeners.remove(requestCode);
        if (listener != null) {
            // Granted only if the array is non-empty and every entry is PERMISSION_GRANTED; an
            // empty array, as for an interrupted request, gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= (result == PackageManager.PERMISSION_GRANTED);
            }
            listener.onPermissResult(this, permissions, requestCode, granted);
        }
    }
}
