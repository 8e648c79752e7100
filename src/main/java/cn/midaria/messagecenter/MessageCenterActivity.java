/*
 * Shows two lists in one ListView, switched by two tabs: system push messages, paged through the
 * presenter, and activity messages fetched directly from the app components. The presenter answers
 * with showMessages or showEmpty. The scroll listener asks for the next system page only while
 * hasNextPage is true. Tapping a system message opens it and then marks it read. Loading
 * activities also stores the newest activity time in prefs under recent_activity_time.
 */
package cn.midaria.messagecenter;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.BaseActivity;
import cn.midaria.adapter.ActivityMsgAdapter;
import cn.midaria.adapter.SysMsgAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.Banner2;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.PushMessage;
import cn.midaria.model.response.ActivityListResult;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.DateUtils;

import java.util.List;

/**
 * 消息中心：系统消息(PresenterImpl 分页加载)与活动消息两页；点开一条系统消息即标为已读。
 */
public class MessageCenterActivity extends BaseActivity implements MessageCenterContract.View2 {

    private MessageCenterContract.Presenter presenter;
    private ListView lvMessages;
    private TextView tvEmpty;
    private SysMsgAdapter sysMsgAdapter;
    private ActivityMsgAdapter activityMsgAdapter;
    /**
     * Set by each showMessages reply and cleared before each loadMore and in showEmpty, so the
     * scroll listener asks for at most one next page per reply.
     */
    private boolean hasNextPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle(getString(R.string.message_center_title));
        lvMessages = (ListView) findViewById(R.id.lv_messages);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        sysMsgAdapter = new SysMsgAdapter(this);
        activityMsgAdapter = new ActivityMsgAdapter(this);
        lvMessages.setAdapter(sysMsgAdapter);
        lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only PushMessage items react; a tap on any other item type does nothing.
                if (item instanceof PushMessage) {
                    presenter.open((PushMessage) item);
                    presenter.markRead((PushMessage) item);
                }
            }
        });
        lvMessages.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires when the last visible row reaches the end of the system list: first 10 and
                // visible 10 with total 20 gives 20 >= 20. The total > 0 check stops an empty list
                // from asking for more.
                if (lvMessages.getAdapter() == sysMsgAdapter && hasNextPage && total > 0 && first + visible >= total) {
                    // Cleared before the request because onScroll keeps firing while the end stays
                    // in view; the next showMessages sets it again.
                    hasNextPage = false;
                    presenter.loadMore();
                }
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText(R.string.message_center_system));
        tabs.addTab(tabs.newTab().setText(R.string.message_center_activity));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    lvMessages.setAdapter(sysMsgAdapter);
                    // Going back to the system tab reloads from page 1 instead of keeping the
                    // pages loaded earlier.
                    presenter.refresh();
                } else {
                    lvMessages.setAdapter(activityMsgAdapter);
                    // Activities are fetched again each time this tab is selected.
                    loadActivities();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        // presenter is assigned only in setPresenter, so the refresh below needs the PresenterImpl
        // constructor to have called it.
        new PresenterImpl(this, this);
        presenter.refresh();
    }

    @Override
    public void setPresenter(MessageCenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessages(List<PushMessage> messages, int currentPage, boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
        // Page 1 or lower replaces the list; any later page is appended.
        if (currentPage <= 1) {
            sysMsgAdapter.resetItems(messages);
        } else {
            sysMsgAdapter.addAllItems(messages);
        }
        tvEmpty.setVisibility(sysMsgAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty(int currentPage) {
        hasNextPage = false;
        // Rows already loaded stay, so the empty text shows only when nothing has been loaded.
        tvEmpty.setVisibility(sysMsgAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void loadActivities() {
        MyApplication.getComponents().getActivityList(this, "", new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ActivityListResult result = (ActivityListResult) data;
                // A reply with no activity list leaves the previous items in place.
                if (result.getActivity() != null) {
                    activityMsgAdapter.resetItems(result.getActivity());
                    // 记下最新活动的时间：首页(MainPresenter)时间相同便不再显示消息红点
                    long newest = 0;
                    for (Banner2 activity : result.getActivity()) {
                        // Keeps the largest parsed creation time. Times parsed as 1000 and 3000
                        // leave newest at 3000.
                        newest = Math.max(newest, DateUtils.parseTime(activity.getCreatedTime(), "yyyy-MM-dd HH:mm:ss.S"));
                    }
                    // Nothing is stored when no time parsed above 0, so the saved value is only
                    // ever overwritten by a positive one.
                    if (newest > 0) {
                        new PrefsStore(MessageCenterActivity.this).put("recent_activity_time", newest);
                    }
                }
                tvEmpty.setVisibility(activityMsgAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
