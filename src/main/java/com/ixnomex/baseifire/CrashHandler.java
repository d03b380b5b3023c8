/*
 * Catches uncaught exceptions and writes a crash report to external storage, then passes the crash
 * on to the handler that was the default before it. A report holds the stack trace, optional
 * detail text, package and device fields, and a timestamp. instance installs one handler, which
 * registers itself in its constructor; the same writers also serve manual reports and HTTP dumps.
 * uploadLogs later gathers crash_*.log files, hands each to a caller's UploadTask, and moves
 * accepted files into an upload subfolder. Files there are deleted after five days or by
 * clearUploadLogs; vassert throws MyAssertException, whose reports also get a logcat dump.
 */
package com.ixnomex.baseifire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashHandler extends SingleInstance implements Thread.UncaughtExceptionHandler {
    private static CrashHandler mIns;

    /**
     * Synchronized so that concurrent first calls create only one handler. Later calls do nothing,
     * so the context from the first call is used for every automatic report.
     */
    public static synchronized void instance(Context context) {
        if (null == mIns) {
            mIns = new CrashHandler(context);
        }
    }

    /**
     * Callback for uploadLogs. Returning true moves the file into the upload folder; false leaves
     * it where it is, so it is offered again on the next sweep.
     */
    public interface UploadTask {
        boolean uploadLog(File file);
    }

    /**
     * All paths are relative to the external storage root; debug HTTP dumps go to a folder that
     * uploadLogs never scans.
     */
    private static final String LOG_PATH = "/vcare/baseifire/log";
    private static final String LOG_PATH_UPLOAD = LOG_PATH + "/upload";
    private static final String LOG_PATH_DEBUG = "/vcare/baseifire/debug";
    /**
     * 5 × 24 × 3600 × 1000 = 432,000,000 ms, which is five days; the product fits in an int before
     * it is widened to long.
     */
    private static final long AUTO_CLR_TIME = 5 * 24 * 3600 * 1000;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    /**
     * The old default must be read before this object is installed, or mDefaultHandler would point
     * back to this handler.
     */
    private CrashHandler(Context context) {
        this.mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false on every path, so the earlier default handler, if there
        // was one, always runs after the report is written.
        if (!handleException(throwable) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    private boolean handleException(final Throwable throwable) {
        LogUtil.loge("handleException " + throwable);
        if (throwable == null) {
            return false;
        }
        //创建线程保存异常日志 (新线程有自己的栈), 存完再交给系统默认的处理器
        Thread saver = new Thread() {
            @Override
            public void run() {
                saveCrash2File(mContext, throwable, null);
            }
        };
        // join blocks the crashing thread until the writer thread finishes, so the file is
        // complete before the crash is forwarded.
        saver.start();
        try {
            saver.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overload for manual reports; package and device info come from getAppContext() instead of a
     * passed context.
     */
    public static void saveCrash2File(Throwable throwable, String detailInfo) {
        saveCrash2File(getAppContext(), throwable, detailInfo);
    }

    public static void saveCrash2File(Context context, Throwable throwable, String detailInfo) {
        if (null == throwable) {
            LogUtil.loge("CrashHandler saveCrash2File failed for empty throwable.");
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(obtainExceptionInfo(throwable));
        if (null != detailInfo) {
            sb.append("\n==================================\n");
            sb.append("Detail info:\n");
            sb.append(detailInfo);
        }
        Map<String, String> infos = obtainDeviceInfo(context);
        // The same string goes into HAPPEN_TIME and into the file name, so both match. SS pads
        // milliseconds to at least two digits: 7 ms gives "07" and 123 ms gives "123".
        String time = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SS").format(
                Calendar.getInstance().getTime());
        infos.put("HAPPEN_TIME", time);
        sb.append("\n==================================\n");
        sb.append("Device info:\n");
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append(" = ");
            sb.append(value);
            sb.append("\n");
        }
        //保存文件
        String s = "_";
        // Spaces in the model are replaced so the file name has none; a model "A B 5" gives
        // "_A_B_5". An empty model leaves a lone "_", giving crash_<time>_.log.
        if (!TextUtils.isEmpty(Build.MODEL)) {
            s = "_" + Build.MODEL.replace(" ", "_");
        }
        String fileName = "crash_" + time + s + ".log";
        String path = Environment.getExternalStorageDirectory() + LOG_PATH;
        File file = new File(path, fileName);
        LogUtil.loge("File --- " + file.getAbsolutePath());
        try {
            createNewFile(file);
            // The file is opened in append mode, so two reports with the same millisecond and
            // model share one file instead of overwriting each other.
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                fos.write(sb.toString().getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only vassert failures get the full logcat dump, written to a sibling file with a _detail
        // suffix.
        if (throwable instanceof MyAssertException) {
            //保存系统log文件
            fileName = "crash_" + time + s + "_detail.log";
            file = new File(path, fileName);
            try {
                String log = getConsoleLog();
                createNewFile(file);
                FileOutputStream fos = new FileOutputStream(file, true);
                LogUtil.loge("File --- " + file.getAbsolutePath());
                fos.write(log.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When err is true, the crash_HTTP500_ prefix and the crash folder make the file a match for
     * uploadLogs' crash_*.log scan. Otherwise it is written with a debug_HTTP_ prefix to the debug
     * folder, which is never uploaded.
     */
    public static void saveHttp2File(String url, String content, boolean err) {
        String time = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SS").format(
                Calendar.getInstance().getTime());
        //保存文件
        String fileName = (err ? "crash_HTTP500_" : "debug_HTTP_") + time + "_" + url + ".log";
        String dir = err ? LOG_PATH : LOG_PATH_DEBUG;
        String path = Environment.getExternalStorageDirectory() + dir;
        File file = new File(path, fileName);
        LogUtil.logd("File --- " + file.getAbsolutePath());
        try {
            createNewFile(file);
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                fos.write(content.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parent folders are created first so that createNewFile can succeed. An existing file is left
     * as it is, which lets callers append to it.
     */
    private static void createNewFile(File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * 获取设备信息
     */
    @SuppressLint("MissingPermission")
    private static Map<String, String> obtainDeviceInfo(Context context) {
        // A LinkedHashMap keeps insertion order, so the report lists package fields, then IMEI,
        // MODEL, SDK_INT and PRODUCT, and finally the HAPPEN_TIME the caller adds.
        Map<String, String> params = new LinkedHashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            params.put("pkgname", pi.packageName);
            params.put("versionCode", Integer.toString(pi.versionCode));
            params.put("versionName", pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            params.put("versionCode", "unknow");
            params.put("versionName", "unknow");
        }

        // Stays PERMISSION_REJECT unless READ_PHONE_STATE is granted. The permission is checked on
        // getAppContext(), while the phone service comes from the given context.
        String imei = "PERMISSION_REJECT";
        boolean dmiPermission = BaseActivity.hasPermission(getAppContext(),
                android.Manifest.permission.READ_PHONE_STATE);
        if (dmiPermission) {
            TelephonyManager tel = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tel.getDeviceId();
        }
        params.put("IMEI", imei);
        params.put("MODEL", Build.MODEL);
        params.put("SDK_INT", "" + Build.VERSION.SDK_INT);
        params.put("PRODUCT", Build.PRODUCT);

        return params;
    }

    /**
     * 获取app异常信息
     */
    private static String obtainExceptionInfo(Throwable throwable) {
        // Writes the full stack trace, including any "Caused by" chain, into a string.
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        throwable.printStackTrace(mPrintWriter);
        mPrintWriter.close();
        String s = mStringWriter.toString();
        return s;
    }

    /**
     * 获取控制台日志
     */
    private static String getConsoleLog() throws IOException {
        StringBuffer sb = new StringBuffer();
        // "logcat -d" dumps the current log buffer and exits, so readLine reaches end of stream
        // instead of waiting for more lines.
        Process process = Runtime.getRuntime().exec("logcat -d");
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line + "\n");
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * 上传日志
     */
    public static void uploadLogs(final Context context, final UploadTask task) {
        //启动任务
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Old uploaded files are pruned first, on the same background task and before the
                // scan.
                delTimeoutLog();
                String path = Environment.getExternalStorageDirectory() + LOG_PATH;
                File dir = new File(path);
                File[] files = dir.listFiles();
                ArrayList<File> upFiles = new ArrayList<File>();
                if (null != files && files.length > 0) {
                    for (File file : files) {
                        // Only regular files named crash_*.log are taken, which skips the upload
                        // subfolder and any other names.
                        if (!file.isFile() || !file.getName().startsWith("crash_")
                                || !file.getName().endsWith(".log")) {
                            continue;
                        }
                        upFiles.add(file);
                    }
                }
                // If there is nothing to send, the method returns before the upload folder is
                // created.
                if (upFiles.isEmpty()) {
                    return;
                }
                //创建upload目录
                File upDir = new File(Environment.getExternalStorageDirectory() + LOG_PATH_UPLOAD);
                if (!upDir.exists()) {
                    upDir.mkdirs();
                }
                //调用upload接口
                for (File file : upFiles) {
                    // Files are handed over one at a time, and each call returns before the next
                    // file starts.
                    boolean upload = task.uploadLog(file);
                    if (upload) {
                        //上传成功，转移文件
                        file.renameTo(new File(upDir.getPath() + File.separator + file.getName()));
                        file.delete();
                    }
                }
            }
        };
        // The work runs inside the runnable given to MultiTaskTool, so this method returns before
        // any file is sent.
        MultiTaskTool.getInstance().addTask(run);
    }

    /**
     * 删除超时的已上传日志
     */
    private static void delTimeoutLog() {
        String path = Environment.getExternalStorageDirectory() + LOG_PATH_UPLOAD;
        File dir = new File(path);
        // Age is measured as now minus last-modified time. A file aged 4 days gives a delta under
        // 432,000,000 and is kept; one aged 5 days or more is deleted.
        long lastTime = System.currentTimeMillis();
        File[] files = dir.listFiles();
        if (null != files) {
            for (File file : files) {
                long delta = lastTime - file.lastModified();
                if (delta >= AUTO_CLR_TIME && file.isFile()) {
                    LogUtil.logd("CrashHandler", "delTimeoutLog " + file.getPath());
                    file.delete();
                }
            }
        }
    }

    /**
     * 清除上传完的
     */
    public static void clearUploadLogs() {
        final String path = Environment.getExternalStorageDirectory() + LOG_PATH_UPLOAD;
        File dir = new File(path);
        // The folder is listed on the calling thread, so only files present at that moment are
        // deleted later; files added in between remain.
        final File[] logs = dir.listFiles();
        if (null == logs || logs.length <= 0) {
            return;
        }
        MultiTaskTool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    for (File log : logs) {
                        log.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * When pass is false, a MyAssertException is thrown. If nothing catches it, it reaches
     * uncaughtException, where saveCrash2File also saves the logcat dump.
     */
    public static void vassert(boolean pass, String content) {
        if (!pass) {
            throw new MyAssertException(content);
        }
    }

    /**
     * Extends IllegalArgumentException, so code that catches that type also catches these
     * assertions.
     */
    public static class MyAssertException extends IllegalArgumentException {
        private static final long serialVersionUID = 1706241489767244037L;

        public MyAssertException(String content) {
            super(content);
        }

    }

}
