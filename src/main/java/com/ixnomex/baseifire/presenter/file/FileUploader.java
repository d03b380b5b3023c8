package com.ixnomex.baseifire.presenter.file;

import com.ixnomex.baseifire.api.ApiResponse;

/**
 * 上传一个本地文件, 成功时 obj 为服务器上的地址 (BaseFilePresenter.preferFileUploader)
 */
public interface FileUploader {
    ApiResponse upload(String localPath);
}
