// Stand-in for RongCloud's bundled io.rong.eventbus.EventBus, an EventBus-2 style bus: register(Object)
// finds the subscriber's public onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync
// methods and post(Object) delivers to them. The work is handed to greenrobot EventBus 2.4.0
// (de.greenrobot:eventbus), on a bus of its own, apart from that library's default bus.
package io.rong.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final de.greenrobot.event.EventBus bus = new de.greenrobot.event.EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
