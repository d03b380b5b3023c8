package com.ixnomex.baseifire.view.aty.trade;

import com.ixnomex.baseifire.view.ListAlarmEventAty;

/**
 * 行业监管: 某单位的报警事件. 单位(agencyId/agencyName)、报警类型页(KEY_TOP_INIT_POSITION)与处理状态页
 * (KEY_BOTTOM_INIT_POSITION)按报警事件列表的参数给出; 标签(TagIds)与时段(DateType)报警事件列表没有参数可带
 */
public class ListTradeAlarmEventAty extends ListAlarmEventAty {
}
