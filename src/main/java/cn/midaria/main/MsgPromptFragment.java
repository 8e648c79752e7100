/*
 * Has no content of its own. Instead it installs a prompt badge as the action view of a menu item
 * in the host activity's toolbar and toggles it. The badge becomes visible through two paths: the
 * RongIM unread chat count, checked on resume and observed from onResume until onPause, and the
 * presenter calling showPrompt or hidePrompt. Tapping the badge goes to presenter.onPromptClicked,
 * and updateLocationCity forwards to presenter.onLocationChanged. promptView stays null when the
 * toolbar is missing or the API level is below Honeycomb, and show and hide then do nothing.
 */
package cn.midaria.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import cn.midaria.Constants;
import cn.midaria.R;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.widget.EToolbar;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;

public class MsgPromptFragment extends BaseFragment implements MainContract.View2 {

    public static final String TAG = "msg_prompt_fragment";
    private MainContract.Presenter presenter;
    /**
     * Only shows the badge. A count that drops to zero leaves it visible until the next resume or
     * hidePrompt.
     */
    private IUnReadMessageObserver unreadObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int i) {
            if (i > 0) showPrompt();
        }
    };

    public static MsgPromptFragment newInstance() {
        return new MsgPromptFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_layout;
    }

    private View promptView;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is looked up in the host activity, not in this fragment's layout.
        EToolbar toolbar = (EToolbar) getActivity().findViewById(R.id.toolbar);
        if (toolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The menu must already hold action_msg_prompt when the view is created, because the
            // item is used without a null check.
            MenuItem promptItem = toolbar.getMenu().findItem(R.id.action_msg_prompt);
            View itemView = View.inflate(getContext(), R.layout.view_with_prompt_in_toolbar, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onPromptClicked();
                }
            });
            promptView = itemView.findViewById(R.id.tv_prompt);
            promptItem.setActionView(itemView);
        }
    }

    @Override
    public void onResume() {
        // Resyncs the badge with the current unread count each time the fragment resumes.
        int msgNoRed = RongIM.getInstance().getTotalUnreadCount();
        if (msgNoRed > 0) {
            showPrompt();
        } else {
            hidePrompt();
        }
        // Registered after the sync and removed in onPause, so unread-count changes are observed
        // only while the fragment is resumed.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, Constants.CHAT_CONVERSATION_TYPES);
        super.onResume();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        super.onPause();
    }

    public void updateLocationCity(String locationCity) {
        // Ignored until setPresenter has been called.
        if (presenter != null) presenter.onLocationChanged(locationCity);
    }

    @Override
    public void showPrompt() {
        if (promptView != null) promptView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePrompt() {
        if (promptView != null) promptView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
