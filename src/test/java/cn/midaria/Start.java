/*
 * Takes the app from its launcher activity through up to five screens under Robolectric with
 * native graphics, and writes each screen to a PNG. Both tests share run, and storedSignIn first
 * seeds a preference and a saved user whose token comes from the server state. For each screen,
 * run builds the activity from the intent the previous screen started, and advances the main
 * looper in steps while the test thread sleeps. It then captures the screen and takes the next
 * started intent. The guide screen starts nothing on its own, so it is paged and tapped through
 * before the loop goes on.
 */
package cn.midaria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.StandInServer;
import cn.midaria.model.UserInfo2;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app in Robolectric with the backend stand-in, from the
 * MAIN/LAUNCHER activity of the manifest, following each screen the app starts, and writes a PNG of
 * each screen under target/screens/ (fresh install, then with a stored sign-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void freshInstall() throws Exception {
        run("fresh", StandIn.server());
    }

    @Test
    public void storedSignIn() throws Exception {
        StandInServer server = StandIn.server();
        // Seeded before run builds the first activity, so the launch already finds the preference
        // and the saved user.
        new cn.midaria.prefs.PrefsStore(RuntimeEnvironment.getApplication()).put("key_nag_version", 1);
        UserInfo2 user = new UserInfo2();
        user.setId("10001");
        user.setPhone("13800000000");
        user.setType(1);
        // The token is issued by the server state for the same phone as the user, so the stored
        // session and the server agree.
        user.setUserToken(server.state().issueToken("13800000000"));
        UserSession.getInstance().saveUser(user);
        run("signed-in", server);
    }

    private void run(String name, StandInServer server) throws Exception {
        // Granted before any screen exists, so permission checks during startup already see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match and throws IndexOutOfBoundsException if the package declares no
        // MAIN/LAUNCHER activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL).get(0);
        // setClassName changes launch itself and returns it, so next is that same intent with an
        // explicit component.
        Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The step cap ends the walk after five screens even if screens keep starting each other;
        // a null next ends it earlier.
        for (int step = 1; next != null && step <= 5; step++) {
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException if the named class is not an Activity; only
                // a missing class is caught.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("start: " + next.getComponent().getClassName() + " is not in the build; stopping");
                break;
            }
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // the loopers run for 4 s of app time (the splash waits 3 s); replies come back meanwhile
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Each pass is 100 ms of looper time plus 30 ms of real time: 40 passes give 4000
                // ms of app time and about 1.2 s of wall time for other threads to post replies.
                Thread.sleep(30);
            }
            write(screen, name + "-" + step + "-" + type.getSimpleName());
            // getNextStartedActivity removes the intent from the queue, so each started screen is
            // followed once.
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen instanceof cn.midaria.activity.NagtiveActivity) {
                // the first-run guide waits for the user: page through it and tap its start button
                android.support.v4.view.ViewPager pages = screen.findViewById(R.id.viewPager);
                // Page 0 was already written above, so paging starts at 1 and file names count
                // from page2; a one-page adapter skips the loop.
                for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                    pages.setCurrentItem(page, false);
                    // Runs the work posted by the page change so the new page is laid out before
                    // it is drawn.
                    shadowOf(Looper.getMainLooper()).idle();
                    write(screen, name + "-" + step + "-" + type.getSimpleName() + "-page" + (page + 1));
                }
                screen.findViewById(R.id.start_btn).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Intents without a component (implicit ones) are dropped; if only those remain, next
            // ends as null and the walk stops.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
        }
    }

    private static void write(Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so an unlaid-out decor view still gives a
        // 1×1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote target/screens/" + name + ".png");
    }
}
