/*
 * Builds the report home page, which has a histogram of alert, warning and fault counts with their
 * fixed portions, a grid of entry tiles that open statistics screens, a daily-report button and a
 * popup for choosing the reporting period. ReportHomePagePresenter fetches a DailyReport for the
 * selected period and passes it to mDelDataListener, which redraws the histogram and rebuilds the
 * tile list from the same report. Tiles are filtered by session permissions when the list is
 * built, and a tap on a tile is routed by its label string id. Picking another period in the popup
 * sets the presenter's date type and fetches again, so every update goes through the same
 * listener.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ReportHomePagePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AgencyCountAty;
import com.ixnomex.baseifire.view.AgencyDeviceCountAty;
import com.ixnomex.baseifire.view.AnalAlarmsAty;
import com.ixnomex.baseifire.view.CountDangerAty;
import com.ixnomex.baseifire.view.CountMeshingAty;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDailyReportAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty2;
import com.ixnomex.baseifire.view.aty.check.CountCheckAty;
import com.ixnomex.commom.FlowLayout;
import com.ixnomex.commom.chart.HistogramView;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表
 */
public class ElementHome4Count extends ElementBase implements View.OnClickListener {
    /**
     * This class keeps its own context field, set to the same context given to the superclass. The
     * constructor also casts it to Activity, so callers must pass an Activity or the cast throws.
     */
    private Context mContext;
    private OnLoadDataListener mListener;
    private HistogramView mHistogramView;
    private LinearLayout mBtnDailyReport;
    private TextView mTvProcressed;
    private Activity mAty;

    private ReportHomePagePresenter mPresenter;
    /**
     * Labels and presenter date types are paired by index. Both arrays must keep the same length
     * and order, since a chip's tag indexes both.
     */
    private static final String[] TIME_NAME = new String[]{"上周", "本周", "上月", "本月", "上季", "本季", "上年", "本年"};
    private static final int[] TIME_TAG = new int[]{1, 3, 5, 7, 9, 11, 13, 15};
    private PopupWindow mPopupWindow;
    private LinearLayout mLlytTime;
    private TextView mTvTime;
    private FlowLayout mTimeContainer;
    private ScrollView mScrollView;
    private TextView mCurrentTime;
    /**
     * Index into TIME_NAME and TIME_TAG of the period used at start, so 5 gives the label "本季" and
     * date type 11. It is read only at setup and when the chips are first built.
     */
    private int mSelectDatePosition = 5;
    /**
     * Set to false once the period chips have been added, so later popup openings reuse them.
     */
    private boolean isFirst = true;
    private GridView mGridView;
    EntranceAdapter mAdpater;

    public ElementHome4Count(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, R.layout.aty_main_count, onLoadDataListener);
        mContext = context;
        mListener = onLoadDataListener;
        mAty = (Activity) context;
        initival();

    }


    /**
     * Receives each fetched report. The same listener serves the first request and every request
     * after a period change.
     */
    private OnGetDataListener<DailyReport> mDelDataListener = new OnGetDataListener<DailyReport>() {
        @Override
        public void onSuccess(String method, DailyReport reportInfo) {
            LogUtil.logi("home_count", reportInfo.toString());
            ArrayList<HistogramView.Bar> histogramList = new ArrayList<>();
            // All bars are scaled against one common ceiling, so the three totals compare on one
            // axis.
            long max = getMax(reportInfo.getAlertCount(), reportInfo.getWarningCount(), reportInfo.getFaultCount());
            // Each bar's first value is the fixed count and its second is the total, both as
            // fractions of max. With 5 fixed out of 23 alerts and a max of 30, they are about 0.17
            // and 0.77, labelled with the two count strings, such as 5/23.
            HistogramView.Bar bar1 = new HistogramView.Bar(1, reportInfo.getFixAlertCount() / (float) max, reportInfo.getAlertCount() / (float) max, mContext.getResources().getColor(R.color.histogram_first), mContext.getResources().getColor(R.color.histogram_second), mContext.getResources().getString(R.string.main_home_alert), reportInfo.getFixAlertCountStr() + "/" + reportInfo.getAlertCountStr());
            HistogramView.Bar bar2 = new HistogramView.Bar(2, reportInfo.getFixWarningCount() / (float) max, reportInfo.getWarningCount() / (float) max, mContext.getResources().getColor(R.color.histogram_first), mContext.getResources().getColor(R.color.histogram_second), mContext.getResources().getString(R.string.main_home_warning), reportInfo.getFixWarningCountStr() + "/" + reportInfo.getWarningCountStr());
            HistogramView.Bar bar3 = new HistogramView.Bar(3, reportInfo.getFixFaultCount() / (float) max, reportInfo.getFaultCount() / (float) max, mContext.getResources().getColor(R.color.histogram_first), mContext.getResources().getColor(R.color.histogram_second), mContext.getResources().getString(R.string.main_home_fault), reportInfo.getFixFaultCountStr() + "/" + reportInfo.getFaultCountStr());

            histogramList.add(bar1);
            histogramList.add(bar2);
            histogramList.add(bar3);
            mHistogramView.setBarLists(histogramList);
            // Tiles are rebuilt from the report so their numbers match the chart, and permissions
            // are checked again at the same time.
            mAdpater.mEntrances = getEntrance(reportInfo);
            mAdpater.notifyDataSetChanged();


        }
    };

    /**
     * Wires up the views and starts the first fetch with the default period. It then prepares the
     * popup and fills the grid with tiles from an empty report, so the grid shows before data
     * arrives.
     */
    private void initival() {
        mBtnDailyReport = (LinearLayout) mElement.findViewById(R.id.llyt_daily_report);
        mTvProcressed = (TextView) mElement.findViewById(R.id.tv_procressed);
        mHistogramView = (HistogramView) mElement.findViewById(R.id.histogram_view);
        mBtnDailyReport.setOnClickListener(this);
        ColorDrawable drawable = new ColorDrawable(mAty.getResources().getColor(R.color.histogram_first));
        // Square colour swatch, 15dp per side, in the histogram's first colour, drawn to the left
        // of tv_procressed.
        drawable.setBounds(0, 0, DisplayUtil.dip2px(15), DisplayUtil.dip2px(15));
        mTvProcressed.setCompoundDrawables(drawable, null, null, null);

        // The presenter is built with the default period's date type, so the first fetch matches
        // the label set just below.
        mPresenter = new ReportHomePagePresenter(mContext, mListener, mDelDataListener, TIME_TAG[mSelectDatePosition]);
        mPresenter.get();
        mLlytTime = (LinearLayout) mElement.findViewById(R.id.btnTime);
        mTvTime = (TextView) mElement.findViewById(R.id.tvTime);
        mTvTime.setText(TIME_NAME[mSelectDatePosition]);
        mLlytTime.setOnClickListener(this);

        mGridView = (GridView) mElement.findViewById(R.id.gv_main_count);
        mGridView.setFocusable(false);
        mGridView.setNumColumns(2);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setGravity(Gravity.CENTER);

        View popView = View.inflate(mAty, R.layout.popup_all_table, null);
        View popupBg = popView.findViewById(R.id.popupBg);
        mScrollView = (ScrollView) popView.findViewById(R.id.scroll);
        mTimeContainer = (FlowLayout) popView.findViewById(R.id.timeWindow);
        // The popup is focusable. Its width is reset to the period button's width each time it
        // opens.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Tapping the popup background closes it without changing the period.
        popupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mAdpater = new EntranceAdapter();
        mAdpater.mEntrances = getEntrance(new DailyReport());
        mGridView.setAdapter(mAdpater);
    }

    /**
     * Builds the tiles in display order. The device and alarm-analysis tiles are always present;
     * the others appear only when the session grants the matching permission code. Each tile's
     * stringId is also the key that onItemClick switches on, so the two must stay in step.
     */
    private List<Entrance> getEntrance(DailyReport info) {
        List<Entrance> list = new ArrayList<>();
        Entrance entrance = new Entrance();
        entrance.stringId = R.string.main_home_linkdevice;
        entrance.imageId = R.mipmap.icon_block_all_device;
        entrance.resultStringId = R.string.count_home_info;
        entrance.promptStringId = R.string.main_count_device_sum;
        entrance.result = info.getDeviceCountStr();
        list.add(entrance);
        // 关联机构
        if (SessionProxy.hasPermission(1)) {
            // This tile is gated by hasPermission, while the other optional tiles use
            // hasEntrancePermission.
            entrance = new Entrance();
            entrance.stringId = R.string.main_home_linkagency;
            entrance.imageId = R.mipmap.icon_block_all_agency;
            entrance.resultStringId = R.string.count_home_info;
            entrance.promptStringId = R.string.main_count_agency_sum;
            entrance.result = info.getAgencyCountStr();
            list.add(entrance);
        }

        // 报警分析
        entrance = new Entrance();
        entrance.stringId = R.string.main_statistic_alarm_analyse;
        entrance.imageId = R.mipmap.icon_block_analyse_alarm;
        entrance.resultStringId = R.string.count_home_info;
        entrance.promptStringId = R.string.main_count_alarm_num;
        entrance.result = info.getAlarmCountStr();
        list.add(entrance);
        if (SessionProxy.hasEntrancePermission(2)) {
            entrance = new Entrance();
            entrance.stringId = R.string.main_home_meshing;
            entrance.imageId = R.mipmap.icon_block_meshing;
            entrance.resultStringId = R.string.count_home_info;
            entrance.promptStringId = R.string.main_count_check_qualified_percent;
            entrance.result = info.getMeshQualifiedStr();
            list.add(entrance);
        }
        // 自检联检
        if (SessionProxy.hasEntrancePermission(16) ||
                SessionProxy.hasEntrancePermission(131072)) {
            // The self-check tile appears when either of two entrance permissions is held.
            entrance = new Entrance();
            entrance.stringId = R.string.main_home_inspect_major;
            entrance.imageId = R.mipmap.icon_block_self_check;
            entrance.resultStringId = R.string.count_home_info;
            entrance.promptStringId = R.string.main_count_point_num;
            entrance.result = info.getCheckCountStr();
            list.add(entrance);
        }

        // 隐患统计
        if (SessionProxy.hasEntrancePermission(32)) {
            entrance = new Entrance();
            entrance.stringId = R.string.main_home_hidden_trouble;
            entrance.imageId = R.mipmap.icon_block_hidden;
            entrance.resultStringId = R.string.count_home_info;
            entrance.promptStringId = R.string.main_count_hidden_sum;
            entrance.result = info.getHiddenCountStr();
            list.add(entrance);
        }
        return list;
    }

    // 取三者最大值并向上取整到下一个10的倍数
    private long getMax(long alert, long warning, long fault) {
        // A largest count of 23 gives (2 + 1) * 10 = 30, and 30 gives 40, so the result always
        // exceeds every count. For non-negative counts the smallest result is 10, so the divisions
        // in onSuccess never divide by zero.
        return (Math.max(Math.max(alert, warning), fault) / 10 + 1) * 10;
    }


    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the daily-report button and the period button route here. Any other view id is
        // ignored.
        switch (v.getId()) {
            case R.id.llyt_daily_report:
                Intent intent = new Intent(mContext, ListDailyReportAty.class);
                mAty.startActivity(intent);
                break;
            case R.id.btnTime:
                showAllTime();
                break;
        }
    }

    /**
     * The popup content holds a scroll view and a flow layout. Only the flow layout of period
     * chips is shown here.
     */
    private void showAllTime() {
        mPopupWindow.setWidth(mLlytTime.getWidth());
        mScrollView.setVisibility(View.GONE);
        mTimeContainer.setVisibility(View.VISIBLE);

        // Chips are created only once. After that, mCurrentTime tracks the selected chip across
        // openings instead of mSelectDatePosition.
        if (isFirst) {
            for (int i = 0; i < TIME_NAME.length; i++) {
                TextView text = createTextView(TIME_NAME[i], i, false, false);
                if (i == mSelectDatePosition) {
                    mCurrentTime = text;
                    mCurrentTime.setSelected(true);
                }
                text.setBackgroundResource(R.drawable.selector_item_corner);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView tv = (TextView) v;

                        // Tapping the chip that is already selected only closes the popup. Any
                        // other chip moves the selection, updates the button label and fetches
                        // again with the date type at the chip's tag index, so tag 2 gives type 5.
                        if (tv != mCurrentTime) {
                            mTvTime.setText(tv.getText().toString());
                            mCurrentTime.setSelected(false);
                            mCurrentTime = tv;
                            mCurrentTime.setSelected(true);
                            int currentPos = (int) tv.getTag();
                            mPresenter.setDateType(TIME_TAG[currentPos]);
                            mPresenter.get();
                        }
                        dismissWindow();
                    }
                });
                mTimeContainer.addView(text);
            }

            isFirst = false;
        }

        mPopupWindow.showAsDropDown(mLlytTime);
    }

    /**
     * Shared by every chip created in createTextView, so each call rewrites the same margins on
     * this one instance.
     */
    final FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Builds one clickable period chip with 10dp padding, a 10dp top and left margin, 15sp centred
     * text, and its index in TIME_NAME stored as the tag that the click handler reads back.
     */
    private TextView createTextView(String text, int position, boolean isAllTable, boolean isGoodForDuration) {


        TextView btnTime = new TextView(mAty);

        int m = DisplayUtil.dp2px(10);
        int padding = DisplayUtil.dp2px(10);

        params.topMargin = m;
        params.leftMargin = m;

        btnTime.setClickable(true);
        btnTime.setPadding(padding, padding, padding, padding);
        btnTime.setLayoutParams(params);
        btnTime.setBackgroundResource(R.drawable.bg_edit_gray_corner);
        btnTime.setText(text);
        btnTime.setTextSize(15);

        btnTime.setGravity(Gravity.CENTER);
        btnTime.setTag(position);
        return btnTime;
    }

    /**
     * The isShowing check lets this be called when the popup is already closed.
     */
    private void dismissWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Maps a tapped tile to its screen by the tile's stringId.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object objAdpater = parent.getAdapter();
            if (objAdpater instanceof EntranceAdapter) {
                EntranceAdapter adapter = (EntranceAdapter) objAdpater;
                switch (adapter.getItem(position).stringId) {
                    case R.string.main_home_linkdevice:
                        // Device tiles branch three ways: registered users see their bound
                        // devices, enterprise users see the agency device count, and everyone else
                        // sees the device count list.
                        if (SessionProxy.getInstance().isRegisterUser()) {
                            // 注册用户 只显示与其关联的设备信息
                            Intent intentDevice = new Intent(mContext, ListBindDeviceAty.class);
                            mContext.startActivity(intentDevice);
                        } else {
                            if (SessionProxy.getInstance().getUserInfo().isEnterprise()) {
                                Intent intent = new Intent(mContext, AgencyDeviceCountAty.class);
                                mContext.startActivity(intent);
                            } else {
                                mAty.startActivity(new Intent(mAty, ListDeviceCountAty2.class));
                            }
                        }
                        break;
                    case R.string.main_home_linkagency:
                        Intent intentLinkAgency = new Intent(mContext, AgencyCountAty.class);
                        mContext.startActivity(intentLinkAgency);

                        break;
                    case R.string.main_statistic_alarm_analyse:
                        // 报警分析
                        Intent intentStatistic = new Intent(mContext, AnalAlarmsAty.class);
                        mAty.startActivity(intentStatistic);
                        break;
                    case R.string.main_home_hidden_trouble:
                        //隐患统计
                        Intent intentHidden = new Intent(mContext, CountDangerAty.class);
                        mAty.startActivity(intentHidden);
                        break;
                    case R.string.main_home_meshing:
                        //消防联网计数
                        Intent intentMeshing = new Intent(mContext, CountMeshingAty.class);
                        mAty.startActivity(intentMeshing);
                        break;
                    case R.string.main_home_inspect_major:
                        //自检联检计数
                        Intent intentSelfCheck = new Intent(mContext, CountCheckAty.class);
                        mAty.startActivity(intentSelfCheck);

                        break;
                }
            }
        }
    };

    /**
     * Cached child views of a recycled grid cell.
     */
    class ViewHolder {
        TextView prompy, result;
    }

    /**
     * One grid tile. stringId is the label and routing key, imageId is the icon drawn above it,
     * and resultStringId is a format filled with the promptStringId text and result.
     */
    private class Entrance {
        int imageId, stringId, promptStringId, resultStringId;
        String result;
    }

    /**
     * Grid adapter over mEntrances. The list is replaced as a whole, followed by
     * notifyDataSetChanged.
     */
    private class EntranceAdapter extends BaseAdapter {

        List<Entrance> mEntrances;

        @Override
        public int getCount() {
            // The grid is empty while the list is null.
            return mEntrances == null ? 0 : mEntrances.size();
        }

        @Override
        public Entrance getItem(int position) {
            return mEntrances.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New cells are inflated and their text views cached in a tag. Recycled cells reuse
            // the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_count_button, null);
                holder.prompy = (TextView) convertView.findViewById(R.id.tv_prompt);
                holder.result = (TextView) convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            updateEntrance(holder, getItem(position));
            return convertView;
        }

        private void updateEntrance(ViewHolder holder, Entrance item) {
            holder.prompy.setText(item.stringId);
            holder.prompy.setCompoundDrawablesWithIntrinsicBounds(0, item.imageId, 0, 0);
            // The formatted string is parsed as HTML, so markup in count_home_info styles the
            // prompt and the value.
            holder.result.setText(Html.fromHtml(mContext.getString(item.resultStringId, mContext.getString(item.promptStringId), item.result)));
        }
    }

}
