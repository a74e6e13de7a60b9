/*
 * Holds a list of entries, each with a title, times, status and icon as strings. The list is null,
 * not empty, when unfilled, so callers must check it before iterating; the times are kept as
 * unparsed text.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class Bag {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String add_time;
        private String end_time;
        private String status;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }
    }
}
