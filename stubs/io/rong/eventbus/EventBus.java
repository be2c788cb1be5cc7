/**
 * Stand-in for RongIM's own event bus (not served): a bus of its own, separate from the app's
 * org.greenrobot.eventbus default bus, that hands the work to a private greenrobot EventBus.
 */
package io.rong.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.builder()
            .logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.post(event);
    }
}
