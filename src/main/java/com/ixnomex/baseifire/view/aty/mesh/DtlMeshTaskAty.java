/*
 * Detail screen for a grid inspection task, with a block of operation buttons and a description
 * box under the detail lines. The task is downloaded by an id read from the model's arrangeId, and
 * that id, as a number or a string, drives every operation. onCustomDetail adds the buttons once;
 * onClick dispatches each button to a form screen, a suggestion screen or a presenter, and cancel,
 * close, report, feedback and transfer end in a toast of the server message. Transfer first loads
 * the police list and only sends once a person is picked.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshTaskPresenter;
import com.ixnomex.baseifire.presenter.mesh.ListMeshPolicePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshFeedbackPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshFeedbackRecordPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskCancelPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskClosePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskReportPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskTurnPresenter;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

/**
 * 网格巡查任务详情: 巡查(表单), 意见, 转交, 撤销, 关闭, 上报, 反馈及反馈记录
 */
public class DtlMeshTaskAty extends DtlAbsLineAty2<GridInspectTask> implements View.OnClickListener {

    private static final int REQUEST_SUGGESTION = 1;
    private EditText mDesc;

    @Override
    protected GridInspectTask onInitRawEditModel() {
        return new GridInspectTask();
    }

    @Override
    protected DtlAbsPresenter<GridInspectTask> getDtlPresenter() {
        return new DtlMeshTaskPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<GridInspectTask> presenter) {
        // The id comes from the model the screen was opened with, since getInspectTaskId reads
        // mEditModel.
        presenter.download(getInspectTaskId());
    }

    /**
     * 任务id即安排id(arrangeId)
     */
    protected long getInspectTaskId() {
        // Serializes the model with Gson and reads arrangeId from the JSON tree, so the model must
        // carry a non-null arrangeId; for example a model serializing to {"arrangeId":42} gives
        // 42.
        return new Gson().toJsonTree(mEditModel).getAsJsonObject().get("arrangeId").getAsLong();
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, GridInspectTask model) {
        if (parent.getChildCount() > 0) {
            return; // 每次显示数据都会调用: 只加一次
        }
        // With a parent given, inflate attaches the layout to it and returns the parent, so the
        // lookups below search the parent.
        View view = View.inflate(this, R.layout.mesh_task_operate, parent);
        mDesc = (EditText) view.findViewById(R.id.edtxt_mesh_desc);
        // All buttons share this activity as listener, and onClick tells them apart by id.
        int[] ids = {R.id.btn_mesh_inspect, R.id.btn_mesh_suggest, R.id.btn_mesh_turn, R.id.btn_mesh_cancel,
                R.id.btn_mesh_close, R.id.btn_mesh_report, R.id.btn_mesh_feedback, R.id.btn_mesh_feedback_record};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Shared by cancel, close, report, feedback and transfer; it only shows the returned message.
     */
    private OnGetDataListener<Long> mOperateListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long id) {
            ToastUtil.showToast(DtlMeshTaskAty.this, msg);
        }
    };

    @Override
    public void onClick(View v) {
        // Both values are read at click time, so the description is whatever the box holds then.
        String taskIds = String.valueOf(getInspectTaskId());
        String desc = mDesc.getText().toString();
        switch (v.getId()) {
            case R.id.btn_mesh_inspect: {
                Intent intent = new Intent();
                intent.putExtra("KEY_INSPECT_TIME", 1);
                // 有暂存的表单时接着填
                intent.putExtra("KEY_LOCAL_CACHE", !FormAnsDatabase.getAns4Task(getInspectTaskId(), 1).isEmpty());
                FormAty.start(this, false, mEditModel, null, intent, true, FormAty.class);
                break;
            }
            case R.id.btn_mesh_suggest: {
                Intent intent = new Intent(this, WriteSuggestionMeshAty.class);
                intent.putExtra("KEY_TASK_ID", getInspectTaskId());
                intent.putExtra("KEY_SUG_TYPE", 1);
                // Started for a result under REQUEST_SUGGESTION.
                startActivityForResult(intent, REQUEST_SUGGESTION);
                break;
            }
            case R.id.btn_mesh_turn:
                // The description is taken now, so text typed while the person list is open is not
                // sent.
                turn(taskIds, desc);
                break;
            case R.id.btn_mesh_cancel: {
                // Cancel sends only the task id, not the description.
                MeshTaskCancelPresenter presenter = new MeshTaskCancelPresenter(this, this, mOperateListener);
                presenter.setTaskIds(taskIds);
                presenter.get();
                break;
            }
            case R.id.btn_mesh_close: {
                MeshTaskClosePresenter presenter = new MeshTaskClosePresenter(this, this, mOperateListener);
                presenter.setTaskIds(taskIds);
                presenter.setDesc(desc);
                presenter.get();
                break;
            }
            case R.id.btn_mesh_report: {
                MeshTaskReportPresenter presenter = new MeshTaskReportPresenter(this, this, mOperateListener);
                presenter.setTaskIds(taskIds);
                presenter.setDesc(desc);
                presenter.get();
                break;
            }
            case R.id.btn_mesh_feedback:
                // Feedback submits the task id and the description, with the four 0 arguments
                // passed as they are.
                new MeshFeedbackPresenter(this, this, mOperateListener, getInspectTaskId(), 0, 0, 0, 0, desc).submit();
                break;
            case R.id.btn_mesh_feedback_record: {
                MeshFeedbackRecordPresenter presenter = new MeshFeedbackRecordPresenter(this, this, new OnGetDataListener<FeedbackRecord>() {
                    @Override
                    public void onSuccess(String msg, FeedbackRecord record) {
                        // The record dialog shows, in order: filing id, result, status, cancel
                        // type and note.
                        new AlertDialog.Builder(DtlMeshTaskAty.this).setTitle(R.string.mesh_feedback_record)
                                .setMessage(getString(R.string.mesh_feedback_record_info, record.getFilingId(), record.getResult(),
                                        record.getStatus(), record.getCancelType(), record.getNote())).show();
                    }
                });
                presenter.setTaskId(getInspectTaskId());
                presenter.get();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 转交: 选择一位巡查民警
     */
    private void turn(final String taskIds, final String desc) {
        new ListMeshPolicePresenter(this, this, new OnGetDataListener<List<User>>() {
            @Override
            public void onSuccess(String msg, final List<User> users) {
                // A null or empty list ends here with no dialog and no message.
                if (users == null || users.isEmpty()) {
                    return;
                }
                // names keeps the order of users, so the tapped index which selects the same
                // person in users.
                String[] names = new String[users.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = users.get(i).getName();
                }
                new AlertDialog.Builder(DtlMeshTaskAty.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MeshTaskTurnPresenter presenter = new MeshTaskTurnPresenter(DtlMeshTaskAty.this, DtlMeshTaskAty.this, mOperateListener);
                        presenter.setTaskIds(taskIds);
                        // The chosen person's user id goes to setSearchId, alongside the task id
                        // and the description.
                        presenter.setSearchId(users.get(which).getUserId());
                        presenter.setDesc(desc);
                        presenter.get();
                    }
                }).show();
            }
        }).get();
    }
}
