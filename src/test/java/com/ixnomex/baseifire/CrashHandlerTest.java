/*
 * Checks that an uncaught exception on a worker thread leaves exactly one crash_*.log under
 * vcare/baseifire/log, holding the message and HAPPEN_TIME. It then checks that uploadLogs, given
 * an uploader that reports success for every file, moves that log into upload, deletes an upload
 * entry older than five days and leaves other files alone. The directory is polled because the
 * files appear asynchronously.
 */
package com.ixnomex.baseifire;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Polls up to 100 times at 50 ms (about 5 s) for exactly count plain files in dir. The isFile
     * filter excludes subdirectories such as upload. On timeout it returns whatever is there, or
     * an empty array if the listing fails, so the caller's assert reports the real count.
     */
    private static File[] waitFiles(File dir, int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            File[] files = dir.listFiles(File::isFile);
            if (files != null && files.length == count) {
                return files;
            }
            Thread.sleep(50);
        }
        File[] files = dir.listFiles(File::isFile);
        return files != null ? files : new File[0];
    }

    @Test
    public void crashIsLoggedThenUploadedLogsMoved() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File logDir = new File(root, "vcare/baseifire/log");
        File upDir = new File(logDir, "upload");

        // The exception escapes the worker thread to the default uncaught exception handler, not
        // to the test thread; join only waits for the worker to die.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        t.start();
        t.join();
        File[] logs = waitFiles(logDir, 1);
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash_") && logs[0].getName().endsWith(".log"));
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text.contains("boom in worker"));
        assertTrue(text.contains("HAPPEN_TIME"));

        // 上传超过5天的日志被清除，上传成功的日志移到upload目录，其他文件不动
        upDir.mkdirs();
        File old = new File(upDir, "crash_old.log");
        old.createNewFile();
        // Six days in the past puts this file beyond the five-day limit.
        old.setLastModified(System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        File other = new File(logDir, "note.txt");
        other.createNewFile();

        CrashHandler.uploadLogs(RuntimeEnvironment.getApplication(), file -> true);
        // Waits until logDir holds one plain file, which should be note.txt once the crash log has
        // moved.
        waitFiles(logDir, 1);
        assertFalse(logs[0].exists());
        File[] uploaded = upDir.listFiles();
        // Only the moved crash log is left in upload, which shows that crash_old.log was deleted.
        assertEquals(1, uploaded.length);
        assertEquals(logs[0].getName(), uploaded[0].getName());
        assertTrue(other.exists());
    }
}
