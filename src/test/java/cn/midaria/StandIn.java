package cn.midaria;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import cn.midaria.model.UserInfo2;
import butterknife.internal.DebouncingOnClickListener;
import cn.midaria.util.AppUtils;

/**
 * The tests' one helper: starts the backend stand-in with its seed state, and runs the app's main
 * looper until a condition holds (replies come back on Volley's threads).
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * The stand-in with its seed state; the app's session singleton is dropped too, since
     * Robolectric gives each test a new application and new preferences.
     */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        dropSession();
        forgetLastClick();
        return server;
    }

    /** The next UserSession.getInstance() reads the stored session again. */
    public static void dropSession() {
        try {
            Field instance = UserSession.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's click guards are static: the rapid-click stamp runs on the real clock, and
     * ButterKnife's debouncer waits for a main-looper post that an earlier test may never have run.
     */
    public static void forgetLastClick() {
        try {
            Field last = AppUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the seed account in as the sign-in screen would leave it: a token and a saved user. */
    public static void signIn(StandInServer server) {
        String phone = "13800000000";
        UserInfo2 user = new UserInfo2();
        user.setId(server.state().account(phone).customerId);
        user.setPhone(phone);
        user.setUserToken(server.state().issueToken(phone));
        user.setType(1);
        UserSession.getInstance().saveUser(user);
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
                throw new AssertionError("timed out waiting for the app", last);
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
}
