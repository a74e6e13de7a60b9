/*
 * Read-only holder for a list of entries, each with a name, an add date and an info string; with
 * no setters, all of them stay null unless filled from outside this class.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class CdkBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String addDate;
        private String info;

        public String getName() {
            return name;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getInfo() {
            return info;
        }
    }
}
