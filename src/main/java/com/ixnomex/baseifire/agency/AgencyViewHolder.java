/*
 * Shows one agency as a row with an icon and name, starting from the agency in the current
 * session's user info. Tapping the arrow opens SelAgencyAty with a callback. The chosen agency
 * replaces the shown one through setAgency and is then passed to the registered listener, if one
 * is set. selectType is read when the arrow is tapped and the listener when a choice comes back,
 * so both setters only affect later taps.
 */
package com.ixnomex.baseifire.agency;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.utils.LogUtil;

public class AgencyViewHolder {

    private Agency agency;
    /**
     * Passed on to SelAgencyAty.start on each tap; stays 1 unless setSelectType is called first.
     */
    private int selectType=1;
    private OnAgencyChangedListener onAgencyChangedListener;

    private ImageView detail;
    private TextView name;
    private TextView name_assist;
    private TextView count;
    private ImageView more;

    /**
     * Inflated with a null parent, so the caller has to add it to a layout itself.
     */
    public final View mRootView;

    public AgencyViewHolder(Context context) {
        mRootView = View.inflate(context, R.layout.item_agency, null);
        mRootView.setBackgroundColor(0xFFFFFFFF);
        detail = (ImageView) mRootView.findViewById(R.id.detail);
        name = (TextView) mRootView.findViewById(R.id.name);
        name_assist = (TextView) mRootView.findViewById(R.id.name_assist);
        count = (TextView) mRootView.findViewById(R.id.count);
        more = (ImageView) mRootView.findViewById(R.id.more);

        name_assist.setVisibility(View.GONE);
        more.setImageResource(R.mipmap.arrow_item_right);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAgency();
            }
        });
        // Must come after the findViewById calls, because setAgency writes into detail and name.
        initAgency();
    }

    private void initAgency() {
        agency = new Agency();
        // Builds a new Agency from the session user's name, id and enterprise flag rather than
        // keeping a session object.
        agency.setAgencyName(SessionProxy.getInstance().getUserInfo().getAgencyName());
        agency.setAgencyId(SessionProxy.getInstance().getUserInfo().getAgencyId());
        agency.setIsEnterprise(SessionProxy.getInstance().getUserInfo().getIsEnterprise());
        setAgency(agency);
    }

    public Agency getAgency() {
        return agency;
    }

    /**
     * The agency must not be null, since isEnterprise is called on it; the icon follows the
     * enterprise flag.
     */
    public void setAgency(Agency agency) {
        this.agency = agency;
        if (agency.isEnterprise()) {
            detail.setImageResource(R.mipmap.icon_enterprise);
        }else {
            detail.setImageResource(R.mipmap.icon_agency);
        }
        name.setText(agency.getAgencyName());
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setOnAgencyChangedListener(OnAgencyChangedListener onAgencyChangedListener) {
        this.onAgencyChangedListener = onAgencyChangedListener;
    }

    private void selectAgency() {
        SelAgencyAty.start(mRootView.getContext(), new ListAbsAty.OnListSelectListener<Agency>() {
            @Override
            public void onListSelect(Agency agency) {
                LogUtil.logd("AgencyViewHolder onAgencySelect " + agency.getAgencyName());
                // The row is updated before the listener runs, so a listener calling getAgency
                // already gets the new choice.
                setAgency(agency);
                if (onAgencyChangedListener != null) {
                    onAgencyChangedListener.onAgencyChanged(agency);
                }
            }
        }, SelAgencyAty.class, selectType,1);
    }


    public interface OnAgencyChangedListener {
        void onAgencyChanged(Agency agency);
    }
}
