package com.telrotia.hssdk.view;

/** Told when the float button tucks half away at an edge, and when it comes back. */
public interface HalfListener {
    void recover();

    /**
     * left and right name the edge the button has tucked against. recover follows when it shows in
     * full again.
     */
    void left();

    void right();
}
