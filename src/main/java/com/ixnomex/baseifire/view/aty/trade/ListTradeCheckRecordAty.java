package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.baseifire.presenter.check.CheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;

/**
 * 行业监管: 某单位的自查记录; searchType 1 全部, 2 不合格
 */
public class ListTradeCheckRecordAty extends ListCheckPatrolRecordAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 换成巡检记录列表所读的参数: 按单位查
        Intent intent = getIntent();
        intent.putExtra("searchId", intent.getLongExtra("agencyId", 0));
        intent.putExtra("searchCheckRecordType", intent.getIntExtra("searchType", 1) == 2
                ? CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_DISQUALIFIED : CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_PATROL);
        intent.putExtra("searchType", CheckCheckRecordInfoPresenter.CHECK_RECORD_ENTERPRISE);
        super.onCreate(savedInstanceState);
    }
}
