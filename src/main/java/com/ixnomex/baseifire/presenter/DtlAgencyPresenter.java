/*
 * Agency detail screen: download fetches one agency by id, and upload sends its fields together
 * with the photos, split into already uploaded URLs and local files. splitCMString is a standalone
 * helper that separates a name from the phone number after it.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单位详情: 下载单位信息, 保存单位(新增时 agencyId 为 0)
 */
public class DtlAgencyPresenter extends DtlAbsPresenter<Agency> {

    //名字加手机号码, 如 "张三13800000000"
    private static final Pattern NAME_MOBILE = Pattern.compile("([^0-9]+)([0-9]{7,13})");

    private List<String> mPhotos;

    public DtlAgencyPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Agency> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    /**
     * 全部图片: 已在服务器上的(http 开头)保留, 本地图片上传
     */
    @Override
    public void setPhotos(List<String> photos) {
        // Stored here instead of passed to setFiles, because uploadTask sorts the list itself when
        // it sends.
        mPhotos = photos;
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse<Agency> response = mApiImpl.getAgencyDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, Agency agency) {
        List<String> remotePhotos = new ArrayList<>();
        List<String> localPhotos = new ArrayList<>();
        if (mPhotos != null) {
            for (String photo : mPhotos) {
                (photo.startsWith("http") ? remotePhotos : localPhotos).add(photo);
            }
        }
        ApiResponse<Long> response = mApiImpl.saveAgency(getLoginUserId(), getLoginAgencyId(), agency.getAgencyId(), agency.getAgencyName(),
                agency.getParentId(), agency.getAgencyType(), agency.getAddress(), agency.getLng(), agency.getLat(),
                agency.getContact_(), agency.getContact_Extra_(), TextUtils.join(",", remotePhotos), getFileBean(localPhotos, "photos"));
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }

    /**
     * 拆分名字加手机号码的字符串
     *
     * @param src 如 "张三13800000000"
     * @param out out[0] 名字, out[1] 手机号码
     * @return true 拆分成功
     */
    public static boolean splitCMString(String src, String[] out) {
        if (TextUtils.isEmpty(src))
            return false;
        Matcher matcher = NAME_MOBILE.matcher(src);
        // find takes the first match anywhere: "Ab 1234567" gives "Ab" and "1234567". Text with no
        // non-digit run before at least seven digits, or whose name part is only spaces, returns
        // false and leaves out unchanged. With more than 13 digits only the first 13 are taken.
        if (!matcher.find() || TextUtils.isEmpty(matcher.group(1).trim()))
            return false;
        out[0] = matcher.group(1).trim();
        out[1] = matcher.group(2);
        return true;
    }
}
