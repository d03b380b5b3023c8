/*
 * Lists alarm statistics for the trade view, one numbered row per TradeAlarmAgency with six
 * counters plus the agency name and tags. The constructor builds a ListTradeAlarmPresenter from
 * the context, the load listener, this adapter, the tag ids and the date type. It also keeps the
 * tag ids and date type for the screens a row opens. getView is overridden to inflate
 * item_industry_alarm and keep its own ViewHolder in each row's tag. Counter taps open
 * ListTradeAlarmEventAty, the agency name opens DtlMeshGridAgencyAty, and the tag field opens
 * TagDisplayDialog.
 */
package com.ixnomex.baseifire.view.adapter.trade;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTradeAlarmPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAgencyAty;
import com.ixnomex.baseifire.view.aty.trade.ListTradeAlarmEventAty;
import com.ixnomex.baseifire.view.aty.trade.TagDisplayDialog;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTradeAlarmAdapter extends ListAbsViewHolderAdapter<TradeAlarmAgency> {


    /**
     * This and dateType are sent unchanged as the TagIds and DateType extras whenever a counter is
     * tapped, matching what the presenter was built with.
     */
    private String tagIds;
    private int dateType;


    public ListTradeAlarmAdapter(Context context, OnLoadDataListener onLoadDataListener, String tagIds, int dateType) {
        super(context, onLoadDataListener);
        ListTradeAlarmPresenter presenter = new ListTradeAlarmPresenter(context, onLoadDataListener, this, tagIds, dateType);
        this.tagIds = tagIds;
        this.dateType = dateType;
        super.setPresenter(presenter);
    }


    @Override
    protected boolean isSameId(TradeAlarmAgency data, TradeAlarmAgency data2) {
        // Two rows count as one record when their agency ids match, whatever their counts.
        return data.getAgencyId() == data2.getAgencyId();
    }

    @Override
    protected View onGetItemView() {
        return null;
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return null;
    }

    /**
     * Binds one row and handles its taps. It implements the detail-change listener so it can be
     * handed to DtlMeshGridAgencyAty.start; both callbacks leave the row as it is.
     */
    class ViewHolder implements DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>, View.OnClickListener {
        TextView tvNum; //序号
        TextView tvAgency;//企业
        TextView tvTag;//标签
        TextView tvAlert;//误报火警
        TextView tvFixAlert;//已处理误报火警
        TextView tvWarning;//预警
        TextView tvFixWarning;//已处理预警
        TextView tvFault;//故障
        TextView tvFixFault;//已处理故障

        private View convertView;
        /**
         * The record last bound by updata. onClick reads the agency id, name, tag and tag count
         * from it, so a tap acts on whatever record the row currently shows.
         */
        private TradeAlarmAgency mData;

        public void setData(int position, TradeAlarmAgency data) {

            updata(position, data);
        }


        /**
         * Looks up every field once, when the row is first created. The number field gets no click
         * listener; the other eight all route to onClick.
         */
        public void init(View convertView) {
            tvNum = convertView.findViewById(R.id.tvNumber);
            tvAgency = convertView.findViewById(R.id.tvAgency);
            tvTag = convertView.findViewById(R.id.tvTag);
            tvAlert = convertView.findViewById(R.id.tvAlert);
            tvFixAlert = convertView.findViewById(R.id.tvFixAlert);
            tvWarning = convertView.findViewById(R.id.tvWarning);
            tvFixWarning = convertView.findViewById(R.id.tvFixWarning);
            tvFault = convertView.findViewById(R.id.tvFault);
            tvFixFault = convertView.findViewById(R.id.tvFixFault);

            tvAgency.setOnClickListener(this);
            tvTag.setOnClickListener(this);
            tvAlert.setOnClickListener(this);
            tvFixAlert.setOnClickListener(this);
            tvWarning.setOnClickListener(this);
            tvFixWarning.setOnClickListener(this);
            tvFault.setOnClickListener(this);
            tvFixFault.setOnClickListener(this);


            this.convertView = convertView;
        }

        public void updata(int position, TradeAlarmAgency mData) {
            this.mData = mData;

            // Rows are numbered from one. For position 0, 0 + 1 is evaluated first and then joined
            // to the empty string, giving "1".
            tvNum.setText(position + 1 + "");

            tvAgency.setText(this.mData.getAgencyName());

            // Only a count of exactly one shows the tag text itself. A count of 0 or, say, 3 shows
            // trade_check_tag filled with a label and the count, parsed as HTML.
            if (this.mData.getTagCount() <= 1 && this.mData.getTagCount() != 0) {
                tvTag.setText(this.mData.getTag());
            } else {
                tvTag.setText(Html.fromHtml(mContext.getResources().getString(R.string.trade_check_tag, mContext.getString(R.string.trade_mesh_label_num), this.mData.getTagCount())));
            }
            // getHtml fills a format resource with a label and the count string, then renders any
            // HTML tags in the result as styling.
            tvAlert.setText(getHtml(R.string.emergency_fire, mContext.getString(R.string.trade_alarm_fire_num), this.mData.getAlertCountStr()));
            tvFixAlert.setText(getHtml(R.string.emergency_fire_process, mContext.getString(R.string.trade_alarm_deal_num), this.mData.getFixAlertCountStr()));
            tvWarning.setText(getHtml(R.string.emergency_warning, mContext.getString(R.string.trade_alarm_warning_num), this.mData.getWarningCountStr()));
            tvFixWarning.setText(getHtml(R.string.emergency_warning_process, mContext.getString(R.string.trade_alarm_deal_num), this.mData.getFixWarningCountStr()));
            tvFault.setText(getHtml(R.string.emergency_fault, mContext.getString(R.string.trade_alarm_fault_num), this.mData.getFaultCountStr()));
            tvFixFault.setText(getHtml(R.string.emergency_fault_process, mContext.getString(R.string.trade_alarm_deal_num), this.mData.getFixFaultCountStr()));

        }

        private Spanned getHtml(int id, String msg, String num) {
            return Html.fromHtml(mContext.getResources().getString(id, msg, num));
        }


        @Override
        public void onDataChanged(GridAgency agency) {

        }

        @Override
        public void onDataAdd(GridAgency gridAgency) {

        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            GridAgency mGridAgency = null;
            // The six counter fields open the alarm event list for this agency. The agency name
            // opens the grid agency detail. The tag field opens a dialog only when the tag count
            // is above zero; otherwise the tap does nothing.
            switch (v.getId()) {
                case R.id.tvAlert://误报火警
                case R.id.tvFixAlert://已处理误报火警
                case R.id.tvWarning://预警
                case R.id.tvFixWarning://已处理预警
                case R.id.tvFault://故障
                case R.id.tvFixFault://已处理故障
                    intent = new Intent(mContext, ListTradeAlarmEventAty.class);
                    boolean fixFlag = false;
                    // The processed variants also set KEY_BOTTOM_INIT_POSITION to 1. For example,
                    // tvFixFault gives alarm type 3 and bottom position 1, while tvAlert gives
                    // type 1 and leaves the bottom position unset.
                    if (v.getId() == R.id.tvFixAlert || v.getId() == R.id.tvFixWarning || v.getId() == R.id.tvFixFault) {
                        fixFlag = true;
                    }
                    // alarm type: 1 = alert, 2 = warning, 3 = fault
                    intent.putExtra("KEY_TOP_INIT_POSITION", ListTradeAlarmEventAty.alarmType2Position(v.getId() == R.id.tvAlert || v.getId() == R.id.tvFixAlert ? 1 : v.getId() == R.id.tvWarning || v.getId() == R.id.tvFixWarning ? 2 : 3));
                    intent.putExtra("KEY_BACK_TO_HOME", false);
                    if (fixFlag) {
                        intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                    }
                    // The target screen receives the row's agency together with the same tag ids
                    // and date type this adapter holds.
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("agencyName", mData.getAgencyName());
                    intent.putExtra("TagIds", tagIds);
                    intent.putExtra("DateType", dateType);
                    mContext.startActivity(intent);
                    break;
                case R.id.tvAgency:
                    // Only the agency id and name are copied into a new GridAgency.
                    mGridAgency = new GridAgency();
                    mGridAgency.setAgencyId(mData.getAgencyId());
                    mGridAgency.setAgencyName(mData.getAgencyName());
                    DtlMeshGridAgencyAty.start(mContext, false, mGridAgency, this, DtlMeshGridAgencyAty.class);
                    break;
                case R.id.tvTag:
                    if (mData.getTagCount() > 0) {
                        TagDisplayDialog.start(mContext, mContext.getResources().getString(R.string.trade_tag_enterprise), mData.getTag());
                    }

                    break;


            }
        }


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // A new row inflates the layout, creates and initialises a holder, and stores it as the
        // view's tag. A reused row takes its holder back from that tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_industry_alarm, null);

            vh = new ViewHolder();
            vh.init(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // If a reused view carries no tag, the holder is null and binding is skipped, so the row
        // keeps its previous contents.
        if (null != vh) {
            vh.setData(position, getItem(position));
        }
        return convertView;
    }
}
