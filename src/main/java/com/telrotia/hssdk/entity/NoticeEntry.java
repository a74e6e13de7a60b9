/*
 * Read-only holder for a list of notices, a request limit time, an unread count and one PushShow
 * item. Nothing here sets them, so each is null or zero until filled.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class NoticeEntry {
    private List<ListBean> list;
    /**
     * Kept as a long, and zero when absent.
     */
    private long request_limit_time;
    private int unread_num;
    /**
     * May be null when no push item was supplied; it is separate from the notices in list.
     */
    private PushShow push_show;

    public List<ListBean> getList() {
        return list;
    }

    public long getRequest_limit_time() {
        return request_limit_time;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public PushShow getPush_show() {
        return push_show;
    }

    public static class ListBean {
        private int id;
        private int operate_show_status;
        private String title;
        private String content;
        private String add_time;
        private String url;
        private String releaseTime;

        public int getId() {
            return id;
        }

        public int getOperate_show_status() {
            return operate_show_status;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getUrl() {
            return url;
        }

        public String getReleaseTime() {
            return releaseTime;
        }
    }

    /**
     * Carries only an id, a title and content, a subset of a ListBean's fields with no URL or
     * times.
     */
    public static class PushShow {
        private int id;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
