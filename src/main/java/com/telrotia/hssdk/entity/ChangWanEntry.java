/*
 * Read-only holder for a list of entries, each carrying a source name, an amount and an add date,
 * all as strings.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class ChangWanEntry {
    /**
     * Nothing in this class sets the list, so it is null until something outside fills it; check
     * it before iterating.
     */
    private List<ChanWanList> list;

    public List<ChanWanList> getList() {
        return list;
    }

    public static class ChanWanList {
        private String source_name;
        private String money;
        private String add_date;

        public String getSource_name() {
            return source_name;
        }

        public String getMoney() {
            return money;
        }

        public String getAdd_date() {
            return add_date;
        }
    }
}
