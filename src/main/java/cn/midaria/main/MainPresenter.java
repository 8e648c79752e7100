/*
 * Decides when the message prompt appears and opens the message center when it is tapped. The
 * constructor registers itself on the view through setPresenter. onLocationChanged asks the
 * backend for push data for the city. Pending push rows show the prompt; otherwise an activity
 * whose parsed creation time differs from the stored "recent_activity_time" shows it. Within this
 * class only onPromptClicked hides the prompt.
 */
package cn.midaria.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.midaria.MyApplication;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.Banner2;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.ActivityPushResult;
import cn.midaria.messagecenter.MessageCenterActivity;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.DateUtils;
import cn.midaria.util.StringUtils;

public class MainPresenter implements MainContract.Presenter {

    private Context context;
    private MainContract.View2 view;
    private PrefsStore prefs;

    public MainPresenter(Context ctx, MainContract.View2 view) {
        this.context = ctx;
        this.view = view;
        this.prefs = new PrefsStore(ctx);
        view.setPresenter(this);
    }

    @Override
    public void onLocationChanged(String city) {

        // A null city is sent as an empty string.
        String s = StringUtils.nullToEmpty(city);
        MyApplication.getComponents().fetchActivityPush(context, s, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse responseBody) {
                ActivityPushResult data = (ActivityPushResult) responseBody;
                // A positive push-row count wins outright, and the activity is not inspected.
                if (data.getPushMsgRow() > 0) {
                    view.showPrompt();
                } else {
                    Banner2 activity = data.getActivity();
                    if (activity != null) {
                        // Defaults to 0 when nothing is stored, so any activity whose parsed time
                        // is nonzero shows the prompt.
                        long timeRecorded = prefs.get("recent_activity_time", 0l);
                        if (!TextUtils.isEmpty(activity.getCreatedTime())) {
                            long recentActivityTime = DateUtils.parseTime(activity.getCreatedTime(), "yyyy-MM-dd HH:mm:ss.S");
                            // Any difference triggers the prompt, not only a newer time. This
                            // class never writes the stored value.
                            if (timeRecorded != recentActivityTime) {
                                view.showPrompt();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPromptClicked() {
        // The prompt is hidden before the message center opens.
        view.hidePrompt();
        Intent it = new Intent(context, MessageCenterActivity.class);
        context.startActivity(it);
    }
}
