/*
 * Read-only holder for a list of announcements, each with an id, title, content and URL as
 * strings.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class GameAnnounceMent {
    /**
     * Stays null when nothing fills it, so an absent list shows up as null rather than as an empty
     * list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String content;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
