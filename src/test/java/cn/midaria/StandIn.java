package cn.midaria;

import android.graphics.Rect;
import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.SpeakerVerifier;

import io.rong.imkit.RongIM;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.midaria.activity.PointListActivity;
import cn.midaria.model.UserInfo2;
import cn.midaria.socket.SocketManager;
import cn.midaria.util.AppUtils;
import cn.midaria.util.ImageUploader;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The tests' one helper: starts the backend stand-in with its seed state, and runs the app's main
 * looper until a condition holds (replies come back on Volley's threads).
 */
public final class StandIn {

    /**
     * The device's storage, one folder for the whole run as on a device: the app keeps paths
     * under it in statics computed once (AppUpdater's APK_PATH), while Robolectric would give each
     * test a folder of its own.
     */
    private static final Path STORAGE = storage();

    private StandIn() {
    }

    private static Path storage() {
        try {
            return Files.createTempDirectory("device-storage");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The stand-in with its seed state, once the requests of an earlier test have finished; the
     * app's statics that an earlier test may have left are reset too (the session singleton, since
     * Robolectric gives each test a new application and new preferences; the click guards; the
     * device's test position; the point list's mode; the ride socket's reconnect guard; the SDK
     * stand-ins' test answers, registered faces and voices and unread IM messages), the device's
     * storage is the run's one folder, and the app may locate the device.
     */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        finishEarlierRequests();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        // the device lets the app locate it (at the test position): no location request is left in
        // the started screens whenever a reply makes home check for it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        server.reset();
        dropSession();
        forgetLastClick();
        LocationClient.resetTestPosition();
        PointListActivity.mode = 0;
        lastSocketReconnect(Long.MAX_VALUE / 2);
        PayTask.testResult = null;
        FaceRequest.clearFaces();
        SpeakerVerifier.clearModels();
        RongIM.setTestUnreadCount(0);
        return server;
    }

    /** The next UserSession.getInstance() reads the stored session again. */
    public static void dropSession() {
        setStatic(UserSession.class, "instance", null);
    }

    /**
     * The app's click guards are static: the rapid-click stamp runs on the real clock, and
     * ButterKnife's debouncer waits for a main-looper post that an earlier test may never have run.
     */
    public static void forgetLastClick() {
        setStatic(AppUtils.class, "lastClickTime", 0L);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The ride socket reconnects at most once per 5 s of the real clock (SocketManager's static
     * guard), and a drop within them once they are up: sets its last reconnect to that time, far
     * ahead so that a socket an earlier test left is never reopened during this one, or 0 so that
     * a drop now is reconnected at once.
     */
    public static void lastSocketReconnect(long at) {
        setStatic(SocketManager.class, "lastReconnectTime", at);
    }

    /** Signs the seed account in as the sign-in screen would leave it: a token and a saved user. */
    public static void signIn(StandInServer server) {
        signIn(server, "13800000000");
    }

    /** Signs the seed account of phone in, of its own type, as the sign-in screen would leave it. */
    public static void signIn(StandInServer server, String phone) {
        UserInfo2 user = new UserInfo2();
        user.setId(server.state().account(phone).customerId);
        user.setPhone(phone);
        user.setUserToken(server.state().issueToken(phone));
        user.setType(server.state().account(phone).type);
        UserSession.getInstance().saveUser(user);
    }

    /**
     * Runs the main looper until every request the app has sent has had its reply handed to the
     * screen that sent it: Volley's queue and the photo uploader hold nothing in flight.
     */
    public static void awaitReplies() {
        await(() -> current(volley()).isEmpty() && uploadsIdle());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the requests an earlier test left finish before this test starts. Robolectric empties
     * the main looper after each test, so a reply whose delivery was still queued then is lost,
     * and Volley would hold its request, and any later one staged behind it for the same cache key
     * (the city list), forever: such a request is finished here as its delivery would have.
     */
    private static void finishEarlierRequests() {
        RequestQueue queue = volley();
        if (queue == null) {
            return;
        }
        while (true) {
            await(() -> networkIdle(queue) && uploadsIdle());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            List<Request<?>> lost = current(queue);
            Map<?, ?> waiting = (Map<?, ?>) field(RequestQueue.class, "mWaitingRequests", queue);
            synchronized (waiting) {
                for (Object staged : waiting.values()) {
                    if (staged != null) {
                        lost.removeAll((Collection<?>) staged);
                    }
                }
            }
            if (lost.isEmpty()) {
                return;
            }
            for (Request<?> r : lost) {
                try {
                    Method finish = RequestQueue.class.getDeclaredMethod("finish", Request.class);
                    finish.setAccessible(true);
                    finish.invoke(queue, r);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private static RequestQueue volley() {
        try {
            return (RequestQueue) field(Class.forName("cn.midaria.network.request.VolleyQueue"), "requestQueue", null);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests Volley has not finished (it finishes one once its reply is delivered). */
    private static List<Request<?>> current(RequestQueue queue) {
        if (queue == null) {
            return new ArrayList<>();
        }
        Set<?> set = (Set<?>) field(RequestQueue.class, "mCurrentRequests", queue);
        synchronized (set) {
            List<Request<?>> requests = new ArrayList<>();
            for (Object r : set) {
                requests.add((Request<?>) r);
            }
            return requests;
        }
    }

    /** Nothing queued, and every dispatcher thread waits for the next request. */
    private static boolean networkIdle(RequestQueue queue) {
        List<Thread> threads = new ArrayList<>(Arrays.asList((Thread[]) field(RequestQueue.class, "mDispatchers", queue)));
        threads.add((Thread) field(RequestQueue.class, "mCacheDispatcher", queue));
        for (Thread t : threads) {
            if (t != null && t.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return ((Collection<?>) field(RequestQueue.class, "mCacheQueue", queue)).isEmpty()
                && ((Collection<?>) field(RequestQueue.class, "mNetworkQueue", queue)).isEmpty();
    }

    private static boolean uploadsIdle() {
        Dispatcher uploads = ((OkHttpClient) field(ImageUploader.class, "client", ImageUploader.getInstance())).dispatcher();
        return uploads.runningCallsCount() + uploads.queuedCallsCount() == 0;
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Class<?> type, String name, Object owner) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; a condition that throws (a view not there
     * yet) counts as not yet.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        RuntimeException last = null;
        while (true) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app; " + appState(), last);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * What a timed-out test was waiting on: Volley's unfinished requests and the stand-in's received
     * paths (in the message), every thread's stack (on standard output).
     */
    private static String appState() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            System.out.println("thread " + e.getKey().getName() + " " + e.getKey().getState());
            for (StackTraceElement frame : e.getValue()) {
                System.out.println("    at " + frame);
            }
        }
        List<String> unfinished = new ArrayList<>();
        for (Request<?> r : current(volley())) {
            unfinished.add(r.getUrl());
        }
        return "unfinished requests " + unfinished + ", received " + StandInServer.start().received();
    }

    /**
     * A person can see and tap the view: it is shown, carries its word (null for an image), and
     * once its scroll view has brought it up, as a finger would, it lies whole inside the window.
     */
    public static void assertShown(View view, String word) {
        View window = view.getRootView(); // laid out now, as the next frame would, before it is scrolled to
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        boolean inside = view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                && seen.top >= 0 && seen.bottom <= window.getHeight() && seen.right <= window.getWidth();
        if (!inside) {
            throw new AssertionError(word + " is not shown whole inside the window: " + seen);
        }
        if (word != null && !word.equals(((TextView) view).getText().toString())) {
            throw new AssertionError("the control reads \"" + ((TextView) view).getText() + "\", not " + word);
        }
    }

    /** The toolbar's child of that kind: its back button (an ImageButton) or its title (a TextView). */
    public static <V extends View> V inToolbar(View toolbar, Class<V> kind) {
        ViewGroup bar = (ViewGroup) toolbar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (kind.isInstance(bar.getChildAt(i))) {
                return kind.cast(bar.getChildAt(i));
            }
        }
        throw new AssertionError("the toolbar has no " + kind.getSimpleName());
    }
}
