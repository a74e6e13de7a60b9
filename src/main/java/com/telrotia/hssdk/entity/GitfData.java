/*
 * Read-only holder of a game id, icon and game name, plus a list of items that each have text
 * fields and int codes.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class GitfData {
    private int gid;
    private String icon;
    private String game;
    private List<ListBean> list;

    public int getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public String getGame() {
        return game;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String cardname;
        private String content;
        private String requirement;
        /**
         * These three ints are zero when not filled, so zero also stands for a missing value.
         */
        private int actual_amount;
        private int cate;
        private int is_get;

        public String getId() {
            return id;
        }

        public String getCardname() {
            return cardname;
        }

        public String getContent() {
            return content;
        }

        public String getRequirement() {
            return requirement;
        }

        public int getActual_amount() {
            return actual_amount;
        }

        public int getCate() {
            return cate;
        }

        public int getIs_get() {
            return is_get;
        }

        /**
         * The only setter in this file, so code can update is_get on an item already in the list
         * without replacing the item.
         */
        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }
    }
}
