/*
 * Pairs a local file with the form parameter name it is uploaded under, and gives the file name
 * and a content type for building one part of a multipart request.
 */
package com.ixnomex.commom;

import java.io.File;
import java.net.URLConnection;

/**
 * 上传文件：表单参数名 + 本地文件
 */
public class FileBean {
    private File mFile;
    private String mParameterName;

    public FileBean(String path, String parameterName) {
        this.mFile = new File(path);
        this.mParameterName = parameterName;
    }

    public String getParameterName() {
        return mParameterName;
    }

    public String getFilename() {
        return mFile.getName();
    }

    public String getContentType() {
        // The type is guessed from the file name's extension alone, so a name with an unknown or
        // missing extension falls back to the generic binary type.
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return type != null ? type : "application/octet-stream";
    }

    public File getFile() {
        return mFile;
    }
}
