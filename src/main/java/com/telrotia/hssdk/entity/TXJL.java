/*
 * Read-only holder for a list of Data entries, each an amount, an add time and a status, plus an
 * info string.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class TXJL {
    private List<Data> list;
    private String info;

    public List<Data> getList() {
        return list;
    }

    public String getInfo() {
        return info;
    }

    public static class Data {
        private String money;
        private String add_time;
        /**
         * status is a string here, unlike the int status fields elsewhere in this package.
         */
        private String status;

        public String getMoney() {
            return money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
