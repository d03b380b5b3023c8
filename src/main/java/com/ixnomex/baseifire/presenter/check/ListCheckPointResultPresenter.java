/*
 * Builds one CheckPointResult for each entry of a caller-supplied type list under a rule, taking
 * either the patrol standard or the disqualified reason by item type. Each entry comes from a
 * static per-type cache when possible; otherwise it is fetched with getCheckReqStaItem. A failed
 * or empty reply yields a placeholder carrying the entry's id and name. The list goes to the list
 * listener, or an error is posted when nothing was built.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListCheckPointResultPresenter extends ListAbsPresenter<CheckPointResult> {

	public static final int PATROL_STANDARD = 0;//巡查标准
	public static final int DISQUALIFIED_REASON = 1;//不合格原因
	/**
	 * Static, so the cache is shared by every instance and outlives any one screen. Keys hold only
	 * the item id, so both maps are cleared whenever a different mRuleId is loaded.
	 */
	private static long mCacheRuleId;
	private static Map<Long, List<CheckPointResult>> mResultMap = new HashMap<>();
	private static Map<Long, List<CheckPointResult>> mStandardMap = new HashMap<>();
	private List<CheckPointResult> mTypeList;
	private long mRuleId;
	private int mItemType = PATROL_STANDARD;

	public ListCheckPointResultPresenter(Context context, OnLoadDataListener pb, OnListDataListener<CheckPointResult> downloadListener) {
		super(context, pb, downloadListener);
	}

	public void setTypeList(final List<CheckPointResult> typeList) {
		mTypeList = typeList;
	}

	public void setRuleId(long ruleId) {
		mRuleId = ruleId;
	}

	public void setItemType(int itemType) {
		mItemType = itemType;
	}

	@Override
	protected void doListTask(long taskId, int taskDirectionFlag) {
		List<CheckPointResult> resultList = new ArrayList<>();
		// The static id starts at 0, so a first rule id of 0 skips this clear, and the maps are
		// empty then anyway.
		if (mCacheRuleId != mRuleId) {
			mResultMap.clear();
			mStandardMap.clear();
			mCacheRuleId = mRuleId;
		}
		if (null != mTypeList && !CommUtil.isEmptyList(mTypeList)) {
			for (CheckPointResult item : mTypeList) {
				List<CheckPointResult> preList = null;
				// The isEmpty test only skips lookups while nothing is cached. Cached lists were
				// non-empty when stored, so get(0) below finds an element.
				if (!(mItemType == DISQUALIFIED_REASON ? mResultMap : mStandardMap).isEmpty()) {
					if (mItemType == DISQUALIFIED_REASON) {
						preList = mResultMap.get(item.getId());
					} else {
						preList = mStandardMap.get(item.getId());
					}
					if (null != preList) {
						resultList.add(preList.get(0));
						continue;
					}
				}
				ApiResponse response = mApiImpl.getCheckReqStaItem(
						getLoginUserId(), getLoginAgencyId(), mRuleId,
						item.getId(), mItemType);
				// For example, three entries where the second is cached give two server calls and
				// three results. Only each reply's first element is shown, but the whole list is
				// cached.
				if (response.isSuccess() && null != response.getObj() && ((List) response.getObj()).size() > 0) {
					resultList.add(((List<CheckPointResult>) response.getObj()).get(0));
					if (mItemType == DISQUALIFIED_REASON) {
						mResultMap.put(item.getId(), (List<CheckPointResult>) response.getObj());
					} else if (mItemType == PATROL_STANDARD) {
						mStandardMap.put(item.getId(), (List<CheckPointResult>) response.getObj());
					}
				} else {
					resultList.add(new CheckPointResult(item.getId(), item.getName()));
				}
			}
		}
		// Each entry adds exactly one result, so resultList is empty only when mTypeList is null
		// or empty. In that case code -100 with a string resource message is posted.
		if (!resultList.isEmpty()) {
			postListResult(taskId, 0, "", resultList, taskDirectionFlag, mListDataListener);
		} else {
			postListResult(taskId, -100,
					R.string.err_dict_type_nofound, null, taskDirectionFlag, mListDataListener);
		}
	}
}
