/*
 * Feeds the drop-down of the login account box from a list of saved users. setAllUsers fills both
 * the full list and the shown list; the Filter builds a new shown list from the full list on each
 * text change and swaps it in when results are published, while getCount, getItem and getView read
 * only the shown list.
 */
package com.ixnomex.module.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号输入框的下拉列表: 保存过的账号, 按输入的文字过滤
 */
public class AutoCompleteUserAdapter extends BaseAdapter implements Filterable {
    private final Context mContext;
    /**
     * Full set of saved users; every filter pass matches against this list.
     */
    private List<User> mAllUsers = new ArrayList<>();
    /**
     * Subset now in the drop-down, replaced whole by each filter result.
     */
    private List<User> mShowUsers = new ArrayList<>();

    private final Filter mUserFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android runs performFiltering off the main thread, so it builds a fresh list instead
            // of changing mShowUsers. Matching is a case-insensitive substring test: typing "ab"
            // keeps the account "XaBy".
            List<User> users = new ArrayList<>();
            for (User user : mAllUsers) {
                // 输入为空时显示全部
                if (TextUtils.isEmpty(constraint)
                        || user.getUserAccount().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    users.add(user);
                }
            }
            FilterResults results = new FilterResults();
            results.values = users;
            results.count = users.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the main thread, where the shown list can be swapped and the
            // view refreshed.
            mShowUsers = (List<User>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When the user picks an entry, its account text is what goes into the input box.
            return ((User) resultValue).getUserAccount();
        }
    };

    /**
     * @param loadDataListener 本列表不请求数据, 可为 null
     */
    public AutoCompleteUserAdapter(Context context, OnLoadDataListener loadDataListener) {
        mContext = context;
    }

    public void setAllUsers(List<User> users) {
        // Copies the caller's list, and resets the shown list to every user, dropping any earlier
        // filter result.
        mAllUsers = new ArrayList<>(users);
        mShowUsers = new ArrayList<>(users);
        notifyDataSetChanged();
    }

    public List<User> getAllUsers() {
        // Returns the adapter's own list, not a copy.
        return mAllUsers;
    }

    @Override
    public int getCount() {
        return mShowUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the built-in one-line drop-down layout is a TextView, which the cast
            // below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(mShowUsers.get(position).getUserAccount());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mUserFilter;
    }
}
