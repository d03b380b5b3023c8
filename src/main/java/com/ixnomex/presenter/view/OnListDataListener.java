/*
 * Both methods must be implemented; the taskSubId passed back lets a caller match each answer to
 * the request that produced it.
 */
package com.ixnomex.presenter.view;

import java.util.List;

/**
 * 列表结果的回调, taskSubId 区分同一 presenter 的不同请求(如刷新/加载更多)
 */
public interface OnListDataListener<T> {
    void onSuccess(String msg, List<T> list, int taskSubId);

    void onFailed(String msg, int errCode, int taskSubId);
}
