/*
 * Tests the IM screens against RongCloud's test hooks and the StandIn server. setUp signs in and
 * then stores the IM token and user id in UserSession, because the screens here are opened
 * directly rather than after home's login. The first test checks that RongCloud's
 * conversation-list URI resolves to RongImActivity, and that the group and user names the kit asks
 * for come from the server. The other tests open the group settings for "g100", passing the group
 * in the "groupid" extra, and quit the group once and then a second time.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.ImGroupSettingsActivity;
import cn.midaria.activity.RongImActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM through the RongCloud stand-in: the conversation list (RongCloud's own intent) and a group's settings. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        // As HomeActivity.loadImToken leaves the session after rongLogin.
        UserSession.getInstance().setImToken(RideHandlers.imToken(server.state().account(Ride.PHONE)));
        UserSession.getInstance().setImUserId("u10001");
    }

    @Test
    public void conversationListOpensFromRongCloudsIntentAndNamesGroupsAndUsersFromTheServer() {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://cn.midaria/conversationlist?private=false"));
        // Resolving through the package manager shows that the manifest's filter sends this URI to
        // RongImActivity.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(it, 0);
        assertNotNull(ri);
        assertEquals(RongImActivity.class.getName(), ri.activityInfo.name);

        RongImActivity a = Robolectric.buildActivity(RongImActivity.class, it).setup().get();
        // The list fragment is attached after setup returns, so it is awaited before it is looked
        // up.
        StandIn.await(() -> a.getSupportFragmentManager().findFragmentById(R.id.im_list_fragment) != null);
        Fragment list = a.getSupportFragmentManager().findFragmentById(R.id.im_list_fragment);
        assertTrue(list instanceof ConversationListFragment);

        // The kit asks the providers when it draws a group conversation and its sender.
        RongIM.requestTestGroupInfo("g100");
        RongIM.requestTestUserInfo("u10001");
        // The providers answer asynchronously, so both caches are awaited before the names are
        // compared with the server's.
        StandIn.await(() -> RongIM.getTestCachedGroup("g100") != null && RongIM.getTestCachedUserInfo("u10001") != null);
        assertEquals("车友群", RongIM.getTestCachedGroup("g100").getName());
        assertEquals("小蜜", RongIM.getTestCachedUserInfo("u10001").getName());
    }

    private ImGroupSettingsActivity openGroupSettings(String groupId) {
        // Nothing in the app starts it; its caller hands over the group in the "groupid" extra.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ImGroupSettingsActivity.class);
        it.putExtra("groupid", groupId);
        return Robolectric.buildActivity(ImGroupSettingsActivity.class, it).setup().get();
    }

    @Test
    public void groupSettingsToggleTheGroupsNotificationsAndQuitTheGroup() {
        ImGroupSettingsActivity a = openGroupSettings("g100");
        // Idling lets the settings screen finish loading before the switch is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView toggle = a.findViewById(R.id.message_switch);
        toggle.performClick();
        // The switch's drawable is the only visible state and it changes after the click returns.
        // Each tap is awaited: the first turns notifications off and the second turns them back
        // on.
        StandIn.await(() -> shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.set_close);
        toggle.performClick();
        StandIn.await(() -> shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.set_open);

        a.findViewById(R.id.out_group).performClick();
        StandIn.await(a::isFinishing);
        // A successful quit finishes with result code 1000. The server's member list for g100 no
        // longer has u10001.
        assertEquals(1000, shadowOf(a).getResultCode());
        assertFalse(RideHandlers.groupMembers(server.state(), "g100").contains("u10001"));
    }

    @Test
    public void quittingAGroupOneIsNoLongerInShowsTheServersReason() {
        // The first quit removes the user, so the second quit of the same group is refused by the
        // server.
        ImGroupSettingsActivity first = openGroupSettings("g100");
        first.findViewById(R.id.out_group).performClick();
        StandIn.await(first::isFinishing);

        ImGroupSettingsActivity again = openGroupSettings("g100");
        again.findViewById(R.id.out_group).performClick();
        // The refusal is shown as the server's reason in a toast. The screen stays open because
        // only a successful quit finishes it.
        StandIn.await(() -> "不在该群组中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
