package cn.midaria.charge;

import cn.midaria.StandIn;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;

/** One call's answer as the app's ApiCallback receives it: the reply, or the refusal (code, text), or the failure. */
public class Answer extends ApiCallback<BaseResponse> {
    public BaseResponse ok;
    public BaseResponse refused;
    public String failure;

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        ok = response;
    }

    @Override
    public void onFailure(String errorEvent, String message) {
        failure = message == null ? "" : message;
    }

    @Override
    public void showResponseMessage(BaseResponse data) {
        refused = data;
    }

    /** Waits for the answer and returns it. */
    public Answer await() {
        StandIn.await(() -> ok != null || refused != null || failure != null);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseResponse> T reply() {
        if (ok == null) {
            throw new AssertionError("refused: " + (refused != null ? refused.getMsg().getMessage() : failure));
        }
        return (T) ok;
    }

    public String refusal() {
        if (refused == null) throw new AssertionError("not refused");
        return refused.getMsg().getMessage();
    }

    public int code() {
        return refused.getMsg().getCode();
    }
}
