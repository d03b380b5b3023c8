/*
 * Uploads the files registered under "photos" one at a time and reports the resulting server paths
 * as a list. mSuccessUrl keeps the path returned for each file name across submits. A later submit
 * reuses the cached path for any file whose name is already there and uploads only the rest. The
 * first failure stops the loop and reports counts instead of paths.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片
 */
public class UploadImagePresenter extends ListAbsPresenter<String> {
    //成功地图片地址
    private Map<String, String> mSuccessUrl = new HashMap<String, String>();
    /**
     * Set by the inner name search so the outer loop skips the upload, then reset at once so it
     * never carries over to the next file.
     */
    private boolean isContinue = false;

    public UploadImagePresenter(Context context, OnLoadDataListener loadCb, OnListDataListener<String> dataListener) {
        super(context, loadCb, dataListener);
    }


    public void submit(){
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int position) {
        List<String> paths = new ArrayList<>();
        FileBean[] beans = getFileBean("photos");

        if(beans != null && beans.length > 0){
            for(FileBean bean : beans){
                // Names are compared case-insensitively, so "A.jpg" and "a.jpg" share one cached
                // path.
                for(String name : mSuccessUrl.keySet()){
                    if(bean.getFilename().equalsIgnoreCase(name)){
                        paths.add(mSuccessUrl.get(name));
                        isContinue = true;
                        break;
                    }
                }
                if(isContinue){
                    isContinue = false;
                    continue;
                }
                ApiResponse response = mApiImpl.uploadImage(getLoginUserId(), getLoginAgencyId(), bean);
                if(!response.isSuccess()){
                    // The counts come from the paths gathered so far. With 5 files, 2 uploaded and
                    // the third failing, the message reports 3 failed and 2 succeeded. The two
                    // cached entries stay, so a retry uploads only the files not yet cached.
                    postListResult(taskId, -100, "上传图片过程中失败" + (beans.length - paths.size()) + "张，成功" + paths.size() + "张", null, position, mListDataListener);
                    return;
                }
                String pic = (String)response.getObj();
                if(TextUtils.isEmpty(pic)){
                    postListResult(taskId, -100, "上传图片过程中失败" + (beans.length - paths.size()) + "张，成功" + paths.size() + "张", null, position, mListDataListener);
                    return;
                }
                paths.add(pic);
                mSuccessUrl.put(bean.getFilename(), pic);
            }
            if(paths.size() > 0){
                postListResult(taskId, 0, "上传图片", paths, position, mListDataListener);
            }else{
                postListResult(taskId, -100, "上传图片失败", null, position, mListDataListener);
            }
        }
    }
}
