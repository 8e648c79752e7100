/*
 * Declares a loader that delivers either a single value or a list to callbacks, lets each kind of
 * callback be cancelled, and takes a non-null failure message.
 */
package cn.midaria.messagecenter.callback;

import android.support.annotation.NonNull;

import java.util.List;

public interface Loader {
    public void loadValue(ValueCallback2 callback);
    public void loadList(ListCallback callback);
    public void fail(@NonNull String message);
    public void cancelValue(ValueCallback2 callback);
    public void cancelList(ListCallback callback);

    public interface ListCallback<T> {
        void onFinish();
        void onResults(List<T> results);
    }

    public interface ValueCallback2<T> {
        void onFinish();
        void onResult(T result);
    }
}
