/*
 * Lets plan screen elements receive the hosting activity's result callbacks.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Intent;

/**
 * 计划界面的元素接收所在 Activity 的 onActivityResult
 */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
