/*
 * Runs SplashActivity under Robolectric and advances the paused main looper in virtual time to
 * pass the splash delay. It checks where the splash leads: the guide, once, on first run; home
 * when a guide version is stored and an account is signed in; nowhere when no app processes are
 * running; and only a permission request when phone-state access is denied. runSplash advances
 * 3100 ms and returns the first started intent, or null.
 */
package cn.midaria.start;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StandInServer;
import cn.midaria.StandIn;
import cn.midaria.activity.NagtiveActivity;
import cn.midaria.activity.SplashActivity;
import cn.midaria.main.HomeActivity;
import cn.midaria.prefs.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash: where it leads, once, and only while the app is in front. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Phone-state access is granted by default; the denial test revokes it before building the
        // splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private Intent runSplash(ActivityController<SplashActivity> c) {
        // 3100 ms takes the clock just past the three-second delay the first test names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuideOnceAfterThreeSeconds() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // At 2000 ms the delay has not run out, so no intent is queued yet.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        // a pause and resume before the delay is up (onResume sends the message again)
        c.pause().resume();
        Intent next = runSplash(c);
        assertEquals(NagtiveActivity.class.getName(), next.getComponent().getClassName());
        // The guide opens with type 0; the -1 default would show up if the extra were missing.
        assertEquals(0, next.getIntExtra("type", -1));
        // Another 4000 ms would fire any second delayed message, so the null check below shows the
        // resend from onResume did not open a second guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull("the guide opens once", shadowOf(c.get()).getNextStartedActivity());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void storedSignInOpensHome() {
        // Storing key_nag_version 1 together with a sign-in sends the splash to HomeActivity
        // instead of the guide.
        new PrefsStore(RuntimeEnvironment.getApplication()).put("key_nag_version", 1);
        StandIn.signIn(server);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = runSplash(c);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noNavigationWhileTheAppIsInTheBackground() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // An empty running-process list makes the app look like it is not in front, and the splash
        // starts nothing after its delay.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
                .setProcesses(java.util.Collections.<android.app.ActivityManager.RunningAppProcessInfo>emptyList());
        assertNull(runSplash(c));
    }

    @Test
    public void deniedPhonePermissionShowsExitOrSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Building the activity requests READ_PHONE_STATE; the test reads that request and answers
        // it as denied.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // The only started intent is the permission request itself, whose action ends in
        // REQUEST_PERMISSIONS; nothing follows it after the delay.
        assertTrue("nothing but the permission request starts",
                shadowOf(c.get()).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
