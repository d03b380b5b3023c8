/*
 * Lists the hidden dangers already reported, on the shared check-info list. An anonymous adapter
 * sets its own list presenter and maps each danger to name, agency plus note, and a dealt or
 * undealt state.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.problem.ListHiddenDangerPresenter;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckInfoAbsAdapter;
import com.ixnomex.presenter.model.HiddenDanger;

/**
 * 已上报的隐患
 */
public class ListHiddenDangerAty extends ListSingleAbsAty<HiddenDanger> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.hidden_danger_list));
        setAdapter(new ListCheckInfoAbsAdapter<HiddenDanger>(this, this) {
            {
                // The instance initializer runs while the adapter is being constructed, so the
                // presenter is in place before setAdapter hands the adapter over.
                setPresenter(new ListHiddenDangerPresenter(mContext, mOnLoadDataListener, this));
            }

            @Override
            protected void updateRow(TextView name, TextView info, TextView state, HiddenDanger data) {
                name.setText(data.getName());
                // Agency and note are joined with two spaces; a null part prints as "null" through
                // string concatenation.
                info.setText(data.getAgencyName() + "  " + data.getNote());
                // Status 0 is undealt; any other value shows as dealt.
                state.setText(data.getStatus() == 0 ? R.string.hidden_danger_undealt : R.string.hidden_danger_dealt);
            }
        });
    }
}
