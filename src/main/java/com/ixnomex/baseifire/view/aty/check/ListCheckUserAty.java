/*
 * Lists the inspection staff of the unit whose id arrives in the TargetAgencyId extra and, when a
 * row is tapped, fetches that person's details and shows them in a dialog. onCreate builds an
 * adapter whose presenter loads the list for the unit id, and each row shows the name with the
 * mobile number below it. onItemClick makes a separate detail request by user id instead of
 * reusing the row data, so the dialog shows what the server returns at tap time.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckUserPresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 单位(TargetAgencyId)的巡检人员; 点开取人员详情
 */
public class ListCheckUserAty extends ListSingleAbsAty<CheckUser> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.check_user));
        // Without the extra the id falls back to 0, and that 0 is passed to the list presenter
        // unchanged.
        final long targetAgencyId = getIntent().getLongExtra("TargetAgencyId", 0);
        setAdapter(new ListAbsViewHolderAdapter<CheckUser>(this, this) {
            {
                // Set in the instance initializer so the presenter exists as soon as the adapter
                // is constructed, before setAdapter hands it to the activity.
                setPresenter(new ListCheckUserPresenter(mContext, mOnLoadDataListener, this, targetAgencyId));
            }

            @Override
            protected View onGetItemView() {
                return View.inflate(mContext, R.layout.item_check_info, null);
            }

            @Override
            protected AbsViewHolder onGetViewHolder() {
                return new AbsViewHolder() {
                    TextView name;
                    TextView info;

                    @Override
                    protected void initView(View view) {
                        name = (TextView) view.findViewById(R.id.text_check_name);
                        info = (TextView) view.findViewById(R.id.text_check_info);
                    }

                    @Override
                    protected void update(CheckUser data) {
                        name.setText(data.getName());
                        // The second line of the row holds the mobile number, using the shared
                        // check-info item layout.
                        info.setText(data.getMobile());
                    }
                };
            }
        });
    }

    @Override
    protected void onItemClick(CheckUser user, DtlAbsTransferAty.OnDtlDataChangeListener<CheckUser> callback) {
        // The dialog is shown only from onSuccess; nothing here reacts to a failed request.
        new DtlCheckUserPresenter(this, this, user.getUserId(), new OnGetDataListener<CheckUser>() {
            @Override
            public void onSuccess(String msg, CheckUser data) {
                new AlertDialog.Builder(ListCheckUserAty.this).setTitle(data.getName()).setMessage(data.getMobile())
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        }).get();
    }
}
