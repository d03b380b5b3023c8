/*
 * Builds the paged home-screen grid of feature shortcuts and routes taps on them to the matching
 * screens. setFunctions filters a fixed, ordered list of function flags by a bit mask and splits
 * the enabled ones into pages of six. It hands each page to a FunctionView laid out two rows by
 * three columns and adds one indicator image per page to the guide strip. FunctionView gets each
 * cell from mOnGetChildViewListener, which tags the cell with its FunctionFeature so the shared
 * click listener can pass it to onFunctionClick. mCurPos keeps the ViewPager's selected page and
 * the selected indicator in step.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AgencyCountAty;
import com.ixnomex.baseifire.view.ArticleAty;
import com.ixnomex.baseifire.view.CommonResourceAty;
import com.ixnomex.baseifire.view.EducationAty;
import com.ixnomex.baseifire.view.ListAlarmReportAty;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDeviceStaticAty;
import com.ixnomex.baseifire.view.ListDutyAty;
import com.ixnomex.baseifire.view.ListFeedbackAty;
import com.ixnomex.baseifire.view.ListFireStaticAty;
import com.ixnomex.baseifire.view.ScanSituationAty;
import com.ixnomex.baseifire.view.SetSysAty;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.aty.building.ListBuildAty;
import com.ixnomex.baseifire.view.aty.check.CheckPointSituationAty;
import com.ixnomex.baseifire.view.aty.check.CheckSituationAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckAgencySituationAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckSituationAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshingAty;
import com.ixnomex.baseifire.view.aty.plan.ListPlanAty;
import com.ixnomex.baseifire.view.aty.problem.AddHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.problem.ListHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallAgencySituationAty;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallSituationAty;
import com.ixnomex.baseifire.view.aty.trade.TradeSuperviseAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.JsonUtil;
import com.ixnomex.utils.ToastUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.ArrayList;

public class ElementFunc2 extends ElementFuncBase {
    /**
     * Items per page; equals PAGE_LINE times PAGE_COLUMN, so a full page fills the 2 by 3 grid
     * exactly.
     */
    private static final int PAGE_COUNT = 6;
    private static final int PAGE_LINE = 2;
    private static final int PAGE_COLUMN = 3;

    ViewPager mViewpager;
    LinearLayout mFuncGuide;

    /**
     * Holds one FunctionView per page in the order setFunctions adds them; the guide strip gets
     * its indicators in the same order, so page index and indicator index match.
     */
    SimPagerAdapter<FunctionView> mFuncAdapter = new SimPagerAdapter<>();

    public ElementFunc2(Context context, OnLoadDataListener listener) {
        super(context, R.layout.frg_home_func2, listener);

        // Both views come from the layout passed to the base constructor, so they are looked up
        // only after super has run.
        mViewpager = (ViewPager) mElement.findViewById(R.id.viewpager);
        mFuncGuide = (LinearLayout) mElement.findViewById(R.id.guide_top);
    }

    @Override
    public void setFunctions(long functionMask) {
        // The array fixes display order, which is not the numeric order of the flags;
        // FUNC_AGENCY_COUNT and FUNC_REPAIR are not listed, so the grid never shows them whatever
        // the mask holds, even though onFunctionClick and getFunction handle both.
        int[] functions = new int[]{HomeFunction.FUNC_FIREINFO, HomeFunction.FUNC_DEVICE,
                HomeFunction.FUNC_SYSTEM, HomeFunction.FUNC_ELECTRIE, HomeFunction.FUNC_CHKSELF_MAJOR, HomeFunction.FUNC_ZH_CHKSELF_MAJOR,
                HomeFunction.FUNC_CHKSELF_MINOR, HomeFunction.FUNC_HIDDEN_DANGER, HomeFunction.FUNC_RESOURCE, HomeFunction.FUNC_PLAN,
                HomeFunction.FUNC_GRID, HomeFunction.FUNC_EDUCATION, HomeFunction.FUNC_TRADE, HomeFunction.FUNC_SUPERVISION,
                HomeFunction.FUNC_RESCUE, HomeFunction.FUNC_REPORT, HomeFunction.FUNC_DUTY, HomeFunction.FUNC_FEEDBACK, HomeFunction.FUNC_RICHSCAN, HomeFunction.FUNC_BUILDING_INFO};
        // Page currently being filled; null until the first enabled function is found, so a mask
        // with no listed bits yields no pages at all.
        ArrayList<FunctionView.FunctionFeature> feature = null;
        ArrayList<ArrayList<FunctionView.FunctionFeature>> funList = new ArrayList<>();
        // Split the enabled functions into pages of PAGE_COUNT items
        for (int func : functions) {
            // Each flag is a single bit, widened to long for the test; for example mask 0x404
            // enables FUNC_FIREINFO (0x400) and FUNC_DEVICE (0x4) and nothing else.
            if ((func & functionMask) != 0) {
                // Starts a new page when none exists yet or the current one already holds
                // PAGE_COUNT items, so eight enabled functions give pages of six and two.
                if (feature == null || feature.size() >= PAGE_COUNT) {
                    feature = new ArrayList<>();
                    funList.add(feature);
                }
                FunctionView.FunctionFeature functionFeature = getFunction(func);
                feature.add(functionFeature);
            }
        }

        // Each page becomes one FunctionView plus one indicator image; nothing is cleared first,
        // so every call appends to the pages and indicators already present.
        for (ArrayList<FunctionView.FunctionFeature> functions1 : funList) {
            FunctionView functionView = new FunctionView(mContext);
            functionView.setGrid(PAGE_LINE, PAGE_COLUMN);
            functionView.setOnGetChildViewListener(mOnGetChildViewListener);
            functionView.setFunctions(functions1);
            mFuncAdapter.addView(functionView);

            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.selector_guide_function);
            // Three dp of side padding per indicator, converted to pixels, spaces the dots apart.
            int padding = DisplayUtil.dip2px(3);
            imageView.setPadding(padding, 0, padding, 0);

            mFuncGuide.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // One page (six or fewer enabled functions) or none needs no indicator, so the strip is
        // hidden; otherwise the indicator at mCurPos, 0 at first, is marked selected.
        if (mFuncGuide.getChildCount() <= 1)
            mFuncGuide.setVisibility(View.GONE);
        else
            setGuide(mCurPos, true);

        // The adapter is attached only after all pages are added, and the page listener then keeps
        // mCurPos and the indicators in step with swipes.
        mViewpager.setAdapter(mFuncAdapter);
        mViewpager.setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Builds one grid cell: a vertical, centred LinearLayout with the feature's icon above its
     * title, the icon's bottom padding from R.dimen.divide_distance_small separating the two.
     */
    private FunctionView.OnGetChildViewListener mOnGetChildViewListener = new FunctionView.OnGetChildViewListener() {
        @Override
        public View onGetChildView(Context context, FunctionView.FunctionFeature function) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setBackgroundResource(R.drawable.selector_press_normal);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(function.iconId);
            ViewProUtil.setPadding(imageView, 0, 0, 0, R.dimen.divide_distance_small);

            TextView textView = new TextView(context);
            textView.setText(function.title);
            textView.setTextColor(0xFF5A5A5A);
            ViewProUtil.setTextSize(textView, R.dimen.text_size_middle);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag carries the FunctionFeature so the one shared click listener can tell which
            // cell was tapped.
            linearLayout.setTag(function);
            linearLayout.setOnClickListener(mOnFunctionClickListener);
            return linearLayout;
        }
    };

    private View.OnClickListener mOnFunctionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the FunctionFeature stored as the tag when the cell was built.
            FunctionView.FunctionFeature functionFeature = (FunctionView.FunctionFeature) v.getTag();
            onFunctionClick(functionFeature);
        }
    };

    /**
     * Index of the page whose indicator is selected; setFunctions uses it for the first selection
     * and onPageSelected updates it.
     */
    private int mCurPos = 0;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Clears the old indicator before selecting the new one, then records the new index;
            // swiping from page 0 to 1 deselects child 0 and selects child 1.
            setGuide(mCurPos, false);
            setGuide(position, true);
            mCurPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps a tapped feature's functionId to its screen. Branches that start an activity leave
     * intent non-null; any case that leaves it null falls through to the err_function_developing
     * toast at the end, except the scan case, which starts scanning instead of building an intent.
     */
    private void onFunctionClick(FunctionView.FunctionFeature functionFeature) {
        Intent intent = null;
        switch (functionFeature.functionId) {
            // Supervision here and rescue below set no intent, so tapping them only shows the
            // toast.
            case HomeFunction.FUNC_SUPERVISION:
                break;
            case HomeFunction.FUNC_GRID:
                intent = new Intent(mContext, MeshingAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_ELECTRIE:
                // Hand the current session cookies to the external electric app
                intent = new Intent();
                intent.setAction("action.ixnomex.export.electric");
                // NEW_TASK lets startActivity run from a Context that is not an Activity and puts
                // the target in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager pm = mContext.getPackageManager();
                ResolveInfo target = null;
                // Takes the first resolved activity whose package passes checkSignatures against
                // this app's package with SIGNATURE_MATCH, so the cookies go only to a package
                // signed with the same certificate.
                for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                    if (pm.checkSignatures(mContext.getPackageName(), info.activityInfo.packageName)
                            == PackageManager.SIGNATURE_MATCH) {
                        target = info;
                        break;
                    }
                }
                // No matching package: show the toast and break; intent is already non-null here,
                // so the check after the switch adds no second toast.
                if (target == null) {
                    ToastUtil.showToast(mContext, R.string.err_function_developing);
                    break;
                }
                // Makes the intent explicit, pinned to the activity chosen above rather than
                // leaving the system to choose among all handlers.
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                // The cookies from HttpEngine are serialised to JSON and sent under the extra key
                // "session".
                intent.putExtra("session", JsonUtil.toJson(HttpEngine.getInstance().getCookies()));
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, R.string.err_function_developing);
                }
                break;
            case HomeFunction.FUNC_CHKSELF_MINOR:
                // Holding either of the two operate permissions opens the situation screen; with
                // neither, the agency variant opens.
                if (SessionProxy.hasOperatePermission(4194304)
                        || SessionProxy.hasOperatePermission(262144))
                    intent = new Intent(mContext, CheckSmallSituationAty.class);
                else
                    intent = new Intent(mContext, CheckSmallAgencySituationAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_CHKSELF_MAJOR:
                // A leaf agency goes straight to the check-point screen for its own agency id,
                // passed as TargetAgencyId; other agencies get the situation overview.
                if (SessionProxy.getInstance().isLeafAgency()) {
                    intent = new Intent(mContext, CheckPointSituationAty.class);
                    intent.putExtra("TargetAgencyId",
                            SessionProxy.getInstance().getSessionInfo().getAgencyId());
                } else
                    intent = new Intent(mContext, CheckSituationAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_ZH_CHKSELF_MAJOR:
                // Same leaf test as above, but neither screen receives an agency id.
                if (SessionProxy.getInstance().isLeafAgency())
                    intent = new Intent(mContext, ZHCheckAgencySituationAty.class);
                else
                    intent = new Intent(mContext, ZHCheckSituationAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_REPORT:
                intent = new Intent(mContext, ListAlarmReportAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_EDUCATION:
                intent = new Intent(mContext, EducationAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_TRADE:
                intent = new Intent(mContext, TradeSuperviseAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_DEVICE:
                // Registered users see their bound devices; other users see the device statistics
                // list.
                if (SessionProxy.getInstance().isRegisterUser()) {
                    intent = new Intent(mContext, ListBindDeviceAty.class);
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, ListDeviceStaticAty.class);
                    mContext.startActivity(intent);
                }
                break;
            case HomeFunction.FUNC_PLAN:
                intent = new Intent(mContext, ListPlanAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_RESCUE:
                break;
            case HomeFunction.FUNC_DUTY:
                intent = new Intent(mContext, ListDutyAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_FIREINFO:
                intent = new Intent(mContext, ListFireStaticAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_FEEDBACK:
                intent = new Intent(mContext, ListFeedbackAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_SYSTEM:
                intent = new Intent(mContext, SetSysAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_RESOURCE:
                intent = new Intent(mContext, CommonResourceAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_RICHSCAN:
                // Scanning reports back through mOnScanListener instead of an intent, so intent
                // stays null here and the final check returns before the toast.
                CaptureActivity.scan(mContext, 0, mOnScanListener);
                break;
            case HomeFunction.FUNC_HIDDEN_DANGER:
                // Users holding operate permission 512 open the add form; others get the list.
                if (SessionProxy.hasOperatePermission(512))
                    intent = new Intent(mContext, AddHiddenDangerAty.class);
                else
                    intent = new Intent(mContext, ListHiddenDangerAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_AGENCY_COUNT:
                intent = new Intent(mContext, AgencyCountAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_BUILDING_INFO:
                intent = new Intent(mContext, ListBuildAty.class);
                mContext.startActivity(intent);
                break;
            case HomeFunction.FUNC_REPAIR:
                // Opens the shared article screen with a fixed page address and the repair title
                // passed as extras.
                intent = new Intent(mContext, ArticleAty.class)
                        .putExtra("INTENT_KEY_NOTICE_URL", "http://repair.example/zhwbshow/#/home")
                        .putExtra("INTENT_KEY_TITLE", mContext.getString(R.string.main_home_repaire));
                mContext.startActivity(intent);
                break;
            // Any id not handled above reaches the toast.
            default:
                intent = null;
        }
        if (intent == null) {
            // The scan case is the only null-intent case that is not shown the toast.
            if (functionFeature.functionId == HomeFunction.FUNC_RICHSCAN) {
                return;
            }
            ToastUtil.showToast(mContext, R.string.err_function_developing);
        }
    }

    /**
     * Builds the display data for one function: the id always, plus icon and title for the ids
     * handled below; an unmatched id keeps only functionId, with iconId and title left as
     * FunctionFeature initialises them.
     */
    public FunctionView.FunctionFeature getFunction(int functionId) {
        FunctionView.FunctionFeature functionFeature = new FunctionView.FunctionFeature();
        functionFeature.functionId = functionId;
        switch (functionId) {
            case HomeFunction.FUNC_SUPERVISION:
                functionFeature.iconId = R.mipmap.block_supervision;
                functionFeature.title = mContext.getString(R.string.main_home_supervision);
                break;
            case HomeFunction.FUNC_GRID:
                functionFeature.iconId = R.mipmap.block_meshing;
                functionFeature.title = mContext.getString(R.string.main_home_meshing);
                break;
            case HomeFunction.FUNC_PLAN:
                functionFeature.iconId = R.mipmap.block_plan;
                functionFeature.title = mContext.getString(R.string.main_home_plan);
                break;
            case HomeFunction.FUNC_EDUCATION:
                functionFeature.iconId = R.mipmap.block_publicity_education;
                functionFeature.title = mContext.getString(R.string.main_home_education);
                break;
            case HomeFunction.FUNC_DUTY:
                functionFeature.iconId = R.mipmap.block_duty;
                functionFeature.title = mContext.getString(R.string.main_home_duty);
                break;
            case HomeFunction.FUNC_DEVICE:
                functionFeature.iconId = R.mipmap.block_device;
                functionFeature.title = mContext.getString(R.string.main_home_device);
                break;
            case HomeFunction.FUNC_ELECTRIE:
                functionFeature.iconId = R.mipmap.block_electric;
                functionFeature.title = mContext.getString(R.string.main_home_electric);
                break;
            case HomeFunction.FUNC_RESCUE:
                functionFeature.iconId = R.mipmap.block_rescue;
                functionFeature.title = mContext.getString(R.string.main_home_rescue);
                break;
            // Both self-check variants share one icon and title; only onFunctionClick tells them
            // apart.
            case HomeFunction.FUNC_ZH_CHKSELF_MAJOR:
            case HomeFunction.FUNC_CHKSELF_MAJOR:
                functionFeature.iconId = R.mipmap.block_self_check_major;
                functionFeature.title = mContext.getString(R.string.main_home_inspect_major);
                break;
            case HomeFunction.FUNC_CHKSELF_MINOR:
                functionFeature.iconId = R.mipmap.block_self_check_minor;
                functionFeature.title = mContext.getString(R.string.main_home_inspect_minor);
                break;
            case HomeFunction.FUNC_REPORT:
                functionFeature.iconId = R.mipmap.block_report;
                functionFeature.title = mContext.getString(R.string.main_home_report);
                break;
            case HomeFunction.FUNC_FIREINFO:
                functionFeature.iconId = R.mipmap.block_fire_info;
                functionFeature.title = mContext.getString(R.string.main_home_fireinfo);
                break;
            case HomeFunction.FUNC_FEEDBACK:
                functionFeature.iconId = R.mipmap.block_feedback;
                functionFeature.title = mContext.getString(R.string.main_home_feedback);
                break;
            case HomeFunction.FUNC_SYSTEM:
                functionFeature.iconId = R.mipmap.block_system;
                functionFeature.title = mContext.getString(R.string.main_home_system);
                break;
            case HomeFunction.FUNC_RESOURCE:
                functionFeature.iconId = R.mipmap.block_resource;
                functionFeature.title = mContext.getString(R.string.main_home_resource);
                break;
            case HomeFunction.FUNC_RICHSCAN:
                functionFeature.iconId = R.mipmap.block_richscan;
                functionFeature.title = mContext.getString(R.string.main_home_scan);
                break;
            case HomeFunction.FUNC_HIDDEN_DANGER:
                functionFeature.iconId = R.mipmap.block_hidden_trouble;
                functionFeature.title = mContext.getString(R.string.main_home_hidden_trouble);
                break;
            case HomeFunction.FUNC_AGENCY_COUNT:
                functionFeature.iconId = R.mipmap.block_agency_count;
                functionFeature.title = mContext.getString(R.string.main_home_enterprise_statistic);
                break;
            case HomeFunction.FUNC_TRADE:
                functionFeature.iconId = R.mipmap.block_trade;
                functionFeature.title = mContext.getString(R.string.main_home_trade);
                break;
            case HomeFunction.FUNC_BUILDING_INFO:
                functionFeature.iconId = R.mipmap.block_building_info;
                functionFeature.title = mContext.getString(R.string.main_home_building_info);
                break;
            // Reuses the agency-count icon under its own title.
            case HomeFunction.FUNC_REPAIR:
                functionFeature.iconId = R.mipmap.block_agency_count;
                functionFeature.title = mContext.getString(R.string.main_home_repaire);
                break;

        }
        return functionFeature;
    }

    /**
     * Toggles selection on the indicator at pos, which is also the page index because setFunctions
     * adds one indicator per page in page order.
     */
    private void setGuide(int pos, boolean checked) {
        ImageView imageView = (ImageView) mFuncGuide.getChildAt(pos);
        imageView.setSelected(checked);
    }

    /**
     * Receives the result of the scan started from the FUNC_RICHSCAN cell.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public boolean onScanFailed(int type, int stateCode, String err, String extra) {
            return false;
        }

        @Override
        public void onScanSuccess(int type, String data, int mode) {
            // The scanned text is passed on under the "qrCode" extra for ScanSituationAty.
            Intent intent = new Intent(mContext, ScanSituationAty.class);
            intent.putExtra("qrCode", data);
            mContext.startActivity(intent);
        }
    };

    /**
     * No presenter; the grid is built from the mask alone.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**
     * The three update callbacks that ElementFuncBase requires are left empty here: this grid
     * shows no alarm counts, notices or safety data.
     */
    @Override
    public void updateAlarmsCount(AlarmsCount count) {
    }

    @Override
    public void updateNoticeItems(long agencyId) {
    }

    @Override
    public void updateSafeDate(SafeData safeData) {
    }
}
