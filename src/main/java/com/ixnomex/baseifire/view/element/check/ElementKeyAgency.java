/*
 * Shows check statistics for an agency: a header with the agency name and five counters fetched by
 * CheckAgencyStateInfoPresenter, above a pull-to-refresh list driven by ListCheckSituationAdapter.
 * A row of enterprise-type choices, loaded by a dictionary presenter with a "total" entry put
 * first, filters both the header and the list. Tapping a counter opens ListCheckAgencyAty filtered
 * to that counter. The header presenter is pointed at another agency and fetched again when the
 * adapter reports that agency through its onLoad callback, and when lastLayer steps back. getData
 * and clean decide when data is fetched again.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CheckAgencyStateInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckSituationAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementSearchScreen;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw-type warnings are suppressed because the dictionary callback receives an untyped List.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class ElementKeyAgency extends ElementBase implements View.OnClickListener {

    private TextView mTvAgency;
    private TextView mTvEnter;
    private TextView mTvPointNum;
    private ListViewExt mList;
    private TextView mTvHiddenNum;
    private TextView mTvOverTimeNum;
    private TextView mTvCheckUser;
    private ListCheckSituationAdapter mAdapter;

    private LinearLayout mLLytSearchScreen;
    private ElementSearchScreen mSearchScreenView;
    private List<Dict> mTypeList = new ArrayList<>();
    // Holds the type last chosen in the filter row, and is a default-constructed Dict until the
    // first choice. Its id is sent as searchCheckAgencyUnitType with every counter tap.
    private Dict mCurrentAgencyUnitType = new Dict();

    private CheckAgencyStateInfoPresenter mPresenter;
    private CheckAgencyStatInfo mData;

    private ListDictPresenter mAgencyTypePresenter;

    // Receives the enterprise-type dictionary and builds the filter row from it. The row is built
    // only while mSearchScreenView is null, in three columns with a 5 dp bottom margin.
    private OnListDataListener onListDataListener = new OnListDataListener() {
        @Override
        public void onSuccess(String presenterKey, List list, int nextPosition) {
            mLLytSearchScreen.removeAllViews();
            // The received list is changed in place: a Dict built from 0 and the "total" label
            // goes first, ahead of the fetched types.
            list.add(0, new Dict(0, mContext.getString(R.string.total)));
            if (mSearchScreenView == null) {
                mSearchScreenView = new ElementSearchScreen(mContext, R.layout.aty_search,mOnLoadDataListener,
                        mContext.getString(R.string.check_situation_enterprise_type), "", 
                        new ListAbsAty.OnChooseChangeListener() {

                    @Override
                    public void onChange(Dict dict) {
                        // A choice sets the same type id on the header presenter and on the
                        // adapter, then reloads both, so the counts and the rows are filtered
                        // alike.
                        mCurrentAgencyUnitType = dict;
                        if (mPresenter != null) {
                            mPresenter.setSearchCheckAgencyUnitType(dict.getDictId());
                            mPresenter.get();
                        }
                        if(mAdapter != null) {
                            mAdapter.setSearchCheckAgencyUnitType(dict.getDictId());
                            mAdapter.refresh();
                        }
                    }
                }, list);
                mSearchScreenView.setColumns(3);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, 0, 0, DisplayUtil.dp2px(5));
                mLLytSearchScreen.addView(mSearchScreenView.getElement(), llp);
            }
        }

        @Override
        public void onFailed(String presenterKey, int failedCode, int nextPosition) {

        }
    };

    // Each successful fetch replaces mData and redraws the header.
    private OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {
        @Override
        public void onSuccess(String key, CheckAgencyStatInfo data) {
            mData = data;
            updateData();
        }
    };

    // initialize must run before setListener, because the listeners attach to the views it looks
    // up and the refresh handlers call the presenter it creates.
    public ElementKeyAgency(Context context, int layoutId, OnLoadDataListener loadDataListener) {
        super(context, layoutId, loadDataListener);
        initialize();
        setListener();
    }

    private void initialize() {
        mLLytSearchScreen = (LinearLayout) mElement.findViewById(R.id.llyt_search_screen);

        mTvAgency = (TextView) mElement.findViewById(R.id.tv_check_agency_name);
        mTvEnter = (TextView) mElement.findViewById(R.id.tv_check_enter);
        mTvPointNum = (TextView) mElement.findViewById(R.id.tv_checked_num);
        mTvHiddenNum = (TextView) mElement.findViewById(R.id.tv_hidden_num);
        mTvOverTimeNum = (TextView) mElement.findViewById(R.id.tv_overtime_num);
        mTvCheckUser = (TextView) mElement.findViewById(R.id.tv_check_user);
        mList = (ListViewExt) mElement.findViewById(R.id.list_agency);

        // Statistics start out for the session's own agency.
        mPresenter = new CheckAgencyStateInfoPresenter(mContext, mOnLoadDataListener,
                SessionProxy.getInstance().getSessionInfo().getAgencyId(),getDataListener);
        
        DictValue dictValue = SessionProxy.getDictValue();
        // When there are no dictionary values, type id 0 is passed to the dictionary presenter.
        Long agencyUnitTypeId = ((dictValue!=null)?dictValue.getAgencyUnitTypeDictValue():0L);
        mAgencyTypePresenter = new ListDictPresenter(mContext,mOnLoadDataListener,onListDataListener,agencyUnitTypeId);
        // Starts the type fetch. Its result arrives in onListDataListener.
        mAgencyTypePresenter.load();
    }

    private void setListener() {
        mTvEnter.setOnClickListener(this);
        mTvPointNum.setOnClickListener(this);
        mTvHiddenNum.setOnClickListener(this);
        mTvOverTimeNum.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);

        mAdapter = new ListCheckSituationAdapter(mContext,mOnLoadDataListener);
        // The first page is requested at once, before the adapter is attached to the list.
        mAdapter.load();
        // When the adapter calls onLoad with an agency id, the header presenter is pointed at that
        // agency and fetched again, so the counts follow the rows shown. onSuccess and onFailed do
        // nothing.
        mAdapter.setLoadFailedListener(new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {

            @Override
            public void onLoad(long agencyId) {
                if (mPresenter != null) {
                    mPresenter.setTargetAgencyId(agencyId);
                    mPresenter.get();
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {

            }
        });
        mList.setAdapter(mAdapter);

        // Pull-to-refresh and load-more are both handled by the listeners below. A refresh reloads
        // the header and the list together, while load-more only asks the adapter for the next
        // page.
        mList.setEnableRefresh(true);
        mList.setUseExternalRefresh(true);
        mList.setEnableLoad(true);
        mList.setUseExternalLoading(true);
        mList.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {

                mPresenter.get();
                mAdapter.refresh();
            }
        });
        mList.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                mAdapter.load();
            }
        });
    }

    // Fetches only when nothing has been loaded yet, so repeat calls do nothing. After clean, the
    // next call loads again.
    public void getData() {
        if (mData == null) {
            refreshData();
        }
    }

    // Reloads the header statistics and the list without checking for existing data.
    public void refreshData() {
        mPresenter.get();

        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    // Each counter gets its background from InterfaceUtil.isClickEffect and its HTML template from
    // InterfaceUtil.isTwoLineGray, both chosen by that counter's value. The enterprise counter
    // puts its label before the value, and the other four put the value first. Nothing changes
    // while mData is null.
    private void updateData() {
        if (mData != null) {
            mTvAgency.setText(mData.getAgencyName());

            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            mTvEnter.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(),
                    R.string.html_black_blue_string, R.string.html_gray_strings), mContext.getString(R.string.check_enterprise),
                    mData.getAgencyCountStr()));

            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyQualifiedCount()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyQualifiedCount(),
                    R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getAgencyQualifiedCount(),
                    mContext.getString(R.string.check_common_qualified)));

            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyDisqualifiedCount()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyDisqualifiedCount(),
                    R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyDisqualifiedCount(),
                    mContext.getString(R.string.check_common_disqualifity)));

            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyUnpreparedCount()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyUnpreparedCount(),
                    R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyUnpreparedCount(),
                    mContext.getString(R.string.check_agency_unprepared)));

            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyAlarmCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyAlarmCount(),
                    R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyAlarmCount(),
                    mContext.getString(R.string.check_agency_alarm)));
        }
    }

    // Taps before the first fetch are ignored. A counter opens ListCheckAgencyAty only when
    // InterfaceUtil.isClick accepts its value, and every launch passes the agency id and the
    // current type id.
    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // The enterprise counter adds no searchCheckAgencyType. The qualified, disqualified,
            // unprepared and alarm counters add 2, 3, 4 and 5.
            case R.id.tv_check_enter:
                if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;

            case R.id.tv_checked_num:
                if (InterfaceUtil.isClick(mData.getAgencyQualifiedCount())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 2);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;

            case R.id.tv_hidden_num:
                if (InterfaceUtil.isClick(mData.getAgencyDisqualifiedCount())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 3);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;

            case R.id.tv_overtime_num:
                if (InterfaceUtil.isClick(mData.getAgencyUnpreparedCount())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 4);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    // Only the unprepared counter also sets checkUnprepared.
                    intent.putExtra("checkUnprepared",true);
                    mContext.startActivity(intent);
                }
                break;

            case R.id.tv_check_user:
                if (InterfaceUtil.isClick(mData.getAgencyAlarmCount())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 5);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    // No presenter is exposed. Both presenters stay inside this element.
    @Override
    public IPresenter getPresenter() {
        return null;
    }

    // Asks the adapter to step back one layer. If it does, the header is fetched again for the
    // agency the adapter now shows and true is returned; otherwise false is returned and nothing
    // is reloaded.
    public boolean lastLayer() {
        if (mAdapter != null && mAdapter.lastLayer()) {
            mPresenter.setTargetAgencyId(mAdapter.getCurrentAgency().getAgencyId());
            mPresenter.get();
            return true;
        }
        return false;
    }

    // Drops the header data and the adapter's content, so the next getData call fetches again.
    public void clean() {
        mData = null;
        mAdapter.clean();
    }
}
