// Stand-in for RongCloud's ConversationListFragment: a plain support Fragment showing a ListView
// over the adapter it is given (no conversations arrive, so the list is empty).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    /** Not kept: the list shows no conversations whatever the types the URI names. */
    public void setUri(Uri uri) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        return list;
    }
}
