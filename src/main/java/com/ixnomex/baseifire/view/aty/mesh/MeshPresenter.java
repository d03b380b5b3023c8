/*
 * Sends a completed grid inspection to the server: the answers first, then each photo group. The
 * caller sets the answers and photos, and optionally the review time and location, before calling
 * submit. Success goes to the id listener; photo failures go to the fail listener as a map of item
 * id to paths.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网格巡查表单的提交
 */
public class MeshPresenter {

    /**
     * 提交一次巡查: 先提交答案, 再按题目上传照片; 上传失败的照片(题目id -> 路径)交给 dataListener
     */
    public static class SubmitPresenter extends CondPresenter {
        private OnGetDataListener<Long> mIdListener;
        private OnGetDataListener<Map<Long, List<String>>> mFailListener;
        private long mInspectId;
        private long mRecordId;
        private int mInspectTime;
        /**
         * Null unless setReviewTime is called.
         */
        private String mReviewTime;
        /**
         * Stay 0 unless setLocation is called.
         */
        private double mLng, mLat;
        private String mPosition;
        private List<InspectionRecordsAnswer> mAnswers;
        private boolean isFinish;
        /**
         * When null, the photo step is skipped entirely.
         */
        private Map<Long, List<String>> mPhotos;

        public SubmitPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> idListener,
                               OnGetDataListener<Map<Long, List<String>>> failListener, long inspectId, long tableId, int tableVersion,
                               long recordId, int inspectTime, String agency, String agencyAddr, String deadline) {
            super(context, loadListener);
            mIdListener = idListener;
            mFailListener = failListener;
            mInspectId = inspectId;
            mRecordId = recordId;
            mInspectTime = inspectTime;
        }

        public void setReviewTime(String reviewTime) {
            mReviewTime = reviewTime;
        }

        public void setLocation(double lng, double lat, String position) {
            mLng = lng;
            mLat = lat;
            mPosition = position;
        }

        public void setAnswer(List<InspectionRecordsAnswer> answers, boolean danger, boolean finish) {
            mAnswers = answers;
            isFinish = finish;
        }

        public void setPhotos(Map<Long, List<String>> photos) {
            mPhotos = photos;
        }

        public void submit() {
            // Runs the inherited task, whose work is in doTask.
            startTask();
        }

        @Override
        protected void doTask(long taskId) {
            ApiResponse<Long> response = mApiImpl.saveGridInspectResult(getLoginUserId(), getLoginAgencyId(), mInspectId, mRecordId,
                    mLat, mLng, mReviewTime, mAnswers, isFinish ? 1 : 0, mInspectTime, mPosition);
            // A failed answer save is reported to the id listener with no data, and no photos are
            // sent.
            if (!response.isSuccess()) {
                postResult(taskId, response.getFlag(), response.getMsg(), null, mIdListener);
                return;
            }
            Map<Long, List<String>> failed = new HashMap<>();
            if (mPhotos != null) {
                // Each map entry, keyed by item id, is uploaded as one request; a failure does not
                // stop the loop.
                for (Map.Entry<Long, List<String>> entry : mPhotos.entrySet()) {
                    ApiResponse<Long> res = mApiImpl.savePhoto4GridInspect(getLoginUserId(), getLoginAgencyId(), mInspectId,
                            mInspectTime, entry.getKey(), getFileBean(entry.getValue(), "photos"));
                    if (!res.isSuccess()) {
                        // Example: photos {-1: [sign], 0: [a, b]} where only item 0 fails gives
                        // failed {0: [a, b]}.
                        failed.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (!failed.isEmpty()) {
                // Reported with flag 0 and an empty message; the locally cached answers and photos
                // remain.
                postResult(taskId, 0, "", failed, mFailListener);
                return;
            }
            // Only a full success removes the cached task for this inspection and round.
            FormAnsDatabase.removeTask(mInspectId, mInspectTime);
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mIdListener);
        }
    }
}
