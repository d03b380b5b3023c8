/*
 * Dashboard for trade supervision. Three pieces of state, the selected tags, the date type (1 day,
 * 2 week, 3 month) and the current tab, drive every request. Each change goes through refresh: a
 * tag tap, a date choice, a tab tap, or a save in the tag manager. Refresh reloads the summary
 * line, replaces the list adapter and, for the check, hidden and device tabs, fills the analysis
 * line. Tag chips come from a list request. The right button fetches the user's tag record through
 * the nested presenter and opens the tag manager; a change reported from there reloads the tags
 * and refreshes.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.baseifire.presenter.trade.DeviceAnalyPresenter;
import com.ixnomex.baseifire.presenter.trade.ListTagPresenter;
import com.ixnomex.baseifire.presenter.trade.TradeCheckAnalyPresenter;
import com.ixnomex.baseifire.presenter.trade.TradeHiddlePresenter;
import com.ixnomex.baseifire.presenter.trade.TradeSuppervisePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.trade.ListTradeAlarmAdapter;
import com.ixnomex.baseifire.view.adapter.trade.ListTradeCheckedAdapter;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.model.trade.TradeDeviceReport;
import com.ixnomex.presenter.model.trade.TradeReport;
import com.ixnomex.presenter.model.trade.TradeRiskReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业监管: 按标签与时段(dateType 1 日, 2 周, 3 月)看各单位的报警、检查、隐患与设备统计;
 * 右上按钮管理本人的标签
 */
public class TradeSuperviseAty extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlytTags;
    private TextView mTvReport;
    private TextView mTvAnalyse;
    private ListView mListView;
    /**
     * Replaced on every refresh; the previous one is destroyed first, and the last one is
     * destroyed in onDestroy.
     */
    private ListAbsAdapter<?> mAdapter;
    /**
     * The selected tags, matched by object; cleared whenever the tag list reloads.
     */
    private final List<TagModel> mSelectTags = new ArrayList<>();
    /**
     * Starts at day.
     */
    private int mDateType = 1;
    /**
     * Holds the id of the last tapped tab view; starts on the alarm tab.
     */
    private int mTabId = R.id.tv_trade_alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_trade_supervise);
        setTitle(R.string.main_home_trade);
        setRigtBtnSrcId(R.mipmap.barbtn_tag);
        setRightBtnVisibility(View.VISIBLE);
        mLlytTags = (LinearLayout) findViewById(R.id.llyt_trade_tags);
        mTvReport = (TextView) findViewById(R.id.tv_trade_report);
        mTvAnalyse = (TextView) findViewById(R.id.tv_trade_analyse);
        mListView = (ListView) findViewById(R.id.lv_trade);
        // All four tab views share onClick, which stores the tapped id as the tab.
        for (int id : new int[]{R.id.tv_trade_alarm, R.id.tv_trade_check, R.id.tv_trade_hidden, R.id.tv_trade_device}) {
            findViewById(id).setOnClickListener(this);
        }
        ((RadioGroup) findViewById(R.id.rg_trade_date)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Month gives 3, week gives 2, and any other checked id gives 1.
                mDateType = checkedId == R.id.rb_trade_month ? 3 : checkedId == R.id.rb_trade_week ? 2 : 1;
                refresh();
            }
        });
        // The first refresh runs with no tags selected.
        loadTags();
        refresh();
    }

    private void loadTags() {
        new ListTagPresenter(this, this, new OnGetDataListener<List<TagModel>>() {
            @Override
            public void onSuccess(String msg, List<TagModel> tags) {
                // The chips and the selection are cleared together, so a selected tag always has a
                // chip; a null list leaves both empty.
                mLlytTags.removeAllViews();
                mSelectTags.clear();
                if (tags == null) {
                    return;
                }
                for (final TagModel tag : tags) {
                    final TagViewHolder holder = TagViewHolder.generateTagView(TradeSuperviseAty.this, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点选/取消标签, 按所选标签重新统计
                            if (!mSelectTags.remove(tag)) {
                                mSelectTags.add(tag);
                            }
                            // The chip's selected state mirrors membership after the toggle; each
                            // toggle refetches everything.
                            v.setSelected(mSelectTags.contains(tag));
                            refresh();
                        }
                    }, null);
                    holder.textView.setText(tag.getTagName());
                    mLlytTags.addView(holder.layout);
                }
            }
        }).get();
    }

    private String getTagIds() {
        return StringUtil.mergeItems(mSelectTags, new StringUtil.IStringPicker<TagModel>() {
            @Override
            public String getString(TagModel tag) {
                // Ids are taken in selection order.
                return Long.toString(tag.getTagId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any view with this listener counts as a tab; only the four above are registered.
        mTabId = v.getId();
        refresh();
    }

    /**
     * 按当前的标签、时段与页签重新取数据
     */
    private void refresh() {
        // Computed once, so every request in this refresh uses the same tag filter.
        String tagIds = getTagIds();
        // The summary is fetched on every tab.
        new TradeSuppervisePresenter(this, this, new OnGetDataListener<TradeReport>() {
            @Override
            public void onSuccess(String msg, TradeReport report) {
                mTvReport.setText(getString(R.string.trade_report, report.getAgencyCountStr(), report.getAlarmCountStr(),
                        report.getCheckCountStr(), report.getRiskCountStr()));
            }
        }, tagIds, mDateType).get();

        // Cleared first so an old tab's numbers never remain; the alarm tab has no analysis and
        // keeps it empty.
        mTvAnalyse.setText(null);
        if (mAdapter != null) {
            mAdapter.destory();
        }
        // Only the alarm tab has its own adapter; check, hidden and device share the
        // checked-agency adapter.
        if (mTabId == R.id.tv_trade_alarm) {
            mAdapter = new ListTradeAlarmAdapter(this, this, tagIds, mDateType);
        } else {
            mAdapter = new ListTradeCheckedAdapter(this, this, tagIds, mDateType);
        }
        mListView.setAdapter(mAdapter);
        mAdapter.refresh();

        // Each non-alarm tab adds its own analysis request with the same tags and date type.
        if (mTabId == R.id.tv_trade_check) {
            new TradeCheckAnalyPresenter(this, this, new OnGetDataListener<CheckReport>() {
                @Override
                public void onSuccess(String msg, CheckReport report) {
                    mTvAnalyse.setText(getString(R.string.trade_check_analyse, report.getCheckPointCount(), report.getRecordCount(),
                            report.getDisqualifiedCount()));
                }
            }, tagIds, mDateType).get();
        } else if (mTabId == R.id.tv_trade_hidden) {
            new TradeHiddlePresenter(this, this, new OnGetDataListener<TradeRiskReport>() {
                @Override
                public void onSuccess(String msg, TradeRiskReport report) {
                    mTvAnalyse.setText(getString(R.string.trade_hidden_analyse, report.getRiskCountStr(), report.getFixedRiskCountStr(),
                            report.getNoFixedRiskCountStr()));
                }
            }, tagIds, mDateType).get();
        } else if (mTabId == R.id.tv_trade_device) {
            new DeviceAnalyPresenter(this, this, new OnGetDataListener<TradeDeviceReport>() {
                @Override
                public void onSuccess(String msg, TradeDeviceReport report) {
                    mTvAnalyse.setText(getString(R.string.trade_device_analyse, report.getDeviceCountStr(), report.getOnlineCountStr(),
                            report.getFaultCountStr()));
                }
            }, tagIds, mDateType).get();
        }
    }

    /**
     * 管理本人的标签: 取本人的标签信息后打开标签管理; 保存后重取标签
     */
    @Override
    protected void onRightBtnClick(View v) {
        // A new presenter per tap; the manager opens only after the user's tag record arrives.
        new TagUserPresenter(this, this, new OnGetDataListener<TagUser>() {
            @Override
            public void onSuccess(String msg, TagUser user) {
                // Additions are ignored; only a reported change reloads the tag chips and
                // refreshes the data.
                DtlAbsTransferAty.start(TradeSuperviseAty.this, false, user, new DtlAbsTransferAty.OnDtlDataChangeListener<TagUser>() {
                    @Override
                    public void onDataAdd(TagUser data) {
                    }

                    @Override
                    public void onDataChanged(TagUser data) {
                        loadTags();
                        refresh();
                    }
                }, TagUserManagerAty.class);
            }
        }).get();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is destroyed when the activity ends.
        if (mAdapter != null) {
            mAdapter.destory();
        }
    }

    /**
     * 登录用户的标签信息
     */
    public static class TagUserPresenter extends BasePresenter {
        /**
         * The listener the base class receives the tag record through.
         */
        private OnGetDataListener<TagUser> mCallback;

        public TagUserPresenter(Context context, OnLoadDataListener l, OnGetDataListener<TagUser> callback) {
            super(context, l);
            this.mCallback = callback;
        }

        public void get() {
            // get only starts the base task; doTask performs the request.
            startTask();
        }

        @Override
        protected void doTask(long taskId) {
            // The login user id is passed as both the first and third argument, with the login
            // agency between.
            ApiResponse<TagUser> response = mApiImpl.getTagUserDetail(getLoginUserId(), getLoginAgencyId(), getLoginUserId());
            // Flag, message, object and listener go to the base class, which decides whether the
            // listener is called.
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mCallback);
        }
    }
}
