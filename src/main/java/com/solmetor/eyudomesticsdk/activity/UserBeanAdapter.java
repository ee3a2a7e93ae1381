/*
 * List of saved accounts for the drop-down of the login screens, one account name a row.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over its own list, which only replaceData fills. Rows are plain TextViews built in code,
 * so no layout resource is needed.
 */
public class UserBeanAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserBean> data = new ArrayList<>();

    public UserBeanAdapter(Context context) {
        this.context = context;
    }

    /**
     * The entries are copied into data instead of keeping the caller's list, so later changes to
     * that list do not show until replaceData is called again. notifyDataSetChanged then redraws
     * the drop-down.
     */
    public void replaceData(List<UserBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Linear search with a case-sensitive equals. When names repeat, the first match in list order
     * wins. The result is null when nothing matches, including when account is null.
     */
    public UserBean findUser(String account) {
        for (UserBean bean : data) {
            if (bean.getAccount().equals(account)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids describe places in the list and shift when the
        // data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView. Padding, colour and text are set on
        // every call, so a reused row keeps nothing from its last account.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setPadding(30, 20, 30, 20);
        textView.setTextColor(Color.BLACK);
        textView.setText(getItem(position).getAccount());
        return textView;
    }
}
