/*
 * Opens the help screen signed in and waits until the server's two frequent questions appear as
 * chips. It taps the second chip and checks that the web-page intent carries that question's url.
 * Next it taps the hot-line button and waits for a dial intent with the service number. Finally it
 * checks the toolbar title and that the toolbar's back button finishes the activity.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CustomerServiceActivity;
import cn.midaria.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help screen: the server's frequent questions as chips that open their page, the hot line, and back. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceHelpTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void questionsOpenTheirPagesTheHotLineDialsTheServersNumberAndBackLeaves() {
        // The home tabs' service icon starts it with no extras.
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        FlowLayout chips = a.findViewById(R.id.flowlayout);
        // The chips are built from the server's reply, so their count is awaited. The second chip,
        // at index 1, is the deposit question.
        StandIn.await(() -> chips.getChildCount() == 2);
        StandIn.forgetLastClick();
        chips.getChildAt(1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://help.carshare.example/faq/deposit.html", page.getStringExtra("url"));

        StandIn.forgetLastClick();
        a.findViewById(R.id.btn_phone_help).performClick();
        // The dial intent is queued some time after the click, so it is peeked until present
        // before it is taken.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        android.view.View bar = a.findViewById(R.id.Etoolbar);
        StandIn.assertShown(StandIn.inToolbar(bar, TextView.class), "帮助与客服");
        // inToolbar returns the toolbar child of the given type. The back arrow is the toolbar's
        // ImageButton.
        ImageButton back = StandIn.inToolbar(bar, ImageButton.class);
        StandIn.assertShown(back, null);
        back.performClick();
        // Back finishes the help screen rather than starting another.
        assertTrue(a.isFinishing());
    }
}
