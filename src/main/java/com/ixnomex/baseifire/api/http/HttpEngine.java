/*
 * Sends form-encoded or multipart POST requests to one server address fixed at class load, and
 * returns each outcome as an HttpResult holding a numeric code and the response text. The static
 * block picks that address from a stored preference or the build's debug flag. Callers take the
 * lazily built singleton from getInstance and call postHandle, which goes to the multipart path
 * when files are given and to the plain form path otherwise. Both paths share joinParams, the
 * https host list and a CookieManager installed as the process-wide default, so cookies carry
 * across calls. Code 0 means success, a positive code is an HTTP status, -101 an I/O failure, -102
 * a JSON syntax failure, and -100 is the starting value when nothing else sets it.
 */
package com.ixnomex.baseifire.api.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.commom.FileBean;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.JsonUtil;
import com.ixnomex.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpEngine extends SingleInstance {
    /**
     * Closing multipart delimiter; it is written once after the last file part and also counted
     * into the precomputed Content-Length, so both uses must stay in step.
     */
    private static final String ENDLINE = "-----------------------------7da2137580612--\r\n";
    /**
     * Delay in milliseconds used by the canned-response postHandle to imitate network latency.
     */
    private static final int SLEEP = 300;

    /**
     * Preference key whose boolean becomes SERVER_LINK_DEBUG; when true, every plain POST's URL
     * and response is saved through CrashHandler.
     */
    public static final String SERVER_LINK_OUTPUT = "SERVER_LINK_OUTPUT";

    public final static String SERVER_ADDR_DEBUG = "192.168.10.93:8081";

    public final static String SERVER_ADDR_DEBUG2 = "debug.service.example";
    public final static String SERVER_ADDR_DEBUG3 = "test.service.example";

    private final static String SERVER_ADDR_RELEASE = "release.service.example";

    private static final String[] IMSI_YIDONG = {"46000", "46002", "46007", "46020"};
    private static final String[] IMSI_LIANTONG = {"46003", "46005", "46011"};
    private static final String[] IMSI_DIANXIN = {"46001", "46006"};

    /**
     * Host, with optional port and without scheme, substituted into SERVER_URL or SERVER_URL2; it
     * is fixed once per process by the static block below.
     */
    public final static String SERVER_ADDR;

    static {
        String serverAddr = MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", null);
        if (!TextUtils.isEmpty(serverAddr)) {
            // The dots are unescaped, so this matches any four digit runs joined by single
            // characters, for example an IP address followed by a port.
            Pattern pattern = Pattern.compile("\\d+.\\d+.\\d+.\\d+");
            Matcher matcher = pattern.matcher(serverAddr);

            // find() matches anywhere in the string, so a stored value is kept if it contains an
            // address-like run or equals one of the two named debug hosts; any other stored value
            // falls back to the debug or release default.
            if (matcher.find() || SERVER_ADDR_DEBUG2.equals(serverAddr) || SERVER_ADDR_DEBUG3.equals(serverAddr)) {
                LogUtil.logd("user set domain " + serverAddr);
            } else if (IfireApplication.AppInfo.DEBUG) {
                serverAddr = SERVER_ADDR_DEBUG2;
            } else {
                serverAddr = SERVER_ADDR_RELEASE;
            }

        } else if (IfireApplication.AppInfo.DEBUG) {
            serverAddr = SERVER_ADDR_DEBUG2;
        } else {
            serverAddr = SERVER_ADDR_RELEASE;
        }
        SERVER_ADDR = serverAddr;
    }

    /**
     * Read once at class load, so changing the preference takes effect only in a new process.
     */
    public static final boolean SERVER_LINK_DEBUG = MyShared.getBoolean(SERVER_LINK_OUTPUT, false);

    private static final String TAG = "HttpEngine";

    private HttpEngine() {
        // Field initializers run before this body, so mHttpsHost already exists here; SERVER_ADDR
        // switches both POST paths to https only when it equals one of these entries exactly.
        mHttpsHost.add("secure.service.example");
        mHttpsHost.add("release.service.example");

        mCookieManager = new CookieManager();
        mCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Installing the manager as the default CookieHandler makes HttpURLConnection store
        // cookies from replies and send them on later requests; ACCEPT_ORIGINAL_SERVER rejects
        // cookies whose domain does not match the responding host.
        CookieHandler.setDefault(mCookieManager);
    }

    private static HttpEngine instance = null;

    /**
     * Synchronized so concurrent first calls cannot build two instances and install two cookie
     * managers.
     */
    public static synchronized HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    private CookieManager mCookieManager;

    /**
     * Returns what the process-wide cookie store currently holds, which is shared with every
     * connection made after the constructor ran.
     */
    public List<HttpCookie> getCookies() {
        return mCookieManager.getCookieStore().getCookies();
    }

    private static final String SERVER_URL = "http://%s/FireManagerService/%s";
    private static final String SERVER_URL2 = "https://%s/FireManagerService/%s";

    /**
     * Always uses the plain http template, even for hosts in the https list; with an empty map the
     * result ends in a bare "?".
     */
    public static String mergeWebUrl(Map<String, Object> params, String singleMethod) {
        String requestMethod = joinParams(params);
        singleMethod = String.format(SERVER_URL, SERVER_ADDR, singleMethod);
        singleMethod = singleMethod + "?" + requestMethod;
        return singleMethod;
    }

    /**
     * Builds a form body such as "a=x+y&ids=1&ids=2" from {a:"x y", ids:["1","2"]}, in the map's
     * iteration order; values are URL-encoded as UTF-8, so spaces become "+".
     */
    public static String joinParams(Map<String, Object> params) {

        StringBuilder sbParam = new StringBuilder();
        for (String name : params.keySet()) {
            Object obj = params.get(name);
            String value = null;
            // Only non-empty Strings and Lists are written; null values and other types such as
            // Integer are skipped without notice.
            if (null != obj && obj instanceof String) {
                value = (String) obj;
                if (!TextUtils.isEmpty(value)) {
                    sbParam.append(name).append("=");
                    try {
                        sbParam.append(URLEncoder.encode(value, ENCODE_TYPE));
                        sbParam.append("&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (obj instanceof List) {
                // Each list element becomes its own name=value pair with the same key repeated;
                // elements that are not Strings are first turned into JSON text by Gson.
                List list = (List) obj;
                if (list == null) {
                    continue;
                }
                Gson gson = new Gson();
                for (int i = 0; i < list.size(); i++) {
                    if (!(list.get(i) instanceof String)) {
                        value = gson.toJson(list.get(i));
                    } else {
                        value = (String) list.get(i);
                    }

                    if (!TextUtils.isEmpty(value)) {
                        sbParam.append(name).append("=");
                        try {
                            sbParam.append(URLEncoder.encode(value, ENCODE_TYPE));
                            sbParam.append("&");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // 去掉末尾的 "&"
        if (sbParam.length() > 0) {
            // Every appended pair ends with "&", so dropping the last character removes the
            // trailing separator.
            sbParam = sbParam.delete(sbParam.length() - 1, sbParam.length());
        }
        return sbParam.toString();
    }

    /**
     * Connect and read timeouts, each 15 seconds.
     */
    private static final int TIME_OUT = 15 * 1000;
    /**
     * The plain POST loop runs this many attempts, so with 1 a failed request is not retried.
     */
    private static final int REPEAT_TIME = 1;
    private static final String ENCODE_TYPE = "UTF-8";
    private static final String BOUNDARY = "---------------------------7da2137580612"; // 数据分隔线
    private static final String REQUEST_MOTHOD = "POST";


    private boolean isPerformanceEnable = MyShared.getBoolean("KEY_PERFORMANCE_SWITCH", false);

    //使用https传输的地址
    private List<String> mHttpsHost = new ArrayList<>();

    public class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(final X509Certificate[] chain,
                                       final String authType) {
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain,
                                       final String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * A new TLS context is built on each call; null trust managers make it use the platform's
     * default certificate checks, and any failure returns null.
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }

        return ssfFactory;
    }

    /**
     * Non-empty files go to the multipart upload; a null or empty varargs array sends a
     * form-encoded body.
     */
    public HttpResult postHandle(String methodName, Map<String, Object> params, FileBean... files) {
        if (files != null && files.length > 0) {
            return postHandleFile(methodName, params, files);
        } else {
            return postHandleNotFile(methodName, params);
        }
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body and maps the reply to a result
     * code; the JSON error branch saves a crash report holding the method, params and raw
     * response.
     */
    private HttpResult postHandleNotFile(String methodName, Map<String, Object> params) {

        HttpResult result = new HttpResult();
        result.code = -100;
        int tryTimes = REPEAT_TIME;
        String requestMethod = joinParams(params);

        //https的传输需要判断
        boolean httpsEnable = mHttpsHost.contains(SERVER_ADDR);

        // https is chosen only when SERVER_ADDR is in mHttpsHost; the cast to HttpsURLConnection
        // below relies on this same flag.
        String url = String.format(httpsEnable ? SERVER_URL2 : SERVER_URL, SERVER_ADDR, methodName);

        String response = null;
        HttpURLConnection connection = null;

        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bout = null;
        int reponseCode;

        // Each attempt opens a fresh connection; streams from an earlier attempt were closed in
        // finally before being replaced.
        while (tryTimes-- > 0) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (httpsEnable) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                    // If the factory could not be built, null is passed here.
                    httpsConnection.setSSLSocketFactory(createSSLSocketFactory());
                }

                // 设置数据是否向连接写入、读取
                connection.setRequestMethod(REQUEST_MOTHOD);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setReadTimeout(TIME_OUT);
                connection.setConnectTimeout(TIME_OUT);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Connection", "keep-alive");
                connection.setRequestProperty("Response-Type", "json");
                // Body length is taken from getBytes() in the platform charset, the same call that
                // writes the body below, so the two values agree.
                connection.setRequestProperty("Content-Length", String.valueOf(requestMethod.getBytes().length));

                connection.setChunkedStreamingMode(0);

                LogUtil.logd(TAG, "Map=-" + JsonUtil.toJson(params));
                LogUtil.logd(TAG, "request=-" + connection.getURL() + "?" + requestMethod);

                connection.connect();

                // 发送数据
                out = connection.getOutputStream();
                out.write(requestMethod.getBytes());
                out.flush();

                // 读取响应码
                reponseCode = connection.getResponseCode();

                // 读取响应数据
                in = reponseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                // Status 400 and above reads the error stream, which can be null, so the read loop
                // checks for null and response may then be empty.
                bout = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while (in != null && (len = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, len);
                }
                response = new String(bout.toByteArray(), ENCODE_TYPE);
                // Only 200 counts as success; other statuses below 400, such as 204 or 302, return
                // their status code with no response set.
                if (reponseCode == 200) {
                    LogUtil.logd(TAG, methodName + " response-=" + response);

                    result.response = response;
                    result.code = 0;
                } else {
                    result.code = reponseCode;

                    LogUtil.loge(TAG, methodName + " response HttpError " + reponseCode);

                    //save
                    if (reponseCode >= 400 && reponseCode <= 500) {
                        // Replies from 400 to 500 inclusive are saved with the request URL, the
                        // form body and the response; slashes in the method name are replaced so
                        // it can be used in a file name.
                        CrashHandler.saveHttp2File(methodName.replace("/", "_"), connection.getURL() + "?" + requestMethod + "\nresponse:" + response, true);
                    }
                }
            } catch (IOException e) {
                // -101 is the only code that lets the loop try again while attempts remain.
                result.code = -101;

                LogUtil.loge(TAG, methodName + " response IOException: ");
            } catch (JsonSyntaxException e) {
                result.code = -102;

                LogUtil.loge(TAG, methodName + " response JsonSyntaxException: " + response);

                e.printStackTrace();
                //此处记录了地址与错误信息,方便排查
                String msg = String.format("%s - Map [%s]\n" +
                        "encryptInfo=%d" +
                        "\n\nresponse [%s]", methodName, params.toString(), 0, response);
                CrashHandler.saveCrash2File(getAppContext(), e, msg);
            } finally {
                // Every stream and the connection are released on success and failure alike; close
                // errors are printed and ignored so they cannot change the result.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (bout != null) {
                        bout.close();
                    }
                    if (connection != null) {
                        // 断开连接
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after finally, so it logs the last attempt's URL and response even when that
            // attempt failed.
            if (SERVER_LINK_DEBUG) {
                CrashHandler.saveHttp2File(methodName.replace("/", "_"), connection.getURL() + "?" + requestMethod + "\nresponse:" + response, false);
            }

            // Any code other than -101 (success, HTTP error, JSON error) ends the loop at once.
            if (result.code != -101) {
                break;
            }
        }
        return result;
    }

    /**
     * @param params post请求时要上传的参数
     * @param files  包含要上传的文件
     */
    private HttpResult postHandleFile(String methodName, Map<String, Object> params, FileBean[] files) {
        // Multipart upload: text fields first, then each file as its own part, then the closing
        // delimiter; the whole size is computed in advance and sent as Content-Length.
        HttpResult result = new HttpResult();
        result.code = -100;
        //https的传输需要判断
        boolean httpsEnable = mHttpsHost.contains(SERVER_ADDR);
        String url = String.format(httpsEnable ? SERVER_URL2 : SERVER_URL, SERVER_ADDR, methodName);
        String end = ENDLINE;
        String multipartFormData = "multipart/form-data"; // 数据类型
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bout = null;
        int reponseCode;

        HttpURLConnection connection = null;
        String response = null;

        try {
            //计算数据长度
            int contentLen = 0;
            String key;
            // For each file: one boundary line, the Content-Disposition line, the Content-Type
            // line with its blank line, the file bytes and a trailing CRLF; these must match the
            // bytes written in the upload loop byte for byte.
            for (FileBean f : files) {
                byte[] head = ("Content-Disposition: form-data;name=\"" + f.getParameterName() + "\";filename=\"" + f.getFilename() + "\"" + "\r\n").getBytes("UTF-8");
                byte[] contentbyt = ("Content-Type: " + f.getContentType() + "\r\n\r\n").getBytes("UTF-8");
                byte[] end_data = ("\r\n").getBytes("UTF-8");
                contentLen += ("--" + BOUNDARY + "\r\n").getBytes().length;
                contentLen += head.length;
                contentLen += contentbyt.length;
                contentLen += f.getFile().length();
                contentLen += end_data.length;
            }
            //保存普通字段的信息
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = params.keySet().iterator();
            String value;
            while (it.hasNext()) {
                key = it.next();
                // Every param value must be a String; empty values are skipped, here and in the
                // size count, since both use this same loop.
                value = (String) params.get(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n\r\n");
                sb.append(value);
                sb.append("\r\n");
            }
            // The text-field block is encoded once and reused both for its length and for the
            // write after connect.
            byte[] prebyt = sb.toString().getBytes(ENCODE_TYPE);
            contentLen += prebyt.length;
            // Adding the closing delimiter completes the total; for one text field and one file,
            // the count is prebyt plus the file's part header, file length, CRLF and ENDLINE.
            contentLen += (ENDLINE).getBytes().length;

            connection = (HttpURLConnection) new URL(url).openConnection();
            if (httpsEnable) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setSSLSocketFactory(createSSLSocketFactory());
            }
            // 设置数据是否向连接写入、读取
            connection.setRequestMethod(REQUEST_MOTHOD);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            connection.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            connection.setRequestProperty("Accept-Language",
                    "zh-CN");
            // The boundary named in this header must be the same one used to separate parts in the
            // body.
            connection.setRequestProperty("Content-Type",
                    multipartFormData + "; boundary=" + BOUNDARY);
            // 设置流的总大小
            connection.setRequestProperty("Content-Length", String.valueOf(contentLen));
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Response-Type", "json");

            connection.setChunkedStreamingMode(0);

            LogUtil.logd(TAG, "Map=-" + JsonUtil.toJson(params));
            LogUtil.logd(TAG, "request=-" + connection.getURL() + "?" + joinParams(params));

            connection.connect();

            // 写入params的所有普通字段数据
            out = connection.getOutputStream();
            // Text fields are sent before any file part, matching the order used when the length
            // was counted.
            out.write(prebyt);

            LogUtil.logd("start uploadFile");

            InputStream finstream;
            byte[] bufer = new byte[1024];
            int fplen;
            boolean shortSpeedNeedExit = false;
            // 循环写入属性
            for (FileBean f : files) {
                //包含文件的基本属性
                String head = "Content-Disposition: form-data;name=\"" + f.getParameterName() + "\";filename=\"" + f.getFilename() + "\"" + "\r\n";
                String contentbyt = "Content-Type: " + f.getContentType() + "\r\n\r\n";

                //写入属性
                out.write(("--" + BOUNDARY + "\r\n" + head + contentbyt).getBytes("UTF-8"));

                //写入文件数据
                finstream = new FileInputStream(f.getFile());
                try {
                long file_start_time = System.currentTimeMillis();
                //用于测试速度的使用
                int totaltime = 0;
                // Casting to int assumes the file length fits in an int; it serves only as the
                // denominator of the progress percentage.
                int l_len = (int) f.getFile().length();
                LogUtil.logd("uploadFile " + f.getFilename() + "[" + Float.toString(l_len / 1024.0f) + "k]");
                while ((fplen = finstream.read(bufer, 0, 1024)) != -1) {
                    out.write(bufer, 0, fplen);

                    totaltime += fplen;

                    long cur_time = System.currentTimeMillis();
                    // 大于10秒就计算一次速度
                    if (cur_time - file_start_time > 10000) {

                        // Speed is bytes per millisecond, about KB/s; totaltime counts every byte
                        // of this file while file_start_time resets each window, so after the
                        // first window the whole total is divided by only the latest window's
                        // length.
                        int speed = (int) (totaltime / (cur_time - file_start_time));
                        int persion = (totaltime * 100 / l_len);
                        LogUtil.logd(String.format("speed=%d,progress=%d", speed, persion));
                        //最低速度35,速度小于35,没有完成80%则直接放弃
                        if (speed < 35 && persion < 80) {
                            // For example 300,000 bytes after 10,500 ms gives speed 28, and for a
                            // 1,000,000-byte file progress 30, so the upload stops; at 80%
                            // progress or more it continues however slow.
                            shortSpeedNeedExit = true;
                            break;
                        }
                        // Starts the next ten-second window.
                        file_start_time = cur_time;
                    }
                }

                if (!shortSpeedNeedExit) {
                    // The +1 keeps the divisor above zero when the file finished within the same
                    // millisecond.
                    LogUtil.logd("upload speed = " + (int) (totaltime / (System.currentTimeMillis() - file_start_time + 1L)));
                }

                } finally {
                    finstream.close();
                }

                if (shortSpeedNeedExit)
                    break;

                // CRLF ending this file part, matching the end_data counted for it earlier.
                out.write("\r\n".getBytes());
            }

            LogUtil.logd("end uploadFile");

            if (shortSpeedNeedExit) {
                // A slow upload is reported as an IOException so it gets code -101, like any other
                // transfer failure; the request is never completed and is not retried.
                throw new IOException("upload speed too low");
            }

            // 写入结束
            out.write(end.getBytes());
            out.flush();
            // 读取响应码
            reponseCode = connection.getResponseCode();
            // The body is read only for 200; any other status returns its code with no response
            // text.
            if (reponseCode == 200) {
                // 当响应成功，获取响应的流
                in = connection.getInputStream();
                bout = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, len);
                }
                response = new String(bout.toByteArray(), ENCODE_TYPE);

                LogUtil.logd(TAG, methodName + " response-=" + response);

                result.response = response;
                result.code = 0;
            } else {
                result.code = reponseCode;

                LogUtil.loge(TAG, methodName + " response HttpError " + reponseCode);
            }
        } catch (IOException e) {
            // I/O errors from reading files, connecting, writing or reading the reply all end up
            // here.
            result.code = -101;

            LogUtil.loge(TAG, methodName + " response IOException: ");
        } catch (JsonSyntaxException e) {
            result.code = -102;

            LogUtil.loge(TAG, methodName + " response JsonSyntaxException: " + response);

            e.printStackTrace();

            String msg = String.format("%s - Map [%s]\n" +
                    "\nresponse [%s]", methodName, params.toString(), response);
            CrashHandler.saveCrash2File(getAppContext(), e, msg);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (bout != null) {
                    bout.close();
                }
                if (connection != null) {
                    // 断开连接
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Does not touch the network: after a short delay it returns the given response string as a
     * successful result, so callers can be tried against canned replies.
     */
    public HttpResult postHandle(String methodName, Map<String, Object> params, String response) {

        String requestMethod = joinParams(params);

        LogUtil.logd(TAG, "request=-" + String.format("%s/%s", SERVER_URL, methodName) + "?" + requestMethod);

        HttpResult result = new HttpResult();
        result.code = -100;
        try {
            // An interrupt during the delay leaves the code at -100 with no response.
            Thread.sleep(SLEEP);

            LogUtil.logd(TAG, "mask response-=" + response);

            result.response = response;
            result.code = 0;
        } catch (InterruptedException e) {
            LogUtil.loge(TAG, methodName + " response InterruptedException: ");
        } catch (JsonSyntaxException e) {
            result.code = -102;
        }

        return result;

    }

    /**
     * 用来打印CookieStore中的所有cookie，一般用来调试。
     *
     * @param cookieManager 待调试的CookieStore。
     */
    public static void printCookie(CookieStore cookieManager) {
        // Prints every field of each stored cookie to standard output; an empty store prints
        // nothing.
        for (HttpCookie cookie : cookieManager.getCookies()) {
            System.out.println("--------------------------------------");
            System.out.println("class      : " + cookie.getClass());
            System.out.println("comment    : " + cookie.getComment());
            System.out.println("commentURL : " + cookie.getCommentURL());
            System.out.println("discard    : " + cookie.getDiscard());
            System.out.println("domain     : " + cookie.getDomain());
            System.out.println("maxAge     : " + cookie.getMaxAge());
            System.out.println("name       : " + cookie.getName());
            System.out.println("path       : " + cookie.getPath());
            System.out.println("portlist   : " + cookie.getPortlist());
            System.out.println("secure     : " + cookie.getSecure());
            System.out.println("value      : " + cookie.getValue());
            System.out.println("version    : " + cookie.getVersion());
            System.out.println("httpCookie : " + cookie);
        }
    }

}
