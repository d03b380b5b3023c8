/*
 * Lists task answers cached locally for the logged-in user and lets each one be deleted, submitted
 * or reopened in the form screen. TaskCachePresenter reads the whole cache from FormAnsDatabase in
 * one pass and posts it to this adapter as the list result. Each ViewHolder row routes its delete,
 * submit and body clicks through one onClick. Submit goes through submitTask, which builds a
 * MeshPresenter.SubmitPresenter and hands it to AnsAsync, so answers and photos are read and sent
 * off the UI thread. A per-row OnSubmitStateChangeListener disables the row's buttons when sending
 * starts and re-enables them on failure, and the entry leaves the list once the presenter reports
 * an id.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.FormAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshPresenter;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ListMeshingTaskSubmitAdapter extends ListAbsViewHolderAdapter<FormAnsDatabase.TaskCache> {

    public ListMeshingTaskSubmitAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);

        // The presenter gets this adapter as its list data listener, so results posted by
        // doListTask land back in this list.
        super.setPresenter(new TaskCachePresenter(mContext, mOnLoadDataListener, this));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_mesh_task_submit, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(FormAnsDatabase.TaskCache m1, FormAnsDatabase.TaskCache m2) {
        return false;
    }

    /**
     * One row; the calendar and listeners belong to the holder, so a recycled holder keeps the
     * date computed when it was first created.
     */
    class ViewHolder extends AbsViewHolder {

        TextView state, expirationDate, enterprise, address, reinspectDate;
        ImageView delete, submit;
        /**
         * Reinspection date both shown and submitted for this row, computed once in initView
         * rather than on each bind.
         */
        Calendar calendar;

        /**
         * Both callbacks are empty, so edits made in the opened form do not refresh this row.
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<GridInspectTask> mDtlListener = new DtlAbsTransferAty.OnDtlDataChangeListener<GridInspectTask>() {
            @Override
            public void onDataAdd(GridInspectTask add) {
            }

            @Override
            public void onDataChanged(GridInspectTask task) {
            }
        };

        /**
         * Drives the row buttons through a submit: disabled at start and enabled again on failure.
         * On success they stay disabled because the entry has already been removed before this
         * toast.
         */
        private OnSubmitStateChangeListener stateListener = new OnSubmitStateChangeListener() {
            @Override
            public void onSubmitStart() {
                delete.setEnabled(false);
                submit.setEnabled(false);
            }

            @Override
            public void onSubmitFailed(int code, String message) {
                delete.setEnabled(true);
                submit.setEnabled(true);
            }

            @Override
            public void onSubmitSuccess(String message) {
                ToastUtil.showToast(mContext, message);
            }
        };

        @Override
        protected void initView(View view) {
            calendar = Calendar.getInstance();
            // Shifts the calendar by 3 days from the moment the holder is created; update and the
            // submit branch both read this value.
            DateFmtUtil.addDay(calendar, 3, false);

            state = (TextView) view.findViewById(R.id.tv_task_state);
            expirationDate = (TextView) view.findViewById(R.id.tv_expiration_date);

            delete = (ImageView) view.findViewById(R.id.image_task_del);
            submit = (ImageView) view.findViewById(R.id.image_task_submit);

            enterprise = (TextView) view.findViewById(R.id.tv_enterprise);
            address = (TextView) view.findViewById(R.id.tv_enterprise_address);
            reinspectDate = (TextView) view.findViewById(R.id.tv_reinspect_date);

            // Enterprise and address clicks fall through to the default branch of onClick, the
            // same as a click on the row itself.
            enterprise.setOnClickListener(this);
            address.setOnClickListener(this);
            delete.setOnClickListener(this);
            submit.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        protected void update(FormAnsDatabase.TaskCache m) {
            // inspectTime 1 marks a first inspection; any other value is shown as a reinspection
            // record.
            state.setText(mData.inspectTime == 1 ? R.string.mesh_operate_inspect_record : R.string.mesh_operate_reinspect_record);

            // Entries already submitted cannot be deleted or submitted again.
            delete.setEnabled(!mData.hasSubmit);
            submit.setEnabled(!mData.hasSubmit);

            expirationDate.setText(mContext.getString(R.string.mesh_task_expiration_date) + " : " + m.deadline);
            enterprise.setText(mContext.getString(R.string.enterprise) + " : " + m.agency);
            address.setText(mContext.getString(R.string.address) + " : " + m.agencyAddr);

            // A reinspection date applies only to a first inspection that found a danger; other
            // rows hide the field entirely with GONE.
            if(mData.hasDanger == 1 && mData.inspectTime == 1){
                reinspectDate.setVisibility(View.VISIBLE);
                // The pattern gives month and day, then two spaces and the weekday name.
                reinspectDate.setText(mContext.getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(calendar.getTime(), "MM-dd  E"));
            }
            else{
                reinspectDate.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_task_del:
                    DialogHelper.showDialog(mContext, mContext.getString(R.string.delete_confirm), null, new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            // The database entry is removed as well as the row, since doListTask
                            // rebuilds the list from FormAnsDatabase.
                            FormAnsDatabase.removeTask(mData.inspectId, mData.inspectTime);
                            remove(mData);
                        }
                    });
                    break;
                case R.id.image_task_submit:
                    DialogHelper.showDialog(mContext, mContext.getString(R.string.submit) + "?", null, new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            // Uses the same condition as the reinspect label in update: only that
                            // case sends a review time, taken from the holder's calendar, and
                            // every other case sends null.
                            String reviewTime = mData.hasDanger == 1 && mData.inspectTime == 1 ? DateFmtUtil.formatSim(calendar.getTime()) : null;
                            submitTask(mData, reviewTime, stateListener);
                        }
                    });
                    break;
                default:
                    // Reopens the cached answers in FormAty; the extras mark the data as coming
                    // from the local cache and carry the inspection round.
                    Intent intent = new Intent();
                    intent.putExtra("KEY_LOCAL_CACHE", true);
                    intent.putExtra("KEY_INSPECT_TIME", mData.inspectTime);

                    // Rebuilds a task model from the cached fields, with inspectId used as the
                    // arrange id.
                    GridInspectTask m = new GridInspectTask();
                    m.setArrangeId(mData.inspectId);
                    m.setTableId(mData.tableId);
                    m.setTableVersion(mData.tableVersion);
                    m.setAgencyName(mData.agency);
                    m.setAddress(mData.agencyAddr);
                    m.setTaskDate(mData.deadline);

                    FormAty.start(mContext, false, m, mDtlListener, intent, true, FormAty.class);
                    break;
            }
        }
    }

    /**
     * Runs after the submit dialog is confirmed. Failure is reported only when onGetDataListener
     * receives a non-empty map, which re-enables the buttons. Success arrives through
     * onGetIdListener.
     */
    private void submitTask(final FormAnsDatabase.TaskCache taskCache, String reviewTime, final OnSubmitStateChangeListener stateListener) {
        OnGetDataListener<Map<Long, List<String>>> onGetDataListener = new OnGetDataListener<Map<Long, List<String>>>() {
            @Override
            public void onSuccess(String s, Map<Long, List<String>> result) {
                if (!CommUtil.isEmptyMap(result) && stateListener != null) {
                    stateListener.onSubmitFailed(0, "");
                }
            }
        };

        OnGetDataListener<Long> onGetIdListener = new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String s, Long result) {
                // Marks the cache object submitted and removes it before notifying, so the list
                // changes before the toast appears.
                taskCache.hasSubmit = true;
                remove(taskCache);
                if (stateListener != null) stateListener.onSubmitSuccess(s);
            }
        };

        // Carries the cached task identity, agency and deadline; review time and location are set
        // separately below, before the task starts.
        MeshPresenter.SubmitPresenter ansPresenter = new MeshPresenter.SubmitPresenter(mContext, mOnLoadDataListener, onGetIdListener, onGetDataListener,
                taskCache.inspectId, taskCache.tableId, taskCache.tableVersion, 0, taskCache.inspectTime, taskCache.agency, taskCache.agencyAddr, taskCache.deadline);
        ansPresenter.setReviewTime(reviewTime);
        ansPresenter.setLocation(taskCache.lng, taskCache.lat, taskCache.position);

        // onPreExecute disables the buttons on the UI thread, then doInBackground loads answers
        // and photos and calls submit.
        new AnsAsync(ansPresenter, stateListener).execute(taskCache);
    }

    /**
     * A new instance is created for each submit, since an AsyncTask can be executed only once.
     */
    class AnsAsync extends AsyncTask<FormAnsDatabase.TaskCache, Integer, Integer> {

        MeshPresenter.SubmitPresenter presenter;
        OnSubmitStateChangeListener listener;

        public AnsAsync(MeshPresenter.SubmitPresenter presenter, OnSubmitStateChangeListener listener) {
            this.presenter = presenter;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(FormAnsDatabase.TaskCache... params) {
            // Without a task, -1 is returned and the buttons are enabled again.
            if (params == null || params.length <= 0) {
                return -1;
            }
            // Danger and finish flags are stored as ints, and only 1 counts as true. Answers and
            // photos are loaded here so the database reads stay off the UI thread.
            presenter.setAnswer(FormAnsDatabase.getAns4Task(params[0].inspectId, params[0].inspectTime), params[0].hasDanger == 1, params[0].hasFinish == 1);
            presenter.setPhotos(FormAnsDatabase.getPhoto4Task(params[0].inspectId, params[0].inspectTime));
            presenter.submit();
            return 0;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the submission starts.
            if (listener != null) {
                listener.onSubmitStart();
            }
        }

        @Override
        protected void onPostExecute(Integer res) {
            // Runs on the UI thread after submit() has returned, and acts only when no task was passed.
            if (res != 0 && listener != null) {
                listener.onSubmitFailed(res, "");
            }
        }
    }

    private class TaskCachePresenter extends ListAbsPresenter<FormAnsDatabase.TaskCache> {

        public TaskCachePresenter(Context context, OnLoadDataListener listener, OnListDataListener<FormAnsDatabase.TaskCache> dataListener) {
            super(context, listener, dataListener);
        }

        @Override
        protected void doListTask(long taskId, int page) {
            // Loads the whole cache for the logged-in user in one query; the page argument is
            // passed through but not used to slice the data.
            List<FormAnsDatabase.TaskCache> caches = FormAnsDatabase.getTashCache(getLoginUserId());
            // Code 0 with an empty message posts the list as a successful result.
            postListResult(taskId, 0, "", caches, page, mListDataListener);
        }
    }

    /**
     * Per submit, onSubmitStart comes first, followed by onSubmitFailed or onSubmitSuccess as the
     * presenter reports.
     */
    private interface OnSubmitStateChangeListener {
        void onSubmitStart();

        void onSubmitFailed(int code, String message);

        void onSubmitSuccess(String message);
    }
}
