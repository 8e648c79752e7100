// Stand-in for RongCloud's ConversationListAdapter: a plain list adapter over UIConversation rows
// (empty here, as no messages arrive). getView builds a row with newView and fills it with bindView,
// the two methods the app overrides.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return new TextView(context);
    }

    protected void bindView(View v, int position, UIConversation data) {
        if (v instanceof TextView && data != null) {
            ((TextView) v).setText(data.getConversationType().getName());
        }
    }
}
