package bus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: the default EventBus. */
public class EventDispatcher {
    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
