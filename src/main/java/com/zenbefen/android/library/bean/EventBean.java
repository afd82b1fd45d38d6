package com.zenbefen.android.library.bean;

/**
 * The one event type of the app's event bus: which module (sign) it concerns, what happened
 * (action) and a payload (object).
 */
public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
