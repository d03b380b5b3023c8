/*
 * Process-wide singleton wrapping a cached thread pool: each submitted Runnable runs on an idle
 * reused thread or a new one, with no cap on concurrency.
 */
package com.ixnomex.commom;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class MultiTaskTool {
    private static MultiTaskTool mIns;

    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized MultiTaskTool getInstance() {
        if (mIns == null) {
            mIns = new MultiTaskTool();
        }
        return mIns;
    }

    private MultiTaskTool() {
    }

    public void addTask(Runnable task) {
        mExecutor.execute(task);
    }
}
