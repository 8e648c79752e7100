// Stand-in for RongCloud's RongIMClient: only the nested callback types and the error code enum the
// app names. The callbacks take the result as a plain Object, as the app's code casts it.
package io.rong.imlib;

public class RongIMClient {
    private RongIMClient() {
    }

    public enum ErrorCode {
    }

    public abstract static class ResultCallback {
        public abstract void onSuccess(Object result);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user id (a String). */
    public abstract static class ConnectCallback extends ResultCallback {
        public abstract void onTokenIncorrect();
    }
}
