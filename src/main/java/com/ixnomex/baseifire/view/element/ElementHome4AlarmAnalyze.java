/*
 * Shows the home screen's alarm analysis as a guide view with three tabs (alert, warning and
 * fault), whose content pages come from the inner ViewMaker. Each page is an agency or an
 * enterprise alarm-analysis element, chosen from the session type, and is stored in a map keyed by
 * its root view so it can be refreshed later. The current agency id is shared by all pages. It
 * starts from the session, can be set from outside or changed by a page, and each change resets
 * and refreshes the guide view.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.GuideMultiView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementHome4AlarmAnalyze extends ElementBase {
    /**
     * Maps each page's root view to the element that built it. onRequestContentView fills it and
     * onViewFirstApper reads it.
     */
    private Map<View, ElementBase> mElementView = new HashMap<>();
    private LinearLayout mLinearLayout;
    /**
     * Agency id given to newly built pages and pushed into agency pages before they load data.
     */
    private long mCurrentAgencyId;
    private GuideMultiView mView;
    /**
     * Outer listener, told first when an agency page reports an agency change.
     */
    private ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener;

    public ElementHome4AlarmAnalyze(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, R.layout.aty_main_alarm, onLoadDataListener);
        this.mLinearLayout = (LinearLayout) this.mElement.findViewById(R.id.ly_view);
        // The starting agency is the logged-in session's agency.
        this.mCurrentAgencyId = SessionProxy.getInstance().getSessionInfo().getAgencyId();
        this.mView = new GuideMultiView(this.mContext, new ViewMaker());
        // Clearing the container first leaves the guide view as its only child.
        this.mLinearLayout.removeAllViews();
        this.mLinearLayout.addView(this.mView);
    }

    public void setCurrentAgencyId(long mCurrentAgencyId) {
        this.mCurrentAgencyId = mCurrentAgencyId;
        // This is the same reset-and-refresh pair that agency pages trigger after their own
        // change, so both paths leave the guide in the same state.
        this.mView.resetApperedFlag();
        this.mView.refreshGuide();
    }

    public long getCurrentAgencyId() {
        return mCurrentAgencyId;
    }

    public void setChangeAgencyListener(ElementDeviceCount.OnChangerAgencyListener l){
        this.mChangeAgencyListener = l;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    private class ViewMaker implements GuideMultiView.IGuideViewMaker {
        @Override
        public List<Dict> getTopGuide() {
            // Dict ids 1, 2 and 3 are passed on as the alarm type of each tab's page, in the order
            // alert, warning, fault.
            List<Dict> guides = new ArrayList<>();
            guides.add(new Dict(1, mContext.getString(R.string.main_home_alert)));
            guides.add(new Dict(2, mContext.getString(R.string.main_home_warning)));
            guides.add(new Dict(3, mContext.getString(R.string.main_home_fault)));
            return guides;
        }


        @Override
        public void onViewAdd(View view, int index) {

        }

        @Override
        public View onRequestContentView(Context context, Dict guideDict, Dict contentDict) {

            int nAlarmType = guideDict.getDictId();

            View root = null;

            // Non-enterprise sessions get agency pages, which can switch agency. Enterprise
            // sessions get enterprise pages without that listener.
            if (!SessionProxy.getInstance().isEnterprise()){
                //机构用户(不显示企业)
                ElementAgencyAlarmAnalyze el = new ElementAgencyAlarmAnalyze(mContext, mOnLoadDataListener, mCurrentAgencyId, nAlarmType);

                el.setChangeAgencyListener(new ElementDeviceCount.OnChangerAgencyListener() {
                    @Override
                    public void changeAgency(Agency aty) {
                        // The outside listener hears of the change before this element adopts the
                        // new id and refreshes.
                        if (mChangeAgencyListener != null) {
                            mChangeAgencyListener.changeAgency(aty);
                        }

                        mCurrentAgencyId = aty.getAgencyId();
                        mView.resetApperedFlag();
                        mView.refreshGuide();
                    }
                });

                root = el.getElement();

                if (null != mElementView) {
                    mElementView.put(root, el);
                }
            }else{
                //企业用户
                ElementEnterpriseAlarmAnalyze el = new ElementEnterpriseAlarmAnalyze(mContext, mOnLoadDataListener, mCurrentAgencyId, nAlarmType);
                root = el.getElement();

                if (null != mElementView) {
                    mElementView.put(root, el);
                }
            }

            return root;
        }

        @Override
        public void onViewFirstApper(View view, int index) {
            // Looks the element up by the view built in onRequestContentView. The session-type
            // check mirrors the one there, so the cast matches the stored type.
            if (null != mElementView) {
                if (!SessionProxy.getInstance().isEnterprise()) {
                    //机构用户(不显示企业)
                    ElementAgencyAlarmAnalyze el = (ElementAgencyAlarmAnalyze) mElementView.get(view);
                    if (null != el) {
                        // Agency pages get the latest agency id before loading, because it may
                        // have changed after the page was built.
                        el.setTargetAgencyId(mCurrentAgencyId);
                        el.refreshData();
                    }
                }else{
                    //企业用户
                    ElementEnterpriseAlarmAnalyze el = (ElementEnterpriseAlarmAnalyze)mElementView.get(view);
                    if(null != el){
                        el.refreshData();
                    }
                }
            }
        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public int getTopInitPos() {
            return 0;
        }
    }

}
