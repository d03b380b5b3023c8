/*
 * Shows device online statistics on a pager with up to two pages: a per-agency device list under a
 * header with the collected device count and online rate, and, for sessions that are not
 * enterprise, two bar charts ranking agencies and enterprises by online or offline rate. Both
 * pages are built in onCreate, but their data is only requested when the pager reports a page
 * through onViewFirstApper. The header, list and charts are linked through the agency selector:
 * changing the agency reloads the header and the list or both charts. Tapping a bar switches to
 * the first page and loads that bar's agency there. Each chart has a pair of toggle labels that
 * set its presenter's online type, 1 for online and 2 for offline.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.agency.AgencyViewHolder;
import com.ixnomex.baseifire.home.ListOnLineAdapter;
import com.ixnomex.baseifire.presenter.DeviceCountInfoPresenter;
import com.ixnomex.baseifire.presenter.ListDeviceAreaCountPresenter;
import com.ixnomex.baseifire.presenter.ListDeviceCountPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.element.ChartViewScrollTouchListener;
import com.ixnomex.commom.GuideViewPager;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;
import com.ixnomex.utils.SpanUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ListDeviceOnlineAty extends BaseActivity{
    private GuideViewPager mGuideViewPager;
    private ListOnLineAdapter mOnLineAdapter;
    /**
     * mHeaderInfo1 belongs to the list page and mHeaderInfo2 to the chart page; mHeaderInfo2 and
     * both area infos stay null when the chart page is not built.
     */
    private HeaderInfo mHeaderInfo1, mHeaderInfo2;
    private DeviceAreaInfo agencyAreaInfo, enterpriseAreaInfo;
    /**
     * Toggle labels of the chart page; their selected state mirrors the online type set on the
     * matching presenter.
     */
    private TextView tv_agency_online, tv_agency_offline, tv_enterprise_online, tv_enterprise_offline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.main_home_online);

        mGuideViewPager = new GuideViewPager(this);
        setContentView(mGuideViewPager);

        SimPagerAdapter<View> simPagerAdapter = new SimPagerAdapter<>();
        ArrayList<String> pageTitles = new ArrayList<>();
        pageTitles.add(getString(R.string.device_online_analyse_device));
        pageTitles.add(getString(R.string.device_online_analyse_agency));
        simPagerAdapter.setTabTitles(pageTitles);
        simPagerAdapter.addView(initPage1());
        // Both tab titles are set, but the chart page view is only added for non-enterprise
        // sessions, so in that case the fields filled by initPage2 stay null.
        if(!SessionProxy.getInstance().isEnterprise()){
            simPagerAdapter.addView(initPage2());
        }


        mGuideViewPager.setAdapter(simPagerAdapter);
        mGuideViewPager.setOnViewChangeListener(new GuideViewPager.onViewChangeListener() {
            @Override
            public void onViewFirstApper(int newPosition) {
                // Position 0 reloads the list and points its header at the adapter's current
                // agency.
                if(newPosition == 0){
                    mOnLineAdapter.refresh();
                    mHeaderInfo1.setAgency(mOnLineAdapter.getCurrentAgency());
                }else if(newPosition == 1){
                    // Online types are reset without refreshing because the setAgency calls that
                    // follow each refresh their presenter, so each chart is fetched once rather
                    // than twice.
                    mHeaderInfo2.refresh();
                    setAgencyAreaOnLine(true, false);
                    setEnterpriseAreaOnLine(true, false);
                    agencyAreaInfo.setAgency(mHeaderInfo2.getAgencyViewHolder().getAgency());
                    enterpriseAreaInfo.setAgency(mHeaderInfo2.getAgencyViewHolder().getAgency());
                }
            }

            @Override
            public void onBottomGuideChanged(int newPosition, Dict newDict, Dict oldDict) {

            }

            @Override
            public void onTopGuideChanged(int newPosition, int oldPosition) {

            }
        });
    }

    private View initPage1(){
        ListViewExt listViewExt = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
        // Pull-to-refresh reloads through the adapter, which is given the presenter below.
        listViewExt.setEnableRefresh(true);

        // 列表
        mOnLineAdapter = new ListOnLineAdapter(this, this);
        listViewExt.setAdapter(mOnLineAdapter);
        // The adapter is both the presenter's data listener and, through setPresenter, its holder.
        ListDeviceCountPresenter deviceCountPresenter = new ListDeviceCountPresenter(this, this, mOnLineAdapter, null);
        deviceCountPresenter.setSearchType(1);
        mOnLineAdapter.setPresenter(deviceCountPresenter);
        listViewExt.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                mOnLineAdapter.refresh();
            }
        });

        // 头
        mHeaderInfo1 = new HeaderInfo(this, this);
        // Picking an agency in the header reloads both the header counts and the list for that
        // agency.
        mHeaderInfo1.getAgencyViewHolder().setOnAgencyChangedListener(new AgencyViewHolder.OnAgencyChangedListener() {
            @Override
            public void onAgencyChanged(Agency agency) {
                mHeaderInfo1.setAgency(agency);
                mOnLineAdapter.setAgency(agency);
                mOnLineAdapter.refresh();
            }
        });

        LinearLayout rootView = new LinearLayout(this);
        rootView.setPadding(0, ResourceUtil.getDimen(R.dimen.edge_distance_small), 0, 0);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(mHeaderInfo1.getView());
        // -1 is MATCH_PARENT for width and height, so the list fills the space below the header.
        rootView.addView(listViewExt, -1,-1);

        return rootView;
    }

    private View initPage2(){
        LinearLayout rootView = (LinearLayout) View.inflate(this, R.layout.online_area, null);
        mHeaderInfo2 = new HeaderInfo(this, this);
        mHeaderInfo2.getAgencyViewHolder().setSelectType(4);
        // On the chart page an agency change reloads the header and both charts; each setAgency
        // call refreshes its own presenter.
        mHeaderInfo2.getAgencyViewHolder().setOnAgencyChangedListener(new AgencyViewHolder.OnAgencyChangedListener() {
            @Override
            public void onAgencyChanged(Agency agency) {
                mHeaderInfo2.setAgency(agency);
                agencyAreaInfo.setAgency(agency);
                enterpriseAreaInfo.setAgency(agency);
            }
        });
        // Index 0 places the header above the content inflated from the layout.
        rootView.addView(mHeaderInfo2.getView(), 0);

        // Both charts are set up the same way and differ only in search type, chart view, no-data
        // view and colors.
        ColumnChartView columnChartView = (ColumnChartView) rootView.findViewById(R.id.column_chart_agency);
        agencyAreaInfo = new DeviceAreaInfo(this, this);
        agencyAreaInfo.presenter.setSearchType(1);
        agencyAreaInfo.setNoDataView(rootView.findViewById(R.id.tv_agency_no_data));
        agencyAreaInfo.setColumnChartView(columnChartView, getResources().getColor(R.color.bg_device_count_ranking_select), getResources().getColor(R.color.txt_device_count_column));
        columnChartView = (ColumnChartView) rootView.findViewById(R.id.column_chart_enterprise);
        enterpriseAreaInfo = new DeviceAreaInfo(this, this);
        enterpriseAreaInfo.presenter.setSearchType(2);
        enterpriseAreaInfo.setNoDataView(rootView.findViewById(R.id.tv_enterprise_no_data));
        enterpriseAreaInfo.setColumnChartView(columnChartView, getResources().getColor(R.color.bg_alarm_device_peak_ranking_select), getResources().getColor(R.color.txt_alarm_device_peak_ranking_column));

        tv_agency_online = (TextView) rootView.findViewById(R.id.tv_agency_online);
        tv_agency_offline = (TextView) rootView.findViewById(R.id.tv_agency_offline);
        tv_enterprise_online = (TextView) rootView.findViewById(R.id.tv_enterprise_online);
        tv_enterprise_offline = (TextView) rootView.findViewById(R.id.tv_enterprise_offline);
        // One listener serves all four labels, telling them apart by identity; each click switches
        // that chart's online type and refetches it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.equals(tv_agency_online)){
                    setAgencyAreaOnLine(true, true);
                }else if(v.equals(tv_agency_offline)){
                    setAgencyAreaOnLine(false, true);
                }else if(v.equals(tv_enterprise_online)){
                    setEnterpriseAreaOnLine(true, true);
                }else if(v.equals(tv_enterprise_offline)){
                    setEnterpriseAreaOnLine(false, true);
                }
            }
        };
        tv_agency_online.setOnClickListener(onClickListener);
        tv_agency_offline.setOnClickListener(onClickListener);
        tv_enterprise_online.setOnClickListener(onClickListener);
        tv_enterprise_offline.setOnClickListener(onClickListener);
        return rootView;
    }

    /**
     * Sets online type 1 or 2 on the agency chart's presenter and selects exactly one label of the
     * pair; it refetches only when isRefresh is true. It needs initPage2 to have run, since it
     * uses fields set there.
     */
    private void setAgencyAreaOnLine(boolean isOnline, boolean isRefresh){
        if(isOnline){
            agencyAreaInfo.presenter.setOnlineType(1);
            tv_agency_online.setSelected(true);
            tv_agency_offline.setSelected(false);
        }else{
            agencyAreaInfo.presenter.setOnlineType(2);
            tv_agency_online.setSelected(false);
            tv_agency_offline.setSelected(true);
        }
        if(isRefresh) {
            agencyAreaInfo.presenter.refresh();
        }
    }

    /**
     * Same as setAgencyAreaOnLine, applied to the enterprise chart and its labels.
     */
    private void setEnterpriseAreaOnLine(boolean isOnline, boolean isRefresh){
        if(isOnline){
            enterpriseAreaInfo.presenter.setOnlineType(1);
            tv_enterprise_online.setSelected(true);
            tv_enterprise_offline.setSelected(false);
        }else{
            enterpriseAreaInfo.presenter.setOnlineType(2);
            tv_enterprise_online.setSelected(false);
            tv_enterprise_offline.setSelected(true);
        }
        if(isRefresh) {
            enterpriseAreaInfo.presenter.refresh();
        }
    }

    /**
     * 区域（机构、企业）信息
     */
    private class DeviceAreaInfo {
        private ListDeviceAreaCountPresenter presenter;
        private ColumnChartView columnChartView;
        private View noDataView;
        private int columnColor, textColor;

        /**
         * mDateListener is a field initializer, so it is already assigned when this constructor
         * body passes it to the presenter; the presenter's results arrive there and redraw the
         * chart.
         */
        public DeviceAreaInfo(Context context, OnLoadDataListener onLoadDataListener) {
            presenter = new ListDeviceAreaCountPresenter(context, onLoadDataListener, mDateListener, 0L);
            presenter.setDeviceType(1);
        }

        /**
         * The colors are kept for every redraw in updateColumn; until this is called
         * columnChartView is null and the data listener drops results.
         */
        public void setColumnChartView(ColumnChartView columnChartView, int columnColor, int textColor) {
            ChartViewScrollTouchListener listener = new ChartViewScrollTouchListener(columnChartView);
            columnChartView.setOnTouchListener(listener);
            // 禁止缩放
            columnChartView.setZoomEnabled(false);
            this.columnChartView = columnChartView;
            this.columnColor = columnColor;
            this.textColor = textColor;
        }

        public void setNoDataView(View noDataView) {
            this.noDataView = noDataView;
        }

        /**
         * Each agency change refetches the chart for that agency's id.
         */
        public void setAgency(Agency agency){
            presenter.setTargetAgencyId(agency.getAgencyId());
            presenter.refresh();
        }

        /**
         * Builds one single-value column per agency with the agency name as its x-axis label; null
         * or empty data clears the chart instead.
         */
        private void updateColumn(ColumnChartView chartView, List<Agency> data, int columnColor, int textColor) {
            if (data != null && data.size() > 0) {
                // 真实数据个数
                int dataSize = data.size();

                // 每个坐标设置
                List<Column> columns = new ArrayList<>();
                List<SubcolumnValue> subcolumns;
                Column column;
                SubcolumnValue subcolumnValue;
                ArrayList<AxisValue> axisValues = new ArrayList<>();

                boolean hasLabel = true;

                String name;

                // Type 1 charts the online rate; any other type charts the offline rate.
                boolean isOnLine = presenter.getOnlineType() == 1;
                for (int i = 0; i < dataSize; ++i) {
                    // 每个机构一根柱子，值为在线率或离线率
                    subcolumns = new ArrayList<>();
                    float percent = isOnLine ? data.get(i).getDeviceOnlineRate() : data.get(i).getDeviceOfflineRate();
                    subcolumnValue = new SubcolumnValue(percent, columnColor);
                    subcolumns.add(subcolumnValue);

                    name = data.get(i).getAgencyName();
                    // X轴描述
                    axisValues.add(new AxisValue(i).setLabel(name));
                    column = new Column(subcolumns);
                    column.setHasLabels(hasLabel);
                    // Value labels show one decimal place followed by a percent sign, e.g. 87.5%.
                    column.setFormatter(new SimpleColumnChartValueFormatter(1).setAppendedText("%".toCharArray()));
                    columns.add(column);
                }
                ColumnChartData columnChartData = new ColumnChartData(columns);
                columnChartData.setValueLabelBackgroundEnabled(false);
                columnChartData.setValueLabelsTextColor(textColor);
                Axis axisX = new Axis(axisValues);
                axisX.setTextColor(chartView.getContext().getResources().getColor(R.color.tv_gray_prompt));
                axisX.setHasTiltedLabels(true);
                // X labels are tilted, with setMaxLabelChars(5) bounding the label width.
                axisX.setMaxLabelChars(5);
                axisX.setHasLines(true);
                columnChartData.setAxisXBottom(axisX);
                // Bar width grows with the count up to five columns, e.g. 3 agencies give 0.3, and
                // stays at 0.5 from six on, where scrolling takes over.
                columnChartData.setFillRatio(columns.size() > 5 ? 0.5f : columns.size() / 10f);
                chartView.setColumnChartData(columnChartData);

                // 超过5个时只显示前5个，其余滑动查看
                if (columns.size() > 5) {
                    // The viewport spans x 0 to 5, so only the first five columns show. Its top is
                    // 1.25 times the full viewport height, e.g. 100 when that height is 80, and
                    // moveTo(0, 0) starts the view at the left.
                    chartView.setCurrentViewport(new Viewport(0f, chartView.getMaximumViewport().height() * 1.25f, 5f, 0f));
                    chartView.moveTo(0, 0);
                }
                // Tapping a bar opens the list page for that agency; the bounds check uses the
                // data list captured for this drawing.
                chartView.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
                    @Override
                    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
                        LogUtil.logd("onValueSelected " + columnIndex + "," + subcolumnIndex);
                        if(columnIndex >= 0 && columnIndex < data.size()){
                            mGuideViewPager.setPosition(0, true);
                            Agency agency = data.get(columnIndex);
                            mHeaderInfo1.setAgency(agency);
                            mOnLineAdapter.setAgency(agency);
                            mOnLineAdapter.refresh();
                        }
                    }

                    @Override
                    public void onValueDeselected() {

                    }
                });
            } else {
                // An empty chart data object replaces the previous bars.
                chartView.setColumnChartData(new ColumnChartData());
            }

            // The no-data view shows only when there is nothing to draw, which also covers a
            // failed request.
            if (noDataView != null) {
                noDataView.setVisibility(data != null && data.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Failures are drawn as null data, so the chart empties and the no-data view appears.
         */
        private OnListDataListener<Agency> mDateListener = new OnListDataListener<Agency>() {

            @Override
            public void onSuccess(String hint, List<Agency> data, int page) {
                if (columnChartView != null) {
                    updateColumn(columnChartView, data, columnColor, textColor);
                }
            }

            @Override
            public void onFailed(String hint, int status, int page) {
                if (columnChartView != null) {
                    updateColumn(columnChartView, null, columnColor, textColor);
                }
            }
        };
    }


    /**
     * Header used on both pages: an agency selector placed above the collected device count and
     * online rate, which are fetched by the selected agency's id.
     */
    private class HeaderInfo {
        private AgencyViewHolder agencyViewHolder;
        private LinearLayout headerView;
        private TextView tv_device_count, tv_device_rate;
        private DeviceCountInfoPresenter deviceCountInfoPresenter;

        public HeaderInfo(Context context, OnLoadDataListener onLoadDataListener) {
            agencyViewHolder = new AgencyViewHolder(context);

            headerView = (LinearLayout) View.inflate(context, R.layout.online_view_device_count, null);
            tv_device_count = (TextView) headerView.findViewById(R.id.tv_device_count);
            tv_device_rate = (TextView) headerView.findViewById(R.id.tv_device_rate);
            // The selector's view is inserted at index 0 so it sits above the count texts.
            headerView.addView(agencyViewHolder.mRootView, 0);
            // On failure the header shows count 0 and rate 0.0%, since the int 0 is passed as the
            // double 0.0.
            deviceCountInfoPresenter = new DeviceCountInfoPresenter(context, onLoadDataListener, 0L, new OnGetDataListener<DeviceCounts>() {
                @Override
                public void onSuccess(String s, DeviceCounts object) {
                    updateInfo(object.getCollectDeviceCountStr(), object.getCollectDeviceOnlineRate());
                }

                @Override
                public void onFailed(String s, int status, DeviceCounts object) {
                    updateInfo("0", 0);
                }
            });
        }

        /**
         * Refetches for whatever agency the selector currently holds, so the selector must already
         * have one.
         */
        public void refresh(){
            deviceCountInfoPresenter.setTargetAgencyId(agencyViewHolder.getAgency().getAgencyId());
            deviceCountInfoPresenter.get();
        }

        /**
         * Updates the selector first, then fetches counts for the new agency's id.
         */
        public void setAgency(Agency agency){
            agencyViewHolder.setAgency(agency);
            deviceCountInfoPresenter.setTargetAgencyId(agency.getAgencyId());
            deviceCountInfoPresenter.get();
        }

        public AgencyViewHolder getAgencyViewHolder() {
            return agencyViewHolder;
        }

        public View getView() {
            return headerView;
        }

        /**
         * Each line is a fixed prefix plus the value in a highlight color, and reset clears the
         * builder between the two lines. A rate of 87.5 prints as 87.5%.
         */
        private void updateInfo(String countStr, double onlineRate){
            SpanUtil spanUtil = new SpanUtil();
            spanUtil.append(headerView.getContext().getString(R.string.device_count_collect_device));
            spanUtil.append(" " + countStr, 0xff018ce1);
            tv_device_count.setText(spanUtil.build());

            spanUtil.reset();
            spanUtil.append(headerView.getContext().getString(R.string.device_online_rate));
            spanUtil.append(" " + onlineRate + "%", 0xff018ce1);
            tv_device_rate.setText(spanUtil.build());
        }
    }
}
