/*
 * Shows the responses to one duty request, loaded by a presenter built from the request id and
 * request value. getView reuses row views by keeping each ViewHolder in the view's tag. A row
 * whose response position passes isChinaLatLng gets a position icon, and tapping that row shows
 * the position on the map.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyRequestDetailPresenter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 待查看某值班记录
 */

public class ListDutyRequestDetailAdapter extends ListAbsAdapter<Duty> {

    public  ListDutyRequestDetailAdapter(Context context, OnLoadDataListener listener, long requestId, int request) {
        super(context, listener);
        ListDutyRequestDetailPresenter mPresenter = new ListDutyRequestDetailPresenter(context, listener, this, requestId,request);
        super.setPresenter(mPresenter);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when none is offered for reuse; its holder is stored in the
        // tag and read back on later reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_duty_request_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            viewHolder.setData(position, getItem(position));
        }
        return convertView;
    }

    private static class ViewHolder implements View.OnClickListener {
        TextView agency;
        TextView user;
        TextView time;
        TextView content;

        Duty duty;
        public void init(View view) {
            agency = (TextView) view.findViewById(R.id.text_duty_request_dtl_agency);
            user = (TextView) view.findViewById(R.id.text_duty_request_dtl_user);
            time = (TextView) view.findViewById(R.id.text_duty_request_dtl_time);
            content = (TextView) view.findViewById(R.id.text_duty_request_dtl_content);
            view.setOnClickListener(this);
        }

        /**
         * The position argument is not used.
         */
        public void setData(int position, Duty duty) {
            update(duty);
        }

        private void update(Duty result) {
            if (result != null) {
                agency.setText(result.getAgencyName());
                user.setText(result.getUserName());
                time.setText(result.getTime());
                // An empty response text shows the unresponded string instead.
                if (TextUtils.isEmpty(result.getContent())) {
                    content.setText(R.string.list_duty_unresponse_count);
                } else {
                    content.setText(result.getContent());
                }

                // The icon condition is the same check that onClick uses, so only rows showing the
                // icon react to a tap.
                if (ChgLatLng.isChinaLatLng(result.getResponseLat(), result.getResponseLng())) {
                    content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_item_position, 0);
                } else {
                    content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The bound duty is kept so that onClick can read its coordinates.
                duty = result;
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on rows whose position fails the check do nothing.
            if (!ChgLatLng.isChinaLatLng(duty.getResponseLat(), duty.getResponseLng())) {
                return;
            }
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = duty.getResponseLat();
            latLng.lng = duty.getResponseLng();
            // Shows a stamp at the response position, labelled with the response-position string.
            MapHelper.showStamp(v.getContext(), latLng, v.getContext().getString(R.string.add_duty_response_position));
        }
    }
}
