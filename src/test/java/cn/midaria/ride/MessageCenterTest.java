/*
 * Exercises the message centre against a new StandIn server for each test. setUp only creates the
 * server, so each test chooses whether to sign in. The lists fill from asynchronous replies, so
 * tests wait with StandIn.await on the adapter, on the server's unread count and on the request
 * paths the server has received. The second test also builds HomeActivity to check that its
 * message-dot item stays hidden while nothing is unread and shows once RongIM reports unread
 * messages. The last test covers being signed out.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.main.HomeActivity;
import cn.midaria.messagecenter.MessageCenterActivity;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    private MessageCenterActivity open() {
        // as MainPresenter.onPromptClicked starts it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        return Robolectric.buildActivity(MessageCenterActivity.class, it).setup().get();
    }

    @Test
    public void systemMessagesListAndOpeningOneMarksThemRead() {
        StandIn.signIn(server);
        MessageCenterActivity a = open();
        ListView list = a.findViewById(R.id.lv_messages);
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // getView builds the first row straight from the adapter, without any layout pass, so its
        // title and formatted time can be read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("欢迎使用", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("05-01 09:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // Before a message is opened, the server counts two unread, the two listed.
        assertEquals(2, server.state().unreadMessages());

        // Opening one row sends pushEdit.htm. The server's unread count then drops from 2 to 0, so
        // both messages end up marked read.
        list.performItemClick(row, 0, 0);
        StandIn.await(() -> server.received().contains("/order-api/web/push/pushEdit.htm"));
        StandIn.await(() -> server.state().unreadMessages() == 0);
    }

    @Test
    public void activityTabShowsTheActivitiesAndTheNextStartShowsNoDotTillImMessagesCome() {
        StandIn.signIn(server);
        // With no system message unread, only the newest activity could turn the home dot on.
        server.state().setUnreadMessages(0); // the system messages read: only the newest activity could show the dot
        MessageCenterActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The second tab lists activities, of which the server has one.
        tabs.getTabAt(1).select();
        ListView list = a.findViewById(R.id.lv_messages);
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("注册即送优惠券", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.await(() -> server.received().contains("/order-api/web/push/activityPoint.htm"));
        // Home's dot request to the server is answered before the dot is read, so a hidden dot is
        // its settled state.
        StandIn.awaitReplies(); // home's dot request (MainPresenter) answered
        View dot = home.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_msg_prompt).getActionView();
        assertEquals(View.GONE, dot.findViewById(R.id.tv_prompt).getVisibility());

        // The dot also follows RongIM's unread count, so three IM messages make it show.
        RongIM.setTestUnreadCount(3); // three IM messages come in
        StandIn.await(() -> dot.findViewById(R.id.tv_prompt).getVisibility() == View.VISIBLE);
        StandIn.assertShown(dot.findViewById(R.id.tv_prompt), null);
    }

    @Test
    public void signedOutShowsTheEmptyText() {
        MessageCenterActivity a = open();
        // The list request is still sent when signed out. Its reply leaves the adapter empty and
        // brings up the empty text.
        StandIn.await(() -> server.received().contains("/order-api/web/push/pushList.htm"));
        TextView empty = a.findViewById(R.id.tv_empty);
        StandIn.await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(((ListView) a.findViewById(R.id.lv_messages)).getAdapter().isEmpty());
    }
}
