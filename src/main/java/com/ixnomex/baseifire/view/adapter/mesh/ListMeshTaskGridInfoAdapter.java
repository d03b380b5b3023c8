package com.ixnomex.baseifire.view.adapter.mesh;

/**
 * 网格任务信息列表的回调: 行被点击时按 id 加载, 加载成功/失败
 */
public class ListMeshTaskGridInfoAdapter {

    public interface OnLoadFailedListener {
        void onLoad(long id);

        void onSuccess();

        void onFailed();
    }
}
