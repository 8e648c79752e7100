/*
 * Turns a callback-style result into a blocking Future so a worker thread can wait for an
 * asynchronous API call or image upload. setListener keeps the caller's callback and hands back an
 * internal ApiCallback. That callback records the result or error, forwards to the caller's
 * callback and wakes every waiter. Upload results arrive through the UploadListener methods in the
 * same way. Cancellation is not supported.
 */
package cn.midaria.service;

import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.ImageUploader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResultFuture<T> implements ImageUploader.UploadListener, Future<T> {
    private boolean done = false;
    private Exception error;
    private T result;
    private ApiCallback listener;

    /**
     * With the constructor private, create is the way to get an instance, with T inferred from the
     * assignment target.
     */
    public static <T> ResultFuture<T> create() {
        return new ResultFuture<T>();
    }

    private ResultFuture() {
    }

    private ApiCallback internalListener = new ApiCallback() {
        @Override
        public void onSuccess(BaseResponse data) {
            done = true;
            // The response is cast unchecked to T, so the caller must choose T to match the
            // response class the API delivers, as DownloadAds does with BannerInfo.
            result = (T) data;
            if (null != listener) {
                listener.onSuccess(data);
            }
            wakeAll();
        }

        @Override
        public void showResponseMessage(BaseResponse data) {
            // A non-success response counts as an error carrying the server's message and leaves
            // done false; isDone still reports true through the error.
            error = new Exception(data.getMsg().getMessage());
            if (null != listener) {
                listener.showResponseMessage(data);
            }
            wakeAll();
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            error = new Exception(message);
            if (null != listener) {
                listener.onFailure(errorEvent, message);
            }
            wakeAll();
        }
    };

    //record the original listener
    public ApiCallback setListener(ApiCallback l) {
        this.listener = l;
        // The returned callback, not l, must be passed to the API call, otherwise nothing records
        // the result and get never wakes.
        return this.internalListener;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }


    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            // get passes no limit, so a TimeoutException is not expected here and is rethrown as
            // an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is converted to milliseconds, e.g. 2 seconds becomes 2000; zero or negative
        // values do not wait at all.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    // a null timeout waits until a result or an error arrives
    private T awaitResult(Long timeoutMillis) throws InterruptedException, ExecutionException, TimeoutException {
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }
        if (timeoutMillis == null) {
            // A wait of 0 milliseconds has no time limit.
            awaitMillis(0L);
        } else if (timeoutMillis > 0) {
            awaitMillis(timeoutMillis);
        }
        if (error != null) {
            throw new ExecutionException(error);
        }
        // Still not done after the wait means either an interrupt, restored by awaitMillis and
        // cleared here, or the time ran out.
        if (!done) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            throw new TimeoutException();
        }
        return result;
    }

    private void awaitSignal() {
        synchronized (this) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void awaitMillis(long timeout) {
        synchronized (this) {
            try {
                // checked under the lock wakeAll takes, so a result that lands just before the wait is not missed
                if (!isDone()) {
                    this.wait(timeout);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void awaitNanos(long timeout, int nanos) {
        synchronized (this) {
            try {
                this.wait(timeout, nanos);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return done || error != null || isCancelled();
    }

    public void wakeUp() {
        synchronized (this) {
            this.notify();
        }
    }

    public void wakeAll() {
        synchronized (this) {
            this.notifyAll();
        }
    }

    @Override
    public void onSuccess(String result) {
        done = true;
        this.result = (T) result;
        wakeAll();
    }

    @Override
    public void onError(String e) {
        error = new Exception(e);
        wakeAll();
    }

    @Override
    public void onUploadSize(long size) {

    }

    @Override
    public void onUploadProgress(int progress) {

    }
}
