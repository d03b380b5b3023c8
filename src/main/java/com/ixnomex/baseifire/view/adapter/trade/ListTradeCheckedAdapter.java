/*
 * Lists inspection statistics for the trade view, one numbered row per TradeInspectAgency. Each
 * row shows inspection counts, failed inspection counts, self-check counts, failed self-check
 * counts, risk counts and unfixed risk counts. The constructor stores the tag ids and date type
 * and attaches a ListTradeCheckPresenter built with them and this adapter. getView inflates
 * item_industry_check_fire and keeps its own ViewHolder in each row's tag. Inspection counts open
 * ListTradeMeshAty and self-check counts open ListTradeCheckRecordAty, both carrying the tag ids,
 * date type and agency id; the agency name opens DtlMeshGridAgencyAty and the tag field opens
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
import com.ixnomex.baseifire.presenter.trade.ListTradeCheckPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAgencyAty;
import com.ixnomex.baseifire.view.aty.trade.ListTradeCheckRecordAty;
import com.ixnomex.baseifire.view.aty.trade.ListTradeMeshAty;
import com.ixnomex.baseifire.view.aty.trade.TagDisplayDialog;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTradeCheckedAdapter extends ListAbsViewHolderAdapter<TradeInspectAgency> {

    /**
     * This and dateType are forwarded as the TagIds and DateType extras to the inspection and
     * self-check lists, matching what the presenter was given.
     */
    private String tagIds;
    private int dateType;


    public ListTradeCheckedAdapter(Context context, OnLoadDataListener onLoadDataListener, String tagIds, int dateType) {
        super(context, onLoadDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
        super.setPresenter(new ListTradeCheckPresenter(context, onLoadDataListener, this, tagIds, dateType));
    }


    @Override
    protected boolean isSameId(TradeInspectAgency data, TradeInspectAgency data2) {
        // Two rows count as the same record when their agency ids match; the counts are not
        // compared.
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
     * handed to DtlMeshGridAgencyAty.start; both callbacks leave the row unchanged.
     */
    class ViewHolder implements DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>, View.OnClickListener {
        TextView tvNum; //序号
        TextView tvAgency;//企业
        TextView tvTag;//标签
        TextView tvCheckSum;//检查总数
        TextView tvUnCheck;//不合格
        TextView tvSelfCheck;//自查总数
        TextView tvSelfUnCheck;//自查不合格数
        TextView tvHiddleSum;//隐患总数
        TextView tvHiddleUnsolved;//未消除隐患数


        private View convertView;
        /**
         * The record last bound by updata. Every tap reads the agency id, name, tag and tag count
         * from it, so a tap acts on the record the row currently shows.
         */
        private TradeInspectAgency mData;

        public void setData(int position, TradeInspectAgency data) {

            updata(position, data);
        }


        /**
         * Runs once per created row. The number field gets no click listener; the other eight
         * fields, including the two risk fields, all route to onClick.
         */
        public void init(View convertView) {
            tvNum = convertView.findViewById(R.id.tvNumber);
            tvAgency = convertView.findViewById(R.id.tvAgency);
            tvTag = convertView.findViewById(R.id.tvTag);
            tvCheckSum = convertView.findViewById(R.id.tvCheckSum);
            tvUnCheck = convertView.findViewById(R.id.tvUnCheckSum);
            tvSelfCheck = convertView.findViewById(R.id.tvSelfCheck);
            tvSelfUnCheck = convertView.findViewById(R.id.tvSelfUnCheck);
            tvHiddleSum = convertView.findViewById(R.id.tvHiddleSum);
            tvHiddleUnsolved = convertView.findViewById(R.id.tvHiddleUnsolved);

            tvAgency.setOnClickListener(this);
            tvTag.setOnClickListener(this);
            tvCheckSum.setOnClickListener(this);
            tvUnCheck.setOnClickListener(this);
            tvSelfCheck.setOnClickListener(this);
            tvSelfUnCheck.setOnClickListener(this);
            tvHiddleSum.setOnClickListener(this);
            tvHiddleUnsolved.setOnClickListener(this);

            this.convertView = convertView;
        }

        public void updata(int position, TradeInspectAgency mData) {
            this.mData = mData;

            // Rows are numbered from one. For position 4, 4 + 1 is added first and then joined to
            // "", giving "5".
            tvNum.setText(position + 1 + "");
            tvAgency.setText(this.mData.getAgencyName());
            // The tag text itself appears only when the count is exactly one. A count of 0 or 2
            // shows trade_check_tag filled with a label and the count, parsed as HTML.
            if (this.mData.getTagCount() <= 1 && this.mData.getTagCount() != 0) {
                tvTag.setText(this.mData.getTag());
            } else {
                tvTag.setText(Html.fromHtml(mContext.getResources().getString(R.string.trade_check_tag, mContext.getString(R.string.trade_mesh_label_num), this.mData.getTagCount())));
            }
            // Each count is placed into a format resource next to its label by getHtml. The result
            // is parsed as HTML, so tags in that resource style the text.
            tvCheckSum.setText(getHtml(R.string.trade_checked_sum, mContext.getString(R.string.trade_mesh_check_sum), this.mData.getInspectCount()));
            tvUnCheck.setText(getHtml(R.string.trade_un_qualified, mContext.getString(R.string.trade_mesh_disqualified_num), this.mData.getNoPassInspectCount()));
            tvSelfCheck.setText(getHtml(R.string.trade_self_check, mContext.getString(R.string.trade_mesh_check_minor_num), this.mData.getSelfCheckCount()));
            tvSelfUnCheck.setText(getHtml(R.string.trade_self_un_qualified, mContext.getString(R.string.trade_mesh_minor_disqualified_num), this.mData.getNoPassSelfCheckCount()));
            tvHiddleSum.setText(getHtml(R.string.trade_hiddle_sum, mContext.getString(R.string.trade_mesh_hidden_sum), this.mData.getRiskCount()));
            tvHiddleUnsolved.setText(getHtml(R.string.trade_hiddle_unsolved, mContext.getString(R.string.trade_mesh_exist_hidden_num), this.mData.getNoFixedRiskCount()));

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
            // In each pair, searchType is 1 for the total field and 2 for the failed field.
            // tvCheckSum gives 1 and tvUnCheckSum keeps 2; tvSelfCheck gives 1 and tvSelfUnCheck
            // gives 2.
            int intType = 2;
            switch (v.getId()) {
                case R.id.tvCheckSum:
                case R.id.tvUnCheckSum:
                    // Both inspection fields open ListTradeMeshAty with the adapter's tag ids and
                    // date type, the row's agency id and the chosen searchType.
                    Intent intent = new Intent(mContext, ListTradeMeshAty.class);
                    intType = 2;
                    if (v.getId() == R.id.tvCheckSum) {
                        intType = 1;
                    }
                    intent.putExtra("TagIds", tagIds);
                    intent.putExtra("DateType", dateType);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("searchType", intType);
                    mContext.startActivity(intent);
                    break;
                case R.id.tvSelfCheck:
                case R.id.tvSelfUnCheck:
                    // The self-check pair opens ListTradeCheckRecordAty with the same four extras
                    // as the inspection pair.
                    Intent intent2 = new Intent(mContext, ListTradeCheckRecordAty.class);
                    intType = 2;
                    if (v.getId() == R.id.tvSelfCheck) {
                        intType = 1;
                    }
                    intent2.putExtra("TagIds", tagIds);
                    intent2.putExtra("DateType", dateType);
                    intent2.putExtra("agencyId", mData.getAgencyId());
                    intent2.putExtra("searchType", intType);
                    mContext.startActivity(intent2);
                    break;
                case R.id.tvHiddleSum:
                case R.id.tvHiddleUnsolved:
                    break;
                case R.id.tvAgency:
                    // Only the agency id and name are copied into a new GridAgency. This holder is
                    // passed as the detail-change listener.
                    GridAgency mGridAgency = new GridAgency();
                    mGridAgency.setAgencyId(mData.getAgencyId());
                    mGridAgency.setAgencyName(mData.getAgencyName());
                    DtlMeshGridAgencyAty.start(mContext, false, mGridAgency, this, DtlMeshGridAgencyAty.class);
                    break;
                case R.id.tvTag:
                    // With a tag count of zero, the tap opens nothing.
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
        // A new row creates its holder, inflates the layout, finds the fields and stores the
        // holder as the view's tag. A reused row recovers the holder from that tag.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_industry_check_fire, null);
            vh.init(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A reused view without a tag yields a null holder. Binding is then skipped, and the row
        // keeps whatever it showed before.
        if (null != vh) {
            vh.setData(position, getItem(position));
        }
        return convertView;
    }
}
