package com.zenbefen.android.library;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The app's event bus over greenrobot EventBus: subscribers receive EventBean in
 * public void onEventMainThread(EventBean event).
 */
public class EventUtil {

    private static EventUtil instance;

    private EventUtil() {
    }

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    /**
     * Registers once; an object without onEvent methods is not registered.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log.w("EventUtil", "not registered: " + e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    /**
     * True when the event belongs to the module sign and carries the action.
     */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
