/*
 * Builds the form for adding a period sub-plan under the plan model inherited as mInputTModel.
 * onCreate stacks several elements in one vertical layout: a source element when a parent model
 * exists, then plan info, then an agency picker chosen by the plan-type extra, then the buttons.
 * Each element is registered as an activity-result listener, and onActivityResult forwards every
 * result to all of them. savePlan builds a Plan from the info element and uploads it, along with
 * the picked agency ids, through AddSubPlanPresenter. On success the parent model gains the new
 * period, any change listener is notified, MakeTaskAty is opened with the saved id and dates, and
 * this screen finishes.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.AddSubPlanPresenter;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementGridAddAgency;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.baseifire.view.element.plan.ElementSource;
import com.ixnomex.baseifire.view.element.plan.ElementSuperAddAgency;
import com.ixnomex.baseifire.view.element.plan.OnActivityResultListener;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.SubPlan;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPeriodPlanAty extends AddAbsPlanAty{

	/**
	 * Read in onCreate to choose the agency element; when the extra is absent it defaults to 743.
	 */
	public static final String KEY_PERIOD_PLAN_TYPE = "KEY_PERIOD_PLAN_TYPE";
	
	/**
	 * Holds the elements in the order they are added: source if present, info, the agency element,
	 * then buttons. Results are forwarded in that order.
	 */
	private ArrayList<OnActivityResultListener> mResultListeners;

	/**
	 * Filled in the constructor so the list already exists when onCreate starts adding elements.
	 */
	public AddPeriodPlanAty() {
		mResultListeners = new ArrayList<OnActivityResultListener>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(this.getString(R.string.plan_add));

		LinearLayout llyt = new LinearLayout(this);
		llyt.setOrientation(LinearLayout.VERTICAL);
		int divideDist = this.getResources().getDimensionPixelOffset(R.dimen.divide_distance_middle);
		// There is no bottom padding; instead each element except the buttons gets a bottom margin
		// of the same divideDist.
		llyt.setPadding(divideDist, divideDist, divideDist, 0);

		//是否有可参考的detail Data;
		if(mInputTModel != null) {
			mElementSource = new ElementSource(this, mCheckMoreListener);
			mElementSource.setData(mInputTModel);
			mResultListeners.add(mElementSource);

			LinearLayout.LayoutParams sourcePm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sourcePm.bottomMargin = divideDist;
			llyt.addView(mElementSource.getRootView(), sourcePm);

			// This plan id is later passed to the agency element and the presenter. Without an
			// input model it keeps the value inherited from AddAbsPlanAty.
			mInputPlanId = (int)mInputTModel.getPlanId();
		}

		mElementInfo = new ElementInfo(this, mCheckMoreListener);
		// Passes the end time of the last existing sub-plan, the parent's start time when there
		// are no sub-plans, or null when there is no parent.
		mElementInfo.setRecommendTime(getLastSubPlanEndTime());

		if(null != mInputTModel) {
			// Caps the period at the parent plan's end time.
			mElementInfo.setLimitTime(mInputTModel.getEndTime());
		}
		mResultListeners.add(mElementInfo);

		LinearLayout.LayoutParams infoPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoPm.bottomMargin = divideDist;
		llyt.addView(mElementInfo.getRootView(), infoPm);

		//根据传入的planType, 显示出对应的计划Element
		mPlanType = getIntent().getIntExtra(KEY_PERIOD_PLAN_TYPE, 743);
		// Only 743 and 745 add an agency element; any other value leaves mElementAddAgency as
		// AddAbsPlanAty left it, and adds nothing to the layout or the listener list.
		switch (mPlanType) {
			case 743:
				mElementInfo.setType(this.getString(R.string.plan_type_period_supervise));
				mElementAddAgency = new ElementSuperAddAgency(this, mCheckMoreListener, mInputPlanId, mPlanType);
				mResultListeners.add(mElementAddAgency);

				LinearLayout.LayoutParams sPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				sPm.bottomMargin = divideDist;
				llyt.addView(mElementAddAgency.getRootView(), sPm);
				break;

			case 745:
				mElementInfo.setType(this.getString(R.string.plan_type_period_grid));
				// Only the 745 case reads AllAgencyCount, and it passes null along if the extra is
				// missing.
				String agencyCount = getIntent().getStringExtra("AllAgencyCount");
				mElementAddAgency = new ElementGridAddAgency(this, mCheckMoreListener, mInputPlanId, mPlanType, agencyCount);
				mResultListeners.add(mElementAddAgency);

				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pm.bottomMargin = divideDist;
				llyt.addView(mElementAddAgency.getRootView(), pm);
				break;
		}

		//最后一个元素, 动作按钮Element
		ElementButtons elementBtns = new ElementButtons(this, mCheckMoreListener);
		elementBtns.setBtnDivide(divideDist);
		elementBtns.setBtnFunctions(32L);
		mResultListeners.add(elementBtns);

		LinearLayout.LayoutParams btnsPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llyt.addView(elementBtns.getRootView(), btnsPm);

		// The whole stack is installed as the top view of the inherited mLayout.
		mLayout.setTopperView(llyt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * For example, with sub-plans ending at t1 and then t2, this returns t2, the end of the last
	 * element in list order.
	 */
	private String getLastSubPlanEndTime() {
		if(null != mInputTModel) {
			List<SubPlan> list = mInputTModel.getSubPlanList();
			if(!CommUtil.isEmptyList(list)) {
				return list.get(list.size() - 1).getEndTime();
			} else {
				return mInputTModel.getStartTime();
			}
		}

		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the element references once the activity is gone.
		mResultListeners.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Iterates over an array copy, so a listener that adds to or removes from mResultListeners
		// during its callback does not break the loop.
		OnActivityResultListener[] listeners = new OnActivityResultListener[mResultListeners.size()];
		mResultListeners.toArray(listeners);
		for(OnActivityResultListener listener : listeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void deletePlan() {

	}

	@Override
	protected void savePlan(int state) {
		// Name, dates and description all come from the info element, and the agency ids come from
		// the agency element.
		Plan plan = new Plan();
		plan.setPlanName(mElementInfo.getTitle());
		plan.setStartTime(mElementInfo.getStartDate());
		plan.setEndTime(mElementInfo.getEndDate());
		plan.setDescribe(mElementInfo.getDescribe());

		TaskConfig config = TaskConfig.getDefaultConfig(5);
		AddSubPlanPresenter presenter = new AddSubPlanPresenter(this, this, null, uploadListener
				, mInputPlanId, mPlanType, config);
		presenter.setInspectAgencyIds(mElementAddAgency.getSelectDataIds());
		presenter.upload(plan);
	}
	
	/**
	 * Refreshes the parent model and notifies the listener only when mDtlDataChangeListener is
	 * set. The hand-off to MakeTaskAty happens either way.
	 */
	protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
		@Override
		public void onSuccess(String msg, Long resultId) {
			ToastUtil.showToast(AddPeriodPlanAty.this, msg);
			if(mDtlDataChangeListener != null) {
				// Passes the parent model, not the new sub-plan; the parent gains the new period.
				mInputTModel.addSubPlan(new SubPlan(mElementInfo.getStartDate(), mElementInfo.getEndDate()));
				mDtlDataChangeListener.onDataChanged(mInputTModel);
			}
			//跳转维护时间那个界面
            Plan subPlan = new Plan();
            // The Plan handed to MakeTaskAty holds the saved sub-plan's id and the new period's start and end dates.
            subPlan.setPlanId(resultId);
            subPlan.setStartTime(mElementInfo.getStartDate());
            subPlan.setEndTime(mElementInfo.getEndDate());
            MakeTaskAty.start(AddPeriodPlanAty.this, subPlan, MakeTaskAty.class);
 			// Finishing after the start call means going back from MakeTaskAty skips this form.
 			finish();
		}
	};



	/**
	 * 自定义theme给当前操作的Activity;
	 * 此处用于更改popMenu的对话框样式
	 */
	@Override
	protected int customTheme() {
		return R.style.Theme_CustomPopMenu;
	}
}
