/*
 * Dialog listener that finishes the given activity when the user either presses any dialog button
 * or cancels the dialog, so an error dialog always ends the screen.
 */
package com.ixnomex.library.zxing.android;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框确定或取消时关闭界面(相机无法打开时使用)
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity mActivityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.mActivityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        mActivityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        mActivityToFinish.finish();
    }
}
