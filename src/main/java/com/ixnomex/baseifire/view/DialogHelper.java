/*
 * Shows confirm/cancel alert dialogs keyed by Context, with one tracked dialog per context. A new
 * request dismisses the previous dialog, unless that one is showing and non-cancelable. In that
 * case the request is parked and replayed when the blocking dialog is dismissed, and only the
 * latest parked request per context is kept. The dismiss listener clears the tracking entries and
 * runs the parked request. removeDialog and destroy discard parked requests before dismissing, so
 * nothing is replayed afterwards.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 确认/取消对话框, 每个界面同时只保留一个; 开着的是必须回答的 (不可取消) 时, 后来的 (最新一个) 等它关掉再显示
 */
public class DialogHelper {

    /**
     * Dialog currently tracked for each context; each new dialog for that context replaces the
     * entry.
     */
    private static final Map<Context, AlertDialog> mDialogs = new HashMap<>();
    /**
     * Tracked dialogs created non-cancelable; while showing they defer later requests for their
     * context.
     */
    private static final Set<AlertDialog> mMustAnswer = new HashSet<>();
    /**
     * At most one deferred request per context; a later request overwrites an earlier one.
     */
    private static final Map<Context, Runnable> mWaiting = new HashMap<>();

    public static void showDialog(Context context, String title, String content, DialogListener listener) {
        // Cancelable dialog with the default sure and cancel labels.
        showDialog(context, title, content, true, listener);
    }

    public static void showDialog(Context context, String title, String content, boolean cancelable, DialogListener listener) {
        showDialog(context, title, content, cancelable, context.getString(R.string.sure), context.getString(R.string.cancle), listener);
    }

    public static void showDialog(final Context context, final String title, final String content, final boolean cancelable,
                                  final String sureText, final String cancelText, final DialogListener listener) {
        // A null context shows and records nothing.
        if (context == null) {
            return;
        }
        AlertDialog shown = mDialogs.get(context);
        // Defers only while the tracked dialog is showing and must be answered; a cancelable one
        // is simply replaced.
        if (shown != null && shown.isShowing() && mMustAnswer.contains(shown)) {
            mWaiting.put(context, new Runnable() {
                @Override
                public void run() {
                    showDialog(context, title, content, cancelable, sureText, cancelText, listener);
                }
            });
            return;
        }
        // Dismisses any earlier dialog for this context and discards its deferred request.
        removeDialog(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setCancelable(cancelable);
        builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogConfirm();
                }
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogCancel();
                }
            }
        });
        final Context key = context;
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An old dialog's dismissal can arrive after a newer one is stored for the same
                // context; the identity check keeps the newer entry.
                if (mDialogs.get(key) == dialog) {
                    mDialogs.remove(key);
                }
                mMustAnswer.remove(dialog);
                if (listener != null) {
                    listener.onDialogDismiss();
                }
                // Runs after this dialog's tracking is cleared, so the replayed request is not
                // deferred behind it again.
                Runnable waiting = mWaiting.remove(key);
                if (waiting != null) {
                    waiting.run();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Stored before showing so that requests made while it is visible find it.
        mDialogs.put(context, dialog);
        if (!cancelable) {
            mMustAnswer.add(dialog);
        }
        dialog.show();
    }

    /**
     * Public entry point takes an Activity; the Context overload is private.
     */
    public static void removeDialog(Activity activity) {
        removeDialog((Context) activity);
    }

    private static void removeDialog(Context context) {
        mWaiting.remove(context);
        AlertDialog dialog = mDialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void destroy() {
        mWaiting.clear();
        mMustAnswer.clear();
        // Iterates over a copied array so removals from mDialogs by dismiss callbacks cannot
        // affect the loop.
        for (AlertDialog dialog : mDialogs.values().toArray(new AlertDialog[0])) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mDialogs.clear();
    }

    public interface DialogListener {
        void onDialogConfirm();

        void onDialogCancel();

        void onDialogDismiss();
    }

    /**
     * 只关心确认的监听
     */
    public static abstract class DialogSuccessListener implements DialogListener {
        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onDialogDismiss() {

        }
    }
}
