/*
 * Shows an AlertDialog that lists items as text produced by an IStringPicker and reports the
 * tapped item to a listener. The shown list holds the visible items in the same order as the
 * adapter's strings, so a tapped row position maps back to its item. An optional filter box
 * rebuilds both lists together on every edit. The dialog is dismissed before the listener runs and
 * is also returned to the caller.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从列表中选一项的对话框
 */
public class SelListDialog {

    public interface OnListSelectListener<T> {
        void onListSelect(T data);
    }

    public static <T> AlertDialog start(Context context, String title, List<T> list,
                                        StringUtil.IStringPicker<T> picker, OnListSelectListener<T> listener) {
        return start(context, title, list, false, picker, listener);
    }

    /**
     * @param filterable 列表上方加一个输入框, 按输入的文字过滤
     */
    public static <T> AlertDialog start(Context context, String title, final List<T> list, boolean filterable,
                                        final StringUtil.IStringPicker<T> picker, final OnListSelectListener<T> listener) {
        // shown is a separate copy, so filtering can clear and refill it without touching the
        // caller's list.
        final List<T> shown = new ArrayList<>(list != null ? list : new ArrayList<T>());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (T item : shown) {
            adapter.add(picker.getString(item));
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (filterable) {
            EditText filter = new EditText(context);
            filter.setHint(R.string.search_hint);
            filter.setSingleLine(true);
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Matching is a case-sensitive substring test on the trimmed text. For
                    // example, key "ab" keeps "cab" but not "AB"; a blank key restores every item,
                    // including those whose text is null.
                    String key = s.toString().trim();
                    // Both lists are cleared and refilled in the same loop, which keeps row
                    // positions aligned with shown.
                    shown.clear();
                    adapter.clear();
                    for (T item : list) {
                        String text = picker.getString(item);
                        if (TextUtils.isEmpty(key) || (text != null && text.contains(key))) {
                            shown.add(item);
                            adapter.add(text);
                        }
                    }
                }
            });
            layout.addView(filter);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        layout.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();
        // The click handler is attached after create so it can dismiss the dialog it belongs to.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    // position indexes shown, which matches the adapter rows even after filtering.
                    listener.onListSelect(shown.get(position));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
