/*
 * Drives the paged push-message list for a View2. Both refresh and loadMore go through loadPage,
 * which fetches ten messages per page and reports the outcome back to the view. The shared
 * currentPage field tracks the page the server last confirmed. The constructor registers this
 * presenter with the view.
 */
package cn.midaria.messagecenter;

import android.content.Context;

import cn.midaria.MyApplication;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.PushMessage;
import cn.midaria.model.response.PushMessagePage;

import java.util.List;

public class PresenterImpl implements MessageCenterContract.Presenter {
    private int currentPage = 1;
    private final Context context;
    private final MessageCenterContract.View2 view;

    public PresenterImpl(Context ctx, MessageCenterContract.View2 view) {
        this.context = ctx;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void refresh() {
        currentPage = 1;
        loadPage(1);
    }

    @Override
    public void loadMore() {
        // Asks for the page after the last one the server confirmed, e.g. after page 2 it requests
        // page 3.
        loadPage(currentPage + 1);
    }

    @Override
    public void open(PushMessage m) {

    }

    @Override
    public void markRead(PushMessage message) {
        MyApplication.getComponents().markMessagesRead(context, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
            }
        });
    }

    private void loadPage(int pageNO) {
        MyApplication.getComponents().getMessageList(context, pageNO, 10, new ApiCallback() {
            @Override
            public void onSuccess(final BaseResponse data) {
                PushMessagePage response = (PushMessagePage) data;
                // The server's page number replaces the local one, so a later loadMore continues
                // from what was actually returned.
                currentPage = response.getCurrentPage();
                List<PushMessage> datas = response.getMessages();
                if (null != datas && !datas.isEmpty()) {
                    view.showMessages(datas, currentPage, response.hasNextPage());
                } else {
                    view.showEmpty(currentPage);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);
                // A failed request leaves currentPage at its previous value, so a failed loadMore
                // does not advance the page count.
                view.showEmpty(currentPage);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                view.showEmpty(currentPage);
            }
        });
    }
}
