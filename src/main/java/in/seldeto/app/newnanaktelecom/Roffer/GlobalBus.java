package in.seldeto.app.newnanaktelecom.Roffer;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default EventBus, shared by the plans fetch, the plans list and the
 * recharge screens.
 */
public class GlobalBus {
    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
