/*
 * Read-only holder for a list of icons; each pairs the strings url, icon and iconTitle with an int
 * type and an open width and height.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class GameIcon {
    private List<Icon> list;

    public List<Icon> getList() {
        return list;
    }

    public static class Icon {
        /**
         * These ints are zero when not filled, so a zero width or height cannot be told apart from
         * an absent value.
         */
        private int type;
        private int open_width;
        private int open_height;
        private String url;
        private String icon;
        private String iconTitle;

        public int getType() {
            return type;
        }

        public int getOpen_width() {
            return open_width;
        }

        public int getOpen_height() {
            return open_height;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconTitle() {
            return iconTitle;
        }
    }
}
