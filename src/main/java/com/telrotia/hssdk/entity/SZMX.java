/*
 * Read-only holder for a list of DataBean entries, each a title, an amount and an add time, all
 * strings that stay null unless filled.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class SZMX {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String title;
        private String money;
        private String add_time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
