package com.telrotia.hsdk.model;

/** An EventBus event for MainActivity: a code from Constants and what goes with it. */
public class Evnet {
    private final int event;
    private final Object data;

    /**
     * Leaves data null. Handlers must check for null before they use getData.
     */
    public Evnet(int event) {
        this(event, null);
    }

    public Evnet(int event, Object data) {
        this.event = event;
        this.data = data;
    }

    public int getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
