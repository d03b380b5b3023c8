/*
 * Every subclass instance adds itself to one static list when it is constructed. resetAllHelper()
 * then calls reset() on each instance in the order they were created, while holding that list's
 * lock.
 */
package com.ixnomex.commom.singleinst;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例辅助类的基类：每个实例登记在这里，resetAllHelper()清空它们保存的临时数据
 */
public abstract class BaseHelper {
    private static final List<BaseHelper> mHelpers = new ArrayList<>();

    protected BaseHelper() {
        synchronized (mHelpers) {
            mHelpers.add(this);
        }
    }

    protected abstract void reset();

    public static void resetAllHelper() {
        synchronized (mHelpers) {
            for (BaseHelper helper : mHelpers) {
                helper.reset();
            }
        }
    }
}
