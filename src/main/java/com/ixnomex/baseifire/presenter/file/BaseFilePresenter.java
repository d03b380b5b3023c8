/*
 * Uploads a list of local files before a subclass task runs, and remembers, per local path, the
 * URL each upload returned. doTask calls uploadFiles first: it reuses URLs from the previous run,
 * uploads only the missing paths through the subclass's FileUploader, and rebuilds remoteFiles in
 * localFiles order. The subclass then gets the outcome in doTaskByUploadFiles. getFailPosition and
 * responseFileFail turn the first path without a URL into a failure response.
 */
package com.ixnomex.baseifire.presenter.file;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class  BaseFilePresenter extends BasePresenter{

    protected List<String> localFiles;
    /**
     * Maps each local path to its URL; the LinkedHashMap keeps insertion order, and uploadFiles
     * inserts in localFiles order.
     */
    protected Map<String,String> remoteFiles = new LinkedHashMap<>();
    protected Map<String,String> remoteErrors = new LinkedHashMap<>();

    protected BaseFilePresenter(Context context, OnLoadDataListener loadListener) {
        super(context, loadListener);
    }

    public void setFiles(List<String> files){
        this.localFiles = files;
    }

    public List<String> getRemoteFiles(){
        return new ArrayList<>(remoteFiles.values());
    }

    public List<String> getCompleteFiles(){
        return getCompleteFiles(localFiles,remoteFiles);
    }

    /**
     * Builds one entry per local path in list order, swapping in the URL where one is known.
     * Example: local [a, b, a] with remote {a: u1} gives [u1, b, u1]; a null list gives an empty
     * list, and a null map returns the paths unchanged.
     */
    public List<String> getCompleteFiles(List<String> localFiles,Map<String,String> remoteFiles){
        List<String> result = new ArrayList<>();
        if(localFiles==null){
            return result;
        }else{
            for (String localFile:localFiles){
                if(remoteFiles==null || !remoteFiles.containsKey(localFile) ){
                    result.add(localFile);
                }else{
                    result.add(remoteFiles.get(localFile));
                }
            }
        }
        return result;
    }

    @Override
    protected void doTask(long taskId) {
        // The upload runs first so the subclass can send the URLs; the subclass must act on
        // uploadFlag itself, because doTask ignores the returned response.
        boolean uploadFlag = uploadFiles();
        doTaskByUploadFiles(taskId,uploadFlag);
    }

    protected boolean uploadFiles(){
        // Moves the previous run's URLs into a copy and empties remoteFiles, so paths dropped from
        // localFiles since then leave the map.
        Map<String,String> tRemoteFiles = new LinkedHashMap<>();
        tRemoteFiles.putAll(remoteFiles);
        remoteFiles.clear();

        LogUtil.logd("last RemoteFiles count="+tRemoteFiles.size());
        if(localFiles==null || localFiles.isEmpty()){
            return true;
        }
        List<String> filesToUpload = new ArrayList<>();
        for(String localFile :localFiles){
            if (!tRemoteFiles.containsKey(localFile))
                filesToUpload.add(localFile);
        }
        LogUtil.logd("this RemoteFiles to upload count="+filesToUpload.size());
        Map<String,String> tempRemoteFiles = uploadFiles(filesToUpload);

        boolean allUploaded = true;
        // Rebuilds the map in localFiles order, preferring a fresh URL over a cached one. Example:
        // local [a, b, c] with previous {a: u1}; b uploads as u2 and c fails, so remoteFiles
        // becomes {a: u1, b: u2}, the method returns false, and the next run uploads only c.
        for(String localFile :localFiles){
            if(tempRemoteFiles.containsKey(localFile)){
                remoteFiles.put(localFile,tempRemoteFiles.get(localFile));
            }else if(tRemoteFiles.containsKey(localFile)){
                remoteFiles.put(localFile,tRemoteFiles.get(localFile));
            } else{
                // A local file with no URL marks the run as failed. Later files are still kept in
                // remoteFiles so a retry does not upload them again.
                allUploaded = false;
            }
        }
        LogUtil.logd("this RemoteFiles upload success count="+remoteFiles.size());
        // Duplicate paths in localFiles share one key, so the map can be smaller than the list;
        // the result rests on whether every path got a URL.
        if(!allUploaded)
            return false;
        return true;
    }

    public Map<String,String> uploadFiles(List<String> filesToUpload){
        Map<String,String> tempRemoteFiles = new LinkedHashMap<>();
        if(filesToUpload==null || filesToUpload.isEmpty()){
            return tempRemoteFiles;
        }
        FileUploader uploader = preferFileUploader();
        // With no uploader nothing is uploaded, so every path without a cached URL stays unmapped
        // and uploadFiles() returns false.
        if(uploader==null)
            return tempRemoteFiles;
        for(String localFile :filesToUpload){
            if(localFile.startsWith("http")){
                tempRemoteFiles.put(localFile,localFile);
                LogUtil.logd("remotefile not need to upload ="+localFile);
            } else{
                ApiResponse apiResponse = uploader.upload(localFile);
                if (apiResponse.isSuccess()) {
                    LogUtil.logd("remotefile upload success=" + (String) apiResponse.getObj());
                    tempRemoteFiles.put(localFile, (String) apiResponse.getObj());
                } else {
                    LogUtil.loge("remotefile upload failed " + apiResponse.getMsg() + "," + localFile);
                    // A failed path gets no map entry, which is what marks the run as failed; its
                    // message is kept for the failure response.
                    remoteErrors.put(localFile,apiResponse.getMsg());
                }
            }
        }
        return tempRemoteFiles;
    }

    protected abstract FileUploader preferFileUploader();

    protected abstract ApiResponse doTaskByUploadFiles(long taskId,boolean uploadFlag);

    public class FileUploadResult{
        public boolean success;
        public int position;
        public String error;
        public String describe;//上传文件的描述字符串
    }

    /**
     * Scans in order and stops at the first path missing from the map, giving a 1-based position:
     * for [a, b, c] with only b missing, position is 2. If none is missing, success stays false,
     * position 0 and error null.
     */
    protected FileUploadResult getFailPosition(List<String> filesToUpload, Map<String,String> remoteFiles){
        FileUploadResult result = new FileUploadResult();
        if (filesToUpload!=null) {
            for (int i = 0; i < filesToUpload.size(); i++) {
                String localFile = filesToUpload.get(i);
                if (remoteFiles == null || !remoteFiles.containsKey(localFile)) {
                    result.success = false;
                    result.position = i + 1;
                    result.error = remoteErrors.get(localFile);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Builds a response with the fixed flag -104, a message made from the position string resource
     * plus ":" and the error, and the describe text as the object.
     */
    protected ApiResponse responseFileFail(FileUploadResult result){
        ApiResponse apiResponse = new ApiResponse<>();
        apiResponse.setFlag(-104);
        apiResponse.setMsg(mContext.getString(R.string.err_upload_file_exact,result.position)+":"+result.error);
        apiResponse.setObj(result.describe);
        return apiResponse;
    }

    /**
     * Same response, but the failure position is found by comparing localFiles with the current
     * remoteFiles, so it reflects the last uploadFiles run.
     */
    protected ApiResponse responseFileFail(){
        ApiResponse apiResponse = new ApiResponse<>();
        apiResponse.setFlag(-104);
        FileUploadResult result = getFailPosition(localFiles,remoteFiles);
        apiResponse.setMsg(mContext.getString(R.string.err_upload_file_exact,result.position)+":"+result.error);
        apiResponse.setObj(result.describe);
        return apiResponse;
    }
}
