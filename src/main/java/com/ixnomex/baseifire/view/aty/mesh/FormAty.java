/*
 * Lets a user fill one inspection form for a task: a danger checkbox, a signature and up to three
 * site photos. Task fields are read by name from the input model after it is turned into JSON, so
 * any model type with those property names works. getAnswers and getPhotos build the data,
 * saveTask writes it to the local cache, and submit sends it through the submit presenter, which
 * clears that cache only after everything uploads. The signature comes back from the signing
 * screen through a shared pick helper, under a per-task key that is read in onResume.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.PickImgAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡查表单: 结论(有无隐患)、签名、照片; 可先存在本地(FormAnsDatabase), 或直接提交
 */
public class FormAty extends DtlAbsTransferAty<Object> implements View.OnClickListener {
    /**
     * 照片在答案中的题目id: 签名与现场照片
     */
    public static final long ITEM_SIGN = -1;
    public static final long ITEM_PHOTO = 0;

    protected FormAnsDatabase.TaskCache mTask;
    protected CheckBox mDanger;
    protected TextView mSign;
    protected SelectPhotoView mSelectPhotoView;
    /**
     * Signature image paths; a non-empty list means signed, which a submission requires.
     */
    protected List<String> mSignPhotos = new ArrayList<>();
    /**
     * True when the screen is opened as a record or the launcher disabled modifying; it locks the
     * inputs and hides save and submit.
     */
    protected boolean isReadOnly;

    /**
     * readOnly 只查看记录, formSource 表单来源
     */
    public static <T> void start(Context context, boolean isAdd, T model, OnDtlDataChangeListener<T> listener, Intent extras,
                                 boolean isEnableModify, Class<?> cls, boolean readOnly, int formSource) {
        // Reuses the caller's extras, so their other keys reach the screen along with the
        // read-only flag and form source.
        Intent intent = extras != null ? extras : new Intent();
        intent.putExtra("KEY_READ_ONLY", readOnly);
        intent.putExtra("KEY_FORM_SOURCE", formSource);
        start(context, isAdd, model, listener, intent, isEnableModify, cls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mesh_form);
        setTitle(R.string.mesh_form);
        isReadOnly = isRecordOnly() || !isEnableModify;

        // With no input model, every field below falls back to 0 or an empty string through
        // getLong and getString.
        JsonObject json = mInputTModel != null ? new Gson().toJsonTree(mInputTModel).getAsJsonObject() : new JsonObject();
        mTask = new FormAnsDatabase.TaskCache();
        mTask.inspectId = getLong(json, "arrangeId");
        mTask.tableId = getLong(json, "tableId");
        mTask.tableVersion = (int) getLong(json, "tableVersion");
        mTask.agency = getString(json, "agencyName");
        mTask.agencyAddr = getString(json, "address");
        mTask.deadline = getString(json, "taskDate");
        // Inspection round, 1 by default; together with inspectId it keys the cached answers and
        // photos.
        mTask.inspectTime = getIntent().getIntExtra("KEY_INSPECT_TIME", 1);
        SessionProxy.SessionInfo session = SessionProxy.getInstance().getSessionInfo();
        // Without a session the task is cached under user id 0.
        mTask.userId = session != null ? session.getUserId() : 0;

        ((TextView) findViewById(R.id.tv_mesh_form_agency)).setText(mTask.agency);
        mDanger = (CheckBox) findViewById(R.id.cb_mesh_danger);
        mSign = (TextView) findViewById(R.id.btn_mesh_sign);
        mSelectPhotoView = new SelectPhotoView(this);
        mSelectPhotoView.setMaxCount(3);
        mSelectPhotoView.setCountLimitTip(String.format(getString(R.string.add_photo_limit), 3));
        ((LinearLayout) findViewById(R.id.llyt_mesh_photo)).addView(mSelectPhotoView);

        // 本地缓存的答案
        if (getIntent().getBooleanExtra("KEY_LOCAL_CACHE", false)) {
            // Each cached answer overwrites the checkbox, so the last one wins; a value of 1 means
            // danger.
            for (InspectionRecordsAnswer answer : FormAnsDatabase.getAns4Task(mTask.inspectId, mTask.inspectTime)) {
                mDanger.setChecked(answer.getAnswer() == 1);
            }
            Map<Long, List<String>> photos = FormAnsDatabase.getPhoto4Task(mTask.inspectId, mTask.inspectTime);
            // A missing key returns null, so each group is restored only if it was cached.
            if (photos.get(ITEM_SIGN) != null) {
                mSignPhotos.addAll(photos.get(ITEM_SIGN));
            }
            if (photos.get(ITEM_PHOTO) != null) {
                mSelectPhotoView.pickPhotos(photos.get(ITEM_PHOTO));
            }
        }

        View save = findViewById(R.id.btn_mesh_form_save);
        View submit = findViewById(R.id.btn_com_operate);
        mDanger.setEnabled(!isReadOnly);
        mSign.setEnabled(!isReadOnly);
        save.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        submit.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        mSign.setOnClickListener(this);
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 只查看记录
     */
    protected boolean isRecordOnly() {
        return getIntent().getBooleanExtra("KEY_READ_ONLY", false);
    }

    private String getSignKey() {
        // Keyed by inspection id, so a signature handed back for one task is not picked up by
        // another form.
        return "form_sign_" + mTask.inspectId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 签名界面保存后交回的签名图片
        List<String> signs = PickImgAty.PickPhotoHelper.getInstance().takeSelection(getSignKey());
        // Null when the signing screen handed nothing back; the current signature is then kept.
        if (signs != null) {
            mSignPhotos.clear();
            mSignPhotos.addAll(signs);
        }
        // Runs on every resume, so the label follows both the restored cache and new signatures.
        mSign.setText(mSignPhotos.isEmpty() ? R.string.mesh_sign : R.string.mesh_signed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mesh_sign:
                SignAty.start(this, getSignKey());
                break;
            case R.id.btn_mesh_form_save:
                saveTask();
                // Saving only writes the local cache; nothing is sent.
                finish();
                break;
            case R.id.btn_com_operate:
                // A submission needs a signature; without one, the sign prompt is shown as a toast
                // and nothing is saved.
                if (mSignPhotos.isEmpty()) {
                    ToastUtil.showToast(this, R.string.mesh_sign);
                    return;
                }
                // Saved first so the answers stay cached if the submission fails, and so
                // mTask.hasDanger is set before submit reads it.
                saveTask();
                submit();
                break;
            default:
                break;
        }
    }

    protected List<InspectionRecordsAnswer> getAnswers() {
        List<InspectionRecordsAnswer> answers = new ArrayList<>();
        // A single answer keyed by the table id: 1 when danger is checked, otherwise 0.
        answers.add(new InspectionRecordsAnswer(mTask.tableId, mDanger.isChecked() ? 1 : 0));
        return answers;
    }

    protected Map<Long, List<String>> getPhotos() {
        Map<Long, List<String>> photos = new HashMap<>();
        // The signature entry is always present, even when empty, and is copied so later changes
        // to mSignPhotos do not alter it.
        photos.put(ITEM_SIGN, new ArrayList<>(mSignPhotos));
        List<String> local = mSelectPhotoView.getLocalPhotos();
        // Site photos are added only when there is at least one.
        if (local != null && !local.isEmpty()) {
            photos.put(ITEM_PHOTO, local);
        }
        return photos;
    }

    protected void saveTask() {
        mTask.hasDanger = mDanger.isChecked() ? 1 : 0;
        // Marks the cached task as finished on both save and submit.
        mTask.hasFinish = 1;
        FormAnsDatabase.saveTask(mTask, getAnswers(), getPhotos());
    }

    protected void submit() {
        MeshPresenter.SubmitPresenter presenter = new MeshPresenter.SubmitPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                ToastUtil.showToast(FormAty.this, msg);
                // Hands the original input model, not an updated one, to the caller's listener.
                if (mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataChanged(mInputTModel);
                }
                finish();
            }
        }, new OnGetDataListener<Map<Long, List<String>>>() {
            @Override
            public void onSuccess(String msg, Map<Long, List<String>> failed) {
                // A photo failure keeps the screen open, and the cache written by saveTask still
                // holds everything.
                ToastUtil.showToast(FormAty.this, R.string.mesh_photo_upload_failed);
            }
        }, mTask.inspectId, mTask.tableId, mTask.tableVersion, 0, mTask.inspectTime, mTask.agency, mTask.agencyAddr, mTask.deadline);
        // Always submitted as finished; the danger flag comes from the value saveTask stored.
        presenter.setAnswer(getAnswers(), mTask.hasDanger == 1, true);
        presenter.setPhotos(getPhotos());
        presenter.submit();
    }

    private static long getLong(JsonObject json, String name) {
        JsonElement e = json.get(name);
        // Absent or JSON-null fields read as 0.
        return e != null && !e.isJsonNull() ? e.getAsLong() : 0;
    }

    private static String getString(JsonObject json, String name) {
        JsonElement e = json.get(name);
        // Absent or JSON-null fields read as an empty string.
        return e != null && !e.isJsonNull() ? e.getAsString() : "";
    }
}
