/*
 * Holds a display configuration: lb and icon strings, a long show_window_time, int
 * allow_show_window and show_num, and a nested Consultant carrying name, image and wx strings. All
 * members are plain getters and setters with no checks.
 */
package com.telrotia.hssdk.entity;

/**
 * 客服顾问
 */
public class KFGW {

    private String lb;
    private long show_window_time;
    /**
     * An int used as a setting, not a boolean; it reads 0 until set.
     */
    private int allow_show_window;
    private int show_num;
    private String icon;
    /**
     * Stays null until setConsultant runs, since getConsultant creates nothing.
     */
    private Consultant consultant;

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public long getShow_window_time() {
        return show_window_time;
    }

    public void setShow_window_time(long show_window_time) {
        this.show_window_time = show_window_time;
    }

    public int getAllow_show_window() {
        return allow_show_window;
    }

    public void setAllow_show_window(int allow_show_window) {
        this.allow_show_window = allow_show_window;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Consultant getConsultant() {
        return consultant;
    }

    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing KFGW and is created as kfgw.new
     * Consultant(), not new Consultant() from outside.
     */
    public class Consultant {

        private String name;
        private String image;
        private String wx;

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
