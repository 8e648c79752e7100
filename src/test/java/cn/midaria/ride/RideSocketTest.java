/*
 * Exercises SocketManager's websocket to the server. Frames pushed through RideHandlers must
 * arrive as typed EventBus events on the registered Screen. A frame without a type must post
 * nothing. A dropped socket must reopen, at once or after a five-second wait depending on the last
 * reconnect time. setUp registers the Screen on the default bus. tearDown unregisters it, pushes
 * the last reconnect time far ahead and drops the sockets, so one test's socket is not reopened
 * during the next.
 */
package cn.midaria.ride;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.StandIn;
import cn.midaria.messagecenter.MessageCenterActivity;
import cn.midaria.model.CustomerLocationMessage;
import cn.midaria.model.OrderCancelMessage;
import cn.midaria.model.OrderTrackMessage;
import cn.midaria.socket.SocketEventListener;
import cn.midaria.socket.SocketManager;
import io.rong.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ride websocket: frames become io.rong EventBus events; a dropped socket is reconnected. */
@RunWith(RobolectricTestRunner.class)
public class RideSocketTest {

    /** Stands where the ride screens subscribe (EventBus 2 naming). */
    public static class Screen {
        /**
         * Events are collected in arrival order, and the first test checks each index against the
         * order in which the frames were pushed.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * EventBus 2 finds subscriber methods by the onEventMainThread name and calls them on the
         * main thread. The parameter type decides which posted event reaches which method.
         */
        public void onEventMainThread(CustomerLocationMessage m) {
            events.add(m);
        }

        public void onEventMainThread(OrderTrackMessage m) {
            events.add(m);
        }

        public void onEventMainThread(OrderCancelMessage m) {
            events.add(m);
        }
    }

    private StandInServer server;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty Screen.
     */
    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        server = StandIn.server();
        EventBus.getDefault().register(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
        StandIn.lastSocketReconnect(Long.MAX_VALUE / 2); // this test's socket is not reopened
        RideHandlers.dropSockets();
    }

    private SocketManager connect() {
        StandIn.signIn(server);
        SocketManager manager = SocketManager.getInstance(
                Robolectric.buildActivity(MessageCenterActivity.class).setup().get());
        manager.connect();
        // Waiting for exactly one open socket makes sure the frames pushed next have a listener.
        StandIn.await(() -> RideHandlers.socketsOpen() == 1);
        return manager;
    }

    @Test
    public void framesReachTheScreensAndTheOrderIsKept() {
        SocketManager manager = connect();
        // Three frames of different kinds are pushed in a fixed order: the driver position for the
        // user's phone, status 40 for R9002, and its cancel with type 2.
        RideHandlers.driverAt(Ride.PHONE, 31.23, 121.47);
        RideHandlers.rideStatus(server.state(), "2001", "R9002", 40, 31.24, 121.48);
        RideHandlers.rideCancelled(Ride.PHONE, "R9002", "90", "2");
        StandIn.await(() -> screen.events.size() == 3);

        // Values arrive as strings, so latitude 31.23 is compared as "31.23".
        assertEquals("31.23", ((CustomerLocationMessage) screen.events.get(0)).getMessage().getLat());
        assertEquals("40", ((OrderTrackMessage) screen.events.get(1)).getMessage().getStatus());
        assertEquals("2", ((OrderCancelMessage) screen.events.get(2)).getMessage().getCancelType());
        // The status frame also makes the manager keep the order. clearOrder drops it so later
        // tests start without one.
        assertEquals("R9002", manager.getOrder().getMessage().getOrderId());
        manager.clearOrder();
    }

    @Test
    public void aFrameWithoutATypeIsLeftAlone() {
        // Called directly with null arguments and no server. The frame has a message but no type.
        new SocketEventListener(null, null).onMessage(null, "{\"message\":{}}");
        assertEquals(0, screen.events.size());
    }

    @Test
    public void aDroppedSocketIsOpenedAgain() {
        connect();
        int opened = RideHandlers.socketsOpened();
        // A last reconnect time of 0 is far more than 5 s ago, so the drop reopens the socket at
        // once.
        StandIn.lastSocketReconnect(0); // the last reconnect was more than 5 s ago
        RideHandlers.dropSockets();
        // socketsOpened counts every open, so one more than before shows a new connection, and
        // socketsOpen of 1 shows it is live.
        StandIn.await(() -> RideHandlers.socketsOpened() == opened + 1 && RideHandlers.socketsOpen() == 1);
    }

    @Test
    public void aSocketDroppedRightAfterAReconnectIsOpenedOnceFiveSecondsHavePassed() {
        connect();
        int opened = RideHandlers.socketsOpened();
        // A reconnect stamped now keeps the drop from reopening at once, so a delayed task is
        // scheduled instead.
        StandIn.lastSocketReconnect(System.currentTimeMillis()); // a reconnect just now
        RideHandlers.dropSockets();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The wait is met once a task is scheduled on the main looper no more than 5000 ms past
        // the current uptime.
        StandIn.await(() -> main.getNextScheduledTaskTime().toMillis() > 0
                && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis() + 5000);
        // Moved back 5 s so that, when the delayed task runs, the last reconnect is five seconds
        // old.
        StandIn.lastSocketReconnect(System.currentTimeMillis() - 5000);
        // Advancing the main looper's clock by 5 s runs the scheduled reopen.
        main.idleFor(Duration.ofSeconds(5));
        StandIn.await(() -> RideHandlers.socketsOpened() == opened + 1 && RideHandlers.socketsOpen() == 1);
    }
}
