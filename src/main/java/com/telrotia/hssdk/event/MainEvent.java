package com.telrotia.hssdk.event;

/** An EventBus event between the login pages: a tag naming what happened and its payload. */
public class MainEvent {
    private final String tag;
    private final Object object;

    /**
     * Same as passing null as the payload; receivers must allow getObject to return null.
     */
    public MainEvent(String tag) {
        this(tag, null);
    }

    public MainEvent(String tag, Object object) {
        this.tag = tag;
        this.object = object;
    }

    public String getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
