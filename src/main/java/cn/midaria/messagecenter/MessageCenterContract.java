/*
 * Defines the view and presenter contracts for the message center. View2 and Presenter pair a
 * paged push-message list (refresh, load more, open, mark read) with its view. MessageView and
 * MessagePresenter handle single adapter messages (read, delete, open, unread count). ListView2
 * and ResultCallback carry a banner list.
 */
package cn.midaria.messagecenter;

import cn.midaria.Callback;
import cn.midaria.BasePresenter;
import cn.midaria.adapter.MessageCenterAdapter;
import cn.midaria.model.Banner2;
import cn.midaria.model.PushMessage;

import java.util.List;

public interface MessageCenterContract {
    interface ListView2 extends Callback<ResultCallback> {
        void showList(List<Banner2> banners);

        void showNoData();
    }

    interface Presenter extends BasePresenter {
        void refresh();

        void open(PushMessage message);

        void loadMore();

        void markRead(PushMessage message);
    }

    interface View2 extends Callback<Presenter> {
        /**
         * PresenterImpl passes the page number the server reports, together with whether a further
         * page exists.
         */
        void showMessages(List<PushMessage> messages, int currentPage, boolean hasNextPage);

        /**
         * PresenterImpl calls this for an empty or missing list and for any failed request,
         * passing the last page number it holds.
         */
        void showEmpty(int currentPage);
    }

    interface MessagePresenter extends BasePresenter {
        void onRead(MessageCenterAdapter.Msg msg);

        void onError(String errorMessage);

        void onDelete(MessageCenterAdapter.Msg msg);

        void onOpen(MessageCenterAdapter.Msg msg);
    }

    interface ResultCallback extends BasePresenter {
        void onSuccess(Banner2 b);

        void onError(String errorMessage);
    }

    interface MessageView extends Callback<MessagePresenter> {
        void showUnreadCount(int unreadCount);

        void appendMessage(MessageCenterAdapter.Msg msg);

        void setRefreshing(boolean refreshing);

        void removeMessage(MessageCenterAdapter.Msg msg);

        void updateMessage(MessageCenterAdapter.Msg msg);

        void showDetail(MessageCenterAdapter.Msg msg);
    }
}
