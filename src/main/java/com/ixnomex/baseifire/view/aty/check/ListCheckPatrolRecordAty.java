/*
 * Lists an agency's check records of one record type and shows a record's details in a dialog. A
 * click fetches the full record through the zh or plain detail presenter, and showRecord builds
 * the text. For the disqualified record type, the dialog also takes a deal note, which dealRecord
 * submits before the list reloads. The record type is read once in onCreate and drives both the
 * list filter and whether records can be dealt with.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.CheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.presenter.check.CheckSubmitRecordDealPresenter;
import com.ixnomex.baseifire.presenter.check.DtlCheckRecordPresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckRecordPresenter;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckInfoAbsAdapter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 单位的巡检记录: searchId 单位, searchType 1, searchCheckRecordType 1 已巡检 / 3 超时 / 2 合格 / 6 不合格。
 * 记录点开后取它的详情 (综合自查 zh 时走综合自查的接口); 不合格记录在详情里填写处理说明, 提交隐患处理
 */
public class ListCheckPatrolRecordAty extends ListSingleAbsAty<CheckRecord> {
    /**
     * Type of the whole list, not of a single record; it decides the dialog kind for every row.
     */
    private int mRecordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.check_record));
        // Defaults to CHECK_RECORD_TYPE_PATROL when the extra is absent.
        mRecordType = getIntent().getIntExtra("searchCheckRecordType", CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_PATROL);
        final long searchId = getIntent().getLongExtra("searchId", 0);
        final int searchType = getIntent().getIntExtra("searchType", CheckCheckRecordInfoPresenter.CHECK_RECORD_ENTERPRISE);
        setAdapter(new ListCheckInfoAbsAdapter<CheckRecord>(this, this) {
            {
                // Set in an instance initializer because an anonymous class has no constructor; it
                // reads mRecordType, which is assigned above before the adapter is built.
                setPresenter(new ListCheckRecordPresenter(mContext, mOnLoadDataListener, this, searchId, searchType, mRecordType));
            }

            @Override
            protected void updateRow(TextView name, TextView info, TextView state, CheckRecord data) {
                name.setText(data.getCheckPointName());
                // Checker and time are separated by two spaces, the same as in the dialog text.
                info.setText(data.getUserName() + "  " + data.getCheckTime());
                state.setText(data.getResult());
            }
        });
    }

    @Override
    protected void onItemClick(final CheckRecord record, DtlAbsTransferAty.OnDtlDataChangeListener<CheckRecord> callback) {
        OnGetDataListener<CheckRecord> onRecord = new OnGetDataListener<CheckRecord>() {
            @Override
            public void onSuccess(String msg, CheckRecord data) {
                showRecord(data);
            }
        };
        // The zh flag picks the detail presenter; both deliver the record to showRecord.
        if (getIntent().getBooleanExtra("zh", false)) {
            new DtlZHCheckRecordPresenter(this, this, onRecord, record.getRecordId()).get();
        } else {
            new DtlCheckRecordPresenter(this, this, onRecord, record.getRecordId()).get();
        }
    }

    void showRecord(final CheckRecord record) {
        // For example, user U, time T, result R, an empty description and a note D give three
        // lines: "U  T", "R" and "D".
        StringBuilder detail = new StringBuilder(record.getUserName() + "  " + record.getCheckTime() + "\n" + record.getResult());
        for (String more : new String[]{record.getDescribe(), record.getDealNote()}) {
            if (!TextUtils.isEmpty(more)) {
                detail.append("\n").append(more);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(record.getCheckPointName()).setMessage(detail);
        // 只有不合格的记录有待处理的隐患项
        if (mRecordType != CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_DISQUALIFIED) {
            builder.setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        final EditText input = new EditText(this);
        input.setHint(R.string.check_record_deal_hint);
        // The point-name title is replaced by the deal title, while the details stay as the
        // message above the input.
        builder.setTitle(R.string.check_record_deal).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is sent as typed; it is not trimmed and may be empty.
                        dealRecord(record.getRecordId(), input.getText().toString());
                    }
                }).show();
    }

    void dealRecord(long recordId, String desc) {
        CheckSubmitRecordDealPresenter presenter = new CheckSubmitRecordDealPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                ToastUtil.showToast(ListCheckPatrolRecordAty.this, R.string.err_save_success);
                // Reloads the current list after the deal is saved.
                getCurrentAdapter().refresh();
            }
        }, recordId);
        presenter.setDesc(desc);
        presenter.submit();
    }
}
