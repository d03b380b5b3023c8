/*
 * Builds and shows a dialog that lays out a comma-separated tag string as white chips in a flow
 * layout, using one small spacing for padding and margins. The dialog has a single confirm button
 * and is returned already shown.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.FlowLayout;

/**
 * 显示一组标签(逗号分隔)的对话框
 */
public class TagDisplayDialog {

    public static AlertDialog start(Context context, String title, String tags) {
        FlowLayout layout = new FlowLayout(context);
        int space = context.getResources().getDimensionPixelSize(R.dimen.edge_distance_small);
        layout.setPadding(space, space, space, space);
        // A null or empty string gives a dialog with no chips.
        if (!TextUtils.isEmpty(tags)) {
            // Splits on ASCII or full-width commas and skips blank parts. "a, b,，c" yields a, b
            // and c.
            for (String tag : tags.split("[,，]")) {
                if (TextUtils.isEmpty(tag.trim())) {
                    continue;
                }
                TextView view = new TextView(context);
                view.setText(tag.trim());
                view.setTextColor(context.getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.bg_select_btn_close);
                // Vertical padding is half the horizontal, so chips are wider than tall.
                view.setPadding(space, space / 2, space, space / 2);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = space / 2;
                params.topMargin = space / 2;
                layout.addView(view, params);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(R.string.sure, null)
                .create();
        dialog.show();
        return dialog;
    }
}
